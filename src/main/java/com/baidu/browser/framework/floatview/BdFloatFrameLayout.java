/*
 * Hosts one float view at a time, choosing which to show from a float type code and sizing and
 * placing it itself. setFloatType maps the code to a view kind, fetches or creates the view for
 * that kind from a per-layout cache, attaches it, and may schedule a delayed runnable.
 * setFloatTexts and setFloatIcon then fill the current view, while onMeasure and onLayout read the
 * kind back from that view to pick its size and position. Back keys, touch downs and the view's
 * ok/cancel clicks are routed to the FloatViewController given to setManager.
 */
package com.baidu.browser.framework.floatview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.browser.core.ui.BdFrameLayout;
import com.baidu.browser.quickmenu.QuickMenuLongPressGuide;
import com.baidu.global.util.ScreenUtil;

import unnamed.ExtraParams;
import unnamed.FloatDismissRunnable;
import unnamed.FloatHideRunnable;
import unnamed.FloatView;
import unnamed.FloatViewClickListener;
import unnamed.FloatViewController;
import unnamed.UrlUtil;

public class BdFloatFrameLayout extends BdFrameLayout implements FloatViewClickListener {

    /**
     * Maps a view kind (byte) to the FloatView built for it, so switching codes reuses instances.
     * Entries survive clearFloatView.
     */
    private ExtraParams floatViewCache = new ExtraParams();
    /**
     * The raw code passed to setFloatType. onQueued and onRemoved report this code, not the view
     * kind.
     */
    private short floatType;
    private FloatViewController manager;
    private FloatView currentFloatView;

    /**
     * Fixed child heights in pixels for kinds that do not fill the layout: kind 1 uses
     * smallHeight, 2 mediumHeight, 3 largeHeight and 6 xLargeHeight.
     */
    private static final int smallHeight = UrlUtil.dipToPx(44.0F);
    private static final int mediumHeight = UrlUtil.dipToPx(95.0F);
    private static final int largeHeight = UrlUtil.dipToPx(95.0F);
    private static final int xLargeHeight = UrlUtil.dipToPx(95.0F);
    /**
     * Gap kept between the bottom-anchored kinds 1–3 and the dimension-based bottom margin in
     * onLayout.
     */
    private static final int bottomMargin = UrlUtil.dipToPx(10.0F);

    public BdFloatFrameLayout(Context context) {
        this(context, null);
    }

    public BdFloatFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdFloatFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns null until setManager has been called on the given layout.
     */
    public static FloatViewController getManager(final BdFloatFrameLayout fwv) {
        return fwv.manager;
    }

    public final void setFloatType(final short floatType) {
        this.floatType = floatType;
        // map the float type to the kind of view that shows it
        int type = 0;
        // Several codes share a kind: 8, 16 and 32 all become kind 4 (BdDialogFloatView), and 2,
        // 64 and 1024 all become kind 1. Any unlisted code leaves the kind at 0.
        switch (floatType) {
            case 1:
            case 128:
                type = 3;
                break;
            case 2:
            case 1024:
                type = 1;
                break;
            case 4:
                type = 2;
                break;
            case 8:
            case 16:
            case 32:
                type = 4;
                break;
            case 64:
                type = 1;
                break;
            case 256:
                type = 6;
                break;
            case 512:
                type = 7;
                break;
            case 2304:
                type = 9;
                break;
            default:
                break;
        }

        ExtraParams cache = floatViewCache;
        Context context = getContext();

        // views are created once per view kind and reused
        FloatView floatView = null;
        // A kind is put into the cache only on first use. Calling with 16 after 8 therefore reuses
        // the same dialog view, and texts set earlier stay until they are overwritten.
        if (cache.params.containsKey((byte) type)) {
            floatView = (FloatView) cache.params.get((byte) type);
        } else {
            switch (type) {
                case 1:
                    floatView = new BdOkOrCancelFloatView(context);
                    break;
                case 2:
                    floatView = new BdKernelInstallFloatView(context);
                    break;
                case 3:
                    floatView = new BdTipFloatView(context);
                    break;
                case 4:
                    floatView = new BdDialogFloatView(context);
                    break;
                case 6:
                    floatView = new BdToolbarSlideFloatView(context);
                    break;
                case 7:
                    floatView = new BdTipSwitchTabFloatView(context);
                    break;
                case 9:
                    floatView = new QuickMenuLongPressGuide(context);
                    break;
                default:
                    break;
            }
            cache.params.put((byte) type, floatView);
        }

        currentFloatView = floatView;
        // The kind is stored on the view itself because onMeasure and onLayout read it back
        // through getViewType.
        currentFloatView.setFloatViewType((byte) type);
        currentFloatView.setListener(this);

        // A cached view may still be a child from an earlier call, and adding a view that already
        // has a parent throws. It is therefore added only when missing, for example after
        // clearFloatView removed it.
        if (indexOfChild((View) currentFloatView) == -1) {
            addView((View) currentFloatView);
        }

        // Kind 1 schedules a FloatHideRunnable after 4 s, except for code 64, which gets none.
        // Kind 6 schedules a FloatDismissRunnable after 3 s, and other kinds schedule nothing.
        if (type == 1) {
            if (this.floatType != 64) {
                postDelayed(new FloatHideRunnable(this), 4000L);
            }
        } else if (type == 6) {
            postDelayed(
                    new FloatDismissRunnable(this),
                    3000L);
        }
    }

