/*
 * Screen where the user names and creates a negotiation room. The close icon finishes the screen;
 * the create button trims the name, rejects an empty one with a toast, shows a loading dialog and
 * calls createNegotiation. On an accepted answer with data, startRoom opens LiveRoomActivity with
 * the room config and finishes this screen. onDestroy cancels the pending call so no answer is
 * handled after the screen is gone.
 */
package com.ke.negotiate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ke.live.compose.dialog.LoadingDialog;
import com.ke.live.utils.GsonUtils;
import com.ke.live.utils.toast.ToastWrapperUtil;
import com.ke.ljplugin.loader.a.PluginFragmentActivity;
import com.ke.negotiate.R;
import com.ke.negotiate.api.NegotiationLiveRoomApi;
import com.ke.negotiate.entity.RoomConfig;
import com.ke.negotiate.network.callback.NegoCallbackAdapter;
import com.ke.negotiate.network.model.Result;
import com.ke.negotiate.network.service.NegotiationServiceGenerator;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

/**
 * Creates a negotiation (video meeting) room under the name the user types, and opens it
 * (LiveRoomActivity) with microphone, camera and loudspeaker on.
 */
public class CreateLiveRoomActivity extends PluginFragmentActivity implements View.OnClickListener {
    private EditText mEtRoomName;
    private LoadingDialog mCreatingDialog;
    /**
     * Kept so that onDestroy can cancel it.
     */
    private HttpCall<Result<RoomConfig>> mCreateCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nego_activity_create_live_room);
        mEtRoomName = (EditText) findViewById(R.id.et_room_name);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.btn_create_room).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, the click is not handled any further.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        // Only the close icon and the create button have this listener, so every other id reaching
        // the code below is the create button.
        if (v.getId() == R.id.iv_close) {
            finish();
            return;
        }
        // Trimmed first, so a name of only spaces counts as empty and gets a toast.
        final String roomName = mEtRoomName.getText().toString().trim();
        if (TextUtils.isEmpty(roomName)) {
            ToastWrapperUtil.toast(this, "请输入会议名称");
            return;
        }
        // A new dialog and a new call are made on each accepted click.
        mCreatingDialog = new LoadingDialog.Builder().content("正在创建会议").build();
        mCreatingDialog.show(getSupportFragmentManager(), "create");
        mCreateCall = NegotiationServiceGenerator.createService(NegotiationLiveRoomApi.class).createNegotiation(roomName);
        mCreateCall.enqueue(new NegoCallbackAdapter<Result<RoomConfig>>(this) {
            @Override
            public void onResponse(Result<RoomConfig> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // Dismissed on every response, with state loss allowed in case the answer arrives
                // after the state has been saved.
                mCreatingDialog.dismissAllowingStateLoss();
                // Any other outcome leaves the user on this screen with the dialog closed.
                if (dataCorrect && result != null && result.data != null) {
                    startRoom(roomName, result.data);
                }
            }

            @Override
            public void onError(Throwable throwable, HttpCall<?> call) {
                super.onError(throwable, call);
                // A failure toast is shown after the adapter's own error handling.
                ToastWrapperUtil.toast(CreateLiveRoomActivity.this, "创建视频会议失败");
            }
        });
    }

    private void startRoom(String roomName, RoomConfig roomConfig) {
        Intent intent = new Intent(this, LiveRoomActivity.class);
        // The extra keys are used exactly as spelled, so whatever reads them must use the same
        // strings.
        intent.putExtra("roomId", roomConfig.roomId);
        intent.putExtra("roomName", roomName);
        // userId is added only when the server gave a non-empty one.
        if (!TextUtils.isEmpty(roomConfig.userId)) {
            intent.putExtra("userId", roomConfig.userId);
        }
        // Microphone, camera and loudspeaker are all requested on for the creator.
        intent.putExtra("permissioin_voice", true);
        intent.putExtra("permissioin_video", true);
        intent.putExtra("permissioin_loudspeaker", true);
        // The whole server config is passed along as JSON.
        intent.putExtra("roomConfig", GsonUtils.toJson(roomConfig));
        startActivity(intent);
        // Finished so that Back from the room does not return to this form.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a create request that is still pending when the screen goes away.
        if (mCreateCall != null) {
            mCreateCall.cancel();
        }
    }
}
