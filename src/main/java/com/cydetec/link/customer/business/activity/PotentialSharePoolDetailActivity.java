/*
 * Shows the detail of one potential customer from a shared pool and lets the user move that
 * customer into their own pool. A caller starts it through startActivityForResult with a pool ID
 * and a customer ID, which initView reads back from the intent. getLinkCall builds the detail
 * request from those two fields, and fillView writes the returned PotentialSharePoolDetailVo into
 * the name, sex, source, latest-remark and last-call views and keeps it in mPotentialShareData.
 * onClick sends the transfer request, or opens the remark or last-call screen using the
 * potentialID held in the loaded data. After a successful transfer it opens the clue detail
 * screen, returns RESULT_OK and closes.
 */
package com.cydetec.link.customer.business.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.activity.BaseHttpCallActivity;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.business.model.OperationResult;
import com.cydetec.link.customer.business.model.PotentialSharePoolDetailVo;
import com.cydetec.link.customer.clue.activity.PlatformClueDetailActivity;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.presenter.HouseCardHelper;
import com.cydetec.link.customer.detail.activity.CustomerRemarkActivity;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

public class PotentialSharePoolDetailActivity extends BaseHttpCallActivity<PotentialSharePoolDetailVo> implements View.OnClickListener {

    private TextView mName;
    private TextView mSex;
    private TextView mSource;
    private TextView mTvRemarkTitle;
    private TextView mTvRemarkContent;
    private TextView mTvRemarkTime;
    private TextView mTvLastCallPerson;
    private TextView mTvLastCallTimeLength;
    private FrameLayout mLayoutHouseItem;
    private View mNoRemarkView; //没有备注信息
    private TextView mTvRemarkBroker;//最新备注的经纪人名字
    private View mNoCallWarning; //无上次通话
    private View mLayoutLastCall;
    /**
     * Set only in initView from the "from" and "id" extras; the same two values are sent to both
     * the detail request and the transfer request.
     */
    private String sharePoolID;
    private String potentialID;
    /**
     * Null until fillView runs; the remark-title and last-call clicks read potentialID from this
     * object, not from the field above.
     */
    private PotentialSharePoolDetailVo mPotentialShareData;


