/*
 * Chrome callback for a subject page that sends text selection, long-press and magnifier events to
 * the subject's focus menu. It also syncs cookies once progress reaches 100. Every call to the
 * focus menu is guarded by a null check. The magnifier methods read the web view's canvas cache
 * bitmap and build an image around the touch point. The image is shown 40 zoom-scaled pixels above
 * the touch, then the drawing cache is destroyed.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Build;

import com.baidu.browser.explorer.subject;
import com.baidu.browser.framework.Magnifier;
import com.baidu.webkit.sdk.BCookieSyncManager;
import com.baidu.webkit.sdk.BWebView;

public final class SubjectWebCallback extends JsBridgeChromeClient {
	final subject subject;

	private SubjectWebCallback(subject owner) {
		this.subject = owner;
	}

	public SubjectWebCallback(subject owner, byte unused) {
		this(owner);
	}

	@Override
	public final void copyText(BWebView view, String text) {
		if (subject.getFocusMenuOf(this.subject) != null) {
			subject.getFocusMenuOf(this.subject).copyWithMessage(text);
		}
	}

	@Override
	public final void hideMagnifier(BWebView view, int x, int y) {
		// The drawing cache is dropped even when there is no focus menu, followed by a GC request.
		view.destroyDrawingCache();
		if (subject.getFocusMenuOf(this.subject) != null) {
			subject.getFocusMenuOf(this.subject).dismissMagnifier();
		}

		System.gc();
	}

	@Override
	public final void hideSelectionActionDialog(BWebView view) {
		if (subject.getFocusMenuOf(this.subject) != null) {
			subject.getFocusMenuOf(this.subject).hide();
		}

	}

	@Override
	public final void moveMagnifier(BWebView view, int x, int y, int magnifierX,
			int magnifierY) {
		Bitmap magnified = null;
		String logText = "x=" + x + "\ty=" + y + "\t\tmx=" + magnifierX + "\tmy="
				+ magnifierY;
		// The menu sits 40 pixels above the touch, scaled by zoomScale: with zoomScale 1.5 and y
		// 300, menuY is 300 - 60 = 240.
		int menuY = y - (int) (40.0F * GlobalConfig.zoomScale);
		if (subject.getFocusMenuOf(this.subject) != null) {
			Bitmap cache = view.getCanvasCacheBmp();
			if (cache != null) {
				int left = magnifierX - Magnifier.magnifierWidth / 2;
				int right = magnifierX + Magnifier.magnifierWidth / 2;
				int top = magnifierY - Magnifier.magnifierHeight / 2;
				int bottom = magnifierY + Magnifier.magnifierHeight / 2;
				if (left < 0) {
					left = 0;
				}

				if (right > cache.getWidth()) {
					right = cache.getWidth();
				}

				if (bottom > cache.getHeight()) {
					cache.getHeight();
				}

				try {
					if (top < 0) {
						top = 0;
					}

					int width = right - left;
					int height = Magnifier.magnifierHeight;
					if (top + Magnifier.magnifierHeight > cache.getHeight()) {
						height = cache.getHeight() - top;
					}

					// When the window was clamped at the left edge, the full magnifier width is
					// used again.
					if (left == 0) {
						width = Magnifier.magnifierWidth;
					}

					// When width or height is not positive, magnified stays null and null is
					// passed to showMagnifier.
					if (width > 0 && height > 0) {
						magnified = Bitmap.createBitmap(Magnifier.magnifierWidth,
								Magnifier.magnifierHeight, Bitmap.Config.RGB_565);
						Canvas canvas = new Canvas(magnified);
						canvas.drawColor(-1);
						// The cache is offset so that point (magnifierX, magnifierY) lands at the
						// bitmap centre. With a 200-wide magnifier and magnifierX 150, it is drawn
						// at x = 100 - 150 = -50, putting 150 at 100. It is not scaled, and
						// uncovered areas stay white from drawColor(-1).
						canvas.drawBitmap(cache,
								(float) (Magnifier.magnifierWidth / 2 - magnifierX),
								(float) (Magnifier.magnifierHeight / 2 - magnifierY),
								null);
					}

					subject.getFocusMenuOf(this.subject)
							.showMagnifier(x, menuY, magnified);
				} catch (OutOfMemoryError e) {
					// On an OutOfMemoryError the bitmap is recycled only on SDK 10 and below, then
					// GC is requested; nothing is shown.
					if (magnified != null && Build.VERSION.SDK_INT <= 10) {
						magnified.recycle();
					}

					System.gc();
				}
			}

			view.destroyDrawingCache();
		}

	}

	@Override
	public final void onProgressChanged(BWebView view, int progress) {
		if (progress == 100) {
			BCookieSyncManager.getInstance().sync();
		}
	}

	@Override
	public final void performLongClick(BWebView view, int type, String extra,
			String url, int x, int y) {
		String logText = type + ", " + extra + ", " + url + ", " + view.getUrl();
		// Nothing is shown when there is no focus menu.
		if (subject.getFocusMenuOf(this.subject) == null) {
			return;
		}
		subject.getFocusMenuOf(this.subject)
				.setWebView(subject.getWebViewOf(this.subject));
		// Type 5 opens the image menu with extra. Type 7 opens the link menu and type 8 the
		// image-link menu, both with extra and url. Any other type only sets the menu's web view.
		if (type == 5) {
			subject.getFocusMenuOf(this.subject).showImageMenu(extra);
		} else if (type == 7) {
			subject.getFocusMenuOf(this.subject).showLinkMenu(extra, url);
		} else if (type == 8) {
			subject.getFocusMenuOf(this.subject).showImageLinkMenu(extra, url);
		}

	}

	@Override
	public final void showMagnifier(BWebView view, int x, int y, int magnifierX,
			int magnifierY) {
		Bitmap magnified = null;
		int menuY = y - (int) (40.0F * GlobalConfig.zoomScale);
		if (subject.getFocusMenuOf(this.subject) != null) {
			subject.getFocusMenuOf(this.subject)
					.setWebView(subject.getWebViewOf(this.subject));
			// The drawing cache is enabled before reading getCanvasCacheBmp and destroyed at the
			// end of the method.
			if (!view.isDrawingCacheEnabled()) {
				view.setDrawingCacheEnabled(true);
			}

			Bitmap cache = view.getCanvasCacheBmp();
			if (cache != null) {
				// The crop window is clamped to the cache bounds. For example, a 200x100 magnifier
				// at (50, 400) gives left -50 clamped to 0, right 150, top 350 and bottom 450: a
				// 150x100 region.
				int left = magnifierX - Magnifier.magnifierWidth / 2;
				int right = magnifierX + Magnifier.magnifierWidth / 2;
				int top = magnifierY - Magnifier.magnifierHeight / 2;
				int bottom = magnifierY + Magnifier.magnifierHeight / 2;
				if (left < 0) {
					left = 0;
				}

				if (right > cache.getWidth()) {
					right = cache.getWidth();
				}

				if (bottom > cache.getHeight()) {
					bottom = cache.getHeight();
				}

				if (top < 0) {
					top = 0;
				}

				Matrix matrix = new Matrix();
				// The cropped region is scaled by 1.5, so a 150x100 region becomes a 225x150
				// bitmap.
				matrix.postScale(1.5F, 1.5F);

				try {
					int width = right - left;
					int height = bottom - top;
					magnified = null;

					try {
						magnified = Bitmap.createBitmap(cache, left, top, width,
								height, matrix, false);
						subject.getFocusMenuOf(this.subject)
								.showMagnifier(x, menuY, magnified);
					} catch (OutOfMemoryError e) {
						// On an OutOfMemoryError the bitmap is recycled only on SDK 10 and below,
						// then GC is requested.
						if (magnified != null && Build.VERSION.SDK_INT <= 10) {
							magnified.recycle();
						}

						System.gc();
					}
				} catch (Throwable e) {
					throw e;
				}
			}

			view.destroyDrawingCache();
		}

	}

	@Override
	public final void showSelectionActionDialog(BWebView view, int top,
			int left, int bottom, int right, String text) {
		if (SelectionOverlay.getCurrent() != null) {
			// The overlay receives the bounds in bottom, top, right, left argument order. It is
			// updated even without a focus menu.
			SelectionOverlay.getCurrent().setSelectionBounds(bottom, top, right, left);
		}

		if (subject.getFocusMenuOf(this.subject) != null) {
			// The menu is placed 40 zoom-scaled pixels above the selection's top edge.
			int menuY = top - (int) (40.0F * GlobalConfig.zoomScale);
			subject.getFocusMenuOf(this.subject).showAt(view.getHeight(),
					menuY, left, text);
		}

	}
}
