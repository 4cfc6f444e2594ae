/*
 * A vertically scrolling home-page panel with a video section and a picture section, each with
 * four tabs and an underline indicator, plus two grids of text links parsed from raw XML.
 * Construction runs init, which measures the usable width, builds the link grids and both tab
 * strips, and loads cached video and picture lists. When the video cache holds lists, init also
 * wires up both indicators and shows the first page of each; init then calls refresh to request
 * fresh content through the handler. Tile sizes come from contentWidth divided by per-orientation
 * column counts, and onConfigurationChanged recomputes them and rebinds the current pages.
 */
package com.baidu.browser.homepage.rightpage;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.browser.homepage.BdHomePageView;
import com.baidu.browser.indicator.BdLandUnderlinePageIndicator;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.pic.detail.PicDetailActivity;
import com.baidu.browser.pic.list.PictureTab;
import com.baidu.browser.pic.list.PictureTabHorizontalContainer;
import com.baidu.global.net.NetClient;
import com.baidu.global.picture.PictureMeta;
import com.baidu.global.util.ScreenUtil;
import com.baidu.global.video.VideoMeta;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.ImageCache;
import unnamed.StatisticsManager;
import unnamed.StoreVideoManager;
import unnamed.TimedListCache;
import unnamed.ContextProvider;
import unnamed.VideoRecord;
import unnamed.HomePageManager;
import unnamed.SelectTabRunnable2;
import unnamed.ImageLoadWithParentListener;
import unnamed.PageChangeListener;
import unnamed.RightScreenHandler;
import unnamed.VideoListClickListener;
import unnamed.PicListClickListener;
import unnamed.OpenUrlClickListener;
import unnamed.PicDetailClickListener;
import unnamed.ImageLoadListener;
import unnamed.VideoDetailClickListener;
import unnamed.ScrollListener;
import unnamed.RightContentManager;
import unnamed.PictureController;
import unnamed.VideoListCache;
import unnamed.OnTabClickListener;
import unnamed.CardItem;

public class BdRightScreenView extends ScrollView implements OnTabClickListener {
    
    /**
     * Channel tab views, in tab order, created by initChannelTabs and handed to channelIndicator
     * as its tab array.
     */
    private ArrayList channelTabViews;
    
    /**
     * Currently selected video channel; always a valid index into channelList after selectChannel
     * runs on a non-empty list.
     */
    private int channelIndex;
    
    private String channelId;
    
    private List channelList;
    
    private View contentView;
    
    private int contentHeight;
    
    private int contentWidth;
    
    private List pageChannels;
    
    /**
     * Created empty in init and not read afterwards by the code shown here.
     */
    private List itemList;
    
    private String pageId;
    
    private int pageIndex;
    
    /**
     * One list of PictureMeta per picture tab, by tab index, filled from the picture cache in
     * init.
     */
    private ArrayList pageLists;
    
    /**
     * One list of VideoMeta per video channel tab, by tab index, filled from the video cache in
     * init.
     */
    private ArrayList channelItems;
    
    private ScrollListener scrollListener;
    
    private LinearLayout channelContainer;
    
    private LinearLayout pageContainer;
    
    private LinearLayout primaryTabLayout;
    
    private LinearLayout secondaryTabLayout;
    
    private List pageChannelIds;
    
    private ArrayList pictureList;
    
    private PictureTabHorizontalContainer channelTabs;
    
    private PictureTabHorizontalContainer pageTabs;
    
    private BdLandUnderlinePageIndicator channelIndicator;
    
    private RightContentManager dataManager;
    
    private Context context;
    
    /**
     * Passed to RightContentManager.requestContent in refresh, so responses to content requests
     * are delivered through it.
     */
    public Handler handler;
    
    private BdLandUnderlinePageIndicator pageIndicator;
    
    /**
     * Width of the larger, type 1 video tiles; stays null until bindVideo runs, and
     * resizeVideoTile unboxes it.
     */
    private Integer firstTileWidth;
    
    private Integer secondTileWidth;
    
    private List channelIds;
    
    private ArrayList pageTabViews;
    
    /**
     * Width of a picture tile as last computed by bindPicture; resizePictureTile uses it to scale
     * loaded images.
     */
    int tileWidth;
    
    private LinearLayout.LayoutParams tabLayoutParams;
    
