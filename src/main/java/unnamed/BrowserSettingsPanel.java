/*
 * Builds the browser settings screen from a layout, fills each row from SharedPreferences, and
 * sends every row and toggle click through one onClick switch. Each list-style setting keeps two
 * strings: the committed value and the last picked one, which the constructor sets from the same
 * pref. The picker listeners, given this panel, update the picked value and the summary text, and
 * write the pref only when the pick differs from the committed value. On/off rows go through
 * private toggle methods that flip a BdToggleButton and write its boolean pref at once. When
 * WebEngineState.isZeusEngineActive() returns false, several rows are disabled.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.browser.framework.ui.BdToggleButton;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.settings.BrowserPreferenceActivity;

/**
 * One instance is the click listener for every row and toggle it registers in the constructor, and
 * the clicked view's id decides the action.
 */
public final class BrowserSettingsPanel implements View.OnClickListener {

    /**
     * Public so the owner can show it. It is inflated with a null parent, so inflate applies no
     * layout params from the root XML element.
     */
    public View root;

    /**
     * Built from the application context, so inflated views get the application's theme rather
     * than the activity's.
     */
    private LayoutInflater inflater = LayoutInflater.from(BdApplication.getContext());

    /**
     * The country path and the non-engine clear-data path finish this activity, and the picker
     * listeners read strings and prefs through it.
     */
    BrowserPreferenceActivity activity;
    private BrowserSettings settingsManager;
    /**
     * Default SharedPreferences of the activity. The picker listeners in this package write
     * through it with PrefUtils.
     */
    SharedPreferences prefs;

    /**
     * countryCode stays at the value loaded in the constructor. CountryPickerListener compares
     * each pick against it to decide whether to restart.
     */
    String countryCode;
    String selectedCountryCode;
    private TextView countryText;
    private ImageView countryFlag;

    /**
     * Committed and picked text size, digit strings starting at "1". The dialog preselects the
     * value minus one, and TextSizePickerListener also copies the number into
     * GlobalConfig.retryLimit.
     */
    String textSize;
    String selectedTextSize;
    TextView textSizeText;

    /**
     * UserAgentPickerListener pushes a user-agent string to the browser controller only when the
     * pick differs from userAgentMode.
     */
    String userAgentMode;
    String selectedUserAgentMode;
    TextView userAgentText;

    String pageShrink;
    String selectedPageShrink;
    TextView pageShrinkText;

    /**
     * Committed and picked volume mode. Picks "2" and "3" trigger a warning in
     * VolumeModePickerListener.
     */
    String volumeMode;
    String selectedVolumeMode;
    TextView volumeModeText;

    String autoFlash;
    String selectedAutoFlash;
    TextView autoFlashText;

    /**
     * The initial value is read from "video_play", but VideoPlayPickerListener applies changes
     * through BrowserSettings.setVideoPlay rather than a pref write.
     */
    String videoPlay;
    String selectedVideoPlay;
    TextView videoPlayText;

    private TextView clearDataText;

    /**
     * Each toggle mirrors one boolean pref read in the constructor. The row around it toggles the
     * same setting through the same method.
     */
    private BdToggleButton fullScreenToggle;
    private BdToggleButton jsToggle;
    private BdToggleButton trackScaleToggle;
    private BdToggleButton underlineToggle;
    private BdToggleButton fullScreenVideoToggle;

