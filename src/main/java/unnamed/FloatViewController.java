/*
 * Keeps a bit set of pending float requests and shows one float at a time inside a reusable
 * BdFloatFrameLayout. addPriority sets bits. show picks the highest-ranked pending bit as the
 * current type, fills the layout with the stored texts and icon, attaches it, and registers for
 * events 1401 and 1402. tryDismiss, those events or a direct dismiss remove the view. A successful
 * removal clears every pending bit, the texts, the icon and the tag.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.baidu.browser.framework.floatview.BdFloatFrameLayout;
import com.baidu.browser.homepage.mainpage.HomeMainView;

public final class FloatViewController implements EventListener {
   private BdFloatFrameLayout frameLayout;
   public FloatViewListener listener;
   public int shownCount;
   /**
    * Bit set of pending float requests; zero means there is nothing to show.
    */
   public short priority;
   /**
    * Float currently shown, as chosen in show; 0 means none is showing.
    */
   private short type;
   private String title;
   private String text;
   private String okText;
   private String cancelText;
   private Bitmap icon;
   public Object tag;
   public Context context;
   /** Screen metrics of the window the views are shown in; StartupTask sets it. */
   public AppContextHolder contextHolder;

   public FloatViewController(Context context) {
      this.shownCount = 0;
      this.context = context;
   }

   public final void setTexts(String title, String text, String okText, String cancelText) {
      this.title = title;
      this.text = text;
      this.okText = okText;
      this.cancelText = cancelText;
   }

   public final void addPriority(short flag) {
      // Flags 4 and 16 are kept only while UrlUtil.isEnabled() is true. Any other flag is always
      // ORed in, and adding a flag that is already set changes nothing.
      if(flag != 4 || UrlUtil.isEnabled()) {
         if(flag != 16 || UrlUtil.isEnabled()) {
            this.priority = (short)(this.priority | flag);
         }
      }

   }

   public final void show(boolean useDefaultText, Object extra) {
      System.out.println("-----mPriority=" + this.priority);
      // Returns without action when no bit is pending or a float is already up, so a second show
      // call does not replace the current float.
      if(this.hasPriority() && !this.isShowing()) {
         if(this.frameLayout == null) {
            this.frameLayout = new BdFloatFrameLayout(this.context);
            this.frameLayout.setManager(this);
         }

         this.frameLayout.removeAllViews();
         this.type = 0;
         // the highest pending priority flag decides which float view is shown
         if((this.priority & 2) == 2) {
            this.type = 2;
            // With useDefaultText, string resources replace the stored texts for types 2, 32, 64
            // and 1024. Other types show whatever setTexts stored.
            if(useDefaultText) {
               this.text = this.context.getString(2131427750);
            }
         } else if((this.priority & 2304) == 2304) {
            this.type = 2304;
         } else if((this.priority & 4) == 4) {
            this.type = 4;
         } else if((this.priority & 8) == 8) {
            this.type = 8;
         } else if((this.priority & 16) == 16) {
            this.type = 16;
         } else if((this.priority & 32) == 32) {
            this.type = 32;
            if(useDefaultText) {
               this.title = this.context.getString(2131427332);
               this.text = this.context.getString(2131427401);
            }
         } else if((this.priority & 64) == 64) {
            this.type = 64;
            if(useDefaultText) {
               this.text = this.context.getString(2131427868);
            }
         } else if((this.priority & 512) == 512) {
            this.type = 512;
         } else if((this.priority & 1024) == 1024) {
            this.type = 1024;
            if(useDefaultText) {
               this.text = this.context.getString(2131427483);
            }
         } else if((this.priority & 1) == 1) {
            this.type = 1;
         }

         this.frameLayout.setFloatType(this.type);
         this.frameLayout.setFloatTexts(this.title, this.text, this.okText, this.cancelText);
         this.frameLayout.setFloatIcon(this.icon);
         // Type 64 is shown through the home view's tip, not the overlay, and each showing
         // increments the showDefaultBrowserDialogCount preference.
         if(this.type == 64) {
            HomeMainView homeView = (HomeMainView)HomePageManager.getInstance().gridData.getView(this.context);
            homeView.browserTipView.setVisibility(0);
            AppSettings settings = AppSettings.getInstance();
            settings.initDefaultPrefs();
            int dialogCount = settings.readInt("showDefaultBrowserDialogCount", 0);
            settings.writeInt("showDefaultBrowserDialogCount", dialogCount + 1);
            settings.saveAndRelease();
            homeView.requestLayout();
         } else {
            DragOverlay overlay = DragOverlay.getInstance();
            BdFloatFrameLayout layout = this.frameLayout;
            // The layout is attached only when the overlay has a pop view; the type is set either
            // way.
            if(overlay.popView != null) {
               overlay.popView.attachView(layout);
            }
         }

         this.tag = extra;
         EventCenter eventCenter = EventCenter.getInstance();
         // These registrations let onEventRecieved dismiss the float; dismiss unregisters both.
         eventCenter.register(this, 1402);
         eventCenter.register(this, 1401);
         if(this.listener != null) {
            FloatViewListener shownListener = this.listener;
            short shownType = this.type;

            Object shownTag = this.tag;
            shownListener.onShown(shownType);
         }
      }
   }

   public final boolean hasPriority() {
      return this.priority > 0;
   }

   /**
    * Returns true when the current type is one that this reason closes, even if dismiss then fails
    * to remove the view. For example, type 8 closes for reason 1 but not for reason 2 or 3.
    */
   public final boolean tryDismiss(byte reason) {
      boolean dismissed = true;
      if(reason == 1) {
         if(this.type == 1 || this.type == 32 || this.type == 8 || this.type == 16 || this.type == 128 || this.type == 512 || this.type == 2304) {
            this.dismiss();
            return dismissed;
         }
      } else if(reason == 2) {
         if(this.type == 1 || this.type == 128 || this.type == 512 || this.type == 2304) {
            this.dismiss();
            return dismissed;
         }
      } else if(reason == 3) {
         if(this.type == 2 || this.type == 64 || this.type == 1024 || this.type == 256) {
            this.dismiss();
            return dismissed;
         }
      }

      dismissed = false;
      return dismissed;
   }

   public final boolean isShowing() {
      return this.type > 0;
   }

   public final void dismiss() {
      if(this.frameLayout != null) {
         DragOverlay overlay = DragOverlay.getInstance();
         BdFloatFrameLayout layout = this.frameLayout;
         boolean removed;
         if(overlay.popView != null) {
            removed = overlay.popView.hideView(layout);
         } else {
            removed = false;
         }

         // State is reset only when the pop view reports the layout removed. Otherwise the float
         // still counts as showing and its pending bits stay.
         if(removed) {
            if(this.listener != null) {
               FloatViewListener dismissedListener = this.listener;
               short dismissedType = this.type;

               Object dismissedTag = this.tag;
               dismissedListener.onDismissed(dismissedType);
            }

            this.type = 0;
            // Clears every pending bit, not only the one just shown, so any other queued request
            // must be added again.
            this.priority = 0;
            this.frameLayout.clearFloatView();
            this.title = null;
            this.text = null;
            this.okText = null;
            this.cancelText = null;
            if(this.icon != null) {
               this.icon.recycle();
               this.icon = null;
            }

            this.tag = null;
            EventCenter eventCenter = EventCenter.getInstance();
            eventCenter.unregister(this, 1402);
            eventCenter.unregister(this, 1401);
         }
      }

   }

   @Override
   public final void onEventRecieved(int event) {
      switch(event) {
      case 1401:
         // Event 1401 closes types 1 and 4, and event 1402 closes only type 1. Any other event or
         // type returns without change.
         if(this.type != 1 && this.type != 4) {
            return;
         }
         break;
      case 1402:
         if(this.type != 1) {
            return;
         }
         break;
      default:
         return;
      }

      this.dismiss();
   }
}
