/*
 * Base list screen for house keys: it builds a recycler adapter whose item actions call back into
 * callback(), which routes on actionType to the receive, cancel-receive, return or replace flow.
 * Return and replace first ask HouseKeyApi for a check dialog, and only that dialog's business
 * button of type 4 or 5 sends the real return or replace request. Subclasses supply the paged
 * request through getLinkCall and may set the cancel and borrow type strings in hooks that
 * onCreate calls before it reads the arguments. A RefreshKeyListEvent on the plugin bus reloads
 * the list while the view exists, and so does a successful replace.
 */
package com.cydetec.link.house.key.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.base.recyclerview.BaseRecyclerViewFragment;
import com.cydetec.alliance.common.base.recyclerview.CommonMultiTypeRvAdapter;
import com.cydetec.alliance.common.base.recyclerview.SpacesItemDecoration;
import com.cydetec.alliance.common.bus.FlutterBusUtil;
import com.cydetec.alliance.common.dialog.CheckCommonDialog;
import com.cydetec.alliance.common.dig.DigStatisticsManager;
import com.cydetec.alliance.common.model.house.DialogVo;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.dig.HouseKeyDigManager;
import com.cydetec.link.house.common.utils.HouseUtil;
import com.cydetec.link.house.event.RefreshKeyListEvent;
import com.cydetec.link.house.key.activity.HouseKeyReceiveRecordActivity;
import com.cydetec.link.house.key.activity.HouseReceiveAndReturnKeySuccessActivity;
import com.cydetec.link.house.key.adapter.HouseKeyItemAdapter;
import com.cydetec.link.house.key.api.HouseKeyApi;
import com.cydetec.link.house.key.bean.HouseKeyItemVo;
import com.cydetec.link.house.key.bean.KeyListVo;
import com.cydetec.link.house.key.bean.KeyReceiveResultVo;
import com.cydetec.link.house.key.utils.HouseKeyHelper;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

public abstract class BaseHouseKeyListFragment extends BaseRecyclerViewFragment<HouseKeyItemVo, KeyListVo<HouseKeyItemVo>> implements HouseKeyItemAdapter.KeyOperationCallback {
    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();
    /**
     * Value getSourcePage returns when a subclass does not name its page; any value other than 1
     * logs receive clicks under 21595.
     */
    protected static final int PAGE_UNKNOWN = -1;
    private static final int RECEIVE_KEY_TYPE = 4;

    /**
     * Read from HouseUtil when the fragment object is created and not refreshed later; it is the
     * org code fallback when no orgCode argument was given.
     */
    protected String mUserOrgCode = HouseUtil.getUserOrgCode();
    /**
     * User id sent with the check, return and replace requests.
     */
    protected String mUserId = HouseUtil.getUserId();
    /**
     * Request code used when the cancel-receive Flutter page is opened for a result.
     */
    public static final int CODE_CANCEL_RECEIVE = 10;
    /**
     * Bundle key under which mKeyCancelType is passed to that Flutter page.
     */
    public static final String CANCEL_TYPE = "cancelType";

    /**
     * Taken from the orgCode argument; when null or empty, both return requests send mUserOrgCode
     * instead.
     */
    protected String mOrgCode;
    /**
     * "1" and "2" pick different cancel click event ids; the default "" or any other value posts
     * no cancel event.
     */
    protected String mKeyCancelType = "";
    /**
     * Passed unchanged to HouseKeyHelper when a key is received.
     */
    protected String mKeyBorrowType = "";

    protected View mReceiveRecordBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both hooks run before the arguments are read, so an override that reads mOrgCode here
        // still sees null.
        setKeyCancelType();
        setKeyBorrowType();
        Bundle bundle = getArguments();

