/*
 * Shows CameramanOrderVo jobs fetched through RuShiApi in a ListView and reloads them on every
 * resume. getLinkCall supplies the request whose result type matches fillView's argument. fillView
 * hands the orders to RuShiJobListAdapter, and tapping a row opens its actionUrl in a web view
 * with the job detail title.
 */
package com.cydetec.link.platform.rushi.fragment;

import android.view.View;
import android.widget.ListView;

import com.cydetec.alliance.common.base.fragment.BaseHttpCallFragment;
import com.cydetec.alliance.common.itf.OnItemClickListener;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformBusUtil;
import com.cydetec.link.platform.rushi.RuShiApi;
import com.cydetec.link.platform.rushi.adapter.RuShiJobListAdapter;
import com.cydetec.link.platform.rushi.model.CameramanOrderVo;
import com.cydetec.link.platform.web.CommonWebViewActivity;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class RuShiHomeFragment extends BaseHttpCallFragment<ListVo<CameramanOrderVo>> implements OnItemClickListener<CameramanOrderVo> {
    private ListView mList;
    private RuShiJobListAdapter mAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_rushi_jobs_list;
    }

    @Override
    protected HttpCall<Result<ListVo<CameramanOrderVo>>> getLinkCall() {
        RuShiApi service = ServiceGenerator.createService(RuShiApi.class);
        return service.loadPushSetting();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Opens the capture activity unless the analytics bridge returns 1, in which case the
        // click does nothing more.
        view.findViewById(R.id.title_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                PlatformBusUtil.startCaptureActivity(getPluginContext(), false);
            }
        });
        mList = view.findViewById(R.id.list);
        // The fragment itself is the item click listener, so row taps reach onItemClick.
        mAdapter = new RuShiJobListAdapter(getContext(), this);
        mList.setAdapter(mAdapter);
    }

    @Override
    protected void fillView(ListVo<CameramanOrderVo> data) {
        // A null or empty list shows the progress layout's empty state. The adapter's data is
        // replaced only when orders arrive.
        if (data.voList == null || data.voList.size() == 0) {
            mProgressLayout.showNone();
        } else {
            mAdapter.setDatas(data.voList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(int position, CameramanOrderVo itemVo, View view) {
        CommonWebViewActivity.startActivity(getContext(), itemVo.actionUrl, UIUtils.getString(R.string.rs_job_detail_title));
    }


    @Override
    public void onResume() {
        super.onResume();
        // Triggers a reload each time the fragment resumes, e.g. after returning from a detail
        // page.
        onRefresh();
    }
}
