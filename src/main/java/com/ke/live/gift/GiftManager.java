/*
 * Fetches a room's gift list and sends gifts through asynchronous service calls, then reports
 * outcomes to small listener interfaces. Each callback first runs the adapter's onResponse, then
 * branches on the inherited dataCorrect flag. On failure it uploads the room, the user and the
 * serialised response through CustomerErrorUtil and notifies the listener's onError.
 */
package com.ke.live.gift;

import com.ke.live.gift.api.LiveGiftApi;
import com.ke.live.gift.entity.LiveGift;
import com.ke.live.network.callback.LiveCallbackAdapter;
import com.ke.live.network.model.ListVo;
import com.ke.live.network.model.Result;
import com.ke.live.network.service.LiveServiceGenerator;
import com.ke.live.utils.CustomerErrorUtil;
import com.ke.live.utils.GsonUtils;

import java.util.List;

import retrofit2.Response;

public class GiftManager {

    /**
     * roomId and userId are captured by the anonymous callback for error reporting. The listener
     * is called without a null check, so it must not be null.
     */
    public static void fetchGiftList(int roomId, String userId, final FetchGiftListener fetchGiftListener) {
        LiveServiceGenerator.createService(LiveGiftApi.class)
                .getGifts(userId, roomId)
                .enqueue(new LiveCallbackAdapter<Result<ListVo<LiveGift>>>() {
                    @Override
                    public void onResponse(Result<ListVo<LiveGift>> response, Response<?> networkResponse, Throwable t) {
                        super.onResponse(response, networkResponse, t);
                        // When the result is accepted but carries no data, onSuccess receives null
                        // instead of an empty list, so listeners must handle null.
                        if (dataCorrect) {
                            if (response == null || response.data == null) {
                                fetchGiftListener.onSuccess(null);
                            } else {
                                fetchGiftListener.onSuccess(response.data.list);
                            }
                        } else {
                            CustomerErrorUtil.simpleUpload("fetchGiftListError", "roomId=" + roomId + ", userId=" + userId,
                                    "", GsonUtils.toJson(response), t);
                            fetchGiftListener.onError();
                        }
                    }
                });
    }

    public static void sendGift(String userId, int roomId, String giftCode, final SendGiftListener sendGiftListener) {
        LiveServiceGenerator.createService(LiveGiftApi.class)
                .sendGift(userId, roomId, giftCode)
                .enqueue(new LiveCallbackAdapter<Result>() {
                    // Unlike fetchGiftList, this notifies onError before uploading the failure
                    // report.
                    @Override
                    public void onResponse(Result response, Response<?> networkResponse, Throwable t) {
                        super.onResponse(response, networkResponse, t);
                        if (dataCorrect) {
                            sendGiftListener.onSuccess();
                        } else {
                            sendGiftListener.onError();
                            CustomerErrorUtil.simpleUpload("sendGift", "roomId=" + roomId + ", userId=" + userId,
                                    "giftCode=" + giftCode, GsonUtils.toJson(response), t);
                        }
                    }

                    // Both overrides change the adapter's default handling for this request only:
                    // needAlertMessage returns false, and onOtherCustomError returns true for
                    // every result.
                    @Override
                    protected boolean needAlertMessage() {
                        return false;
                    }

                    @Override
                    public boolean onOtherCustomError(Result response) {
                        return true;
                    }
                });
    }

    public interface FetchGiftListener {
        void onSuccess(List<LiveGift> giftList);
        void onError();
    }

    public interface SendGiftListener {
        void onSuccess();
        void onError();
    }

}
