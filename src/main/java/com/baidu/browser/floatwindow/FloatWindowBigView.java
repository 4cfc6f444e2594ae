/*
 * Expanded floating window: it holds a logo and a FloatTurnplateView of shortcut items, anchored
 * at the screen edge where the small floating view sits. The constructor reads
 * FloatWindowSmallView.getWindowParams(), so those params must already be set. It snaps the anchor
 * to an edge, clamps its height, and builds a nine-item list with one regional entry chosen by
 * country code. It then reorders the list by side and height before giving it to the turnplate.
 * Selections come back through onItemSelected, which starts BrowserActivity and dismisses this
 * view; the back key and an orientation change also dismiss it.
 */
package com.baidu.browser.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.global.util.ScreenUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AppSettings;
import unnamed.BigViewAnimator;
import unnamed.FloatWindowManager;
import unnamed.TurnplateListener;

public class FloatWindowBigView extends LinearLayout implements TurnplateListener {
    /**
     * Static fields, so they hold the size of the most recently constructed view's container, read
     * from its layout params.
     */
    public static int bigViewWidth;
    public static int bigViewHeight;
    private int anchorX;
    private int anchorY;
    private AnimationSet animationSet;
    private RelativeLayout bigContainer;
    /**
     * Display height from the display metrics. animateView uses its difference from screenHeight
     * as a vertical correction.
     */
    private int displayHeight;
    private List itemIds;
    private ImageView logoView;
    private int orientation;
    private RelativeLayout turnplateContainer;
    private FloatTurnplateView turnplateView;
    private TranslateAnimation translateAnimation;
    private long createTime = 0;
    private int screenWidth = ScreenUtil.getScreenWidth(getContext());
    private int screenHeight = ScreenUtil.getScreenHeight(getContext());
    private int halfScreenWidth = ScreenUtil.getScreenWidth(getContext()) / 2;
    /**
     * 50 scaled px kept between the anchor and the top or bottom of the display.
     */
    private final int edgeMargin = (int) ScreenUtil.getScalePx(getContext(), 50.0f);

