/*
 * Callback pair that reports whether an authentication attempt succeeded or failed.
 */
package unnamed;

public interface AuthStateListener {
  void onSuccess();

  void onFailure();
}
