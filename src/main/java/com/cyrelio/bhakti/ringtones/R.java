package com.cyrelio.bhakti.ringtones;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static int backgroundColor = 2130903117;
        public static int btnHeight = 2130903183;
        public static int btnWidth = 2130903184;
        public static int custom_backgroundColor = 2130903415;
        public static int custom_icon = 2130903416;
        public static int custom_iconTint = 2130903417;
        public static int custom_imeOptions = 2130903418;
        public static int custom_textColor = 2130903419;
        public static int custom_textColorHint = 2130903420;
        public static int custom_textHint = 2130903421;
        public static int gnt_template_type = 2130903583;
        public static int icon = 2130903608;
        public static int iconTint = 2130903614;
        public static int text = 2130904146;
        public static int textColor = 2130904190;
        public static int textMessage = 2130904204;
        public static int textSizeCustom = 2130904209;
    }

    public static final class color {
        private color() {
        }

        public static int md_theme_background = 2131034821;
        public static int md_theme_background_highContrast = 2131034822;
        public static int md_theme_background_mediumContrast = 2131034823;
        public static int md_theme_error = 2131034824;
        public static int md_theme_errorContainer = 2131034825;
        public static int md_theme_errorContainer_highContrast = 2131034826;
        public static int md_theme_errorContainer_mediumContrast = 2131034827;
        public static int md_theme_error_highContrast = 2131034828;
        public static int md_theme_error_mediumContrast = 2131034829;
        public static int md_theme_inverseOnSurface = 2131034830;
        public static int md_theme_inverseOnSurface_highContrast = 2131034831;
        public static int md_theme_inverseOnSurface_mediumContrast = 2131034832;
        public static int md_theme_inversePrimary = 2131034833;
        public static int md_theme_inversePrimary_highContrast = 2131034834;
        public static int md_theme_inversePrimary_mediumContrast = 2131034835;
        public static int md_theme_inverseSurface = 2131034836;
        public static int md_theme_inverseSurface_highContrast = 2131034837;
        public static int md_theme_inverseSurface_mediumContrast = 2131034838;
        public static int md_theme_onBackground = 2131034839;
        public static int md_theme_onBackground_highContrast = 2131034840;
        public static int md_theme_onBackground_mediumContrast = 2131034841;
        public static int md_theme_onError = 2131034842;
        public static int md_theme_onErrorContainer = 2131034843;
        public static int md_theme_onErrorContainer_highContrast = 2131034844;
        public static int md_theme_onErrorContainer_mediumContrast = 2131034845;
        public static int md_theme_onError_highContrast = 2131034846;
        public static int md_theme_onError_mediumContrast = 2131034847;
        public static int md_theme_onPrimary = 2131034848;
        public static int md_theme_onPrimaryContainer = 2131034849;
        public static int md_theme_onPrimaryContainer_highContrast = 2131034850;
        public static int md_theme_onPrimaryContainer_mediumContrast = 2131034851;
        public static int md_theme_onPrimaryFixed = 2131034852;
        public static int md_theme_onPrimaryFixedVariant = 2131034853;
        public static int md_theme_onPrimaryFixedVariant_highContrast = 2131034854;
        public static int md_theme_onPrimaryFixedVariant_mediumContrast = 2131034855;
        public static int md_theme_onPrimaryFixed_highContrast = 2131034856;
        public static int md_theme_onPrimaryFixed_mediumContrast = 2131034857;
        public static int md_theme_onPrimary_highContrast = 2131034858;
        public static int md_theme_onPrimary_mediumContrast = 2131034859;
        public static int md_theme_onSecondary = 2131034860;
        public static int md_theme_onSecondaryContainer = 2131034861;
        public static int md_theme_onSecondaryContainer_highContrast = 2131034862;
        public static int md_theme_onSecondaryContainer_mediumContrast = 2131034863;
        public static int md_theme_onSecondaryFixed = 2131034864;
        public static int md_theme_onSecondaryFixedVariant = 2131034865;
        public static int md_theme_onSecondaryFixedVariant_highContrast = 2131034866;
        public static int md_theme_onSecondaryFixedVariant_mediumContrast = 2131034867;
        public static int md_theme_onSecondaryFixed_highContrast = 2131034868;
        public static int md_theme_onSecondaryFixed_mediumContrast = 2131034869;
        public static int md_theme_onSecondary_highContrast = 2131034870;
        public static int md_theme_onSecondary_mediumContrast = 2131034871;
        public static int md_theme_onSurface = 2131034872;
        public static int md_theme_onSurfaceVariant = 2131034873;
        public static int md_theme_onSurfaceVariant_highContrast = 2131034874;
        public static int md_theme_onSurfaceVariant_mediumContrast = 2131034875;
        public static int md_theme_onSurface_highContrast = 2131034876;
        public static int md_theme_onSurface_mediumContrast = 2131034877;
        public static int md_theme_onTertiary = 2131034878;
        public static int md_theme_onTertiaryContainer = 2131034879;
        public static int md_theme_onTertiaryContainer_highContrast = 2131034880;
        public static int md_theme_onTertiaryContainer_mediumContrast = 2131034881;
        public static int md_theme_onTertiaryFixed = 2131034882;
        public static int md_theme_onTertiaryFixedVariant = 2131034883;
        public static int md_theme_onTertiaryFixedVariant_highContrast = 2131034884;
        public static int md_theme_onTertiaryFixedVariant_mediumContrast = 2131034885;
        public static int md_theme_onTertiaryFixed_highContrast = 2131034886;
        public static int md_theme_onTertiaryFixed_mediumContrast = 2131034887;
        public static int md_theme_onTertiary_highContrast = 2131034888;
        public static int md_theme_onTertiary_mediumContrast = 2131034889;
        public static int md_theme_outline = 2131034890;
        public static int md_theme_outlineVariant = 2131034891;
        public static int md_theme_outlineVariant_highContrast = 2131034892;
        public static int md_theme_outlineVariant_mediumContrast = 2131034893;
        public static int md_theme_outline_highContrast = 2131034894;
        public static int md_theme_outline_mediumContrast = 2131034895;
        public static int md_theme_primary = 2131034896;
        public static int md_theme_primaryContainer = 2131034897;
        public static int md_theme_primaryContainer_highContrast = 2131034898;
        public static int md_theme_primaryContainer_mediumContrast = 2131034899;
        public static int md_theme_primaryFixed = 2131034900;
        public static int md_theme_primaryFixedDim = 2131034901;
        public static int md_theme_primaryFixedDim_highContrast = 2131034902;
        public static int md_theme_primaryFixedDim_mediumContrast = 2131034903;
        public static int md_theme_primaryFixed_highContrast = 2131034904;
        public static int md_theme_primaryFixed_mediumContrast = 2131034905;
        public static int md_theme_primary_highContrast = 2131034906;
        public static int md_theme_primary_mediumContrast = 2131034907;
        public static int md_theme_scrim = 2131034908;
        public static int md_theme_scrim_highContrast = 2131034909;
        public static int md_theme_scrim_mediumContrast = 2131034910;
        public static int md_theme_secondary = 2131034911;
        public static int md_theme_secondaryContainer = 2131034912;
        public static int md_theme_secondaryContainer_highContrast = 2131034913;
        public static int md_theme_secondaryContainer_mediumContrast = 2131034914;
        public static int md_theme_secondaryFixed = 2131034915;
        public static int md_theme_secondaryFixedDim = 2131034916;
        public static int md_theme_secondaryFixedDim_highContrast = 2131034917;
        public static int md_theme_secondaryFixedDim_mediumContrast = 2131034918;
        public static int md_theme_secondaryFixed_highContrast = 2131034919;
        public static int md_theme_secondaryFixed_mediumContrast = 2131034920;
        public static int md_theme_secondary_highContrast = 2131034921;
        public static int md_theme_secondary_mediumContrast = 2131034922;
        public static int md_theme_surface = 2131034923;
        public static int md_theme_surfaceBright = 2131034924;
        public static int md_theme_surfaceBright_highContrast = 2131034925;
        public static int md_theme_surfaceBright_mediumContrast = 2131034926;
        public static int md_theme_surfaceContainer = 2131034927;
        public static int md_theme_surfaceContainerHigh = 2131034928;
        public static int md_theme_surfaceContainerHigh_highContrast = 2131034929;
        public static int md_theme_surfaceContainerHigh_mediumContrast = 2131034930;
        public static int md_theme_surfaceContainerHighest = 2131034931;
        public static int md_theme_surfaceContainerHighest_highContrast = 2131034932;
        public static int md_theme_surfaceContainerHighest_mediumContrast = 2131034933;
        public static int md_theme_surfaceContainerLow = 2131034934;
        public static int md_theme_surfaceContainerLow_highContrast = 2131034935;
        public static int md_theme_surfaceContainerLow_mediumContrast = 2131034936;
        public static int md_theme_surfaceContainerLowest = 2131034937;
        public static int md_theme_surfaceContainerLowest_highContrast = 2131034938;
        public static int md_theme_surfaceContainerLowest_mediumContrast = 2131034939;
        public static int md_theme_surfaceContainer_highContrast = 2131034940;
        public static int md_theme_surfaceContainer_mediumContrast = 2131034941;
        public static int md_theme_surfaceDim = 2131034942;
        public static int md_theme_surfaceDim_highContrast = 2131034943;
        public static int md_theme_surfaceDim_mediumContrast = 2131034944;
        public static int md_theme_surfaceVariant = 2131034945;
        public static int md_theme_surfaceVariant_highContrast = 2131034946;
        public static int md_theme_surfaceVariant_mediumContrast = 2131034947;
        public static int md_theme_surface_highContrast = 2131034948;
        public static int md_theme_surface_mediumContrast = 2131034949;
        public static int md_theme_tertiary = 2131034950;
        public static int md_theme_tertiaryContainer = 2131034951;
        public static int md_theme_tertiaryContainer_highContrast = 2131034952;
        public static int md_theme_tertiaryContainer_mediumContrast = 2131034953;
        public static int md_theme_tertiaryFixed = 2131034954;
        public static int md_theme_tertiaryFixedDim = 2131034955;
        public static int md_theme_tertiaryFixedDim_highContrast = 2131034956;
        public static int md_theme_tertiaryFixedDim_mediumContrast = 2131034957;
        public static int md_theme_tertiaryFixed_highContrast = 2131034958;
        public static int md_theme_tertiaryFixed_mediumContrast = 2131034959;
        public static int md_theme_tertiary_highContrast = 2131034960;
        public static int md_theme_tertiary_mediumContrast = 2131034961;
    }

    public static final class dimen {
        private dimen() {
        }

        public static int gnt_ad_indicator_bar_height = 2131100557;
        public static int gnt_ad_indicator_bottom_margin = 2131100558;
        public static int gnt_ad_indicator_height = 2131100559;
        public static int gnt_ad_indicator_text_size = 2131100560;
        public static int gnt_ad_indicator_top_margin = 2131100561;
        public static int gnt_ad_indicator_width = 2131100562;
        public static int gnt_default_margin = 2131100563;
        public static int gnt_media_view_weight = 2131100564;
        public static int gnt_medium_cta_button_height = 2131100565;
        public static int gnt_medium_template_bottom_weight = 2131100566;
        public static int gnt_medium_template_top_weight = 2131100567;
        public static int gnt_no_margin = 2131100568;
        public static int gnt_no_size = 2131100569;
        public static int gnt_small_cta_button_height = 2131100570;
        public static int gnt_small_margin = 2131100571;
        public static int gnt_text_row_weight = 2131100572;
        public static int gnt_text_size_large = 2131100573;
        public static int gnt_text_size_small = 2131100574;
        public static int nativeAdSizeMedium = 2131101208;
        public static int nativeAdSizeSmall = 2131101209;
        public static int recyclerViewFooterMargin = 2131101225;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int alarm_icon = 2131165307;
        public static int all_btn_round = 2131165308;
        public static int all_round_stroke = 2131165309;
        public static int arrow_down_icon = 2131165310;
        public static int baseline_access_time_filled_24 = 2131165313;
        public static int baseline_delete_outline_24 = 2131165314;
        public static int bell_icon = 2131165315;
        public static int categories_icon = 2131165324;
        public static int delete_icon = 2131165346;
        public static int download_icon = 2131165352;
        public static int dropdown_icon = 2131165353;
        public static int error_vector = 2131165354;
        public static int gradient_trans_to_black = 2131165361;
        public static int heart_filled_icon = 2131165362;
        public static int heart_regular_icon = 2131165363;
        public static int home_icon = 2131165364;
        public static int ic_launcher_background = 2131165375;
        public static int ic_launcher_foreground = 2131165376;
        public static int ic_stat_onesignal_default = 2131165386;
        public static int logo = 2131165389;
        public static int menu_icon = 2131165411;
        public static int mobile_icon = 2131165412;
        public static int new_badge = 2131165451;
        public static int no_data_found_vector = 2131165452;
        public static int pause_icon = 2131165468;
        public static int play_icon = 2131165469;
        public static int round_arrow_back_24 = 2131165470;
        public static int round_close_24 = 2131165471;
        public static int round_done_24 = 2131165472;
        public static int round_logo = 2131165473;
        public static int round_search_24 = 2131165474;
        public static int search_icon = 2131165475;
        public static int splash_icon = 2131165476;
        public static int top_corners_round = 2131165480;
        public static int trending_icon = 2131165481;
    }

    public static final class font {
        private font() {
        }

        public static int yatraone_regular = 2131230720;
    }

    public static final class id {
        private id() {
        }

        public static int ad_notification_view = 2131296334;
        public static int background = 2131296354;
        public static int bannerAd1 = 2131296355;
        public static int body = 2131296362;
        public static int bottomBar = 2131296365;
        public static int btnCancel = 2131296375;
        public static int btnDownload = 2131296376;
        public static int btnFavorite = 2131296377;
        public static int btnMoreOptions = 2131296378;
        public static int btnPlayPause = 2131296379;
        public static int btnSetAlarmTone = 2131296380;
        public static int btnSetNotificationTone = 2131296381;
        public static int btnSetRingtone = 2131296382;
        public static int btnTryAgain = 2131296383;
        public static int contact_us_btn = 2131296410;
        public static int content = 2131296412;
        public static int cta = 2131296420;
        public static int cvSong = 2131296425;
        public static int disclaimer_btn = 2131296446;
        public static int download_folder_btn = 2131296448;
        public static int downloads_btn = 2131296449;
        public static int errorLayout = 2131296472;
        public static int etSearch = 2131296474;
        public static int favorites_btn = 2131296479;
        public static int headline = 2131296518;
        public static int homeToolbar = 2131296523;
        public static int home_btn = 2131296524;
        public static int icon = 2131296527;
        public static int iconCv = 2131296528;
        public static int loadingLayout = 2131296558;
        public static int main = 2131296560;
        public static int mainCardView = 2131296561;
        public static int mainFragContainer = 2131296562;
        public static int match_parent = 2131296566;
        public static int media_view = 2131296588;
        public static int middle = 2131296590;
        public static int native_ad_view = 2131296623;
        public static int newSongBadge = 2131296634;
        public static int noDataFoundLayout = 2131296635;
        public static int primary = 2131296687;
        public static int privacy_policy_btn = 2131296689;
        public static int progressBar = 2131296690;
        public static int progressTxtView = 2131296691;
        public static int rate_app_btn = 2131296695;
        public static int rating_bar = 2131296696;
        public static int refreshLayout = 2131296699;
        public static int row_two = 2131296710;
        public static int rvMain = 2131296711;
        public static int searchToolbar = 2131296722;
        public static int search_btn = 2131296725;
        public static int secondary = 2131296734;
        public static int share_app_btn = 2131296738;
        public static int songProgressBar = 2131296753;
        public static int songsProgressBar = 2131296754;
        public static int templateView = 2131296794;
        public static int timeLeft = 2131296812;
        public static int toolbar = 2131296817;
        public static int tvMessage = 2131296832;
        public static int tvSongCategory = 2131296833;
        public static int tvSongDuration = 2131296834;
        public static int tvSongTitle = 2131296835;
        public static int wrap_content = 2131296856;
    }

    public static final class layout {
        private layout() {
        }

        public static int activity_main = 2131492892;
        public static int activity_search = 2131492893;
        public static int dlg_download_progress = 2131492913;
        public static int dlg_loading = 2131492914;
        public static int dlg_song_options_bottom = 2131492915;
        public static int error_layout = 2131492917;
        public static int fragment_downloads = 2131492918;
        public static int fragment_favorite = 2131492919;
        public static int fragment_home = 2131492920;
        public static int medium_sized_native_ad_layout = 2131492942;
        public static int no_data_found_layout = 2131492975;
        public static int row_native_ad_medium = 2131492984;
        public static int row_native_ad_small = 2131492985;
        public static int row_song = 2131492986;
        public static int row_song_without_new_badge = 2131492987;
        public static int small_sized_native_ad_layout = 2131492992;
    }

    public static final class menu {
        private menu() {
        }

        public static int bottom_bar_menu = 2131623936;
        public static int home_more_options_menu = 2131623937;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int ic_launcher = 2131689472;
        public static int ic_launcher_foreground = 2131689473;
        public static int ic_launcher_round = 2131689474;
    }

    public static final class raw {
        private raw() {
        }

        public static int isrgrootx1 = 2131820547;
        public static int isrgrootx2 = 2131820548;
    }

    public static final class string {
        private string() {
        }

        public static int ad_attribution = 2131886107;
        public static int add_to_favorites = 2131886108;
        public static int admob_app_id = 2131886109;
        public static int admob_app_open_id = 2131886110;
        public static int admob_banner_id = 2131886111;
        public static int admob_native_id = 2131886112;
        public static int admob_screen_id = 2131886113;
        public static int advertisement = 2131886114;
        public static int allow_storage_permission_to_download_ringtones = 2131886115;
        public static int already_downloaded = 2131886116;
        public static int app_name = 2131886118;
        public static int cancel = 2131886133;
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131886138;
        public static int contact_us = 2131886157;
        public static int continue_ = 2131886158;
        public static int delete = 2131886160;
        public static int delete_download = 2131886161;
        public static int disclaimer = 2131886162;
        public static int download = 2131886163;
        public static int downloading = 2131886164;
        public static int downloads = 2131886165;
        public static int downloads_folder = 2131886166;
        public static int favourite = 2131886184;
        public static int favourites = 2131886185;
        public static int gcm_defaultSenderId = 2131886201;
        public static int google_api_key = 2131886202;
        public static int google_app_id = 2131886203;
        public static int google_crash_reporting_api_key = 2131886204;
        public static int google_storage_bucket = 2131886205;
        public static int hello_blank_fragment = 2131886206;
        public static int home = 2131886208;
        public static int music_and_audio_permission_is_required_to_play_local_songs = 2131886315;
        public static int no_data_found = 2131886319;
        public static int no_supported_app_found_to_perform_this_action = 2131886320;
        public static int not_now = 2131886321;
        public static int options = 2131886335;
        public static int play = 2131886344;
        public static int privacy_policy = 2131886345;
        public static int project_id = 2131886346;
        public static int rate_app = 2131886347;
        public static int remove_from_favorites = 2131886348;
        public static int search = 2131886356;
        public static int search_ringtones = 2131886358;
        public static int set_alarm_tone = 2131886362;
        public static int set_notification_tone = 2131886363;
        public static int set_ringtone = 2131886364;
        public static int share_app = 2131886365;
        public static int something_went_wrong = 2131886368;
        public static int something_went_wrong_try_again = 2131886369;
        public static int song_deleted_successfully = 2131886370;
        public static int storage_permission_is_not_granted_please_go_to_settings_and_allow_storage_permission_to_download_ringtones = 2131886372;
        public static int storage_permission_is_required_to_play_local_songs = 2131886373;
        public static int try_again = 2131886374;
        public static int unfavorite = 2131886375;
        public static int your_downloaded_ringtones_will_appear_here = 2131886377;
        public static int your_favorite_ringtones_will_appear_here = 2131886378;
    }

    public static final class style {
        private style() {
        }

        public static int ThemeOverlay_AppTheme_HighContrast = 2131952267;
        public static int ThemeOverlay_AppTheme_MediumContrast = 2131952268;
        public static int Theme_App_Starting = 2131952146;
        public static int Theme_BhaktiRingtones = 2131952169;
        public static int ToolbarTitle = 2131952374;
    }

    public static final class styleable {
        private styleable() {
        }

        public static int[] CustomButton = {2130903117, 2130903183, 2130903184, 2130903608, 2130903614, 2130904146,
                2130904190, 2130904209};
        public static int CustomButton_backgroundColor;
        public static int CustomButton_btnHeight = 1;
        public static int CustomButton_btnWidth = 2;
        public static int CustomButton_icon = 3;
        public static int CustomButton_iconTint = 4;
        public static int CustomButton_text = 5;
        public static int CustomButton_textColor = 6;
        public static int CustomButton_textSizeCustom = 7;
        public static int[] CustomEditText = {2130903415, 2130903416, 2130903417, 2130903418, 2130903419, 2130903420,
                2130903421};
        public static int CustomEditText_custom_backgroundColor;
        public static int CustomEditText_custom_icon = 1;
        public static int CustomEditText_custom_iconTint = 2;
        public static int CustomEditText_custom_imeOptions = 3;
        public static int CustomEditText_custom_textColor = 4;
        public static int CustomEditText_custom_textColorHint = 5;
        public static int CustomEditText_custom_textHint = 6;
        public static int[] NoDataFoundView = {2130904204};
        public static int NoDataFoundView_textMessage;
        public static int[] TemplateView = {2130903583};
        public static int TemplateView_gnt_template_type;
    }

    public static final class xml {
        private xml() {
        }

        public static int backup_rules = 2132082688;
        public static int data_extraction_rules = 2132082689;
        public static int network_security_configuration = 2132082693;
    }
}
