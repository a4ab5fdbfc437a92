/*
 * Loads a room's gift list and sends a gift, each with one request built from the controller's
 * room id and current user. Both requests are enqueued asynchronously, and each call is registered
 * with addCall. Each answer is passed to handleRespose together with the adapter's dataCorrect
 * flag and the caller's callback. The Retrofit service is created on first use and reused
 * afterwards.
 */
package com.ke.live.controller.gift;

import android.content.Context;

import com.ke.live.controller.AbstractController;
import com.ke.live.controller.LiveCoreParams;
import com.ke.live.controller.OnCommonCallback;
import com.ke.live.controller.api.GiftApi;
import com.ke.live.controller.im.entity.GiftInfo;
import com.ke.live.controller.network.ListResult;
import com.ke.live.controller.network.LiveCallbackAdapter;
import com.ke.live.controller.network.LiveServiceGenerator;
import com.ke.live.controller.network.Result;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import retrofit2.Response;

/**
 * The gifts of a live room: the list the user can send, and sending one.
 */
public class GiftController extends AbstractController {
    /**
     * Created lazily by createApi and kept for later requests.
     */
    private GiftApi mApi;

    public GiftController(Context context, LiveCoreParams params) {
        super(context, params);
    }

    public void loadGiftList(final OnCommonCallback<ListResult<GiftInfo>> callback) {
        HttpCall<Result<ListResult<GiftInfo>>> call = createApi().getGiftList(getRoomId(), getCurrentUserId());
        call.enqueue(new LiveCallbackAdapter<Result<ListResult<GiftInfo>>>() {
            @Override
            public void onResponse(Result<ListResult<GiftInfo>> result, Response<?> response, Throwable error) {
                super.onResponse(result, response, error);
                // The adapter's own onResponse runs before its dataCorrect field is read here.
                handleRespose(dataCorrect, result, callback);
            }
        });
        addCall(call);
    }

    public void sendGift(GiftInfo giftInfo, final OnCommonCallback callback) {
        // A null gift is not rejected here. The request goes out without a giftCode parameter,
        // because Retrofit leaves out null query values.
        HttpCall<Result> call = createApi().sendGift(getRoomId(), getCurrentUserId(), giftInfo == null ? null : giftInfo.giftCode);
        call.enqueue(new LiveCallbackAdapter<Result>() {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable error) {
                super.onResponse(result, response, error);
                handleRespose(dataCorrect, result, callback);
            }
        });
        addCall(call);
    }

    private GiftApi createApi() {
        if (mApi == null) {
            mApi = LiveServiceGenerator.createService(GiftApi.class);
        }
        return mApi;
    }
}
