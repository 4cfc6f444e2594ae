/*
 * Dialog float view built from an inflated layout: a title, a content text, and ok/cancel buttons
 * whose labels default to string resources and can be replaced. Button clicks are forwarded to the
 * FloatViewClickListener, which BdFloatFrameLayout sets to itself. The byte type set by the host
 * is handed back through getViewType, and the host uses it to size and place this view across its
 * whole area.
 */
package com.baidu.browser.framework.floatview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.browser.core.ui.BdFrameLayout;

import unnamed.FloatView;
import unnamed.FloatViewClickListener;


public class BdDialogFloatView extends BdFrameLayout implements View.OnClickListener, FloatView {
    private TextView titleView;
    private TextView contentView;

    private Button okButton;
    private Button cancelButton;

    private byte floatViewType;
    private FloatViewClickListener listener;

    public BdDialogFloatView(Context context) {
        this(context, null);
    }

    public BdDialogFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdDialogFloatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating into this view attaches the layout first, so the findViewById lookups below
        // can find its children.
        LayoutInflater.from(context).inflate(2130903101, this);
        titleView = (TextView) findViewById(2131231009);
        contentView = (TextView) findViewById(2131231012);

        okButton = (Button) findViewById(2131231014);
        // Default label only; setFloatOkText replaces it later, and setFloatCancelText does the
        // same for the cancel button.
        okButton.setText(2131427334);
        okButton.setOnClickListener(this);
        cancelButton = (Button) findViewById(2131231015);
        cancelButton.setText(2131427335);
        cancelButton.setOnClickListener(this);

    }

    @Override
    public void setFloatViewType(byte type) {
        floatViewType = type;
    }

    public void setFloatViewSubType(byte subtype) {

    }

    @Override
    public void setListener(FloatViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setFloatTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void setFloatText(String content) {
        contentView.setText(content);
    }

    @Override
    public void setFloatIcon(Bitmap iconBitmap) {
    }

    @Override
    public void setFloatOkText(String okText) {
        okButton.setText(okText);
    }

    @Override
    public void setFloatCancelText(String cancelText) {
        cancelButton.setText(cancelText);
    }

    @Override
    public void onClick(View view) {
        // Compares against the two button instances. A click that arrives while no listener is set
        // is dropped.
        if (view.equals(okButton)) {
            if (null != listener) {
                listener.onOkClick();
            }
        } else if (view.equals(cancelButton)) {
            if (null != listener) {
                listener.onCancelClick();
            }
        }
    }

    @Override
    public byte getViewType() {
        return floatViewType;
    }

}