    /**
     * The pool ID goes under the "from" key and the customer ID under "id", the same keys initView
     * reads. Starting from the fragment sends the result, RESULT_OK after a transfer, back to that
     * fragment's onActivityResult.
     */
    public static void startActivityForResult(Fragment context, String sharePoolID, String id, int requestCode) {
        Intent detailIntent = new Intent(context.getContext(), PotentialSharePoolDetailActivity.class);
        detailIntent.putExtra("from", sharePoolID);
        detailIntent.putExtra("id", id);
        context.startActivityForResult(detailIntent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_potential_share_pool_detail_layout;
    }

    @Override
    protected HttpCall<Result<PotentialSharePoolDetailVo>> getLinkCall() {
        // Reads sharePoolID and potentialID, so a request built before initView has read the
        // intent would carry null IDs.
        return ServiceGenerator.createService(CustomerApi.class).getPotentialSharePoolDetail(sharePoolID, potentialID);
    }

    @Override
    protected void initView(final View view) {
        sharePoolID = getIntent().getStringExtra("from");
        potentialID = getIntent().getStringExtra("id");
        findViewById(R.id.transform_my_potential).setOnClickListener(this);
        findViewById(R.id.rl_latest_call).setOnClickListener(this);
        mTvLastCallPerson = findViewById(R.id.tv_last_call_person);
        mTvLastCallTimeLength = findViewById(R.id.tv_last_call_time_length);
        mLayoutHouseItem = findViewById(R.id.ll_house_item);
        mName = findViewById(R.id.name);
        mSex = findViewById(R.id.sex);
        mSource = findViewById(R.id.source);

        mTvRemarkTitle = findViewById(R.id.latest_note);
        mTvRemarkContent = findViewById(R.id.note_descript);
        //点击标题跳转到备注
        mTvRemarkTitle.setOnClickListener(this);

        mTvRemarkTime = findViewById(R.id.tv_remark_time);

        mNoRemarkView = findViewById(R.id.no_note_warning);
        mTvRemarkBroker = findViewById(R.id.tv_remark_broker);

        mNoCallWarning = findViewById(R.id.no_call_warning);
        mLayoutLastCall = findViewById(R.id.rl_last_call);
    }

    @Override
    protected void fillView( @NonNull final PotentialSharePoolDetailVo data) {
        mPotentialShareData = data;
        // Appends " ·" after the name as a separator.
        mName.setText(data.name + " ·");
        // Only SEX_MALE is shown as male; every other value, including 0 or unset, is shown as
        // female.
        mSex.setText(data.sex == PotentialSharePoolDetailVo.SEX_MALE ? "男" : "女");

        // The source line fills cu_source_from2 with sourceMsg and passes the main_text_sub colour
        // with 0 and 3 to StringUtil.getColorString. The two last-call labels below use the same
        // call with 4 and 5 as the last argument.
        mSource.setText(StringUtil.getColorString(getString(R.string.cu_source_from2, data.sourceMsg), getResources().getColor(R.color.main_text_sub), 0, 3));

        // A remark counts as present only when remarkInfo exists and its total is non-zero. For
        // example, total 0 with a synopsis still takes the no-remark branch.
        if (data.remarkInfo != null && data.remarkInfo.total != 0) {
            PotentialSharePoolDetailVo.RemarkSynopsis remarkSynopsis = data.remarkInfo.synopsis;
            mTvRemarkContent.setText(remarkSynopsis.remark);
            mTvRemarkTime.setText(remarkSynopsis.time);
            mTvRemarkBroker.setText(remarkSynopsis.name);
            mNoRemarkView.setVisibility(View.GONE);
        } else {
            // Only the content and time views are hidden here; the no-remark view is shown in
            // their place.
            mTvRemarkContent.setVisibility(View.GONE);
            mTvRemarkTime.setVisibility(View.GONE);
            mNoRemarkView.setVisibility(View.VISIBLE);
        }

        //是否有上次通话数据
        if (data.callInfo == null || TextUtils.isEmpty(data.callInfo.lastBrokerName)) {
            // A last call counts as present only when callInfo exists and lastBrokerName is
            // non-empty. Otherwise the whole last-call layout is swapped for the warning view.
            mLayoutLastCall.setVisibility(View.GONE);
            mNoCallWarning.setVisibility(View.VISIBLE);
        } else {
            mLayoutLastCall.setVisibility(View.VISIBLE);
            mNoCallWarning.setVisibility(View.GONE);

            mTvLastCallPerson.setText(StringUtil.getColorString(getString(R.string.cu_last_call_person, data.callInfo.lastBrokerName), getResources().getColor(R.color.main_text_sub), 0, 4));

            // Call duration is shown only when connectStatus is CALL_STATUS_OK; any other status
            // shows the cu_nothing text.
            String callTime = data.callInfo.connectStatus == PotentialSharePoolDetailVo.CALL_STATUS_OK ? data.callInfo.callTime : getString(R.string.cu_nothing);
            mTvLastCallTimeLength.setText(StringUtil.getColorString(getString(R.string.cu_last_call_time_length, callTime), getResources().getColor(R.color.main_text_sub), 0, 5));
            // The house card is added only when the call carries house data with a non-empty
            // houseID; HouseCardHelper places it inside mLayoutHouseItem.
            if (data.callInfo.houseData != null && !TextUtils.isEmpty(data.callInfo.houseData.houseID)) {
                HouseCardHelper.addHouseCardView(mLayoutHouseItem, data.callInfo.houseData);
            }
        }
    }

    @Override
    public void onClick( View view) {
        // When the analytics bridge returns 1, the click is treated as handled and none of the
        // branches below run.
        if (1 == AnalyticsEventsBridge.onViewClick(view, this)){
            return;
        }
        int viewId = view.getId();
        //其他公盘转自己的公盘
        if (viewId == R.id.transform_my_potential) {
            // The transfer reuses the pool and customer IDs read from the intent. The request goes
            // through lifeCycle before being enqueued, and this activity is handed to the callback
            // adapter.
            lifeCycle(ServiceGenerator.createService(CustomerApi.class).transToMyPotentialCall(sharePoolID, potentialID)).enqueue(new LinkCallbackAdapter<Result<OperationResult>>(this) {
                @Override
                public void onResponse(Result<OperationResult> result, Response<?> response, Throwable error) {
                    // The adapter's own handling runs before dataCorrect is checked. When
                    // dataCorrect is false or result.data is null, the handler does nothing more.
                    super.onResponse(result, response, error);
                    if (dataCorrect && result.data != null) {
                        // result.data.result decides between two outcomes: leaving for the clue
                        // detail screen, or showing result.data.message in a dialog.
                        if (result.data.result) {
                            //转移成功, 跳到详情页
                            PlatformClueDetailActivity.startActivity(PotentialSharePoolDetailActivity.this, potentialID);
                            // setResult comes before finish, which hands the result over, so the
                            // caller sees RESULT_OK on a successful transfer.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            //转移不成功, 提示result里的信息
                            new MyAlertDialog(PotentialSharePoolDetailActivity.this).setPositiveButton(R.string.i_know, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // A return value of 1 from the analytics bridge skips the
                                    // dismiss call.
                                    if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)){
                                        return;
                                    }
                                    dialog.dismiss();
                                }
                            }).setMessage(result.data.message).show();
                        }
                    }
                }
            });
        //备注
        } else if (viewId == R.id.latest_note) {
            //跳转到客户备注详情
            CustomerRemarkActivity.startActivityForResult(this, mPotentialShareData.potentialID, 0);
        //上次通话
        } else if (viewId == R.id.rl_latest_call) {
            // The remark title and this row both pass potentialID from mPotentialShareData, so
            // they depend on fillView having stored the loaded data. The remark screen is started
            // with request code 0.
            PotentialShareLastCallActivity.startActivity(this, mPotentialShareData.potentialID);
        }
    }

}
