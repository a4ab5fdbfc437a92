/*
 * Contract a feed list fragment drives on its presenter: init from its arguments, then load,
 * refresh and load more, and finally destroy.
 */
package com.cydetec.alliance.common.feed.presenter;

import android.content.Intent;
import android.os.Bundle;

public interface IFeedFragmentPresenter {

    void init(Bundle arguments);
    void loadMore();
    void loadApi();
    void onRefresh();
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onDestroy();

}
