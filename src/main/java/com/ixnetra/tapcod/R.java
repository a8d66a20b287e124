package com.ixnetra.tapcod;

public final class R {
    private R() {
    }

    public static final class layout {
        public static int activity_main = 2131427356;
        public static int activity_splash = 2131427357;
        public static int fragment_auth = 2131427374;
        public static int fragment_dashboard = 2131427375;
        public static int fragment_orders = 2131427376;
        public static int fragment_profile = 2131427377;
        public static int fragment_qr = 2131427378;
        public static int fragment_settings = 2131427379;
        public static int item_dashboard_activity = 2131427382;
        public static int item_dashboard_lead = 2131427383;
        public static int item_order = 2131427384;

        private layout() {
        }
    }

    public static final class id {
        public static int accountMetaText = 2131230768;
        public static int accountNameText = 2131230769;
        public static int actionOrders = 2131230772;
        public static int actionProfile = 2131230773;
        public static int actionQr = 2131230774;
        public static int actionThemes = 2131230775;
        public static int activityDetails = 2131230795;
        public static int activityTime = 2131230796;
        public static int activityTitle = 2131230797;
        public static int ambientOrbPrimary = 2131230807;
        public static int ambientOrbSecondary = 2131230808;
        public static int authContent = 2131230816;
        public static int authProgress = 2131230817;
        public static int authStatus = 2131230818;
        public static int authSubmit = 2131230819;
        public static int authSubtitle = 2131230820;
        public static int authTitle = 2131230821;
        public static int authToggle = 2131230822;
        public static int backendStatusText = 2131230827;
        public static int bottomNav = 2131230835;
        public static int brandingCustom = 2131230840;
        public static int brandingTapCod = 2131230841;
        public static int brandingTypeGroup = 2131230842;
        public static int cardIdText = 2131230847;
        public static int cardTitleText = 2131230848;
        public static int cardTypeGroup = 2131230849;
        public static int cardTypeMetal = 2131230850;
        public static int cardTypeNormal = 2131230851;
        public static int checkUpdateBtn = 2131230861;
        public static int contentContainer = 2131230877;
        public static int createOrderButton = 2131230885;
        public static int customLogoInput = 2131230888;
        public static int dashboardContent = 2131230892;
        public static int dashboardPlanText = 2131230893;
        public static int dashboardSubtitle = 2131230894;
        public static int downloadQrButton = 2131230915;
        public static int emailInput = 2131230933;
        public static int fragmentContainer = 2131230956;
        public static int greetingText = 2131230965;
        public static int latestOrderText = 2131230994;
        public static int latestText = 2131230995;
        public static int leadCompany = 2131230997;
        public static int leadDetails = 2131230998;
        public static int leadName = 2131230999;
        public static int leadTime = 2131231000;
        public static int logoutBtn = 2131231010;
        public static int metricCardsValue = 2131231038;
        public static int metricClicksValue = 2131231039;
        public static int metricLeadsValue = 2131231040;
        public static int metricOrdersValue = 2131231041;
        public static int metricTodayValue = 2131231042;
        public static int metricViewsValue = 2131231043;
        public static int nameInput = 2131231077;
        public static int nameInputLayout = 2131231078;
        public static int navigation_dashboard = 2131231085;
        public static int navigation_orders = 2131231087;
        public static int navigation_profile = 2131231088;
        public static int navigation_qr = 2131231089;
        public static int navigation_settings = 2131231090;
        public static int openDashboardBtn = 2131231105;
        public static int openLandingBtn = 2131231106;
        public static int orderDateText = 2131231121;
        public static int orderIdText = 2131231122;
        public static int orderPriceText = 2131231123;
        public static int orderStatusText = 2131231124;
        public static int orderStatusValue = 2131231125;
        public static int orderSummaryText = 2131231126;
        public static int orderTypeText = 2131231127;
        public static int ordersContainer = 2131231128;
        public static int ordersContent = 2131231129;
        public static int passwordInput = 2131231139;
        public static int planText = 2131231146;
        public static int profileAboutInput = 2131231150;
        public static int profileCompanyInput = 2131231151;
        public static int profileContent = 2131231152;
        public static int profileDesignationInput = 2131231153;
        public static int profileEmailInput = 2131231154;
        public static int profileGalleryInput = 2131231155;
        public static int profileHeadlineText = 2131231156;
        public static int profileNameInput = 2131231157;
        public static int profilePhoneInput = 2131231158;
        public static int profilePreviewHeadline = 2131231159;
        public static int profilePreviewLink = 2131231160;
        public static int profilePreviewName = 2131231161;
        public static int profilePreviewTheme = 2131231162;
        public static int profileSaveButton = 2131231163;
        public static int profileSocialInput = 2131231164;
        public static int profileStatusText = 2131231165;
        public static int profileWebsiteInput = 2131231166;
        public static int profileWhatsappInput = 2131231167;
        public static int qrContent = 2131231170;
        public static int qrImage = 2131231171;
        public static int qrPreview = 2131231172;
        public static int qrStatusText = 2131231173;
        public static int qrUrlText = 2131231174;
        public static int refreshDashboardButton = 2131231178;
        public static int root = 2131231185;
        public static int settingsContent = 2131231211;
        public static int shareQrButton = 2131231212;
        public static int shareUrlText = 2131231213;
        public static int themeSpinner = 2131231284;
        public static int topLinkText = 2131231291;
        public static int topSourceText = 2131231293;
        public static int updateBtn = 2131231307;
        public static int versionText = 2131231309;

