/*
 * Shows a panel of toggle icons that lets the user choose which items appear in the browser's
 * quick menu. When the layout is inflated, each icon is wired to onClick, and its checked state is
 * restored from the default SharedPreferences, keyed by the MenuItemType string. A click maps the
 * view id to a menu item type, two image resources, an initial status and an action. It then asks
 * the quick menu of BrowserFrame's window view to remove that item if the icon is activated, or to
 * add it otherwise. Only when that call succeeds is the icon flipped, the new state saved under
 * the same key, and a statistics event sent. onDraw paints grid lines between the rows of icons.
 */
package com.baidu.browser.quickmenu;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.browser.inter.BrowserActivity;

import unnamed.BrowserAction;
import unnamed.BrowserConfig;
import unnamed.BrowserFrame;
import unnamed.GlobalConfig;
import unnamed.ItemStatus;
import unnamed.MenuItemType;
import unnamed.NightModeManager;
import unnamed.PopSettingClickListener;
import unnamed.StatisticsManager;

public class QuickMenuPopSettingLayout extends RelativeLayout implements View.OnClickListener
{
    
    /**
     * Its colour is set once in the constructor from a colour resource; onDraw uses it for every
     * grid line.
     */
    private Paint linePaint = new Paint();
    
    public QuickMenuPopSettingLayout(Context context) {
        // Both shorter constructors funnel into the three-argument one, so the paint colour is set
        // whichever constructor inflation uses.
        this(context, null);
    }

