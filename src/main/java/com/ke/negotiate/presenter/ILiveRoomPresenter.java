package com.ke.negotiate.presenter;

import android.content.Intent;

/**
 * The negotiation room screen's own presenter: the room from the launch Intent and the user's
 * live token (which signs the live service's requests).
 */
public interface ILiveRoomPresenter {
    void init(Intent intent);

    void loadLiveToken(boolean onlyLoadData);

    String getCurrentUserId();

    void onResume();

    void onDestroy();
}
