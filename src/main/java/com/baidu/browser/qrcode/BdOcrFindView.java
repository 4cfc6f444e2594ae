/*
 * Builds its two buttons in code rather than from a layout. The capture screen can attach only the
 * Scan action, through setOnStartListener; the More button gets no listener here.
 */
package com.baidu.browser.qrcode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import unnamed.OcrFindButton;
import unnamed.OcrFindSecondaryButton;

/**
 * The bar of the text-reading (OCR) mode of the capture screen: the "Scan" button and the "More"
 * button side by side.
 */
public class BdOcrFindView extends LinearLayout {
    private final OcrFindButton startButton;
    private final OcrFindSecondaryButton moreButton;

    public BdOcrFindView(Context context) {
        this(context, null);
    }

    public BdOcrFindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 16 dp in pixels, for example 32 px at density 2.0, used as the gap to the left of the
        // More button.
        int gap = (int) (16 * context.getResources().getDisplayMetrics().density);
        startButton = new OcrFindButton(this, context);
        addView(startButton);
        moreButton = new OcrFindSecondaryButton(this, context);
        // Only the second button gets explicit params. The first is added with the horizontal
        // LinearLayout's default wrap-content params.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = gap;
        addView(moreButton, params);
    }

    /** The "Scan" button's action: the capture screen takes a picture to read text from. */
    public void setOnStartListener(OnClickListener listener) {
        startButton.setOnClickListener(listener);
    }
}
