/*
 * A GestureHandler that accepts everything: gestures may always start, every drag returns true,
 * and the release and scale callbacks do nothing. TouchGestureTracker uses it as its default
 * handler until a caller assigns the public handler field.
 */
package unnamed;

import com.baidu.browser.framework.ui.BdViewAnimatorGesture;

public final class NullGestureHandler
  implements GestureHandler
{
  final BdViewAnimatorGesture gesture;
  
  private NullGestureHandler(BdViewAnimatorGesture paramBdViewAnimatorGesture)
  {
    this.gesture = paramBdViewAnimatorGesture;
  }
  
  /**
   * The byte argument is unused; this overload is how code in the package reaches the private
   * constructor.
   */
  NullGestureHandler(BdViewAnimatorGesture paramBdViewAnimatorGesture, byte paramByte)
  {
    this(paramBdViewAnimatorGesture);
  }
  
  @Override
  public final void onHorizontalRelease(float[] paramArrayOfFloat) {}
  
  @Override
  public final boolean canStartGesture()
  {
    return true;
  }
  
  @Override
  public final boolean onHorizontalDrag(float paramFloat)
  {
    return true;
  }
  
  @Override
  public final void onScaleDetected() {}
  
  @Override
  public final void onVerticalRelease(float[] paramArrayOfFloat) {}
  
  @Override
  public final boolean onVerticalDrag(float paramFloat)
  {
    return true;
  }
}
