/*
 * Panel with a 1 px divider above a URL box and a title box, measured and placed by hand using gap
 * sizes from the addition view. Listeners keep the title in step with the URL until the user edits
 * the title, which the editing flag tracks. After each change they call updateOkButton, and an
 * editor action in either box submits the addition view.
 */
package unnamed;

import android.content.Context;
import android.text.InputType;
import android.view.View;

import com.baidu.browser.core.ui.BdEditbox;
import com.baidu.browser.core.ui.BdFrameLayout;
import com.baidu.browser.homepage.urlexplorer.BdHomeAdditionView;

public final class UrlEditPanel extends BdFrameLayout {
	/**
	 * Set by TitleTextChangeListener; while true, UrlTextChangeListener leaves the title box
	 * untouched.
	 */
	public boolean editing = false;
	public BdEditbox urlBox;
	public BdEditbox titleBox;
	private View divider;
	final BdHomeAdditionView homeView;
	
	public UrlEditPanel(final BdHomeAdditionView homeView, Context context) {
		super(context, null, 0);
		this.homeView = homeView;
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		this.divider = new View(context);
		this.divider.setBackgroundColor(this.getResources().getColor(2131296269));
		this.addView(this.divider);
		this.urlBox = new BdEditbox(context);
		this.urlBox.setEnableIcon(false);
		this.urlBox.setSingleLine(true);
		this.urlBox.setBackgroundResource(2130837509);
		// Text input with the URI variation, so the keyboard offers a layout suited to typing
		// addresses.
		this.urlBox.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
		this.urlBox.setEditTextImeOptions(268435462);
		this.urlBox.setTextColor(this.getResources().getColor(2131296484));
		this.urlBox.setTextSize(0, this.getResources().getDimension(2131361956));
		this.urlBox.setHint("http://");
		this.urlBox.setEventListener(new UrlTextChangeListener(this, homeView));
		this.urlBox.getEditText().setOnEditorActionListener(new UrlEditorActionListener(this, homeView));
		this.addView(this.urlBox);
		this.titleBox = new BdEditbox(context);
		this.titleBox.setEnableIcon(false);
		this.titleBox.setSingleLine(true);
		this.titleBox.setBackgroundResource(2130837509);
		this.titleBox.setEditTextImeOptions(268435462);
		this.titleBox.setHint(2131427337);
		this.titleBox.setTextColor(this.getResources().getColor(2131296484));
		this.titleBox.setTextSize(0, this.getResources().getDimension(2131361956));
		this.titleBox.setEventListener(new TitleTextChangeListener(this, homeView));
		this.titleBox.getEditText().setOnEditorActionListener(new TitleEditorActionListener(this, homeView));
		this.addView(this.titleBox);
		NightModeManager.getInstance();
		NightModeManager.isTabletMode();
		this.urlBox.getEditText().setBackgroundResource(2130838284);
		this.urlBox.getEditText().setTextColor(-16777216);
		this.urlBox.getEditText().setHintTextColor(-5000269);
		this.titleBox.getEditText().setBackgroundResource(2130838284);
		this.titleBox.getEditText().setTextColor(-16777216);
		this.titleBox.getEditText().setHintTextColor(-5000269);
	}
	
	/**
	 * Enables OK only when the URL box has text containing at least one '.' (char 46) and the
	 * title box is non-empty. For example, URL "abc" stays disabled with any title, while "a.b"
	 * with title "x" enables it.
	 */
	public final void updateOkButton() {
		if (this.urlBox.getText() != null && this.urlBox.getText().length() != 0
				&& this.urlBox.getText().indexOf(46) != -1 && this.titleBox.getText() != null
				&& this.titleBox.getText().length() != 0) {
			this.homeView.setOkBtnEnable(true);
		} else {
			this.homeView.setOkBtnEnable(false);
		}
	}
	
	@Override
	protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int width = this.getWidth();
		this.divider.layout(0, 1, right - left, 2);
		// both edit boxes are stacked vertically, each preceded by the margin
		int urlTop = BdHomeAdditionView.getHeaderGap(this.homeView);
		int urlBottom = BdHomeAdditionView.getTopGap(this.homeView) + urlTop;
		this.urlBox.layout(BdHomeAdditionView.getHeaderGap(this.homeView), urlTop,
				width - BdHomeAdditionView.getHeaderGap(this.homeView), urlBottom);
		int titleTop = BdHomeAdditionView.getHeaderGap(this.homeView) + urlBottom;
		int titleBottom = BdHomeAdditionView.getTopGap(this.homeView) + titleTop;
		this.titleBox.layout(BdHomeAdditionView.getHeaderGap(this.homeView), titleTop,
				width - BdHomeAdditionView.getHeaderGap(this.homeView), titleBottom);
	}
	
	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
		this.divider.measure(MeasureSpec.makeMeasureSpec(sizeWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(1, MeasureSpec.EXACTLY));
		this.urlBox.measure(MeasureSpec.makeMeasureSpec(sizeWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(BdHomeAdditionView.getTopGap(this.homeView), MeasureSpec.EXACTLY));
		this.titleBox.measure(MeasureSpec.makeMeasureSpec(sizeWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(BdHomeAdditionView.getTopGap(this.homeView), MeasureSpec.EXACTLY));
		this.setMeasuredDimension(sizeWidth, sizeHeight);
	}
}
