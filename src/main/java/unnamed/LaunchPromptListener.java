/*
 * Implements FloatViewListener for the browser frame's launch prompts, branching on the short
 * prompt type. onQueued acts on acceptance, for the crash, rate, update and engine prompts.
 * onRemoved records refusal, for the crash and rate prompts only. The shown and dismissed events
 * are ignored. Settings go through AppConfig, opened and closed around each write.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

/**
 * Acts on the answers to the prompts of the frame's float view (FloatViewController): the page
 * left at a crash (type 2) is opened again or forgotten; the rate prompt (type 32) opens the store
 * page and is not asked again, or counts one more refusal; UpdateChecker's new-version prompt
 * (type 8) downloads the new version as the "frame" plugin, whose callback installs it; the
 * start's kernel tip (type 4) and UpdateChecker's engine prompt (type 16) start the frame's engine
 * download.
 */
final class LaunchPromptListener implements FloatViewListener {
    /**
     * Supplies the context (viewStub), URL loading and the engine download.
     */
    private final BrowserFrame frame;

    LaunchPromptListener(BrowserFrame frame) {
        this.frame = frame;
    }

    @Override
    public void onQueued(short type) {
        if (type == 2) {
            // A missing value reads as "", which opens nothing.
            String url = PreferenceManager.getDefaultSharedPreferences(frame.viewStub).getString("LattestVisitedUrl", "");
            // The stored page is cleared whether or not it is then loaded.
            CrashHandler.clearLastVisited();
            if (url.length() > 0) {
                frame.loadUrl(url);
            }
        } else if (type == 32) {
            AppConfig config = AppConfig.getInstance();
            config.open();
            // Stored before the store page opens, so the prompt is marked as answered even if the
            // launch fails.
            config.putBoolean("rate_mark", true);
            config.close();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + frame.viewStub.getPackageName()));
            // The intent is marked to start in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BrowserFrame.launchIntent(intent);
        } else if (type == 8) {
            ServerConfig config = ServerConfig.getInstance();
            // The size shown in the prompt is of this same package (PromptHandler).
            String url = AppSettings.getInstance().isWifiUpdateAvailable() ? config.updatePackageUrl : config.updateUrl;
            if (url != null) {
                FeatureManager.getInstance().addDownload(1, url, null, false);
            }
        } else if (type == 4 || type == 16) {
            frame.updateZeus(true, true);
        }
    }

    @Override
    public void onRemoved(short type) {
        if (type == 2) {
            CrashHandler.clearLastVisited();
        } else if (type == 32) {
            AppConfig config = AppConfig.getInstance();
            config.open();
            config.putInt("refuse_rate_count", config.getInt("refuse_rate_count", 0) + 1);
            config.close();
        }
    }

    /**
     * Shown and dismissed events need no action for any type.
     */
    @Override
    public void onShown(short type) {
    }

    @Override
    public void onDismissed(short type) {
    }
}
