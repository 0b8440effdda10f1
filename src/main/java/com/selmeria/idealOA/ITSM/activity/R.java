package com.selmeria.idealOA.ITSM.activity;

public final class R {
	public static final class anim {
		/** 下一页、右滑进来 */
		public static final int push_left_in = 2130968576;
		/** 下一页、左划出去 */
		public static final int push_left_out = 2130968577;
		/** 上一页、左划进来 */
		public static final int push_right_in = 2130968578;
		/** 上一页、右滑出去 */
		public static final int push_right_out = 2130968579;
		public static final int waitting = 2130968580;
	}

	public static final class color {
		/** 默认颜色，白 */
		public static final int white = 2131099648;
		/** 默认颜色，黑 */
		public static final int black = 2131099654;
		public static final int contents_text = 2131099673;
		public static final int viewfinder_laser = 2131099695;
		public static final int black_light = 2131099655;
		public static final int red = 2131099657;
		public static final int red_1 = 2131099658;
		public static final int possible_result_points = 2131099677;
		public static final int result_image_border = 2131099678;
		public static final int result_points = 2131099680;
		public static final int result_text = 2131099681;
		public static final int status_text = 2131099692;
		public static final int time_color1 = 2131099667;
		public static final int viewfinder_frame = 2131099694;
		public static final int viewfinder_mask = 2131099696;
		public static final int blue = 2131099656;
		public static final int item_press = 2131099663;
		public static final int dark_blue = 2131099697;
		public static final int gray = 2131099649;
		public static final int light_gray = 2131099650;
		public static final int light_gray_1 = 2131099651;
		public static final int light_gray_2 = 2131099652;
		public static final int bg_back = 2131099660;
		public static final int item_normal = 2131099664;
		public static final int shadow_color = 2131099665;
		public static final int info_text_blue_color = 2131099671;
		public static final int gold = 2131099653;
		public static final int pad_bg_back = 2131099661;
		public static final int friend_message_text_gray = 2131099662;
		public static final int green_forlist = 2131099659;
		public static final int pad_blue_color = 2131099672;
		public static final int time_color_copy = 2131099666;
		public static final int time_color_pad = 2131099668;
		public static final int item_subtilte_color = 2131099669;
		public static final int info_text_black_color = 2131099670;
		public static final int light_blue_titlecolor = 2131099698;
		public static final int yellow = 2131099699;
		/** 标题颜色 */
		public static final int tv_title_color = 2131099716;
		/** 子标题颜色 */
		public static final int tv_subtitle_color = 2131099714;
		/** 时间颜色 */
		public static final int tv_time_color = 2131099715;
		/** itsm按钮颜色 */
		public static final int itsm_btn_color = 2131099711;
		/** pad版本的时间颜色 */
		public static final int pad_tv_time_color = 2131099713;
		public static final int transparent = 2131099693;
		public static final int sbc_header_text = 2131099683;
		public static final int sbc_header_view = 2131099684;
		public static final int sbc_layout_view = 2131099686;
		public static final int sbc_list_item = 2131099685;
		public static final int sbc_page_number_text = 2131099687;
		public static final int sbc_snippet_text = 2131099688;
		public static final int share_text = 2131099689;
		public static final int share_view = 2131099690;
		public static final int status_view = 2131099691;
		public static final int encode_view = 2131099674;
		public static final int help_button_view = 2131099675;
		public static final int help_view = 2131099676;
		public static final int result_minor_text = 2131099679;
		public static final int result_view = 2131099682;
	}

	public static final class dimen {
		public static final int activity_horizontal_margin = 2131165184;
		public static final int activity_vertical_margin = 2131165185;
		/** topView 字体大小 */
		public static final int top_title_size = 2131165186;
		/** topView 子字体大小 */
		public static final int top_subtitle_size = 2131165187;
		/** item标题大小 */
		public static final int item_title_size = 2131165188;
		/** item子字体大小 */
		public static final int item_subtitle_size = 2131165189;
		/** item时间字体大小 */
		public static final int item_time_size = 2131165190;
		/** 消息底部活动div按钮文本大小 */
		public static final int mutipleMessgae_action_size = 2131165191;
		/** itsm字体 */
		public static final int itsm_title_size = 2131165198;
		public static final int itsm_value_size = 2131165199;
		public static final int itsm_lv_title_size = 2131165200;
		public static final int itsm_lv_small_title_size = 2131165201;
		public static final int itsm_info_title_size = 2131165202;
		public static final int itsm_info_value_size = 2131165203;
		public static final int itsm_btn_text_size = 2131165204;
	}

