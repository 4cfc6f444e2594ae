/*
 * Builds a share editor screen with a toolbar on top, a multi-line text box in the middle, a
 * footer item frame at the bottom and a full-size overlay menu that starts hidden. setDialog loads
 * the text, an optional image thumbnail and the character limit from a ShareDialog, and each edit
 * refreshes a remaining-character counter in the footer. shareTo selects service code 3, 4 or 5,
 * installs a listener adapter wrapping this view, and either restores a saved session or starts an
 * authorization flow. submit later copies the text into the dialog and calls the matching share
 * method, but only while pendingSend is set. setDialog must run before submit or the button
 * handlers, since both use shareDialog.
 */
package com.baidu.browser.share;

import com.baidu.browserhd.inter.R;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.baidu.browser.core.ui.BdAbsButton;
import com.baidu.browser.core.ui.BdFrameLayout;

import unnamed.AuthWebDialog;
import unnamed.ButtonClickListener;
import unnamed.AuthStateAdapter;
import unnamed.EvernoteRequestTokenTask;
import unnamed.EvernoteShare;
import unnamed.FacebookAuthCallback;
import unnamed.FacebookDialogCancelListener;
import unnamed.FacebookLogin;
import unnamed.FacebookLoginAdapter;
import unnamed.NightModeManager;
import unnamed.ShareDialog;
import unnamed.ShareItemFrame;
import unnamed.ShareManager;
import unnamed.ShareMenuView;
import unnamed.ShareToolbar;
import unnamed.StatisticsManager;
import unnamed.ShareLayoutCallbackAdapter;
import unnamed.TwitterRequestTokenTask;
import unnamed.TwitterSession;
import unnamed.ToggleImageView;
import unnamed.UrlUtil;

