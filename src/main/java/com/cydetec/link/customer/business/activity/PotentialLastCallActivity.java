/*
 * Shows the latest call records for one clue id, with audio playback through a list adapter bound
 * to a media player. The title shows how many records were loaded. Playback is stopped when the
 * screen stops, and the adapter is released when it is destroyed.
 */
package com.cydetec.link.customer.business.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cydetec.alliance.common.base.activity.BaseHttpCallListActivity;
import com.cydetec.alliance.common.base.adapter.BaseDataAdapter;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.soundplay.MediaPlayerManager;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.clue.adapter.CallsDetailAdapter;
import com.cydetec.link.customer.clue.model.CallInfoVo;
import com.cydetec.link.customer.common.CustomerApi;

/**
 * 线索最新通话记录
 */
public class PotentialLastCallActivity extends BaseHttpCallListActivity<CallInfoVo, ListVo<CallInfoVo>> {
    /**
     * Kept as a field so onDestroy can release it.
     */
    private CallsDetailAdapter mAdapter;

    public static void startActivity(Context ctx, String potentialClueId) {
        Intent intent = new Intent(ctx, PotentialLastCallActivity.class);
        intent.putExtra("id", potentialClueId);
        ctx.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_potential_last_call_activity;
    }

    @Override
    protected HttpCall<Result<ListVo<CallInfoVo>>> getLinkCall(int pageIndex, int pageSize) {
        // The clue id is read from the intent on each call; the paging arguments are not used.
        return ServiceGenerator.createService(CustomerApi.class).getPotentialCalls(getIntent().getStringExtra("id"));
    }

    @Override
    protected void onItemClick(View view, int position, CallInfoVo data) {
    }

    @Override
    protected BaseDataAdapter<CallInfoVo> createAdapter() {
        // The adapter is given the list view, which findViewById can return only after the layout
        // has been set.
        ListView listView = (ListView) findViewById(R.id.list);
        mAdapter = new CallsDetailAdapter(this, listView);
        mAdapter.bindMediaPlayer();
        return mAdapter;
    }

    @Override
    protected void fillView(ListVo<CallInfoVo> data) {
        super.fillView(data);
        LinkTitleBar linkTitleBar = findViewById(R.id.title_bar);
        // The title counts the rows in voList, so five records show 5, and a null list shows 0.
        if (data.voList != null) {
            linkTitleBar.setTitleText(getString(R.string.cu_call_detail_with_count, data.voList.size()));
        } else {
            linkTitleBar.setTitleText(getString(R.string.cu_call_detail_with_count, 0));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the shared player whenever the screen stops, so audio does not keep playing after
        // it is hidden.
        MediaPlayerManager.getInstance().stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before createAdapter has run.
        if (null != mAdapter) mAdapter.release();
    }
}