    public QuickMenuPopSettingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public QuickMenuPopSettingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        this.linePaint.setColor(context.getResources().getColor(2131296269));
        
    }
    
    /**
     * Finds an icon by comparing the tag against each MenuItemType's toString, one branch per
     * item. Eleven tags are recognised. Any other tag, or an id missing from the layout, yields
     * null, and both callers dereference the result without a check.
     */
    private ImageView getItemView(String menuTag)
    {
        ImageView v = null;
        if(menuTag.equals(MenuItemType.ADD_TO_BOOKMARK.toString()))
        {
            v = (ImageView)findViewById(2131231064);
        }
        else if(menuTag.equals(MenuItemType.ADD_TO_READLATER.toString()))
        {
            v = (ImageView)findViewById(2131231068);
        }
        else if(menuTag.equals(MenuItemType.FORWORD.toString()))
        {
            v = (ImageView)findViewById(2131231032);
        }
        else if(menuTag.equals(MenuItemType.CLOSE_TAB.toString()))
        {
            v = (ImageView)findViewById(2131231044);
        }
        else if(menuTag.equals(MenuItemType.FULL_SCREEN.toString()))
        {
            v = (ImageView)findViewById(2131231060);
        }
        else if(menuTag.equals(MenuItemType.HOMEPAGE.toString()))
        {
            v = (ImageView)findViewById(2131231040);
        }
        else if(menuTag.equals(MenuItemType.INCONGNITO.toString()))
        {
            v = (ImageView)findViewById(2131231056);
        }
        else if(menuTag.equals(MenuItemType.NEW_TAB.toString()))
        {
            v = (ImageView)findViewById(2131231048);
        }
        else if(menuTag.equals(MenuItemType.NIGHT.toString()))
        {
            v = (ImageView)findViewById(2131231052);
        }
        else if(menuTag.equals(MenuItemType.REFRESH.toString()))
        {
            v = (ImageView)findViewById(2131231036);
        }
        else if(menuTag.equals(MenuItemType.BACKWORD.toString()))
        {
            v = (ImageView)findViewById(2131231028);
        }
        
        return v;
    }
    
    /**
     * The activated flag is the checked state that onClick reads back later. The image is swapped
     * alongside it so the flag and the picture always agree.
     */
    private void setItemChecked(String menuTag, boolean isSetted)
    {
        ImageView v = getItemView(menuTag);
        
        if(isSetted)
        {
            v.setActivated(true);
            v.setImageResource(2130838114);
        }
        else
        {
            v.setActivated(false);
            v.setImageResource(2130838139);
        }
    }
    

    /**
     * The switch fills in the item type, normal and pressed images, initial status and quick-menu
     * action for the tapped icon. Full screen and incognito derive their initial status from live
     * settings. Full screen is UNNORMAL while GlobalConfig.fullScreen is set. Incognito is NORMAL
     * while footprints are disabled.
     */
    @Override
    public void onClick(View v)
    {
        // Every view that onFinishInflate registers with this listener has a case below, so
        // itemTag is set before it is used.
        int normalId = -1;
        int pressId = -1;
        ItemStatus initStates = null;
        MenuItemType itemTag = null;
        BrowserAction action = null;

        switch (v.getId())
        {
            case R.id.back:
                itemTag = MenuItemType.BACKWORD;
                normalId = 2130838110;
                pressId = 2130838110;
                initStates = ItemStatus.ITEM_STATUS_NORMAL;
                action = BrowserAction.BACKWARD;
                break;

            case R.id.forword:
                itemTag = MenuItemType.FORWORD;
                normalId = 2130838117;
                pressId = 2130838117;
                initStates = ItemStatus.ITEM_STATUS_NORMAL;
                action = BrowserAction.FORWARD;
                break;

            case R.id.refresh:
                itemTag = MenuItemType.REFRESH;
                normalId = 2130838133;
                pressId = 2130838134;
                initStates = ItemStatus.ITEM_STATUS_NORMAL;
                action = BrowserAction.REFRESH;
                break;

            case R.id.bookmark:
                itemTag = MenuItemType.ADD_TO_BOOKMARK;
                normalId = 2130838112;
                pressId = 2130838113;
                initStates = ItemStatus.ITEM_STATUS_NORMAL;
                action = BrowserAction.BOOKMARK;
                break;

            case R.id.homepage:
                itemTag = MenuItemType.HOMEPAGE;
                normalId = 2130838108;
                pressId = 2130838109;
                initStates = ItemStatus.ITEM_STATUS_NORMAL;
                action = BrowserAction.HOME;
                break;

            case R.id.close_tab:
                itemTag = MenuItemType.CLOSE_TAB;
                normalId = 2130838115;
                pressId = 2130838116;
                initStates = ItemStatus.ITEM_STATUS_NORMAL;
                action = BrowserAction.CLOSETAB;
                break;

            case R.id.new_tab:
                itemTag = MenuItemType.NEW_TAB;
                normalId = 2130838127;
                pressId = 2130838128;
                initStates = ItemStatus.ITEM_STATUS_NORMAL;
                action = BrowserAction.NEWTAB;
                break;

            case R.id.read_later:
                itemTag = MenuItemType.ADD_TO_READLATER;
                normalId = 2130838131;
                pressId = 2130838132;
                initStates = ItemStatus.ITEM_STATUS_NORMAL;
                action = BrowserAction.READLATER;
                break;

            case R.id.night:
                itemTag = MenuItemType.NIGHT;
                normalId = 2130838129;
                pressId = 2130838130;

                NightModeManager.getInstance();
                NightModeManager.isCompactMode();
                initStates = ItemStatus.ITEM_STATUS_NORMAL;
                action = BrowserAction.NIGHT;
                break;

            case R.id.full_screen:
                itemTag = MenuItemType.FULL_SCREEN;
                initStates = GlobalConfig.fullScreen ? ItemStatus.ITEM_STATUS_UNNORMAL
                        : ItemStatus.ITEM_STATUS_NORMAL;
                action = BrowserAction.FULLSCREEN;
                normalId = 2130838119;
                pressId = 2130838120;

                break;

            case R.id.incongnito:
                itemTag = MenuItemType.INCONGNITO;
                initStates = !BrowserConfig.getInstance().footprintEnabled ? ItemStatus.ITEM_STATUS_NORMAL : ItemStatus.ITEM_STATUS_UNNORMAL;

                action = BrowserAction.INCOGNITO;
                normalId = 2130838123;
                pressId = 2130838124;
                break;

        }
        
        // The icon's activated flag decides the direction: an activated icon means the item is
        // already in the quick menu and gets removed, otherwise it gets added.
        boolean isChecked = getItemView(itemTag.toString()).isActivated();
        boolean result;
        if(isChecked)
        {
            result = BrowserFrame.instance.getWindowView().getQuickMenu()
                    .removeItem(itemTag);
        }
        else
        {
            result = BrowserFrame.instance.getWindowView().getQuickMenu()
                    .addItem(itemTag, initStates, normalId, pressId);
        }

        // When the quick menu refuses the change, the icon, the stored preference and the
        // statistics are all left as they were.
        if (result)
        {
            // 改变菜单项状态
            ImageView item = getItemView(itemTag.toString());
            // Nothing changes the icon between the lookup above and this check, so this branch
            // matches isChecked and inverts it.
            if (item.isActivated())
            {
                item.setActivated(false);
                item.setImageResource(2130838139);
            }
            else
            {
                item.setActivated(true);
                item.setImageResource(2130838114);
            }

            // The key is the item tag string, the same key onFinishInflate reads, so the saved
            // choice survives the next inflation.
            SharedPreferences pref = PreferenceManager
                    .getDefaultSharedPreferences(BrowserActivity.activeInstance.getApplicationContext());
            SharedPreferences.Editor editor = pref.edit();
            // The value is the state after the toggle. For example, tapping an activated refresh
            // icon stores REFRESH = false.
            editor.putBoolean(itemTag.toString(), !isChecked);
            // commit writes synchronously, so the preference is on disk before the handler
            // returns.
            editor.commit();
            
            // 统计
            StatisticsManager manager = StatisticsManager.getInstance();
            // 1 reports an item being added and 0 an item being removed, matching the direction
            // chosen from isChecked.
            int stati = isChecked ? 0 : 1;
            if (action != null)
            {
                String sEvent = null;
                // Each of the eleven actions set above has its own event code here, so sEvent is
                // non-null whenever a case was matched.
                switch (action)
                {
                    case FORWARD:
                    {
                        sEvent = "240100";
                        break;
                    }
                    case BACKWARD:
                    {
                        sEvent = "240101";
                        break;
                    }
                    case REFRESH:
                    {
                        sEvent = "240102";
                        break;
                    }
                    case HOME:
                    {
                        sEvent = "240103";
                        break;
                    }
                    case CLOSETAB:
                    {
                        sEvent = "240104";
                        break;
                    }
                    case NEWTAB:
                    {
                        sEvent = "240105";
                        break;
                    }
                    case NIGHT:
                    {
                        sEvent = "240106";
                        break;
                    }
                    case INCOGNITO:
                    {
                        sEvent = "240107";
                        break;
                    }
                    case FULLSCREEN:
                    {
                        sEvent = "240108";
                        break;
                    }
                    case BOOKMARK:
                    {
                        sEvent = "240109";
                        break;
                    }
                    case READLATER:
                    {
                        sEvent = "240110";
                        break;
                    }
                }
                manager.sendStatistics(sEvent, new String[]{String.valueOf(stati)});
            }
        }
    }

    
    /**
     * Lines start 9 px below the top padding. One vertical divider sits at horiPad + 10 and spans
     * six rows, shortened by twice GlobalConfig.zoomScale. Then come five horizontal lines, one
     * per row boundary, inset 10 px from each side. For example, with topPadding 20 and rowHeight
     * 50, the vertical line runs from y 29, and the horizontal lines fall at 79, 129, 179, 229 and
     * 279.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
       
        int topPadding = (int)getResources().getDimension(2131361973);
        int specLength = (int)getResources().getDimension(2131361974);
        int rowHeight = (int)getResources().getDimension(2131361975);
        int horiPad = (int)getResources().getDimension(2131361970);
        
        int upperPad = topPadding + 9;
        
        //竖向线
        canvas.drawLine(horiPad + 10, upperPad, horiPad + 10, upperPad + 6 * rowHeight - 2 * GlobalConfig.zoomScale, 
                linePaint);
        // Skips the first row so the first horizontal line sits under it, not at the top edge.
        upperPad += rowHeight;
        
        //横向线
        for(int i = 0; i < 5; i++)
        {
            canvas.drawLine(10, upperPad,
                    getWidth() - 10, upperPad, 
                    linePaint);
            upperPad += rowHeight;
        }
    }

    /**
     * Runs after the children exist, so findViewById can reach every icon. The settings button
     * gets its own PopSettingClickListener and never goes through onClick.
     */
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        
        //前进按钮
        findViewById(R.id.forword).setOnClickListener(this);
        //后退按钮
        findViewById(R.id.back).setOnClickListener(this);
        //刷新按钮
        findViewById(R.id.refresh).setOnClickListener(this);
        //首页
        findViewById(R.id.homepage).setOnClickListener(this);
        //关闭
        findViewById(R.id.close_tab).setOnClickListener(this);
        //新建
        findViewById(R.id.new_tab).setOnClickListener(this);
        //夜间
        findViewById(R.id.night).setOnClickListener(this);
        //无痕浏览
        findViewById(R.id.incongnito).setOnClickListener(this);
        //全屏
        findViewById(R.id.full_screen).setOnClickListener(this);
        //加入收藏
        findViewById(R.id.bookmark).setOnClickListener(this);
        //稍后阅读
        findViewById(R.id.read_later).setOnClickListener(this);
        
        //设置按钮
        View setting = findViewById(R.id.setting);
        setting.setOnClickListener(new PopSettingClickListener(this));
        
        // Back, homepage and refresh default to checked and the other eight to unchecked, so on
        // first launch exactly those three icons show as selected. This only restores the icons
        // and does not touch the quick menu itself.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(BrowserActivity.activeInstance
                .getApplicationContext());
        setItemChecked(MenuItemType.ADD_TO_BOOKMARK.toString(), pref.getBoolean(MenuItemType.ADD_TO_BOOKMARK.toString(), false));
        setItemChecked(MenuItemType.ADD_TO_READLATER.toString(), pref.getBoolean(MenuItemType.ADD_TO_READLATER.toString(), false));
        setItemChecked(MenuItemType.BACKWORD.toString(), pref.getBoolean(MenuItemType.BACKWORD.toString(), true));
        setItemChecked(MenuItemType.CLOSE_TAB.toString(), pref.getBoolean(MenuItemType.CLOSE_TAB.toString(), false));
        setItemChecked(MenuItemType.FORWORD.toString(), pref.getBoolean(MenuItemType.FORWORD.toString(), false));
        setItemChecked(MenuItemType.FULL_SCREEN.toString(), pref.getBoolean(MenuItemType.FULL_SCREEN.toString(), false));
        setItemChecked(MenuItemType.HOMEPAGE.toString(), pref.getBoolean(MenuItemType.HOMEPAGE.toString(), true));
        setItemChecked(MenuItemType.INCONGNITO.toString(), pref.getBoolean(MenuItemType.INCONGNITO.toString(), false));
        setItemChecked(MenuItemType.NEW_TAB.toString(), pref.getBoolean(MenuItemType.NEW_TAB.toString(), false));
        setItemChecked(MenuItemType.REFRESH.toString(), pref.getBoolean(MenuItemType.REFRESH.toString(), true));
        setItemChecked(MenuItemType.NIGHT.toString(), pref.getBoolean(MenuItemType.NIGHT.toString(), false));
    }
}
