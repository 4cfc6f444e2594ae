/*
 * Hosts a more button that opens and closes a dropdown of text items built from the current tab's
 * action nodes, and passes a tapped item's index back to those nodes. The layout is inflated from
 * XML, so onFinishInflate must run and setFrameWindow must be called before any click. The
 * actionViews list and the container's children are kept in step, so an item's position in the
 * list is the node index it stands for. A touch on the layout itself, hide() and collapse() all
 * close the menu.
 */
package com.baidu.browser.framework;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AboutCache;
import unnamed.BrowserFrame;

public class PopLayout extends RelativeLayout implements android.view.View.OnClickListener {

    private BrowserFrame frameWindow;
    private LinearLayout actionContainer;
    private LinearLayout.LayoutParams itemParams;
    private ImageView moreButton;
    private List actionViews;
    private Context context;

    public PopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        actionViews = new ArrayList();
        // Width -1 and height -2 are MATCH_PARENT and WRAP_CONTENT, so each menu row spans the
        // container and is as tall as its text.
        itemParams = new LinearLayout.LayoutParams(-1, -2);
        this.context = context;
    }

    public final void hideActionMenu() {
        // 0 is View.VISIBLE. When the menu is already gone this does nothing, so repeated calls
        // change nothing.
        if (actionContainer.getVisibility() == 0) {
            actionViews.clear();
            actionContainer.removeAllViews();
            actionContainer.setVisibility(View.GONE);
        }
    }

    public final void show() {
        setVisibility(View.VISIBLE);
    }

    public final void hide() {
        hideActionMenu();
        setVisibility(View.GONE);
    }

    public final void collapse() {
        hideActionMenu();
    }

    @Override
    public void onClick(View view) {
        if (view.equals(moreButton)) {
            // A second press while the menu is open skips this block and falls through to
            // hideActionMenu, so the button toggles the menu.
            if (actionContainer.getVisibility() != View.VISIBLE) {
                if (frameWindow.getCurrentTab().getActionNodes() != null
                        && frameWindow.getCurrentTab().getActionNodes().getActionNodesCount() > 0) {
                    int actionCount = frameWindow.getCurrentTab().getActionNodes().getActionNodesCount();
                    actionViews.clear();
                    actionContainer.removeAllViews();
                    // Items are added in node order, so list index i maps to action node i. A null
                    // text leaves that row empty, but the row still takes its slot.
                    for (int i = 0; i < actionCount; i++) {
                        TextView item = new TextView(context);
                        if (frameWindow.getCurrentTab().getActionNodes() != null && frameWindow.getCurrentTab().getActionNodes().getActionNodeText(i) != null)
                            item.setText(frameWindow.getCurrentTab().getActionNodes().getActionNodeText(i));
                        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, giving 20dp text.
                        item.setTextSize(1, 20.0f);
                        item.setOnClickListener(this);
                        actionViews.add(item);
                        actionContainer.addView(item, itemParams);
                    }
                    actionContainer.setVisibility(View.VISIBLE);
                }
                // Keep the freshly built menu open
                return;
            }
        } else {
            int index = actionViews.indexOf(view);
            // A view that is not in the list, such as the container itself, returns here and
            // leaves the menu open.
            if (index < 0)
                return;
            frameWindow.getCurrentTab().getActionNodes().onClickActionNode(index);
            frameWindow.getTabMenu();
            if (AboutCache.isNotAboutPage())
                frameWindow.getFullToolbar().hideToolButton();
        }
        hideActionMenu();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        moreButton = (ImageView) this.findViewById(R.id.bd_tabs_more_image);
        moreButton.setOnClickListener(this);
        actionContainer = (LinearLayout) findViewById(R.id.bd_tabs_action_container);
        actionContainer.setOnClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (actionContainer.getVisibility() == 0)
            hideActionMenu();
        return super.onTouchEvent(event);
    }

    public void setFrameWindow(BrowserFrame browserFrame) {
        frameWindow = browserFrame;
    }
}