	public static final class drawable {
		public static final int dialog = 2130837627;
		public static final int ic_launcher = 2130837666;
		public static final int icon_show = 2130837745;
		public static final int icon_hidden = 2130837696;
		/** 登陆框的checkbox，选中状态 */
		public static final int login_btn_checked = 2130837835;
		/** 登陆框的checkbox，未选中状态 */
		public static final int login_btn_unchecked = 2130837836;
		public static final int download_pro = 2130837631;
		/** 标题栏返回按钮 */
		public static final int base_back_btn = 2130837523;
		public static final int btn_back = 2130837548;
		/** btn back 按下 */
		public static final int btn_back_pressed = 2130837551;
		/** 背景色，蓝 */
		public static final int bg_blue = 2130837527;
		/** 加号按钮 */
		public static final int add = 2130837506;
		/** listview控件分隔线 */
		public static final int line_listview_spi = 2130837806;
		public static final int preference_item = 2130837961;
		/** 大图片默认加载图 */
		public static final int default_large_pic = 2130837619;
		public static final int bar_top = 2130837521;
		public static final int bar_top2 = 2130837522;
		public static final int bar_mid_black = 2130837520;
		public static final int bar_bottom = 2130837518;
		public static final int bg_newspic_rect = 2130837538;
		/** 天气图片 */
		public static final int weather_chancerain = 2130838040;
		public static final int weather_chancestorm_n = 2130838041;
		public static final int weather_clount_to_snow = 2130838042;
		public static final int weather_fog = 2130838043;
		public static final int weather_icyrain = 2130838044;
		public static final int weather_mostlycloudy_n = 2130838045;
		public static final int weather_rain_big = 2130838046;
		public static final int weather_rain_little = 2130838047;
		public static final int weather_snow = 2130838048;
		public static final int weather_storm = 2130838049;
		public static final int weather_storm_bg = 2130838050;
		public static final int weather_sun_to_clound = 2130838051;
		public static final int weather_sun_to_rain = 2130838052;
		public static final int weather_sun_to_snow = 2130838053;
		public static final int weather_sunny = 2130838054;
		/** 加载进度条 */
		public static final int loading_01 = 2130837816;
		public static final int loading_02 = 2130837817;
		public static final int loading_03 = 2130837818;
		public static final int loading_04 = 2130837819;
		public static final int loading_05 = 2130837820;
		public static final int loading_06 = 2130837821;
		public static final int loading_07 = 2130837822;
		public static final int loading_08 = 2130837823;
		public static final int loading_09 = 2130837824;
		public static final int loading_10 = 2130837825;
		public static final int loading_11 = 2130837826;
		public static final int loading_12 = 2130837827;
		/** 关闭按钮 */
		public static final int pad_btn_close = 2130837896;
		public static final int btn_back_normal = 2130837550;
		public static final int line_spi = 2130837808;
		public static final int btn_big_normal = 2130837553;
		public static final int btn_big_presed = 2130837554;
		public static final int listview_rect_shape_selected = 2130837812;
		public static final int load_more_selected = 2130837813;
		public static final int load_more_selector = 2130837814;
		/** 圆角背景 */
		public static final int round_bg = 2130837987;
		/** 顶部圆角背景 */
		public static final int round_bg_top = 2130837989;
		/** 底部圆角背景 */
		public static final int round_bg_bottom = 2130837988;
		/** 标签分隔线 */
		public static final int tab_spilte = 2130838022;
		/** 下拉刷新提示view的向上 */
		public static final int pulltorefresh_up_arrow = 2130837968;
		/** 向下 */
		public static final int pulltorefresh_down_arrow = 2130837967;
		/** 返回和关闭按钮 */
		public static final int pad_icon_back = 2130837906;
		public static final int pad_icon_close = 2130837907;
		/** 矩形背景及其选中状态 */
		public static final int item_rect_shape = 2130837783;
		public static final int item_rect_shape_selected = 2130837784;
		/** 圆角背景及其选中状态 */
		public static final int item_round_bg_shape = 2130837785;
		public static final int item_round_bg_shape_selected = 2130837786;
		/** 底部圆角 */
		public static final int item_round_bottom_shape = 2130837787;
		public static final int item_round_bottom_shape_selected = 2130837788;
		/** 选中后的顶部背景颜色 */
		public static final int item_round_top_selected = 2130837789;
		/** 非选中时候的顶部背景颜色 */
		public static final int item_round_top_shape = 2130837790;
		/** 编辑框背景 */
		public static final int itms_edit_bg1 = 2130837791;
		public static final int itms_edit_bg2 = 2130837792;
		public static final int itms_edit_bg3 = 2130837793;
		/** listview 的item背景选择器 */
		public static final int listview_item_selector = 2130837811;
		public static final int pad_infotopbar_bg = 2130837929;
		public static final int bg_info_bottom = 2130837533;
		public static final int bg_info_middle = 2130837534;
		public static final int btn_back_selector = 2130837552;
		public static final int btn_big_selector = 2130837556;
		public static final int btn_check = 2130837557;
		public static final int outside_btn_check = 2130837892;
		public static final int btn_checkbox_normal = 2130837558;
		public static final int btn_checkbox_selected = 2130837559;
		public static final int btn_load_normal = 2130837573;
		public static final int btn_load_presed = 2130837574;
		public static final int btn_titlecolor = 2130837586;
		public static final int left_title = 2130837795;
		public static final int left_title_sub = 2130837796;
		public static final int mm_add_normal = 2130837874;
		public static final int mm_add_pressed = 2130837875;
		public static final int pad_tab_bg = 2130837956;
		/** 时间icon和背景 */
		public static final int list_time_bg = 2130837809;
		public static final int list_time_clock_icon = 2130837810;
		/** 登录页面的checkbox */
		public static final int login_btn_check = 2130837833;
		public static final int itsm_btn_bg = 2130837794;
		public static final int right_title = 2130837983;
		public static final int icon_hasaction = 2130837695;
		public static final int icon_att = 2130837685;
		public static final int right_title_sub = 2130837984;
		public static final int icon_att_light = 2130837686;
		/** 添加按钮 */
		public static final int icon_meet_add = 2130837705;
		public static final int icon_tabtag = 2130837749;
		/** 时间图标 */
		public static final int icon_time = 2130837757;
		public static final int line_info_att = 2130837804;
		public static final int line_info_bottomdi = 2130837805;
		public static final int rect_bg = 2130837982;
		public static final int main_add_btn_selector = 2130837844;
		public static final int outside_check = 2130837893;
		public static final int outside_checked = 2130837894;
		public static final int pad_img_selected = 2130837927;
		public static final int item_bg = 2130837780;
		/**
		 * 普通ListView顶部背景
		 */
		public static final int preference_first_item = 2130837960;
		/**
		 * 普通ListView底部背景
		 */
		public static final int preference_last_item = 2130837962;
		/**
		 * 用于只有一项的ListView
		 */
		public static final int preference_single_item = 2130837963;
		public static final int ic_preference_normal = 2130837671;
		public static final int ic_preference_first_normal = 2130837667;
		public static final int ic_preference_first_pressed = 2130837668;
		public static final int ic_preference_pressed = 2130837672;
		public static final int ic_preference_last_normal = 2130837669;
		public static final int ic_preference_last_pressed = 2130837670;
		public static final int ic_preference_single_normal = 2130837673;
		public static final int ic_preference_single_pressed = 2130837674;
	}

