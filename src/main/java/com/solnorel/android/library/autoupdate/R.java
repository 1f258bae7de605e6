package com.solnorel.android.library.autoupdate;

public final class R {
    public static final class drawable {
        public static final int aus__button_orange = 2130837582;

        public static final int aus__button_orange_light = 2130837583;

        public static final int aus__button_orange_light_normal = 2130837584;

        public static final int aus__button_orange_light_pressed = 2130837585;

        public static final int aus__button_orange_normal = 2130837586;

        public static final int aus__button_orange_pressed = 2130837587;

        public static final int aus__checkbox_icon = 2130837588;

        public static final int aus__checkbox_no = 2130837589;

        public static final int aus__checkbox_yes = 2130837590;

        public static final int aus__dialog_background = 2130837591;

        public static final int aus__ic_launcher = 2130837592;
    }

    public static final class id {
        public static final int aus__feature = 2131165800;

        public static final int aus__ignore = 2131165802;

        public static final int aus__only_wifi = 2131165804;

        public static final int aus__time = 2131165801;

        public static final int aus__title = 2131165799;

        public static final int aus__update = 2131165803;
    }

    public static final class layout {
        public static final int aus__dialog_found_version = 2130903147;
    }

    public static final class string {

        public static final int aus__apk_file_invalid = 2131230736;

        public static final int aus__apk_file_start_valldate = 2131230737;

        public static final int aus__apk_file_not_exists = 2131230743;

        public static final int aus__check_new_version = 2131230731;

        public static final int aus__error_check_update = 2131230747;

        public static final int aus__has_new_version_label = 2131230726;

        public static final int aus__ignore = 2131230735;

        public static final int aus__is_latest_version_label = 2131230727;

        public static final int aus__later_on_wifi = 2131230746;

        public static final int aus__later_update_tip = 2131230742;

        public static final int aus__latest_version_time = 2131230728;

        public static final int aus__latest_version_title = 2131230733;

        public static final int aus__network_error = 2131230730;

        public static final int aus__network_not_activated = 2131230729;

        public static final int aus__sdcard_not_mounted = 2131230732;

        public static final int aus__start_download = 2131230739;

        public static final int aus__start_install = 2131230740;

        public static final int aus__update = 2131230734;

        public static final int aus__update_downloading = 2131230741;

        public static final int aus__update_latest_version_title = 2131230745;

        public static final int aus__update_version_just_in_wifi = 2131230738;
    }

    public static final class style {
        public static final int aus__button = 2131296257;

        public static final int aus__checkbox = 2131296258;

        public static final int aus__dialog = 2131296256;
    }
}
