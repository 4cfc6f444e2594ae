/*
 * Starts auto scrolling of the gallery given at construction, wrapped as a Runnable so the caller
 * can choose when it runs.
 */
package unnamed;

import com.baidu.browser.homepage.BdHomeGallery;

final class HomeGalleryRunnable implements Runnable {
  final BrowserCore browserCore;
  final BdHomeGallery gallery;

  HomeGalleryRunnable(BrowserCore browserCore, BdHomeGallery bdHomeGallery) {
    this.browserCore = browserCore;
    this.gallery = bdHomeGallery;
  }

  @Override
  public final void run() {
    this.gallery.startAutoScroll();
  }
}
