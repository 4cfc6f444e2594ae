/*
 * Checks once, when the class loads, whether the build product, SDK level (16 or newer) and
 * incremental build string all match a fixed device pattern. It caches the answer for
 * isMeizuFlyme.
 */
package unnamed;

import android.os.Build;

public final class FlymeDetector {
	private static boolean meizuFlyme = false;
	
	static {
		if (Build.PRODUCT.toLowerCase().contains("meizu_mx2") && Build.VERSION.SDK_INT >= 16
				&& Build.VERSION.INCREMENTAL.toLowerCase().contains("flyme_2")) {
			meizuFlyme = true;
		}
	}
	
	public static boolean isMeizuFlyme() {
		return meizuFlyme;
	}
}
