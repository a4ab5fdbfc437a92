/*
 * Shows and edits a client's profile section inside a host screen. The constructor registers on
 * the plugin event bus, adds the client layout to the holder and binds its views; initView then
 * fills them from an AgentInfoVo and asks the server for an optional detail card. Clicks on the
 * remark, mark, report and more-information views either start other activities or open a remark
 * dialog, whose confirmed text is saved on the server and, on success, announced through three bus
 * events. The AgentInfoVo is shared state that initView sets, the remark callback and
 * refreshAddInfo change, and unbindPresenter clears. The host must call unbindPresenter when done,
 * which cancels the pending remark request and unregisters from the bus.
 */
package com.cydetec.link.platform.self;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ke.eventbus.PluginEventBusIPC;
import com.ke.ljplugin.loader.a.PluginFragmentActivity;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.dialog.AutoDismissTipDialog;
import com.cydetec.link.platform.dig.PlatformDigStatisticsManager;
import com.cydetec.link.platform.main.event.UpdateUserEvent;
import com.cydetec.link.platform.message.MarkUserTypeActivity;
import com.cydetec.link.platform.message.ProfileAddInfoEditActivity;
import com.cydetec.link.platform.message.UserMarkDetailActivity;
import com.cydetec.link.platform.self.event.AddinfoEvent;
import com.cydetec.link.platform.self.event.RemarkEvent;
import com.cydetec.link.platform.self.model.IntroduceItem;
import com.cydetec.link.platform.utils.PlatformSpInfoUtils;
import com.cydetec.link.platform.web.CommonWebViewActivity;
import com.cydetec.plugin.linkim.event.UpdateUserRemarkEvent;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

public class ClientProfilePresenter implements View.OnClickListener {
    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();

    private Activity mActivity;
    private TextView mTvName;
    private TextView mTvRemark;
    // 信选客户落地页
    private RelativeLayout mLayoutXinxuanDetail;
    // 客户基本资料
    private TextView mInfoText;
    private TextView mTvFirstChatTime;
    private TextView mTvMoreInformation;
    // 报告相关
    private LinearLayout mLayoutTargetHouseReport;
    private TextView mTvReportPrice, mTvReportRooms, mTvReportBusinessDistrict;
    //举报报备用户
    private TextView mTvInformants;
    /**
     * Null until initView runs and again after unbindPresenter; the click handlers and
     * refreshAddInfo read its fields directly, so they expect initView to have run first.
     */
    private AgentInfoVo mAgentInfoVo;
    private RelativeLayout mRlMoreInformation;
    /**
     * Holds only the latest remark request, so that unbindPresenter can cancel it; each setRemark
     * call replaces it.
     */
    private HttpCall<Result> mRemarkCall;

    /**
     * Once true, the remark callback stops touching views and the model, because unbindPresenter
     * has nulled mAgentInfoVo, but it still posts its events.
     */
    private boolean unbindPresenter = false;

    /**
     * Registration comes first, and the layout is added before binding because bindViews searches
     * layoutRoot, which must already contain the inflated client view for ids inside it to
     * resolve.
     */
    public ClientProfilePresenter(Activity activity, View layoutRoot) {
        PluginEventBusUtil.register(this);
        this.mActivity = activity;
        inflateClientView(activity, layoutRoot);
        bindViews(layoutRoot);
    }

    // 加载客户资料view
    private void inflateClientView(Activity activity, View layoutRoot) {
        FrameLayout profileViewHolder = (FrameLayout) layoutRoot.findViewById(R.id.profile_view_holder);
        // With a null parent the inflated root loses its XML layout params, and the holder's
        // default params are applied by addView.
        profileViewHolder.addView(View.inflate(activity, R.layout.view_profile_client, null));
    }

    private void bindViews(View layoutRoot) {
        mTvName = (TextView) layoutRoot.findViewById(R.id.tv_name);
        mTvRemark = (TextView) layoutRoot.findViewById(R.id.tv_remark);
        mLayoutXinxuanDetail = (RelativeLayout) layoutRoot.findViewById(R.id.rl_detail);
        mInfoText = (TextView) layoutRoot.findViewById(R.id.tv_info_text);
        mTvFirstChatTime = (TextView) layoutRoot.findViewById(R.id.tv_first_chat_time);
        mTvMoreInformation = (TextView) layoutRoot.findViewById(R.id.tv_more_information);
        mLayoutTargetHouseReport = (LinearLayout) layoutRoot.findViewById(R.id.ll_customer_aim_report);
        mTvReportPrice = (TextView) layoutRoot.findViewById(R.id.tv_price);
        mTvReportRooms = (TextView) layoutRoot.findViewById(R.id.tv_rooms);
        mTvReportBusinessDistrict = (TextView) layoutRoot.findViewById(R.id.tv_business_district);
        mTvInformants = (TextView) layoutRoot.findViewById(R.id.btn_mark_peer);
        // Only these four views share this listener, and onClick routes them by id.
        mTvInformants.setOnClickListener(this);
        mLayoutTargetHouseReport.setOnClickListener(this);
        mTvRemark.setOnClickListener(this);
        mRlMoreInformation = layoutRoot.findViewById(R.id.rl_more_information);
        mRlMoreInformation.setOnClickListener(this);
    }

