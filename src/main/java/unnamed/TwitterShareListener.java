/*
 * Carries the login outcome from TwitterSession back to its caller as two separate callbacks.
 */
package unnamed;

/**
 * Told by TwitterSession whether logging in to Twitter succeeded.
 */
public interface TwitterShareListener {
    void onSuccess();

    void onFailure();
}
