/*
 * The activity holds the picture urls and the current index. The static accessors and setters
 * expose that state to the helper classes it creates, each of which is handed the activity.
 * onCreate must fill pictures through loadPictures before the adapter and controls use them.
 * Swiping reaches currentPosition through the page listener, and the buttons reach it through
 * showPage; both paths end in refreshControls. A failed load is recorded through the setters, so
 * that onReload can retry that one page.
 */
package com.baidu.browser.pic.detail;

import com.baidu.browserhd.inter.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.polites.android.GestureImageView;
import com.selretro.library.views.StaggeredLoadingView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import unnamed.PicDetailClickListener2;
import unnamed.PicDetailControls;
import unnamed.PicDetailImageListener;
import unnamed.PicDetailPageRunnable;
import unnamed.PicDetailPagerAdapter;
import unnamed.PicInfo;
import unnamed.PictureController;
import unnamed.ReloadListener;
import com.baidu.global.picture.PictureMeta;

/**
 * Full-screen picture viewer, opened from the picture list or the home page's right screen. It
 * pages through the pictures of the list the user came from (extra "from" = "right" for the right
 * screen), starting at the tapped one (extra curr_imageUrl, else the position the list stored in
 * PictureController). Pictures can be zoomed; a tap shows or hides the bar with back, title,
 * previous, next and save.
 */
public class PicDetailActivity extends Activity implements ReloadListener, View.OnClickListener {

    /**
     * How often the viewer may show a network tip while it is open.
     */
    public static final class TipState {
        /**
         * Counts the offline tips shown so far by this activity instance; it never exceeds the
         * limit passed in.
         */
        private int offlineTips;
        private int errorTips;

        /**
         * Counts the tip and returns true while below the limit. Example: with a limit of 2 the
         * calls return true, true, then false from then on.
         */
        public boolean shouldShowOfflineTip(int limit) {
            if (offlineTips < limit) {
                offlineTips++;
                return true;
            }
            return false;
        }

        public boolean shouldShowErrorTip(int limit) {
            if (errorTips < limit) {
                errorTips++;
                return true;
            }
            return false;
        }
    }

