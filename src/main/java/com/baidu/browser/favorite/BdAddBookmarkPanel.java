/*
 * A panel that draws a page's icon, title and URL directly on its canvas, with two buttons below:
 * one passes the bookmark to the top-view listener, the other adds it to the home page.
 * setBookmark must run before drawing shows anything and before any click, since both click paths
 * read the bookmark. The panel starts GONE and themes its buttons at construction, and again
 * whenever the event centre delivers event type 1100.
 */
package com.baidu.browser.favorite;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baidu.browser.inter.BrowserActivity;

import unnamed.BitmapLoader;
import unnamed.BookmarkActionListener;
import unnamed.BookmarkCallback;
import unnamed.BookmarkManager;
import unnamed.EventCenter;
import unnamed.EventListener;
import unnamed.GlobalConfig;
import unnamed.HomePageManager;
import unnamed.ListItem;
import unnamed.NightModeManager;
import unnamed.StatisticsManager;

public class BdAddBookmarkPanel extends LinearLayout implements View.OnClickListener, EventListener{
    /**
     * Receives the bookmark when the favorite button is clicked.
     */
    private BookmarkActionListener topView;
    private BookmarkCallback callback;
    
    private Paint titlePaint, urlPaint;
    
    /**
     * Scaled by GlobalConfig.zoomScale; at a scale of 1.5 this gives 30 px of padding and a 4 px
     * gap (4.5 truncated).
     */
    private int padding = (int) (20 * GlobalConfig.zoomScale);
    private int gap = (int) (3 * GlobalConfig.zoomScale);
    private FrameLayout container;
    private Button favoriteButton;
    private Button confirmButton;
    /**
     * Null until setBookmark; while null, onDraw draws no bookmark content.
     */
    private ListItem bookmark;
    
    public BdAddBookmarkPanel(Context context) {
        this(context, null);
    }
    
    public BdAddBookmarkPanel(Context context, AttributeSet attr) {
        super(context, attr);
        // A LinearLayout skips onDraw by default, so this is needed for the bookmark drawing to
        // appear.
        setWillNotDraw(false);
        setOrientation(LinearLayout.VERTICAL);
        int height;
        height = (int) getResources().getDimension(2131361864);
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
        container = new FrameLayout(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The container's top margin uses the same dimension that onDraw uses as its text-area
        // height, so the buttons sit below the drawn title and URL.
        params.setMargins(0, (int) getResources().getDimension(2131361861), 0, 0);
        container.setLayoutParams(params);
        addView(container);
        // button area
        LinearLayout buttonArea = new LinearLayout(getContext());
        buttonArea.setOrientation(LinearLayout.HORIZONTAL);
        buttonArea.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        buttonArea.setLayoutParams(layoutParams);
        container.addView(buttonArea);
        // Favorite button
        int buttonWidth = (int) getResources().getDimension(2131361804);
        int buttonHeight = (int) getResources().getDimension(2131361803);
        // One params instance is shared by both buttons, giving them the same size.
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
        favoriteButton = new Button(getContext());
        favoriteButton.setGravity(Gravity.CENTER);
        favoriteButton.setOnClickListener(this);
        favoriteButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        favoriteButton.setText(2131427476);
        buttonArea.addView(favoriteButton, buttonLayoutParams);
        // bar between favorite and confirm button
        buttonArea.addView(new View(getContext()), new LinearLayout.LayoutParams(gap, buttonHeight));
        // Confirm button
        confirmButton = new Button(getContext());
        confirmButton.setOnClickListener(this);
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        confirmButton.setText(2131427411);
        buttonArea.addView(confirmButton, buttonLayoutParams);
        
        titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setTextSize(getResources().getDimension(2131361862));
        
        urlPaint = new Paint();
        urlPaint.setAntiAlias(true);
        urlPaint.setTextSize(getResources().getDimension(2131361863));
        // Hidden until a caller makes it visible.
        setVisibility(View.GONE);
        refreshTheme();
        // onEventRecieved answers event type 1100 by re-theming the buttons.
        EventCenter.getInstance().addListener(this, 1100);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bookmark != null) {
        	NightModeManager.getInstance();
        	NightModeManager.isTabletMode();
            // Colours are read on every draw, so resource changes apply on the next invalidate.
            canvas.drawColor(getResources().getColor(2131296407));
            titlePaint.setColor(getResources().getColor(2131296259));
            urlPaint.setColor(getResources().getColor(2131296261));
            int height = (int) getResources().getDimension(2131361861);
            // The icon is drawn at x = padding and y = 0.2 * height; x then moves past it. For
            // example, padding 30 and a 48 px icon give x = 30 + 48 + 10 = 88.
            float x = padding;
            if (bookmark.getIcon() != null) {
                canvas.drawBitmap(bookmark.getIcon(), x, height * 0.2f, null);
                x += bookmark.getIcon().getWidth() + padding / 3.0f;
            }
            String text = bookmark.getTitle();
            if (text != null) {
                TextPaint textPaint = new TextPaint(titlePaint);
                // Each line is ellipsised at the end to fit width - padding - x; with a width of
                // 480 and x of 88, that leaves 362 px.
                text = TextUtils.ellipsize(text, textPaint, getWidth() - padding - x, TextUtils.TruncateAt.END).toString();
                // The title baseline is at 0.45 of the text-area height and the URL baseline at
                // 0.8.
                canvas.drawText(text, x, height * 0.45f, titlePaint);
            }
            text = bookmark.getSubtitle();
            if (text != null) {
                TextPaint textPaint = new TextPaint(urlPaint);
                text = TextUtils.ellipsize(text, textPaint, getWidth() - padding - x, TextUtils.TruncateAt.END).toString();
                canvas.drawText(text, x, height * 0.8f, urlPaint);
            }
        }
        
        // The base drawing runs after the bookmark content.
        super.onDraw(canvas);
        
    }
    
