/*
 * Linear layout that stacks two CellScrollViews, type 0 above type 1, in a vertical LinearLayout
 * inside a ForwardingScrollView. Each list is given its full content height, so the outer scroll
 * view scrolls across both. rebuild drops both lists and all children and builds them again, and
 * refreshLists and reloadLists forward to both lists.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

final class DownloadListPanel extends LinearLayout {
  CellScrollView firstList;
  DownloadManagerView cellFactory;
  ScrollView scrollView;
  CellScrollView secondList;
  private boolean withDetails;

  public DownloadListPanel(Context context, DownloadManagerView cellFactory) {
    super(context);

    this.cellFactory = cellFactory;
    buildViews(context, false);
  }

  private void buildViews(Context context, boolean withDetails) {
    this.withDetails = withDetails;
    firstList = new CellScrollView(context, 0, this, cellFactory, withDetails);
    secondList = new CellScrollView(context, 1, this, cellFactory, withDetails);

    // Bottom padding comes from a dimension resource.
    setPadding(0, 0, 0, getContext().getResources().getDimensionPixelSize(2131361943));
    scrollView = new ForwardingScrollView(this, getContext());
    scrollView.setFillViewport(true);
    scrollView.setLayoutParams(new LayoutParams(-1, -1));
    // Lists are enabled before fitToContent because getContentHeight returns 0 for a disabled
    // list.
    firstList.enabled = true;
    secondList.enabled = true;
    fitToContent(firstList);
    fitToContent(secondList);

    LinearLayout layout = new LinearLayout(getContext());
    layout.setLayoutParams(new LayoutParams(-2, -2));
    layout.setOrientation(LinearLayout.VERTICAL);

    layout.addView(firstList);
    layout.addView(secondList);
    scrollView.addView(layout);
    addView(scrollView);
  }

  /**
   * The height is fixed at the content height at this moment; only another buildViews sets it
   * again.
   */
  private static void fitToContent(CellScrollView list) {
    ViewGroup.LayoutParams params = new LayoutParams(-2, -2);
    params.height = list.getContentHeight();
    list.setLayoutParams(params);
  }

  final void refreshLists() {
    firstList.refreshCells();
    secondList.refreshCells();
  }

  /**
   * Reuses the saved withDetails value, so the rebuilt lists keep the current detail setting.
   */
  final void rebuild() {
    if (secondList != null && firstList != null) {
      boolean firstEnef = firstList.enabled;
      boolean secondEnef = secondList.enabled;
    }
    secondList = null;
    firstList = null;
    removeAllViews();
    buildViews(getContext(), withDetails);
  }

  final void reloadLists() {
    firstList.reloadCells();
    secondList.reloadCells();
  }
}
