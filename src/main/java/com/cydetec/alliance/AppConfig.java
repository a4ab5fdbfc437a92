package com.cydetec.alliance;

/**
 * Build switches of the app's screens.
 */
public class AppConfig {

    /**
     * The settings page.
     */
    public static class NewSetting {
        /**
         * Shows the "recommend to friends" entry.
         */
        public static final boolean ISRECOMMAND = true;
        /**
         * Shows the PC login entry.
         */
        public static final boolean ISPCLOGINSHOW = true;
    }
}