	public static final class id {
		public static final int action_settings = 2131428066;
		/** 基类activity的顶部和内容区域 */
		public static final int baseAct_top = 2131427371;
		public static final int baseAct_body = 2131427372;
		/** baseTabActivity的id和layout */
		public static final int baseTab_layoutAction = 2131427373;
		public static final int baseTab_viewpager = 2131427374;
		/** baseFragment */
		public static final int baseFrag_progressBar = 2131427653;
		public static final int baseFrag_layoutBody = 2131427654;
		/** baseFragmentInfo */
		public static final int baseFragInfo_layoutTop = 2131427655;
		public static final int baseFragInfo_imgBack = 2131427656;
		public static final int baseFragInfo_layoutClose = 2131427657;
		public static final int baseFragInfo_layoutBody = 2131427658;
		/** baseTabFragment */
		public static final int baseTabFrag_layoutTop = 2131427659;
		public static final int baseTabFrag_layoutAction = 2131427660;
		/** baseTab右侧按钮和右侧按钮背景 */
		public static final int baseTabFrag_rightButton = 2131427661;
		public static final int baseTabFrag_rightImg = 2131427662;
		public static final int baseTabFrag_viewpager = 2131427663;
		/** item的title和右侧image */
		public static final int topItem_layoutBack = 2131427942;
		public static final int topItem_backButton = 2131427943;
		public static final int topItem_tvTitle = 2131427944;
		public static final int topItem_actionButton = 2131427945;
		// basetab标签区域中每项的layout
		public static final int itemBaseTab_tvAction = 2131427712;
		public static final int itemBaseTab_tvAction_pad = 2131427715;
		public static final int itemBaseTab_tvSpilit = 2131427713;
		public static final int itemBaseTab_tvSpilit_pad = 2131427716;
		public static final int itemBaseTab_imgAction = 2131427714;
		public static final int itemBaseTab_imgAction_pad = 2131427717;
		/** 进入vpager所对应的容器 */
		public static final int pagerContent = 2131427459;
		/** 中间vpager */
		public static final int viewpager = 2131427460;
		/** loadingView 中的文字 */
		public static final int load_more_tv = 2131427955;
		public static final int load_more_view = 2131427954;
		public static final int loading_layout = 2131427956;
		public static final int dialog_proBar = 2131427667;
		public static final int dialog_tvMesg = 2131427668;
		public static final int head_arrowImageView = 2131427695;
		public static final int head_contentLayout = 2131427694;
		public static final int head_lastUpdatedTextView = 2131427698;
		public static final int head_progressBar = 2131427696;
		public static final int head_tipsTextView = 2131427697;
		/** download这个activity的xml中的layout和其子控件的id */
		public static final int dolowad_img = 2131427687;
		public static final int dolowad_tvPercent = 2131427688;
		public static final int dolowad_tvTitle = 2131427689;
		public static final int download_layoutPercent = 2131427686;
		public static final int download_proBar = 2131427690;
		public static final int zoomImg_pro = 2131427947;
		public static final int zommImg_img = 2131427946;
		public static final int itsm_tab_body_tv_title = 2131427841;
		public static final int itsm_tab_body_et_value = 2131427842;
		public static final int itsm_tab_body_iv_hasaction = 2131427843;
		public static final int itsm_tab_body_btn_edit = 2131427840;
		public static final int itsm_new_line_iv_hasaction = 2131427839;
		public static final int itsm_new_line_et_value = 2131427838;
		public static final int itsm_new_line_tv_title = 2131427837;
		public static final int itsm_new_line_lin = 2131427836;
		public static final int itsm_new_build_dialog_lv_tv = 2131427835;
		public static final int itsm_list_line_time = 2131427834;
		public static final int itsm_list_line_person = 2131427833;
		public static final int itsm_list_line_status = 2131427832;
		public static final int itsm_list_line_activity = 2131427831;
		public static final int itsm_list_line_title = 2131427830;
		public static final int itsm_info_line_value = 2131427829;
		public static final int itsm_info_line_title = 2131427828;
		public static final int itsm_info_line_iv = 2131427827;
		public static final int itsm_dialog_timePicker = 2131427845;
		public static final int itsm_dialog_datePicker = 2131427844;
		public static final int itsm_tab_body = 2131427952;
		public static final int itsm_tab_btn_search = 2131427953;
		public static final int itsm_new_build_body = 2131427950;
		public static final int itsm_info_body = 2131427948;
		public static final int itsm_list_body = 2131427949;
		public static final int itsm_new_build_btn_submit = 2131427951;
	}

