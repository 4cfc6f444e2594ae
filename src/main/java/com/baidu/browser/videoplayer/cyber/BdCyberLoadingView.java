/*
 * Overlay drawn over the video that shows a spinner, loading or error text, a buffering rate and a
 * play button, chosen by an integer status. setStatus is the entry point: it records currentStatus
 * and maps each known status to one combination of visibilities, background colour and text
 * through update(). HIDE and unknown values stop the spinner and hide the overlay. The refresh
 * methods switch into their progress status on first use and then rewrite the text each call.
 * Views are bound in onFinishInflate, which must run before any other method.
 */
package com.baidu.browser.videoplayer.cyber;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.browser.core.INoProGuard;

import unnamed.StringResourceUtil;

public class BdCyberLoadingView extends FrameLayout implements INoProGuard {

    /** 隐藏状态 */
    public static final int HIDE = 5;
    
    /** 处于无网络状态 */
    public static final int NO_NETWORK_STATUS = 1;
    
    /** loading状态 */
    public static final int LOADING_STATUS = 2;
    
    /** 出错时刻的显示状态 */
    public static final int ERROR_STATUS = 3;

    /** 重新播放状态 */
    public static final int RELOAD_STATUS = 4;

    /** 透明loading */
    public static final int LOADING_TRANSPARENT_STATUS = 6;
    
    /** 黑色背景状态 */
    public static final int BACKGROUND_ONLY_STATUS = 7;
    
    /** 透明播放按钮 */
    public static final int SHOW_PLAY_BTN_TRANSPARENT_STATUS = 8;
    
    /** 黑色背景下显示播放按钮 */
    public static final int SHOW_PLAY_BTN_BLACK_STATUS = 9;
    
    /** 处于loading带下载进度状态 */
    public static final int DOWNLOADING_PROGRESS_STATUS = 10;
    
    /** 处于loading带加载进度状态 */
    public static final int LOADING_PROGRESS_STATUS = 11;
    
    /** 当前loading状态 */
    private int currentStatus;
    
    /** loading字样加载文本 */
    private String loadingStr;
    
    /** loading文字下载文本 */
    private String downloadingStr;
    
    /** 加载Loading圈圈 */
    private View loadingView;
    
    /** 加载正在loading文本 */
    private TextView loadingTxt;
    
    /** 加载错误文本 */
    private TextView reloadAndErrorTxt;

    /** 缓冲时播放进度 */
    private TextView playRateTxt;

    /** 播放确认按钮 */
    private ImageView winPlayBtn;
    
    /** 出错状态框架容器 */
    private View errorView;
    
    /** loading背景框架容器 */
    private View videoLoadingFrame;

    /** 旋转动画 */
    private Animation loadingAnim;

    /** 底色 */
    private int bg = Color.BLACK;

    /**
     * Child views and the animation are not bound until onFinishInflate.
     */
    public BdCyberLoadingView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 隐藏此LoadingView覆层
     */
    private void hide() {
        // The visibility check avoids redundant setVisibility calls.
        if (getVisibility() != View.GONE) {
            setVisibility(View.GONE);
        }
    }

