/*
 * Base view that keeps an action code and a state code, and calls onActionChanged or
 * onStateChanged only when a setter receives a different value. Its key-handling methods are final
 * and inert: keys are never consumed, and the view never reports itself visible.
 */
package com.baidu.browser.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import unnamed.BaseListener;
import unnamed.KeyHandler;

public class BdView extends View implements KeyHandler {
    /**
     * Starts at -1, so the first setAction with any other value fires the hook.
     */
    protected int action = -1;
    protected int state = 0;

    public BdView(Context context) {
        this(context, null);
    }

    public BdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setEventListener(BaseListener listener) {
    }

    @Override
    public final boolean dispatchKey(int action, KeyEvent event) {
        return false;
    }

    @Override
    public final boolean isVisible() {
        return false;
    }

    @Override
    public final void dismiss() {
    }

    public void onStateChanged() {
    }

    public void onActionChanged() {
    }

    public void setAction(int action) {
        if (this.action != action) {
            this.action = action;
            onActionChanged();
        }
    }

    public void setState(int state) {
        if (this.state != state) {
            this.state = state;
            onStateChanged();
        }
    }
}
