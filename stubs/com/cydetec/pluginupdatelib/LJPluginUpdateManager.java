// Stand-in for the maker's plugin update library (com.cydetec.pluginupdatelib), whose cloud and
// plugin loader are not here: no plugin ever needs an update, a cloud plugin download fails.
package com.cydetec.pluginupdatelib;

import com.cydetec.pluginupdatelib.transfer.IDownloadFromCloud;
import com.cydetec.pluginupdatelib.transfer.IUpdateStatusListener;

public class LJPluginUpdateManager {
    private static final LJPluginUpdateManager sInstance = new LJPluginUpdateManager();

    public IUpdateStatusListener mUpdateStatusListener;

    public static LJPluginUpdateManager getsInstance() {
        return sInstance;
    }

    /** Reports to mUpdateStatusListener that no plugin needs an update. */
    public void checkVersion() {
        if (mUpdateStatusListener != null) {
            mUpdateStatusListener.isNeedUpdate(false);
        }
    }

    /** No cloud here: the install fails. */
    public void downloadPluginFromCloud(String pluginInfo, IDownloadFromCloud downloadListener,
                                        IPluginInstallListener installListener) {
        if (installListener != null) {
            installListener.fail();
        }
    }
}
