/*
 * Exercises the scanner activity BdCaptureActivity through the camera Robolectric provides. show
 * draws a QR code made with ZXing's QRCodeWriter into an NV21 preview frame and feeds it through
 * the shadow camera's preview callback, reaching the camera held by the activity's handler field
 * by reflection. A decoded link starts an ACTION_VIEW that the browser then opens, plain text
 * brings up a copy dialog, and the OCR bar posts an image to the server's /vis-api.fcgi.
 * getDecodeState reads 0 while frames are still being asked for and 1 while a text result is open.
 */
package com.baidu.browser.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.inter.BrowserLauncher;
import com.baidu.browser.inter.IconDatabaseShadow;
import com.baidu.browserhd.inter.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import standin.StandInServer;

/** The job "Scan a QR code with the camera": the scanner reads the camera's frames and acts on the code. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = IconDatabaseShadow.class)
public class QrScanJobTest {
    /**
     * Started before and stopped after each test; the OCR test reads its recorded upload.
     */
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = BrowserLauncher.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aScannedLinkOpensInTheBrowser() throws Exception {
        BrowserActivity browser = BrowserLauncher.launch(null);
        // The widget's qrcode action, delivered to the running browser, starts the scanner; that
        // started intent is used to build the capture activity.
        deliver(browser, new Intent("widget.searchbar.qrcode"));
        Intent scan = shadowOf(browser).getNextStartedActivity();
        BdCaptureActivity scanner = Robolectric.buildActivity(BdCaptureActivity.class, scan).setup().get();

        String page = server.url() + "/scanned.html";
        show(scanner, page);

        // A decoded URL becomes ACTION_VIEW with the URL as data, and the scanner finishes itself;
        // delivering the intent to the browser loads the page in the current tab.
        Intent open = shadowOf(scanner).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(page, open.getDataString());
        assertTrue(scanner.isFinishing());
        deliver(browser, open);
        assertEquals(page, BrowserActivity.getBrowserController().getCurrentTab().getExploreView().getUrl());
    }

    @Test
    public void framesWithoutACodeAskForMoreAndPlainTextIsOfferedForCopying() throws Exception {
        BdCaptureActivity scanner = Robolectric.buildActivity(BdCaptureActivity.class).setup().get();
        // The camera sits in the handler field; its preview size sets the frame length.
        Camera camera = ReflectionHelpers.getField(ReflectionHelpers.getField(scanner, "handler"), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();

        // A frame with no code: the next frame is asked for.
        byte[] blank = new byte[size.width * size.height * 3 / 2];
        // All 0xff over Y plus chroma, width*height*3/2 bytes: a 640x480 preview gives 460800.
        Arrays.fill(blank, (byte) 0xff);
        shadowOf(camera).invokePreviewCallback(blank);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, scanner.getDecodeState());
        // No started activity means the blank frame opened nothing.
        assertTrue(shadowOf(scanner).getNextStartedActivity() == null);

        // Text that is no link: shown with a copy button; frames are read again once it closes.
        show(scanner, "Meet at gate 4");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("Meet at gate 4", shadowOf(dialog).getMessage().toString());
        assertEquals(1, scanner.getDecodeState());
        // The positive button puts the text on the clipboard and closes the dialog, after which
        // the state is 0 again.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) scanner.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Meet at gate 4", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(0, scanner.getDecodeState());
        assertTrue(shadowOf(scanner).getNextStartedActivity() == null);
    }

    @Test
    public void theOcrBarSendsAPictureAndShowsTheTextRead() throws Exception {
        BdCaptureActivity scanner = Robolectric.buildActivity(BdCaptureActivity.class).setup().get();
        // The host creates the preview surface; the camera's preview starts on it.
        SurfaceView preview = (SurfaceView) scanner.findViewById(R.id.capture_preview);
        // Each callback hears of creation and a 480x800 size, which is what starts the preview on
        // the holder.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 480, 800);
        }
        shadowOf(Looper.getMainLooper()).idle();

        ((ViewGroup) scanner.findViewById(R.id.capture_ocr)).getChildAt(0).performClick();
        // The first child of capture_ocr sends the picture; the reply comes off the main thread,
        // so the dialog is polled up to 100 times at 50 ms.
        AlertDialog dialog = null;
        for (int i = 0; i < 100 && (dialog = ShadowAlertDialog.getLatestAlertDialog()) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(dialog);
        assertTrue(shadowOf(dialog).getMessage().toString().contains("\"word\":\"Hello OCR\""));
        // ISO-8859-1 maps each body byte to one char, so image bytes can't break the prefix and
        // suffix checks; the mask field is the finder rectangle as left,top,right,bottom.
        String upload = new String(server.requests("/vis-api.fcgi").get(0).body, "ISO-8859-1");
        assertTrue(upload.startsWith("type=st_ocr&image="));
        Rect frame = scanner.getFinderView().getFrameRect();
        assertTrue(upload.endsWith("&mask=" + frame.left + "," + frame.top + "," + frame.right + "," + frame.bottom));
    }

    /** The camera hands the scanner a preview frame (NV21) showing a QR code of text. */
    private static void show(BdCaptureActivity scanner, String text) throws Exception {
        Camera camera = ReflectionHelpers.getField(ReflectionHelpers.getField(scanner, "handler"), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code is half the shorter side, e.g. 240 pixels on a 640x480 preview.
        int side = Math.min(size.width, size.height) / 2;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 0xff);
        // left and top centre the square: (640-240)/2=200 and (480-240)/2=120.
        int left = (size.width - side) / 2;
        int top = (size.height - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                // Only the Y plane is drawn on: a dark module sets byte (top+y)*width+left+x to 0,
                // and the chroma bytes stay as filled.
                if (code.get(x, y)) {
                    frame[(top + y) * size.width + left + x] = 0;
                }
            }
        }
        // The main looper pass lets the decode result be handled before show returns.
        shadowOf(camera).invokePreviewCallback(frame);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void deliver(BrowserActivity browser, Intent intent) {
        // onNewIntent is called by reflection as the system would for a running browser, and the
        // looper pass lets the browser act on it.
        ReflectionHelpers.callInstanceMethod(browser, "onNewIntent", ClassParameter.from(Intent.class, intent));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