        // Without arguments mOrgCode stays null, and the return flows fall back to the user's org
        // code.
        if (bundle != null) {
            mOrgCode = bundle.getString("orgCode");
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Registered with each view, paired with the unregister in onDestroyView, so
        // RefreshKeyListEvent never reaches a fragment whose views are gone.
        PluginEventBusUtil.register(this);
        // Draws a 10 dp gap between cards in the color_f0f1f5 color.
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(UIUtils.dip2px(getActivity(), 10), UIUtils.getColor(R.color.color_f0f1f5));
        mRecyclerView.addItemDecoration(itemDecoration);
        // The layout must contain receive_key_layout, or findViewById returns null and setting the
        // listener throws.
        mReceiveRecordBtn = view.findViewById(R.id.receive_key_layout);
        mReceiveRecordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A return value of 1 from the analytics bridge ends the click, so neither the
                // record page nor event 21598 follows.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                HouseKeyReceiveRecordActivity.start(getActivity());
                DigStatisticsManager.post("21598", "AppClick", null);
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_recieve_key_list_fragment;
    }

    /**
     * An empty override leaves mKeyCancelType as "", so cancel taps open the Flutter page but post
     * no click event.
     */
    public void setKeyCancelType() {
        // overridden by subclasses
    }

    /**
     * An empty override leaves the borrow type as "" when it is passed to HouseKeyHelper.
     */
    public void setKeyBorrowType() {
        // overridden by subclasses
    }

    @Override
    protected CommonMultiTypeRvAdapter<HouseKeyItemVo> createAdapter() {
        // The adapter reports action taps back to this fragment through callback().
        HouseKeyItemAdapter adapter = new HouseKeyItemAdapter(getActivity(), R.layout.house_key_item_layout, mRecyclerView);
        adapter.setOnKeyOperationCallback(this);
        return adapter;
    }

    /**
     * Subclasses return 1 to log receive clicks under 21607; PAGE_UNKNOWN and every other value
     * log them under 21595.
     */
    public int getSourcePage() {
        return PAGE_UNKNOWN;
    }

    @Override
    public void callback(HouseKeyItemVo data) {
        // Stops when the fragment is detached, since every branch needs the activity for progress
        // bars, dialogs or navigation.
        if (getActivity() == null) return;

        // An actionType other than 1, 2, 3 or 5 matches no branch, so the tap does nothing.
        if(data.isReceiveType()){
            // The receive check runs only in a BaseActivity host; in any other host the click
            // event below is still posted.
            if(getActivity() != null && (getActivity() instanceof BaseActivity)){
                HouseKeyHelper.checkAndProcessReceiveKey((BaseActivity) getActivity(), data, mKeyBorrowType);
            }
            if (getSourcePage() == 1) {
                HouseKeyDigManager.postKeyClickEvent("21607",
                        data.housedelCode);
            } else {
                HouseKeyDigManager.postKeyClickEvent("21595",
                        data.housedelCode);
            }
        }else if(data.isCancelReceiveType()){
            // The cancel flow runs on a Flutter page, which gets the house code, key id, cancel
            // type and, when stored agent info exists, a user id.
            Bundle bundle = new Bundle();
            bundle.putString("house_id", data.housedelCode);
            bundle.putString("key_id", data.houseKeyId);
            bundle.putString(CANCEL_TYPE, mKeyCancelType);

            // The user id here comes from stored agent info rather than mUserId; with no stored
            // info the userId key is left out.
            AgentInfoVo agentInfoVo = ConfigSpUtils.getAgentInfoVo();
            if(agentInfoVo != null){
                bundle.putString("userId", agentInfoVo.id);
            }

            FlutterBusUtil.startFlutterActivityForResult(getActivity(), "alliance/house/detail/key/return", CODE_CANCEL_RECEIVE, bundle);
            if ("1".equals(mKeyCancelType)) {
                HouseKeyDigManager.postKeyClickEvent("21603",
                        data.housedelCode);
            } else if ("2".equals(mKeyCancelType)) {
                HouseKeyDigManager.postKeyClickEvent("21606",
                        data.housedelCode);
            }
        }else if(data.isReturnType()){
            // This only starts the check request; the return itself waits for the type 4 button in
            // the check dialog, while the click event is posted at once.
            checkAndReturnKey(data);
            HouseKeyDigManager.postKeyClickEvent("21605", data.housedelCode);
        }else if (data.isReplaceType()) {
            // Posted before the check request and, unlike the other actions, without a house code.
            HouseKeyDigManager.postKeyClickEvent("25935", null);
            checkReplaceKey(data);
        }
    }