public class BdShareEditLayout extends BdFrameLayout
	implements TextWatcher, ButtonClickListener {

	/**
	 * Every pixel size is scaled once by UrlUtil.zoomScale when the class loads; for example, a
	 * zoomScale of 1.5 gives toolbarHeight Math.round(64.5) = 65.
	 */
	private static final int toolbarHeight = Math.round(43f * UrlUtil.zoomScale);
	private static final int footerHeight = Math.round(60f * UrlUtil.zoomScale);	
	private static final int editMargin = Math.round(15f * UrlUtil.zoomScale);
	private static final int editPadding = Math.round(14f * UrlUtil.zoomScale);
	private static final int verticalSpacing = Math.round(4f * UrlUtil.zoomScale);
	private static final int innerPadding = Math.round(2f * UrlUtil.zoomScale);
	
	private static final int buttonSize = Math.round(36f * UrlUtil.zoomScale);
	private static final int counterTextSize = Math.round(18f * UrlUtil.zoomScale);	
	private static final int popupWidth = Math.round(138f * UrlUtil.zoomScale);
	private static final int popupHeight = Math.round(170f * UrlUtil.zoomScale);
	private static final int wideWidth = Math.round(120f * UrlUtil.zoomScale);
	private static final int bottomSpacing = Math.round(36f * UrlUtil.zoomScale);
	private static final int smallMargin = Math.round(14f * UrlUtil.zoomScale);
	private static final int divider = Math.round(3f * UrlUtil.zoomScale);
	private static final int titleHeight = Math.round(59f * UrlUtil.zoomScale);
	private static final int rowHeight = Math.round(24f * UrlUtil.zoomScale);

	private ShareDialog shareDialog;
	private ShareToolbar topBar;
	private ShareItemFrame bottomBar;
	private EditText editText;
	private ShareMenuView overlay;
	/**
	 * The character limit stays 140 until setDialog replaces it with shareDialog.getMode().
	 */
	private int maxLength = 140;
	/**
	 * Service code used by shareTo and submit; 3, 4 and 5 are the only values handled, and the
	 * default of 3 selects the first branch.
	 */
	private int currentSocial = 3;
	private boolean sharing = false;
	private String inputText;
	/**
	 * Set only by setCurrSocial(7) and cleared at the start of shareTo; submit does nothing while
	 * it is false.
	 */
	private boolean pendingSend;
	
	
	public BdShareEditLayout(Context context) {
		super(context);

		// init share relative views
		topBar = new ShareToolbar(this, context);
		addView(topBar);
		
		editText = new EditText(context);
		editText.setGravity(Gravity.TOP);
		editText.setRawInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		editText.addTextChangedListener(this);
		addView(editText);
		
		bottomBar = new ShareItemFrame(this, context);
		addView(bottomBar);
		
		overlay = new ShareMenuView(this, context);
		overlay.setVisibility(View.INVISIBLE);
		addView(overlay);
		
		NightModeManager.getInstance();
		NightModeManager.isTabletMode();
		setBackgroundColor(getResources().getColor(2131296273));
		editText.setBackgroundResource(R.drawable.share_edit_text_bg);
		editText.setTextColor(0xff000000);
	}

	/**
	 * pendingSend is cleared before setCurrSocial runs, so only an id of 7 leaves it true; that id
	 * keeps the previous currentSocial, and the switch then reruns the previous service's login
	 * path. Any code other than 3, 4 or 5 in currentSocial skips the switch, but sharing is still
	 * set.
	 */
	public static void shareTo(BdShareEditLayout view, int id) {
		view.pendingSend = false;
		view.setCurrSocial(id);
		view.sharing = true;
		Context ctx = ShareManager.getInstance().context;
		switch (view.currentSocial) {
		case 3:
			FacebookLogin instanceFB = FacebookLogin.getInstance();
			instanceFB.listener = new FacebookLoginAdapter(view);
			// A restored session notifies success right away; otherwise a web authorization dialog
			// opens with a progress dialog over it, and cancelling that progress dialog is handled
			// by FacebookDialogCancelListener.
			boolean logined = instanceFB.restoreSession(ctx);
			if (!logined) {
				// no saved session: open the OAuth dialog with a progress indicator
				instanceFB.authDialog = new AuthWebDialog(instanceFB.context,
						"https://m.facebook.com/dialog/oauth?display=touch&client_id=YOUR_FACEBOOK_APP_ID&scope=publish_stream%2Cuser_photos&type=user_agent&redirect_uri=fbconnect%3A%2F%2Fsuccess",
						"fbconnect://success", "fbconnect://cancel", new FacebookAuthCallback(instanceFB));
				instanceFB.authDialog.show();
				instanceFB.progressDialog = new ProgressDialog(instanceFB.context);
				instanceFB.progressDialog.setMessage(instanceFB.context.getString(2131427629));
				instanceFB.progressDialog.setOnCancelListener(new FacebookDialogCancelListener(instanceFB));
				instanceFB.progressDialog.show();
			} else
				instanceFB.notifySuccess();
			break;
		case 4:
			final TwitterSession sessionTW = TwitterSession.getInstance();
			sessionTW.listener = new ShareLayoutCallbackAdapter(view);
			// With no saved session, the stale request token is dropped and the session reset
			// before a new token is fetched asynchronously.
			if (!sessionTW.restoreSession(ctx)) {
				sessionTW.requestToken = null;
				sessionTW.reset();
				new TwitterRequestTokenTask(sessionTW).execute();
			} else {
				sessionTW.notifySuccess();
			}
			break;
		case 5:
			EvernoteShare instanceEN = EvernoteShare.getInstance();
			instanceEN.listener = new AuthStateAdapter(view);
			// Same flow as the Twitter branch, but without a reset call before the asynchronous
			// token request.
			if (!instanceEN.restoreSession(ctx)) {
				instanceEN.requestToken = null;
				new EvernoteRequestTokenTask(instanceEN).execute();
			} else {
				instanceEN.notifyListener();
			}
			break;
		}
	}

	/**
	 * Clears the sharing flag and always returns false.
	 */
	public static boolean resetSharing(BdShareEditLayout view) {
		view.sharing = false;
		return false;
	}

	public static void submit(BdShareEditLayout view) {
		if (view.pendingSend) {
			view.shareDialog.setText(view.editText.getText().toString());
			// An unchecked footer toggle removes the image URL from the dialog and marks the image
			// as skipped in ShareManager.
			if (!view.bottomBar.toggle.isChecked()) {
				view.shareDialog.clearUrl();
				ShareManager.getInstance().imageSkipped = true;
			}
			switch (view.currentSocial) {
			case 3:
				view.shareDialog.shareViaService();
				break;
			case 4:
				view.shareDialog.shareViaTwitter();
				break;
			case 5:
				view.shareDialog.shareViaEvernote();
				break;
			}
			// The dialog is dismissed even when currentSocial matched no case and nothing was
			// shared; pendingSend is not cleared here.
			view.shareDialog.dismiss();
		}
	}

	public static int getButtonSize() {
		return buttonSize;
	}

	public static void hideOverlay(BdShareEditLayout view) {
		view.overlay.setVisibility(View.INVISIBLE);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// h is the toolbar's bottom edge; the text box sits verticalSpacing below it, inset by
		// editPadding, and uses the size set in onMeasure, so layout depends on measure having
		// run.
		int h = top + toolbarHeight;
		topBar.layout(left, top, right, h);
		getHeight();
		
		editText.layout(editPadding, h + verticalSpacing,
				editPadding + editText.getMeasuredWidth(), h
						+ verticalSpacing + editText.getMeasuredHeight());
		// The footer is pinned to the bottom edge, and the overlay covers the whole area so it can
		// sit over everything when shown.
		bottomBar.layout(left, bottom - footerHeight, right, bottom);
		overlay.layout(left, top, right, bottom);
	}

	public static int getEditPadding() {
		return editPadding;
	}

	@Override
	protected void onMeasure(int wSpec, int hSpec) {
		int width = MeasureSpec.getSize(wSpec);
		int height = MeasureSpec.getSize(hSpec);
		setMeasuredDimension(width, height);
		topBar.measure(MeasureSpec.makeMeasureSpec(width,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
				toolbarHeight, MeasureSpec.EXACTLY));
		bottomBar.measure(MeasureSpec.makeMeasureSpec(width,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
				footerHeight, MeasureSpec.EXACTLY));
		
		// The text box height is the total height minus the toolbar, the footer and three vertical
		// spacings; for example, 800 - 12 - 43 - 60 = 685. Its width loses editPadding on both
		// sides, so 600 becomes 572 with a padding of 14.
		int h = height - (3*verticalSpacing) - toolbarHeight - footerHeight;
		editText.measure(MeasureSpec.makeMeasureSpec(width - editPadding * 2,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h,
				MeasureSpec.EXACTLY));
		
		// The 4dp inner padding is applied again on every measure pass.
		int pad = UrlUtil.dipToPx(4.0f);
		editText.setPadding(pad, pad, pad, pad);
		overlay.measure(MeasureSpec.makeMeasureSpec(width,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height,
				MeasureSpec.EXACTLY));
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads the whole current text rather than the changed span, so the counter always
		// reflects the full length.
		inputText = editText.getText().toString();
		// The value can go negative; with a limit of 140 and 150 characters, the footer shows -10.
		int num = maxLength - inputText.length();
		bottomBar.rightLabel.setText(String.valueOf(num));
	}

	@Override
	public final void onButtonClick(BdAbsButton button) {
		// Button ids: 1 closes the dialog, 2 shows the overlay and records a statistic, and 6 asks
		// ShareManager for its share dialog with the toggle state before closing this one; other
		// ids are ignored.
		switch (button.getId()) {
		case 1:
			// for exit.
			shareDialog.dismiss();
			break;
		case 2:	// show the overlay
			StatisticsManager.getInstance().sendStatistics("150101", new String[]{});
			overlay.setVisibility(View.VISIBLE);
			break;
		case 6:
			// for send
			ShareManager.getInstance().showShareDialog(
					ToggleImageView.checkedOf(bottomBar.toggle));
			shareDialog.dismiss();
			StatisticsManager.getInstance().sendStatistics("150102", new String[]{});
			break;
		}
	}

	@Override
	public final void onButtonRelease(BdAbsButton button) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/**
	 * Codes 3, 4 and 5 swap the toolbar icon and store the code, 7 only arms pendingSend, and
	 * other values change nothing.
	 */
	public void setCurrSocial(int rel) {
		switch (rel) {
		case 3:
			topBar.setFirstIcon(R.drawable.share_icon_facebook);
			currentSocial = 3;
			break;
		case 4:
			topBar.setFirstIcon(R.drawable.share_icon_twitter);
			currentSocial = 4;
			break;
		case 5:
			topBar.setFirstIcon(R.drawable.share_icon_evernote);
			currentSocial = 5;
			break;
		case 7:
			pendingSend = true;
			break;
		}
	}

	public static int getBottomSpacing() {
		return bottomSpacing;
	}

	public static int getPopupHeight() {
		return popupHeight;
	}

	public static int getPopupWidth() {
		return popupWidth;
	}

	public static int getSmallMargin() {
		return smallMargin;
	}

	public static int getToolbarHeight() {
		return toolbarHeight;
	}

	public static int getWideWidth() {
		return wideWidth;
	}

	public static int getCounterTextSize() {
		return counterTextSize;
	}

	public static int getInnerPadding() {
		return innerPadding;
	}

	/**
	 * shareDialog is stored first because the counter, submit and the button handlers all read it
	 * later.
	 */
	public void setDialog(ShareDialog dialog) {
		shareDialog = dialog;
		editText.setText(shareDialog.getText());
		String path = shareDialog.getUrl();
		if (path != null && path.length() > 0) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// An inSampleSize of 10 decodes a much smaller thumbnail instead of the full image.
			opts.inSampleSize = 10;
			// decodeFile returns null for an unreadable file, which leaves the icon without an
			// image.
			Bitmap imageBitmap = BitmapFactory.decodeFile(path, opts);
			bottomBar.icon.setImageBitmap(imageBitmap);
			int type = ShareManager.getInstance().shareType;
			// Share types 1 and 2 hide only the left label; other types keep it visible.
			switch (type) {
			case 2:
			case 1:
				bottomBar.leftLabel.setVisibility(View.INVISIBLE);
				break;
			}
		} else {
			// With no image path, the thumbnail, the image toggle and the left label are all
			// hidden.
			bottomBar.icon.setVisibility(View.INVISIBLE);
			bottomBar.toggle.setVisibility(View.INVISIBLE);
			bottomBar.leftLabel.setVisibility(View.INVISIBLE);
		}
		maxLength = shareDialog.getMode();
	}

	public static int getDivider() {
		return divider;
	}

	public static int getTitleHeight() {
		return titleHeight;
	}

	public static int getRowHeight() {
		return rowHeight;
	}

	public static int getEditMargin() {
		return editMargin;
	}

}
