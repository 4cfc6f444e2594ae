package unnamed;

import android.view.animation.Animation;

final class SlideOutListener implements Animation.AnimationListener {
   final SlideAnimator owner;

   SlideOutListener(SlideAnimator owner) {
      this.owner = owner;
   }

   /**
    * Acts only when the slide-out animation ends. It brings back the toolbar in full screen, then
    * shows the current URL in the search box and reloads it in the frame.
    */
   public final void onAnimationEnd(Animation animation) {
      if(animation.equals(this.owner.slideOutAnimation)) {
         if(BrowserFrame.instance.isFullScreenActive()) {
            BrowserFrame.instance.showToolbar();
         }

         String curUrl = BrowserFrame.instance.getCurrentTab().getWebView().getCurUrl();
         if(BrowserFrame.instance.getSearchBoxView() != null) {
            BrowserFrame.instance.getSearchBoxView().updateUrl(curUrl);
         }

         BrowserFrame.instance.reloadUrl(curUrl);
      }

   }

   public final void onAnimationRepeat(Animation animation) {
   }

   public final void onAnimationStart(Animation animation) {
   }
}
