/*
 * Shows the page that follows a successful signing submission and offers ways to reach the user.
 * onCreate rebuilds a FormSubmitTipVo from the JSON extra that start writes, fills the title, HTML
 * description and postscript, and wires three buttons. Returning closes the page and posts a
 * HouseDetailRefreshEvent. Contacting runs a risk check before loading the house's contact dialog.
 * Sharing is offered only when canShare is set: it fetches share info from the server and opens a
 * WeChat share. mHouseId and mFormSubmitTipVo are set once in onCreate and then read by every
 * click handler.
 */
package com.cydetec.link.house.onlineCommission;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.SelfDesignTextView;
import com.cydetec.alliance.share.ShareDialog;
import com.cydetec.alliance.share.SingleShareUtil;
import com.cydetec.alliance.share.util.ShareConstants;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.link.house.detail.utils.CheckRiskInfoUtils;
import com.cydetec.link.house.detail.utils.HouseContactHelper;
import com.cydetec.link.house.onlineCommission.api.OnlineCommissionApi;
import com.cydetec.link.house.onlineCommission.bean.FormSubmitTipVo;
import com.cydetec.link.house.onlineCommission.bean.FromShareVo;
import com.cydetec.plugin.alliance.event.HouseDetailRefreshEvent;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

/**
 * 签约提交成功后的提示页，可联系用户或将合同分享给用户
 *
 */
@PageId("a/app/housedel/view/cert/sign/success")
public class SendContractToUserActivity extends BaseActivity {
    /**
     * Parsed from the "json_data" extra; when it is null the page finishes in onCreate before any
     * listener is attached, so the handlers read it without null checks.
     */
    private FormSubmitTipVo mFormSubmitTipVo;
    private String mHouseId;
    /**
     * Fallback page URL, written into the share response when the server leaves webpageUrl empty.
     */
    private static final String webPageUrl = "https://m.ke.com";


    /**
     * The extra keys "json_data" and "house_id" must match the ones onCreate reads back, or the
     * page closes at once or runs without a house id.
     */
    public static void start(Context context, FormSubmitTipVo formSubmitTipVo, String houseId) {
        Intent intent = new Intent(context, SendContractToUserActivity.class);
        intent.putExtra("json_data", JsonTools.toJson(formSubmitTipVo));
        intent.putExtra("house_id", houseId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_send_contract_to_user);
        mFormSubmitTipVo = JsonTools.fromJson(getIntent().getStringExtra("json_data"), FormSubmitTipVo.class);
        mHouseId = getIntent().getStringExtra("house_id");
        // A missing or unparseable extra ends the page here, before any view is bound.
        if (mFormSubmitTipVo == null) {
            finish();
            return;
        }

        TextView tv_success_tip = findViewById(R.id.tv_success_tip);
        TextView tv_success_desc = findViewById(R.id.tv_success_desc);
        TextView tv_success_alert = findViewById(R.id.tv_success_alert);

        tv_success_tip.setText(mFormSubmitTipVo.title);
        // An empty content leaves the layout's default text in place instead of setting an empty
        // HTML string.
        if (!TextUtils.isEmpty(mFormSubmitTipVo.content)) {
            tv_success_desc.setText(Html.fromHtml(mFormSubmitTipVo.content));
        }
        UIUtils.setTextFromHtml(tv_success_alert, mFormSubmitTipVo.postscript);
        TextView tvReturnHouseDetailBtn = findViewById(R.id.tv_return_house_detail_btn);
        tvReturnHouseDetailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click ends here and nothing else runs;
                // the other two buttons follow the same rule.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Goes through onBackPressed so that both this button and the system back key post
                // the refresh event.
                onBackPressed();
            }
        });
        TextView tv_contact_user_btn = findViewById(R.id.tv_contact_user_btn);
        tv_contact_user_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                checkRiskInfo();
            }
        });

        SelfDesignTextView tv_share_to_user = findViewById(R.id.tv_share_to_user);
        // The cast requires the alert's parent to be a LinearLayout. Its top margin depends on the
        // share button: 8dp when the button is shown above it, 20dp when the button is gone.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv_success_alert.getLayoutParams();
        if (mFormSubmitTipVo.canShare) {
            tv_share_to_user.setVisibility(View.VISIBLE);
            params.topMargin = UIUtils.dip2px(this, 8);
            tv_success_alert.setLayoutParams(params);
            tv_share_to_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    shareToUser();
                }
            });
        } else {
            params.topMargin = UIUtils.dip2px(this, 20);
            tv_success_alert.setLayoutParams(params);
            tv_share_to_user.setVisibility(View.GONE);
        }
    }

    /**
     * The contact dialog loads only from the risk check's next-step callback, so a check that
     * stops there never opens it. delType is passed as text, so 2 becomes "2".
     */
    private void checkRiskInfo() {
        CheckRiskInfoUtils.newInstance().checkRiskDialog(this, "1001001002",
                mHouseId, new CheckRiskInfoUtils.OnCheckRiskNextCallback() {
                    @Override
                    public void checkRiskNextStep() {
                        HouseContactHelper.loadDataAndShowContactDialog(SendContractToUserActivity.this, mHouseId,
                                String.valueOf(mFormSubmitTipVo.delType));
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // The page finishes before a HouseDetailRefreshEvent goes out on the plugin event bus, so
        // subscribers can reload house detail data.
        finish();
        PluginEventBusUtil.post(new HouseDetailRefreshEvent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets HouseContactHelper, which the contact flow uses through static calls, know that
        // this page is being destroyed.
        HouseContactHelper.onDestroy();
    }

    /**
     * Does nothing without a house id. Otherwise it records a share statistic, shows a progress
     * bar and sends the request through lifeCycle, which ties it to this activity.
     */
    private void shareToUser() {
        if (!TextUtils.isEmpty(mHouseId)) {
            HouseDigStaticsManager.postShareSignToUser(mHouseId);
            final MyProgressBar progressBar = new MyProgressBar(this);
            progressBar.show();
            lifeCycle(ServiceGenerator.createService(OnlineCommissionApi.class).getFromShareInfo(mHouseId)).enqueue(new LinkCallbackAdapter<Result<FromShareVo>>(this) {
                @Override
                public void onResponse(Result<FromShareVo> result, Response<?> response, Throwable t) {
                    super.onResponse(result, response, t);
                    // The progress bar is dismissed on every response, success or failure, before
                    // any check runs.
                    progressBar.dismiss();
                    // The share opens only when the request succeeded, the server still allows
                    // sharing and a non-empty path came back. In every other case the user sees
                    // nothing beyond the dismissed progress bar.
                    if (dataCorrect && result.data != null && result.data.canShare && !TextUtils.isEmpty(result.data.path)) {
                        if (TextUtils.isEmpty(result.data.webpageUrl)) {
                            result.data.webpageUrl = webPageUrl;
                        }
                        // The arguments are the title, an empty description, the web page URL, the
                        // title image, null, the user name and the path. The bean is then sent on
                        // the WeChat channel only.
                        ShareDialog.ShareToThirdAppBean shareToThirdAppBean = new ShareDialog.ShareToThirdAppBean(result.data.title, "", result.data.webpageUrl,
                                result.data.titleImg, null, result.data.userName, result.data.path);
                        new SingleShareUtil.Builder()
                                .setmContext(SendContractToUserActivity.this)
                                .setmThirdAppBean(shareToThirdAppBean)
                                .setmShareChannel(ShareConstants.ShareChannel.SHARE_WEIXIN)
                                .build().doShare();
                    }
                }
            });

        }

    }

}
