/*
 * Lazily created singleton holding the slide animations and one SlideOutListener bound to it. That
 * listener acts only when the ending animation equals slideOutAnimation, so the animation started
 * must be that same object.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public final class SlideAnimator {
   private static SlideAnimator instance = null;
   public Animation.AnimationListener animationListener = new SlideOutListener(this);
   public TranslateAnimation slideInAnimation;
   public TranslateAnimation slideOutAnimation;

   private SlideAnimator() {
   }

   public static SlideAnimator getInstance() {
      if(instance == null) {
         instance = new SlideAnimator();
      }

      return instance;
   }
}
