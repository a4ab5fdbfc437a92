/*
 * Shows the call records of one share-pool clue id in a list, using the same layout as
 * PotentialLastCallActivity but a different request and adapter. getLinkCall fetches by the "id"
 * extra, and fillView sets the title to the number of records loaded. Unlike
 * PotentialLastCallActivity, it has no media player handling on stop or destroy.
 */
package com.cydetec.link.customer.business.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cydetec.alliance.common.base.activity.BaseHttpCallListActivity;
import com.cydetec.alliance.common.base.adapter.BaseDataAdapter;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.business.adapter.PotentialShareLatestCallAdapter;
import com.cydetec.link.customer.business.model.PotentialShareCallVo;
import com.cydetec.link.customer.common.CustomerApi;

/**
 * 意向公共池-通话记录页
 */
public class PotentialShareLastCallActivity extends BaseHttpCallListActivity<PotentialShareCallVo, ListVo<PotentialShareCallVo>> {
    /**
     * The single extra "id" is read back by getLinkCall.
     */
    public static void startActivity(Context ctx, String potentialClueId) {
        Intent intent = new Intent(ctx, PotentialShareLastCallActivity.class);
        intent.putExtra("id", potentialClueId);
        ctx.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_potential_last_call_activity;
    }

    @Override
    protected HttpCall<Result<ListVo<PotentialShareCallVo>>> getLinkCall(int pageIndex, int pageSize) {
        // The request takes only the id, so pageIndex and pageSize have no effect and every load
        // fetches the same list.
        return ServiceGenerator.createService(CustomerApi.class).getPotentialShareCalls(getIntent().getStringExtra("id"));
    }

    @Override
    protected void onItemClick(View view, int position, PotentialShareCallVo data) {

    }

    @Override
    protected BaseDataAdapter<PotentialShareCallVo> createAdapter() {
        // A new adapter is returned each time; this class keeps no reference to it.
        return new PotentialShareLatestCallAdapter(this);
    }

    @Override
    protected void fillView(ListVo<PotentialShareCallVo> data) {
        super.fillView(data);
        LinkTitleBar linkTitleBar = findViewById(R.id.title_bar);
        // The title counts the rows in voList, so three records show 3, and a null list shows 0.
        if (data.voList != null) {
            linkTitleBar.setTitleText(getString(R.string.cu_call_detail_with_count, data.voList.size()));
        } else {
            linkTitleBar.setTitleText(getString(R.string.cu_call_detail_with_count, 0));
        }
    }
}