    /**
     * Reads every setting before inflating, so each summary and toggle starts from the stored
     * value. A missing pref falls back to the literal default given here, for example "2" for text
     * size and "gb" for country.
     */
    public BrowserSettingsPanel(BrowserPreferenceActivity activity) {
        this.activity = activity;
        settingsManager = BrowserSettings.getInstance();
        prefs = PreferenceManager.getDefaultSharedPreferences(this.activity);

        // The "gb" default also picks the UK flag below when nothing is stored.
        countryCode = prefs.getString("navi_country_code", "gb");
        selectedCountryCode = countryCode;

        textSize = prefs.getString("webview_textsize", "2");
        selectedTextSize = textSize;

        // Parses the stored text size into GlobalConfig.retryLimit, so the default "2" gives 2. A
        // non-numeric stored string leaves the field unchanged after the stack trace is printed.
        try {
            GlobalConfig.retryLimit = Integer.valueOf(textSize);
        } catch (NumberFormatException e1) {
            e1.printStackTrace();
        }

        userAgentMode = prefs.getString("webkit_ua", "1");
        selectedUserAgentMode = userAgentMode;

        pageShrink = prefs.getString("page_shrink", "1");
        selectedPageShrink = pageShrink;

        volumeMode = prefs.getString("volume_mode", "1");
        selectedVolumeMode = volumeMode;

        autoFlash = prefs.getString("auto_flash_switch", "2");
        selectedAutoFlash = autoFlash;

        videoPlay = prefs.getString("video_play", "2");
        selectedVideoPlay = videoPlay;

        // Every findViewById below expects its id in this layout. A missing id returns null and
        // fails at the first call on it.
        root = inflater.inflate(R.layout.browser_preference_setting, null);

        root.findViewById(R.id.country_layout).setOnClickListener(this);
        countryText = (TextView) root.findViewById(R.id.select_country_summary);
        countryFlag = (ImageView) root.findViewById(R.id.country_img);
        // Finds the code's index in the code array and shows the label at that same index, so the
        // two resource arrays must stay parallel. A code not in the array gives -1 and leaves the
        // layout's summary text.
        int index = UrlUtil.indexOf(activity.getResources().getStringArray(R.array.navi_country_code_defaults), countryCode);
        if (index != -1) {
            countryText.setText(activity.getResources().getStringArray(R.array.navi_country_code_labels)[index]);
        }
        // Only these eight codes have a flag drawable. Any other code keeps the ImageView
        // background set by the layout.
        if (countryCode.equals("gb")) {
            countryFlag.setBackgroundResource(R.drawable.icon_country_uk);
        }
        else if (countryCode.equals("in")) {
            countryFlag.setBackgroundResource(R.drawable.icon_country_in);
        }
        else if (countryCode.equals("th")) {
            countryFlag.setBackgroundResource(R.drawable.icon_country_th);
        }
        else if (countryCode.equals("id")) {
            countryFlag.setBackgroundResource(R.drawable.icon_country_id);
        }
        else if (countryCode.equals("br")) {
            countryFlag.setBackgroundResource(R.drawable.icon_country_br);
        }
        else if (countryCode.equals("eg")) {
            countryFlag.setBackgroundResource(R.drawable.icon_country_eg);
        }
        else if (countryCode.equals("ru")) {
            countryFlag.setBackgroundResource(R.drawable.icon_country_ru);
        }
        else if (countryCode.equals("es")) {
            countryFlag.setBackgroundResource(R.drawable.icon_country_es);
        }

        root.findViewById(R.id.textsize_layout).setOnClickListener(this);
        textSizeText = (TextView) root.findViewById(R.id.textsize_summary);
        // Each setSummaryFromIndex call gets the same key and default as the read above, so the
        // summary and the field start from the same stored value.
        PrefUtils.setSummaryFromIndex(prefs, textSizeText, "webview_textsize", activity.getResources().getStringArray(R.array.webview_textsize_labels), "2");

        root.findViewById(R.id.user_agent_layout).setOnClickListener(this);
        userAgentText = (TextView) root.findViewById(R.id.user_agent_summary);
        PrefUtils.setSummaryFromIndex(prefs, userAgentText, "webkit_ua", activity.getResources().getStringArray(R.array.ua_labels), "1");

        root.findViewById(R.id.page_shrink_layout).setOnClickListener(this);
        pageShrinkText = (TextView) root.findViewById(R.id.page_shrink_summary);
        PrefUtils.setSummaryFromIndex(prefs, pageShrinkText, "page_shrink", activity.getResources().getStringArray(R.array.page_shrink_labels), "1");

        root.findViewById(R.id.volume_mode_layout).setOnClickListener(this);
        volumeModeText = (TextView) root.findViewById(R.id.volume_mode_summary);
        PrefUtils.setSummaryFromIndex(prefs, volumeModeText, "volume_mode", activity.getResources().getStringArray(R.array.volume_mode_labels), "1");

        root.findViewById(R.id.auto_flash_layout).setOnClickListener(this);
        autoFlashText = (TextView) root.findViewById(R.id.auto_flash_summary);
        PrefUtils.setSummaryFromIndex(prefs, autoFlashText, "auto_flash_switch", activity.getResources().getStringArray(R.array.auto_flash_labels), "2");

        // The brightness row has no summary view; its click opens the frame's brightness dialog.
        root.findViewById(R.id.brightness_layout).setOnClickListener(this);
        root.findViewById(R.id.full_screen_layout).setOnClickListener(this);
        // The row and the toggle inside it both get this listener. onClick tells them apart by id
        // and passes true only when the toggle itself was clicked.
        fullScreenToggle = (BdToggleButton) root.findViewById(R.id.full_screen_summary);
        fullScreenToggle.setChecked(prefs.getBoolean("full_screen", false));
        fullScreenToggle.setOnClickListener(this);
        root.findViewById(R.id.js_layout).setOnClickListener(this);
        jsToggle = (BdToggleButton) root.findViewById(R.id.js_summary);
        jsToggle.setChecked(prefs.getBoolean("js", true));
        jsToggle.setOnClickListener(this);

        // The clear-data summary is retitled only when the engine check below is false.
        View v = root.findViewById(R.id.clear_data_layout);
        clearDataText = (TextView) root.findViewById(R.id.clear_data_summary);
        v.setOnClickListener(this);

        View trackScaleView = root.findViewById(R.id.track_scale_layout);
        trackScaleView.setOnClickListener(this);
        trackScaleToggle = (BdToggleButton) root.findViewById(R.id.track_scale_summary);
        trackScaleToggle.setChecked(prefs.getBoolean("track_scale", true));
        trackScaleToggle.setOnClickListener(this);

        View underlineView = root.findViewById(R.id.underline_layout);
        underlineView.setOnClickListener(this);
        underlineToggle = (BdToggleButton) root.findViewById(R.id.underline_summary);
        underlineToggle.setChecked(prefs.getBoolean("link_with_underline", true));
        underlineToggle.setOnClickListener(this);

        View fullScreenVideoView = root.findViewById(R.id.full_screen_video_layout);
        fullScreenVideoView.setOnClickListener(this);
        fullScreenVideoToggle = (BdToggleButton) root.findViewById(R.id.full_screen_video_summary);
        // The key is spelled "full_screen_vedio" here and in toggleFullScreenVideo, and both must
        // match for the toggle to reload what was saved.
        fullScreenVideoToggle.setChecked(prefs.getBoolean("full_screen_vedio", true));
        fullScreenVideoToggle.setOnClickListener(this);

        View videoPlayView = root.findViewById(R.id.video_play_layout);
        videoPlayView.setOnClickListener(this);
        videoPlayText = (TextView) root.findViewById(R.id.video_play_summary);
        // Unlike the other rows, the default passed is the already-read videoPlay, which itself
        // falls back to "2".
        PrefUtils.setSummaryFromIndex(prefs, videoPlayText, "video_play", activity.getResources().getStringArray(R.array.video_play_labels), videoPlay);

        // The returned instance is not used; the engine check that follows is a static call.
        WebEngineState.getInstance();
        // When the check is false, the track-scale, underline and full-screen-video rows and their
        // toggles are disabled. A disabled view delivers no click, so those prefs cannot be
        // written from here.
        if (!WebEngineState.isZeusEngineActive()) {
            clearDataText.setText(R.string.clear_data);
            trackScaleView.setEnabled(false);
            trackScaleToggle.setEnabled(false);

            underlineView.setEnabled(false);
            underlineToggle.setEnabled(false);

            fullScreenVideoView.setEnabled(false);
            fullScreenVideoToggle.setEnabled(false);

            // Only the video-play row is disabled; its summary text view stays enabled.
            videoPlayView.setEnabled(false);
        }

        // Outside the regions UrlUtil supports, the country row and its divider line are set to
        // GONE, so they take no space in the layout.
        if (!UrlUtil.isSupportedRegion()) {
            View regionSettingView = root.findViewById(R.id.region_setting_layout);
            View regionSettingLine = root.findViewById(R.id.region_setting_line);
            regionSettingView.setVisibility(View.GONE);
            regionSettingLine.setVisibility(View.GONE);
        }
    }

