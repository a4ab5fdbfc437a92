// Stand-in for the maker's plugin update library (com.cydetec.pluginupdatelib), whose cloud and
// plugin loader are not here: no plugin ever needs an update, a cloud plugin download fails.
package com.cydetec.pluginupdatelib.transfer;

import com.cydetec.pluginupdatelib.model.UpdateResponse;

import java.util.List;

public interface IUpdateStatusListener {
    void isNeedUpdate(boolean isNeed);

    void hasVersionUpdate(List<UpdateResponse> response);

    void startDownload();

    void updateProgress(int progress);

    void updateSuccess(String description);

    void updateFailed();

    void silentUpdate();
}
