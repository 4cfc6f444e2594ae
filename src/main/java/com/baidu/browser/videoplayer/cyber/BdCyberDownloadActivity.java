/*
 * Screen showing a download whose url and size come from the launching intent, switching between
 * waiting, progress and error layouts. Download code calls postProgressMessage and
 * postStatusMessage, which queue messages on a DownloadMessageHandler bound to this activity
 * instead of touching views directly. A successful finish closes the screen and plays the current
 * video. Cancelling removes the stored task and releases the player. The static instance and
 * isForeground fields let other classes reach this screen and know whether it is in front.
 */
package com.baidu.browser.videoplayer.cyber;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import unnamed.CyberPlayerPrefs;
import unnamed.ContextProvider;
import unnamed.DownloadCancelClickListener;
import unnamed.DownloadMessageHandler;
import unnamed.DownloadPauseClickListener;
import unnamed.DownloadRetryClickListener;
import unnamed.DownloadStatusChecker;
import unnamed.DownloadTaskStore;
import unnamed.FileSizeFormatter;
import unnamed.Logger;
import unnamed.StringResourceUtil;
import unnamed.VideoPlayerManager;

public class BdCyberDownloadActivity extends Activity {
    
    // 当前下载界面实例
    public static BdCyberDownloadActivity instance;
    
    // 当前所在页面是否位于前台
    public static boolean isForeground = false;

    /**
     * Formats the downloaded size over the total size.
     */
    private static String progressFormat = "%s/%s";

    /**
     * Formats a label followed by the speed text.
     */
    private static String speedFormat =  "%s...%s";

    LinearLayout waitingLayout;

    LinearLayout progressLayout;

    LinearLayout errorLayout;
    
    ProgressBar progressBar;

    TextView progressText;

    TextView speedText;

    TextView sizeText;

    Button backButton;

    Button actionButton;

    Button cancelButton;

    public String url;

    /**
     * Total size from the intent, 0 when the extra is missing; it is shown in sizeText and used as
     * the total when the progress view first appears.
     */
    long fileSize;

    Handler progressHandler = new DownloadMessageHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(2130903061);
        // Published before the intent check, so other classes can reach this activity even when it
        // finishes at once for lack of an intent.
        instance = this;
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        
        url = intent.getStringExtra("url");
        fileSize = intent.getLongExtra("filesize", 0);
        
        waitingLayout = (LinearLayout) findViewById(2131230851);
        progressLayout = (LinearLayout) findViewById(2131230853);
        errorLayout = (LinearLayout) findViewById(2131230859);
        actionButton = (Button) findViewById(2131230862);
        progressBar = (ProgressBar) findViewById(2131230855);
        progressText = (TextView) findViewById(2131230856);
        speedText = (TextView) findViewById(2131230854);
        sizeText = (TextView)findViewById(2131230852);
        
        sizeText.setText(String.format("%s %s", StringResourceUtil.getString(2131427584), FileSizeFormatter.format(fileSize)));
        
        backButton = (Button) findViewById(2131230861);
        backButton.setOnClickListener(new DownloadPauseClickListener(this));
        
        cancelButton = (Button)findViewById(2131230860);
        cancelButton.setOnClickListener(new DownloadRetryClickListener(this));
        
        actionButton.setOnClickListener(new DownloadCancelClickListener(this));
    }
    
    /**
     * 展示下载进度
     */
    public static void showDownloadingView(BdCyberDownloadActivity activity) {
        // Swaps the waiting layout for the progress layout and resets the display to 0 of
        // fileSize.
        activity.waitingLayout.setVisibility(View.GONE);
        activity.progressLayout.setVisibility(View.VISIBLE);
        activity.errorLayout.setVisibility(View.GONE);
        activity.actionButton.setVisibility(View.VISIBLE);
        activity.updateProgress(0, activity.fileSize);
    }
    
    /**
     * 取消下载
     */
    public final void cancelDownload() {
        // The task removed is the one for the url stored in CyberPlayerPrefs, not the url field
        // read from the intent.
        String url = CyberPlayerPrefs.getInstance().getDownloadUrl();
        DownloadTaskStore.getInstance().removeTask(url);
        exitAndStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed already finishes; cancelDownload then removes the task and releases
        // the player.
        cancelDownload();
    }

    /**
     * 下载完成后调用
     * 
     * @param state 下载结果
     * @param speed 当前大小(byte)
     * @param allSize 总大小
     */
    public final void onDownloadFinished(final int state, final int speed, final int allSize) {
        // 刷新最终进度
        updateProgress(speed, allSize);

        if (DownloadStatusChecker.isSuccess(state)) {
            finish();
            // The page is no longer in front, so the player may take the video.
            isForeground = false;
            VideoPlayerManager.getInstance().play(VideoPlayerManager.getInstance().getCurrentUrl());
        } else {
            // On failure the screen stays open and only logs the status.
            Logger.info("download error ! status " + state);
        }
    }

    /**
     * 更新进度UI
     * 
     * @param speed 当前大小(byte)
     * @param allSize 总大小
     */
    public final void updateProgress(final int speed, final long allSize) {
        String text = String.format(speedFormat, StringResourceUtil.getString(2131427545),
                ContextProvider.formatSpeed(speed, allSize));
        speedText.setText(text);

        text = String.format(progressFormat, FileSizeFormatter.format(speed),
                FileSizeFormatter.format(allSize));
        progressText.setText(text);

        if (allSize > 0) {
            // The 100L makes the product a long, so large byte counts do not overflow before the
            // division: 1,500,000 of 6,000,000 gives 25. A total of 0 skips this step, leaving the
            // bar where it was and avoiding division by zero.
            progressBar.setProgress((int) (speed * 100L / allSize));
        }
    }

    /**
     * 发送进度更新消息
     * 
     * @param state 当前下载状态
     * @param speed 当前大小(byte)
     * @param allSize 总大小
     */
    public final void postStatusMessage(final int state, final long speed, final long allSize) {
        // This obtainMessage overload puts state in arg1, the current size in arg2 and the total,
        // boxed as an Integer, in obj. The int casts keep only the low 32 bits, so sizes must stay
        // below 2^31 bytes to arrive intact.
        progressHandler.sendMessage(progressHandler.obtainMessage(1, state,
                (int) (speed), (int) (allSize)));
    }

    /**
     * 发送进度更新消息
     * 
     * @param speed 当前大小(byte)
     * @param allSize 总大小
     */
    public final void postProgressMessage(final long speed, final long allSize) {
        // The current size goes into arg1 and the total into arg2, with the same 32-bit limit as
        // postStatusMessage.
        progressHandler.sendMessage(progressHandler.obtainMessage(0,
                (int) (speed), (int) (allSize)));
    }

    /**
     * 退出下载播放器页面
     */
    public final void exitAndStop() {
        // Releasing the shared player is part of leaving this screen, whether by cancel or by
        // back.
        finish();
        VideoPlayerManager.getInstance().release();
    }

    @Override
    protected void onDestroy() {
        isForeground = false;
        super.onDestroy();
    }
    
    @Override
    protected void onResume() {
        // isForeground is true from onResume until onDestroy; pausing does not clear it.
        isForeground = true;
        super.onResume();
    }
    
}
