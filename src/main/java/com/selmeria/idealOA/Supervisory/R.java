package com.selmeria.idealOA.Supervisory;

/**
 * Auto-generated file, not to be modified! It lists the IDs defined by the
 * resources within the project, allowing to reference them in code.
 * 
 * All resource IDs are defined as static final integer members grouped by type.
 * 
 * Using integer IDs guarantees type-safety for all resources, but it is not
 * possible to retrieve a resource's name from its ID.
 * 
 * @see android.content.res.Resources#getIdentifier(String, String, String)
 */
public final class R {
	/**
	 * Resource type used to define animation resources in XML.
	 * 
	 * @see android.view.animation.AnimationUtils#loadAnimation(android.content.Context,
	 *      int)
	 */
	public static final class anim {
		public static final int push_left_in = 0x7f040000;

		public static final int push_left_out = 0x7f040001;

		public static final int push_right_in = 0x7f040002;

		public static final int push_right_out = 0x7f040003;

		public static final int waitting = 0x7f040004;
	}

	/**
	 * Resource type used to define simple color values, with support for
	 * alpha-blending. <br/>
	 * Color resources are created from simple hexadecimal color values that
	 * include alpha, red, green and blue information. Color resources can be
	 * referenced from other XML files and from Java code.
	 * 
	 * @see android.content.res.Resources#getColor(int)
	 */
	public static final class color {
		public static final int bg_back = 0x7f06000c;

		public static final int black = 0x7f060006;

		public static final int black_light = 0x7f060007;

		public static final int blue = 0x7f060008;

		public static final int contents_text = 0x7f060019;

		public static final int dark_blue = 0x7f060031;

		public static final int encode_view = 0x7f06001a;

		public static final int friend_message_text_gray = 0x7f06000e;

		public static final int gold = 0x7f060005;

		public static final int gray = 0x7f060001;

		public static final int green_forlist = 0x7f06000b;

		public static final int help_button_view = 0x7f06001b;

		public static final int help_view = 0x7f06001c;

		public static final int info_text_black_color = 0x7f060016;

		public static final int info_text_blue_color = 0x7f060017;

		public static final int item_normal = 0x7f060010;

		public static final int item_press = 0x7f06000f;

		public static final int item_subtilte_color = 0x7f060015;

		public static final int light_blue_titlecolor = 0x7f060032;

		public static final int light_gray = 0x7f060002;

		public static final int light_gray_1 = 0x7f060003;

		public static final int light_gray_2 = 0x7f060004;

		public static final int pad_bg_back = 0x7f06000d;

		public static final int pad_blue_color = 0x7f060018;

		public static final int pad_tv_time_color = 0x7f060041;

		public static final int possible_result_points = 0x7f06001d;

		public static final int red = 0x7f060009;

		public static final int red_1 = 0x7f06000a;

		public static final int result_image_border = 0x7f06001e;

		public static final int result_minor_text = 0x7f06001f;

		public static final int result_points = 0x7f060020;

		public static final int result_text = 0x7f060021;

		public static final int result_view = 0x7f060022;

		public static final int sbc_header_text = 0x7f060023;

		public static final int sbc_header_view = 0x7f060024;

		public static final int sbc_layout_view = 0x7f060026;

		public static final int sbc_list_item = 0x7f060025;

		public static final int sbc_page_number_text = 0x7f060027;

		public static final int sbc_snippet_text = 0x7f060028;

		public static final int shadow_color = 0x7f060011;

		public static final int share_text = 0x7f060029;

		public static final int share_view = 0x7f06002a;

		public static final int status_text = 0x7f06002c;

		public static final int status_view = 0x7f06002b;

		public static final int text_color_withe = 0x7f060035;

		public static final int time_color1 = 0x7f060013;

		public static final int time_color_copy = 0x7f060012;

		public static final int time_color_pad = 0x7f060014;

		public static final int title_color = 0x7f060034;

		public static final int top_back_color = 0x7f060036;

		public static final int transparent = 0x7f06002d;

		public static final int tv_subtitle_color = 0x7f060042;