        private id() {
        }
    }

    public static final class drawable {
        public static int bg_ambient_orb_primary = 2131165306;
        public static int bg_ambient_orb_secondary = 2131165307;
        public static int bg_app_background = 2131165308;
        public static int bg_bottom_nav = 2131165309;
        public static int bg_cta_panel = 2131165310;
        public static int bg_glass_chip = 2131165311;
        public static int bg_home_hero = 2131165312;
        public static int bg_metric_panel = 2131165313;
        public static int bg_status_chip = 2131165314;
        public static int bg_surface_panel = 2131165315;
        public static int bg_vertical_divider = 2131165316;
        public static int ic_launcher_background = 2131165361;
        public static int ic_launcher_foreground = 2131165362;

        private drawable() {
        }
    }

    public static final class menu {
        public static int bottom_menu = 2131558400;

        private menu() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132017152;
        public static int data_extraction_rules = 2132017153;

        private xml() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_foreground = 2131623937;
        public static int ic_launcher_round = 2131623938;

        private mipmap() {
        }
    }

    public static final class color {
        public static int black = 2131034145;
        public static int bottom_nav_color = 2131034146;
        public static int ic_launcher_background = 2131034220;
        public static int tapcod_accent = 2131034867;
        public static int tapcod_background = 2131034868;
        public static int tapcod_background_secondary = 2131034869;
        public static int tapcod_brand = 2131034870;
        public static int tapcod_brand_dark = 2131034871;
        public static int tapcod_chip = 2131034872;
        public static int tapcod_divider = 2131034873;
        public static int tapcod_glass_fill = 2131034874;
        public static int tapcod_glass_fill_strong = 2131034875;
        public static int tapcod_glass_stroke = 2131034876;
        public static int tapcod_nav_surface = 2131034877;
        public static int tapcod_on_brand_muted = 2131034878;
        public static int tapcod_on_surface = 2131034879;
        public static int tapcod_on_surface_muted = 2131034880;
        public static int tapcod_orb_primary = 2131034881;
        public static int tapcod_orb_secondary = 2131034882;
        public static int tapcod_success = 2131034883;
        public static int tapcod_success_soft = 2131034884;
        public static int tapcod_surface = 2131034885;
        public static int tapcod_surface_alt = 2131034886;
        public static int tapcod_warning = 2131034887;
        public static int white = 2131034890;

        private color() {
        }
    }

    public static final class style {
        public static int Base_Theme_VikeshCodes = 2131886200;
        public static int TapCod_BottomNavIndicator = 2131886484;
        public static int Theme_VikeshCodes = 2131886707;

        private style() {
        }
    }

