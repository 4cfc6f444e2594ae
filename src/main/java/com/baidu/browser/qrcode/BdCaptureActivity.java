/*
 * Drives the scan screen through three int flags exposed by getters: focusState, pauseState and
 * decodeState. All three are reset to 0 in onResume before the camera opens. onCreate wires the
 * views and the OCR bar to the handler, onResume opens the camera and onPause releases it. Decoded
 * text comes back through onDecodeResult, which either hands a url to BrowserActivity and
 * finishes, or shows a dialog whose dismissal asks for the next frame. Taking a picture runs
 * takePicture, then setPicture, then onPictureSet (message 11) and onPictureFinished (message 13).
 */
package com.baidu.browser.qrcode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;

import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browserhd.inter.R;

import unnamed.CaptureHandler;
import unnamed.DialogClickListener2;
import unnamed.UrlUtil;

/**
 * The QR code scanner: the camera preview under a viewfinder and a running scan line. Each preview
 * frame is decoded by PreviewDecoder through CaptureHandler; a code holding a url opens it in the
 * browser, any other text is shown with a copy button. The OCR bar's "Scan" takes a picture whose
 * text the server reads (OcrUploadTask); the answer is shown the same way. Without a camera it
 * says so and closes.
 */
public class BdCaptureActivity extends Activity {
    /**
     * Created in onCreate with this activity. Every camera request and frame request goes through
     * it as a numbered message.
     */
    private CaptureHandler handler;
    private SurfaceView previewView;
    private BdViewfinderView finderView;

    /** 1 while the camera is focusing; frames are not decoded then. */
    private int focusState;
    /** 1 while the screen is paused; frames are asked for again later. */
    private int pauseState;
    /** 1 once a code was read, until the result is dismissed. */
    private int decodeState;
    /**
     * Set by onPreviewSizeSelected; both stay 0 until a preview size is chosen.
     */
    private int pictureWidth;
    private int pictureHeight;
    /**
     * Stored by setPicture together with its bytes; onPictureSet sends on only pictureData.
     */
    private Bitmap picture;
    private byte[] pictureData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.qrcode_capture);
        previewView = (SurfaceView) findViewById(R.id.capture_preview);
        finderView = (BdViewfinderView) findViewById(R.id.capture_viewfinder);
        // Created here so it already exists when onResume uses it to open the camera and when the
        // Scan button calls takePicture on it.
        handler = new CaptureHandler(this);
        ((BdOcrFindView) findViewById(R.id.capture_ocr)).setOnStartListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.takePicture();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume starts all three flags over at 0, so a focus, pause or result left from
        // before the pause carries nothing over.
        pauseState = 0;
        decodeState = 0;
        focusState = 0;
        // A false return means no camera. The dialog cannot be cancelled by back or an outside
        // touch, so its OK button is the only way to leave it.
        if (!handler.openCamera(previewView.getHolder(), this)) {
            new AlertDialog.Builder(this)
                    .setTitle(android.R.string.dialog_alert_title)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogClickListener2(this))
                    .show();
        }
    }

    @Override
    protected void onPause() {
        // The flag is set first, so it already reads 1 while release runs and when message 5 is
        // later handled.
        pauseState = 1;
        handler.release();
        handler.obtainMessage(5).sendToTarget();
        super.onPause();
    }

    /**
     * Autofocus is used on every device but the Nexus One, as in CameraPreview.
     */
    public static boolean isAutoFocusSupported() {
        // Build.MODEL is matched as a substring, so any model name that contains that text is
        // treated the same way.
        return !Build.MODEL.contains("Nexus One");
    }

    public BdViewfinderView getFinderView() {
        return finderView;
    }

    public int getFocusState() {
        return focusState;
    }

    public void setFocusState(int state) {
        this.focusState = state;
    }

    /**
     * 0 when a new focus may be asked for, that is while no focus is running.
     */
    public int getFocusRequestState() {
        return focusState;
    }

    public int getPauseState() {
        return pauseState;
    }

    public int getDecodeState() {
        return decodeState;
    }

    /**
     * The preview size CameraPreview chose; pictures are taken at that size.
     */
    public void onPreviewSizeSelected(int width, int height) {
        this.pictureWidth = width;
        this.pictureHeight = height;
    }

    public int getPictureWidth() {
        return pictureWidth;
    }

    public int getPictureHeight() {
        return pictureHeight;
    }

    /**
     * Frames are skipped while the camera focuses, so a new one is asked for once it is sharp.
     */
    public void onFocusSuccess() {
        handler.sendEmptyMessage(1);
    }

    /**
     * The text a code held, or null when none was read; null asks for the next frame.
     */
    public void onDecodeResult(final String text) {
        // Empty text counts as no result, the same as null, and simply asks the handler for the
        // next frame.
        if (text == null || text.length() == 0) {
            handler.sendEmptyMessage(1);
            return;
        }
        // Set before either branch. The url branch never clears it because the activity finishes;
        // the dialog branch clears it on dismiss.
        decodeState = 1;
        if (UrlUtil.isUrl(text)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(text.contains("://") ? text
                    : "http://" + text));
            // setClass makes the intent explicit, so the url always opens in this browser and
            // never in a chooser.
            intent.setClass(this, BrowserActivity.class);
            startActivity(intent);
            // Finishing removes the scanner from the back stack, so back from the page does not
            // return to the camera.
            finish();
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(text)
                .setPositiveButton(android.R.string.copy, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(
                                Context.CLIPBOARD_SERVICE);
                        // The clip has no label. The dialog closes after the button is pressed,
                        // and its dismiss listener then resumes scanning.
                        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
                    }
                })
                .setNegativeButton(android.R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Runs on any dismissal, whether by either button or by back, so scanning
                        // resumes only once the user is done with the text.
                        decodeState = 0;
                        handler.sendEmptyMessage(1);
                    }
                })
                .show();
    }

    /**
     * The part of the picture the text is read from: the viewfinder's frame, as
     * "left,top,right,bottom" in screen pixels.
     */
    public byte[] getMaskData() {
        // Example: a 1080 by 1920 view gives a 648 px square at 216,636, sent as the bytes of
        // "216,636,864,1284" in the platform default charset. Before the first layout the rect is
        // empty and "0,0,0,0" is sent.
        Rect frame = finderView.getFrameRect();
        return (frame.left + "," + frame.top + "," + frame.right + "," + frame.bottom).getBytes();
    }

    public void setPicture(Bitmap bitmap, byte[] data) {
        this.picture = bitmap;
        this.pictureData = data;
    }

    /**
     * Sends the picture just taken to be read as text (message 11).
     */
    public void onPictureSet() {
        // Nothing is sent when setPicture was never called or was given null bytes.
        if (pictureData != null) {
            handler.obtainMessage(11, pictureData).sendToTarget();
        }
    }

    /**
     * The camera stops its preview to take a picture; it is started again (message 13).
     */
    public void onPictureFinished() {
        handler.sendEmptyMessage(13);
    }

    /**
     * The camera could not be opened and the user closed the notice.
     */
    public void onDialogClick() {
        finish();
    }
}