    /**
     * Asks the server whether the key may be replaced, shows the returned DialogVo, and calls
     * processReplaceKey only when the user presses a business button of type 5.
     */
    private void checkReplaceKey(final HouseKeyItemVo data) {
        final MyProgressBar progressBar = new MyProgressBar(getActivity());
        progressBar.show();
        HttpCall<Result<DialogVo>> call = lifeCycle(ServiceGenerator.createService(HouseKeyApi.class).checkReplaceKey(data.housedelCode, data.houseKeyId, mUserId));
        // A null call ends the method before any request is sent.
        if (call == null) return;
        call.enqueue(new LinkCallbackAdapter<Result<DialogVo>>(getActivity()) {
            @Override
            public void onResponse(Result<DialogVo> result, Response<?> response, Throwable throwable) {
                // Dismissed before anything else, so the bar closes whatever the response holds.
                progressBar.dismiss();
                super.onResponse(result, response, throwable);
                // No dialog appears unless the response is marked correct and carries dialog data.
                if (dataCorrect && result != null && result.data != null) {
                    final CheckCommonDialog dialog = CheckCommonDialog.newInstance(getActivity()).setData(result.data);
                    // Every callback closes the dialog; only the jump, link and type 5 business
                    // callbacks also act first.
                    dialog.setCallBack(new CheckCommonDialog.CallBack() {
                        @Override
                        public void onExitPage(DialogVo.ButtonVo menuButtonVo, DialogVo data) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onJumpPage(Context context, DialogVo.ButtonVo menuButtonVo, DialogVo dialogVo) {
                            CheckCommonDialog.doUrlAction(context, menuButtonVo.url);
                            dialog.dismiss();
                        }

                        @Override
                        public void onLinkUrlClick(Context context, DialogVo.ReasonUrlVo reasonUrlVo, DialogVo data) {
                            SchemeAction.doUriAction(context, reasonUrlVo.url);
                            dialog.dismiss();
                        }

                        @Override
                        public void onDialogDismiss(DialogVo.ButtonVo menuButtonVo, DialogVo data) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onBusinessHandler(Context context, DialogVo.ButtonVo menuButtonVo, DialogVo dialogVo) {
                            // Type 5 confirms the replacement. Here data is the list item captured
                            // by checkReplaceKey, because this callback's own dialog parameter is
                            // named dialogVo.
                            if (menuButtonVo.type == 5) {
                                // The replace request is sent before the dialog closes; any other
                                // button only closes it.
                                processReplaceKey(data);
                                dialog.dismiss();
                            } else {
                                dialog.dismiss();
                            }
                        }
                    });
                    dialog.show();
                }
            }
        });
    }

    /**
     * 调用还钥匙接口前 调用的检查逻辑
     */
    private void checkAndReturnKey(final HouseKeyItemVo data) {
        final MyProgressBar progressBar = new MyProgressBar(getActivity());
        progressBar.show();
        // Example: with no orgCode argument, mOrgCode is null and mUserOrgCode is sent; a
        // non-empty argument always takes priority.
        String orgCode = TextUtils.isEmpty(mOrgCode) ? mUserOrgCode : mOrgCode;

        // The check request carries the same four values the return request will send later.
        HttpCall<Result<DialogVo>> call = lifeCycle(ServiceGenerator.createService(HouseKeyApi.class).checkReturnKey(data.housedelCode, data.houseKeyId, mUserId, orgCode));
        if (call == null) return;

        call.enqueue(new LinkCallbackAdapter<Result<DialogVo>>(getActivity()) {
            @Override
            public void onResponse(Result<DialogVo> result, Response<?> response, Throwable throwable) {
                progressBar.dismiss();
                super.onResponse(result, response, throwable);
                // Same guard as the replace check: no correct response with dialog data means no
                // dialog.
                if (dataCorrect && result != null && result.data != null) {
                    final CheckCommonDialog dialog = CheckCommonDialog.newInstance(getActivity()).setData(result.data);
                    dialog.setCallBack(new CheckCommonDialog.CallBack() {
                        @Override
                        public void onExitPage(DialogVo.ButtonVo menuButtonVo, DialogVo data) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onJumpPage(Context context, DialogVo.ButtonVo menuButtonVo, DialogVo dialogVo) {
                            CheckCommonDialog.doUrlAction(context, menuButtonVo.url);
                            dialog.dismiss();
                        }

                        @Override
                        public void onLinkUrlClick(Context context, DialogVo.ReasonUrlVo reasonUrlVo, DialogVo data) {
                            SchemeAction.doUriAction(context, reasonUrlVo.url);
                            dialog.dismiss();
                        }

                        @Override
                        public void onDialogDismiss(DialogVo.ButtonVo menuButtonVo, DialogVo data) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onBusinessHandler(Context context, DialogVo.ButtonVo menuButtonVo, DialogVo dialogVo) {
                            // Type 4 confirms the return and calls processReturnKey with the
                            // captured list item; every other button just closes the dialog.
                            if (menuButtonVo.type == 4) {
                                processReturnKey(data);
                                dialog.dismiss();
                            } else {
                                dialog.dismiss();
                            }
                        }
                    });
                    dialog.show();
                }
            }

        });
    }

