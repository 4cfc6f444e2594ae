/*
 * Holds a flat table of named integer constants and nothing else: the class has no methods and no
 * instance state. Fields are declared in alphabetical order of name, but their values follow a
 * different sequence, so names that belong together often get consecutive numbers even where the
 * alphabet puts other names between them. Code elsewhere reads a field by name, for instance
 * R$id.dialog_ok, and passes the number on. Each field is a public static final int set to a
 * literal, so it is a compile-time constant: javac copies the value into any class that uses it
 * instead of reading this class at run time.
 */
package com.baidu.browserhd.inter;

/**
 * Declared final with no explicit constructor, so the compiler supplies a public no-argument
 * constructor. An instance would carry no data, because every member is static. The dollar sign is
 * a legal identifier character, so source code names the class R$id directly. Because the values
 * are constant expressions, they can serve as case labels in a switch. If two fields here shared a
 * number, a switch that listed both as labels would fail to compile. After changing a value,
 * recompile every class that uses it, or those classes keep the old inlined number.
 */
public final class R$id {
    /**
     * add_readlater_txt (2131231075) is one above add_to_readlater (2131231074) even though it is
     * declared first, which shows that neighbouring lines here are not neighbouring numbers.
     * enter_readlater continues the same run at 2131231076.
     */
    public static final int add_readlater_txt = 2131231075;
    public static final int add_to_readlater = 2131231074;
    /**
     * add_url_ok (2131230760) and add_url_cancel (2131230762) sit on either side of btn_divider
     * (2131230761). Together with the dlg_item_*, dlg_url_* and input_url_* fields they fill
     * 2131230752 to 2131230762, from dlg_item_title_tag up to add_url_cancel.
     */
    public static final int add_url_cancel = 2131230762;
    public static final int add_url_ok = 2131230760;
    public static final int address = 2131230962;
    /**
     * address_header is one below address (2131230962). The to_*, by_*, issued_on and expires_on
     * pairs further down use the same header-then-value order.
     */
    public static final int address_header = 2131230961;
    public static final int appIcon = 2131231254;
    public static final int app_icon = 2131230946;
    public static final int arrow = 2131230847;
    public static final int arrow_down = 2131231019;
    public static final int arrow_up = 2131231018;
    /**
     * Each of the eleven named quick-menu groups takes four consecutive numbers in the order item,
     * icon, txt, select. So txt is item + 2 and select is item + 3, even though alphabetical
     * declaration puts select before txt. For backhome the item is 2131231037, which gives icon
     * 2131231038, txt 2131231039 and select 2131231040.
     */
    public static final int backhome_quick_menu_pop_setting_item = 2131231037;
    public static final int backhome_quick_menu_pop_setting_item_icon = 2131231038;
    public static final int backhome_quick_menu_pop_setting_item_select = 2131231040;
    public static final int backhome_quick_menu_pop_setting_item_txt = 2131231039;
    /**
     * backward opens the quick-menu run at 2131231025, and the later groups follow in steps of
     * four: forward, refresh, backhome, closetab, newtab, night, incongnio, fullscreen, bookmark,
     * readlater. A group's base is 2131231025 + 4 × its position, counting backward as 0. For
     * readlater at position 10: 2131231025 + 40 = 2131231065, matching its declared value.
     */
    public static final int backward_quick_menu_pop_setting_item = 2131231025;
    public static final int backward_quick_menu_pop_setting_item_icon = 2131231026;
    public static final int backward_quick_menu_pop_setting_item_select = 2131231028;
    public static final int backward_quick_menu_pop_setting_item_txt = 2131231027;
    public static final int bg = 2131231228;
    /**
     * bigWinScreen (2131231324), bigWinToFullscreen (2131231326), bigWinCloseBtn (2131231327) and
     * bigWinMoveBtn (2131231328) are not one closed block. videoToolbarSpace takes 2131231325,
     * between the first two.
     */
    public static final int bigWinCloseBtn = 2131231327;
    public static final int bigWinMoveBtn = 2131231328;
    public static final int bigWinScreen = 2131231324;
    public static final int bigWinToFullscreen = 2131231326;
    public static final int big_window_layout = 2131230860;
    /**
     * The bookmark, history and manager fields form one run from home_manager_layout (2131230771)
     * to home_manage_clearMenu (2131230784). It goes through bookmark_panel_title_txt,
     * bookmark_tab_bg, manager_tab_2 to manager_tab_4, favorite_gallery, bookmark_scroll,
     * bookmark_view, history_scroll, history_view and offline_view, with bookmark_drag_view at
     * 2131230783. home_manage_clearMenu and clearMenu (2131230823) are different values.
     */
    public static final int bookmark_drag_view = 2131230783;
    public static final int bookmark_panel_title_txt = 2131230772;
    public static final int bookmark_quick_menu_pop_setting_item = 2131231061;
    public static final int bookmark_quick_menu_pop_setting_item_icon = 2131231062;
    public static final int bookmark_quick_menu_pop_setting_item_select = 2131231064;
    public static final int bookmark_quick_menu_pop_setting_item_txt = 2131231063;
    public static final int bookmark_scroll = 2131230778;
    public static final int bookmark_tab_bg = 2131230773;
    public static final int bookmark_view = 2131230779;
    /**
     * disabled (2131230723) through pullUpFromBottom (2131230729) is a run of seven, in this
     * numeric order: disabled, pullFromStart, pullFromEnd, both, manualOnly, pullDownFromTop,
     * pullUpFromBottom. rotate and flip follow at 2131230730 and 2131230731. none, triangle and
     * underline then take 2131230732 to 2131230734.
     */
    public static final int both = 2131230726;
    /**
     * bottom (2131230735) is one below top (2131230736) and has nothing to do with bottom_border
     * (2131231080). bottom_border belongs to the run from top_border (2131231077) through pic and
     * checkbox to spinner_txt (2131231082).
     */
    public static final int bottom = 2131230735;
    public static final int bottom_border = 2131231080;
    public static final int btn_back = 2131230966;
    public static final int btn_divider = 2131230761;
    public static final int btn_download = 2131230970;
    public static final int btn_enter = 2131231353;
    /**
     * btn_icoon (2131230967) and btn_icon (2131231139) are two separate constants. Code that names
     * one receives a different number from the other. pic_list_title_icoon (2131230995) is
     * likewise a value of its own.
     */
    public static final int btn_icoon = 2131230967;
    public static final int btn_icon = 2131231139;
    public static final int btn_ok = 2131231355;
    public static final int btn_panel = 2131231013;
    public static final int btn_qrcode = 2131231376;
    public static final int btn_reload = 2131231087;
    public static final int btn_savewebpage_cancel = 2131231130;
    /**
     * btn_savewebpage_ok is one below btn_savewebpage_cancel. Every ok/cancel pair in this class
     * has the ok value below the cancel value, for example http_ok 2131230878 and http_cancel
     * 2131230879, or pic_sub_ok_btn 2131231002 and pic_sub_cancel_btn 2131231003.
     */
    public static final int btn_savewebpage_ok = 2131231129;
    public static final int btn_searchbar = 2131231375;
    public static final int btn_share = 2131230969;
    public static final int btn_voice = 2131231377;
    /**
     * Each to_* and by_* value is one above its *_header partner. Together they fill 2131231234 to
     * 2131231245 in the order to_common, to_org, to_org_unit, by_common, by_org, by_org_unit. For
     * by_common the header is 2131231240 and the value 2131231241. issued_to_header (2131231233)
     * sits just below the run.
     */
    public static final int by_common = 2131231241;
    public static final int by_common_header = 2131231240;
    public static final int by_org = 2131231243;
    public static final int by_org_header = 2131231242;
    public static final int by_org_unit = 2131231245;
    public static final int by_org_unit_header = 2131231244;
    /**
     * category_search_layout, category_search_content and category_search_table take 2131230842 to
     * 2131230844. pull_to_refresh_progress (2131230845), pull_to_refresh_text (2131230846) and
     * arrow (2131230847) come right after them.
     */
    public static final int category_search_content = 2131230843;
    public static final int category_search_layout = 2131230842;
    public static final int category_search_table = 2131230844;
    public static final int checkbox = 2131231079;
    public static final int cities_list = 2131231356;
    public static final int city_one = 2131231357;
    public static final int city_two = 2131231358;
    public static final int clearMenu = 2131230823;
    public static final int close = 2131231395;
    public static final int closetab_quick_menu_pop_setting_item = 2131231041;
    public static final int closetab_quick_menu_pop_setting_item_icon = 2131231042;
    public static final int closetab_quick_menu_pop_setting_item_select = 2131231044;
    public static final int closetab_quick_menu_pop_setting_item_txt = 2131231043;
    /**
     * The download list fields run from download_icon_layout (2131230795) through download_icon,
     * download_btn, download_title and complete_date to progress_text (2131230800). They sit just
     * below inner (2131230801).
     */
    public static final int complete_date = 2131230799;
    public static final int contentPanel = 2131231354;
    public static final int content_container = 2131230818;
    public static final int content_panel = 2131231010;
    public static final int content_summery = 2131230949;
    public static final int content_title = 2131230947;
    public static final int description = 2131231255;
    public static final int detail_video_layout = 2131231317;
    /**
     * dialog_wrapper (2131231007) opens a run of nine: title_panel, tilte, content_panel,
     * scrollview, msg, btn_panel, then dialog_ok and dialog_cancel at 2131231014 and 2131231015.
     * tilte (2131231009) and title (2131230787) are distinct values, so a lookup by one never
     * returns what was registered under the other.
     */
    public static final int dialog_cancel = 2131231015;
    public static final int dialog_ok = 2131231014;
    public static final int dialog_wrapper = 2131231007;
    public static final int disabled = 2131230723;
    public static final int divider = 2131231227;
    /**
     * divider_1, divider_2 and divider_3 are five apart (2131231147, 2131231152, 2131231157). Each
     * closes a group of four values that starts at s_general (2131231143), s_download (2131231148)
     * or s_other (2131231153). Between them sit general_layout, s_general_icon and txt_general,
     * then news_layout, s_download_icon and txt_news, then weather_layout, s_other_icon and
     * txt_weather.
     */
    public static final int divider_1 = 2131231147;
    public static final int divider_2 = 2131231152;
    public static final int divider_3 = 2131231157;
    public static final int dlg_down_zeus_msg = 2131230960;
    /**
     * The dlg_folder_* fields take 2131230763 to 2131230767 in the order title_tag, title,
     * content_tag, name_msg, bottom_tag. This is the same tag, title, content, bottom order as the
     * dlg_item_* run just below them.
     */
    public static final int dlg_folder_bottom_tag = 2131230767;
    public static final int dlg_folder_content_tag = 2131230765;
    public static final int dlg_folder_name_msg = 2131230766;
    public static final int dlg_folder_title = 2131230764;
    public static final int dlg_folder_title_tag = 2131230763;
    public static final int dlg_item_bottom_tag = 2131230759;
    public static final int dlg_item_content_tag = 2131230754;
    public static final int dlg_item_title = 2131230753;
    public static final int dlg_item_title_tag = 2131230752;
    /**
     * The save-page dialog fills 2131231120 to 2131231130. The order is title_tag, title,
     * content_tag, name_msg, edt_savewebpage_content_title, path_msg, txv_savewebpage_path,
     * imgbnt_savewebpage_select_path, bottom_tag, and finally ok at 2131231129 and cancel at
     * 2131231130.
     */
    public static final int dlg_savewebpage_bottom_tag = 2131231128;
    public static final int dlg_savewebpage_content_tag = 2131231122;
    public static final int dlg_savewebpage_name_msg = 2131231123;
    public static final int dlg_savewebpage_path_msg = 2131231125;
    public static final int dlg_savewebpage_title = 2131231121;
    public static final int dlg_savewebpage_title_tag = 2131231120;
    public static final int dlg_url_address_msg = 2131230757;
    public static final int dlg_url_title_msg = 2131230755;
    /**
     * dont_share_button (2131230805) is one above share_button (2131230804). Both follow message
     * (2131230802) and remember (2131230803), so these four are one contiguous block.
     */
    public static final int dont_share_button = 2131230805;
    public static final int down_filename = 2131230852;
    public static final int down_null = 2131230937;
    public static final int down_size = 2131230936;
    public static final int download_btn = 2131230797;
    public static final int download_icon = 2131230796;
    public static final int download_icon_layout = 2131230795;
    public static final int download_path_selecter = 2131230938;
    public static final int download_title = 2131230798;
    public static final int edit_content_tag = 2131230855;
    public static final int edit_name = 2131230856;
    public static final int edit_url = 2131230858;
    public static final int edt_savewebpage_content_title = 2131231124;
    /**
     * empty (2131230744) starts a five-value block of image, title, subtitle and button. It
     * mirrors the net block, which starts at net (2131230739). Matching fields are five apart, for
     * example netBtn 2131230743 and emptyBtn 2131230748.
     */
    public static final int empty = 2131230744;
    public static final int emptyBtn = 2131230748;
    public static final int emptyImage = 2131230745;
    public static final int emptySubTitle = 2131230747;
    public static final int emptyTitle = 2131230746;
    /**
     * empty_view (2131230972), emptyview (2131230942) and empty (2131230744) are three different
     * constants. Only empty_view is followed by empty_default_image_view, empty_progress_bar and
     * empty_prompt_text_view at 2131230973 to 2131230975.
     */
    public static final int empty_default_image_view = 2131230973;
    public static final int empty_progress_bar = 2131230974;
    public static final int empty_prompt_text_view = 2131230975;
    public static final int empty_view = 2131230972;
    public static final int emptyview = 2131230942;
    public static final int enter_readlater = 2131231076;
    public static final int expires_on = 2131231250;
    public static final int expires_on_header = 2131231249;
    public static final int favorite_gallery = 2131230777;
    public static final int fl_inner = 2131231020;
    public static final int fl_video_list = 2131231307;
    public static final int flash_intro_view = 2131230821;
    public static final int flash_toolbar = 2131230822;
    public static final int flip = 2131230731;
    /**
     * floatlayer (2131230838) sits among quickmenulayer (2131230836), widgetlayer (2131230837),
     * poplayer (2131230839), popmenuLayout (2131230840) and toplayer (2131230841). These six
     * values are contiguous.
     */
    public static final int floatlayer = 2131230838;
    public static final int forward_quick_menu_pop_setting_item = 2131231029;
    public static final int forward_quick_menu_pop_setting_item_icon = 2131231030;
    public static final int forward_quick_menu_pop_setting_item_select = 2131231032;
    public static final int forward_quick_menu_pop_setting_item_txt = 2131231031;
    public static final int frame_content = 2131230819;
    public static final int frame_notificationbar = 2131230831;
    public static final int frame_window_gallery = 2131230830;
    /**
     * framework_rootview (2131230806) opens a long contiguous run that reaches toplayer
     * (2131230841). It takes in splash_view, the subwindow_* and webview_error_* fields,
     * mainlayer, the frame_* and pop_* fields, and the scale view fields.
     */
    public static final int framework_rootview = 2131230806;
    public static final int full_progressbar = 2131230829;
    public static final int full_tool_bar = 2131230828;
    /**
     * fullscreenScreen (2131231287) opens the full-screen player run, which ends at videoWinPlay
     * (2131231306). In it, videoTitlebar (2131231290) is followed by its back, text, setting and
     * play-with fields. videoToolbar (2131231295) is followed by play/pause, current time, seek
     * bar and end time. fullscreenToBigWin (2131231300) sits between those and the videoLoading*
     * fields.
     */
    public static final int fullscreenScreen = 2131231287;
    public static final int fullscreenToBigWin = 2131231300;
    public static final int fullscreen_custom_content = 2131230848;
    public static final int fullscreen_quick_menu_pop_setting_item = 2131231057;
    public static final int fullscreen_quick_menu_pop_setting_item_icon = 2131231058;
    public static final int fullscreen_quick_menu_pop_setting_item_select = 2131231060;
    public static final int fullscreen_quick_menu_pop_setting_item_txt = 2131231059;
    public static final int gallery = 2131230864;
    public static final int general_layout = 2131231144;
    public static final int header = 2131231350;
    public static final int heart = 2131230786;
    /**
     * height and width take 2131230720 and 2131230721. webcontent_error_code (2131230722) follows
     * them directly, just before disabled.
     */
    public static final int height = 2131230720;
    public static final int hh_vert_line = 2131230863;
    public static final int history_scroll = 2131230780;
    public static final int history_view = 2131230781;
    public static final int home_manage_clearMenu = 2131230784;
    public static final int home_manager_layout = 2131230771;
    public static final int home_manager_layout_2 = 2131230862;
    /**
     * The home pager fields run from home_manager_layout_2 (2131230862) to homefolder_item
     * (2131230875). homoe_viewpager_indicatior (2131230865) sits numerically between gallery and
     * home_viewpager_tab_layout, even though it sorts after the homefolder* fields.
     */
    public static final int home_viewpager_tab_btn_dial = 2131230867;
    public static final int home_viewpager_tab_btn_pic = 2131230868;
    public static final int home_viewpager_tab_layout = 2131230866;
    /**
     * homefolder_animup (2131230873) is one below homefolder_animdown (2131230874), although it is
     * declared second.
     */
    public static final int homefolder_animdown = 2131230874;
    public static final int homefolder_animup = 2131230873;
    public static final int homefolder_content = 2131230870;
    public static final int homefolder_content_gallery = 2131230872;
    public static final int homefolder_content_indicator = 2131230871;
    public static final int homefolder_item = 2131230875;
    public static final int homefolderview = 2131230869;
    public static final int homoe_viewpager_indicatior = 2131230865;
    public static final int http_cancel = 2131230879;
    public static final int http_ok = 2131230878;
    public static final int icon = 2131230768;
    public static final int image = 2131230971;
    public static final int imageView1 = 2131230997;
    public static final int img_bg = 2131230861;
    public static final int img_loading = 2131231351;
    public static final int img_weather_icon = 2131231345;
    public static final int imgbnt_savewebpage_select_path = 2131231127;
    public static final int incongnio_quick_menu_pop_setting_item = 2131231053;
    public static final int incongnio_quick_menu_pop_setting_item_icon = 2131231054;
    public static final int incongnio_quick_menu_pop_setting_item_select = 2131231056;
    public static final int incongnio_quick_menu_pop_setting_item_txt = 2131231055;
    public static final int indicator = 2131230963;
    public static final int inner = 2131230801;
    public static final int inner_container = 2131230809;
    public static final int input_keyword = 2131231230;
    public static final int input_url_title = 2131230756;
    public static final int input_url_url = 2131230758;
    public static final int issued_on = 2131231248;
    public static final int issued_on_header = 2131231247;
    public static final int issued_to_header = 2131231233;
    /**
     * iv_default_browser_confirm (2131231266), iv_blue_point_start, iv_blue_point_end, iv_hand and
     * tv_set_now (2131231270) form one block. The tip fields tv_default_browser_tip_content,
     * iv_default_browser_tip_close and tv_default_browser_tip_set are a separate run at 2131230849
     * to 2131230851.
     */
    public static final int iv_blue_point_end = 2131231268;
    public static final int iv_blue_point_start = 2131231267;
    public static final int iv_default_browser_confirm = 2131231266;
    public static final int iv_default_browser_tip_close = 2131230850;
    public static final int iv_hand = 2131231269;
    public static final int iv_icon = 2131230737;
    /**
     * Each menu entry has an ll_menu_* container followed by its iv_menu_* value and, where
     * declared, its tv_menu_* value. Lock screen takes 2131230897, 2131230898, 2131230899, and T5
     * takes 2131230913, 2131230914, 2131230915.
     */
    public static final int iv_menu_T5 = 2131230914;
    public static final int iv_menu_download = 2131230907;
    public static final int iv_menu_exit = 2131230926;
    public static final int iv_menu_favorites = 2131230892;
    public static final int iv_menu_history = 2131230894;
    public static final int iv_menu_lock_screen = 2131230898;
    public static final int iv_menu_read_later = 2131230911;
    public static final int iv_menu_screenshot = 2131230920;
    public static final int iv_menu_settings = 2131230923;
    public static final int iv_menu_share = 2131230896;
    public static final int iv_menu_shortcut = 2131230904;
    public static final int iv_menu_staying_incognito = 2131230901;
    public static final int iv_menu_ua_settings = 2131230917;
    public static final int iv_right_pic = 2131231094;
    public static final int iv_right_pic_icon = 2131231096;
    public static final int iv_right_video = 2131231103;
    public static final int iv_right_video_icon = 2131231105;
    public static final int iv_video_detail_title_refresh = 2131231285;
    public static final int iv_video_detial_title_back = 2131231283;
    public static final int iv_video_detial_title_share = 2131231286;
    public static final int iv_video_list_pic = 2131231111;
    public static final int iv_video_list_title_back = 2131231313;
    public static final int iv_video_list_title_icon = 2131231314;
    public static final int iv_video_list_title_refresh = 2131231315;
    public static final int layout_sites = 2131231378;
    public static final int layout_titlebar = 2131231138;
    /**
     * ll_menu_content (2131230890) directly follows sv_menu_content (2131230889).
     * ll_menu_menu_settings (2131230922) is the container for iv_menu_settings and
     * tv_menu_settings at 2131230923 and 2131230924. The download entry uses rl_menu_download
     * (2131230906) instead, with tv_menu_downloading_count at 2131230909 after its text.
     */
    public static final int ll_menu_T5 = 2131230913;
    public static final int ll_menu_content = 2131230890;
    public static final int ll_menu_exit = 2131230925;
    public static final int ll_menu_favorites = 2131230891;
    public static final int ll_menu_history = 2131230893;
    public static final int ll_menu_lock_screen = 2131230897;
    public static final int ll_menu_menu_settings = 2131230922;
    public static final int ll_menu_read_later = 2131230910;
    public static final int ll_menu_screenshot = 2131230919;
    public static final int ll_menu_share = 2131230895;
    public static final int ll_menu_shortcut = 2131230903;
    public static final int ll_menu_staying_incognito = 2131230900;
    public static final int ll_menu_ua_settings = 2131230916;
    public static final int ll_pic_list_hot = 2131231101;
    public static final int ll_pic_list_tab_container = 2131230991;
    /**
     * The right-side picture panel and video panel are laid out in parallel, with matching fields
     * exactly nine apart. ll_right_pic_menu is 2131231093 and rl_right_video_menu is 2131231102.
     * Likewise ll_right_pic_category is 2131231098 and ll_right_video_category is 2131231107, and
     * ll_pic_list_hot is 2131231101 and ll_video_list_hot is 2131231110.
     */
    public static final int ll_right_pic_category = 2131231098;
    public static final int ll_right_pic_content = 2131231100;
    public static final int ll_right_pic_menu = 2131231093;
    public static final int ll_right_video_category = 2131231107;
    public static final int ll_right_video_content = 2131231109;
    public static final int ll_video_detail_content = 2131231276;
    public static final int ll_video_list_author = 2131231308;
    public static final int ll_video_list_hot = 2131231110;
    public static final int ll_video_list_view_count = 2131231310;
    public static final int loading = 2131230749;
    public static final int logo_small_icon = 2131230950;
    public static final int mainlayer = 2131230815;
    /**
     * The manage_space_* fields take 2131230880 to 2131230888 in the order text, title, tip,
     * checkbox, view, bottom_bar, clear, cancel, list. So the alphabetical and numeric orders
     * differ throughout this group.
     */
    public static final int manage_space_bottom_bar = 2131230885;
    public static final int manage_space_cancel = 2131230887;
    public static final int manage_space_checkbox = 2131230883;
    public static final int manage_space_clear = 2131230886;
    public static final int manage_space_list = 2131230888;
    public static final int manage_space_text = 2131230880;
    public static final int manage_space_tip = 2131230882;
    public static final int manage_space_title = 2131230881;
    public static final int manage_space_view = 2131230884;
    public static final int manager_tab_2 = 2131230774;
    public static final int manager_tab_3 = 2131230775;
    public static final int manager_tab_4 = 2131230776;
    public static final int manualOnly = 2131230727;
    public static final int mask_wap10 = 2131230820;
    public static final int mativeToBigWin = 2131231319;
    public static final int mativeToFullScreen = 2131231320;
    public static final int menu_bottom = 2131230789;
    /**
     * menu_content_item_img (2131230928), txt and checkbox are followed by menu_tab_layout,
     * menu_tab_btn_common, menu_tab_btn_tool, menu_indicatior and menu_pager, ending at
     * 2131230935.
     */
    public static final int menu_content_item_checkbox = 2131230930;
    public static final int menu_content_item_img = 2131230928;
    public static final int menu_content_item_txt = 2131230929;
    public static final int menu_indicatior = 2131230934;
    public static final int menu_light = 2131230792;
    public static final int menu_light_img = 2131230793;
    public static final int menu_light_progress_bar = 2131230791;
    public static final int menu_light_txt = 2131230794;
    public static final int menu_pager = 2131230935;
    public static final int menu_progress = 2131230790;
    public static final int menu_tab_btn_common = 2131230932;
    public static final int menu_tab_btn_tool = 2131230933;
    public static final int menu_tab_layout = 2131230931;
    public static final int message = 2131230802;
    public static final int modify_cancel = 2131230854;
    public static final int modify_ok = 2131230853;
    public static final int msg = 2131231012;
    public static final int name_field = 2131230857;
    public static final int native_video_container = 2131231278;
    public static final int net = 2131230739;
    public static final int netBtn = 2131230743;
    public static final int netImage = 2131230740;
    public static final int netSubTitle = 2131230742;
    public static final int netTitle = 2131230741;
    /**
     * news_icon (2131230943) starts a run through news_time, news_title, app_icon, content_title,
     * push_time, content_summery and logo_small_icon. The notify_* and update_* fields continue
     * it, and video_img, video_title and video_time close it at 2131230959.
     */
    public static final int news_icon = 2131230943;
    public static final int news_layout = 2131231149;
    public static final int news_time = 2131230944;
    public static final int news_title = 2131230945;
    public static final int newtab_quick_menu_pop_setting_item = 2131231045;
    public static final int newtab_quick_menu_pop_setting_item_icon = 2131231046;
    public static final int newtab_quick_menu_pop_setting_item_select = 2131231048;
    public static final int newtab_quick_menu_pop_setting_item_txt = 2131231047;
    public static final int night_quick_menu_pop_setting_item = 2131231049;
    public static final int night_quick_menu_pop_setting_item_icon = 2131231050;
    public static final int night_quick_menu_pop_setting_item_select = 2131231052;
    public static final int night_quick_menu_pop_setting_item_txt = 2131231051;
    public static final int none = 2131230732;
    public static final int notify_container = 2131230951;
    public static final int notify_search_icon = 2131230952;
    public static final int notify_setting = 2131230954;
    public static final int notify_title = 2131230953;
    public static final int offline_view = 2131230782;
    public static final int other_social = 2131231229;
    public static final int parentPanel = 2131231349;
    public static final int password_edit = 2131230877;
    public static final int pic = 2131231078;
    public static final int pic_detail_main_title = 2131231275;
    public static final int pic_detail_title = 2131230965;
    /**
     * The picture list page runs from pic_list_first_view_container (2131230976) to
     * pic_list_title_refresh (2131230996). It covers the loading and error fields, the tab and
     * subscription fields and the stagered_* views. imageView1 (2131230997) directly follows, and
     * the pic_sub_* block starts at 2131230998.
     */
    public static final int pic_list_first_loading = 2131230979;
    public static final int pic_list_first_loading_no_network = 2131230977;
    public static final int pic_list_first_loading_reload = 2131230978;
    public static final int pic_list_first_view_container = 2131230976;
    public static final int pic_list_horizon_tabs = 2131230985;
    public static final int pic_list_loading_error_btn = 2131230981;
    public static final int pic_list_loading_footer_img = 2131230982;
    public static final int pic_list_loading_footer_txt = 2131230983;
    public static final int pic_list_loading_txt = 2131230980;
    public static final int pic_list_main_title = 2131230984;
    public static final int pic_list_pager = 2131230990;
    public static final int pic_list_tab_container = 2131230988;
    public static final int pic_list_title_back = 2131230994;
    public static final int pic_list_title_icoon = 2131230995;
    public static final int pic_list_title_refresh = 2131230996;
    public static final int pic_list_title_txt = 2131230968;
    /**
     * The pic_sub_* fields take 2131230998 to 2131231004 in the order item_img, item_checkbox,
     * item_txt, btn_container, ok_btn, cancel_btn, grid_view. popmenu_view and
     * popmenu_view_content follow at 2131231005 and 2131231006.
     */
    public static final int pic_sub_btn_container = 2131231001;
    public static final int pic_sub_cancel_btn = 2131231003;
    public static final int pic_sub_grid_view = 2131231004;
    public static final int pic_sub_item_checkbox = 2131230999;
    public static final int pic_sub_item_img = 2131230998;
    public static final int pic_sub_item_txt = 2131231000;
    public static final int pic_sub_ok_btn = 2131231002;
    public static final int piclist_viewpager_indicatior = 2131230987;
    public static final int picture_list_subscription = 2131230986;
    public static final int picture_list_subscription_cover = 2131230989;
    public static final int placeholder = 2131231231;
    public static final int pop_menu_items = 2131230827;
    public static final int pop_menu_tip = 2131230826;
    public static final int pop_tip_layout = 2131230832;
    public static final int pop_tip_slide = 2131230833;
    public static final int poplayer = 2131230839;
    public static final int popmenuLayout = 2131230840;
    public static final int popmenu_view = 2131231005;
    public static final int popmenu_view_content = 2131231006;
    public static final int popup_layout = 2131230825;
    /**
     * A pref_*_setting field and its _value partner are mostly one apart, for example
     * pref_js_setting 2131231183 and pref_js_setting_value 2131231184. pref_download_path_setting
     * (2131231158) has its value at 2131231160, with _title between them. pref_lanuage_setting
     * (2131231167) has its value at 2131231169, with pref_lanuage_icon between them.
     */
    public static final int pref_about_setting = 2131231209;
    public static final int pref_allow_location_setting = 2131231204;
    public static final int pref_allow_location_setting_value = 2131231205;
    public static final int pref_brightness_setting = 2131231180;
    public static final int pref_check_version_setting = 2131231208;
    public static final int pref_clear_data_setting = 2131231197;
    public static final int pref_contact_facebook = 2131231212;
    /**
     * The pref_contact_* fields fill 2131231210 to 2131231214, with pref_contact_title lowest and
     * pref_contact_feedback highest. They directly follow pref_about_setting (2131231209).
     */
    public static final int pref_contact_feedback = 2131231214;
    public static final int pref_contact_rateus = 2131231211;
    public static final int pref_contact_title = 2131231210;
    public static final int pref_contact_twitter = 2131231213;
    public static final int pref_default_browser_setting = 2131231202;
    public static final int pref_default_browser_setting_value = 2131231203;
    public static final int pref_download_audio_notify_setting = 2131231163;
    public static final int pref_download_audio_notify_setting_value = 2131231164;
    public static final int pref_download_path_setting = 2131231158;
    public static final int pref_download_path_setting_title = 2131231159;
    public static final int pref_download_path_setting_value = 2131231160;
    public static final int pref_download_task_limit_setting = 2131231161;
    public static final int pref_download_task_limit_setting_value = 2131231162;
    public static final int pref_download_text_notify_setting = 2131231165;
    public static final int pref_download_text_notify_setting_value = 2131231166;
    public static final int pref_flash_setting = 2131231178;
    public static final int pref_flash_setting_value = 2131231179;
    public static final int pref_full_screen = 2131231181;
    public static final int pref_full_screen_setting_value = 2131231182;
    public static final int pref_improvement_program_setting = 2131231206;
    public static final int pref_improvement_program_setting_value = 2131231207;
    public static final int pref_js_setting = 2131231183;
    public static final int pref_js_setting_value = 2131231184;
    public static final int pref_lanuage_icon = 2131231168;
    public static final int pref_lanuage_setting = 2131231167;
    public static final int pref_lanuage_setting_value = 2131231169;
    public static final int pref_msg_push = 2131231198;
    public static final int pref_msg_push_value = 2131231199;
    public static final int pref_remind_exit_setting = 2131231200;
    public static final int pref_remind_exit_setting_value = 2131231201;
    public static final int pref_t5_install_setting = 2131231187;
    public static final int pref_t5_install_setting_value = 2131231188;
    public static final int pref_t5_model = 2131231186;
    public static final int pref_t5_play_fullscreen_setting = 2131231193;
    public static final int pref_t5_play_fullscreen_value = 2131231194;
    public static final int pref_t5_title = 2131231185;
    public static final int pref_textsize_setting = 2131231170;
    public static final int pref_textsize_setting_value = 2131231171;
    public static final int pref_ua_setting = 2131231172;
    public static final int pref_ua_setting_value = 2131231173;
    public static final int pref_underline_setting = 2131231191;
    public static final int pref_underline_value = 2131231192;
    public static final int pref_video_mode = 2131231195;
    public static final int pref_video_mode_value = 2131231196;
    public static final int pref_volume_key_setting = 2131231176;
    public static final int pref_volume_key_setting_value = 2131231177;
    public static final int pref_zoom_ratio_setting = 2131231189;
    public static final int pref_zoom_ratio_value = 2131231190;
    public static final int pref_zoom_setting = 2131231174;
    public static final int pref_zoom_setting_value = 2131231175;
    public static final int progress = 2131230750;
    public static final int progress_bar = 2131231256;
    public static final int progress_indicator = 2131231316;
    public static final int progress_text = 2131230800;
    /**
     * ptr_error_page_container (2131231329) is followed by icon, text1, text2 and btn_refresh.
     * refresh_progressbar (2131231334) closes the run.
     */
    public static final int ptr_error_page_btn_refresh = 2131231333;
    public static final int ptr_error_page_container = 2131231329;
    public static final int ptr_error_page_icon = 2131231330;
    public static final int ptr_error_text1 = 2131231331;
    public static final int ptr_error_text2 = 2131231332;
    public static final int pullDownFromTop = 2131230728;
    public static final int pullFromEnd = 2131230725;
    public static final int pullFromStart = 2131230724;
    public static final int pullUpFromBottom = 2131230729;
    /**
     * pull_to_refresh_image (2131231021) and pull_to_refresh_sub_text (2131231022) sit in the
     * scroller run (scroller 2131231016 to quick_menu_title 2131231023). pull_to_refresh_text and
     * pull_to_refresh_progress are far away, at 2131230846 and 2131230845.
     */
    public static final int pull_to_refresh_image = 2131231021;
    public static final int pull_to_refresh_progress = 2131230845;
    public static final int pull_to_refresh_sub_text = 2131231022;
    public static final int pull_to_refresh_text = 2131230846;
    public static final int pulltorefresh_rightlistview = 2131231092;
    public static final int pulltorefresh_videolistview = 2131231312;
    public static final int push_time = 2131230948;
    /**
     * quick_menu_bottom_left and quick_menu_bottom_right (2131231069, 2131231070) directly follow
     * the last named group. The unprefixed icon, txt and select fields then take 2131231071 to
     * 2131231073, in the same icon, txt, select order the named groups use.
     */
    public static final int quick_menu_bottom_left = 2131231069;
    public static final int quick_menu_bottom_right = 2131231070;
    public static final int quick_menu_chose_panel = 2131231024;
    public static final int quick_menu_pop_setting_item_icon = 2131231071;
    public static final int quick_menu_pop_setting_item_select = 2131231073;
    public static final int quick_menu_pop_setting_item_txt = 2131231072;
    public static final int quick_menu_title = 2131231023;
    public static final int quickmenulayer = 2131230836;
    public static final int readlater_quick_menu_pop_setting_item = 2131231065;
    public static final int readlater_quick_menu_pop_setting_item_icon = 2131231066;
    public static final int readlater_quick_menu_pop_setting_item_select = 2131231068;
    public static final int readlater_quick_menu_pop_setting_item_txt = 2131231067;
    public static final int refresh_progressbar = 2131231334;
    public static final int refresh_quick_menu_pop_setting_item = 2131231033;
    public static final int refresh_quick_menu_pop_setting_item_icon = 2131231034;
    public static final int refresh_quick_menu_pop_setting_item_select = 2131231036;
    public static final int refresh_quick_menu_pop_setting_item_txt = 2131231035;
    /**
     * regular_visit_title_downpage (2131231085) is one below regular_visit_title_uppage
     * (2131231086). btn_reload, txt_reload and the three rename_* fields continue the run up to
     * 2131231091.
     */
    public static final int regular_visit_title_downpage = 2131231085;
    public static final int regular_visit_title_icon = 2131231083;
    public static final int regular_visit_title_info = 2131231084;
    public static final int regular_visit_title_uppage = 2131231086;
    public static final int remember = 2131230803;
    public static final int rename_content_tag = 2131231089;
    public static final int rename_name = 2131231091;
    public static final int rename_rename = 2131231090;
    public static final int right_pic_indicatior = 2131231099;
    public static final int right_pic_menu_divider_line = 2131231097;
    public static final int right_video_indicatior = 2131231108;
    public static final int right_video_menu_divider_line = 2131231106;
    /**
     * right_video_pageN equals 2131231113 + N, so right_video_page1 is 2131231114 and
     * right_video_page6 is 2131231119. This sequence follows tv_video_list_title at 2131231113.
     */
    public static final int right_video_page1 = 2131231114;
    public static final int right_video_page2 = 2131231115;
    public static final int right_video_page3 = 2131231116;
    public static final int right_video_page4 = 2131231117;
    public static final int right_video_page5 = 2131231118;
    public static final int right_video_page6 = 2131231119;
    public static final int rl_menu_download = 2131230906;
    public static final int rl_native_video_container = 2131231277;
    public static final int rl_right_video_menu = 2131231102;
    public static final int root = 2131230785;
    public static final int rotate = 2131230730;
    public static final int s_download = 2131231148;
    public static final int s_download_icon = 2131231150;
    public static final int s_general = 2131231143;
    public static final int s_general_icon = 2131231145;
    public static final int s_left_container = 2131231142;
    public static final int s_other = 2131231153;
    public static final int s_other_icon = 2131231155;
    public static final int s_view_container = 2131231141;
    /**
     * The screenshot fields take 2131231131 to 2131231137 in the order popmenu_layout, tilte,
     * image_size, left_view, save_button, cancel_button, image_view. layout_titlebar, btn_icon and
     * txt_title continue the run at 2131231138 to 2131231140.
     */
    public static final int screenshot_cancel_button = 2131231136;
    public static final int screenshot_image_size = 2131231133;
    public static final int screenshot_image_view = 2131231137;
    public static final int screenshot_left_view = 2131231134;
    public static final int screenshot_popmenu_layout = 2131231131;
    public static final int screenshot_save_button = 2131231135;
    public static final int screenshot_tilte = 2131231132;
    public static final int scroller = 2131231016;
    public static final int scrollview = 2131231011;
    /**
     * The share fields run from shadow_line (2131231215) to title_separator (2131231232). They
     * include the authorize views, the share_popup_view_* fields, divider, bg, other_social,
     * input_keyword and placeholder.
     */
    public static final int shadow_line = 2131231215;
    public static final int share_authorize_view_webview = 2131231217;
    public static final int share_authrize_view_loadview = 2131231216;
    public static final int share_button = 2131230804;
    public static final int share_edit_framelayout = 2131231218;
    public static final int share_popup_view_close = 2131231222;
    public static final int share_popup_view_grid = 2131231223;
    public static final int share_popup_view_grid_item_icon = 2131231225;
    public static final int share_popup_view_grid_item_text = 2131231226;
    public static final int share_popup_view_layout = 2131231219;
    public static final int share_popup_view_more = 2131231224;
    public static final int share_popup_view_title = 2131231221;
    public static final int share_popup_view_top_layout = 2131231220;
    /**
     * The site views alternate background and view. siteviewbgN is 2131231378 + 2N and siteviewN
     * is 2131231379 + 2N. For N = 3 that gives 2131231384 and 2131231385. siteview_above
     * (2131231379) comes just before siteviewbg1.
     */
    public static final int siteview1 = 2131231381;
    public static final int siteview2 = 2131231383;
    public static final int siteview3 = 2131231385;
    public static final int siteview4 = 2131231387;
    public static final int siteview5 = 2131231389;
    public static final int siteview6 = 2131231391;
    public static final int siteview_above = 2131231379;
    public static final int siteviewbg1 = 2131231380;
    public static final int siteviewbg2 = 2131231382;
    public static final int siteviewbg3 = 2131231384;
    public static final int siteviewbg4 = 2131231386;
    public static final int siteviewbg5 = 2131231388;
    public static final int siteviewbg6 = 2131231390;
    public static final int source_logo = 2131231280;
    public static final int spinner = 2131231081;
    public static final int spinner_txt = 2131231082;
    public static final int splash_view = 2131230807;
    public static final int stagered_loading_view = 2131230992;
    public static final int stagered_view = 2131230993;
    /**
     * subject_root (2131231257) opens a run through the zoom_in, zoom_out, close_window_button,
     * line_one, line_two, subjectcontent and top_layout fields. It ends at subject_popmenuLayout
     * (2131231265).
     */
    public static final int subject_close_window_button = 2131231260;
    public static final int subject_line_one = 2131231261;
    public static final int subject_line_two = 2131231262;
    public static final int subject_popmenuLayout = 2131231265;
    public static final int subject_root = 2131231257;
    public static final int subject_zoom_in = 2131231258;
    public static final int subject_zoom_out = 2131231259;
    public static final int subjectcontent = 2131231263;
    public static final int subwindow_close = 2131230810;
    public static final int subwindow_container = 2131230808;
    public static final int success = 2131231251;
    public static final int surfaceview_wrap = 2131231318;
    public static final int sv_menu_content = 2131230889;
    public static final int text = 2131230751;
    public static final int tilte = 2131231009;
    public static final int title = 2131230787;
    public static final int title_panel = 2131231008;
    public static final int title_separator = 2131231232;
    public static final int tmp_content = 2131230816;
    public static final int to_common = 2131231235;
    public static final int to_common_header = 2131231234;
    public static final int to_org = 2131231237;
    public static final int to_org_header = 2131231236;
    public static final int to_org_unit = 2131231239;
    public static final int to_org_unit_header = 2131231238;
    public static final int toolbar_layout_full = 2131230824;
    public static final int top = 2131230736;
    public static final int top_border = 2131231077;
    public static final int top_layout = 2131231264;
    public static final int top_viewflipper = 2131230814;
    public static final int toplayer = 2131230841;
    public static final int tracks = 2131231017;
    public static final int triangle = 2131230733;
    public static final int tv_default_browser_tip_content = 2131230849;
    public static final int tv_default_browser_tip_set = 2131230851;
    public static final int tv_menu_T5 = 2131230915;
    public static final int tv_menu_download = 2131230908;
    public static final int tv_menu_downloading_count = 2131230909;
    public static final int tv_menu_exit = 2131230927;
    public static final int tv_menu_lock_screen = 2131230899;
    public static final int tv_menu_read_later = 2131230912;
    public static final int tv_menu_screenshot = 2131230921;
    public static final int tv_menu_settings = 2131230924;
    public static final int tv_menu_shortcut = 2131230905;
    public static final int tv_menu_staying_incognito = 2131230902;
    public static final int tv_menu_ua_settings = 2131230918;
    public static final int tv_right_pic_icon = 2131231095;
    public static final int tv_right_video_icon = 2131231104;
    public static final int tv_set_now = 2131231270;
    /**
     * tv_title (2131230738) is one above iv_icon (2131230737), and both sit just below net
     * (2131230739).
     */
    public static final int tv_title = 2131230738;
    public static final int tv_video_detail_indicator = 2131231281;
    public static final int tv_video_list_author = 2131231309;
    public static final int tv_video_list_duration = 2131231112;
    public static final int tv_video_list_title = 2131231113;
    public static final int tv_video_list_title_txt = 2131231284;
    public static final int tv_video_list_view_count = 2131231311;
    public static final int txt_general = 2131231146;
    public static final int txt_news = 2131231151;
    public static final int txt_reload = 2131231088;
    public static final int txt_title = 2131231140;
    public static final int txt_weather = 2131231156;
    public static final int txt_weather_date = 2131231346;
    public static final int txt_weather_desp = 2131231348;
    public static final int txt_weather_input = 2131231352;
    public static final int txt_weather_temp_hl = 2131231347;
    public static final int txv_savewebpage_path = 2131231126;
    public static final int underline = 2131230734;
    public static final int update_summery = 2131230956;
    public static final int update_title = 2131230955;
    public static final int url = 2131230788;
    public static final int url_address = 2131230769;
    public static final int url_field = 2131230859;
    public static final int url_title = 2131230770;
    public static final int username_edit = 2131230876;
    public static final int validity_header = 2131231246;
    public static final int videoCurrTime = 2131231297;
    public static final int videoEndTime = 2131231299;
    public static final int videoLoadingError = 2131231302;
    public static final int videoLoadingFrame = 2131231301;
    public static final int videoLoadingInfo = 2131231304;
    public static final int videoLoadingProgress = 2131231303;
    public static final int videoLoadingView = 2131231289;
    public static final int videoPlayPauseBtn = 2131231296;
    public static final int videoReloadAndErrorInfo = 2131231305;
    public static final int videoSeekbar = 2131231298;
    public static final int videoShowCurrTime = 2131231288;
    public static final int videoSuspendedContainer = 2131231322;
    public static final int videoSuspendedContent = 2131231323;
    public static final int videoTitleBack = 2131231291;
    public static final int videoTitlePlaywith = 2131231294;
    public static final int videoTitleSetting = 2131231293;
    public static final int videoTitleTxt = 2131231292;
    public static final int videoTitlebar = 2131231290;
    public static final int videoToolbar = 2131231295;
    public static final int videoToolbarSpace = 2131231325;
    public static final int videoWinPlay = 2131231306;
    /**
     * The video detail fields run from video_item_layout (2131231271) to
     * iv_video_detial_title_share (2131231286), including the native container fields and
     * vp_detail. The video list page continues later from fl_video_list (2131231307) to
     * surfaceview_wrap (2131231318).
     */
    public static final int video_image = 2131231272;
    public static final int video_img = 2131230957;
    public static final int video_item_layout = 2131231271;
    public static final int video_list = 2131230941;
    public static final int video_list_layout = 2131230940;
    public static final int video_source = 2131231273;
    public static final int video_time = 2131230959;
    public static final int video_title = 2131230958;
    public static final int video_views = 2131231274;
    public static final int videocover = 2131231321;
    public static final int videolist_layout_container = 2131230939;
    public static final int videonativeview = 2131231279;
    public static final int view_scale = 2131230835;
    public static final int view_scale_layout = 2131230834;
    public static final int viewer = 2131230964;
    public static final int vp_detail = 2131231282;
    public static final int warning = 2131231252;
    public static final int warnings_header = 2131231253;
    /**
     * The weather_* fields fill 2131231335 to 2131231344, from weather_detail to
     * weather_info_desp. weather_address_txt (2131231359) and weather_address_local_txt
     * (2131231360) are outside that run and follow the city fields.
     */
    public static final int weather_address = 2131231340;
    public static final int weather_address_local_txt = 2131231360;
    public static final int weather_address_txt = 2131231359;
    public static final int weather_desp = 2131231339;
    public static final int weather_detail = 2131231335;
    public static final int weather_icon = 2131231336;
    public static final int weather_info = 2131231341;
    public static final int weather_info_desp = 2131231344;
    public static final int weather_info_icon = 2131231342;
    public static final int weather_info_title = 2131231343;
    public static final int weather_layout = 2131231154;
    public static final int weather_temp = 2131231337;
    public static final int weather_unit = 2131231338;
    public static final int webcontent_error_code = 2131230722;
    public static final int website_logo = 2131231393;
    public static final int website_status = 2131231392;
    public static final int website_title = 2131231394;
    public static final int webview_error_button = 2131230813;
    public static final int webview_error_description_textview = 2131230812;
    public static final int webview_error_imageview = 2131230811;
    public static final int widgetlayer = 2131230837;
    public static final int width = 2131230721;
    public static final int window_linearlayout = 2131230817;
    /**
     * The ww_* fields take 2131231361 to 2131231374, starting at ww_weather_detail_layout and
     * ending at ww_weather_location_list. btn_searchbar, btn_qrcode, btn_voice and layout_sites
     * then continue the numbers up to 2131231378.
     */
    public static final int ww_list_forecast = 2131231366;
    public static final int ww_notavailable = 2131231368;
    public static final int ww_weather_address_layout = 2131231371;
    public static final int ww_weather_address_line = 2131231369;
    public static final int ww_weather_address_title = 2131231372;
    public static final int ww_weather_address_title_arraw = 2131231373;
    public static final int ww_weather_detail_bottom = 2131231367;
    public static final int ww_weather_detail_layout = 2131231361;
    public static final int ww_weather_detail_line = 2131231365;
    public static final int ww_weather_detail_title = 2131231362;
    public static final int ww_weather_detail_title_address = 2131231363;
    public static final int ww_weather_detail_title_arraw = 2131231364;
    public static final int ww_weather_location_list = 2131231374;
    public static final int ww_weather_unitswitch = 2131231370;
    /**
     * The zeus_common_* fields fill 2131231409 to 2131231416 in the order yselect_all, ycut,
     * ycopy, ypaste, yshare, yfind, ywebsearch, ytexttranslate. This differs from their
     * alphabetical order. zeus_icon (2131231408) sits directly below the run.
     */
    public static final int zeus_common_ycopy = 2131231411;
    public static final int zeus_common_ycut = 2131231410;
    public static final int zeus_common_yfind = 2131231414;
    public static final int zeus_common_ypaste = 2131231412;
    public static final int zeus_common_yselect_all = 2131231409;
    public static final int zeus_common_yshare = 2131231413;
    public static final int zeus_common_ytexttranslate = 2131231416;
    public static final int zeus_common_ywebsearch = 2131231415;
    public static final int zeus_icon = 2131231408;
    public static final int zeus_info = 2131231407;
    public static final int zeus_line1 = 2131231404;
    public static final int zeus_line3 = 2131231406;
    public static final int zeus_message = 2131231396;
    /**
     * zeus_notification_icon (2131231399) is followed by title, text, time and
     * remoteviews_content_large_icon at 2131231400 to 2131231403.
     * zeus_status_bar_latest_event_content (2131231398) sits just before them.
     */
    public static final int zeus_notification_icon = 2131231399;
    public static final int zeus_notification_remoteviews_content_large_icon = 2131231403;
    public static final int zeus_notification_text = 2131231401;
    public static final int zeus_notification_time = 2131231402;
    public static final int zeus_notification_title = 2131231400;
    public static final int zeus_status_bar_latest_event_content = 2131231398;
    public static final int zeus_text2 = 2131231405;
    public static final int zeus_value = 2131231397;
}
