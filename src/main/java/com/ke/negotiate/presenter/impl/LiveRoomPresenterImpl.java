/*
 * Presenter for the live room screen that reads the room id from the intent and fetches a live
 * token. On success it hands the token's app key, user token and user id to
 * LiveServiceGeneratorManager, initializes that manager, then tells the view. Requests are tracked
 * so onDestroy can cancel them together with either countdown timer if set.
 */
package com.ke.negotiate.presenter.impl;

import android.content.Intent;

import com.ke.live.network.service.LiveServiceGeneratorManager;
import com.ke.live.utils.BypassTaskCountDownTimer;
import com.ke.live.utils.CustomerErrorUtil;
import com.ke.live.utils.GsonUtils;
import com.ke.negotiate.NegotiationInitializer;
import com.ke.negotiate.activity.LiveRoomActivity;
import com.ke.negotiate.api.NegotiationLiveRoomApi;
import com.ke.negotiate.entity.LiveToken;
import com.ke.negotiate.network.callback.NegoCallbackAdapter;
import com.ke.negotiate.network.model.Result;
import com.ke.negotiate.network.service.NegotiationServiceGenerator;
import com.ke.negotiate.presenter.ILiveRoomPresenter;
import com.ke.negotiate.utils.ExtraUtil;
import com.ke.negotiate.view.ILiveRoomView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class LiveRoomPresenterImpl implements ILiveRoomPresenter {
    private WeakReference<ILiveRoomView> mView;
    private int mRoomId;
    private NegotiationLiveRoomApi mApi;
    private LiveToken mLiveToken;
    private BypassTaskCountDownTimer mCurrentLiveCountdown;
    private BypassTaskCountDownTimer mNextLiveCountdown;
    private List<HttpCall> calls = new ArrayList<>();

    public LiveRoomPresenterImpl(ILiveRoomView view) {
        mView = new WeakReference<>(view);
    }

    @Override
    public void init(Intent intent) {
        mRoomId = ExtraUtil.getInt(intent.getExtras(), 0, new String[]{"roomId"});
    }

    @Override
    public void loadLiveToken(boolean onlyLoadData) {
        LiveRoomActivity activity = getActivity();
        ILiveRoomView iView = getView();
        if (activity == null || iView == null) {
            return;
        }
        HttpCall<Result<LiveToken>> call = createApi().getLiveToken();
        call.enqueue(new NegoCallbackAdapter<Result<LiveToken>>(activity) {
            @Override
            public void onResponse(Result<LiveToken> body, Response<?> response, Throwable t) {
                super.onResponse(body, response, t);
                if (!dataCorrect || body == null || body.data == null) {
                    iView.loadTokenFailed(onlyLoadData);
                    CustomerErrorUtil.simpleUpload("getTokenFailed", "LiveRoomPresenter", GsonUtils.toJson(body), t);
                    return;
                }
                mLiveToken = body.data;
                LiveServiceGeneratorManager.getInstance().setToken(mLiveToken.appKey, mLiveToken.userToken, mLiveToken.userId);
                LiveServiceGeneratorManager.getInstance().init(NegotiationInitializer.mGlobalContext, NegotiationInitializer.mIsDebug);
                iView.loadTokenSuccess(body.data, onlyLoadData);
            }

            @Override
            public void onError(Throwable throwable, HttpCall<?> call) {
                super.onError(throwable, call);
                iView.loadTokenFailed(onlyLoadData);
                CustomerErrorUtil.simpleUpload("getTokenFailed", "LiveRoomPresenter", "", throwable);
            }

        });
        addCall(call);
    }

    @Override
    public String getCurrentUserId() {
        if (mLiveToken != null) {
            return mLiveToken.userId;
        }
        return null;
    }

    @Override
    public void onResume() {
        LiveRoomActivity activity = getActivity();
        if (activity == null) {
            return;
        }
    }


    @Override
    public void onDestroy() {
        for (HttpCall call : calls) {
            call.cancel();
        }
        calls.clear();
        if (mNextLiveCountdown != null) {
            mNextLiveCountdown.cancel();
            mNextLiveCountdown = null;
        }
        if (mCurrentLiveCountdown != null) {
            mCurrentLiveCountdown.cancel();
            mCurrentLiveCountdown = null;
        }
    }

    /**
     * Null calls are skipped so the cancel loop in onDestroy never meets one.
     */
    private void addCall(HttpCall call) {
        if (call != null) {
            calls.add(call);
        }
    }

    private ILiveRoomView getView() {
        return mView == null ? null : mView.get();
    }

    private LiveRoomActivity getActivity() {
        ILiveRoomView view = getView();
        return view == null ? null : view.getActivity();
    }

    /**
     * Creates the service once and reuses it for every request.
     */
    private NegotiationLiveRoomApi createApi() {
        if (mApi == null) {
            mApi = NegotiationServiceGenerator.createService(NegotiationLiveRoomApi.class);
        }
        return mApi;
    }
}
