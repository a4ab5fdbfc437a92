package com.ke.base.helper;

import com.ke.base.api.LiveRoomApi;
import com.ke.base.callback.LiveServiceAsyncCallback;
import com.ke.base.constant.BaseConstant;
import com.ke.base.network.service.BaseNegoServiceGenerator;
import com.ke.live.video.core.VideoRoomManager;
import com.ke.negotiate.network.callback.NegoCallbackAdapter;
import com.ke.negotiate.network.model.Result;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import retrofit2.Response;

/**
 * Screen recording of the trade room that is open (init names its room and user): starting tells
 * the room and then starts the capture service and the screen capture of VideoRoomManager;
 * stopping tells the room. The room screen stops a running record when the user comes back to it.
 */
public class LiveServiceInterfaceHelper {
    /**
     * Whether a record was started and not stopped yet.
     */
    public static boolean isStartRecord = false;
    private static int sRoomId;
    private static String sUserId;

    public static void init(int roomId, String userId) {
        sRoomId = roomId;
        sUserId = userId;
    }

    public static void startScreenRecord(final LiveServiceAsyncCallback callback) {
        if (sUserId == null) {
            callback.onFailed(-1, "当前没有进行中的视频会议");
            return;
        }
        screenRecord(1, new LiveServiceAsyncCallback() {
            @Override
            public void onSuccess(Object data) {
                isStartRecord = true;
                VideoRoomManager.getInstance().startScreenService();
                VideoRoomManager.getInstance().startScreenCapture(null);
                callback.onSuccess(data);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                callback.onFailed(errorCode, errorMessage);
            }
        });
    }

    /**
     * Marks the record stopped at once, so a second resume does not stop it again.
     */
    public static void stopScreenRecord(LiveServiceAsyncCallback callback) {
        isStartRecord = false;
        screenRecord(0, callback);
    }

    private static void screenRecord(int recordStatus, final LiveServiceAsyncCallback callback) {
        BaseNegoServiceGenerator.createService(LiveRoomApi.class)
                .screenRecord(BaseConstant.getBcsource(), sRoomId, sUserId, recordStatus)
                .enqueue(new NegoCallbackAdapter<Result>() {
                    @Override
                    public void onResponse(Result result, Response<?> response, Throwable throwable) {
                        super.onResponse(result, response, throwable);
                        if (dataCorrect) {
                            callback.onSuccess(result.data);
                        } else if (result != null) {
                            callback.onFailed(result.errno, result.error);
                        } else {
                            callback.onFailed(-1, throwable == null ? "" : throwable.getMessage());
                        }
                    }

                    @Override
                    public boolean onOtherCustomError(Result result) {
                        return true;
                    }
                });
    }
}
