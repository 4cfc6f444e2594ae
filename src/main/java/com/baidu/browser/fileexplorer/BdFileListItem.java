/*
 * Draws one explorer row, an icon beside a single-line title inside an inner horizontal layout,
 * where setType chooses the icon and records whether the row is a folder, which BdFileExplorerView
 * reads when the row is tapped.
 */
package com.baidu.browser.fileexplorer;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.MimeTypeRegistry;

public class BdFileListItem extends LinearLayout {
    private String titleStr;
    private TextView titleView;
    private ImageView iconView;
    /**
     * 1 marks a directory and any other value a file; it is 0 until setType runs.
     */
    private byte type;

    public BdFileListItem(Context context) {
    this(context, null);
    }

    public BdFileListItem(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
    }

    public BdFileListItem(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs);
    LinearLayout linearContainer=new LinearLayout(context);
    
    iconView = new ImageView(context);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)context.getResources()
        .getDimension(2131361942), LayoutParams.FILL_PARENT);
    params.rightMargin = (int)getResources().getDimension(2131361953);
    params.gravity = Gravity.CENTER_VERTICAL;
    params.leftMargin = (int)getResources().getDimension(2131361954);
    
    titleView = new TextView(context);
    titleView.setTextColor(getResources().getColor(2131296484));
    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(2131361956));
    titleView.setSingleLine(true);
    titleView.setEllipsize(TextUtils.TruncateAt.END);
    titleView.setGravity(Gravity.CENTER_VERTICAL);
    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
    params1.gravity=Gravity.CENTER_VERTICAL;
    // Weight 1 gives the title the width left after the icon, so long names are cut at the end.
    params1.weight=1f;
    
    linearContainer.addView(iconView, params);
    linearContainer.addView(titleView, params1);
    
    // Height comes from BdFileExplorerView.itemHeight, which is 0 until an explorer view has been
    // constructed.
    LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT,BdFileExplorerView.itemHeight);
    
    addView(linearContainer, layoutParams);
    
    setBackgroundResource(2130837543);
    }
    
    public final boolean isDirectory() {
    return type == 1;
    }

    public final String getTitleStr() {
    // Never returns null; an empty result makes onItemClick skip entering a folder.
    return TextUtils.isEmpty(titleStr) ? "" : titleStr;
    }
    
    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }
    
    public void setTitleStr(String title) {
    this.titleStr = title;
    titleView.setText(titleStr);
    }

    /**
     * For files the icon is looked up from titleStr, so setTitleStr must run before setType to get
     * the right icon.
     */
    public void setType(byte type) {
    this.type = type;
    if (this.type == 1){
        iconView.setImageResource(2130837595);
    } else {
        MimeTypeRegistry mimeTypeRegistry = MimeTypeRegistry.getInstance();
        if (mimeTypeRegistry.isSupportedFile(titleStr)) {
        int iconId = mimeTypeRegistry.getIconRes(titleStr);
        iconView.setImageResource(iconId);
        } else iconView.setImageResource(2130837651);
    }
    }

    
}
