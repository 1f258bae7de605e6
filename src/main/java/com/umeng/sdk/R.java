package com.umeng.sdk;

public final class R {

    public static final class drawable {
        public static final int ic_launcher = 2130837775;

        // sdk
        public static final int umeng_fb_arrow_right = 2130838157;

        public static final int umeng_fb_back_normal = 2130838158;

        public static final int umeng_fb_back_selected = 2130838159;

        public static final int umeng_fb_back_selector = 2130838160;

        public static final int umeng_fb_bar_bg = 2130838161;

        public static final int umeng_fb_btn_bg_selector = 2130838162;

        public static final int umeng_fb_conversation_bg = 2130838163;

        public static final int umeng_fb_gradient_green = 2130838164;

        public static final int umeng_fb_gradient_orange = 2130838165;

        public static final int umeng_fb_gray_frame = 2130838166;

        public static final int umeng_fb_list_item = 2130838167;

        public static final int umeng_fb_list_item_pressed = 2130838168;

        public static final int umeng_fb_list_item_selector = 2130838169;

        public static final int umeng_fb_logo = 2130838170;

        public static final int umeng_fb_point_new = 2130838171;

        public static final int umeng_fb_point_normal = 2130838172;

        public static final int umeng_fb_reply_left_bg = 2130838173;

        public static final int umeng_fb_reply_right_bg = 2130838174;

        public static final int umeng_fb_see_list_normal = 2130838175;

        public static final int umeng_fb_see_list_pressed = 2130838176;

        public static final int umeng_fb_see_list_selector = 2130838177;

        public static final int umeng_fb_statusbar_icon = 2130838178;

        public static final int umeng_fb_submit_selector = 2130838179;

        public static final int umeng_fb_tick_normal = 2130838180;

        public static final int umeng_fb_tick_selected = 2130838181;

        public static final int umeng_fb_tick_selector = 2130838182;

        public static final int umeng_fb_top_banner = 2130838183;

        public static final int umeng_fb_user_bubble = 2130838184;

        public static final int umeng_fb_write_normal = 2130838185;

        public static final int umeng_fb_write_pressed = 2130838186;

        public static final int umeng_fb_write_selector = 2130838187;
        public static final int umeng_common_gradient_green = 2130838154;

        public static final int umeng_common_gradient_orange = 2130838155;

        public static final int umeng_common_gradient_red = 2130838156;
    }

    public static final class anim {
        public static final int umeng_fb_slide_in_from_left = 2130968610;

        public static final int umeng_fb_slide_in_from_right = 2130968611;

        public static final int umeng_fb_slide_out_from_left = 2130968612;

        public static final int umeng_fb_slide_out_from_right = 2130968613;
    }

    public static final class layout {
        public static final int umeng_common_download_notification = 2130903360;

        // sdk
        public static final int umeng_fb_activity_contact = 2130903361;

        public static final int umeng_fb_activity_conversation = 2130903362;

        public static final int umeng_fb_list_header = 2130903363;

        public static final int umeng_fb_list_item = 2130903364;

        public static final int umeng_fb_new_reply_alert_dialog = 2130903365;
    }

    public static final class id {
        public static final int umeng_common_progress_text = 2131166788;

        public static final int umeng_common_notification_controller = 2131166789;

        public static final int umeng_common_rich_notification_continue = 2131166790;

        public static final int umeng_common_rich_notification_cancel = 2131166791;

        public static final int umeng_common_notification = 2131166792;

        public static final int umeng_common_title = 2131166793;

        public static final int umeng_common_progress_bar = 2131166794;

        public static final int umeng_fb_contact_header = 2131166795;

        public static final int umeng_fb_back = 2131166796;

        public static final int umeng_fb_save = 2131166797;

        public static final int umeng_fb_contact_info = 2131166798;

        public static final int umeng_fb_contact_update_at = 2131166799;

        public static final int umeng_fb_conversation_header = 2131166800;

        public static final int umeng_fb_conversation_contact_entry = 2131166801;

        public static final int umeng_fb_conversation_list_wrapper = 2131166802;

        public static final int umeng_fb_reply_list = 2131166803;

        public static final int umeng_fb_reply_content_wrapper = 2131166804;

        public static final int umeng_fb_reply_content = 2131166805;

        public static final int umeng_fb_send = 2131166806;

        public static final int umeng_fb_conversation_umeng_logo = 2131166807;

        public static final int umeng_fb_list_reply_header = 2131166808;

        public static final int umeng_fb_reply_date = 2131166809;
    }

    public static final class string {
        public static final int umeng_common_info_interrupt = 2131230893;

        public static final int umeng_common_action_continue = 2131230895;

        public static final int umeng_common_action_cancel = 2131230896;

        public static final int umeng_common_start_download_notification = 2131230898;

        public static final int umeng_common_start_patch_notification = 2131230899;

        public static final int umeng_common_network_break_alert = 2131230900;

        public static final int umeng_common_download_failed = 2131230901;

        public static final int umeng_common_patch_finish = 2131230903;

        public static final int umeng_common_action_pause = 2131230894;

        public static final int umeng_common_download_notification_prefix = 2131230897;

        public static final int umeng_common_action_info_exist = 2131230892;

        public static final int app_name = 2131230776;

        public static final int umeng_common_download_finish = 2131230902;

        // sdk
        public static final int umeng_fb_contact_info_hint = 2131230904;

        public static final int umeng_fb_back = 2131230906;

        public static final int umeng_fb_contact_update_at = 2131230905;

        public static final int umeng_fb_title = 2131230907;

        public static final int umeng_fb_contact_title = 2131230908;

        public static final int umeng_fb_contact_info = 2131230909;

        public static final int umeng_fb_reply_content_default = 2131230912;

        public static final int umeng_fb_reply_content_hint = 2131230910;

        public static final int umeng_fb_reply_date_default = 2131230913;

        public static final int umeng_fb_send = 2131230911;

        public static final int umeng_fb_powered_by = 2131230914;

        public static final int umeng_fb_notification_content_formatter_single_msg = 2131230916;

        public static final int umeng_fb_notification_ticker_text = 2131230915;

        public static final int umeng_fb_notification_content_formatter_multiple_msg = 2131230917;
    }

    public static final class color {
        // sdk
        public static final int umeng_fb_color_btn_normal = 2131427404;

        public static final int umeng_fb_color_btn_pressed = 2131427403;
    }

    public static final class style {
        public static final int AppTheme = 2131296558;

        public static final int AppBaseTheme = 2131296553;
    }
}
