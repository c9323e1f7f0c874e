package com.lanbelor.ads.core;

public final class R {

    public static final class string {
        public static final int app_name = 2131886294;
    }

    public static final class style {
        public static final int AdChoicesStyle = 2131951618;
        public static final int AdLogoTextStyle = 2131951620;
    }

    public static final class id {
        public static final int default_ad_call_to_action = 2131362124;
        public static final int default_ad_choice = 2131362125;
        public static final int default_ad_desc = 2131362126;
        public static final int default_ad_icon = 2131362127;
        public static final int default_ad_main_img = 2131362128;
        public static final int default_ad_title = 2131362129;
    }


    public static final class layout {
        public static final int _default_native_ad_layout_1 = 2131558404;
        public static final int _default_native_ad_layout_2 = 2131558405;
    }

    public static final class drawable {
        public static final int _default_ad_logo = 2131230738;
        public static final int _default_native_ad_layout_cta = 2131230742;
    }
}
