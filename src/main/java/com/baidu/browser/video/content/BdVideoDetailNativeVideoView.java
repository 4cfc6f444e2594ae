/*
 * Inline video player view for a detail page, built on VideoBaseView and its videoController.
 * Horizontal drags over the view become seek updates, and the title view shows the position text
 * while a drag is in progress. When the surface is created or destroyed, the code binds, prepares,
 * resumes or pauses the controller according to its numeric state code. A cover image is shown
 * before playback; clicking it calls the supplied Reloadable. onFinishInflate must run before a
 * new SurfaceView is built, because it looks up the views and computes the 16:9 surface size that
 * the rebuild uses.
 */
package com.baidu.browser.video.content;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.video.VideoFullScreenActivity;
import com.baidu.browser.video.ui.VideoBaseView;
import com.baidu.browser.video.ui.VideoSurfaceView;
import com.baidu.global.util.ScreenUtil;

import unnamed.BrowserSettings;
import unnamed.Reloadable;
import unnamed.TitleListener;
import unnamed.VideoPlayerManager;

public class BdVideoDetailNativeVideoView extends VideoBaseView implements TitleListener, SurfaceHolder.Callback, View.OnClickListener {

	/**
	 * 画面容器.
	 */
	private LinearLayout surfaceContainer;

	/**
	 * 图像视图.
	 */
	private BdVideoImageView coverImage;

	/**
	 * 点击.
	 */
	private Reloadable clickListener2;

	/**
	 * 锚点坐标.
	 */
	private float anchorX;
	/**
	 * An anchor is the point a drag is measured from, and it is reset when a seek starts.
	 */
	private float anchorY;
	/**
	 * Touch fields hold the position from the most recent event.
	 */
	private float touchX;
	private float touchY;



	/**
	 * 正在拖住Seekbar.
	 */
	private boolean seeking;

	/**
	 * 标题View.
	 */
	private TextView titleView;

	/**
	 * 滑出动画.
	 */
	private TranslateAnimation slideInAnimation;
	/**
	 * Starts one full own height above its rest position and slides down into place;
	 * slideInAnimation does the reverse.
	 */
	private TranslateAnimation slideOutAnimation;

	/**
	 * 画面宽度.
	 */
	private int surfaceWidth;

	/**
	 * 画面高度.
	 */
	private int surfaceHeight;

	public BdVideoDetailNativeVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Left empty; drag handling happens in dispatchTouchEvent instead.
	 */
	@Override
	public final void onTouchEnd(MotionEvent ev) {
	}

	@Override
	public final void onTouchMove(MotionEvent ev) {
	}

	/**
	 * 更新Seekbar.
	 * 拖动跳转时，顶部TextView同步显示进度文字
	 */
	@Override
	protected final void updateSeekPosition(int progress) {
		super.updateSeekPosition(progress);
		// Copies positionText's current text into the title view so the target position is visible
		// while dragging.
		titleView.setText(positionText.getText());
	}

	/**
	 * 设定滑动状态时.
	 */
	@Override
	protected final void onSeekStarted() {
		super.onSeekStarted();
		// The title is shown only for the length of a seek and is hidden again in onSeekFinished.
		titleView.setVisibility(View.VISIBLE);

	}

	/**
	* 更新视图.
	*/
	@Override
	protected final void updateView() {
		// Maps the controller state code to the play button image. Codes -1, 6, 4, 5 and 8 get one
		// image, codes 1, 2, 3 and 7 get the other, and any other code leaves the button
		// unchanged.
		switch (videoController.getCurrentState()) {
			case -1:
			case 6:
				playButton.setImageResource(2130838450);
				break;
			case 1:
			case 2:
			case 3:
			case 7:
				playButton.setImageResource(2130838451);
				break;
			case 4:
			case 5:
			case 8:
				playButton.setImageResource(2130838450);
				break;
			default:
				break;
		}
	}

	/**
	 * 滑动的完成时.
	 */
	@Override
	protected final void onSeekFinished() {
		super.onSeekFinished();
		titleView.setVisibility(View.GONE);
	}