    public static final class string {
        public static int app_name = 2131820572;
        public static int app_subtitle = 2131820573;
        public static int auth_brand = 2131820576;
        public static int auth_create_account = 2131820577;
        public static int auth_email = 2131820578;
        public static int auth_login_subtitle = 2131820579;
        public static int auth_login_title = 2131820580;
        public static int auth_name = 2131820581;
        public static int auth_password = 2131820582;
        public static int auth_register_subtitle = 2131820583;
        public static int auth_register_title = 2131820584;
        public static int auth_sign_in = 2131820585;
        public static int auth_switch_login = 2131820586;
        public static int auth_switch_register = 2131820587;
        public static int auth_validation = 2131820588;
        public static int browser_unavailable_message = 2131820595;
        public static int browser_unavailable_title = 2131820596;
        public static int check_update = 2131820607;
        public static int connection_problem_message = 2131820627;
        public static int connection_problem_title = 2131820628;
        public static int current_version = 2131820629;
        public static int dashboard_action_orders = 2131820630;
        public static int dashboard_action_profile = 2131820631;
        public static int dashboard_action_qr = 2131820632;
        public static int dashboard_action_themes = 2131820633;
        public static int dashboard_active_cards = 2131820634;
        public static int dashboard_card_id = 2131820635;
        public static int dashboard_default_user = 2131820636;
        public static int dashboard_greeting = 2131820637;
        public static int dashboard_latest_order = 2131820638;
        public static int dashboard_leads = 2131820639;
        public static int dashboard_link_clicks = 2131820640;
        public static int dashboard_orders = 2131820641;
        public static int dashboard_orders_count = 2131820642;
        public static int dashboard_orders_unknown = 2131820643;
        public static int dashboard_profile_focus = 2131820644;
        public static int dashboard_profile_views = 2131820645;
        public static int dashboard_qr_title = 2131820646;
        public static int dashboard_quick_actions = 2131820647;
        public static int dashboard_refresh = 2131820648;
        public static int dashboard_status_live = 2131820649;
        public static int dashboard_subtitle = 2131820650;
        public static int dashboard_today_taps = 2131820651;
        public static int dashboard_traffic_focus = 2131820652;
        public static int dashboard_workspace = 2131820653;
        public static int download_message = 2131820655;
        public static int download_title = 2131820656;
        public static int gcm_defaultSenderId = 2131820663;
        public static int google_api_key = 2131820664;
        public static int google_app_id = 2131820665;
        public static int google_crash_reporting_api_key = 2131820666;
        public static int google_storage_bucket = 2131820667;
        public static int latest_version = 2131820671;
        public static int nav_dashboard = 2131820781;
        public static int nav_orders = 2131820782;
        public static int nav_profile = 2131820783;
        public static int nav_qr = 2131820784;
        public static int nav_settings = 2131820785;
        public static int open_dashboard_page = 2131820786;
        public static int open_in_browser = 2131820787;
        public static int open_landing_page = 2131820788;
        public static int order_branding_custom = 2131820789;
        public static int order_branding_tapcod = 2131820790;
        public static int order_branding_type = 2131820791;
        public static int order_card_metal = 2131820792;
        public static int order_card_normal = 2131820793;
        public static int order_card_type = 2131820794;
        public static int order_created = 2131820795;
        public static int order_creating = 2131820796;
        public static int order_logo_helper = 2131820797;
        public static int order_logo_url = 2131820798;
        public static int order_place = 2131820799;
        public static int order_summary = 2131820800;
        public static int orders_empty = 2131820801;
        public static int orders_history = 2131820802;
        public static int orders_title = 2131820803;
        public static int profile_about = 2131820809;
        public static int profile_company = 2131820810;
        public static int profile_designation = 2131820811;
        public static int profile_email = 2131820812;
        public static int profile_gallery = 2131820813;
        public static int profile_loaded = 2131820814;
        public static int profile_name = 2131820815;
        public static int profile_phone = 2131820816;
        public static int profile_preview_label = 2131820817;
        public static int profile_save = 2131820818;
        public static int profile_saved = 2131820819;
        public static int profile_saving = 2131820820;
        public static int profile_social = 2131820821;
        public static int profile_theme = 2131820822;
        public static int profile_theme_helper = 2131820823;
        public static int profile_title = 2131820824;
        public static int profile_website = 2131820825;
        public static int profile_whatsapp = 2131820826;
        public static int project_id = 2131820827;
        public static int qr_download = 2131820828;
        public static int qr_failed = 2131820829;
        public static int qr_ready = 2131820830;
        public static int qr_save_failed = 2131820831;
        public static int qr_saved = 2131820832;
        public static int qr_screen_title = 2131820833;
        public static int qr_share = 2131820834;
        public static int qr_subtitle = 2131820835;
        public static int quick_links = 2131820836;
        public static int retry = 2131820837;
        public static int settings_logout = 2131820842;
        public static int settings_subtitle = 2131820843;
        public static int settings_title = 2131820844;
        public static int up_to_date = 2131820848;
        public static int update_app = 2131820849;
        public static int update_available = 2131820850;
        public static int update_available_title = 2131820851;
        public static int update_cta = 2131820852;
        public static int update_later = 2131820853;
        public static int upload_not_ready_message = 2131820854;
        public static int upload_not_ready_title = 2131820855;

        private string() {
        }
    }
}