	public static final class layout {
		public static final int activity_main = 2130903071;
		public static final int activity_basetab = 2130903049;
		public static final int activity_base_item_top_layout = 2130903048;
		public static final int download = 2130903102;
		public static final int head = 2130903104;
		public static final int loadmore = 2130903199;
		public static final int dialog = 2130903099;
		public static final int activity_imageviewer = 2130903066;
		public static final int item_zommimg = 2130903193;
		/** baseFragment的最顶级layout */
		public static final int basefragment = 2130903094;
		/** baseFragementInfo */
		public static final int basefragment_info = 2130903095;
		public static final int basetabfragment = 2130903096;
		/** 顶部栏目的layout */
		public static final int item_top = 2130903192;
		/** tab标签中的每个item */
		public static final int item_basetab = 2130903111;
		public static final int pad_basetabfragment = 2130903218;
		public static final int item_new_basetab = 2130903178;
		public static final int item_basetab_pad = 2130903112;
		public static final int itsm_tab_layout = 2130903197;
		public static final int itsm_new_build_layout = 2130903196;
		public static final int item_itsm_tab_time_select_dialog = 2130903148;
		public static final int item_itsm_tab_body_search_line = 2130903147;
		public static final int item_itsm_new_build_line = 2130903146;
		public static final int item_itsm_new_build_dialog_lv_line = 2130903145;
		public static final int itsm_list_activity_layout = 2130903195;
		public static final int item_itsm_list_lv_line = 2130903144;
		public static final int itsm_info_layout = 2130903194;
		public static final int item_itsm_info_line = 2130903143;
	}