    public final void setFloatTexts(final String title, final String content, final String okText,
            final String cancelText) {
        // A null argument leaves that part of the current view unchanged, and nothing happens when
        // no view is current. Each view decides what to do with a text, and several of them ignore
        // some texts.
        if (null != currentFloatView) {
            if (null != title) {
                currentFloatView.setFloatTitle(title);
            }
            if (null != content) {
                currentFloatView.setFloatText(content);
            }
            if (null != okText) {
                currentFloatView.setFloatOkText(okText);
            }
            if (null != cancelText) {
                currentFloatView.setFloatCancelText(cancelText);
            }
        }
    }

    public final void setFloatIcon(final Bitmap iconBitmap) {
        if (null != currentFloatView && null != iconBitmap) {
            currentFloatView.setFloatIcon(iconBitmap);
        }
    }

    @Override
    public final boolean onUnhandledKey(int keyCode, KeyEvent event) {
        // Back is offered to the controller with argument 1, and its answer becomes this method's
        // result.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return manager.tryDismiss((byte) 1);
        }
        return super.onUnhandledKey(keyCode, event);
    }

    public final void clearFloatView() {
        // Detaches every child and forgets the current view. The cache keeps the instances so
        // setFloatType can re-add them.
        removeAllViews();
        currentFloatView = null;
    }

    @Override
    public final void onOkClick() {
        // Ok reports the original float code through onQueued, then dismisses. onCancelClick
        // mirrors this with onRemoved. Both do nothing while no manager is set.
        if (null != manager) {
            if (null != manager.listener) {
                manager.listener.onQueued(floatType);
            }
            manager.dismiss();
        }
    }

    @Override
    public final void onCancelClick() {
        if (null != manager) {
            if (null != manager.listener) {
                manager.listener.onRemoved(floatType);
            }
            manager.dismiss();
        }
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        // startW centers a strip of the dimension's width on the screen width, not on this
        // layout's width. For example, a 1080 px screen and a 960 px strip give startW 60 and endW
        // 1020. Kinds 1–3 sit on that strip with their bottom edge marginBottom + bottomMargin
        // above this layout's bottom. Kind 6 uses the same strip flush with the bottom, kinds 4, 7
        // and 9 cover the whole layout, and any other kind is not laid out.
        int frameLayoutWidth = (int) getResources().getDimension(2131361834);
        int height = getMeasuredHeight();
        int marginBottom = (int) getContext().getResources().getDimension(2131361810);
        int startW = (ScreenUtil.getScreenWidth(getContext()) - (int) (getResources()
                .getDimension(2131361834))) >> 1;
        int endW = startW + frameLayoutWidth;
        if (null != currentFloatView) {
            byte viewType = currentFloatView.getViewType();

            View floatView = (View) currentFloatView;
            if (viewType == 1) {
                floatView.layout(startW, height - marginBottom - bottomMargin
                        - floatView.getMeasuredHeight(), endW, height - marginBottom
                        - bottomMargin);
            } else if (viewType == 2) {
                floatView.layout(startW, height - marginBottom - bottomMargin
                        - floatView.getMeasuredHeight(), endW, height - marginBottom
                        - bottomMargin);
            } else if (viewType == 3) {
                floatView.layout(startW, height - marginBottom - bottomMargin
                        - floatView.getMeasuredHeight(), endW, height - marginBottom
                        - bottomMargin);
            } else if (viewType == 4) {
                floatView.layout(0, 0, getMeasuredWidth(), height);
            } else if (viewType == 6) {
                floatView.layout(startW, height - floatView.getMeasuredHeight(), endW, height);
            } else if (viewType == 7) {
                floatView.layout(0, 0, getMeasuredWidth(), height);
            } else if (viewType == 9) {
                floatView.layout(0, 0, getMeasuredWidth(), height);
            }
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // This layout always takes the full sizes from the specs, whatever their modes.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (null != currentFloatView) {

            // The child always gets the full width. Its height is fixed for kinds 1, 2, 3 and 6,
            // and is the full height for 4, 7 and 9.
            byte viewType = currentFloatView.getViewType();
            if (viewType == 1) {
                ((View) currentFloatView).measure(MeasureSpec.makeMeasureSpec(widthSize,
                        MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(smallHeight,
                        MeasureSpec.EXACTLY));

            } else if (viewType == 2) {
                ((View) currentFloatView).measure(MeasureSpec.makeMeasureSpec(widthSize,
                        MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mediumHeight,
                        MeasureSpec.EXACTLY));
            } else if (viewType == 3) {
                ((View) currentFloatView).measure(MeasureSpec.makeMeasureSpec(widthSize,
                        MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(largeHeight,
                        MeasureSpec.EXACTLY));
            } else if (viewType == 4) {
                ((View) currentFloatView).measure(MeasureSpec.makeMeasureSpec(widthSize,
                        MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(heightSize,
                        MeasureSpec.EXACTLY));
            } else if (viewType == 7) {
                ((View) currentFloatView).measure(MeasureSpec.makeMeasureSpec(widthSize,
                        MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(heightSize,
                        MeasureSpec.EXACTLY));
            } else if (viewType == 6) {
                ((View) currentFloatView).measure(MeasureSpec.makeMeasureSpec(widthSize,
                        MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(xLargeHeight,
                        MeasureSpec.EXACTLY));
            } else if (viewType == 9) {
                ((View) currentFloatView).measure(MeasureSpec.makeMeasureSpec(widthSize,
                        MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(heightSize,
                        MeasureSpec.EXACTLY));
            }
        }

        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        // Only ACTION_DOWN is offered to the controller, with argument 2, and the controller's
        // result is returned. Every other action goes to the default handling.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            return (manager
                    .tryDismiss((byte) 2));
        } else {
            return super.onTouchEvent(ev);
        }
    }

    /**
     * Has to be set before touch or back key events reach this layout, because those paths call
     * the manager directly.
     */
    public void setManager(FloatViewController controller) {
        this.manager = controller;
    }
}
