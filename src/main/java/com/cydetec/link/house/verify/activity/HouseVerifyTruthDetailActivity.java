/*
 * Shows one house verification task and lets the agent start proving the listing by SMS, by phone
 * call or by a WeChat share to the owner. onInitIntentData reads the agent id, house code and task
 * id, and getLinkCall builds the detail request from those three fields. fillView then fills the
 * house card and calls buildGridLayout, which adds one tile for each proof mode except the phone
 * mode. The phone mode goes into a separate row that onVerifyClick expands and collapses. Event
 * bus registration in onInitIntentData lets updateStatus close the screen, and onDestroy ends that
 * registration.
 */
package com.cydetec.link.house.verify.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.base.activity.BaseHttpCallActivity;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.dig.DigStatisticsManager;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.util.UriUtil;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.alliance.share.util.WeiXinShareUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.verify.VerifyTruthApi;
import com.cydetec.link.house.verify.bean.HousePhoneVerfifyVo;
import com.cydetec.link.house.verify.bean.HouseVerifySmsCodeVo;
import com.cydetec.link.house.verify.bean.VerifyTruthDetailVo;
import com.cydetec.link.house.verify.dialog.HousePhoneVerifyDialog;
import com.cydetec.link.house.verify.event.VerifyStatusEvent;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

import shell.com.performanceprofiler.core.ActivityInfoManager;

public class HouseVerifyTruthDetailActivity extends BaseHttpCallActivity<VerifyTruthDetailVo> {
    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();
    private static final String HOUSE_CODE = "housedelCode";
    private static final String TASK_ID = "taskId";
    /**
     * These are the ProveModes.type codes from the detail response. They pick the icon, the unsent
     * label and the click flow in buildGridChildView. trySet400MoreView tests the phone value 11
     * as a literal.
     */
    private static final int PROVE_MODE_SMS = 1;
    private static final int PROVE_MODE_TEL = 11;
    private static final int PROVE_MODE_WEIXIN = 22;

    /**
     * smsCodeVerifyClick compares mTaskSource with this value to decide whether a confirmation
     * dialog comes first. It is also passed unchanged when the house card opens the house detail
     * screen.
     */
    private static final int TASK_SOURCE_STORE_HOUSE = 1;
    /**
     * mCode and mTaskId are set by the reflective injector and again in onInitIntentData. Both
     * read the same two extra keys.
     */
    private String mCode;
    private String mTaskId;
    /**
     * mUserId holds the stored agent's id, or an empty string when no agent info is saved.
     */
    private String mUserId;

    /**
     * view
     */
    private View mHouseCardContainer;
    private TextView mRemark;
    private ImageView mHouseImg;
    private TextView mHouseDetailTitle;
    private TextView mHouseDetailInfo;

    private TextView mVerifyReason;
    private TextView mTaskCreateDate;
    private TextView mVerifySelectTip;
    private GridLayout mGridLayout;

    private LinearLayout mMoreTypeContainer;
    private TextView mMoreTypeTv;
    private TextView mMoreTypeTelTv;
    private ImageView mMoreTypeTelLine;

    /**
     * mHouseImgUrl is kept from the last fillView for the WeChat share thumbnail. An empty string
     * is sent instead when it is not a valid URL.
     */
    private String mHouseImgUrl;
    /**
     * The task source stays 0 until fillView runs. An SMS click before the detail loads therefore
     * skips the confirmation dialog.
     */
    private int mTaskSource; // 任务来源


