// Stand-in for the maker's plugin update library (com.cydetec.pluginupdatelib), whose cloud and
// plugin loader are not here: no plugin ever needs an update, a cloud plugin download fails.
package com.cydetec.pluginupdatelib;

public interface IPluginInstallListener {
    void success();

    void fail();
}
