package com.elratec.cometapp;

public final class R {
	private R() {}

	public static final class color {
		private color() {}

		public static int backgrounb_co = 2131034141;
		public static int black = 2131034146;
		public static int colorPrimary = 2131034160;
		public static int colorPrimaryDark = 2131034161;
		public static int orange = 2131034696;
		public static int purple_200 = 2131034705;
		public static int purple_500 = 2131034706;
		public static int purple_700 = 2131034707;
		public static int signupColor = 2131034715;
		public static int teal_200 = 2131034722;
		public static int teal_700 = 2131034723;
		public static int themecolor = 2131034727;
		public static int white = 2131034730;
	}

	public static final class dimen {
		private dimen() {}

		public static int activity_horizontal_margin = 2131099730;
		public static int activity_vertical_margin = 2131099731;
		public static int fab_margin = 2131099796;
		public static int nav_header_height = 2131100203;
		public static int nav_header_vertical_spacing = 2131100204;
	}

	public static final class drawable {
		private drawable() {}

		public static int back = 2131165272;
		public static int clock = 2131165281;
		public static int ic_book_black_24dp = 2131165308;
		public static int ic_call_black_24dp = 2131165309;
		public static int ic_check_black_24dp = 2131165310;
		public static int ic_date_range_black_24dp = 2131165312;
		public static int ic_delete_forever_black_24dp = 2131165313;
		public static int ic_email_black_24dp = 2131165314;
		public static int ic_headset_mic_black_24dp = 2131165315;
		public static int ic_home_black_24dp = 2131165316;
		public static int ic_label_black_24dp = 2131165318;
		public static int ic_launcher_background = 2131165319;
		public static int ic_launcher_foreground = 2131165320;
		public static int ic_library_books_black_24dp = 2131165321;
		public static int ic_lock_black_24dp = 2131165322;
		public static int ic_menu_camera = 2131165326;
		public static int ic_menu_gallery = 2131165327;
		public static int ic_menu_manage = 2131165328;
		public static int ic_menu_send = 2131165329;
		public static int ic_menu_share = 2131165330;
		public static int ic_menu_slideshow = 2131165331;
		public static int ic_person_black_24dp = 2131165336;
		public static int ic_thumb_up_black_24dp = 2131165337;
		public static int logo = 2131165338;
		public static int msbte_logo = 2131165357;
		public static int shapeemail = 2131165381;
		public static int shapelogin = 2131165382;
		public static int side_nav_bar = 2131165383;
	}

	public static final class font {
		private font() {}

		public static int opensans_regular = 2131230720;
	}

	public static final class id {
		private id() {}

		public static int all_alyout = 2131296333;
		public static int all_layout = 2131296334;
		public static int all_layout_lo = 2131296335;
		public static int btn_added_lo = 2131296360;
		public static int btn_back = 2131296361;
		public static int btn_back_dash = 2131296362;
		public static int btn_co_done = 2131296363;
		public static int btn_offerContinue = 2131296364;
		public static int btn_submit = 2131296365;
		public static int btn_submit_lo = 2131296366;
		public static int btn_submit_mobile = 2131296367;
		public static int coInsertionFragment = 2131296395;
		public static int con = 2131296398;
		public static int del_co = 2131296419;
		public static int del_lo = 2131296420;
		public static int dele_program = 2131296421;
		public static int dele_sub = 2131296422;
		public static int delete = 2131296423;
		public static int delete_lo = 2131296424;
		public static int delete_recyclerview = 2131296425;
		public static int dialog_text = 2131296434;
		public static int displayAllSschdule = 2131296442;
		public static int done = 2131296443;
		public static int drawer_layout = 2131296452;
		public static int edt_activity_othertype = 2131296463;
		public static int edt_email = 2131296464;
		public static int edt_noofhours = 2131296465;
		public static int edt_password = 2131296466;
		public static int homeFragment = 2131296505;
		public static int imageView = 2131296515;
		public static int loDisplayFragment = 2131296536;
		public static int lo_delete = 2131296537;
		public static int log_out = 2131296539;
		public static int mobile_navigation_xml = 2131296567;
		public static int nav_add_schedule = 2131296599;
		public static int nav_all_schedule = 2131296600;
		public static int nav_home = 2131296602;
		public static int nav_host_fragment = 2131296603;
		public static int nav_lo_done = 2131296605;
		public static int nav_online_exam = 2131296606;
		public static int nav_share = 2131296607;
		public static int nav_support = 2131296608;
		public static int nav_tech_dachbord = 2131296609;
		public static int nav_view = 2131296610;
		public static int recyclerview = 2131296654;
		public static int recyclerview_all = 2131296655;
		public static int row_lo_text_program = 2131296663;
		public static int row_lo_text_subject = 2131296664;
		public static int row_text_co = 2131296665;
		public static int row_text_co_lo = 2131296666;
		public static int row_text_course = 2131296667;
		public static int row_text_end_date = 2131296668;
		public static int row_text_lo_lo = 2131296669;
		public static int row_text_program = 2131296670;
		public static int row_text_start_date = 2131296671;
		public static int spn_activitytype = 2131296717;
		public static int spn_co = 2131296718;
		public static int spn_co_done = 2131296719;
		public static int spn_course = 2131296720;
		public static int spn_lo = 2131296721;
		public static int spn_program = 2131296722;
		public static int spn_subject = 2131296723;
		public static int supportFragment = 2131296742;
		public static int teacher_dashboard = 2131296758;
		public static int text_confirm_new_password = 2131296770;
		public static int text_end_date = 2131296771;
		public static int text_gallery = 2131296772;
		public static int text_home = 2131296773;
		public static int text_mobile_no = 2131296777;
		public static int text_new_password = 2131296778;
		public static int text_old_password = 2131296779;
		public static int text_send = 2131296780;
		public static int text_share = 2131296781;
		public static int text_slideshow = 2131296782;
		public static int text_start_date = 2131296783;
		public static int text_tools = 2131296784;
		public static int toolbar = 2131296796;
		public static int user_name = 2131296813;
		public static int user_role = 2131296814;
		public static int versionTExt = 2131296815;
		public static int webView1 = 2131296825;
	}

