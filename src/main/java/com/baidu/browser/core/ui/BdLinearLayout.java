/*
 * A LinearLayout that passes key events and dismiss requests on to those children that are
 * KeyHandlers, and keeps a state and an action value for subclasses. dispatchKey stops at the
 * first child that takes the key, while dismiss reaches every such child. State starts at 0 and
 * action at -1, and each setter acts only on a real change.
 */
package com.baidu.browser.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import unnamed.BaseListener;
import unnamed.KeyHandler;

/**
 * A LinearLayout with a state and an action value; a change of state calls onStateChanged with
 * the new state, a change of action calls requestRedraw.
 */
public class BdLinearLayout extends LinearLayout implements KeyHandler {
    protected int action;

    protected int state;

    public BdLinearLayout(Context context) {
        this(context, null);
    }

    public BdLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // With these starting values, setState(0) reports nothing and setAction(-1) does not
        // redraw, because neither is a change.
        this.state = 0;
        this.action = -1;
    }

    @Override
    public boolean dispatchKey(int keyCode, KeyEvent event) {
        // As in BdFrameLayout, the last added child is tried first and the first that handles the
        // key stops the search.
        for (int i = getChildCount() - 1; i >= 0; --i) {
            View child = getChildAt(i);

            if (child instanceof KeyHandler && ((KeyHandler) child).dispatchKey(keyCode, event)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isVisible() {
        // Always false, so this layout never reports itself as showing, whatever its children
        // report.
        return false;
    }

    @Override
    public void dismiss() {
        int count = getChildCount();
        // Unlike dispatchKey, this walks every child and dismisses every KeyHandler among them,
        // not only the first.
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view instanceof KeyHandler) {
                ((KeyHandler) view).dismiss();
            }
        }
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        // Setting the same state again does not call onStateChanged.
        if (this.state != state) {
            this.state = state;
            onStateChanged(state);
        }
    }

    /**
     * Empty hook for subclasses. setState calls it after the new value is stored, so getState
     * already returns the new state inside it.
     */
    public void onStateChanged(int state) {
    }

    /**
     * The current action: 0 while pressed, -1 for none.
     */
    public final int getPressState() {
        return action;
    }

    public void setAction(int action) {
        // Setting the same action again does not redraw.
        if (this.action != action) {
            this.action = action;
            requestRedraw();
        }
    }

    /**
     * Called when the action changes, so a subclass that draws by action can redraw.
     */
    public void requestRedraw() {
    }

    public void setEventListener(BaseListener listener) {
    }
}
