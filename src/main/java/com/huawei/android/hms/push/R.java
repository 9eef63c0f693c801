package com.huawei.android.hms.push;

public final class R {

    private R() {
    }

    public static final class string {
        public static final int connect_server_fail_prompt_toast = 2131427448;
        public static final int getting_message_fail_prompt_toast = 2131427521;
        public static final int hms_abort = 2131427541;
        public static final int hms_abort_message = 2131427542;
        public static final int hms_bindfaildlg_message = 2131427543;
        public static final int hms_bindfaildlg_title = 2131427544;
        public static final int hms_cancel = 2131427545;
        public static final int hms_check_failure = 2131427546;
        public static final int hms_check_no_update = 2131427547;
        public static final int hms_checking = 2131427548;
        public static final int hms_confirm = 2131427549;
        public static final int hms_download_failure = 2131427550;
        public static final int hms_download_no_space = 2131427551;
        public static final int hms_download_retry = 2131427552;
        public static final int hms_downloading = 2131427553;
        public static final int hms_downloading_loading = 2131427554;
        public static final int hms_downloading_new = 2131427555;
        public static final int hms_gamebox_name = 2131427556;
        public static final int hms_install = 2131427557;
        public static final int hms_install_message = 2131427558;
        public static final int hms_push_channel = 2131427559;
        public static final int hms_retry = 2131427560;
        public static final int hms_update = 2131427561;
        public static final int hms_update_message = 2131427562;
        public static final int hms_update_message_new = 2131427563;
        public static final int hms_update_title = 2131427564;
        public static final int no_available_network_prompt_toast = 2131427620;
        public static final int third_app_dl_cancel_download_prompt_ex = 2131428137;
        public static final int third_app_dl_install_failed = 2131428138;
        public static final int third_app_dl_sure_cancel_download = 2131428139;
        public static final int upsdk_app_dl_installing = 2131428151;
        public static final int upsdk_app_download_info_new = 2131428152;
        public static final int upsdk_app_size = 2131428153;
        public static final int upsdk_app_version = 2131428154;
        public static final int upsdk_cancel = 2131428155;
        public static final int upsdk_checking_update_prompt = 2131428156;
        public static final int upsdk_choice_update = 2131428157;
        public static final int upsdk_detail = 2131428158;
        public static final int upsdk_install = 2131428159;
        public static final int upsdk_ota_app_name = 2131428160;
        public static final int upsdk_ota_cancel = 2131428161;
        public static final int upsdk_ota_force_cancel_new = 2131428162;
        public static final int upsdk_ota_notify_updatebtn = 2131428163;
        public static final int upsdk_ota_title = 2131428164;
        public static final int upsdk_update_check_no_new_version = 2131428165;
        public static final int upsdk_updating = 2131428166;

        private string() {
        }
    }

    public static final class style {
        public static final int upsdkDlDialog = 2131492926;

        private style() {
        }
    }

    public static final class layout {
        public static final int hms_download_progress = 2131361845;
        public static final int hwpush_buttons_layout = 2131361846;
        public static final int hwpush_icons_layout = 2131361847;
        public static final int hwpush_layout2 = 2131361848;
        public static final int hwpush_layout4 = 2131361849;
        public static final int hwpush_layout7 = 2131361850;
        public static final int hwpush_layout8 = 2131361851;
        public static final int upsdk_app_dl_progress_dialog = 2131362018;
        public static final int upsdk_ota_update_view = 2131362019;

        private layout() {
        }
    }

    public static final class id {
        public static final int action = 2131230757;
        public static final int appsize_textview = 2131230767;
        public static final int big_pic = 2131230772;
        public static final int cancel_imageview = 2131230783;
        public static final int content_layout = 2131230799;
        public static final int content_textview = 2131230800;
        public static final int divider = 2131230842;
        public static final int download_info_progress = 2131230843;
        public static final int hms_message_text = 2131230893;
        public static final int hms_progress_bar = 2131230894;
        public static final int hms_progress_text = 2131230895;
        public static final int icon = 2131230898;
        public static final int line1 = 2131230943;
        public static final int line3 = 2131230944;
        public static final int linear_buttons = 2131230945;
        public static final int linear_icons = 2131230946;
        public static final int name = 2131230984;
        public static final int name_layout = 2131230985;
        public static final int name_textview = 2131230986;
        public static final int right_btn = 2131231268;
        public static final int size = 2131231319;
        public static final int size_layout = 2131231320;
        public static final int small_btn = 2131231321;
        public static final int smallicon = 2131231322;
        public static final int status_bar_latest_event_content = 2131231328;
        public static final int text = 2131231344;
        public static final int third_app_dl_progress_text = 2131231348;
        public static final int third_app_dl_progressbar = 2131231349;
        public static final int third_app_warn_text = 2131231350;
        public static final int title = 2131231352;
        public static final int version = 2131231403;
        public static final int version_layout = 2131231404;
        public static final int version_textview = 2131231405;

        private id() {
        }
    }

    public static final class drawable {
        public static final int upsdk_btn_emphasis_normal_layer = 2131165785;
        public static final int upsdk_cancel_normal = 2131165786;
        public static final int upsdk_cancel_pressed = 2131165787;
        public static final int upsdk_third_download_bg = 2131165788;
        public static final int upsdk_update_all_button = 2131165789;

        private drawable() {
        }
    }

    public static final class dimen {
        public static final int upsdk_dialog_content_size = 2131099702;
        public static final int upsdk_dialog_subtitle_size = 2131099703;

        private dimen() {
        }
    }

    public static final class color {
        public static final int upsdk_black = 2131034221;
        public static final int upsdk_blue_text_007dff = 2131034222;
        public static final int upsdk_category_button_select_pressed = 2131034223;
        public static final int upsdk_white = 2131034224;

        private color() {
        }
    }
}
