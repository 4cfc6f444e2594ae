// Stand-in for the CyberPlayer SDK (com.baidu.cyberplayer), which is not to be had: a plain player
// view that hands the work to android.media.MediaPlayer and draws on its own SurfaceView.
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Stand-in for the SDK's video view. Like the SDK, positions and durations are in seconds. The
 * source is prepared asynchronously after setVideoPath; a start or seek asked for before the
 * player is prepared is kept and applied once it is. The view can move from one parent to another
 * while playing: the surface is handed to the player whenever it is created again.
 */
public class BVideoView extends SurfaceView implements SurfaceHolder.Callback {

    /** Called when the end of the stream is reached, or when a playing source is stopped. */
    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnErrorListener {
        boolean onError(int what, int extra);
    }

    /** Receives MediaPlayer's info codes (701 buffering start, 702 buffering end, …). */
    public interface OnInfoListener {
        boolean onInfo(int what, int extra);
    }

    /** Download speed in KB/s; MediaPlayer does not report it, so this stand-in never calls it. */
    public interface OnNetworkSpeedListener {
        void onNetworkSpeedUpdate(int speed);
    }

    /** Percentage of the stream buffered so far. */
    public interface OnPlayingBufferCacheListener {
        void onPlayingBufferCache(int percent);
    }

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    private static String nativeLibsDirectory;
    private static String accessKey;
    private static String secretKey;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private SurfaceHolder surfaceHolder;
    private boolean prepared;
    private boolean startPending;
    private int seekPending = -1;

    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private OnNetworkSpeedListener networkSpeedListener;
    private OnPlayingBufferCacheListener bufferCacheListener;
    private OnPreparedListener preparedListener;
    private OnSeekCompleteListener seekCompleteListener;

    public BVideoView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    /** Where the SDK would load its native libraries from; kept only, MediaPlayer needs none. */
    public static void setNativeLibsDirectory(String directory) {
        nativeLibsDirectory = directory;
    }

    /** The SDK's access key pair; kept only, MediaPlayer needs none. */
    public static void setAKSK(String ak, String sk) {
        accessKey = ak;
        secretKey = sk;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnNetworkSpeedListener(OnNetworkSpeedListener listener) {
        networkSpeedListener = listener;
    }

    public void setOnPlayingBufferCacheListener(OnPlayingBufferCacheListener listener) {
        bufferCacheListener = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    /** The SDK can draw its cache state over the picture; MediaPlayer has no such overlay. */
    public void showCacheInfo(boolean show) {
    }

    /** The SDK chooses hardware or software decoding here; MediaPlayer always picks its own. */
    public void setDecodeMode(int mode) {
    }

    /** Drops any earlier source and starts preparing this one. */
    public void setVideoPath(String path) {
        releasePlayer();
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer p) {
                if (p != player) {
                    return;
                }
                prepared = true;
                if (preparedListener != null) {
                    preparedListener.onPrepared();
                }
                if (seekPending >= 0) {
                    p.seekTo(seekPending * 1000);
                    seekPending = -1;
                }
                if (startPending) {
                    startPending = false;
                    p.start();
                }
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer p) {
                if (p == player && completionListener != null) {
                    completionListener.onCompletion();
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer p, int what, int extra) {
                return errorListener != null && errorListener.onError(what, extra);
            }
        });
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer p, int what, int extra) {
                return infoListener != null && infoListener.onInfo(what, extra);
            }
        });
        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer p, int percent) {
                if (bufferCacheListener != null) {
                    bufferCacheListener.onPlayingBufferCache(percent);
                }
            }
        });
        mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer p) {
                if (seekCompleteListener != null) {
                    seekCompleteListener.onSeekComplete();
                }
            }
        });
        try {
            mp.setDataSource(path);
            if (surfaceHolder != null) {
                mp.setDisplay(surfaceHolder);
            }
            mp.setScreenOnWhilePlaying(true);
            mp.prepareAsync();
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    public void start() {
        if (player == null) {
            return;
        }
        if (prepared) {
            player.start();
        } else {
            startPending = true;
        }
    }

    public void pause() {
        startPending = false;
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    /** Goes on after a pause. */
    public void resume() {
        start();
    }

    /**
     * Stops and drops the source. As with the SDK, a source that was set gets its completion
     * callback, posted after this returns.
     */
    public void stopPlayback() {
        boolean hadSource = player != null;
        releasePlayer();
        if (hadSource) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (completionListener != null) {
                        completionListener.onCompletion();
                    }
                }
            });
        }
    }

    /** Seconds from the start. */
    public void seekTo(int seconds) {
        if (player == null) {
            return;
        }
        if (prepared) {
            player.seekTo(seconds * 1000);
        } else {
            seekPending = seconds;
        }
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    /** Seconds played, 0 before the source is prepared. */
    public int getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() / 1000 : 0;
    }

    /** Length in seconds, 0 while unknown. */
    public int getDuration() {
        if (player == null || !prepared) {
            return 0;
        }
        int duration = player.getDuration();
        return duration > 0 ? duration / 1000 : 0;
    }

    private void releasePlayer() {
        if (player != null) {
            MediaPlayer old = player;
            player = null;
            try {
                old.stop();
            } catch (IllegalStateException e) {
                // not started yet
            }
            old.release();
        }
        prepared = false;
        startPending = false;
        seekPending = -1;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (player != null) {
            player.setDisplay(null);
        }
    }
}
