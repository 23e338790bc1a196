package com.example.mouldsdklib_miyu;

public final class R {

    public static final class color {
        public static final int fuse19_color_black = 2130968588;
        public static final int fuse19_color_gray_light = 2130968586;
        public static final int fuse19_color_orange = 2130968589;
        public static final int fuse19_color_white = 2130968587;
    }

    public static final class drawable {
        public static final int fuse19_img_login_et = 2130837507;
        public static final int fuse19_img_logo_l = 2130837508;
        public static final int fuse19_img_logo_p = 2130837509;
        public static final int fuse19_pay_title_back = 2130837510;
        public static final int fuse19_selector_btn_left = 2130837511;
        public static final int fuse19_selector_btn_right = 2130837512;
    }

    public static final class id {
        public static final int fuse19_btn_cancel = 2131230738;
        public static final int fuse19_btn_ok = 2131230739;
        public static final int fuse19_btn_oneok = 2131230736;
        public static final int fuse19_double_btn = 2131230737;
        public static final int fuse19_ll_msg = 2131230730;
        public static final int fuse19_msg = 2131230731;
        public static final int fuse19_pay_black = 2131230742;
        public static final int fuse19_pay_llTitle = 2131230740;
        public static final int fuse19_pay_progressBar = 2131230744;
        public static final int fuse19_pay_title = 2131230741;
        public static final int fuse19_pay_webView = 2131230743;
        public static final int fuse19_single_btn = 2131230735;
        public static final int fuse19_title = 2131230729;
        public static final int lv_update_progress = 2131230732;
        public static final int update_progress = 2131230733;
        public static final int update_progress_text = 2131230734;
    }

    public static final class layout {
        public static final int fuse19_down_dialog = 2130903041;
        public static final int fuse19_init_dialog = 2130903042;
        public static final int fuse19_layout_webview = 2130903043;
    }

    public static final class string {
        public static final int app_name = 2131099653;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131165184;
        public static final int AppTheme = 2131165189;
        public static final int fuse19_style_Dialog = 2131165190;
        public static final int fuse19_style_dialog_title = 2131165191;
    }
}
