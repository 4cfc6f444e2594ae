package unnamed;

import android.os.Bundle;

import java.io.IOException;

/**
 * Stand-in for the Facebook sign-in service's session (the Facebook Android SDK's session object),
 * which is not rebuilt here. It keeps the access token and its expiry as the login code sets and
 * saves them; request, which would call Facebook's Graph API, always fails, so a post to Facebook
 * ends in the share-failed notice.
 */
public final class FacebookSession {
    private final String appId;
    private String accessToken;
    /** Expiry time in milliseconds; 0 means the token does not expire. */
    private long expiresAt;

    public FacebookSession(String appId) {
        this.appId = appId;
    }

    public final String getAccessToken() {
        return this.accessToken;
    }

    public final void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public final long getExpiresAt() {
        return this.expiresAt;
    }

    public final void setExpiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
    }

    /** Sets the expiry from the seconds the login answer gives; "0" means no expiry. */
    public final void setExpiresIn(String expiresIn) {
        if (expiresIn != null) {
            long seconds = Long.parseLong(expiresIn);
            this.expiresAt = seconds == 0 ? 0 : System.currentTimeMillis() + seconds * 1000L;
        }
    }

    /** A token is held and has not expired. */
    public final boolean isSessionValid() {
        return this.accessToken != null
                && (this.expiresAt == 0 || System.currentTimeMillis() < this.expiresAt);
    }

    /**
     * This stub always throws, whereas the Facebook SDK's request sends the call to the Graph API
     * and returns the response text.
     */
    public final String request(String graphPath, Bundle parameters, String httpMethod) throws IOException {
        throw new IOException("The Facebook Graph API (app " + this.appId + ") is not part of this build");
    }
}