    /**
     * start stores the two values under the keys that onInitIntentData and the injector read back.
     */
    public static void start(Context context, String code, String taskId) {
        Intent intent = new Intent(context, HouseVerifyTruthDetailActivity.class);
        intent.putExtra(HOUSE_CODE, code);
        intent.putExtra(TASK_ID, taskId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_source_verify_truth_detail_activity_layout;
    }

    @Override
    protected HttpCall<Result<VerifyTruthDetailVo>> getLinkCall() {
        // The request sends the agent id, house code and task id in that order. The agent id may
        // be an empty string.
        return ServiceGenerator.createService(VerifyTruthApi.class).getHouseVerifyTruthDetail(mUserId, mCode, mTaskId);
    }

    @Override
    protected void onInitIntentData() {
        super.onInitIntentData();
        AgentInfoVo agentInfo = ConfigSpUtils.getAgentInfoVo();
        // When no agent info is stored, the id falls back to an empty string rather than null, and
        // that empty string is sent to every request that takes an agent id.
        mUserId = agentInfo != null ? agentInfo.id : "";
        mCode = getIntent().getStringExtra(HOUSE_CODE);
        mTaskId = getIntent().getStringExtra(TASK_ID);
        // This registration is required for updateStatus to receive VerifyStatusEvent. onDestroy
        // undoes it.
        PluginEventBusUtil.register(this);
    }

    @Override
    protected void initView(View view) {

        this.mHouseCardContainer = findViewById(R.id.hs_verify_truth_detail_house_container);
        this.mRemark = findViewById(R.id.hs_verify_truth_detail_remark);
        this.mHouseImg = findViewById(R.id.hs_verify_truth_detail_house_img);
        this.mHouseDetailTitle = findViewById(R.id.hs_verify_truth_detail_house_title);
        this.mHouseDetailInfo = findViewById(R.id.hs_verify_truth_detail_house_area_price);
        this.mVerifyReason = findViewById(R.id.hs_verify_truth_detail_house_verify_reason);
        this.mTaskCreateDate = findViewById(R.id.hs_verify_truth_detail_house_task_time);
        this.mVerifySelectTip = findViewById(R.id.hs_verify_truth_detail_house_mode_desc);
        this.mGridLayout = findViewById(R.id.hs_verify_truth_detail_verify_grid);
        this.mMoreTypeContainer = findViewById(R.id.hs_verify_truth_type_more_container);
        this.mMoreTypeTv = findViewById(R.id.hs_verify_truth_type_mode);
        this.mMoreTypeTelTv = findViewById(R.id.hs_verify_truth_type_tel);
        this.mMoreTypeTelLine = findViewById(R.id.hs_verify_truth_type_more_container_line);

        LinkTitleBar titleBar = findViewById(R.id.hs_verify_truth_detail_titlebar);
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the analytics bridge returns 1, the click is dropped before any action
                // runs. Every click listener in this class repeats this check.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                DigStatisticsManager.post("17669", "AppClick", null);
                NewCommonBusUtil.startCommonWebView(HouseVerifyTruthDetailActivity.this, "https://help.example/house/hVeriHelp", null);
            }
        });

        mHouseCardContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                // The house card always passes the store-house source constant, whatever
                // mTaskSource holds.
                HouseBusUtil.goToHouseDetailActivity(HouseVerifyTruthDetailActivity.this, mCode, TASK_SOURCE_STORE_HOUSE);
            }
        });

        mMoreTypeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                // Both views in the phone row go to onVerifyClick, which tells them apart by view
                // id.
                onVerifyClick(view);
            }
        });

        mMoreTypeTelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                onVerifyClick(view);
            }
        });
    }

    @Override
    protected void fillView(VerifyTruthDetailVo verifyTruthDetailVo) {
        // A null detail or a null houseInfo returns early, leaving every view as it was inflated.
        // This includes the remark, which does not depend on houseInfo.
        if (verifyTruthDetailVo == null || verifyTruthDetailVo.houseInfo == null) {
            return;
        }

        // These two values are saved for later clicks: the share thumbnail and the SMS
        // confirmation choice.
        this.mHouseImgUrl = verifyTruthDetailVo.houseInfo.housedelImageUrl;
        this.mTaskSource = verifyTruthDetailVo.houseInfo.taskSource;

        // 填充备注信息
        mRemark.setText(verifyTruthDetailVo.remark);

        // 填充房源信息
        mHouseDetailTitle.setText(verifyTruthDetailVo.houseInfo.housedelTitle);
        mHouseDetailInfo.setText(verifyTruthDetailVo.houseInfo.housedelInfo);

        mVerifyReason.setText(UIUtils.getColorfulString(R.string.hs_verify_spanned_format_template, R.color.main_text_sub,
                R.string.hs_verify_reason, R.color.main_text, verifyTruthDetailVo.houseInfo.class2Name));
        mTaskCreateDate.setText(UIUtils.getColorfulString(R.string.hs_verify_spanned_format_template, R.color.main_text_sub,
                R.string.hs_verify_task_create_date, R.color.main_text, verifyTruthDetailVo.houseInfo.createdTime));
        // The default image is used both while the house image loads and when it fails.
        ImageUtil.loadCenterCrop(this, verifyTruthDetailVo.houseInfo.housedelImageUrl, R.drawable.img_default, R.drawable.img_default, mHouseImg);
        buildGridLayout(verifyTruthDetailVo);

        // Only the first fill reports rerender completion, and then the inherited flag is cleared.
        if (mIsFirstTime) {
            mIsFirstTime = false;
            ActivityInfoManager.getInstance().appendRerenderComplete(this);
        }
    }

    /**
     * 构建图文展示
     */
    public void buildGridLayout(VerifyTruthDetailVo verifyTruthDetailVo) {

        List<VerifyTruthDetailVo.ProveModes> proveModes = verifyTruthDetailVo.proveModes;
        if (CollectionUtil.isNotEmpty(proveModes)) {
            // With 3 modes the tip is shown and the grid gets min(3, 2) = 2 columns. With 1 mode
            // the tip is hidden and there is 1 column. If the single mode is the phone mode, the
            // grid stays empty and only the phone row appears.
            mVerifySelectTip.setVisibility(proveModes.size() >= 2 ? View.VISIBLE : View.GONE);
            mGridLayout.setColumnCount(Math.min(proveModes.size(), 2));
            for (VerifyTruthDetailVo.ProveModes proveMode : proveModes) {
                // The phone mode is handed to trySet400MoreView and never becomes a tile. For
                // example, modes SMS, phone and WeChat give two tiles in one row plus the phone
                // row.
                if (trySet400MoreView(proveModes.size(), proveMode.type)) {
                    continue;
                }
                View childView = buildGridChildView(proveMode);
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                // Each tile gets 25dp left and right margins converted to pixels, with no top or
                // bottom margin.
                params.setMargins(UIUtils.dip2px(this, 25), 0, UIUtils.dip2px(this, 25), 0);
                childView.setLayoutParams(params);
                mGridLayout.addView(childView);
            }
        } else {
            // When there are no modes, a single 228dp-wide text shows the response's
            // noProveModesDesc, rendered as HTML, in place of tiles.
            mVerifySelectTip.setVisibility(View.GONE);
            mGridLayout.setColumnCount(1);
            TextView verifyAvailable = new TextView(this);
            verifyAvailable.setTextColor(UIUtils.getColor(R.color.main_text));
            verifyAvailable.setWidth(UIUtils.dip2px(this, 228));
            verifyAvailable.setText(UIUtils.getHtmlStyledString(verifyTruthDetailVo.noProveModesDesc));
            mGridLayout.addView(verifyAvailable);
        }
    }

    /**
     * 拨打电话（400）验证方式的展示逻辑，处理后返回 true
     */
    public boolean trySet400MoreView(int size, int type) {
        // 仅有一个 400 内容
        if (size == 1 && type == 11) {
            // When the phone mode is the only mode, the row opens already expanded. The mode label
            // is hidden, so the phone entry and its divider show at once and cannot be collapsed.
            this.mMoreTypeContainer.setVisibility(View.VISIBLE);
            this.mMoreTypeTv.setVisibility(View.GONE);
            this.mMoreTypeTelTv.setVisibility(View.VISIBLE);
            this.mMoreTypeTelLine.setVisibility(View.VISIBLE);
            return true;
        }

        // 非单独一个的 400 内容
        if (type == 11) {
            // When the phone mode is among others, only the row container is made visible. The
            // phone entry keeps its current visibility until the mode label toggles it.
            this.mMoreTypeContainer.setVisibility(View.VISIBLE);
            return true;
        }
        // For any other type this returns false, and the caller builds a tile.
        return false;
    }

    private View buildGridChildView(VerifyTruthDetailVo.ProveModes proveMode) {
        View view = View.inflate(this, R.layout.house_verify_truth_type_view, null);
        // Only the SMS and WeChat types set an icon. Any other type keeps the layout's default
        // image.
        if (proveMode.type == PROVE_MODE_SMS) {
            ((ImageView) view.findViewById(R.id.hs_verify_truth_type_mode_img)).setImageResource(R.drawable.house_verify_truth_mode_sms);
        } else if (proveMode.type == PROVE_MODE_WEIXIN) {
            ((ImageView) view.findViewById(R.id.hs_verify_truth_type_mode_img)).setImageResource(R.drawable.house_verify_truth_mode_weixin);
        }
        ((TextView) view.findViewById(R.id.hs_verify_truth_type_mode)).setText(proveMode.proveMode);
        ((TextView) view.findViewById(R.id.hs_verify_truth_type_desc)).setText(proveMode.describe);

        TextView isSendMsgView = view.findViewById(R.id.hs_verify_truth_type_send_status);
        // The unsent label appears only on SMS tiles whose sendStatus is false.
        if (!proveMode.sendStatus && proveMode.type == PROVE_MODE_SMS) {
            isSendMsgView.setText(R.string.hs_verify_msg_unsend);
            isSendMsgView.setVisibility(View.VISIBLE);
        } else {
            isSendMsgView.setVisibility(View.GONE);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                // The click branches on the mode type. The phone branch does the same as the phone
                // entry in the row. Types other than 1, 11 and 22 do nothing.
                if (proveMode.type == PROVE_MODE_SMS) {
                    smsCodeVerifyClick();
                    DigStatisticsManager.post("17666", "AppClick", null);
                } else if (proveMode.type == PROVE_MODE_TEL) {
                    goPhoneVerifyTruth(HouseVerifyTruthDetailActivity.this, mUserId, mTaskId, mCode);
                    DigStatisticsManager.post("17667", "AppClick", null);
                } else if (proveMode.type == PROVE_MODE_WEIXIN) {
                    MyAlertDialog dialog = new MyAlertDialog(HouseVerifyTruthDetailActivity.this);
                    dialog.setIcon(R.drawable.icon_alert_prompt);
                    dialog.setSubTitle(R.string.hs_send_info2owner)
                            .setMessage(UIUtils.getString(R.string.hs_house_owner_receive_verify_msg));
                    dialog.setNegativeButton(R.string.cancel, null)
                            .setPositiveButton(UIUtils.getString(R.string.hs_send2owner_btn), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialogInterface, i)) {
                                        return;
                                    }
                                    // The mode's title is used as both the share title and the
                                    // description. The key and URL also come from the mode, and
                                    // the thumbnail falls back to an empty string when
                                    // mHouseImgUrl is not a valid URL.
                                    WeiXinShareUtil.shareWebpageToWechat(HouseVerifyTruthDetailActivity.this, "http://www.home.example", proveMode.title,
                                            proveMode.title, UriUtil.isValidUrl(mHouseImgUrl) ? mHouseImgUrl : "", proveMode.key, proveMode.url, false);
                                }
                            })
                            .show();
                }
            }
        });
        return view;
    }

    /**
     * 发送短信验证码
     */
    private void sendSmsCode() {
        // The SMS request sends only the house code and the task id, not the agent id.
        HttpCall<Result<HouseVerifySmsCodeVo>> call = ServiceGenerator.createService(VerifyTruthApi.class).getHouseVerifySendSMS(mCode, mTaskId);
        lifeCycle(call);
        call.enqueue(new LinkCallbackAdapter<Result<HouseVerifySmsCodeVo>>(this) {

            @Override
            public void onResponse(Result<HouseVerifySmsCodeVo> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // dataCorrect is read after super.onResponse has run. On success, the toast shows
                // the returned detail text inside the sent-message string. On any other outcome, a
                // generic load-failure toast appears.
                if (dataCorrect && result.data != null) {
                    ToastUtilWrapper.toast(UIUtils.getString(R.string.house_phone_verify_sms_code_sended, result.data.detail));
                } else {
                    ToastUtilWrapper.toast(R.string.error_load_data_failed);
                }
            }
        });
    }

    /**
     * 短信验证按钮点击
     */
    private void smsCodeVerifyClick() {
        // For store-house tasks, confirming the dialog sends the SMS and opens the SMS
        // verification screen. For every other source, the screen opens directly and no SMS
        // request is made here.
        if (TASK_SOURCE_STORE_HOUSE == mTaskSource) {
            MyAlertDialog dialog = new MyAlertDialog(HouseVerifyTruthDetailActivity.this);
            dialog.setIcon(R.drawable.icon_alert_prompt);
            dialog.setSubTitle(R.string.hs_sms_send2owner_dialog_sub_title)
                    .setMessage(UIUtils.getString(R.string.hs_sms_send2owner_dialog_msg));
            dialog.setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(UIUtils.getString(R.string.hs_sms_send2owner_btn), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialogInterface, i)) {
                                return;
                            }
                            sendSmsCode();
                            // The SMS screen starts right after the request is queued, without
                            // waiting for its response. A failed send only shows up as the toast.
                            HouseSmsVerifyActivity.start(HouseVerifyTruthDetailActivity.this, mCode, mUserId, mTaskId);
                        }
                    })
                    .show();
        } else {
            HouseSmsVerifyActivity.start(this, mCode, mUserId, mTaskId);
        }
    }

    /**
     * 验证经纪人拨打电话
     */
    private HttpCall<Result<HousePhoneVerfifyVo>> mPhoneHttpCall;

    /**
     * Both callers pass mCode as houseId. The request takes its arguments in the order agent,
     * house, task, which differs from this method's parameter order.
     */
    public void goPhoneVerifyTruth(Activity activity, final String agentId, String taskId, String houseId) {
        final MyProgressBar progressBar = new MyProgressBar(activity);
        progressBar.show();
        // Any earlier owner-contact request still held is cancelled first, so repeated taps leave
        // only the newest request able to open a dialog.
        if (mPhoneHttpCall != null) {
            mPhoneHttpCall.cancel();
        }
        mPhoneHttpCall = ServiceGenerator.createService(VerifyTruthApi.class).getOwnerContact(agentId, houseId, taskId);
        lifeCycle(mPhoneHttpCall);
        mPhoneHttpCall.enqueue(new LinkCallbackAdapter<Result<HousePhoneVerfifyVo>>(activity) {
            @Override
            public void onResponse(Result<HousePhoneVerfifyVo> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // The progress bar is dismissed on every response before the result is checked.
                // The phone dialog opens only when the list of owner phones is not empty, titled
                // with the owner's name.
                progressBar.dismiss();
                if (dataCorrect && result != null && result.data != null && CollectionUtil.isNotEmpty(result.data.ownerPhone)) {
                    HousePhoneVerifyDialog.newInstance(activity).setPhoneList(result.data.ownerPhone)
                            .setTitle(UIUtils.getString(R.string.house_verify_truth_fmt_tel_owner, result.data.ownerName)).show();
                }
            }
        });
    }

    public void onVerifyClick(View view) {
        // Tapping the mode label toggles the phone entry and flips the arrow. Collapsing hides
        // only the entry and points the arrow down. Expanding shows the entry and its divider and
        // points the arrow up.
        if (view.getId() == R.id.hs_verify_truth_type_mode) {
            if (this.mMoreTypeTelTv.getVisibility() == View.VISIBLE) {
                this.mMoreTypeTelTv.setVisibility(View.GONE);
                this.mMoreTypeTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        UIUtils.getDrawable(R.drawable.icon_arrow_down), null);
            } else {
                this.mMoreTypeTelTv.setVisibility(View.VISIBLE);
                this.mMoreTypeTelLine.setVisibility(View.VISIBLE);
                this.mMoreTypeTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        UIUtils.getDrawable(R.drawable.icon_arrow_up), null);
            }
        } else if (view.getId() == R.id.hs_verify_truth_type_tel) {
            // Tapping the phone entry runs the same owner-contact request as a phone tile and
            // posts the same click statistic.
            goPhoneVerifyTruth(this, mUserId, mTaskId, mCode);
            DigStatisticsManager.post("17667", "AppClick", null);
        }
    }

    @Subscribe
    public void updateStatus(VerifyStatusEvent event) {
        // Only a true status closes the screen. A false status is ignored.
        if (event.status) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onInitIntentData, so the finished
        // activity stops receiving status events.
        PluginEventBusUtil.unregister(this);
    }
}