	/**
	 * 拖动手势调整播放进度.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Drags are tracked only when loadingView exists and the seek bar is enabled. In every
		// case the event still goes on to super, so child views receive it.
		if (loadingView != null && seekBar.isEnabled() && ev != null) {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// 记录按下时的坐标
					anchorX = touchX = ev.getX();
					anchorY = touchY = ev.getY();
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// A plain tap never started a seek, so it ends without calling onSeekFinished.
					if (seeking) {
						anchorX = touchX = ev.getX();
						anchorY = touchY = ev.getY();
						seeking = false;
						onSeekFinished();
					}
					break;
				case MotionEvent.ACTION_MOVE:
                    // 记录移动坐标
                    touchX = ev.getX();
                    touchY = ev.getY();
                    int offsetX = (int) (touchX - anchorX);
                    int offsetY = (int) (touchY - anchorY);
                    if (!seeking) {

                        // A seek starts when the finger has moved more than 10 px horizontally and
                        // further horizontally than vertically. For example, dx 15 and dy 5 starts
                        // a seek, while dx 8 does not. Resetting anchorX means the next move
                        // measures from here.
                        if (Math.abs(offsetX) > 10 && Math.abs(offsetY) < Math.abs(offsetX)) {
                            anchorX = touchX;
                            seeking = true;
                            onSeekStarted();
                        }
                    } else {
                        int seekAbs;
                        // 每像素对应的时长
                        int maxSeekAbs = videoController.getDuration() / getWidth();
                        seekAbs = maxSeekAbs * offsetX;
                        // Shifting right by 2 divides by 4, rounding negative offsets down rather
                        // than toward zero.
                        seekAbs = seekAbs>>2;
                        // 加上当前播放位置
                        seekAbs += videoController.getCurrentPosition();
                        updateSeekPosition(seekAbs);
                    }
                    break;
				default:
					break;
			}
			return super.dispatchTouchEvent(ev);
		}

		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 停止消息处理.
	 */
	@Override
	public final void removeProgressMessage() {
		// Stops the progress messages and also pauses playback.
		videoController.removeProgressMessages();
		videoController.pause();
	}

	/**
	 * 根据播放模式退出全屏.
	 */
	@Override
	public final void canSetProgress() {
		BrowserSettings.getInstance();
		// Play mode 1 goes through leaveFullScreen; any other mode only finishes the host
		// activity.
		if(BrowserSettings.getVideoPlayMode() == 1) {
			leaveFullScreen();
		} else {
			finishHostActivity();
		}
	}

	/**
	 * 停止全屏化.
	 */
	private void leaveFullScreen() {
		Context context = getContext();
		// Only a VideoFullScreenActivity host is told that playback stopped and asked to exit full
		// screen. Finishing follows in either case.
		if (null!=context && context instanceof VideoFullScreenActivity) {
			((VideoFullScreenActivity) context).setPlaying(false);
			((VideoFullScreenActivity) context).exitFullScreen();
		}
		finishHostActivity();
	}

	/**
	 * 关闭全屏界面.
	 */
	private void finishHostActivity() {
		Context context = getContext();
		if (context instanceof VideoFullScreenActivity) {
			((VideoFullScreenActivity) context).finish();
		}
	}

	@Override
	public void onCloseClick() {
		// Close always leaves through leaveFullScreen, whatever the play mode.
		leaveFullScreen();
	}