		public static final int tv_time_color = 0x7f060043;

		public static final int tv_title_color = 0x7f060044;

		public static final int viewfinder_frame = 0x7f06002e;

		public static final int viewfinder_laser = 0x7f06002f;

		public static final int viewfinder_mask = 0x7f060030;

		public static final int white = 0x7f060000;

		public static final int yellow = 0x7f060033;
	}

	/**
	 * Resource type used to define dimension values.
	 * 
	 * @see android.content.res.Resources#getDimension(int)
	 * @see android.content.res.Resources#getDimensionPixelOffset(int)
	 * @see android.content.res.Resources#getDimensionPixelSize(int)
	 */
	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f070000;

		public static final int activity_vertical_margin = 0x7f070001;

		public static final int top_title_size = 0x7f070002;

		public static final int top_subtitle_size = 0x7f070003;

		public static final int item_title_size = 0x7f070004;

		public static final int item_subtitle_size = 0x7f070005;

		public static final int item_time_size = 0x7f070006;
		
		public static final int mutipleMessgae_action_size = 0x7f070007;
	}

	/**
	 * Resource type used to define drawable resources.
	 * 
	 * @see android.content.res.Resources#getDrawable(int)
	 */
	public static final class drawable {
		public static final int btn_back = 0x7f02002c;

		public static final int default_large_pic = 0x7f020073;

		public static final int download_pro = 0x7f02007f;

		public static final int head = 0x7f0200a0;

		public static final int ic_launcher = 0x7f0200a2;

		public static final int item_rect_shape = 0x7f020117;

		public static final int item_rect_shape_selected = 0x7f020118;

		public static final int item_round_bg_shape = 0x7f020119;

		public static final int item_round_bg_shape_selected = 0x7f02011a;

		public static final int item_round_top_selected = 0x7f02011d;

		public static final int item_round_top_shape = 0x7f02011e;

		public static final int load_more_selected = 0x7f020135;

		public static final int load_more_selector = 0x7f020136;

		public static final int loading_01 = 0x7f020138;

		public static final int loading_02 = 0x7f020139;

		public static final int loading_03 = 0x7f02013a;

		public static final int loading_04 = 0x7f02013b;

		public static final int loading_05 = 0x7f02013c;

		public static final int loading_06 = 0x7f02013d;

		public static final int loading_07 = 0x7f02013e;

		public static final int loading_08 = 0x7f02013f;

		public static final int loading_09 = 0x7f020140;

		public static final int loading_10 = 0x7f020141;

		public static final int loading_11 = 0x7f020142;

		public static final int loading_12 = 0x7f020143;

		public static final int main_add_btn_selector = 0x7f020154;

		public static final int mm_add_normal = 0x7f020172;

		public static final int mm_add_pressed = 0x7f020173;

		public static final int principal_img = 0x7f0201ce;

		public static final int pulltorefresh_down_arrow = 0x7f0201cf;

		public static final int pulltorefresh_up_arrow = 0x7f0201d0;

		public static final int rate_img_normal = 0x7f0201d7;

		public static final int rate_img_press = 0x7f0201d8;

		public static final int round_bg = 0x7f0201e3;

		public static final int round_bg_bottom = 0x7f0201e4;

		public static final int round_bg_top = 0x7f0201e5;

		public static final int up = 0x7f020213;
		
		public static final int bar_bottom = 0x7f02000e;
		
		public static final int bar_mid_black = 0x7f020010;
		
		public static final int bar_top = 0x7f020011;
		
		public static final int bar_top2 = 0x7f020012;
		
		public static final int base_back_btn = 0x7f020013;
		
		public static final int bg_blue = 0x7f020017;
		
		public static final int bg_info_bottom = 0x7f02001d;
		
		public static final int bg_info_middle = 0x7f02001e;
		
		public static final int bg_newspic_rect = 0x7f020022;
		
		public static final int big_text_bg = 0x7f020025;
		
		public static final int btn_back_normal = 0x7f02002e;
		
		public static final int btn_back_pressed = 0x7f02002f;
		
		public static final int btn_back_selector = 0x7f020030;
		
		public static final int btn_big_normal = 0x7f020031;
		
		public static final int btn_big_presed = 0x7f020032;
		
		public static final int btn_big_selector = 0x7f020034;
		
		public static final int btn_check = 0x7f020035;
		
		public static final int btn_checkbox_normal = 0x7f020036;
		
		public static final int btn_checkbox_selected = 0x7f020037;
		
		public static final int btn_load_normal = 0x7f020045;
		
		public static final int btn_load_presed = 0x7f020046;
		
		public static final int btn_titlecolor = 0x7f020052;
		
		public static final int dialog = 0x7f02007b;
		
		public static final int down = 0x7f02007e;
		
		public static final int fold = 0x7f02009b;
		
		public static final int ic_preference_first_normal = 0x7f0200a3;
		
		public static final int ic_preference_first_pressed = 0x7f0200a4;
		
		public static final int ic_preference_last_normal = 0x7f0200a5;
		
		public static final int ic_preference_last_pressed = 0x7f0200a6;
		
		public static final int ic_preference_normal = 0x7f0200a7;
		
		public static final int ic_preference_pressed = 0x7f0200a8;
		
		public static final int ic_preference_single_normal = 0x7f0200a9;
		
		public static final int ic_preference_single_pressed = 0x7f0200aa;
		
		public static final int icon_att = 0x7f0200b5;
		
		public static final int icon_att_light = 0x7f0200b6;
		
		public static final int icon_hasaction = 0x7f0200bf;
		
		public static final int icon_hidden = 0x7f0200c0;
		
		public static final int icon_show = 0x7f0200f1;
		
		public static final int icon_tabtag = 0x7f0200f5;
		
		public static final int icon_time = 0x7f0200fd;
		
		public static final int img_down_liner = 0x7f02010d;
		
		public static final int img_up_liner = 0x7f020112;
		
		public static final int item_bg = 0x7f020114;
		
		public static final int item_round_bottom_shape = 0x7f02011b;
		
		public static final int item_round_bottom_shape_selected = 0x7f02011c;
		
		public static final int left_title = 0x7f020123;
		
		public static final int left_title_sub = 0x7f020124;
		
		public static final int line_info_att = 0x7f02012c;
		
		public static final int line_info_bottomdi = 0x7f02012d;
		
		public static final int line_listview_spi = 0x7f02012e;
		
		public static final int line_spi = 0x7f020130;
		
		public static final int list_time_bg = 0x7f020131;
		
		public static final int list_time_clock_icon = 0x7f020132;
		
		public static final int listview_item_selector = 0x7f020133;
		
		public static final int listview_rect_shape_selected = 0x7f020134;
		
		public static final int login_btn_check = 0x7f020149;
		
		public static final int login_btn_checked = 0x7f02014b;
		
		public static final int login_btn_unchecked = 0x7f02014c;
		
		public static final int middle_edt_bg = 0x7f020170;
		
		public static final int middle_text_bg = 0x7f020171;
		
		public static final int outside_btn_check = 0x7f020184;
		
		public static final int outside_check = 0x7f020185;
		
		public static final int outside_checked = 0x7f020186;
		
		public static final int pad_btn_close = 0x7f020188;
		
		public static final int pad_icon_back = 0x7f020192;
		
		public static final int pad_icon_close = 0x7f020193;
		
		public static final int pad_img_selected = 0x7f0201a7;
		
		public static final int pad_infotopbar_bg = 0x7f0201a9;
		
		public static final int pad_tab_bg = 0x7f0201c4;
		
		public static final int pick_time_normal_bg = 0x7f0201c6;
		
		public static final int pick_time_pressed_bg = 0x7f0201c7;
		
		public static final int preference_first_item = 0x7f0201c8;
		
		public static final int preference_item = 0x7f0201c9;
		
		public static final int preference_last_item = 0x7f0201ca;
		
		public static final int preference_single_item = 0x7f0201cb;
		
		public static final int rect_bg = 0x7f0201de;
		
		public static final int right_title = 0x7f0201df;
		
		public static final int right_title_sub = 0x7f0201e0;
		
		public static final int seacher_bg = 0x7f0201fa;
		
		public static final int seacher_img = 0x7f0201fb;
		
		public static final int small_edt_bg = 0x7f020203;
		
		public static final int small_text_bg = 0x7f020204;
		
		public static final int tab_spilte = 0x7f020206;
		
		public static final int text_view_bg = 0x7f02020d;
		
		public static final int time_img = 0x7f02020e;
		
		public static final int time_normal = 0x7f02020f;
		
		public static final int time_pressed = 0x7f020210;
		
		public static final int top_liner_bg = 0x7f020211;
		
		public static final int unfold = 0x7f020212;
		
		public static final int weather_chancerain = 0x7f020218;
		
		public static final int weather_chancestorm_n = 0x7f020219;
		
		public static final int weather_clount_to_snow = 0x7f02021a;
		
		public static final int weather_fog = 0x7f02021b;
		
		public static final int weather_icyrain = 0x7f02021c;
		
		public static final int weather_mostlycloudy_n = 0x7f02021d;
		
		public static final int weather_rain_big = 0x7f02021e;
		
		public static final int weather_rain_little = 0x7f02021f;
		
		public static final int weather_snow = 0x7f020220;
		
		public static final int weather_storm = 0x7f020221;
		
		public static final int weather_storm_bg = 0x7f020222;
		
		public static final int weather_sun_to_clound = 0x7f020223;
		
		public static final int weather_sun_to_rain = 0x7f020224;
		
		public static final int weather_sun_to_snow = 0x7f020225;
		
		public static final int weather_sunny = 0x7f020226;
		
		public static final int despacho_normal = 0x7f020079;
		
		public static final int despacho_press = 0x7f02007a;
	}

	/**
	 * Resource type used to uniquely identify UI element that is defined in the
	 * XML.
	 */
	public static final class id {
		public static final int action_settings = 0x7f0b02e2;

		public static final int baseAct_body = 0x7f0b002c;

		public static final int baseAct_top = 0x7f0b002b;

		public static final int baseFragInfo_imgBack = 0x7f0b0148;

		public static final int baseFragInfo_layoutBody = 0x7f0b014a;

		public static final int baseFragInfo_layoutClose = 0x7f0b0149;

		public static final int baseFragInfo_layoutTop = 0x7f0b0147;

		public static final int baseFrag_layoutBody = 0x7f0b0146;

		public static final int baseFrag_progressBar = 0x7f0b0145;

		public static final int baseTabFrag_layoutAction = 0x7f0b014c;

		public static final int baseTabFrag_layoutTop = 0x7f0b014b;

		public static final int baseTabFrag_rightButton = 0x7f0b014d;

		public static final int baseTabFrag_rightImg = 0x7f0b014e;

		public static final int baseTabFrag_viewpager = 0x7f0b014f;

		public static final int baseTab_layoutAction = 0x7f0b002d;

		public static final int baseTab_viewpager = 0x7f0b002e;

		public static final int content = 0x7f0b0140;

		public static final int content_liner = 0x7f0b02c9;

		public static final int dialog_proBar = 0x7f0b0153;

		public static final int dialog_tvMesg = 0x7f0b0154;

		public static final int dolowad_img = 0x7f0b0167;

		public static final int dolowad_tvPercent = 0x7f0b0168;

		public static final int dolowad_tvTitle = 0x7f0b0169;

		public static final int download_layoutPercent = 0x7f0b0166;

		public static final int download_proBar = 0x7f0b016a;

		public static final int head_arrowImageView = 0x7f0b016f;

		public static final int head_contentLayout = 0x7f0b016e;

		public static final int head_lastUpdatedTextView = 0x7f0b0172;

		public static final int head_progressBar = 0x7f0b0170;

		public static final int head_tipsTextView = 0x7f0b0171;

		public static final int itemBaseTab_imgAction = 0x7f0b0182;

		public static final int itemBaseTab_imgAction_pad = 0x7f0b0185;

		public static final int itemBaseTab_tvAction = 0x7f0b0180;

		public static final int itemBaseTab_tvAction_pad = 0x7f0b0183;

		public static final int itemBaseTab_tvSpilit = 0x7f0b0181;

		public static final int itemBaseTab_tvSpilit_pad = 0x7f0b0184;

		public static final int list_liner = 0x7f0b013e;

		public static final int load_more_tv = 0x7f0b0273;

		public static final int load_more_view = 0x7f0b0272;

		public static final int loading_layout = 0x7f0b0274;

		public static final int name = 0x7f0b0150;

		public static final int opinion = 0x7f0b02d7;

		public static final int pagerContent = 0x7f0b0083;

		public static final int quicken = 0x7f0b02d8;

		public static final int radio_group = 0x7f0b015f;

		public static final int report = 0x7f0b02d9;

		public static final int scroll = 0x7f0b02c0;

		public static final int seacher_edt = 0x7f0b0136;

		public static final int seacher_img = 0x7f0b0137;

		public static final int time_tv = 0x7f0b0144;

		public static final int title = 0x7f0b013f;

		public static final int topItem_actionButton = 0x7f0b0269;

		public static final int topItem_backButton = 0x7f0b0267;

		public static final int topItem_layoutBack = 0x7f0b0266;

		public static final int topItem_tvTitle = 0x7f0b0268;

		public static final int top_info_liner = 0x7f0b0135;

		public static final int viewpager = 0x7f0b0084;

		public static final int zommImg_img = 0x7f0b026a;

		public static final int zoomImg_pro = 0x7f0b026b;

		public static final int newest_list = 0x7f0b02a0;

		public static final int time_liner = 0x7f0b0142;

		public static final int principal_liner = 0x7f0b0141;

		public static final int command_img = 0x7f0b02d5;

		public static final int content_edt = 0x7f0b02ca;

		public static final int end_time_img = 0x7f0b013d;

		public static final int end_time_rela = 0x7f0b013b;

		public static final int end_time_tv = 0x7f0b013c;

		public static final int flag = 0x7f0b02dd;

		public static final int head = 0x7f0b02db;

		public static final int liner = 0x7f0b00a4;

		public static final int lead_command_btn = 0x7f0b02d4;

		public static final int lead_command_content_liner = 0x7f0b02d6;

		public static final int lead_command_liner = 0x7f0b02d3;

		public static final int number_edt = 0x7f0b02c3;

		public static final int number_liner = 0x7f0b02c2;

		public static final int progress_img = 0x7f0b02cd;

		public static final int progress_tracking_btn = 0x7f0b02d0;

		public static final int progress_tracking_content_liner = 0x7f0b02d2;

		public static final int progress_tracking_liner = 0x7f0b02cf;

		public static final int project_progress_btn = 0x7f0b02cc;

		public static final int project_progress_content_liner = 0x7f0b02ce;

		public static final int project_progress_liner = 0x7f0b02cb;

		public static final int start_time_img = 0x7f0b013a;

		public static final int start_time_rela = 0x7f0b0138;

		public static final int start_time_tv = 0x7f0b0139;

		public static final int submit = 0x7f0b0164;

		public static final int text_liner = 0x7f0b02c1;

		public static final int time = 0x7f0b02dc;

		public static final int title_liner = 0x7f0b02c4;

		public static final int submit_liner = 0x7f0b0155;

		public static final int submit_btn = 0x7f0b02da;

		public static final int title_time = 0x7f0b02de;

		public static final int principal = 0x7f0b0143;

		public static final int principal_edt = 0x7f0b02c6;

		public static final int title_edt = 0x7f0b02c5;

		public static final int track_people_edt = 0x7f0b02c8;

		public static final int tracking_img = 0x7f0b02d1;

		public static final int track_people_liner = 0x7f0b02c7;

		public static final int progress = 0x7f0b02df;
	}

	/**
	 * Resource type used to define a visual layout XML file, to describing a
	 * user interface.
	 * 
	 * @see android.view.LayoutInflater#inflate(int, android.view.ViewGroup)
	 * @see android.app.Activity#setContentView(int)
	 */
	public static final class layout {
		public static final int activity_basetab = 0x7f030009;

		public static final int activity_imageviewer = 0x7f03001a;

		public static final int activity_main = 0x7f03001f;

		public static final int dialog = 0x7f03003b;

		public static final int download = 0x7f03003e;

		public static final int head = 0x7f030040;

		public static final int item_top = 0x7f030098;

		public static final int item_zommimg = 0x7f030099;

		public static final int loadmore = 0x7f03009f;

		public static final int activity_base_item_top_layout = 0x7f030008;

		public static final int basetabfragment = 0x7f030038;

		public static final int item_basetab = 0x7f030047;

		public static final int item_basetab_pad = 0x7f030048;

		public static final int newest_list = 0x7f0300af;

		public static final int supervisory_detail = 0x7f0300bc;

		public static final int supervisory_details_opinion_adpter = 0x7f0300bd;

		public static final int supervisory_details_progress_dapter = 0x7f0300be;

		public static final int basefragment = 0x7f030036;

		public static final int basefragment_info = 0x7f030037;

		public static final int info_list_other_ativity = 0x7f030041;

		public static final int all_infomation_list = 0x7f030034;

		public static final int all_list_adapter = 0x7f030035;

		public static final int item_new_basetab = 0x7f03008a;

		public static final int pad_basetabfragment = 0x7f0300b2;
	}

	/**
	 * Resource type used to defined Menus. While defined in XML, menu resource
	 * are loaded as a Menu resource type.
	 */
	public static final class menu {
		public static final int main = 0x7f0a0002;
	}

	/**
	 * Resource type that provides a text string with optional formatting. A
	 * String resource provides text strings for your application with optional
	 * text styling and formatting.<br/>
	 * The XML file must have a single resources element and one or more string
	 * elements. A string may be retrieved from another resource (such as a
	 * layout) using a syntax of: "@string/name_of_string_resource".
	 * 
	 * @see android.content.res.Resources#getString(int)
	 */
	public static final class string {
		public static final int action_settings = 0x7f080001;

		public static final int app_name = 0x7f080000;

		public static final int back = 0x7f080004;

		public static final int hello_world = 0x7f080002;

		public static final int loading = 0x7f080003;

		public static final int pad_tag_apks = 0x7f080013;

		public static final int pad_tag_contacts = 0x7f08000f;

		public static final int pad_tag_great = 0x7f080010;

		public static final int pad_tag_home = 0x7f08000c;

		public static final int pad_tag_itsm = 0x7f080012;

		public static final int pad_tag_mail = 0x7f08000e;

		public static final int pad_tag_meeting = 0x7f080011;

		public static final int pad_tag_more = 0x7f080014;

		public static final int pad_tag_sys = 0x7f08000b;

		public static final int pad_tag_task = 0x7f08000d;

		public static final int pull_to_refresh_more = 0x7f080009;

		public static final int pull_to_refresh_more_loading = 0x7f08000a;

		public static final int pull_to_refresh_pull_label = 0x7f080005;

		public static final int pull_to_refresh_refreshing_label = 0x7f080007;

		public static final int pull_to_refresh_release_label = 0x7f080006;

		public static final int pull_to_refresh_tap_label = 0x7f080008;
	}

	/**
	 * Resource type used to define a new, default application theme, with
	 * styles. These may be applied in AndroidManifest.xml.
	 */
	public static final class style {
		public static final int AppBaseTheme = 0x7f090000;

		public static final int AppTheme = 0x7f090001;

		public static final int CustomDialog = 0x7f090004;

		public static final int CustomProgressDialog = 0x7f090005;

		public static final int ProgressBar_Mini = 0x7f09000a;

		public static final int dialog = 0x7f09000b;

		public static final int pad_textview_subtitle = 0x7f090008;

		public static final int textview_subtitle = 0x7f090007;

		public static final int textview_time = 0x7f090009;

		public static final int textview_title = 0x7f090006;
		
		public static final int AnimationActivity = 0x7f090002;
		
		public static final int IdealOATheme = 0x7f090003;
	}
}
