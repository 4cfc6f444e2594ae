/*
 * FrameLayout that keeps an integer state starting at 0 and an action starting at -1, calling
 * onStateChanged or onActionChanged only when a setter changes the value. Key events go to
 * KeyHandler children from the last-added to the first and fall back to onUnhandledKey when none
 * takes them. dismiss runs onPrepare and then dismisses every KeyHandler child. Subclasses
 * override the empty hooks.
 */
package com.baidu.browser.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import unnamed.BaseListener;
import unnamed.KeyHandler;

/**
 * A FrameLayout with a state and an action value.
 */
public class BdFrameLayout extends FrameLayout implements KeyHandler {
    protected int action;

    protected int state;

    public BdFrameLayout(Context context) {
        this(context, null);
    }

    public BdFrameLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BdFrameLayout(Context context, AttributeSet attributeSet, int nDefStyle) {
        super(context, attributeSet, nDefStyle);
        this.state = 0;
        this.action = -1;
    }

    @Override
    public boolean dispatchKey(int keyCode, KeyEvent event) {
        // Reverse order tries the topmost child first and stops at the first one that returns
        // true.
        for (int i = getChildCount() - 1; i >= 0; --i) {
            View child = getChildAt(i);

            if (child instanceof KeyHandler && ((KeyHandler) child).dispatchKey(keyCode, event)) {
                return true;
            }
        }

        // The default returns false, leaving the key unhandled.
        return onUnhandledKey(keyCode, event);
    }

    public void onStateChanged() {
    }

    public void onActionChanged() {
    }

    public boolean onUnhandledKey(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    /**
     * Gets this BdFrameLayout object's current state.
     *
     * @return the state identifier of this BdFrameLayout
     */
    public final int getState() {
        return state;
    }

    public final int getAction() {
        return action;
    }

    @Override
    public final void dismiss() {
        // Runs before the children are dismissed; nested BdFrameLayouts recurse because they are
        // KeyHandlers.
        onPrepare();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view instanceof KeyHandler) {
                ((KeyHandler) view).dismiss();
            }
        }
    }

    public void onPrepare() {
    }

    public void onRelease() {
    }

    public void setAction(int nAction) {
        // Setting the current value again is a no-op and fires no hook.
        if (action != nAction) {
            action = nAction;
            onActionChanged();
        }
    }

    public void setEventListener(BaseListener naviReceiver) {
    }

    public void setState(int state) {
        if (this.state != state) {
            this.state = state;
            onStateChanged();
        }
    }
}
