/*
 * Fetches live-room data for a live activity and passes each outcome to the attached ILiveView.
 * The four load methods share one path. Each returns at once when the activity or view is gone,
 * reads the bcsource value and gets the cached LiveRoomApi. It then enqueues one asynchronous call
 * whose NegoCallbackAdapter reports success only when the result is marked correct and carries
 * non-null data, and otherwise calls the matching failure method on the view. The token call also
 * stores the token and configures the shared LiveServiceGeneratorManager before telling the view.
 */
package com.ke.base.presenter.impl;

import com.ke.base.activity.BaseLiveActivity;
import com.ke.base.api.LiveRoomApi;
import com.ke.base.constant.BaseConstant;
import com.ke.base.entity.LiveRoomInfo;
import com.ke.base.entity.LiveUserlistInfo;
import com.ke.base.network.service.BaseNegoServiceGenerator;
import com.ke.base.presenter.ILivePresenter;
import com.ke.base.view.ILiveView;
import com.ke.live.network.service.LiveServiceGeneratorManager;
import com.ke.negotiate.NegotiationInitializer;
import com.ke.negotiate.api.NegotiationLiveRoomApi;
import com.ke.negotiate.entity.LiveToken;
import com.ke.negotiate.network.callback.NegoCallbackAdapter;
import com.ke.negotiate.network.model.Result;
import com.ke.negotiate.network.service.NegotiationServiceGenerator;

import retrofit2.Response;

/**
 * Generic over the view and activity types so subclasses can narrow both; the activity from
 * getActivity is handed to each callback adapter.
 */
public class LivePresenterImpl<V extends ILiveView, A extends BaseLiveActivity>
        extends BasePresenterImpl<V, A> implements ILivePresenter {

    /**
     * Last token received by loadToken; null until a successful token response arrives, and left
     * unchanged when a request fails.
     */
    private LiveToken mLiveToken;

    private NegotiationLiveRoomApi mApi;

    /**
     * Single LiveRoomApi instance, built on first use by createLiveApi and reused by every load
     * method.
     */
    private LiveRoomApi mLiveApi;

    public LivePresenterImpl(V view) {
        super(view);
    }

    @Override
    public void loadToken() {
        A activity = getActivity();
        final ILiveView iView = getView();
        if (activity == null || iView == null) {
            return;
        }

        String bcsource = BaseConstant.getBcsource();

        // createLiveApi returns the cached instance after the first call, so this assignment
        // stores the same object again.
        mLiveApi = createLiveApi();
        mLiveApi.getLiveToken(bcsource).enqueue(new NegoCallbackAdapter<Result<LiveToken>>(activity) {
            @Override
            public void onResponse(Result<LiveToken> response, Response<?> raw, Throwable t) {
                // The adapter's own handling runs first; dataCorrect is read only after it
                // returns.
                super.onResponse(response, raw, t);
                // All three checks must pass: a result not marked correct, a null result (as after
                // a failed call) or a missing data payload each leads to loadTokenFailed.
                if (dataCorrect && response != null && response.data != null) {
                    mLiveToken = response.data;
                    // Credentials are set on the process-wide manager before init is called with
                    // the global context and debug flag, and the view hears of success only after
                    // both steps.
                    LiveServiceGeneratorManager.getInstance().setToken(mLiveToken.appKey, mLiveToken.userToken, mLiveToken.userId);
                    LiveServiceGeneratorManager.getInstance().init(NegotiationInitializer.mGlobalContext, NegotiationInitializer.mIsDebug);
                    iView.loadTokenSuccess(mLiveToken);
                } else {
                    iView.loadTokenFailed();
                }
            }
        });
    }

    @Override
    public void loadLiveInfo() {
        A activity = getActivity();
        final ILiveView iView = getView();
        if (activity == null || iView == null) {
            return;
        }

        String bcsource = BaseConstant.getBcsource();

        mLiveApi = createLiveApi();
        mLiveApi.getRoomInfo(bcsource, getRoomId()).enqueue(new NegoCallbackAdapter<Result<LiveRoomInfo>>(activity) {
            @Override
            public void onResponse(Result<LiveRoomInfo> response, Response<?> raw, Throwable t) {
                super.onResponse(response, raw, t);
                if (dataCorrect && response != null && response.data != null) {
                    iView.loadLiveInfoSuccess(response.data);
                } else {
                    iView.loadLiveInfoFailed();
                }
            }
        });
    }

    @Override
    public void loadUserList() {
        A activity = getActivity();
        final ILiveView iView = getView();
        if (activity == null || iView == null) {
            return;
        }

        String bcsource = BaseConstant.getBcsource();

        mLiveApi = createLiveApi();
        mLiveApi.getUserListInfo(bcsource, getRoomId()).enqueue(new NegoCallbackAdapter<Result<LiveUserlistInfo>>(activity) {
            @Override
            public void onResponse(Result<LiveUserlistInfo> response, Response<?> raw, Throwable t) {
                super.onResponse(response, raw, t);
                if (dataCorrect && response != null && response.data != null) {
                    iView.loadUserListSuccess(response.data);
                } else {
                    iView.loadUserListFailed();
                }
            }
        });
    }

    @Override
    public void loadActionUrlInfo() {
        A activity = getActivity();
        final ILiveView iView = getView();
        if (activity == null || iView == null) {
            return;
        }

        String bcsource = BaseConstant.getBcsource();

        mLiveApi = createLiveApi();
        // Sends the same room-info request as loadLiveInfo but reports the result through the
        // URL-info callbacks instead.
        mLiveApi.getRoomInfo(bcsource, getRoomId()).enqueue(new NegoCallbackAdapter<Result<LiveRoomInfo>>(activity) {
            @Override
            public void onResponse(Result<LiveRoomInfo> response, Response<?> raw, Throwable t) {
                super.onResponse(response, raw, t);
                if (dataCorrect && response != null && response.data != null) {
                    iView.loadUrlInfoSuccess(response.data);
                } else {
                    iView.loadUrlInfoFailed();
                }
            }
        });
    }

    private NegotiationLiveRoomApi createApi() {
        if (mApi == null) {
            mApi = NegotiationServiceGenerator.createService(NegotiationLiveRoomApi.class);
        }
        return mApi;
    }

    /**
     * Creates the service through BaseNegoServiceGenerator only while none is cached; later calls
     * return the stored instance.
     */
    private LiveRoomApi createLiveApi() {
        if(mLiveApi == null) {
            mLiveApi = BaseNegoServiceGenerator.createService(LiveRoomApi.class);
        }
        return mLiveApi;
    }

}
