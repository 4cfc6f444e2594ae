/*
 * Receives the success or failure of a Facebook login attempt.
 */
package unnamed;

public interface FacebookLoginListener {
  void onSuccess();

  void onFailure();
}
