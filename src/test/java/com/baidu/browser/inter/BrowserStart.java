/*
 * Boots the browser, prints its visible view tree and saves a screenshot of the main window. The
 * start.url property decides the path: when it is unset, launch gets null and takes the
 * launcher-tap route. The decor view is walked depth-first for the printout and then drawn into a
 * bitmap. Native graphics mode is set so the drawing produces real pixels, which are written as a
 * PNG.
 */
package com.baidu.browser.inter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandInServer;

/**
 * The README's start command (run only when named: mvn test -Dtest=BrowserStart): boots the browser
 * as a launcher tap would, prints the visible view tree and writes a screenshot of the main window.
 * -Dstart.url=... opens that address as a link from another app would (a VIEW intent).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowserStart {

    @Test
    public void start() throws Exception {
        StandInServer server = BrowserLauncher.startServer();
        try {
            BrowserActivity activity = BrowserLauncher.launch(System.getProperty("start.url"));
            View root = activity.getWindow().getDecorView();
            print(root, "");
            // start.screenshot picks another output file; the default is under target.
            File shot = new File(System.getProperty("start.screenshot", "target/start-screenshot.png"));
            // createBitmap needs a width and height above zero, so the launch must have laid out
            // the decor view.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(bitmap));
            FileOutputStream out = new FileOutputStream(shot);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("screenshot: " + shot.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * Skips a view that is not VISIBLE together with its whole subtree, and indents each level two
     * more spaces than its parent.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                // When the resource name cannot be found, the catch below prints the numeric id
                // instead.
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (Exception e) {
                id = " #" + view.getId();
            }
        }
        // Every TextView subclass, buttons and edit fields among them, also prints its text in
        // quotes.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
