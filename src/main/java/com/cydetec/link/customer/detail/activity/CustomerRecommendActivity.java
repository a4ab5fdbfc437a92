/*
 * Shows who recommended a customer and lets the user message or call that broker. onCreate sets
 * the layout, binds the views in initView, then calls fillView. fillView shows loading and
 * requests the recommendation for the "id" intent extra. A good response fills the avatar, name
 * line, organization, reason and time, and stores the broker's mobile number in brokerPhone, which
 * both buttons read. A failed or empty response shows the network-error state.
 */
package com.cydetec.link.customer.detail.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.detail.model.RecommendationVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

public class CustomerRecommendActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mAvator;
    private TextView mBrokerName;
    private TextView mBrokerOrganize;
    private TextView mRecommendTime;
    private TextView mRecommendReason;
    private ProgressLayout mProgressLayout;

    /**
     * Null until a good response arrives, so a button tapped before then passes null to the
     * message or call helper.
     */
    private String brokerPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cu_recommend_activity);
        // initView must come before fillView, because fillView uses mProgressLayout and the text
        // views at once.
        initView();
        fillView();
    }

    private void fillView() {
        mProgressLayout.showLoading();
        lifeCycle(ServiceGenerator.createService(CustomerApi.class).getRecommendationCall(getIntent().getStringExtra("id"))).enqueue(new LinkCallbackAdapter<Result<RecommendationVo>>(this) {
            @Override
            public void onResponse(Result<RecommendationVo> recommendationVoResult, Response<?> response, Throwable throwable) {
                super.onResponse(recommendationVoResult, response, throwable);

                // dataCorrect is read after super.onResponse has run. A failure or null data goes
                // to the error state.
                if (dataCorrect && recommendationVoResult.data != null) {
                    RecommendationVo recommendationVo = recommendationVoResult.data;
                    mProgressLayout.showContent();

                    // The avatar load is skipped for a blank URL, leaving the image view as the
                    // layout set it. The same drawable is passed for both drawable arguments.
                    if (!StringUtil.isBlanks(recommendationVo.avatar)) {
                        ImageUtil.loadCenterCropWithCircle(
                                CustomerRecommendActivity.this,
                                recommendationVo.avatar,
                                UIUtils.getDrawable(R.drawable.lib_default_ptr_rotate),
                                UIUtils.getDrawable(R.drawable.lib_default_ptr_rotate),
                                mAvator);
                    }

                    // positionStatus true picks the active text, and false picks the leave text.
                    String status = recommendationVo.positionStatus
                            ? getString(R.string.cu_status_active)
                            : getString(R.string.cu_status_leave);
                    // Example: name A, userCode 07, positionName Agent, level 3 and positionStatus
                    // true give "A(07)  ·  Agent3  ·  " followed by the active text. level is
                    // appended directly after positionName, with no space.
                    mBrokerName.setText(recommendationVo.name + "(" + recommendationVo.userCode + ")  ·  "
                            + recommendationVo.positionName + recommendationVo.level + "  ·  " + status);

                    brokerPhone = recommendationVo.mobile;
                    mBrokerOrganize.setText(recommendationVo.orgName);
                    mRecommendReason.setText(recommendationVo.recReason);
                    // The label string is followed directly by recTime, with no separator added
                    // here.
                    mRecommendTime.setText(getString(R.string.cu_recommend_time) + recommendationVo.recTime);
                } else {
                    mProgressLayout.showNetError();
                }

            }
        });
    }

    private void initView() {
        mAvator = findViewById(R.id.iv_broker_avator);
        mBrokerName = findViewById(R.id.tv_broker_name);
        mBrokerOrganize = findViewById(R.id.tv_broker_organize);
        mRecommendReason = findViewById(R.id.tv_recommend_reason);
        mRecommendTime = findViewById(R.id.tv_recommend_time);
        mProgressLayout = findViewById(R.id.progress_layout);

        findViewById(R.id.btn_message).setOnClickListener(this);
        findViewById(R.id.btn_call).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, neither button action runs.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        // Both buttons use brokerPhone as the number; the message path also passes an empty string
        // as its second argument.
        int id = v.getId();
        if (id == R.id.btn_message) {
            IntentUtils.gotoSendMessage(this, "", brokerPhone);

        } else if (id == R.id.btn_call) {
            ContactUtil.goToCall(this, brokerPhone);

        }
    }
}
