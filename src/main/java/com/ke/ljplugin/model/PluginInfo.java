/*
 * Immutable record of a plugin: the three final fields are set once in the constructor.
 * LjPlugin.getPluginInfo finds an entry by comparing getName with equals.
 */
package com.ke.ljplugin.model;

import java.io.File;

/**
 * An installed plugin: its name, version and APK file.
 */
public class PluginInfo {

    private final String name;
    private final int version;
    private final File apkFile;

    /**
     * Stores the arguments as given, null included, without checks.
     */
    public PluginInfo(String name, int version, File apkFile) {
        this.name = name;
        this.version = version;
        this.apkFile = apkFile;
    }

    public String getName() {
        return name;
    }

    public int getVersion() {
        return version;
    }

    public File getApkFile() {
        return apkFile;
    }
}
