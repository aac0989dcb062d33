package com.valroro.pwd;

public final class R {
    public static final class drawable {
        public static final int pwd_img_psw_bg = 2130837790;
        public static final int pwd_input_area_bg = 2130837791;
        public static final int pwd_selector_gird_item = 2130837792;
    }

    public static final class id {
        public static final int btn_keys = 2131755656;
        public static final int gv_keybord = 2131755794;
        public static final int img_pass1 = 2131755783;
        public static final int img_pass2 = 2131755785;
        public static final int img_pass3 = 2131755787;
        public static final int img_pass4 = 2131755789;
        public static final int img_pass5 = 2131755791;
        public static final int img_pass6 = 2131755793;
        public static final int imgBack = 2131755797;
        public static final int imgDelete = 2131755657;
        public static final int layoutBack = 2131755796;
        public static final int line = 2131755795;
        public static final int tv_pass1 = 2131755782;
        public static final int tv_pass2 = 2131755784;
        public static final int tv_pass3 = 2131755786;
        public static final int tv_pass4 = 2131755788;
        public static final int tv_pass5 = 2131755790;
        public static final int tv_pass6 = 2131755792;
    }

    public static final class layout {
        public static final int grid_item_virtual_keyboard = 2130968722;
        public static final int layout_password_view = 2130968776;
        public static final int layout_pwd_line = 2130968777;
        public static final int layout_virtual_keyboard = 2130968778;
    }

    public static final class mipmap {
        public static final int keyboard_back_img = 2130903214;
        public static final int keyboard_delete_img = 2130903215;
    }

    public static final class string {
        public static final int app_name = 2131361980;
    }
}
