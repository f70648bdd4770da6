package com.huawei.android.hms.push;

public final class R {
    /**
     * 样式
     */
    public static final class style {
        public static final int upsdkDlDialog = 2131755452;
    }

    public static final class string {
        public static final int connect_server_fail_prompt_toast = 2131689743;
        public static final int getting_message_fail_prompt_toast = 2131689799;
        public static final int hms_abort = 2131689826;
        public static final int hms_abort_message = 2131689827;
        public static final int hms_bindfaildlg_message = 2131689828;
        public static final int hms_bindfaildlg_title = 2131689829;
        public static final int hms_cancel = 2131689830;
        public static final int hms_check_failure = 2131689831;
        public static final int hms_check_no_update = 2131689832;
        public static final int hms_checking = 2131689833;
        public static final int hms_confirm = 2131689834;
        public static final int hms_download_failure = 2131689835;
        public static final int hms_download_no_space = 2131689836;
        public static final int hms_download_retry = 2131689837;
        public static final int hms_downloading = 2131689838;
        public static final int hms_downloading_loading = 2131689839;
        public static final int hms_downloading_new = 2131689840;
        public static final int hms_gamebox_name = 2131689841;
        public static final int hms_install = 2131689842;
        public static final int hms_install_message = 2131689843;
        public static final int hms_push_channel = 2131689844;
        public static final int hms_retry = 2131689845;
        public static final int hms_update = 2131689846;
        public static final int hms_update_message = 2131689847;
        public static final int hms_update_message_new = 2131689848;
        public static final int hms_update_title = 2131689849;
        public static final int no_available_network_prompt_toast = 2131690353;
        public static final int third_app_dl_cancel_download_prompt_ex = 2131690671;
        public static final int third_app_dl_install_failed = 2131690672;
        public static final int third_app_dl_sure_cancel_download = 2131690673;
        public static final int upsdk_app_dl_installing = 2131690710;
        public static final int upsdk_app_download_info_new = 2131690711;
        public static final int upsdk_app_size = 2131690712;
        public static final int upsdk_app_version = 2131690713;
        public static final int upsdk_cancel = 2131690714;
        public static final int upsdk_checking_update_prompt = 2131690715;
        public static final int upsdk_choice_update = 2131690716;
        public static final int upsdk_detail = 2131690717;
        public static final int upsdk_install = 2131690718;
        public static final int upsdk_ota_app_name = 2131690719;
        public static final int upsdk_ota_cancel = 2131690720;
        public static final int upsdk_ota_force_cancel_new = 2131690721;
        public static final int upsdk_ota_notify_updatebtn = 2131690722;
        public static final int upsdk_ota_title = 2131690723;
        public static final int upsdk_update_check_no_new_version = 2131690724;
        public static final int upsdk_updating = 2131690725;
    }

    public static final class layout {
        public static final int hms_download_progress = 2131427602;
        public static final int hwpush_buttons_layout = 2131427603;
        public static final int hwpush_icons_layout = 2131427604;
        public static final int hwpush_layout2 = 2131427605;
        public static final int hwpush_layout4 = 2131427606;
        public static final int hwpush_layout7 = 2131427607;
        public static final int hwpush_layout8 = 2131427608;
        public static final int upsdk_app_dl_progress_dialog = 2131427723;
        public static final int upsdk_ota_update_view = 2131427724;
    }

    /**
     * ids
     */
    public static final class id {
        public static final int action = 2131296268;
        public static final int appsize_textview = 2131296305;
        public static final int big_pic = 2131296326;
        public static final int cancel_imageview = 2131296418;
        public static final int content_layout = 2131296470;
        public static final int content_textview = 2131296471;
        public static final int divider = 2131296494;
        public static final int download_info_progress = 2131296504;
        public static final int hms_message_text = 2131296601;
        public static final int hms_progress_bar = 2131296602;
        public static final int hms_progress_text = 2131296603;
        public static final int icon = 2131296607;
        public static final int line1 = 2131296752;
        public static final int line3 = 2131296754;
        public static final int linear_buttons = 2131296755;
        public static final int linear_icons = 2131296756;
        public static final int name = 2131296909;
        public static final int name_layout = 2131296910;
        public static final int name_textview = 2131296911;
        public static final int right_btn = 2131297025;
        public static final int size = 2131297210;
        public static final int size_layout = 2131297211;
        public static final int small_btn = 2131297213;
        public static final int smallicon = 2131297214;
        public static final int status_bar_latest_event_content = 2131297246;
        public static final int text = 2131297289;
        public static final int third_app_dl_progress_text = 2131297305;
        public static final int third_app_dl_progressbar = 2131297306;
        public static final int third_app_warn_text = 2131297307;
        public static final int title = 2131297310;
        public static final int version = 2131297600;
        public static final int version_layout = 2131297601;
        public static final int version_textview = 2131297602;
    }

    /**
     * 图片
     */
    public static final class drawable {
        public static final int upsdk_btn_emphasis_normal_layer = 2131231599;
        public static final int upsdk_cancel_normal = 2131231600;
        public static final int upsdk_cancel_pressed = 2131231601;
        public static final int upsdk_third_download_bg = 2131231602;
        public static final int upsdk_update_all_button = 2131231603;
    }

    /**
     * 尺寸
     */
    public static final class dimen {
        public static final int upsdk_dialog_content_size = 2131165670;
        public static final int upsdk_dialog_subtitle_size = 2131165671;
    }

    /**
     * 颜色
     */
    public static final class color {
        public static final int upsdk_black = 2131099946;
        public static final int upsdk_blue_text_007dff = 2131099947;
        public static final int upsdk_category_button_select_pressed = 2131099948;
        public static final int upsdk_category_button_select_stroke = 2131099949;
        public static final int upsdk_white = 2131099950;
    }
}
