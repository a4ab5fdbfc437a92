package com.ke.live.basicshowing.presenter;

import android.content.Intent;

import com.ke.live.basicshowing.entity.GuideRoomDetail;

/**
 * Lifecycle of a showing presenter: read the intent, take the room detail, release.
 */
public interface IBaseShowingPresenter {
    void init(Intent intent);

    void onFetchGuideRoomInfoSuccess(GuideRoomDetail detail);

    void onDestroy();
}
