/*
 * A find-in-page search bar: a background view, a single-line text input and four buttons (left,
 * voice, clear and down) that it sizes and places itself. The constructor creates every child,
 * reads the padding and button widths, and hands listener objects a reference to this bar; the
 * static accessors at the end return its private parts. onMeasure gives each child an exact size,
 * and onLayout puts the left button at the left edge and the voice, clear and down buttons in a
 * row at the right. submitSearch passes the typed text to the BackKeyInterceptor set through
 * setPageSearcher and returns its result, so the searcher must be set before a search runs on
 * non-empty text.
 */
package com.baidu.browser.explorer.pagesearch;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.baidu.browser.core.ui.BdFrameLayoutView;
import com.baidu.browser.framework.ui.BdOperatorButton;
import com.baidu.browser.framework.ui.BdShineButton;

import unnamed.BackKeyInterceptor;
import unnamed.NightModeManager;
import unnamed.SearchActionButtonListener;
import unnamed.SearchLeftButtonListener;
import unnamed.SearchRightButtonListener;
import unnamed.SearchTextWatcher2;
import unnamed.SearchVoiceClickListener;

public class BdPageSearchBar extends BdFrameLayoutView implements View.OnFocusChangeListener, View.OnLongClickListener, View.OnTouchListener{
    private int buttonWidth = 0;
    /**
     * Despite its name, this is the width of the left button lbt and the input's left offset; the
     * clear button cbt uses buttonWidth.
     */
    private int clearButtonWidth = 0;
    /**
     * Horizontal inset applied to the background and to every button.
     */
    private int paddingH = 0;
    /**
     * Vertical inset; every child except the input gets height minus twice this value.
     */
    private int paddingV = 0;
    private EditText searchInput;
    private View back;
    private BdShineButton vbt; // voice button
    private BdOperatorButton lbt; //left button
    private BdOperatorButton cbt; //clear button
    private BdOperatorButton dbt; // down button
    /**
     * Receives the query in submitSearch; null until setPageSearcher is called.
     */
    private BackKeyInterceptor pageSearcher;
    private int iconSize = 0;
    
    public BdPageSearchBar(Context context) {
        this(context, null, 0);
    }
    