    /**
     * checkBox is true when the toggle itself was clicked; then z ends equal to the toggle's
     * current checked state. From the row, z is the inverse: with the toggle on, a row click gives
     * z false, sets the toggle off and writes "js" false. In both cases the pref written equals
     * what the toggle shows afterwards.
     */
    private void toggleJs(boolean checkBox) {
        boolean z = !jsToggle.isChecked();
        if (checkBox) {
            z = !z;
        }
        jsToggle.setChecked(z);
        PrefUtils.putBooleanPref(prefs, "js", z);
        StatisticsManager.getInstance().sendStatistics("100105", new String[0]);
    }

    /**
     * Uses the same checkBox rule as toggleJs, but writes no pref. The computed value only sets
     * the toggle, and the full-screen change is left to BrowserFrame.instance.toggleFullScreen().
     */
    private void toggleFullScreen(boolean checkBox) {
        boolean isNightMode = !fullScreenToggle.isChecked();
        if (checkBox) {
            isNightMode = !isNightMode;
        }
        fullScreenToggle.setChecked(isNightMode);
        // The statistic records GlobalConfig.fullScreen before the frame toggles it.
        StatisticsManager.getInstance().sendStatistics("050102", new String[]{String.valueOf(GlobalConfig.fullScreen ? 1 : 0)});
        BrowserFrame.instance.toggleFullScreen();
    }

