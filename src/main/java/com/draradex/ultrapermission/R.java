package com.draradex.ultrapermission;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int black = 2130968609;
        public static final int text_blue = 2130968729;
        public static final int white = 2130968773;
        private color() {
        }

        public static final int window_bg_gray = 2130968774;
    }


    public static final class drawable {
        public static final int selector_btn_choose_or_not_bottom = 2131099764;

        public static final int selector_btn_choose_or_not_left = 2131099765;

        public static final int selector_btn_choose_or_not_right = 2131099766;

        public static final int shape_btn_chooseed_gray_bg_bottom = 2131099767;

        public static final int shape_btn_chooseed_gray_bg_left = 2131099768;

        public static final int shape_btn_chooseed_gray_bg_right = 2131099769;

        public static final int shape_btn_not_choose_white_bottom = 2131099770;

        public static final int shape_btn_not_choose_white_left = 2131099771;

        public static final int shape_btn_not_choose_white_right = 2131099772;

        public static final int shape_custom_alert_dialog = 2131099773;

        private drawable() {
        }
    }


    public static final class id {
        public static final int btnNegative = 2131165218;

        public static final int btnPositive = 2131165219;

        public static final int line = 2131165264;

        public static final int lyContent = 2131165270;

        public static final int tvMessage = 2131165345;

        public static final int tvTitle = 2131165346;

        private id() {
        }
    }


    public static final class layout {
        public static final int custom_alert_dialog = 2131296285;

        private layout() {
        }
    }


    public static final class string {
        public static final int app_name = 2131492903;

        private string() {
        }
    }


    public static final class style {
        public static final int AlertActivity_AlertStyle = 2131558400;

        public static final int Theme_Transparent = 2131558692;

        private style() {
        }
    }

}