	/**
	 * 隐藏封面.
	 */
	public final void hideControls() {
		// Hides only the cover image, and needs showCover to have looked the cover up first.
		if (coverImage.getVisibility() != View.GONE) {
			coverImage.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示封面.
	 */
	public final void showCover(String coverUrl) {
		// The cover is looked up on the first call only, and its icon and click listener are set
		// once at that point.
		if (coverImage == null) {
			coverImage = (BdVideoImageView) findViewById(R.id.bd_video_detail_cover_img);
			coverImage.setVideoIcon(2130838490);
			coverImage.setOnClickListener(this);
		}
		coverImage.setVisibility(View.VISIBLE);
		// A null or empty URL keeps whatever image the cover already shows.
		if (!TextUtils.isEmpty(coverUrl)) {
			coverImage.setAsyncImageUrl(coverUrl);
		}
	}

	/**
	 * 重建SurfaceView并绑定.
	 */
	public final void removeAllMessages() {
		if (surfaceContainer != null) {
			// Each call builds a new surface, sized by onFinishInflate's values and centred, then
			// binds it through VideoPlayerManager.
			VideoSurfaceView videoSurface = new VideoSurfaceView(BdApplication.getContext(), null);

			// 清除原来的SurfaceView
			surfaceContainer.removeAllViews();

			// 添加新的SurfaceView
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(surfaceWidth, surfaceHeight);
			param.gravity = Gravity.CENTER;
			surfaceContainer.addView(videoSurface, param);

			// 绑定SurfaceView
			VideoPlayerManager.getInstance().bindDetailSurface(videoSurface, this);
		}
	}

	/**
	 * 清除画面.
	 */
	public final void isActiveState() {
		// Removes the current surface without adding a replacement.
		if (surfaceContainer != null) {
			// 清除原来的SurfaceView
			surfaceContainer.removeAllViews();
		}
	}

	/**
	 * 隐藏封面并重建画面.
	 */
	public final void updateProgress() {
		if (surfaceContainer != null) {
			// The cover is hidden first so that the new surface shows.
			hideControls();
			removeAllMessages();
		}
	}

	/**
	 * 显示控制.
	 */
	public final void showControls() {
		// Passes status code 2 to the loading view.
		loadingView.setStatus(2);
	}

	/**
	 * 停止播放.
	 */
	public final void stopPlayback() {
		// Passes status code 5 to the loading view.
		loadingView.setStatus(5);
	}

	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		final int mode = videoController.getMode();
		String logStr = "media surfaceCreated in mSHCallbackForFullScreen mMode = " +
		mode + " mVideoController.mShouldShowBgOnly = " + videoController.shouldShowBgOnly + " mCurrentState = " + videoController.getCurrentState();

		Context context = this.getContext();
		// The host activity is marked as playing before any state handling.
		if (context != null && context instanceof VideoFullScreenActivity) {
			((VideoFullScreenActivity) context).setPlaying(true);
		}

		// Only controller mode 4 is handled; other modes do nothing beyond the activity flag.
		if (mode == 4) {
			// When the controller should show only the background and the state is not 7, the
			// loading view gets status 7 and nothing is bound.
			if (videoController.getCurrentState() != 7
					&& videoController.shouldShowBgOnly) {
				loadingView.setStatus(7);
			} else {
				int state = videoController.getCurrentState();
				switch (state) {
					case -1:
					case 6:
						onBufferState(state);
						break;
					// State 0 binds the surface and starts preparing. States -1, 6 and 7 only
					// update the buffering display, without binding.
					case 0:
						videoController.bindSurface();
						videoController.prepare();
						break;
					case 1:
					case 2:
						videoController.bindSurface();
						onBufferState(state);
						break;
					case 3:
						videoController.bindSurface();
						break;
					case 4:
					case 5:
						videoController.bindSurface();
						// In states 4 and 5 with seek type 2, the player seeks to its own current
						// position before the buffering display updates.
						if (videoController.getSeekType() == 2) {
							videoController.seekTo(videoController.getCurrentPosition());
						}
						onBufferState(state);
						break;
					case 7:
						onBufferState(state);
						break;
					case 8:
						videoController.bindSurface();
						break;
					default:
						break;
				}

			}
			// Whichever case was taken, the follow-up steps run: mode set to 4, surface updated,
			// resume when the state is 4, then the loading view, progress messages and play button
			// are refreshed.
			videoController.setMode(4);
			videoController.updateSurface();
			if (videoController.getCurrentState() == 4) {
				videoController.resume();
			}
			loadingView.refresh();
			sendProgressMessage();
			updateView();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		// Outside mode 2, states 3 and 7 are paused when the surface goes away; other states are
		// left as they are.
		if (videoController.getMode() != 2) {
			int state = videoController.getCurrentState();
			String logStr = "media surfaceDestroyed in mSHCallbackForFullScreen mCurrentState = " + state;
			switch (state) {
				case 3:
				case 7:
					videoController.pause();
					break;
				default:
					break;
			}
		}

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleView = (TextView) findViewById(R.id.bd_video_detail_title_txtview);
		surfaceContainer = (LinearLayout) findViewById(R.id.bd_video_detail_surface_container);

		// In landscape the width comes from getScreenHeight, in portrait from getScreenWidth. The
		// height is 9/16 of the width, so 720 gives 405.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			surfaceWidth = ScreenUtil.getScreenHeight(BdApplication.getContext());
			surfaceHeight = surfaceWidth * 9 / 16;
		} else {
			surfaceWidth = ScreenUtil.getScreenWidth(BdApplication.getContext());
			surfaceHeight = surfaceWidth * 9 / 16;
		}

		// 退场动画，时长600毫秒
		slideInAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f);
		// Both animations run for 600 ms and report back to this view, passing their start and end
		// events on to the base class.
		slideInAnimation.setDuration(600);
		slideInAnimation.setAnimationListener(this);

		// 登场动画，时长600毫秒
		slideOutAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		slideOutAnimation.setDuration(600);
		slideOutAnimation.setAnimationListener(this);

	}

	public void setClickListener(Reloadable clickListener) {
		// This listener is the reload target for clicks on the cover image.
		this.clickListener2 = clickListener;
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		// A null animation is not passed on to the base class.
		if(arg0 != null){
			super.onAnimationEnd(arg0);
		}

	}

	@Override
	public void onAnimationStart(Animation arg0) {
		super.onAnimationStart(arg0);
	}

	@Override
	public void onClick(View v) {

		// Only a click on the cover image reaches reload; with no listener set, all clicks are
		// ignored.
		if(v != null && clickListener2 != null){
			switch (v.getId()) {
				// 图片.
				case R.id.bd_video_detail_cover_img: {
					clickListener2.reload();
					break;
				}

				default: {
					break;
				}
			}
		}

	}

}
