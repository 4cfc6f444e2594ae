/*
 * Supplies viewer pages to a ViewPager. The page count is the length of the activity's picture
 * array, or zero when that array is null. Each page view is built by
 * PicDetailActivity.createPageView, added to the pager and used as its own key object. When a page
 * becomes primary, its GestureImageView is stored in the GalleryViewPager's b field.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.browser.pic.detail.PicDetailActivity;
import com.polites.android.GestureImageView;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;

/**
 * 图片查看Adapter
 */
public final class PicDetailPagerAdapter extends PagerAdapter {

    final PicDetailActivity activity;

    public PicDetailPagerAdapter(PicDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Removes the view that instantiateItem added, since the key object is that same view.
     */
    public final void destroyItem(final View view, final int position, final Object object) {

        ((ViewPager) view).removeView((View) object);
    }

    public final void finishUpdate(final View view) {
    }

    @Override
    public final int getCount() {
        return (PicDetailActivity.getPictures(activity) == null) ? 0 : PicDetailActivity.getPictures(activity).length;
    }

    @Override
    public final Object instantiateItem(final View view, final int position) {
        Log.d("instantiateItem", " instantiateItem  position = " + position);
        ViewGroup pageView = PicDetailActivity.createPageView(activity, position);
        ((ViewPager) view).addView(pageView, 0);
        return pageView;
    }

    @Override
    public final boolean isViewFromObject(final View view, final Object object) {
        // This equality test works because instantiateItem returns the page view itself as the
        // key.
        return view.equals(object);
    }

    @Override
    public final void restoreState(final Parcelable state, final ClassLoader loader) {
    }

    @Override
    public final void setPrimaryItem(final ViewGroup container, final int position, final Object object) {
        // The casts assume the container is a GalleryViewPager and each page is a ViewGroup
        // holding the gestrueimageview id.
        super.setPrimaryItem(container, position, object);
        ((GalleryViewPager) container).b = (GestureImageView) ((ViewGroup) object).findViewById(R.id.gestrueimageview);
    }
}