	public static final class menu {
		public static final int main = 2131361794;
	}

	public static final class string {
		public static final int app_name = 2131230720;
		public static final int action_settings = 2131230721;
		public static final int hello_world = 2131230722;
		public static final int loading = 2131230723;
		public static final int back = 2131230724;
		public static final int pad_tag_itsm = 2131230738;
		public static final int pad_tag_contacts = 2131230735;
		public static final int pad_tag_great = 2131230736;
		public static final int pad_tag_meeting = 2131230737;
		public static final int pad_tag_more = 2131230740;
		public static final int pad_tag_apks = 2131230739;
		public static final int pad_tag_task = 2131230733;
		public static final int pad_tag_mail = 2131230734;
		public static final int pad_tag_home = 2131230732;
		public static final int pad_tag_sys = 2131230731;
		public static final int pull_to_refresh_tap_label = 2131230728;
		public static final int pull_to_refresh_refreshing_label = 2131230727;
		public static final int pull_to_refresh_release_label = 2131230726;
		public static final int pull_to_refresh_pull_label = 2131230725;
		public static final int pull_to_refresh_more = 2131230729;
		public static final int pull_to_refresh_more_loading = 2131230730;
		public static final int itsm_iv_line_desc = 2131230743;
		public static final int itsm_iv_hasaction_desc = 2131230742;
		public static final int itsm_btn_text_submit = 2131230745;
		public static final int itsm_btn_text_query = 2131230744;
	}

	public static final class style {
		public static final int AppBaseTheme = 2131296256;
		/** Application theme. */
		public static final int AppTheme = 2131296257;
		public static final int AnimationActivity = 2131296258;
		public static final int IdealOATheme = 2131296259;
		public static final int CustomDialog = 2131296260;
		/** 自定义普通等待 */
		public static final int CustomProgressDialog = 2131296261;
		public static final int textview_title = 2131296262;
		public static final int textview_subtitle = 2131296263;
		public static final int pad_textview_subtitle = 2131296264;
		public static final int textview_time = 2131296265;
		public static final int ProgressBar_Mini = 2131296266;
	}

	public static final class xml {
		public static final int three_level_dir = 2131034112;
	}
}
