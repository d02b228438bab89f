package com.pubmatic.sdk.appopenad;

public final class R {
    private R() {
    }

    public static final class animator {
        public static int pob_progress_animator = 2130837538;

        private animator() {
        }
    }

    public static final class color {
        public static int pob_app_name_text_color = 2131100684;
        public static int pob_app_open_header_bg = 2131100685;
        public static int pob_background_white = 2131100686;
        public static int pob_button_background = 2131100687;
        public static int pob_button_pressed = 2131100688;
        public static int pob_content_background = 2131100689;
        public static int pob_custom_page_background_color = 2131100693;
        public static int pob_forward_arrow_blue = 2131100694;
        public static int pob_forward_arrow_color = 2131100695;
        public static int pob_forward_text_color = 2131100696;
        public static int pob_forward_text_gray = 2131100697;
        public static int pob_semi_transparent_color = 2131100704;
        public static int pob_spinner_background = 2131100706;

        private color() {
        }
    }

    public static final class dimen {
        public static int pob_app_icon_margin_end = 2131166367;
        public static int pob_app_icon_size = 2131166368;
        public static int pob_app_name_max_width = 2131166369;
        public static int pob_app_name_text_size = 2131166370;
        public static int pob_content_padding = 2131166375;
        public static int pob_continue_text_margin_end = 2131166376;
        public static int pob_continue_text_size = 2131166377;
        public static int pob_forward_arrow_margin_end = 2131166447;
        public static int pob_forward_arrow_size = 2131166448;
        public static int pob_forward_btn_margin_start = 2131166449;
        public static int pob_forward_btn_padding_end = 2131166450;
        public static int pob_forward_btn_padding_start = 2131166451;
        public static int pob_forward_btn_size = 2131166452;
        public static int pob_header_bottom_margin = 2131166453;
        public static int pob_header_height = 2131166454;
        public static int pob_header_item_spacing = 2131166455;
        public static int pob_header_left_corner_radius = 2131166456;
        public static int pob_header_padding = 2131166457;
        public static int pob_header_padding_start = 2131166458;
        public static int pob_header_right_corner_radius = 2131166459;
        public static int pob_header_width = 2131166460;
        public static int pob_loading_indicator_margin_end = 2131166474;
        public static int pob_vector_icon_height = 2131166492;
        public static int pob_vector_icon_width = 2131166493;
        public static int pob_webview_corner_radius = 2131166494;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int pob_circular_progress_drawable = 2131231761;
        public static int pob_header_rounded_background = 2131231766;
        public static int pob_ic_forward_arrow_blue = 2131231774;
        public static int pob_webview_rounded_background = 2131231788;

        private drawable() {
        }
    }

    public static final class id {
        public static int pob_app_icon = 2131363235;
        public static int pob_app_name = 2131363236;
        public static int pob_app_open_forward_btn = 2131363237;
        public static int pob_app_open_forward_icon = 2131363238;
        public static int pob_content_container = 2131363240;
        public static int pob_continue_to_app = 2131363241;
        public static int pob_header_action_container = 2131363253;
        public static int pob_header_container = 2131363254;
        public static int pob_loading_indicator = 2131363261;

        private id() {
        }
    }

    public static final class layout {
        public static int pob_app_open_ad_container = 2131559413;

        private layout() {
        }
    }

    public static final class string {
        public static int app_name = 2131951683;
        public static int pob_app_icon_description = 2131952225;
        public static int pob_continue_to_app = 2131952226;
        public static int pob_forward_button_description = 2131952227;
        public static int pob_loading_progress_description = 2131952228;

        private string() {
        }
    }
}