    /**
     * Uses the same checkBox rule as toggleJs and stores the result under "track_scale", the key
     * the constructor reads.
     */
    private void toggleTrackScale(boolean checkBox) {
        boolean z = !trackScaleToggle.isChecked();
        if (checkBox) {
            z = !z;
        }
        trackScaleToggle.setChecked(z);
        PrefUtils.putBooleanPref(prefs, "track_scale", z);
        StatisticsManager.getInstance().sendStatistics("100112", new String[0]);
    }

    /**
     * Uses the same checkBox rule as toggleJs and stores the result under "link_with_underline".
     */
    private void toggleUnderline(boolean checkBox) {
        boolean z = !underlineToggle.isChecked();
        if (checkBox) {
            z = !z;
        }
        underlineToggle.setChecked(z);
        PrefUtils.putBooleanPref(prefs, "link_with_underline", z);
        StatisticsManager.getInstance().sendStatistics("100113", new String[0]);
    }

    /**
     * Uses the same checkBox rule as toggleJs and stores the result under the "full_screen_vedio"
     * key read in the constructor.
     */
    private void toggleFullScreenVideo(boolean checkBox) {
        boolean z = !fullScreenVideoToggle.isChecked();
        if (checkBox) {
            z = !z;
        }
        fullScreenVideoToggle.setChecked(z);
        PrefUtils.putBooleanPref(prefs, "full_screen_vedio", z);
        StatisticsManager.getInstance().sendStatistics("100116", new String[0]);
    }

