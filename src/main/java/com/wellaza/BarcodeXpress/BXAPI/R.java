package com.wellaza.BarcodeXpress.BXAPI;

/**
 * Resource identifiers used by the BarcodeXpress classes.
 */
public final class R {
    private R() {}
    public static final class layout {
        private layout() {}
        public static final int main=0x7f0c0036;
    }
    public static final class string {
        private string() {}
        public static final int app_name=0x7f11001f;
        public static final int hello=0x7f110075;
    }
    public static final class id {
        private id() {}
        public static final int binary_image=0x7f090055;
        public static final int decode_failed=0x7f09007c;
        public static final int decode_succeeded=0x7f09007d;
        public static final int display_results=0x7f090087;
        public static final int display_scan=0x7f090088;
        public static final int display_version=0x7f090089;
        public static final int do_autofocus=0x7f09008a;
        public static final int do_autofocus_pending=0x7f09008b;
        public static final int invalid_license=0x7f0900bd;
        public static final int picture_image=0x7f090107;
        public static final int preview_image=0x7f09010c;
        public static final int scan_status=0x7f090125;
    }
}
