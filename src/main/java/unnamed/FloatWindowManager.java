/*
 * Static owner of the floating small and big windows. Each show adds its view to a WindowManager
 * cached from the first context. Each hide removes it and clears the field that isWindowShowing
 * checks. The small window opens at the saved position or a default on the right edge, and
 * clicking it opens the big window at whichever edge is nearer.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.baidu.browser.floatwindow.FloatWindowBigView;
import com.baidu.browser.floatwindow.FloatWindowSmallView;
import com.baidu.global.util.ScreenUtil;

public final class FloatWindowManager {
    private static FloatWindowBigView bigView;
    private static FloatWindowSmallView smallView;
    private static WindowManager.LayoutParams bigParams;
    private static WindowManager.LayoutParams smallParams;
    private static WindowManager windowManager;
    private static Matrix matrix = new Matrix();

    /**
     * Rotates a copy of the bitmap by 180 degrees; the matrix is shared static state.
     */
    public static Bitmap matrixBitmap(Bitmap bitmap)
    {
        matrix.setRotate(180F);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static void dispatchTouch(int i)
    {
        // Only acts while a small view exists and FloatWindowSmallView.isIdle is false; it sends a
        // synthetic event with the given action at the view's last touch point.
        if (smallView != null && !FloatWindowSmallView.isIdle)
        {
            MotionEvent motionevent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), i, (float)((int)smallView.getTouchX() + 0), (float)((int)smallView.getTouchY() + 0), 0);
            smallView.dispatchTouchEvent(motionevent);
            motionevent.recycle();
        }
    }

    public static void showSmallWindow(Context context)
    {
    	WindowManager windowmanager = getWindowManager(context); 
        int i = ScreenUtil.getScreenWidth(context);
        int j = ScreenUtil.getScreenHeight(context);
        // A second call while the small view exists does nothing.
        if (smallView == null)
        {
            smallView = new FloatWindowSmallView(context);
            if (smallParams == null)
            {
                smallParams = new WindowManager.LayoutParams();
                smallParams.type = 2002;
                smallParams.format = 1;
                smallParams.flags = 40;
                smallParams.gravity = 51;
                smallParams.width = -2;
                smallParams.height = -2;
            }            
            
            // Example: a 1080 by 1920 screen with no saved position gives x 1080 and y 960 minus
            // 24 scaled to pixels.
            smallParams.x = FloatWindowConfig.getInstance().positionX == -1 ? i : FloatWindowConfig.getInstance().positionX;
            smallParams.y = (FloatWindowConfig.getInstance().positionY == -1 ? j / 2 : FloatWindowConfig.getInstance().positionY) - (int)ScreenUtil.getScalePx(context, 24F);

            smallView.setParams(smallParams);
            smallView.setOnClickListener(new SmallWindowClickListener(context));
            try{
            	windowmanager.addView(smallView, smallParams);
            }catch (Exception e) {
				e.printStackTrace();
			}            
        }
    }

    public static boolean isWindowShowing()
    {
        return smallView != null || bigView != null;
    }

    public static void hideSmallWindow(Context context){
        if (smallView != null)
        {            
            try{
            	 getWindowManager(context).removeView(smallView);
            }catch (Exception e) {
				Logger.error("FloatWindow Exception", e);
			}  
            // The field is cleared even when removeView throws, so a later show can add a new
            // view.
            smallView = null;
        }
    }

    public static void showBigWindow(Context context)
    {
        WindowManager windowmanager = getWindowManager(context);
        // Removing any earlier big view first keeps at most one added.
        hideBigWindow(context);
        bigView = new FloatWindowBigView(context);
        // Without a small window, the previous static bigParams are used as they are.
        if (smallView != null && FloatWindowSmallView.getWindowParams() != null)
        {
        	bigParams = new WindowManager.LayoutParams();
        	bigParams.x = FloatWindowSmallView.getWindowParams().x;
            // Snaps to the nearer edge: on a 1080-wide screen, x 700 becomes 1080 and x 300
            // becomes 0.
            if (bigParams.x > ScreenUtil.getScreenWidth(context) / 2)
            {
            	bigParams.x = ScreenUtil.getScreenWidth(context);
            } else
            {
            	bigParams.x = 0;
            }
            bigParams.y = FloatWindowSmallView.getWindowParams().y;
            bigParams.type = 2002;
            bigParams.format = 1;
        }
        try{
        	windowmanager.addView(bigView, bigParams);
        }catch (Exception e) {
			e.printStackTrace();
			// Clearing the field on failure keeps isWindowShowing from counting a view that was
			// not added.
			bigView = null;
		}
    }

    public static void hideBigWindow(Context context)
    {
        if (bigView != null)
        {
            getWindowManager(context).removeView(bigView);
            bigView = null;
        }
    }

    private static WindowManager getWindowManager(Context context)
    {
        if (windowManager == null)
        {
            windowManager = (WindowManager)context.getSystemService("window");
        }
        return windowManager;
    }
}
