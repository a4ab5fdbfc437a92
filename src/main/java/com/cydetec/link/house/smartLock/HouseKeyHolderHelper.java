/*
 * Fetches who holds the key for a house and shows that person in a bottom sheet with call and
 * message buttons. create inflates the sheet once and wires its close button.
 * loadDataAndShowDialog then requests the key holder by house id and notifies the optional
 * Callback before the request and when the response arrives. When the response is marked correct,
 * it fills the views, binds the call and chat buttons to that holder, and shows the sheet;
 * otherwise nothing is shown.
 */
package com.cydetec.link.house.smartLock;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.dialog.BottomSheetDialog;
import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.key.bean.KeyHolderVo;
import com.cydetec.link.house.key.utils.HouseKeyHelper;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

public class HouseKeyHolderHelper {

    /**
     * Created once per helper and used for every key-holder request the helper makes.
     */
    private final HouseSourceApi sourceApi;
    private BottomSheetDialog bottomDialog;
    private ImageView ivUserAver;
    private TextView tvUserName;
    private TextView tvStoreName;
    private TextView tvLabel;
    private ImageView ivCall;
    private ImageView ivMessage;
    /**
     * The Activity passed to create; it is used for image loading, the call and chat actions, and
     * the network callback.
     */
    private Context context;

    public static HouseKeyHolderHelper create(Activity activity){
        return new HouseKeyHolderHelper(activity);
    }

    private HouseKeyHolderHelper(Activity activity) {
        context = activity;
        sourceApi = ServiceGenerator.createService(HouseSourceApi.class);
        LayoutInflater li = LayoutInflater.from(activity);
        // Inflated with a null parent, so the layout params are supplied when the view is set as
        // the sheet's content below.
        View view = li.inflate(R.layout.house_key_holder_dialog, null, false);
        ivUserAver = view.findViewById(R.id.iv_user_aver);
        tvUserName = view.findViewById(R.id.tv_user_info);
        tvStoreName = view.findViewById(R.id.tv_org_name);
        tvLabel = view.findViewById(R.id.tv_key_user_label);
        ivCall = view.findViewById(R.id.iv_call);
        ivMessage = view.findViewById(R.id.iv_message);

        bottomDialog = new BottomSheetDialog(activity);
        bottomDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        view.findViewById(R.id.house_key_holder_close_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics bridge can consume the click; when it returns 1, the dismiss is
                // skipped.
                if(1== AnalyticsEventsBridge.onViewClick(v, this)){return;}
                bottomDialog.dismiss();
            }
        });
    }


    /**
     * The callback may be null. When one is given, onPreLoading runs before the request is queued.
     * onLoadingCompleted runs at the top of onResponse, before the data check, so it also fires
     * for responses that fail the check.
     */
    public void loadDataAndShowDialog(String houseId,Callback callback) {
        HttpCall<Result<KeyHolderVo>> call = sourceApi.getKeyHolderVo(houseId);
        if(callback!=null) {
            callback.onPreLoading();
        }
        call.enqueue(new LinkCallbackAdapter<Result<KeyHolderVo>>(context) {

            @Override
            public void onResponse(Result<KeyHolderVo> result, Response<?> response, Throwable t) {
                // dataCorrect is inherited from LinkCallbackAdapter and is read only after this
                // super call has run.
                super.onResponse(result, response, t);
                if(callback!=null) {
                    callback.onLoadingCompleted();
                }
                if(dataCorrect && result!=null){
                    // The holder is captured as final so the click listeners below can use its
                    // phone and id.
                    final KeyHolderVo keyHolderVo = result.data;
                    ImageUtil.loadCenterCropWithCircle(context,keyHolderVo.keyHolderAvatar,R.drawable.img_avatar_new,
                            R.drawable.img_avatar_new,ivUserAver);
                    tvStoreName.setText(keyHolderVo.keyHolderOrgName);
                    tvUserName.setText(keyHolderVo.keyHolderName);
                    HouseKeyHelper.setTagView(tvLabel,keyHolderVo.roleLabel);
                    // The listeners are rebound on each successful load, so the buttons act on the
                    // holder from the latest response.
                    ivCall.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(1== AnalyticsEventsBridge.onViewClick(v, this)){return;}
                            ContactUtil.goToCall(context, keyHolderVo.phone);
                        }
                    });
                    ivMessage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(1== AnalyticsEventsBridge.onViewClick(v, this)){return;}
                            HouseBusUtil.goToChat(context, keyHolderVo.keyHolderId);
                        }
                    });
                    bottomDialog.show();
                }
            }
        });
    }

    /**
     * Lets the caller show and hide its own progress UI around the request.
     */
    public interface Callback{

        void onPreLoading();

        void onLoadingCompleted();
    }
}