    public FloatWindowBigView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(2130903064, this);
        View bigView = findViewById(2131230860);
        bigViewWidth = bigView.getLayoutParams().width;
        bigViewHeight = bigView.getLayoutParams().height;
        this.displayHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        this.bigContainer = (RelativeLayout) findViewById(2131230860);
        this.logoView = (ImageView) findViewById(2131230861);
        this.anchorX = FloatWindowSmallView.getWindowParams().x;
        // The anchor x snaps to an edge: past the middle becomes the full screen width, anything
        // else becomes 0. On a 720 px screen, x 400 becomes 720 and x 200 becomes 0.
        if (this.anchorX > ScreenUtil.getScreenWidth(context) / 2) {
            this.anchorX = ScreenUtil.getScreenWidth(context);
        } else {
            this.anchorX = 0;
        }
        // The anchor y sits 10 scaled px below the small view's y and is clamped to the range from
        // edgeMargin to displayHeight minus edgeMargin.
        this.anchorY = FloatWindowSmallView.getWindowParams().y + ((int) ScreenUtil.getScalePx(getContext(), 10.0f));
        if (this.anchorY < this.edgeMargin) {
            this.anchorY = this.edgeMargin;
        } else if (this.anchorY > this.displayHeight - this.edgeMargin) {
            this.anchorY = this.displayHeight - this.edgeMargin;
        }
        this.orientation = BdApplication.getInstance().getResources().getConfiguration().orientation;
        this.createTime = System.currentTimeMillis();
        this.itemIds = new ArrayList();
        // The country code is reloaded before it is read, so the regional item reflects the
        // current setting.
        AppSettings.getInstance().loadCountryCode(BdApplication.getInstance());
        String countryCode = AppSettings.getInstance().countryCode;
        // Base order is four fixed items, one regional item, then four more fixed items: nine in
        // all, which gives the turnplate 40 degrees between items.
        this.itemIds.add(Integer.valueOf(2130837685));
        this.itemIds.add(Integer.valueOf(2130837689));
        this.itemIds.add(Integer.valueOf(2130837686));
        this.itemIds.add(Integer.valueOf(2130837673));
        // regional shortcut chosen by the current country code
        if (countryCode.equals("de")) {
            this.itemIds.add(Integer.valueOf(2130837674));
        } else if (countryCode.equals("gb")) {
            this.itemIds.add(Integer.valueOf(2130837675));
        } else if (countryCode.equals("in")) {
            this.itemIds.add(Integer.valueOf(2130837678));
        } else if (countryCode.equals("sp")) {
            this.itemIds.add(Integer.valueOf(2130837680));
        } else if (countryCode.equals("fr")) {
            this.itemIds.add(Integer.valueOf(2130837682));
        } else if (countryCode.equals("id")) {
            this.itemIds.add(Integer.valueOf(2130837679));
        } else if (countryCode.equals("br")) {
            this.itemIds.add(Integer.valueOf(2130837688));
        } else if (countryCode.equals("eg")) {
            this.itemIds.add(Integer.valueOf(2130837671));
        } else if (countryCode.equals("kr")) {
            this.itemIds.add(Integer.valueOf(2130837681));
        } else if (countryCode.equals("hk")) {
            this.itemIds.add(Integer.valueOf(2130837676));
        } else if (countryCode.equals("jp")) {
            this.itemIds.add(Integer.valueOf(2130837690));
        } else if (countryCode.equals("th")) {
            this.itemIds.add(Integer.valueOf(2130837684));
        } else {
            // Any code not listed gets the same item as "gb".
            this.itemIds.add(Integer.valueOf(2130837675));
        }
        this.itemIds.add(Integer.valueOf(2130837687));
        this.itemIds.add(Integer.valueOf(2130837691));
        this.itemIds.add(Integer.valueOf(2130837677));
        this.itemIds.add(Integer.valueOf(2130837683));
        // bigHeight is the same 94 scaled px as the turnplate radius, and smallHalfH equals the 10
        // scaled px added to anchorY.
        int bigHeight = (int) ScreenUtil.getScalePx(getContext(), 94.0f);
        int smallHalfH = (int) ScreenUtil.getScalePx(getContext(), 10.0f);
        // At the left edge the list is reversed, and near the top it is rotated forward; at the
        // right edge it is only rotated backward near the top. Rotation is one step plus a swap of
        // two entries when anchorY minus smallHalfH lies in [bigHeight/2, bigHeight), and two
        // steps when it is lower. At scale 1, anchor y 60 gives 50, the one-step case, and anchor
        // y 50 gives 40, the two-step case.
        if (this.anchorX == 0) {
            Collections.reverse(this.itemIds);
            if (this.anchorY - smallHalfH < bigHeight && this.anchorY - smallHalfH >= bigHeight / 2) {
                Collections.swap(this.itemIds, this.itemIds.indexOf(Integer.valueOf(2130837689)), this.itemIds.indexOf(Integer.valueOf(2130837687)));
                Collections.rotate(this.itemIds, 1);
            } else if (this.anchorY - smallHalfH < bigHeight / 2) {
                Collections.rotate(this.itemIds, 2);
            }
        } else if (this.anchorY - smallHalfH < bigHeight && this.anchorY - smallHalfH >= bigHeight / 2) {
            Collections.swap(this.itemIds, this.itemIds.indexOf(Integer.valueOf(2130837689)), this.itemIds.indexOf(Integer.valueOf(2130837687)));
            Collections.rotate(this.itemIds, -1);
        } else if (this.anchorY - smallHalfH < bigHeight / 2) {
            Collections.rotate(this.itemIds, -2);
        }
        this.turnplateContainer = (RelativeLayout) findViewById(2131230860);
        // The turnplate is centred on the anchor. Centre x 0 at the left edge gives it the -32
        // degree start, and the right edge gives it -108.
        this.turnplateView = new FloatTurnplateView(getContext(), this.anchorX, this.anchorY, this.itemIds);
        String viewPosition = "FloatTurnplateView init position:" + this.anchorX + "," + this.anchorY;
        this.turnplateView.setOnTurnplateListener(this);
        this.turnplateContainer.addView(this.turnplateView);
        Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), 2130837670);
        // At the right edge the logo passes through FloatWindowManager.matrixBitmap before it is
        // shown.
        if (this.anchorX != 0) {
            logoBitmap = FloatWindowManager.matrixBitmap(logoBitmap);
        }
        this.logoView.setImageBitmap(logoBitmap);
        // Posting with zero delay runs BigViewAnimator after the current message finishes rather
        // than inside this constructor.
        this.turnplateView.postDelayed(new BigViewAnimator(this), 0L);
    }

    public static ImageView getLogoView(FloatWindowBigView bigView) {
        return bigView.logoView;
    }

    private void dismiss() {
        FloatWindowManager.hideBigWindow(getContext());
        FloatWindowManager.showSmallWindow(getContext());
    }

    /**
     * The url is set both as the intent data and as the "url" extra.
     */
    private static void setBrowseAction(Intent intent, String url) {
        intent.setAction("action.floatwindow.browse");
        intent.setData(Uri.parse(url));
        intent.putExtra("url", url);
    }

    /**
     * Slides view horizontally. With anchorType 0 it moves from just off the left edge to x 0;
     * otherwise it moves from the right screen edge to screenWidth minus its width. When isReturn
     * is false the view is made visible and held at a y offset. That offset is the anchor's
     * distance from mid-screen, plus 13 (type 0) or 8 scaled px, plus half of screenHeight minus
     * displayHeight. For example, heights 1280 and 1280 with anchorY 300 at scale 1 and type 0
     * give -327. When isReturn is true the offset is 0 and visibility is untouched.
     */
    public static void animateView(FloatWindowBigView bigView, View view, int duration, int anchorType, boolean isReturn) {
        int animateY = 0;
        if (!isReturn) {
            view.setVisibility(0);
            if (anchorType == 0) {
                animateY = ((bigView.anchorY - (bigView.screenHeight / 2)) + ((int) ScreenUtil.getScalePx(bigView.getContext(), 13.0f))) + ((bigView.screenHeight - bigView.displayHeight) / 2);
            } else {
                animateY = ((bigView.anchorY - (bigView.screenHeight / 2)) + ((int) ScreenUtil.getScalePx(bigView.getContext(), 8.0f))) + ((bigView.screenHeight - bigView.displayHeight) / 2);
            }
        }
        if (anchorType == 0) {
            bigView.translateAnimation = new TranslateAnimation(-view.getWidth(), 0.0f, animateY, animateY);
        } else {
            bigView.translateAnimation = new TranslateAnimation(bigView.screenWidth, bigView.screenWidth - view.getWidth(), animateY, animateY);
        }
        bigView.animationSet = new AnimationSet(true);
        bigView.animationSet.addAnimation(bigView.translateAnimation);
        // fillAfter keeps the view at the animation's end position after it finishes.
        bigView.animationSet.setFillAfter(true);
        bigView.animationSet.setDuration(duration);
        view.startAnimation(bigView.animationSet);
    }

    public static int getAnchorX(FloatWindowBigView bigView) {
        return bigView.anchorX;
    }

    public static FloatTurnplateView getTurnplateView(FloatWindowBigView bigView) {
        return bigView.turnplateView;
    }

    @Override
    public final void onItemSelected(int turntableId) {
        // -1 (no item tapped) is ignored, and -2 (a press outside the ring) plays the click sound
        // and dismisses. Any other id is an icon resource id, mapped either to a named action or
        // to the browse action with a url. An id matching no branch still starts the activity,
        // with no action set.
        if (turntableId != -1) {
            if (turntableId == -2) {
                this.turnplateView.playSoundEffect(0);
                dismiss();
            } else {
                Intent intent = new Intent(getContext(), (Class<?>) BrowserActivity.class);
                if (turntableId == 2130837683) {
                    intent.setAction("action.floatwindow.qrcode");
                } else if (turntableId == 2130837677) {
                    setBrowseAction(intent, "http://m.facebook.com");
                } else if (turntableId == 2130837691) {
                    setBrowseAction(intent, "http://www.youtube.com");
                } else if (turntableId == 2130837687) {
                    setBrowseAction(intent, "http://mobile.twitter.com");
                } else if (turntableId == 2130837679) {
                    setBrowseAction(intent, "http://m.kaskus.co.id");
                } else if (turntableId == 2130837678) {
                    setBrowseAction(intent, "http://www.indianexpress.com");
                } else if (turntableId == 2130837675) {
                    setBrowseAction(intent, "http://cnnmobile.com");
                } else if (turntableId == 2130837690) {
                    setBrowseAction(intent, "http://m.yahoo.co.jp");
                } else if (turntableId == 2130837671) {
                    setBrowseAction(intent, "http://m.akhbarak.net");
                } else if (turntableId == 2130837684) {
                    setBrowseAction(intent, "http://m.sanook.com");
                } else if (turntableId == 2130837688) {
                    setBrowseAction(intent, "http://m.uol.com.br");
                } else if (turntableId == 2130837680) {
                    setBrowseAction(intent, "http://m.marca.com");
                } else if (turntableId == 2130837682) {
                    setBrowseAction(intent, "http://mobile.pagesjaunes.fr");
                } else if (turntableId == 2130837681) {
                    setBrowseAction(intent, "http://m.mk.co.kr");
                } else if (turntableId == 2130837676) {
                    setBrowseAction(intent, "http://www.ettoday.net");
                } else if (turntableId == 2130837674) {
                    setBrowseAction(intent, "http://m.chip.de");
                } else if (turntableId == 2130837673) {
                    intent.setAction("action.floatwindow.category");
                } else if (turntableId == 2130837686) {
                    intent.setAction("action.floatwindow.setting");
                } else if (turntableId == 2130837689) {
                    intent.setAction("action.floatwindow.voice");
                } else if (turntableId == 2130837685) {
                    intent.setAction("action.floatwindow.searchbar");
                }
                // Flag 268435456 launches BrowserActivity in a new task; this view is dismissed
                // after the launch.
                intent.addFlags(268435456);
                getContext().startActivity(intent);
                dismiss();
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        long clickInterval = System.currentTimeMillis() - this.createTime;
        // Only the first press of the back key (code 4) dismisses, and only after more than 500 ms
        // have passed since construction. Every key event returns false either way.
        if (event.getKeyCode() == 4 && event.getAction() == 0 && event.getRepeatCount() == 0 && clickInterval > 500) {
            dismiss();
            return false;
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Compares the new orientation with the one recorded at construction; any change dismisses
        // this view.
        if (newConfig.orientation != this.orientation) {
            dismiss();
        }
    }
}
