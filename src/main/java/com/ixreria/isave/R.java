package com.ixreria.isave;

public final class R {
    private R() {}

    public static final class font {
        private font() {}
        public static int manrope = 2131165184;
    }

    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 2131427328;
    }

    public static final class string {
        private string() {}
        public static int default_web_client_id = 2131558430;
        public static int gcm_defaultSenderId = 2131558433;
        public static int google_api_key = 2131558434;
        public static int google_app_id = 2131558435;
        public static int google_crash_reporting_api_key = 2131558436;
        public static int google_storage_bucket = 2131558437;
        public static int project_id = 2131558500;
    }

    public static final class style {
        private style() {}
        public static int Theme_ISave = 2131623944;
    }
}
