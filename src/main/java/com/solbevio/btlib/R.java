package com.solbevio.btlib;

public final class R {
	public static final class style {
        public static final int AppBaseTheme = 0x7f0a000c;
        public static final int AppTheme = 0x7f0a00b3;
    }
	
	public static final class layout {
        public static final int activity_main = 0x7f04005d;
    }
	
	public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f090018;
        public static final int activity_vertical_margin = 0x7f090057;
    }
}
