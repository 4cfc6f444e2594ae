/*
 * Preference-backed singleton holding a video window's position and size. On its first call,
 * getInstance loads all four values from the video_px, video_py, video_width and video_height
 * keys, with 0 for a missing key. setX and setY update the field and write it through. Each access
 * runs initDefaultPrefs, then the reads or writes, then saveAndRelease.
 */
package unnamed;

import android.content.Context;

import com.baidu.browser.inter.BdApplication;

public final class VideoWindowSettings extends PrefsBase
{

    private static VideoWindowSettings instance;
    int videoX;
    int videoY;
    public int videoWidth;
    int videoHeight;

    private VideoWindowSettings(Context context)
    {
        super(context);
    }

    public static VideoWindowSettings getInstance()
    {
        if (instance == null)
        {
            VideoWindowSettings videowindowsettings = new VideoWindowSettings(BdApplication.getInstance().getApplicationContext());
            instance = videowindowsettings;
            BdApplication.getInstance().getApplicationContext();
            videowindowsettings.initDefaultPrefs();
            videowindowsettings.videoX = videowindowsettings.readInt("video_px", 0);
            videowindowsettings.videoY = videowindowsettings.readInt("video_py", 0);
            videowindowsettings.videoWidth = videowindowsettings.readInt("video_width", 0);
            videowindowsettings.videoHeight = videowindowsettings.readInt("video_height", 0);
            videowindowsettings.saveAndRelease();
        }
        return instance;
    }

    public final void setX(int i)
    {
        videoX = i;
        initDefaultPrefs();
        writeInt("video_px", i);
        saveAndRelease();
    }

    public final void setY(int i)
    {
        videoY = i;
        initDefaultPrefs();
        writeInt("video_py", i);
        saveAndRelease();
    }
}
