/*
 * Shows the final result of one house verification task. The house id and task id come from the
 * intent, and a single query for the result is enqueued with the stored agent's id. While it is
 * pending the progress layout shows loading. It then shows the content, an empty state when the
 * body has no data, or a failure state. fillView fills the status line, the house card and the
 * list of verification steps. When the activity finishes it posts a VerifyStatusEvent with
 * mVerifySuccess, which is true unless a filled result was a failure.
 */
package com.cydetec.link.house.verify.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.base.recyclerview.BaseRvViewHolder;
import com.cydetec.alliance.common.base.recyclerview.CommonRvAdapter;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.utils.UriUtil;
import com.cydetec.link.house.verify.VerifyTruthApi;
import com.cydetec.link.house.verify.bean.HouseVerifyCompletedResultVo;
import com.cydetec.link.house.verify.event.VerifyStatusEvent;

import java.util.List;

import retrofit2.Response;

public class HouseVerifyCompletedActivity extends BaseActivity {
    private static final String TASK_ID = "taskId";
    private VerifyTruthApi verifyApi;
    private String mHouseId;
    private String mTaskId;
    // 验真结果查询接口
    private HttpCall<Result<HouseVerifyCompletedResultVo>> mVerifyResultCall;
    // ui components
    private ProgressLayout mProgressLayout;
    // 状态描述
    private TextView mStatusDescTv;
    // 原因
    private TextView mStatusRemarkTv;
    // 房源图片
    private ImageView mHouseDisplayIv;
    // 房源地址
    private TextView mHouseTitleTv;
    // 房源信息
    private TextView mHouseInfoTv;
    // 验真类型
    private TextView mTaskTypeTv;
    // 验真过程
    private RecyclerView mTaskRecordList;
    // 验证结果
    private boolean mVerifySuccess = true;