    int firstTileColumns;
    
    int secondTileColumns;
    
    /**
     * Cached result of the last isAtTop call.
     */
    private boolean atTop;

    /**
     * The tab view lists and handler are created before init because initChannelTabs and
     * initPageTabs append to those lists; all three constructors share this order.
     */
    public BdRightScreenView(Context ctx) {
        super(ctx);

        this.channelTabViews = new ArrayList();
        this.pageTabViews = new ArrayList();
        this.handler = new RightScreenHandler(this);

        init(ctx);
    }

    public BdRightScreenView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);

        this.channelTabViews = new ArrayList();
        this.pageTabViews = new ArrayList();
        this.handler = new RightScreenHandler(this);

        init(ctx);
    }

    public BdRightScreenView(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);

        this.channelTabViews = new ArrayList();
        this.pageTabViews = new ArrayList();
        this.handler = new RightScreenHandler(this);

        init(ctx);
    }
    
    public static int getChannelIndex(BdRightScreenView view) {
        return view.channelIndex;
    }

    // Columns per row for a section, depending on the screen orientation
    private int getColumnCount(String type) {
        // Worked values: "hot" gives 8 in landscape (orientation 2) and 4 otherwise; "video" gives
        // 3 in landscape and keeps the default 2 otherwise; any other type, such as "pic", gives
        // 4.
        int cnt = 2;

        if ("video".equals(type)) {
            if (getResources().getConfiguration().orientation == 2) {
                cnt = 3;
            }
        } else if ("hot".equals(type)) {
            cnt = getResources().getConfiguration().orientation == 2 ? 8 : 4;
        } else {
            cnt = 4;
        }

        return cnt;
    }

    /**
     * A fresh row layout is inflated on each call; with fewer than six items its tiles are left
     * unbound and show only the layout defaults.
     */
    private View createVideoPage(List items) {
        View itemView = View.inflate(this.context, 2130903131, null);

        if (items.size() >= 6) {
            bindVideoRow(items, itemView);
        }

        return itemView;
    }
    
    /**
     * Static accessors such as this one let code outside the class read and replace the view's
     * private state.
     */
    public static ArrayList setPictureList(BdRightScreenView obj, ArrayList val) {
        return obj.pictureList = val;
    }

    // With showAll set, only items whose "lang" attribute equals lang are kept
    private ArrayList loadTabItems(String lang, boolean showAll) {
        // The raw resource is chosen by showAll; a parse error is only logged, so the items
        // collected up to that point are returned.
        ArrayList items = null;
        Object itemView = null;

        InputStreamReader reader = null;
        try {
            Resources resources = BdApplication.getInstance().getResources();
            if (showAll) {
                reader = new InputStreamReader(resources.openRawResource(2131099659));
            } else {
                reader = new InputStreamReader(resources.openRawResource(2131099658));
            }

            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(reader);
            int eventType = parser.getEventType();
            // XmlPullParser events: 1 ends the loop at end of document, 0 creates the result list,
            // 2 opens an item and builds its TextView, 3 closes it and decides whether to keep it.
            while (eventType != 1) {
                switch (eventType) {
                case 0:
                    items = new ArrayList();
                    break;
                case 2:
                    if (parser.getName().equals("item")) {
                        // Each item start tag replaces itemView, so attributes always apply to the
                        // item whose end tag follows.
                        itemView = new TextView(this.context);
                        ((TextView)itemView).setGravity(16);
                        ((TextView)itemView).setTextSize(14.0F);
                        ((TextView)itemView).setTextColor(Color.parseColor("#606060"));
                        ((TextView)itemView).setSingleLine(true);
                        ((TextView)itemView).setEllipsize((TextUtils.TruncateAt.END));

                        int attrCount = parser.getAttributeCount();
                        for (int k = 0; k < attrCount; k++) {
                            String attrName = parser.getAttributeName(k);
                            String attrValue = parser.getAttributeValue(k);
                            if (attrName.equals("icon")) {
                                // The icon value is looked up by the text after its first slash,
                                // so "@drawable/foo" resolves the drawable named "foo" in this
                                // app's package.
                                int drawableId = getResources().getIdentifier(attrValue.substring(1 + attrValue.indexOf("/")), "drawable", this.context.getPackageName());
                                Drawable icon = getResources().getDrawable(drawableId);
                                icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                                ((TextView)itemView).setCompoundDrawablePadding(5);
                                ((TextView)itemView).setCompoundDrawables(icon, null, null, null);
                                ((TextView)itemView).setBackgroundDrawable(getResources().getDrawable(2130837550));
                            } else if (attrName.equals("text")) {
                                ((TextView)itemView).setText(attrValue);
                            } else if (attrName.equals("url")) {
                                ((TextView)itemView).setOnClickListener(new OpenUrlClickListener(this, attrValue));
                            } else if (attrName.equals("lang")) {
                                ((TextView)itemView).setTag(attrValue);
                            } 
                        }
                    }
                    break;
                case 3:
                    if (parser.getName().equals("item")) {
                        if (showAll) {
                            // The tag comes only from a "lang" attribute, so items without one
                            // have a null tag and are dropped when showAll is set.
                            if (lang.equals(((TextView)itemView).getTag())){
                                items.add(itemView);
                            }
                        } else {
                            items.add(itemView);
                        }
                    }
                    break;
                default:
                    break;
                }

                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }

        return items;
    }

    private void init(Context ctx) {
        this.context = ctx;
        this.dataManager = RightContentManager.getInstance();
        this.dataManager.resetRequestState();
        this.scrollListener = null;
        
        this.itemList = new ArrayList();
        DisplayMetrics metrics = getResources().getDisplayMetrics();

        // Width minus two 18dp and two 7dp margins; if dip2px returns 54 and 21 on a
        // 1080-pixel-wide screen, contentWidth is 1080 - 108 - 42 = 930.
        this.contentWidth = metrics.widthPixels
                - 2 * ScreenUtil.dip2px(this.context, 18.0F)
                - 2 * ScreenUtil.dip2px(this.context, 7.0F);
        this.contentHeight = (metrics.heightPixels - 2 * ScreenUtil
                .dip2px(this.context, 24.0F));
        setVerticalScrollBarEnabled(false);

        // The inflated layout is this ScrollView's single child; the section containers, buttons
        // and tab strips below are all looked up inside it.
        this.contentView = View.inflate(this.context, 2130903128, null);

        addView(this.contentView);

        this.channelContainer = ((LinearLayout)this.contentView.findViewById(2131231132));

        this.pageContainer = ((LinearLayout)this.contentView.findViewById(2131231123));

        ImageView prevButton = (ImageView)this.contentView.findViewById(2131231128);
        prevButton.setOnClickListener(new VideoListClickListener(this));

        ImageView nextButton = (ImageView)this.contentView.findViewById(2131231119);
        nextButton.setOnClickListener(new PicListClickListener(this));

        this.primaryTabLayout = ((LinearLayout)findViewById(2131231133));

        this.secondaryTabLayout = ((LinearLayout)findViewById(2131231124));


        // Must run after contentWidth is set, because each link cell's width is contentWidth
        // divided by the column count.
        fillTabLayout(this.primaryTabLayout, true);
        fillTabLayout(this.secondaryTabLayout, false);

        // Tab setup has to come before refresh, which reads channelList and pageChannelIds filled
        // here.
        initChannelTabs();

        initPageTabs();

        this.pictureList = new ArrayList();
        this.channelItems = new ArrayList();
        this.pageLists = new ArrayList();
        
        VideoListCache videoCache = RightContentManager.getInstance()
                .loadVideoCache();

        TimedListCache pictureCache = RightContentManager.getInstance()
                .loadPicCache();

        // Picture lists are copied and indicators set up only when the video cache is non-empty;
        // otherwise channelIndicator and pageIndicator stay null until initChannelIndicator or
        // initPageIndicator runs.
        this.channelItems.addAll(videoCache.lists);
        if (this.channelItems.size() != 0) {
            this.pageLists.addAll(pictureCache.lists);
            initChannelIndicator();
            initPageIndicator();
        }

        // Runs last so a content request goes out only after the channel and category lists exist.
        refresh();
    }
    
    private void fillTabLayout(LinearLayout container, boolean showAll) {
        container.removeAllViews();
        LinearLayout row = null;
        // One shared LayoutParams is used for every cell; with contentWidth 930 in portrait each
        // cell is 930 / 4 = 232 pixels wide and wraps its content vertically.
        this.tabLayoutParams = new LinearLayout.LayoutParams(this.contentWidth
                / getColumnCount("hot"), -2);

        String channelKey = ContextProvider.getChannelKey();
        ArrayList tabItems = loadTabItems(channelKey, showAll);

        for (int j = 0; j < tabItems.size(); j++) {
            // A new row starts every getColumnCount("hot") items; ten items in portrait give rows
            // of 4, 4 and 2.
            if (j % getColumnCount("hot") == 0) {
                row = new LinearLayout(this.context);
                container.addView(row);
            }
            TextView tabItem = (TextView) tabItems.get(j);
            LinearLayout wrapper = new LinearLayout(this.context);

            wrapper.setPadding(
                    ScreenUtil.dip2px(this.context, 12.0F),
                    ScreenUtil.dip2px(this.context, 0.0F),
                    ScreenUtil.dip2px(this.context, 5.0F),
                    ScreenUtil.dip2px(this.context, 15.0F));
            wrapper.addView(tabItem);
            row.addView(wrapper, this.tabLayoutParams);
        }
    }

    public static void selectPageIndex(BdRightScreenView view, int index) {
        view.selectPage(index);
    }

    public static void openPictureDetail(BdRightScreenView view, View tile) {
        // The tag is the tile's 0 to 3 position set in bindPictureRow, and it picks the picture
        // within the current page's list.
        int i = ((Integer)tile.getTag()).intValue();
        PictureController.getInstance().setTotalCount(i);

        Intent intent = new Intent(view.getContext(), PicDetailActivity.class);
        List pagePictures = null;
        Object curPicture = null;
        // Both bounds checks let the activity still start, without a current image URL, when the
        // page or picture index is out of range.
        if (view.pageIndex < view.pageLists.size()) {
            pagePictures = (List)view.pageLists.get(view.pageIndex);
        }
        if ((pagePictures != null) && (i < pagePictures.size())) {
            curPicture = pagePictures.get(i);
        }
        if ((curPicture != null) && ((curPicture instanceof PictureMeta))) {
            intent.putExtra("curr_imageUrl", ((PictureMeta)curPicture).getPictureUrl());
        }
        intent.putExtra("curr_page", view.pageIndex);
        intent.putExtra("from", "right");
        view.context.startActivity(intent);
        StatisticsManager.getInstance().recordSettingsOpen();
    }

    public static void resizePictureTile(BdRightScreenView partent, View view, float w, float h) {
        // Keeps the image's aspect ratio at the fixed tile width; a 400x300 image in a 202-pixel
        // tile gets height 202 / 1.333 = 151.
        float ratio = w / h;
        int tileWidth = partent.tileWidth;
        int tileHeight = (int)(tileWidth / ratio);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tileWidth, tileHeight);
        params.setMargins(5, 15, 5, 15);
        view.setLayoutParams(params);
    }
    
    private void bindPicture(PictureMeta picture, ImageView thumbnail) {
        thumbnail.setOnClickListener(new PicDetailClickListener(this));

        thumbnail.setBackgroundColor(Color.parseColor("#dfdfdf"));
        // Four picture columns; with contentWidth 930 and dip2px(10) of 30 each tile is 930 / 4 -
        // 30 = 202 pixels wide.
        this.tileWidth = (this.contentWidth / getColumnCount("pic") - ScreenUtil
                .dip2px(this.context, 10.0F));

        ImageLoader loader = ImageLoader.getInstance();
        String pictureUrl = picture.getThumbnailUrl();
        loader.displayImage(pictureUrl, thumbnail,
                new ImageLoadListener(this));
    }

    private void bindVideo(VideoMeta video, View container, int type) {
        // In portrait, contentWidth 930 gives type 1 tiles 930 / 2 = 465 and type 2 tiles 930 / 4
        // = 232; in landscape both divide by 3. secondTileColumns must already be set by
        // bindVideoRow, because a zero would make this division throw.
        this.firstTileWidth = (this.contentWidth / getColumnCount("video"));
        this.secondTileWidth = (this.contentWidth / this.secondTileColumns);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)container
                .getLayoutParams();

        if (type == 1)
            layoutParams.width = this.firstTileWidth.intValue();
        else {
            layoutParams.width = this.secondTileWidth.intValue();
        }

        ImageView thumbnail = (ImageView)container
                .findViewById(2131231134);
        thumbnail.setBackgroundColor(Color.parseColor("#dfdfdf"));
        // The type tag is what resizeVideoTile reads to choose the sizing rule once the thumbnail
        // has loaded.
        thumbnail.setTag(Integer.valueOf(type));

        thumbnail.setOnClickListener(new VideoDetailClickListener(this, video));

        ((TextView) container.findViewById(2131231136))
                .setText(video.getVideoTitle());
        ((TextView) container.findViewById(2131231135))
                .setText(video.getVideoDurationTime());

        ImageLoader loader = ImageLoader.getInstance();
        String thumbnailUrl = video.getVideoIconUrl();
        loader.displayImage(thumbnailUrl, thumbnail,
                new ImageLoadWithParentListener(this));
    }

    private void bindPictureRow(List pictures, View itemView) {
        if (pictures == null)
            return;

        ImageView img1 = (ImageView)itemView.findViewById(2131231112);
        ImageView img2 = (ImageView)itemView.findViewById(2131231113);
        ImageView img3 = (ImageView)itemView.findViewById(2131231114);
        ImageView img4 = (ImageView)itemView.findViewById(2131231115);

        // Position tags 0 to 3 are read back by openPictureDetail to find the clicked picture.
        img1.setTag(Integer.valueOf(0));
        img2.setTag(Integer.valueOf(1));
        img3.setTag(Integer.valueOf(2));
        img4.setTag(Integer.valueOf(3));

        // A short list or a non-PictureMeta element throws here; the exception is logged and the
        // remaining tiles stay unbound.
        try {               
            bindPicture((PictureMeta)pictures.get(0), img1);
            bindPicture((PictureMeta)pictures.get(1), img2);
            bindPicture((PictureMeta)pictures.get(2), img3);
            bindPicture((PictureMeta)pictures.get(3), img4);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private View createPictureRow(List list) {
        View view = View.inflate(this.context, 2130903126, null);

        // Fewer than four pictures leaves the inflated row unbound.
        if (list.size() >= 4) {
            bindPictureRow(list, view);
        }

        return view;
    }
    
    public static PictureTabHorizontalContainer getChannelTabs(BdRightScreenView view) {
        return view.channelTabs;
    }

    private void selectChannel(int index) {
        if (this.channelList == null)
            return;

        if (this.channelList.size() == 0)
            return;

        // Out-of-range indexes fall back to 0; with three channels, index 5 selects channel 0.
        if ((index < 0) || (index >= this.channelList.size()))
            index = 0;

        this.channelIndex = index;
        this.channelId = ((VideoRecord) this.channelList.get(index)).id;
    }

    public static void showPageContent(BdRightScreenView partent, int index) {
        // Unlike the private overload, this rebinds the row view already in pageContainer instead
        // of inflating a new one, so it does nothing until that row exists.
        if ((index < partent.pageLists.size()) && (partent.pageContainer.getChildCount() > 0)) {
            partent.bindPictureRow((List)partent.pageLists.get(index), partent.pageContainer.getChildAt(0));
            partent.pageTabs.setSelectedTab(index, true);
            partent.pageIndicator.setCurrentItem(index);
        }
    }
    
    public static void resizeVideoTile(BdRightScreenView holder, View view, float w, float h) {
        float ratio = w / h;
        int type = ((Integer)view.getTag()).intValue();

        // Type 1 tiles get new params 10dp narrower than firstTileWidth; type 2 tiles keep their
        // existing RelativeLayout params and only change the size.
        if (type == 1) {
            int width = holder.firstTileWidth.intValue() - ScreenUtil.dip2px(holder.context, 10.0F);
            int height = (int)(width / ratio);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    width, height);
            view.setLayoutParams(params);
        } else {
            int width;
            // In landscape a type 2 tile is half of secondTileWidth minus 10dp; with
            // secondTileWidth 590 and dip2px(10) of 30 that gives 295 - 30 = 265.
            if (holder.getResources().getConfiguration().orientation == 2)
                width = holder.secondTileWidth.intValue() / 2
                        - ScreenUtil.dip2px(holder.context, 10.0F);
            else {
                width = holder.secondTileWidth.intValue()
                        - ScreenUtil.dip2px(holder.context, 10.0F);
            }

            int height = (int)(width / ratio);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)view
                    .getLayoutParams();
            params.width = width;
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    private void bindVideoRow(List pictures, View itemView) {
        // Exactly six tile slots are bound, so shorter lists leave the row untouched.
        if ((pictures == null) || (pictures.size() < 6)) {
            return;
        }

        View tile1 = itemView.findViewById(2131231138);
        View tile2 = itemView.findViewById(2131231139);
        View tile3 = itemView.findViewById(2131231140);
        View tile4 = itemView.findViewById(2131231141);
        View tile5 = itemView.findViewById(2131231142);
        View tile6 = itemView.findViewById(2131231143);

        try {
            // Landscape splits the six tiles into 3 large and 3 small, portrait into 2 large and 4
            // small; secondTileColumns is set here because bindVideo divides by it.
            if (getResources().getConfiguration().orientation == 2) {
                this.firstTileColumns = 3;
                this.secondTileColumns = 3;

                bindVideo((VideoMeta)pictures.get(0), tile1, 1);
                bindVideo((VideoMeta)pictures.get(1), tile2, 1);
                bindVideo((VideoMeta)pictures.get(2), tile3, 1);
                bindVideo((VideoMeta)pictures.get(3), tile4, 2);
                bindVideo((VideoMeta)pictures.get(4), tile5, 2);
                bindVideo((VideoMeta)pictures.get(5), tile6, 2);
            } else {
                this.firstTileColumns = 2;
                this.secondTileColumns = 4;

                bindVideo((VideoMeta)pictures.get(0), tile1, 1);
                bindVideo((VideoMeta)pictures.get(1), tile2, 1);
                bindVideo((VideoMeta)pictures.get(2), tile3, 2);
                bindVideo((VideoMeta)pictures.get(3), tile4, 2);
                bindVideo((VideoMeta)pictures.get(4), tile5, 2);
                bindVideo((VideoMeta)pictures.get(5), tile6, 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isCompact() {
        return false;
    }
    
    public static ArrayList getPictureList(BdRightScreenView view) {
        return view.pictureList;
    }
    
    private void selectPage(int index) {
        if (this.pageChannels == null)
            return;

        if (this.pageChannels.size() == 0)
            return;

        // Out-of-range indexes fall back to the first picture category, as in selectChannel.
        if ((index < 0) || (index >= this.pageChannels.size()))
            index = 0;

        this.pageIndex = index;
        this.pageId = ((CardItem)this.pageChannels.get(index)).key;

        // The chosen index and card key are stored in PictureController along with the local
        // fields.
        PictureController.getInstance().setLastCategory(this.pageIndex,
                this.pageId);
    }
    
    public static Context getContext(BdRightScreenView obj) {
        return obj.context;
    }
    
    private void showChannelContent(int index) {
        // Only an index with a cached list replaces the container content; channelIndicator must
        // already be set whenever this passes.
        if (index < this.channelItems.size()) {
            this.channelContainer.removeAllViews();
            this.channelContainer.addView(createVideoPage((List)this.channelItems
                    .get(index)));
            this.channelTabs.setSelectedTab(index, true);
            this.channelIndicator.setCurrentItem(index);
        }
    }
    
    public static ArrayList getChannelItems(BdRightScreenView view) {
        return view.channelItems;
    }

    private void initChannelTabs() {
        // Channel ids are gathered in the manager's sorted order, so tab positions, channelIds and
        // channelItems indexes line up.
        this.channelList = StoreVideoManager.getInstance().getSortedVideos();

        this.channelIds = new ArrayList();
        for (Object channel : this.channelList) {
            this.channelIds.add(((VideoRecord) channel).id);
        }

        this.channelTabs = ((PictureTabHorizontalContainer)this.contentView.findViewById(2131231130));

        this.channelTabs.setOnTabClickListener(this);
        // Always exactly four tabs; positions beyond the available channels, or a failed name
        // lookup, get empty text.
        for (int i = 0; i < 4; i++) {
            String tabText;
            try {
                if (i < this.channelList.size()) {
                    tabText = ((VideoRecord) this.channelList.get(i)).name;
                } else {
                    tabText = "";
                }
            } catch (Exception e) {
                tabText = "";
                e.printStackTrace();
            }

            PictureTab tab = new PictureTab(this.context);
            tab.setIndex(i);

            tab.setText(tabText);
            tab.setTextColor(Color.parseColor("#606060"));
            tab.setTextSize(15.0F);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            int padding = ScreenUtil.dip2px(this.context, 10.0F);
            tab.setPadding(padding, padding, padding, padding);
            this.channelTabs.addTab(tab, params);

            this.channelTabViews.add(tab);
        }

        // The new Handler posts to the looper of the constructing thread and runs
        // SelectTabRunnable2 about 500 ms later.
        Handler delayHandler = new Handler();
        SelectTabRunnable2 refreshTask = new SelectTabRunnable2(this);
        delayHandler.postDelayed(refreshTask, 500L);
    }

    private void showPageContent(int index) {
        // Replaces the picture section with a newly inflated row; pageIndicator must be set
        // whenever the index check passes.
        if (index < this.pageLists.size()) {
            this.pageContainer.removeAllViews();
            this.pageContainer.addView(createPictureRow((List)this.pageLists.get(index)));
            this.pageTabs.setSelectedTab(index, true);
            this.pageIndicator.setCurrentItem(index);
        }
    }
    
    public static List getChannelIds(BdRightScreenView view) {
        return view.channelIds;
    }

    private void initPageTabs() {
        this.pageChannels = PictureController.getInstance().getSortedCards();

        this.pageChannelIds = new ArrayList();
        for (Object channel : this.pageChannels) {
            this.pageChannelIds.add(((CardItem) channel).key);
        }

        this.pageTabs = ((PictureTabHorizontalContainer)this.contentView.findViewById(2131231121));

        // Picture tab clicks go through PageChangeListener, whereas channel tab clicks come back
        // to this view's onTabClick.
        this.pageTabs.setOnTabClickListener(new PageChangeListener(this));

        for (int i = 0; i < 4; i++) {
            String tabText;
            try {
                // The bound uses pageChannelIds, which holds one key per entry of pageChannels, so
                // the two sizes always match.
                if (i < this.pageChannelIds.size()) {
                    tabText = ((CardItem) this.pageChannels.get(i)).name;
                } else {
                    tabText = "";
                }
            } catch (Exception e) {
                tabText = "";
                e.printStackTrace();
            }

            PictureTab tab = new PictureTab(this.context);
            tab.setIndex(i);
            tab.setText(tabText);
            tab.setTextColor(Color.parseColor("#606060"));
            tab.setTextSize(15.0F);
            int padding = ScreenUtil.dip2px(this.context, 10.0F);
            tab.setPadding(padding, padding, padding, padding);
            this.pageTabs.addTab(tab);

            this.pageTabViews.add(tab);
        }
    }

    private void initPageIndicator() {
        // Normalizes pageIndex through selectPage, but the indicator and the displayed content are
        // then always reset to the first page.
        selectPage(this.pageIndex);

        this.pageIndicator = ((BdLandUnderlinePageIndicator)findViewById(2131231122));
        this.pageIndicator.setFades(false);
        this.pageIndicator.setTabArray(this.pageTabViews);
        this.pageIndicator.setTabContainer(this.pageTabs);

        this.pageIndicator.setCurrentItem(0);
        this.pageIndicator.invalidate();
        showPageContent(0);
    }
    
    public static void refreshChannels(BdRightScreenView view) {
        view.initChannelIndicator();
    }
    
    public static ArrayList getPageLists(BdRightScreenView view) {
        return view.pageLists;
    }
    
    private void initChannelIndicator() {
        selectChannel(this.channelIndex);

        this.channelIndicator = ((BdLandUnderlinePageIndicator)findViewById(2131231131));
        // The channel indicator's count follows the number of cached video lists, not the four
        // tabs.
        this.channelIndicator.setCount(this.channelItems.size());
        this.channelIndicator.setFades(false);
        this.channelIndicator.setTabArray(this.channelTabViews);
        this.channelIndicator.setTabContainer(this.channelTabs);

        this.channelIndicator.setCurrentItem(0);
        this.channelIndicator.invalidate();
        showChannelContent(0);
    }
        
    public static List getPageChannelIds(BdRightScreenView view) {
        return view.pageChannelIds;
    }
    
    public static List getPageChannels(BdRightScreenView view) {
        return view.pageChannels;
    }
    
    public static void reinitPageIndicator(BdRightScreenView view) {
        view.initPageIndicator();
    }
    
    public static int getPageIndex(BdRightScreenView view) {
        return view.pageIndex;
    }

    public final void refresh() {
        // homeMode 1 together with no network is the only case in which the image cache is cleared
        // or prefetched.
        int homeMode = ((BdHomePageView) HomePageManager.getInstance().getHomePageView(this.context)).getCurrentPage();

        if ((!NetClient.isNetworkConnected(this.context)) && (homeMode == 1)) {
            if (this.dataManager.canRefreshVideos()) {
                ImageCache.getInstance();
                ImageCache.clear();
            }

            if (this.dataManager.canRefreshPics()) {
                ImageCache.getInstance().prefetch(this.context);
            }
        }

        // A request needs at least four channels and four categories, since the first four ids of
        // each are sent.
        if ((3 < this.channelList.size()) && (3 < this.pageChannelIds.size())) {
            try {
                String[] videoIds = {
                        ((VideoRecord) this.channelList.get(0)).id,
                        ((VideoRecord) this.channelList.get(1)).id,
                        ((VideoRecord) this.channelList.get(2)).id,
                        ((VideoRecord) this.channelList.get(3)).id };

                String[] catIds = {
                        ((CardItem) this.pageChannels.get(0)).key,
                        ((CardItem) this.pageChannels.get(1)).key,
                        ((CardItem) this.pageChannels.get(2)).key,
                        ((CardItem) this.pageChannels.get(3)).key };

                RightContentManager.getInstance().requestContent(this.context, videoIds, catIds, this.handler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onTabClick(int index) {
        // Selection is updated before the bounds check, so clicking a tab with no cached list
        // still changes channelIndex and channelId.
        selectChannel(index);

        if ((index < this.channelItems.size())
                && (this.channelContainer.getChildCount() > 0)) {
            // Rebinds the existing video row in place, which requires a row already placed by
            // showChannelContent.
            bindVideoRow((List)this.channelItems.get(index),
                    this.channelContainer.getChildAt(0));
            this.channelTabs.setSelectedTab(index, true);
            this.channelIndicator.setCurrentItem(index);
        }
    }

    public final boolean isAtTop() {
        // getScrollY of 0 or less means the view is scrolled to the very top.
        this.atTop = (getScrollY() <= 0);
        return this.atTop;
    }

    public final void clearImages() {
        int i = 0;
        LinearLayout picContainer = (LinearLayout)findViewById(2131231111);

        int count = picContainer.getChildCount();
        // Every child of the picture row is cast to ImageView; setImageResource(0) removes the
        // image shown.
        for (i = 0; i < count; i++) {
            ImageView thumbnail = (ImageView)picContainer.getChildAt(i);
            thumbnail.setImageResource(0);
        }

        RelativeLayout videoContainer = (RelativeLayout)findViewById(2131231137);

        count = videoContainer.getChildCount();
        for (i = 0; i < count; i++) {
            // Each video tile is searched for its thumbnail; tiles without one are skipped by the
            // null check.
            RelativeLayout tileContainer = (RelativeLayout)videoContainer.getChildAt(i);

            ImageView thumbnail = (ImageView)tileContainer
                    .findViewById(2131231134);

            if (thumbnail != null) {
                thumbnail.setImageResource(0);
                thumbnail.setImageBitmap(null);
                thumbnail.setImageDrawable(null);
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Widths are recomputed first because the content shown next sizes its tiles from
        // contentWidth.
        DisplayMetrics metrics = getResources().getDisplayMetrics();

        this.contentWidth = (metrics.widthPixels
                - 2 * ScreenUtil.dip2px(this.context, 18.0F) - 2 * ScreenUtil
                .dip2px(this.context, 7.0F));

        this.contentHeight = (metrics.heightPixels - 2 * ScreenUtil
                .dip2px(this.context, 18.0F));

        // Re-running selection and show with the current indexes inflates new rows laid out for
        // the new orientation.
        selectChannel(this.channelIndex);
        showChannelContent(this.channelIndex);

        selectPage(this.pageIndex);
        showPageContent(this.pageIndex);

        // Link grids are rebuilt because their column count changes between 4 and 8 with
        // orientation.
        fillTabLayout(this.primaryTabLayout, true);
        fillTabLayout(this.secondaryTabLayout, false);

        super.onConfigurationChanged(newConfig);
    }
}