    public BdPageSearchBar(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public BdPageSearchBar(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        paddingV = (int)(context.getResources().getDimension(2131361905));
        paddingH = (int)(context.getResources().getDimension(2131361906));
        iconSize = (int)(context.getResources().getDimension(2131361904));
        
        back = new View(context);
        back.setBackgroundResource(2130838284);
        this.addView(back);
        
        // Inflated with a null parent, so no parent layout params apply; the cast needs the
        // layout's root view to be an EditText.
        searchInput = (EditText) LayoutInflater.from(context).inflate(2130903046, null);
        searchInput.setSingleLine(true);
        searchInput.setTextSize(16);
        // 0xffffff has a zero alpha byte, so the input's own background is fully transparent and
        // the back view shows through.
        searchInput.setBackgroundColor(0xffffff);
        searchInput.setOnFocusChangeListener(this);
        // IME_ACTION_GO gives the keyboard a Go action key, and IME_FLAG_NO_EXTRACT_UI stops the
        // full-screen extract editor from appearing, for example in landscape.
        searchInput.setImeOptions(EditorInfo.IME_ACTION_GO | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        this.addView(searchInput); // add input
        // 左侧按钮
        lbt = new BdOperatorButton(context);
        lbt.setVisibility(View.VISIBLE);
        lbt.setClickable(true);
        lbt.setStateResource(0, 2130838446);
        lbt.setActionResource(0, 2130838447);
        lbt.setEventListener(new SearchLeftButtonListener(this));
        this.addView(lbt);
        
        // add voice button
        vbt = new BdShineButton(context);
        vbt.setNormalResource(2130837569);
        vbt.setPressResource(2130837571);
        vbt.setVisibility(View.INVISIBLE);
        this.addView(vbt);

        // add clear button
        cbt = new BdOperatorButton(context);
        cbt.setStateResource(0, 2130838027);
        cbt.setActionResource(0, 2130838028);
        cbt.setVisibility(View.VISIBLE);
        cbt.setClickable(false);
        cbt.setEventListener(new SearchActionButtonListener(this));
        this.addView(cbt);
        
        // add down button
        dbt = new BdOperatorButton(context);
        dbt.setStateResource(0, 2130838025);
        dbt.setActionResource(0, 2130838026);
        dbt.setVisibility(View.VISIBLE);
        dbt.setClickable(false);
        dbt.setEventListener(new SearchRightButtonListener(this));
        this.addView(dbt);
        
        buttonWidth = (int)(context.getResources().getDimension(2131361903));
        clearButtonWidth= (int)(context.getResources().getDimension(2131361902));
        searchInput.addTextChangedListener(new SearchTextWatcher2(this));
        vbt.setOnClickListener(new SearchVoiceClickListener(this));
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only focus changes on the text input are handled. On gaining focus, any existing query
        // is selected so that typing replaces it, and the soft keyboard is toggled; on losing
        // focus, the keyboard is hidden using the input's window token.
        if (v.equals(searchInput)) {
            if (hasFocus) {
                if (searchInput.getText().length() != 0) {
                    searchInput.selectAll();
                }
                InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
            }
        }
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Uses the sizes from onMeasure rather than the left/right arguments. Example with width
        // 480, paddingH 10, buttonWidth 50 and clearButtonWidth 60: lbt spans 10..70, vbt
        // 320..370, cbt 370..420 and dbt 420..470.
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        back.layout(paddingH , paddingV, 
                width - paddingH , height - paddingV);
        lbt.layout(paddingH , paddingV, 
                paddingH + clearButtonWidth, height - paddingV);
        // The input runs from clearButtonWidth to width minus three button widths, and down to the
        // full height rather than height - paddingV.
        searchInput.layout(clearButtonWidth, paddingV, width - buttonWidth * 3, height);
        
        vbt.layout(width-paddingH-buttonWidth*3 , paddingV,
                width- paddingH-buttonWidth*2 , height - paddingV);
        cbt.layout(width-paddingH-buttonWidth*2 , paddingV,
                width- paddingH-buttonWidth, height - paddingV);
        dbt.layout(width-paddingH-buttonWidth, paddingV, 
                width- paddingH, height - paddingV);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The bar takes the size its parent offers whatever the spec mode, and every child is then
        // measured with an EXACTLY spec.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        
        int w1 = width-paddingH*2;
        int h1 = height - paddingV*2;
        back.measure(MeasureSpec.makeMeasureSpec(w1, MeasureSpec.EXACTLY), 
                MeasureSpec.makeMeasureSpec(h1, MeasureSpec.EXACTLY));
        // The input width leaves room for the left button, three buttons and both horizontal
        // insets; for example 480 - 60 - 150 - 20 = 250.
        searchInput.measure(MeasureSpec.makeMeasureSpec(
                width - clearButtonWidth - buttonWidth * 3 - paddingH * 2, MeasureSpec.EXACTLY), 
                MeasureSpec.makeMeasureSpec(height - paddingV * 2, MeasureSpec.EXACTLY));
        vbt.measure(MeasureSpec.makeMeasureSpec(buttonWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h1, MeasureSpec.EXACTLY));
        lbt.measure(MeasureSpec.makeMeasureSpec(clearButtonWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h1, MeasureSpec.EXACTLY));
        cbt.measure(MeasureSpec.makeMeasureSpec(buttonWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h1, MeasureSpec.EXACTLY));
        dbt.measure(MeasureSpec.makeMeasureSpec(buttonWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h1, MeasureSpec.EXACTLY));
        
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onLongClick(View v) {
        // Returns false, so the long click is not consumed.
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false, so the touch is not consumed and normal dispatch continues.
        return false;
    }
    
    public final BackKeyInterceptor getPageSearcher() {
        return pageSearcher;
    }
    
    public void setPageSearcher(BackKeyInterceptor searcher) {
        this.pageSearcher = searcher;
    }
    
    public final int submitSearch() {
        // The result stays -1 when the input is empty, and in that case the searcher is not
        // called.
        int searched = -1;
        if (searchInput.getText().length() != 0) {
            // The whole query is selected, so the next typing replaces it.
            searchInput.selectAll();
            searched = pageSearcher.findMatches(searchInput.getText().toString());
        } 

        NightModeManager.getInstance();
        NightModeManager.isTabletMode();
        // Resets the bar's background, the back view's background and the text colour, the same as
        // onPrepare.
        setBackgroundResource(2130838243);
        back.setBackgroundResource(2130838284);
        searchInput.setTextColor(Color.BLACK);
        // Clearing and then requesting focus fires onFocusChange twice: first hiding the keyboard,
        // then selecting the text and toggling the keyboard again.
        searchInput.clearFocus();
        searchInput.requestFocus();
        return searched;
    }
    
    @Override
    public final void onPrepare() {
        // Applies the same background and black text as the end of submitSearch.
        NightModeManager.getInstance();
        NightModeManager.isTabletMode();
        setBackgroundResource(2130838243);
        back.setBackgroundResource(2130838284);
        searchInput.setTextColor(Color.BLACK);
    }

	/**
	 * Reads the field directly, so it returns null until setPageSearcher has been called on that
	 * bar.
	 */
	public static BackKeyInterceptor pageSearcherOf(BdPageSearchBar arg) {
	    return arg.pageSearcher;
	}
	
	public static EditText editTextOf(BdPageSearchBar arg) {
	    return arg.searchInput;
	}
	
	public static BdShineButton voiceButtonOf(BdPageSearchBar arg) {
	    return arg.vbt;
	}
	
	/**
	 * Returns cbt, the clear button, which carries the SearchActionButtonListener.
	 */
	public static BdOperatorButton actionButtonOf(BdPageSearchBar arg) {
	    return arg.cbt;
	}

	/**
	 * Returns dbt, the down button, which carries the SearchRightButtonListener.
	 */
	public static BdOperatorButton rightButtonOf(BdPageSearchBar arg) {
	    return arg.dbt;
	}
}