    private String[] pictures;
    private int currentPosition;
    private GalleryViewPager pager;
    private PicDetailControls controls;
    private final TipState tipState = new TipState();
    private DisplayImageOptions imageOptions;
    /**
     * -1 means no failed picture is waiting for reload. The field is set together with
     * failedImageView and failedLoadingView, and all three are cleared together.
     */
    private int failedPosition = -1;
    private GestureImageView failedImageView;
    private StaggeredLoadingView failedLoadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.pic_detail_activity);
        // saveCurrentPicture copies from the disc cache. Without cacheOnDisc, every save would end
        // in the failure toast.
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
                .build();
        // Must come before the adapter is set, because page creation indexes into pictures.
        loadPictures(getIntent());

        controls = new PicDetailControls(this, (ViewGroup) findViewById(R.id.pic_detail_controls),
                this);
        pager = (GalleryViewPager) findViewById(R.id.pic_detail_pager);
        pager.setAdapter(new PicDetailPagerAdapter(this));
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // Keeps the title and buttons in step when the user swipes instead of tapping
                // previous or next.
                refreshControls(PicDetailActivity.this);
            }
        });
        // Queued on the UI thread, so it runs after the rest of onCreate has finished setting up
        // the pager.
        pager.post(new PicDetailPageRunnable(this));
    }

    /**
     * Takes the picture urls of the list the viewer was opened from; the tapped url alone when
     * that list is not cached.
     */
    private void loadPictures(Intent intent) {
        String currentUrl = intent.getStringExtra("curr_imageUrl");
        PictureController controller = PictureController.getInstance();
        // The cached list is untyped: items may be PicInfo or PictureMeta, and any other item is
        // skipped.
        List source = "right".equals(intent.getStringExtra("from"))
                ? controller.getCachedRightStorePics() : controller.getCachedStorePics();
        ArrayList urls = new ArrayList();
        if (source != null) {
            for (int i = 0; i < source.size(); i++) {
                Object item = source.get(i);
                if (item instanceof PicInfo) {
                    urls.add(((PicInfo) item).getImageLink());
                } else if (item instanceof PictureMeta) {
                    urls.add(((PictureMeta) item).getPictureUrl());
                }
            }
        }
        // Example: with urls [a, b, c], a tapped url b gives position 1. A tapped url z that is
        // not in the list replaces the list with [z] at position 0. With no url, the total count
        // is clamped into range: a count of 10 with 3 urls gives 2, and an empty list gives max(0,
        // -1) = 0.
        int position = currentUrl == null ? -1 : urls.indexOf(currentUrl);
        if (position < 0 && currentUrl != null) {
            urls.clear();
            urls.add(currentUrl);
            position = 0;
        } else if (position < 0) {
            position = Math.max(0, Math.min(controller.getTotalCount(), urls.size() - 1));
        }
        // Can be empty when no list is cached and no url was passed; showPage returns early in
        // that case.
        pictures = (String[]) urls.toArray(new String[urls.size()]);
        currentPosition = position;
    }

    public static String[] getPictures(PicDetailActivity activity) {
        return activity.pictures;
    }

    public static int getCurrentPosition(PicDetailActivity activity) {
        return activity.currentPosition;
    }

    public static TipState getTipState(PicDetailActivity activity) {
        return activity.tipState;
    }

    public static void setControls(PicDetailActivity activity, PicDetailControls controls) {
        activity.controls = controls;
    }

    public static void setFailedPosition(PicDetailActivity activity, int position) {
        activity.failedPosition = position;
    }

    public static void setFailedImageView(PicDetailActivity activity, GestureImageView view) {
        activity.failedImageView = view;
    }

    public static void setFailedLoadingView(PicDetailActivity activity, StaggeredLoadingView view) {
        activity.failedLoadingView = view;
    }

    /**
     * A tap on the picture shows or hides the control bar.
     */
    public static void handleTap(PicDetailActivity activity) {
        if (activity.controls != null) {
            activity.controls.toggle();
        }
    }

    public static void showPage(PicDetailActivity activity, int position) {
        if (activity.pictures.length == 0) {
            return;
        }
        // Clamped so that previous on the first picture or next on the last one stays put.
        // Example: with 5 pictures, next from index 4 asks for 5 and stays at 4.
        position = Math.max(0, Math.min(position, activity.pictures.length - 1));
        activity.currentPosition = position;
        // false moves without a scroll animation.
        activity.pager.setCurrentItem(position, false);
        refreshControls(activity);
    }

    /**
     * Title "n / total"; previous and next only where there is a picture that way, save only
     * once the current picture has loaded.
     */
    public static void refreshControls(PicDetailActivity activity) {
        PicDetailControls controls = activity.controls;
        if (controls == null) {
            return;
        }
        int total = activity.pictures.length;
        // Shown 1-based, so index 0 of 7 reads "1 / 7".
        controls.titleView.setText((activity.currentPosition + 1) + " / " + total);
        controls.prevButton.setEnabled(activity.currentPosition > 0);
        controls.nextButton.setEnabled(activity.currentPosition < total - 1);
        // A null pager or view leaves save disabled. Otherwise save is enabled only when that
        // view's tag equals Integer 3.
        GestureImageView current = activity.pager == null ? null : activity.pager.b;
        controls.saveButton.setEnabled(current != null
                && Integer.valueOf(3).equals(current.getTag()));
    }

    /**
     * Builds the page for one picture and starts loading it.
     */
    public static ViewGroup createPageView(PicDetailActivity activity, int position) {
        // Inflated without a parent; the pager adapter attaches the returned page.
        ViewGroup page = (ViewGroup) LayoutInflater.from(activity).inflate(
                R.layout.pic_detail_page, null);
        GestureImageView imageView = (GestureImageView) page.findViewById(R.id.gestrueimageview);
        StaggeredLoadingView loadingView = (StaggeredLoadingView) page.findViewById(R.id.loading_bar);
        // The same listener goes on the image and on the page around it, so a tap in either place
        // reaches handleTap.
        PicDetailClickListener2 tapListener = new PicDetailClickListener2(activity);
        imageView.setOnClickListener(tapListener);
        page.setOnClickListener(tapListener);
        // The listener is given the position and the controls, so its result can be tied to this
        // page.
        ImageLoader.getInstance().displayImage(activity.pictures[position], imageView,
                activity.imageOptions, new PicDetailImageListener(activity, imageView, loadingView,
                        position, activity.controls));
        return page;
    }

    /**
     * The reload button of a failed picture loads it again.
     */
    @Override
    public void onReload() {
        // Does nothing when no failure is recorded, or when the recorded position no longer lies
        // within pictures.
        if (failedImageView != null && failedPosition >= 0 && failedPosition < pictures.length) {
            GestureImageView imageView = failedImageView;
            StaggeredLoadingView loadingView = failedLoadingView;
            int position = failedPosition;
            // Cleared before the retry, so that a new failure can record itself afresh and a
            // second tap does not start a duplicate load.
            failedImageView = null;
            failedLoadingView = null;
            failedPosition = -1;
            ImageLoader.getInstance().displayImage(pictures[position], imageView, imageOptions,
                    new PicDetailImageListener(this, imageView, loadingView, position, controls));
        }
    }

    @Override
    public void onClick(View view) {
        // The buttons report here because onCreate passed this activity to PicDetailControls as
        // their click listener.
        if (view == controls.backButton) {
            finish();
        } else if (view == controls.prevButton) {
            showPage(this, currentPosition - 1);
        } else if (view == controls.nextButton) {
            showPage(this, currentPosition + 1);
        } else if (view == controls.saveButton) {
            saveCurrentPicture();
        }
    }

    /**
     * Copies the current picture from the image cache to the device's Pictures folder.
     */
    private void saveCurrentPicture() {
        String url = pictures[currentPosition];
        // Only the disc copy is used. A picture held only in memory cannot be saved and shows the
        // failure toast.
        File cached = ImageLoader.getInstance().getDiskCache().get(url);
        if (cached == null || !cached.exists()) {
            Toast.makeText(this, R.string.period_save_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Example: ".../img.png?x=1" becomes "img.png". A url ending in "/" gives an empty name
        // and falls back to the url's hash code, and "photo" becomes "photo.jpg".
        String name = url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        if (name.length() == 0) {
            name = String.valueOf(url.hashCode());
        }
        if (name.indexOf('.') < 0) {
            name = name + ".jpg";
        }
        // FileOutputStream truncates, so an existing picture with the same name is overwritten.
        File target = new File(dir, name);
        try {
            // The result is not checked; a missing directory shows up as an exception when the
            // file is opened and is caught below.
            dir.mkdirs();
            InputStream in = new FileInputStream(cached);
            OutputStream out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
            Toast.makeText(this, getString(R.string.download_info_path) + target.getAbsolutePath(),
                    Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.period_save_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
