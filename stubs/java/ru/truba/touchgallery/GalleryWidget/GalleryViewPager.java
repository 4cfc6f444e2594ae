package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.polites.android.GestureImageView;

/**
 * Stand-in for the TouchGallery library's GalleryViewPager (ru.truba.touchgallery), which is not
 * to be had. It keeps what the picture viewer uses: a view pager whose field b holds the image of
 * the current page (set by the adapter), and which leaves a sideways drag to that image while the
 * image is zoomed and can still move that way, paging only once the image's edge is reached.
 */
public class GalleryViewPager extends ViewPager {
    public GestureImageView b;
    private float lastX;

    public GalleryViewPager(Context context) {
        super(context);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean imageTakesDrag(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            return false;
        }
        if (event.getAction() != MotionEvent.ACTION_MOVE || b == null) {
            return false;
        }
        float dx = event.getX() - lastX;
        lastX = event.getX();
        // A drag to the right moves the image right, showing more of its left side.
        return dx != 0 && b.canScrollHorizontally(dx > 0 ? -1 : 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (imageTakesDrag(event)) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }
}
