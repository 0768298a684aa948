package com.draradex.rxwidget;

public final class R {
    private R() {
    }

    public final static class color {
        private color() {
        }

        public final static int black = 2130968609;
        public final static int text_blue = 2130968729;
        public final static int white = 2130968773;
        public final static int window_bg_gray = 2130968774;
    }

    public final static class drawable {
        private drawable() {
        }

        public final static int selector_btn_choose_or_not_bottom = 2131099764;
        public final static int selector_btn_choose_or_not_left = 2131099765;
        public final static int selector_btn_choose_or_not_right = 2131099766;
        public final static int shape_btn_chooseed_gray_bg_bottom = 2131099767;
        public final static int shape_btn_chooseed_gray_bg_left = 2131099768;
        public final static int shape_btn_chooseed_gray_bg_right = 2131099769;
        public final static int shape_btn_not_choose_white_bottom = 2131099770;
        public final static int shape_btn_not_choose_white_left = 2131099771;
        public final static int shape_btn_not_choose_white_right = 2131099772;
        public final static int shape_custom_alert_dialog = 2131099773;
    }

    public final static class id {
        private id() {
        }

        public final static int btnNegative = 2131165218;
        public final static int btnPositive = 2131165219;
        public final static int line = 2131165264;
        public final static int lyContent = 2131165270;
        public final static int tvMessage = 2131165345;
        public final static int tvTitle = 2131165346;
    }

    public final static class layout {
        private layout() {
        }

        public final static int custom_alert_dialog = 2131296285;
    }

    public final static class string {
        private string() {
        }

        public final static int app_name = 2131492903;
    }

    public final static class style {
        private style() {
        }

        public final static int AlertActivity_AlertStyle = 2131558400;
    }
}
