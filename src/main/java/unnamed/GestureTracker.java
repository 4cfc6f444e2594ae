/*
 * Steps a touch gesture goes through (start, each move, end with final values), plus a query for
 * whether the gesture became a scale.
 */
package unnamed;

public abstract interface GestureTracker
{
  public abstract void endGesture(float[] paramArrayOfFloat);
  
  public abstract boolean onTouchMove();
  
  public abstract boolean startGesture();
  
  public abstract boolean isScaling();
}