    /**
     * Dispatches on the clicked view's id. Picker rows build a CustomAlertDialog with a
     * single-choice list and a Cancel button whose null listener leaves only the dismissal.
     * applyParams() runs after all setters and before show(). Row ids call a toggle method with
     * false, toggle ids with true.
     */
    @Override
    public final void onClick(View v) {
        int selectIndex;
        switch (v.getId()) {
            case R.id.country_layout:
            	StatisticsManager.getInstance().sendStatistics("100111", new String[0]);
                CustomAlertDialog dialog1 = new CustomAlertDialog(activity);
                dialog1.setTitle(activity.getString(R.string.select_country));
                String[] entryValues1 = activity.getResources().getStringArray(R.array.navi_country_code_labels);
                String[] entryValues2 = activity.getResources().getStringArray(R.array.navi_country_code_defaults);
                // The country dialog preselects by looking up the picked code. Its listener gets
                // the code array, not the labels, so codes are what get stored.
                selectIndex = UrlUtil.indexOf(entryValues2, selectedCountryCode);
                dialog1.setSingleChoiceItems(entryValues1, selectIndex, new CountryPickerListener(this, entryValues2));
                dialog1.setNegativeButton(activity.getString(R.string.popup_button_cancel), null);
                dialog1.applyParams();
                dialog1.show();
                break;
            case R.id.textsize_layout:
            	StatisticsManager.getInstance().sendStatistics("100106", new String[0]);
                CustomAlertDialog dialog2 = new CustomAlertDialog(activity);
                dialog2.setTitle(activity.getString(R.string.webview_textsize_text));
                String[] entryValues3 = activity.getResources().getStringArray(R.array.webview_textsize_labels);
                // Stored values start at "1", so "2" preselects index 1. A non-numeric value keeps
                // index 0, the first entry.
                selectIndex = 0;
                try {
                    selectIndex = Integer.valueOf(selectedTextSize).intValue() - 1;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                dialog2.setSingleChoiceItems(entryValues3, selectIndex, new TextSizePickerListener(this, entryValues3));
                dialog2.setNegativeButton(activity.getString(R.string.popup_button_cancel), null);
                dialog2.applyParams();
                dialog2.show();
                break;
            case R.id.user_agent_layout:
            	StatisticsManager.getInstance().sendStatistics("100102", new String[0]);
                CustomAlertDialog dialog3 = new CustomAlertDialog(activity);
                dialog3.setTitle(activity.getString(R.string.browser_setting_user_agent_pref_title));
                entryValues1 = activity.getResources().getStringArray(R.array.ua_labels);
                selectIndex = 0;
                try {
                    // Same preselect rule as text size, so the default "1" preselects the first
                    // user-agent label.
                    selectIndex = Integer.valueOf(selectedUserAgentMode).intValue() - 1;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                dialog3.setSingleChoiceItems(entryValues1, selectIndex, new UserAgentPickerListener(this, entryValues1));
                dialog3.setNegativeButton(activity.getString(R.string.popup_button_cancel), null);
                dialog3.applyParams();
                dialog3.show();
                break;
            case R.id.page_shrink_layout:
                StatisticsManager.getInstance().sendStatistics("100103", new String[0]);
                CustomAlertDialog dialog4 = new CustomAlertDialog(activity);
                dialog4.setTitle(activity.getString(R.string.page_shrink));
                entryValues1 = activity.getResources().getStringArray(R.array.page_shrink_labels);
                selectIndex = 0;
                try {
                    selectIndex = Integer.valueOf(selectedPageShrink).intValue() - 1;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                dialog4.setSingleChoiceItems(entryValues1, selectIndex, new PageShrinkPickerListener(this, entryValues1));
                dialog4.setNegativeButton(activity.getString(R.string.popup_button_cancel), null);
                dialog4.applyParams();
                dialog4.show();
                break;
            case R.id.volume_mode_layout:
                StatisticsManager.getInstance().sendStatistics("100107", new String[0]);
                CustomAlertDialog dialog5 = new CustomAlertDialog(activity);
                dialog5.setTitle(activity.getString(R.string.volume_mode_text));
                entryValues1 = activity.getResources().getStringArray(R.array.volume_mode_labels);
                selectIndex = 0;
                try {
                    selectIndex = Integer.valueOf(selectedVolumeMode).intValue() - 1;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                dialog5.setSingleChoiceItems(entryValues1, selectIndex, new VolumeModePickerListener(this, entryValues1));
                dialog5.setNegativeButton(activity.getString(R.string.popup_button_cancel), null);
                dialog5.applyParams();
                dialog5.show();
                break;
            case R.id.auto_flash_layout:
            	StatisticsManager.getInstance().sendStatistics("100108", new String[0]);
                CustomAlertDialog dialog6 = new CustomAlertDialog(activity);
                dialog6.setTitle(activity.getString(R.string.auto_flash_text));
                entryValues1 = activity.getResources().getStringArray(R.array.auto_flash_labels);
                selectIndex = 0;
                try {
                    selectIndex = Integer.valueOf(selectedAutoFlash).intValue() - 1;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                dialog6.setSingleChoiceItems(entryValues1, selectIndex, new AutoFlashPickerListener(this, entryValues1));
                dialog6.setNegativeButton(activity.getString(R.string.popup_button_cancel), null);
                dialog6.applyParams();
                dialog6.show();
                break;
            case R.id.brightness_layout:
                // Brightness needs no state from this panel; the frame receives the activity and
                // shows its own dialog.
                BrowserFrame.instance.showBrightnessDialog(activity);
                break;
            case R.id.full_screen_summary:
                toggleFullScreen(true);
                break;
            case R.id.full_screen_layout:
                toggleFullScreen(false);
                break;
            case R.id.js_summary:
                toggleJs(true);
                break;
            case R.id.js_layout:
                toggleJs(false);
                break;
            // When WebEngineState.isZeusEngineActive() is true, data is cleared only after the
            // user confirms, and ClearDataConfirmListener handles the OK button.
            case R.id.clear_data_layout:
            	StatisticsManager.getInstance().sendStatistics("100117", new String[0]);
                WebEngineState.getInstance();
                if (WebEngineState.isZeusEngineActive()) {
                    CustomAlertDialog dialog7 = new CustomAlertDialog(activity);
                    dialog7.setTitle(activity.getString(R.string.browser_setting_account_logout_title));
                    dialog7.setMessage(activity.getString(R.string.frame_logout_message));
                    dialog7.setPositiveButton(activity.getString(R.string.popup_button_ok), new ClearDataConfirmListener(this));
                    dialog7.setNegativeButton(activity.getString(R.string.popup_button_cancel), null);
                    dialog7.applyParams();
                    dialog7.show();
                } else {
                    // Without that engine no dialog opens here: the active BrowserActivity's
                    // exitWithPrompt(true) runs and this settings activity is finished.
                    BrowserActivity.activeInstance.exitWithPrompt(true);
                    if (activity != null) {
                        activity.finish();
                    }
                }
                break;
            case R.id.track_scale_summary:
                toggleTrackScale(true);
                break;
            case R.id.track_scale_layout:
                toggleTrackScale(false);
                break;
            case R.id.underline_summary:
                toggleUnderline(true);
                break;
            case R.id.underline_layout:
                toggleUnderline(false);
                break;
            case R.id.full_screen_video_summary:
                toggleFullScreenVideo(true);
                break;
            case R.id.full_screen_video_layout:
                toggleFullScreenVideo(false);
                break;
            // Unlike the other picker rows, video play sends no statistic before its dialog opens.
            case R.id.video_play_layout:
                CustomAlertDialog dialog8 = new CustomAlertDialog(activity);
                dialog8.setTitle(activity.getString(R.string.video_play_text));
                entryValues1 = activity.getResources().getStringArray(R.array.video_play_labels);
                selectIndex = 0;
                try {
                    selectIndex = Integer.valueOf(selectedVideoPlay).intValue() - 1;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                dialog8.setSingleChoiceItems(entryValues1, selectIndex, new VideoPlayPickerListener(this, entryValues1));
                dialog8.setNegativeButton(activity.getString(R.string.popup_button_cancel), null);
                dialog8.applyParams();
                dialog8.show();
                break;
        }
    }
}