    public void initView(AgentInfoVo agentInfoVo, String hlsId) {
        // 客户姓名
        if (TextUtils.isEmpty(agentInfoVo.remark)) {
            // A non-empty remark replaces the name: name "Li" with remark "" shows "Li", and with
            // remark "VIP" it shows "VIP".
            mTvName.setText(agentInfoVo.name);
        } else {
            mTvName.setText(agentInfoVo.remark);
        }

        // Must be set before hasMarkUser is called below, because that check reads this field.
        mAgentInfoVo = agentInfoVo;

        // 初次聊天时间
        mTvFirstChatTime.setText(DateUtil.getDateString(Long.valueOf(agentInfoVo.firstChatTime), DateUtil.getDate_yyyy_MM_dd()));
        // 备注
        if (!TextUtils.isEmpty(agentInfoVo.remark)) {
            mTvRemark.setText(UIUtils.getString(R.string.edit_remark));
        } else {
            mTvRemark.setText(UIUtils.getString(R.string.profile_set_remark));
        }
        // 更多信息
        mTvMoreInformation.setText(TextUtils.isEmpty(agentInfoVo.addInfo) ? UIUtils.getString(R.string.profile_default_text) : StringUtil.trim(agentInfoVo.addInfo));
        // 报告
        if (null == agentInfoVo.houseSurvey || TextUtils.isEmpty(agentInfoVo.houseSurvey.surveyUrl)) {
            // Hidden when there is no survey or no URL, so the report click in onClick can only
            // happen when houseSurvey and surveyUrl exist.
            mLayoutTargetHouseReport.setVisibility(View.GONE);
        } else {
            mLayoutTargetHouseReport.setVisibility(View.VISIBLE);
            mTvReportPrice.setText(agentInfoVo.houseSurvey.priceChange);
            mTvReportBusinessDistrict.setText(agentInfoVo.houseSurvey.bizcircleName);
            mTvReportRooms.setText(agentInfoVo.houseSurvey.roomCnt);
        }
        mTvInformants.setVisibility(View.VISIBLE);
        // Same test as markPeer, so the label matches the screen that a click opens.
        mTvInformants.setText(hasMarkUser() ? R.string.mark_detail : R.string.mark_abnormal_user);

        // The shown flag is written only in the dismiss listener, so the tip appears again on each
        // initView until it has been dismissed once.
        if (mActivity!=null  && !PlatformSpInfoUtils.isShowedUserMarkTip()) {
            AutoDismissTipDialog dialog = new AutoDismissTipDialog();
            dialog.setLocationView(mTvInformants)
                    .setTipContent(mActivity.getString(R.string.pl_mark_tip))
                    .autoDismiss(false)
                    .setOnDialogDismissListener(new AutoDismissTipDialog.OnDialogDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            PlatformSpInfoUtils.setUserMarkShowed();
                        }
                    });
            // The cast requires the host activity to be a PluginFragmentActivity.
            dialog.show(((PluginFragmentActivity)mActivity).getSupportFragmentManager());
        }
        //信选数据处理
        handleXinxuanData(hlsId);
    }

    /**
     * Looks up the card with the logged-in agent's id from ConfigSpUtils plus hlsId; the row is
     * made visible only on a usable reply.
     */
    private void handleXinxuanData(String hlsId) {
        UserApi userApi = ServiceGenerator.createService(UserApi.class);
        HttpCall<Result<IntroduceItem>> tempCall = userApi.getCustomerByUserId(ConfigSpUtils.getAgentInfoVo().id, hlsId);
        tempCall.enqueue(new LinkCallbackAdapter<Result<IntroduceItem>>(mActivity) {
            @Override
            public void onResponse(Result<IntroduceItem> result, Response<?> response, Throwable t) {
                // A failed call, missing data or empty URL all return silently and leave the row
                // as it was.
                if (result == null || result.data == null || TextUtils.isEmpty(result.data.customer_detail_url)) {
                    return;
                }
                final String url = result.data.customer_detail_url;
                mLayoutXinxuanDetail.setVisibility(View.VISIBLE);
                mInfoText.setText(result.data.card_title);
                mLayoutXinxuanDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the analytics bridge returns 1 the click is swallowed; onClick and
                        // the dialog button follow the same rule.
                        if(1== AnalyticsEventsBridge.onViewClick(v,this)){
                            return;
                        }
                        SchemeAction.doUriAction(mActivity, url);
                        PlatformDigStatisticsManager.postXinxuanUserDetailClickInProfile();
                    }
                });

            }
        });
    }

    @Override
    public void onClick(View v) {
        if(1== AnalyticsEventsBridge.onViewClick(v,this)){
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_remark) {
            editRemark();
        } else if(id == R.id.btn_mark_peer){
            markPeer();
        }else if (id == R.id.ll_customer_aim_report) {
            // Reachable only while the report layout is visible, which initView allows only with a
            // non-null houseSurvey and URL.
            CommonWebViewActivity.startActivity(mActivity, mAgentInfoVo.houseSurvey.surveyUrl);
        } else if (id == R.id.rl_more_information) {
            ProfileAddInfoEditActivity.goToEditUsefulExpression(mActivity, mAgentInfoVo.id, mAgentInfoVo.addInfo);
        }
    }

    private void markPeer() {
        // Users already marked go to the detail screen; otherwise the marking screen opens, and a
        // null markInfo passes an empty name.
        if (hasMarkUser()) {
            UserMarkDetailActivity.startActivityForResult(mActivity,mAgentInfoVo.id, 2);
            PlatformDigStatisticsManager.postMarkUserDetailClickInProfile();
        } else {
            MarkUserTypeActivity.startActivityForResult(mActivity,0,mAgentInfoVo.id,
                    mAgentInfoVo.displayMobile,
                    mAgentInfoVo.markInfo == null ? "" : mAgentInfoVo.markInfo.name,
                    1
            );
            PlatformDigStatisticsManager.postMarkUserClickInProfile();
        }
    }

    private void setRemark(String userId, final String remark) {
        // Skips the request when userId is empty or remark is null; an empty string is still sent
        // and clears the remark.
        if (!TextUtils.isEmpty(userId) && remark != null) {
            final String remarkTrim = StringUtil.trim(remark);
            UserApi userApi = ServiceGenerator.createService(UserApi.class);
            mRemarkCall = userApi.setUserRemark(userId, remark);

            mRemarkCall.enqueue(new LinkCallbackAdapter<Result>(mActivity) {

                @Override
                public void onResponse(Result result, Response<?> response, Throwable t) {
                    // dataCorrect comes from LinkCallbackAdapter and is read only after
                    // super.onResponse has handled the reply.
                    super.onResponse(result, response, t);
                    if (dataCorrect) {
                        // After unbind, the view and model updates are skipped but the events
                        // below still go out, so other screens stay in sync.
                        if (!unbindPresenter) {
                            mAgentInfoVo.remark = remarkTrim;
                            // An empty trimmed remark falls back to the real name, and the label
                            // returns to the set-remark text.
                            mTvName.setText(TextUtils.isEmpty(remarkTrim) ? mAgentInfoVo.name : remark);
                            mTvRemark.setText(TextUtils.isEmpty(remarkTrim) ? R.string.profile_set_remark : R.string.edit_remark);
                        }

                        // 设置备注以后 需要后，通知资料页更新备注
                        PluginEventBusUtil.post(new RemarkEvent(remark));
                        // 通知聊天页面
                        PluginEventBusUtil.post(new UpdateUserRemarkEvent(userId, remark));
                        // 通知客户列表
                        PluginEventBusUtil.post(new UpdateUserEvent());
                    }
                }
            });
        }
    }

    private void editRemark() {
        View view = View.inflate(mActivity, R.layout.view_remark, null);
        // A null remark becomes empty text, so the selection below lands at index 0; otherwise the
        // cursor sits after the last character.
        final EditText et_remark = (EditText) view.findViewById(R.id.et_remark);
        et_remark.setText(mAgentInfoVo.remark);
        et_remark.setSelection(et_remark.getText().length());

        // Tests for null, not empty, so an empty-string remark gets the edit title while initView
        // shows the set-remark label.
        String title = mActivity.getString(mAgentInfoVo.remark != null ? R.string.edit_remark : R.string.add_remark);
        MyAlertDialog myAlertDialog = new MyAlertDialog(mActivity);
        myAlertDialog
                .setSubTitle(title)
                .setView(view)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(1== AnalyticsEventsBridge.onDialogButtonClick(dialog,which))
                            return;
                        // Trimmed before sending: "  VIP " is saved as "VIP", and whitespace-only
                        // input clears the remark.
                        setRemark(mAgentInfoVo.id, StringUtil.trim(et_remark.getText().toString()));
                    }
                })
                .show();

        // Asks for the keyboard to show with the dialog; toggleSoftInput flips the current
        // keyboard state rather than only opening it.
        myAlertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

    }

    private boolean hasMarkUser() {
        // False after unbindPresenter, since the model is null then.
        return mAgentInfoVo != null && mAgentInfoVo.markInfo != null && mAgentInfoVo.markInfo.selfMarkStatus;
    }

    public void unbindPresenter() {
        // The flag is set before the fields are nulled, so any remark callback that still runs
        // skips them.
        unbindPresenter = true;
        if (mRemarkCall != null) {
            mRemarkCall.cancel();
        }
        mActivity = null;
        mAgentInfoVo = null;
        PluginEventBusUtil.unregister(this);
    }

    /**
     * Delivered on the main thread because it writes to a view; it uses the same empty-default and
     * trim rule as initView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAddInfo(AddinfoEvent event) {
        if (event != null) {
            mAgentInfoVo.addInfo = event.content;
            mTvMoreInformation.setText(TextUtils.isEmpty(mAgentInfoVo.addInfo) ? UIUtils.getString(R.string.profile_default_text) : StringUtil.trim(mAgentInfoVo.addInfo));
        }
    }
}