    private void refreshTheme(){
        NightModeManager.getInstance();
        Resources resources = getResources();
        // Either branch gives both buttons the same background, text colour list and zero padding.
        if(NightModeManager.isTabletMode()){
            ColorStateList color1 = resources.getColorStateList(2131296566);
            this.favoriteButton.setBackgroundResource(2130837580);
            confirmButton.setBackgroundResource(2130837580);
            this.favoriteButton.setTextColor(color1);
            confirmButton.setTextColor(color1);
            this.favoriteButton.setPadding(0, 0, 0, 0);
            confirmButton.setPadding(0, 0, 0, 0);
        } else {
            ColorStateList color1 = resources.getColorStateList(2131296566);
            this.favoriteButton.setBackgroundResource(2130837580);
            confirmButton.setBackgroundResource(2130837580);
            this.favoriteButton.setTextColor(color1);
            confirmButton.setTextColor(color1);
            this.favoriteButton.setPadding(0, 0, 0, 0);
            confirmButton.setPadding(0, 0, 0, 0);
        }
    }
    
    public void setBookmark(String title, String url){
        bookmark = new ListItem();
        // Both arguments must be non-null because trim dereferences them. The icon bitmap is
        // loaded again on every call.
        bookmark.setTitle(title.trim());
        bookmark.setSubtitle(url.trim());
        bookmark.setIcon(BitmapLoader.loadBitmap(getContext().getResources(), 2130837708));
        // Schedules onDraw so the new bookmark appears.
        invalidate();
    }
    
    public void setCallback(BookmarkCallback callback) {
        this.callback = callback;
    }
    
    public void setTopView(BookmarkActionListener topView){
        this.topView = topView;
    }
    
    @Override
    public void onClick(View view){
        if (view.equals(favoriteButton)) {
            // Any exception is swallowed; if topView or bookmark is null, the button state stays
            // unchanged.
            try {
                topView.onAddLinkToCurrent(bookmark);
                if (callback != null) {
                    
                }
                // The button is disabled once the bookmark manager reports the URL.
                favoriteButton.setEnabled(!BookmarkManager.getInstance().hasUrl(bookmark.getSubtitle()));
            } catch (Exception e) {
            }
        } else if (view.equals(confirmButton)){
            
            // This path is outside the try block, so a null bookmark throws here.
            StatisticsManager.getInstance().sendStatistics("070104", new String[] { bookmark.getSubtitle() });
            
            // An existing home-page entry only shows a message; otherwise the item is added and
            // the button is disabled once the URL is present.
            if (HomePageManager.getInstance().containsItem(bookmark.getSubtitle())) {
                BrowserActivity.runQtSafely(BrowserActivity.activeInstance.getString(2131427421));
            } else {
                String title = bookmark.getTitle();
                HomePageManager.getInstance().addItem(title, bookmark.getSubtitle(), null, 1);
                confirmButton.setEnabled(!HomePageManager.getInstance().containsItem(bookmark.getSubtitle()));
            }
            
            if (callback != null) {
                
            }
        }
    }
    
    @Override
    public void onEventRecieved(final int type) {
        // Event types other than 1100 are ignored.
        switch (type) {
            case 1100:
                refreshTheme();
                break;
            default:
                break;
        }
    }
    
}
