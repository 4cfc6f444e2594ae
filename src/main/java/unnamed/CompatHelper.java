/*
 * Holds an InstanceFactory whose create method returns a new CompatHelper, and reports whether the
 * platform SDK level is below 14.
 */
package unnamed;

import android.os.Build;

public final class CompatHelper
{

    private static InstanceFactory factory = new CompatHelperFactory();

    private CompatHelper()
    {
    }

    CompatHelper(byte byte0)
    {
        this();
    }

    public static boolean isLegacySdk()
    {
        return Build.VERSION.SDK_INT < 14;
    }
}
