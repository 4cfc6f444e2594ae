/*
 * Callbacks a gesture tracker makes during a touch gesture: whether to start, drag steps along one
 * axis, release with the values passed at the end, and a detected scale.
 */
package unnamed;

public abstract interface GestureHandler
{
  public abstract void onHorizontalRelease(float[] paramArrayOfFloat);
  
  public abstract boolean canStartGesture();
  
  public abstract boolean onHorizontalDrag(float paramFloat);
  
  public abstract void onScaleDetected();
  
  public abstract void onVerticalRelease(float[] paramArrayOfFloat);
  
  public abstract boolean onVerticalDrag(float paramFloat);
}
