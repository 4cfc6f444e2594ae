/*
 * Classifies a touch gesture from a BdViewAnimatorGesture and reports it to a GestureHandler.
 * startGesture records the focus point. onTouchMove first locks the gesture into horizontalMode,
 * verticalMode or scaling, and after that passes the focus movement since the previous call to the
 * handler. endGesture reports a release and clears all three flags. These flags persist until
 * endGesture, so each gesture needs the calls in that order.
 */
package unnamed;

import android.util.Log;

import com.baidu.browser.framework.ui.BdViewAnimatorGesture;

public final class TouchGestureTracker
  implements GestureTracker
{
  final BdViewAnimatorGesture gesture;
  private boolean horizontalMode;
  /**
   * Public so callers can replace it; it starts as a NullGestureHandler.
   */
  public GestureHandler handler;
  private float startX;
  private float startY;
  private boolean verticalMode;
  
  private TouchGestureTracker(BdViewAnimatorGesture paramBdViewAnimatorGesture, GestureHandler paramGestureHandler)
  {
    this.gesture = paramBdViewAnimatorGesture;
    this.scaling = false;
    this.horizontalMode = false;
    this.verticalMode = false;
    this.handler = paramGestureHandler;
  }
  
  private boolean scaling;
  public TouchGestureTracker(BdViewAnimatorGesture paramBdViewAnimatorGesture)
  {
    this(paramBdViewAnimatorGesture, new NullGestureHandler(paramBdViewAnimatorGesture, (byte)0));
  }
  
  /**
   * This point is the reference for the next move, and resetting it on each drag makes drags
   * report steps rather than totals.
   */
  private void recordStartPosition()
  {
    this.startX = this.gesture.getFocusX();
    this.startY = this.gesture.getFocusY();
  }
  
  @Override
  public final void endGesture(float[] paramArrayOfFloat)
  {
    // A gesture that turned into a scale gets no release callback, but the flags are still
    // cleared.
    if (!this.scaling) {
      if (this.horizontalMode) {
        this.handler.onHorizontalRelease(paramArrayOfFloat);
      } else if (this.verticalMode) {
        this.handler.onVerticalRelease(paramArrayOfFloat);
      }
    }
    this.scaling = false;
    this.horizontalMode = false;
    this.verticalMode = false;
  }
  
  @Override
  public final boolean onTouchMove()
  {
    boolean bool1 = false;
    if (!this.scaling) {
      // In horizontalMode the Y change since the last call is passed on, in verticalMode the X
      // change; the start point is reset each time, so Y going from 100 to 112 passes 12.
      if (this.horizontalMode)
      {
        GestureHandler localGestureHandler = this.handler;
        float f2 = this.gesture.getFocusY();
        float f3 = this.startY;
        recordStartPosition();
        bool1 = localGestureHandler.onHorizontalDrag(f2 - f3);
      }
      else if (this.verticalMode)
      {
        GestureHandler localGestureHandler = this.handler;
        float f2 = this.gesture.getFocusX();
        float f4 = this.startX;
        recordStartPosition();
        bool1 = localGestureHandler.onVerticalDrag(f2 - f4);
      }
      else
      {
        float f2 = this.gesture.getFocusX();
        float f3 = this.gesture.getFocusY();
        float f4 = Math.abs(f2 - this.startX);
        float f5 = Math.abs(f3 - this.startY);
        // 0: no direction yet, 1: horizontalMode, 2: verticalMode
        int i;
        // A span change over 45 from the start span is checked first and sets scaling for the rest
        // of the gesture, so no direction is chosen after it.
        if (Math.abs(this.gesture.getStartSpan() - this.gesture.getSpan()) > 45.0F)
        {
          this.scaling = true;
          this.handler.onScaleDetected();
          Log.e("zd", "oh scale detected");
          i = 0;
        }
        else if ((f4 < 30.0F) && (f5 < 30.0F))
        {
          // Within 30 on both axes no direction is chosen and the start point is kept, so movement
          // adds up until it passes 30.
          i = 0;
        }
        else if (f4 > f5)
        {
          // The larger axis decides: X moved 40 and Y 10 gives 2 and sets verticalMode, which then
          // reports X steps; a larger Y move gives horizontalMode and Y steps.
          i = 2;
        }
        else
        {
          i = 1;
        }
        switch (i)
        {
        case 1: 
          this.horizontalMode = true;
          break;
        case 2: 
          this.verticalMode = true;
          break;
        default: 
          break;
        }
      }
    }
    // The move that classifies the gesture returns false; only drag moves return the handler's
    // answer.
    return bool1;
  }
  
  @Override
  public final boolean startGesture()
  {
    recordStartPosition();
    // Whether the gesture starts is left to the handler.
    return this.handler.canStartGesture();
  }
  
  @Override
  public final boolean isScaling()
  {
    return this.scaling;
  }
}
