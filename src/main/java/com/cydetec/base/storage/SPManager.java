package com.cydetec.base.storage;

/**
 * The base library's handle on the app's "config" preferences, shared with
 * {@link com.cydetec.alliance.common.storage.SPManager}.
 */
public class SPManager {

    private static final SPManager INSTANCE = new SPManager();

    private SPManager() {
    }

    public static SPManager getInstance() {
        return INSTANCE;
    }

    private static com.cydetec.alliance.common.storage.SPManager store() {
        return com.cydetec.alliance.common.storage.SPManager.getInstance();
    }

    public boolean save(String key, boolean value) {
        return store().save(key, value);
    }

    public boolean getBoolean(String key, boolean def) {
        return store().getBoolean(key, def);
    }

    /**
     * Stores the object as JSON.
     */
    public boolean save(String key, Object object) {
        return store().save(key, object);
    }

    /**
     * Reads an object stored as JSON; null when absent.
     */
    public <T> T getObject(String key, Class<T> cls) {
        return store().getObject(key, cls);
    }
}