    /**
     * 显示此LoadingView覆层
     */
    private void show() {
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新各子视图的显示状态、文本与背景色
     */
    private void update(final boolean isBlackLayout, 
            final boolean showLoading, 
            final boolean showWinPlayBtn, 
            final boolean showReloadTxt,
            final boolean showLoadingTxt,
            final boolean showPlayRate,
            final boolean animateLoading,
            final int bgColor, final String argLoadingTxt) {
        // The overlay is always made visible first, then each flag maps to VISIBLE or GONE on one
        // child view.
        show();
        videoLoadingFrame.setVisibility(isBlackLayout ? View.VISIBLE : View.GONE);
        loadingView.setVisibility(showLoading ? View.VISIBLE : View.GONE);
        winPlayBtn.setVisibility(showWinPlayBtn ? View.VISIBLE : View.GONE);
        // When animateLoading is set the spinner animation is restarted; otherwise any running
        // animation is cleared.
        if (animateLoading) {
            loadingView.startAnimation(loadingAnim);
        } else {
            loadingView.clearAnimation();
        }
        reloadAndErrorTxt.setVisibility(showReloadTxt ? View.VISIBLE : View.GONE);
        loadingTxt.setVisibility(showLoadingTxt ? View.VISIBLE : View.GONE);
        // The text is set even when loadingTxt is hidden, and the refresh methods overwrite it
        // afterwards.
        loadingTxt.setText(argLoadingTxt);
        playRateTxt.setVisibility(showPlayRate ? View.VISIBLE : View.GONE);
        // bgColor is either bg (black) or Color.TRANSPARENT, depending on the status.
        setBackgroundColor(bgColor);
    }

    /**
     * 改变Loading图片，loading状态下重新开始动画
     * @param resId 图片资源id
     */
    public void changeLoadingImage(final int resId) {
        ((ImageView) loadingView).setImageResource(resId);
        // Only LOADING_STATUS and LOADING_TRANSPARENT_STATUS restart the animation here. Clearing
        // before starting resets the rotation to its beginning. The cast requires loading_img to
        // be an ImageView.
        if (currentStatus == LOADING_STATUS || currentStatus == LOADING_TRANSPARENT_STATUS) {
            loadingView.clearAnimation();
            loadingView.startAnimation(loadingAnim);
        }
    }

    /**
     * 改变LoadingView中文本大小
     * @param size 像素大小
     */
    public void changeTxtSize(final float size) {
        // COMPLEX_UNIT_PX means the value is taken as raw pixels, with no sp or density scaling.
        loadingTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        reloadAndErrorTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * 改变WinPlay按钮图片
     */
    public void changeWinPlayBtnImg(final int status) {
        // Does nothing when the button was not found.
        if (winPlayBtn != null) {
            winPlayBtn.setImageResource(status);
        }
    }

    /**
     * 获取当前LoadingView状态
     */
    public int getStatus() {
        return currentStatus;
    }

    /**
     * 隐藏WinPlayBtn按钮
     * @return 按钮原本可见时返回true
     */
    public boolean hideWinPlayBtn() {
        // Returns whether it changed anything: VISIBLE becomes GONE and the method returns true,
        // while INVISIBLE or GONE returns false.
        boolean ret = false;
        if (winPlayBtn.getVisibility() == VISIBLE) {
            winPlayBtn.setVisibility(View.GONE);
            ret = true;
        }
        return ret;
    }

    /**
     * 是否为当前处于loading中
     */
    public boolean isLoading() {
        // Only the plain loading status counts; the transparent and progress loading statuses
        // return false.
        return currentStatus == LOADING_STATUS;
    }

    @Override
    protected void onFinishInflate() {
        loadingView = findViewById(R.id.loading_img);
        loadingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.videoplayer_loading_anim);
        // A linear interpolator keeps the spinner turning at a constant rate.
        loadingAnim.setInterpolator(new LinearInterpolator());
        errorView = findViewById(R.id.video_error_layout);
        videoLoadingFrame = findViewById(R.id.video_loading_frame_layout);
        loadingTxt = (TextView) findViewById(R.id.loading_txt);
        reloadAndErrorTxt = (TextView) findViewById(R.id.error_reload_txt);
        playRateTxt = (TextView) findViewById(R.id.play_rate_txt);
        winPlayBtn = (ImageView) findViewById(R.id.video_wifi_play_btn);
        // loadingStr comes from a string resource, while downloadingStr is a fixed literal used as
        // the prefix for download text.
        loadingStr = StringResourceUtil.getString(R.string.video_loading_txt);
        downloadingStr = "downloadingStr";
    }

    /**
     * 刷新loading下载百分比
     * @param current 当前缓存的百分比
     */
    public void refreshDownloadProgress(final String current) {
        // The first call enters the status, which sets a resource text, and that text is replaced
        // right away. For example, current "45%" shows "downloadingStr45%".
        if (currentStatus != DOWNLOADING_PROGRESS_STATUS) {
            setStatus(DOWNLOADING_PROGRESS_STATUS);
        }
        loadingTxt.setText(downloadingStr + current);
    }

    /**
     * 刷新loading加载长度
     * @param current 当前时间
     * @param total 总时长
     */
    public void refreshLoadingProgress(final String current, final String total) {
        // The first call enters LOADING_PROGRESS_STATUS, the only status that shows playRateTxt.
        // Then loadingTxt becomes loadingStr + current and playRateTxt shows total.
        if (currentStatus != LOADING_PROGRESS_STATUS) {
            setStatus(LOADING_PROGRESS_STATUS);
        }
        loadingTxt.setText(loadingStr + current);
        playRateTxt.setText(total);
    }

    /**
     * 设置LoadingView状态
     * @param status 状态值
     */
    public void setStatus(final int status) {
        // The status is stored before the switch, so getStatus returns even NO_NETWORK_STATUS and
        // unknown values.
        currentStatus = status;
        switch (status) {
            // No view changes: the overlay keeps whatever the previous status showed.
            case NO_NETWORK_STATUS:
                break;
            case LOADING_STATUS:
                // The update arguments are black frame, spinner, play button, error text, loading
                // text, rate text, animate, background and text; plain loading shows the frame,
                // the spinner and the loading text on black.
                update(true, true, false, false, true, false, true, bg, StringResourceUtil.getString(R.string.video_loading_txt));
                break;
            case ERROR_STATUS:
                // Error shows only the error text, with no frame or spinner.
                update(false, false, false, true, false, false, false, bg, StringResourceUtil.getString(R.string.video_error_txt_error));
                break;
            case RELOAD_STATUS:
                // Reload shows only the play button on black.
                update(false, false, true, false, false, false, false, bg, StringResourceUtil.getString(R.string.video_loading_txt));
                break;
            case LOADING_TRANSPARENT_STATUS:
                // The same as LOADING_STATUS except for the transparent background.
                update(true, true, false, false, true, false, true, Color.TRANSPARENT, StringResourceUtil.getString(R.string.video_loading_txt));
                break;
            case DOWNLOADING_PROGRESS_STATUS:
                update(true, true, false, false, true, false, true, bg, StringResourceUtil.getString(R.string.video_error_txt_error));
                break;
            case LOADING_PROGRESS_STATUS:
                // Like loading, but it also shows the rate text over a transparent background.
                update(true, true, false, false, true, true, true, Color.TRANSPARENT, StringResourceUtil.getString(R.string.video_error_txt_error));
                break;
            case SHOW_PLAY_BTN_TRANSPARENT_STATUS:
                // Both play-button statuses show the frame and the button without a spinner and
                // differ only in background.
                update(true, false, true, false, false, false, false, Color.TRANSPARENT, StringResourceUtil.getString(R.string.video_error_txt_error));
                break;
            case SHOW_PLAY_BTN_BLACK_STATUS:
                update(true, false, true, false, false, false, false, bg, StringResourceUtil.getString(R.string.video_error_txt_error));
                break;
            case BACKGROUND_ONLY_STATUS:
                // Only the black frame is shown.
                update(true, false, false, false, false, false, false, bg, StringResourceUtil.getString(R.string.video_error_txt_error));
                break;
            case HIDE:
            default:
                // The animation is cleared before hiding so the spinner stops.
                loadingView.clearAnimation();
                hide();
                break;
        }
    }

    /**
     * 设置播放确认按钮点击事件
     */
    public void setWinPlayBtnClickListener(final OnClickListener listener) {
        if (winPlayBtn != null) {
            // Does nothing when the button was not found.
            winPlayBtn.setOnClickListener(listener);
        }
    }

    /**
     * 显示播放按钮
     */
    public void showWinPlayBtn() {
        // Does nothing when the button is already visible.
        if (winPlayBtn.getVisibility() != VISIBLE) {
            winPlayBtn.setVisibility(View.VISIBLE);
        }
    }

}
