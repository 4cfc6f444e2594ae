/*
 * Singleton holding the video window's position and size in fields, loaded once from preferences
 * on the first getInstance call, with 0 as each default. Each setter updates its field and writes
 * the same key inside a beginEdit/endEdit pair. This keeps the fields and stored values alike.
 */
package unnamed;

import android.content.Context;

import com.baidu.browser.inter.BdApplication;

public final class VideoRectPrefs extends PreferenceBase
{
	private static VideoRectPrefs instance;

	private int height;
	public int posX;
	public int posY;
	public int width;

	private VideoRectPrefs(Context context)
	{
		super(context);
	}

	public static VideoRectPrefs getInstance()
	{
		if (instance == null)
		{
			instance = new VideoRectPrefs(BdApplication.getInstance().getApplicationContext());
			BdApplication.getInstance().getApplicationContext();

			instance.beginEdit();
			instance.posX = instance.getInt("video_px", 0);
			instance.posY = instance.getInt("video_py", 0);
			instance.width = instance.getInt("video_width", 0);
			instance.height = instance.getInt("video_height", 0);
			instance.endEdit();
		}
		return instance;
	}

	public final void setPosX(int x)
	{
		posX = x;
		beginEdit();
		putInt("video_px", x);
		endEdit();
	}

	/**
	 * Width and height go to separate keys within one edit.
	 */
	public final void setSize(int newWidth, int newHeight)
	{
		width = newWidth;
		height = newHeight;
		beginEdit();
		putInt("video_width", newWidth);
		putInt("video_height", newHeight);
		endEdit();
	}

	public final void setPosY(int y)
	{
		posY = y;
		beginEdit();
		putInt("video_py", y);
		endEdit();
	}
}
