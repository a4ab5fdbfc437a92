package com.ke.control;

/**
 * The cloud configuration (values by config key and field). The configuration server is not here
 * and nothing is fetched, so the configuration is empty and every lookup answers the default that
 * its caller gives.
 * <p>
 * Reached as {@code LJCloudConfigManager.Companion.getMInstance()} from Java and
 * {@code LJCloudConfigManager.mInstance} from Kotlin.
 */
public class LJCloudConfigManager {
    public static final LJCloudConfigManager mInstance = new LJCloudConfigManager();
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public LJCloudConfigManager getMInstance() {
            return mInstance;
        }
    }

    private LJCloudConfigManager() {
    }

    /**
     * The value of field in the config key; defaultValue while the configuration has none.
     */
    public <T> T getConfigValue(String key, String field, T defaultValue) {
        return defaultValue;
    }

    /**
     * The boolean at a dotted path ("key.field"); defaultValue while the configuration has none.
     */
    public boolean getDeepConfigBooleanValue(String path, boolean defaultValue) {
        return defaultValue;
    }

    /**
     * The string at a dotted path ("key.field"); defaultValue while the configuration has none.
     */
    public String getDeepConfigStringValue(String path, String defaultValue) {
        return defaultValue;
    }
}
