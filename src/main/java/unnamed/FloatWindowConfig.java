/*
 * Lazily created singleton of float window preferences: whether the window is enabled and its
 * saved X and Y, where -1 means no saved position.
 */
package unnamed;

import android.content.Context;

import com.baidu.browser.inter.BdApplication;

public final class FloatWindowConfig extends PrefsBase
{    
    public boolean	enabled;
    public int		positionX;
    public int		positionY;
    private static FloatWindowConfig instance;

    private FloatWindowConfig(Context context)
    {
        super(context);
        enabled = true;
        positionX = -1;
        positionY = -1;
    }

    public static FloatWindowConfig getInstance()
    {
        if (instance == null)
        {
            instance = new FloatWindowConfig(BdApplication.getInstance().getApplicationContext());
            BdApplication.getInstance();
            // Defaults are set up before the reads. The values read replace those set in the
            // constructor, with the same fallbacks true, -1 and -1.
            instance.initDefaultPrefs();
            instance.enabled = instance.readBoolean("is_floatwindow_enable", true);
            instance.positionX = instance.readInt("floatwindow_position_x", -1);
            instance.positionY = instance.readInt("floatwindow_position_y", -1);
            instance.saveAndRelease();
        }
        return instance;
    }
}
