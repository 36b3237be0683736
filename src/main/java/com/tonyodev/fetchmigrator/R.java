package com.tonyodev.fetchmigrator;

public final class R {
    private R() {
    }

    public static final class string {
        public static int app_name = 2131886118;
        public static int fetch_notification_default_channel_id = 2131886187;
        public static int fetch_notification_default_channel_name = 2131886188;
        public static int fetch_notification_download_cancel = 2131886189;
        public static int fetch_notification_download_complete = 2131886190;
        public static int fetch_notification_download_downloading = 2131886191;
        public static int fetch_notification_download_eta_hrs = 2131886192;
        public static int fetch_notification_download_eta_min = 2131886193;
        public static int fetch_notification_download_eta_sec = 2131886194;
        public static int fetch_notification_download_failed = 2131886195;
        public static int fetch_notification_download_pause = 2131886196;
        public static int fetch_notification_download_paused = 2131886197;
        public static int fetch_notification_download_resume = 2131886198;
        public static int fetch_notification_download_retry = 2131886199;
        public static int fetch_notification_download_starting = 2131886200;

        private string() {
        }
    }

    public static final class drawable {
        public static int fetch_notification_cancel = 2131165355;
        public static int fetch_notification_pause = 2131165356;
        public static int fetch_notification_resume = 2131165357;
        public static int fetch_notification_retry = 2131165358;

        private drawable() {
        }
    }
}