	public static final class layout {
		private layout() {}

		public static int activity_login = 2131492892;
		public static int activity_main = 2131492893;
		public static int app_bar_main = 2131492894;
		public static int content_main = 2131492895;
		public static int fragment_gallery = 2131492912;
		public static int fragment_home = 2131492913;
		public static int fragment_send = 2131492914;
		public static int fragment_share = 2131492915;
		public static int fragment_slideshow = 2131492916;
		public static int fragment_tools = 2131492917;
		public static int layout_all_schedule = 2131492918;
		public static int layout_all_schedule_row = 2131492919;
		public static int layout_changepassword = 2131492920;
		public static int layout_co_done = 2131492921;
		public static int layout_co_insertion = 2131492922;
		public static int layout_delete_lo = 2131492923;
		public static int layout_delete_lo_row = 2131492924;
		public static int layout_feedback = 2131492925;
		public static int layout_getcontact = 2131492926;
		public static int layout_lo_done = 2131492927;
		public static int layout_lodisplay = 2131492928;
		public static int layout_recent_schedule_row = 2131492929;
		public static int layout_submitted_lo = 2131492930;
		public static int layout_support = 2131492931;
		public static int layout_teacher_dashboard = 2131492932;
		public static int nav_header_main = 2131492981;
		public static int progress_dialog = 2131492988;
		public static int splashscreen = 2131492992;
	}

	public static final class menu {
		private menu() {}

		public static int activity_main_drawer = 2131558400;
		public static int main = 2131558401;
	}

	public static final class mipmap {
		private mipmap() {}

		public static int ic_launcher = 2131623936;
		public static int ic_launcher_round = 2131623937;
	}

	public static final class navigation {
		private navigation() {}

		public static int mobile_navigation = 2131689472;
	}

	public static final class string {
		private string() {}

		public static int action_settings = 2131886107;
		public static int app_name = 2131886109;
		public static int authenticate_again = 2131886111;
		public static int confirm_new_password = 2131886137;
		public static int confirm_pattern = 2131886138;
		public static int default_web_client_id = 2131886139;
		public static int device_is_secure = 2131886140;
		public static int drawer_close = 2131886141;
		public static int drawer_open = 2131886142;
		public static int firebase_database_url = 2131886148;
		public static int gcm_defaultSenderId = 2131886149;
		public static int google_api_key = 2131886150;
		public static int google_app_id = 2131886151;
		public static int google_crash_reporting_api_key = 2131886152;
		public static int google_storage_bucket = 2131886153;
		public static int home_fragment = 2131886155;
		public static int log_out = 2131886159;
		public static int menu_add_schedule = 2131886195;
		public static int menu_all_schedule = 2131886196;
		public static int menu_home = 2131886197;
		public static int menu_send = 2131886198;
		public static int menu_share = 2131886199;
		public static int menu_tools = 2131886200;
		public static int mobile_no = 2131886201;
		public static int movie_fragment = 2131886202;
		public static int nav_co_done = 2131886241;
		public static int nav_header_desc = 2131886242;
		public static int nav_header_subtitle = 2131886243;
		public static int nav_header_title = 2131886244;
		public static int nav_lo_done = 2131886245;
		public static int nav_online_exam = 2131886246;
		public static int nav_support = 2131886247;
		public static int nav_tech_dashboard = 2131886248;
		public static int navigation_drawer_close = 2131886249;
		public static int navigation_drawer_open = 2131886250;
		public static int new_password = 2131886251;
		public static int old_password = 2131886252;
		public static int project_id = 2131886258;
		public static int pushappid = 2131886259;
		public static int pushsenderid = 2131886260;
		public static int security_device_cancelled = 2131886262;
		public static int setting_label = 2131886263;
		public static int sport_fragment = 2131886264;
		public static int unlock = 2131886266;
		public static int unlock_failed = 2131886267;
		public static int unlock_success = 2131886268;
	}

	public static final class style {
		private style() {}

		public static int AppTheme = 2131951624;
		public static int AppTheme_AppBarOverlay = 2131951625;
		public static int AppTheme_NoActionBar = 2131951626;
		public static int AppTheme_PopupOverlay = 2131951627;
		public static int Theme_MSBTECOMET = 2131952152;
	}

	public static final class xml {
		private xml() {}

		public static int backup_rules = 2132082688;
		public static int data_extraction_rules = 2132082689;
	}
}
