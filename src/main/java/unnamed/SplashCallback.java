/*
 * Receives one notification when the splash image is ready; SplashHandler delivers it.
 */
package unnamed;

public interface SplashCallback {
    /**
     * 开屏图片准备完毕时的回调.
     */
    void onComplete();
}