    /**
     * TextUtils.isEmpty rejects "" as well as null, so the result query is never built with a
     * blank house or task id, even though the messages say "== null".
     */
    public static void start(Activity context, String houseId, String taskId) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }
        if (TextUtils.isEmpty(houseId)) {
            throw new IllegalArgumentException("houseId == null");
        }
        if (TextUtils.isEmpty(taskId)) {
            throw new IllegalArgumentException("taskId == null");
        }
        Intent intent = new Intent(context, HouseVerifyCompletedActivity.class);
        intent.putExtra("house_id", houseId);
        intent.putExtra(TASK_ID, taskId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.house_verify_complete_layout);
        // The order matters: the layout must be set before initView looks up views, and the ids
        // must be read before initView builds the request from them.
        initIntentData();
        initView();
    }

    private void initIntentData() {
        mHouseId = getIntent().getStringExtra("house_id");
        mTaskId = getIntent().getStringExtra(TASK_ID);
    }

    private void initView() {
        verifyApi = ServiceGenerator.createService(VerifyTruthApi.class);
        mProgressLayout = this.findViewById(R.id.progress_layout);
        mStatusDescTv = this.findViewById(R.id.house_verify_result_tv);
        mStatusRemarkTv = this.findViewById(R.id.house_verify_desc_tv);
        mHouseDisplayIv = this.findViewById(R.id.house_verify_display_iv);
        mHouseTitleTv = this.findViewById(R.id.house_verify_name_tv);
        mHouseInfoTv = this.findViewById(R.id.house_verify_info_tv);
        mTaskTypeTv = this.findViewById(R.id.house_verify_task_type_tv);
        mTaskRecordList = this.findViewById(R.id.house_verify_record_list);

        final AgentInfoVo agentInfo = ConfigSpUtils.getAgentInfoVo();
        // With no stored agent info an empty string is sent as the agent id instead of failing.
        mVerifyResultCall = verifyApi.getHouseVerifyCompleteResult(agentInfo != null ? agentInfo.id : "", mHouseId, mTaskId);
        mProgressLayout.showLoading();

        mVerifyResultCall.enqueue(new LinkCallbackAdapter<Result<HouseVerifyCompletedResultVo>>(this) {
            @Override
            public void onResponse(Result<HouseVerifyCompletedResultVo> response, Response<?> raw, Throwable throwable) {
                // dataCorrect is only read after super.onResponse has run for this response.
                super.onResponse(response, raw, throwable);
                // There are three outcomes. A good response with data shows and fills the content,
                // a good response with null data shows the empty state, and anything else shows
                // the failure state.
                if (dataCorrect) {
                    if (response.data != null) {
                        mProgressLayout.showContent();
                        fillView(response.data);
                    } else {
                        mProgressLayout.showNone(null);
                    }
                } else {
                    mProgressLayout.showFailed();
                }
            }
        });
        lifeCycle(mVerifyResultCall);
    }

    private void fillView(HouseVerifyCompletedResultVo resultVo) {
        if (resultVo == null) {
            return;
        }
        Drawable drawable;
        // The remark view is made visible only on failure, where it shows the reason. The failure
        // branch also sets mVerifySuccess to false, and finish() later reports that value.
        if (resultVo.isVerifySuccess(resultVo.status)) {
            drawable = UIUtils.getDrawable(R.drawable.house_add_success_detail_icon);
        } else {
            mStatusRemarkTv.setVisibility(View.VISIBLE);
            mStatusRemarkTv.setText(resultVo.remark);
            drawable = UIUtils.getDrawable(R.drawable.icon_house_verify_fail);
            mVerifySuccess = false;
        }
        mStatusDescTv.setText(resultVo.statusDesc);

        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mStatusDescTv.setCompoundDrawables(drawable, null, null, null);

        // Each part is filled separately. A null houseInfo or an empty record list returns early
        // and leaves those views as laid out.
        fillHouseInfoView(resultVo.houseInfo);
        fillVerifyRecordList(resultVo.recordList);
    }

    private void fillHouseInfoView(HouseVerifyCompletedResultVo.VerifyHouseInfoVo resultVo) {
        if (resultVo == null) {
            return;
        }
        mHouseTitleTv.setText(resultVo.housedelTitle);
        mHouseInfoTv.setText(resultVo.housedelInfo);
        // The same default image is used as the placeholder and as the image shown when loading
        // fails.
        ImageUtil.loadCenterCrop(this, UriUtil.getImageUrlForHouseList(resultVo.housedelImageUrl),
                R.drawable.img_default, R.drawable.img_default, mHouseDisplayIv);
        mTaskTypeTv.setText(resultVo.class2Name);
    }

    private void fillVerifyRecordList(final List<HouseVerifyCompletedResultVo.VerifyRecordVo> recordList) {
        if (CollectionUtil.isEmpty(recordList)) {
            return;
        }
        // Each row shows one record's taskType and createTime, in the order the server returned
        // them.
        CommonRvAdapter mAdapter = new CommonRvAdapter<HouseVerifyCompletedResultVo.VerifyRecordVo>(this,
                R.layout.house_verify_record_list_item,
                recordList, mTaskRecordList) {
            @Override
            protected void convert(BaseRvViewHolder holder, HouseVerifyCompletedResultVo.VerifyRecordVo item, int position) {
                TextView nameTv = holder.getView(R.id.verify_process_name);
                TextView timeTv = holder.getView(R.id.verify_process_time);
                nameTv.setText(item.taskType);
                timeTv.setText(item.createTime);
            }
        };
        // The adapter and layout manager are created only when records exist, so an empty result
        // leaves the RecyclerView without an adapter.
        mTaskRecordList.setLayoutManager(new LinearLayoutManager(this));
        mTaskRecordList.setAdapter(mAdapter);
        mTaskRecordList.setNestedScrollingEnabled(false);
    }

    @Override
    public void finish() {
        super.finish();
        // The event is posted on every finish, including Back. If the result never loaded or had
        // no data, mVerifySuccess is still its initial true.
        PluginEventBusUtil.post(new VerifyStatusEvent(mVerifySuccess));
    }
}
