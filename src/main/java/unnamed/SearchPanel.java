/*
 * Shows and hides the search-engine picker that drops down from the top of the window view, on
 * behalf of a SearchManager. showResults inflates the picker into the window view once, rebuilds
 * one BdSearchItemView row per engine in the manager's list, and slides the content in.
 * hideResults slides the content out and clears the focus of the given engine's row. Both slides
 * report to this listener, and only the end of the hide animation hides the outer layout, shows
 * the toolbar again in full-screen mode and may close the keyboard. layout, content and table stay
 * null until showResults has run once, so hideResults and onAnimationEnd need that call first.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.searchbox.search.BdSearchContent;
import com.baidu.browser.searchbox.search.BdSearchItemView;
import com.baidu.browser.searchbox.search.BdSearchLayout;
import com.baidu.browser.searchbox.search.BdSearchTable;

import java.util.List;

public final class SearchPanel
  implements Animation.AnimationListener
{
  private BrowserFrame browser;
  private Context context;
  private BdSearchLayout layout;
  private SearchManager owner;
  private TranslateAnimation hideAnimation;
  private TranslateAnimation showAnimation;
  BdSearchContent content;
  private BdSearchTable table;

  public SearchPanel(Context paramContext, SearchManager paramBdSearchManager)
  {
    this.context = paramContext;
    this.owner = paramBdSearchManager;
    this.browser = BrowserFrame.instance;

    // Type 1 is Animation.RELATIVE_TO_SELF, so y moves from 0 to -1 times the view's own height
    // over 200 ms and the content slides up out of sight.
    this.hideAnimation = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 0.0F, 1, -1.0F);
    this.hideAnimation.setDuration(200L);
    this.hideAnimation.setAnimationListener(this);

    // The reverse slide: from one height above its place back down to it.
    this.showAnimation = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, -1.0F, 1, 0.0F);
    this.showAnimation.setDuration(200L);
    this.showAnimation.setAnimationListener(this);
  }

  public final void hideResults(SearchImageData paramBdSearchItemData)
  {
    this.content.startAnimation(this.hideAnimation);
    // The content goes GONE (8) at once, while the outer layout stays visible until onAnimationEnd
    // hides it.
    this.content.setVisibility(8);
    // itemView is assigned only in showResults, so the item must have been bound there first.
    paramBdSearchItemData.itemView.setIsFocus(false);
  }

  public final boolean isVisible()
  {
    // The picker counts as visible only when the content exists and is VISIBLE (0); before the
    // first showResults this is false.
    return (this.content != null) && (this.content.getVisibility() == 0);
  }

  @Override
  public final void onAnimationEnd(Animation paramAnimation)
  {
    // Both animations report to this method, so the hide animation is picked out by identity.
    if (paramAnimation.equals(this.hideAnimation)) {
      this.layout.setVisibility(8);
      if (this.browser.isFullScreen()) {
        this.browser.showToolbar();
      }
      // The keyboard is closed only if the address bar's input field still has focus and is empty,
      // so typed text keeps its keyboard.
      if ((this.browser.getWindowView().getAddressBar() != null) && (this.browser.getWindowView().getAddressBar().getInputField().isFocused()) && (this.browser.getWindowView().getAddressBar().getInputField().getText().toString().equals("")))
      {
        UrlUtil.hideKeyboard(this.context, this.browser.getWindowView().getAddressBar().getInputField());
      }
    }
  }

  @Override
  public final void onAnimationRepeat(Animation paramAnimation)
  {
  }

  @Override
  public final void onAnimationStart(Animation paramAnimation)
  {
  }

  /**
   * Inflates the panel into the window view on the first call only, and gives each engine a fresh
   * itemView. Any previous itemView bindings are replaced.
   */
  public final void showResults(SearchImageData item)
  {
    if (this.browser != null) {
      this.browser.dismissScreenshotMenu();
    }

    if (this.browser.getWindowView().getAddressBar() != null) {
      UrlUtil.showKeyboard(this.context, this.browser.getWindowView().getAddressBar().getInputField());
    }
    if (this.owner != null)
    {
      List items = this.owner.searchItems;
      // The picker layout is inflated only when its id is absent from the window view, so repeated
      // calls keep a single copy.
      if (this.browser.getWindowView().findViewById(2131230842) == null) {
        BrowserActivity.activeInstance.getLayoutInflater().inflate(2130903057, this.browser.getWindowView());
      }
      this.layout = ((BdSearchLayout) this.browser.getWindowView().findViewById(2131230842));
      this.content = ((BdSearchContent) this.browser.getWindowView().findViewById(2131230843));
      this.table = ((BdSearchTable) this.browser.getWindowView().findViewById(2131230844));
      // Rows from the previous call are removed before the list is rebuilt, so rows do not pile
      // up.
      this.table.removeAllViews();
      TableRow.LayoutParams layoutParam = new TableRow.LayoutParams(-2, -2);
      layoutParam.gravity = Gravity.CENTER;
      // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each row fills the table's width at its
      // natural height, with no margins.
      TableLayout.LayoutParams layoutParam2 = new TableLayout.LayoutParams(-1, -2);
      layoutParam2.topMargin = 0;
      layoutParam2.leftMargin = 0;
      layoutParam2.rightMargin = 0;

      for (SearchImageData searchItem : (List<SearchImageData>) items) {
        BdSearchItemView searchItemView = new BdSearchItemView(this.context, searchItem, this.owner, this.layout);
        searchItem.itemView = searchItemView;
        searchItemView.setLayoutParams(layoutParam2);
        this.table.addView(searchItemView);
      }

      // The content's requestLayout is posted to the main handler, so it runs after the current
      // work, once the new rows are in place.
      BrowserActivity.activeInstance.getMainHandler().post(new LayoutRequester(this));
      if (this.layout != null) {
        // The base top padding comes from a dimension resource; for example, a base of 48 and a
        // statusBarOffset of 25 give a top padding of 73 when the condition below holds.
        int paddingTop = (int) this.context.getResources().getDimension(2131361890);

        // leave room for the status bar when it overlaps the layout
        if ((AppSettings.getInstance().autoUpdateEnabled) && (BrowserFrame.instance != null) && (BrowserFrame.instance.getAddressBarController() != null) && (BrowserFrame.instance.getAddressBarController().searchView.isShown())) {
          paddingTop += ConfigManager.statusBarOffset;
        }
        this.layout.setPadding(this.layout.getPaddingLeft(), paddingTop, this.layout.getPaddingRight(), this.layout.getPaddingBottom());
      }
      SearchPanel panel = this;
      panel.content.startAnimation(panel.showAnimation);
      panel.content.setVisibility(View.VISIBLE);
      panel.layout.setVisibility(View.VISIBLE);

       // The passed item must be one of the owner's searchItems, because only those receive an
       // itemView in the loop above.
       item.itemView.setIsFocus(true);
    }
  }
}
