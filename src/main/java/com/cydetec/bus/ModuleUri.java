package com.cydetec.bus;

public interface ModuleUri {

    String SCHEME_LINKALLIANCE = "linkalliance://";
    /**
     * The top-level and the Platform constants share a name but point at different routes under
     * the same scheme.
     */
    String URL_EXTERNAL_START_QRCODE = SCHEME_LINKALLIANCE + "startScanCodeActivity";

    class Platform {
        public static final String URL_EXTERNAL_START_QRCODE = SCHEME_LINKALLIANCE + "startQrcode";
    }
}