    /**
     * 还钥匙
     */
    public void processReturnKey(final HouseKeyItemVo data) {
        // Sends the return request directly, choosing the org code the same way as
        // checkAndReturnKey.
        final MyProgressBar progressBar = new MyProgressBar(getActivity());
        progressBar.show();
        String orgCode = TextUtils.isEmpty(mOrgCode) ? mUserOrgCode : mOrgCode;

        HttpCall<Result<KeyReceiveResultVo>> call = lifeCycle(ServiceGenerator.createService(HouseKeyApi.class).returnHouseKey(data.housedelCode,
                data.houseKeyId,
                mUserId,
                orgCode));
        if (call == null) return;

        call.enqueue(new LinkCallbackAdapter<Result<KeyReceiveResultVo>>(getActivity()) {
            @Override
            public void onResponse(Result<KeyReceiveResultVo> result, Response<?> response, Throwable throwable) {
                progressBar.dismiss();
                super.onResponse(result, response, throwable);
                // A correct reply whose payload has result 1 opens the success screen; any other
                // result shows the failure toast.
                if (dataCorrect && result.data != null) {
                    if (result.data.isSuccess()) {
                        // The nested payload and the value 2 go to the success screen; this class
                        // does not reload the list on this path.
                        HouseReceiveAndReturnKeySuccessActivity.start(getActivity(), result.data.data, 2);
                    } else {
                        ToastUtilWrapper.toast(R.string.house_return_key_failure);
                    }
                }
            }
        });
    }

    /**
     * 更换钥匙
     */
    public void processReplaceKey(final HouseKeyItemVo data) {
        // The replace request carries only house code, key id and user id; no org code is sent.
        final MyProgressBar progressBar = new MyProgressBar(getActivity());
        progressBar.show();

        HttpCall<Result<KeyReceiveResultVo>> call = lifeCycle(ServiceGenerator.createService(HouseKeyApi.class).replaceHouseKey(data.housedelCode, data.houseKeyId, mUserId));
        if (call == null) return;

        call.enqueue(new LinkCallbackAdapter<Result<KeyReceiveResultVo>>(getActivity()) {
            @Override
            public void onResponse(Result<KeyReceiveResultVo> result, Response<?> response, Throwable throwable) {
                progressBar.dismiss();
                super.onResponse(result, response, throwable);
                if (dataCorrect && result.data != null) {
                    if (result.data.isSuccess()) {
                        // The server message is shown only when it is non-empty; the list reloads
                        // either way once the replace succeeds.
                        if (!TextUtils.isEmpty(result.data.msg)) {
                            ToastUtilWrapper.toast(result.data.msg);
                        }
                        // A successful replace reloads the list in place instead of opening a
                        // success screen as a return does.
                        onRefresh();
                    } else {
                        ToastUtilWrapper.toast(R.string.house_replace_key_failure);
                    }
                }
            }
        });
    }

    @Subscribe
    public void onReceiveEvent(RefreshKeyListEvent event) {
        // Any RefreshKeyListEvent received between initView and onDestroyView reloads the list
        // from the start.
        onRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        PluginEventBusUtil.unregister(BaseHouseKeyListFragment.this);
    }

    /**
     * Each subclass supplies the paged request whose HouseKeyItemVo rows fill this list.
     */
    @Override
    protected abstract HttpCall<Result<KeyListVo<HouseKeyItemVo>>> getLinkCall(int pageNum, int pageSize);
}
