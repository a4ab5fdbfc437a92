/*
 * Shows a bottom-sheet menu for one room member, with actions to forbid, to kick and to cancel.
 * The room id, the acting user's id, a permission level and the target member's id and name arrive
 * through the argument bundle that newInstance builds, and onCreate reads them back, so the
 * fragment must be created through newInstance. Forbid hands a JSON ForbidBundle to
 * ControlDispatcherHelper under the "forbiddenWords" control. Kick first asks for confirmation in
 * a SingleAlertDialog, and only a confirm posts the kick request through LiveVideoAPI. Each of the
 * three actions dismisses this sheet.
 */
package com.ke.attendees.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ke.live.network.callback.LiveCallbackAdapter;
import com.ke.live.network.model.Result;
import com.ke.live.network.service.LiveServiceGenerator;
import com.ke.live.utils.toast.ToastWrapperUtil;
import com.ke.live.video.core.LiveVideoAPI;
import com.ke.live.video.core.entity.KickUsersRequestBody;
import com.ke.live.video.core.entity.VideoRoomConfigBean;
import com.ke.negotiate.NegotiationInitializer;
import com.ke.negotiate.R;
import com.ke.live.compose.dialog.SingleAlertDialog;
import com.ke.negotiate.entity.ForbidBundle;
import com.ke.negotiate.helper.ControlDispatcherHelper;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 踢出成员
 */

public class InvitedDialogFragment extends DialogFragment {

    private static final String TAG = "InvitedDialogFragment";
    /**
     * Bundle keys for the target member; onCreate must read them with the same keys that
     * newInstance writes.
     */
    private static final String KICK_ID = "kick_id";
    private static final String KICK_NAME = "kick_name";

    /**
     * The title is built around the member name, as KICK_MEESSAGE_START + name + KICK_MESSAGE_END.
     */
    private static final String KICK_MEESSAGE_START = "确定将";
    private static final String KICK_MESSAGE_END = "移出会议室吗？";

    /**
     * The id of the member to act on; kickMember parses it as a long, so it must be a decimal
     * number.
     */
    private String mKickId;
    private String mKickName;

    /**
     * These are sent with the kick request as roomId and fromUserId.
     */
    private int mRoomId;
    private String mUserId;
    private int mPermission;

    /**
     * Packs every value into the arguments so the fragment can be recreated from its Bundle.
     */
    public static InvitedDialogFragment newInstance(int roomId, String userId, String kickId, String kickName,
                                          int permission) {
        InvitedDialogFragment fragment = new InvitedDialogFragment();
        Bundle args = new Bundle();
        args.putInt("roomId", roomId);
        args.putString("userId", userId);
        args.putInt("permission", permission);
        args.putString(KICK_ID, kickId);
        args.putString(KICK_NAME, kickName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults, 0 and null.
        if (getArguments() != null) {
            mRoomId = getArguments().getInt("roomId");
            mUserId = getArguments().getString("userId");
            mPermission = getArguments().getInt("permission");
            mKickId = getArguments().getString(KICK_ID);
            mKickName = getArguments().getString(KICK_NAME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.nego_layout_kick_member, container, true);

        TextView forbid = root.findViewById(R.id.tv_mute);
        forbid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the analytics hook returns 1, the click is dropped before any action runs.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Sends forbid type 4 for a list holding only the target id, serialized to JSON
                // under "key_bundle" for the dispatcher.
                ForbidBundle bundle = new ForbidBundle();
                bundle.forbidType = 4;
                List<String> userIds = new ArrayList<>();
                userIds.add(mKickId);
                bundle.userIds = userIds;
                Bundle data = new Bundle();
                data.putString("key_bundle", bundle.toJson());
                ControlDispatcherHelper.dispatchControl("forbiddenWords", data);
                InvitedDialogFragment.this.dismiss();
            }
        });

        TextView kickMember = root.findViewById(R.id.tv_kick_member);
        kickMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // With a null name, string concatenation puts the text "null" into the title.
                SingleAlertDialog dialog = new SingleAlertDialog.Builder()
                        .title(KICK_MEESSAGE_START + mKickName + KICK_MESSAGE_END)
                        .confirm("确定")
                        .build();
                // Only confirm triggers the kick; the dialog is built with no cancel button.
                dialog.setOnClickListener(new SingleAlertDialog.OnClickListener() {
                    @Override
                    public void onConfirm() {
                        kickMember();
                    }
                });
                // The confirm dialog is shown before this sheet dismisses itself, so it outlives
                // the sheet.
                dialog.show(getFragmentManager());
                InvitedDialogFragment.this.dismiss();
            }
        });

        TextView cancel = root.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                Log.e(TAG, "cancel ");
                InvitedDialogFragment.this.dismiss();
            }
        });

        return root;
    }

    /**
     * Builds a kick request for a single member. Long.valueOf throws NumberFormatException when
     * mKickId is null or not numeric.
     */
    private void kickMember() {
        KickUsersRequestBody requestBody = new KickUsersRequestBody();
        requestBody.roomId = mRoomId;
        requestBody.fromUserId = mUserId;
        List<Long> userIds = new ArrayList<>();
        userIds.add(Long.valueOf(mKickId));
        requestBody.userIds = userIds;
        // The call runs asynchronously. super.onResponse runs first, then dataCorrect gates the
        // success toast. The toast uses the global context because this sheet was dismissed when
        // the confirm dialog opened.
        LiveServiceGenerator.createService(LiveVideoAPI.class).kickUsers(requestBody).enqueue(new
                LiveCallbackAdapter<Result<VideoRoomConfigBean>>(getContext()) {
            @Override
            public void onResponse(Result<VideoRoomConfigBean> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                if (dataCorrect) {
                    Log.e(TAG, "kick user success");
                    ToastWrapperUtil.toast(NegotiationInitializer.mGlobalContext, "操作成功");
                }
            }
        });
    }

    @Override
    public void onResume() {

        // Stretches the dialog window to full width with wrapped height and pins it to the bottom
        // before the super call.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(params);
        super.onResume();
    }
}
