/*
 * Fetches the whole grouped topic list in one request. fillView then builds an adapter over
 * data.voList and attaches it to the RecyclerView set up in initView. The adapter reports a tapped
 * TopicPair through its Callback. The activity copies that pair into a new DynamicTopicNativeVo,
 * returns it with RESULT_OK under the "data" extra, and finishes.
 */
package com.cydetec.link.house.communitydynamic.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.base.activity.BaseHttpCallActivity;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.communitydynamic.adapter.HouseDynamicTopicAdapter;
import com.cydetec.link.house.communitydynamic.bean.DynamicTopicNativeVo;
import com.cydetec.link.house.communitydynamic.bean.DynamicTopicVo;

/**
 * 新鲜事话题选择：按分组列出话题，选中一项后以 "data" 返回 DynamicTopicNativeVo 给 BlockDynamicShareActivity。
 */
public class HouseDynamicTopicActivity extends BaseHttpCallActivity<ListVo<DynamicTopicVo>> {

    /**
     * fillView relies on initView having assigned this view.
     */
    private RecyclerView mRecyclerView;

    public static void startActivityForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, HouseDynamicTopicActivity.class), requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_dynamic_topic_layout;
    }

    @Override
    protected void initView(View rootView) {
        mRecyclerView = (RecyclerView) findViewById(R.id.house_dynamic_topic_rv);
        // A RecyclerView lays out no items without a layout manager, and this one gives a vertical
        // list.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected HttpCall<Result<ListVo<DynamicTopicVo>>> getLinkCall() {
        return ServiceGenerator.createService(HouseSourceApi.class).getDynamicTopicList();
    }

    @Override
    protected void fillView(ListVo<DynamicTopicVo> data) {
        // Each fillView call creates a new adapter, which replaces any earlier one instead of
        // merging with it.
        HouseDynamicTopicAdapter adapter = new HouseDynamicTopicAdapter(this, data.voList);
        adapter.setCallback(new HouseDynamicTopicAdapter.Callback() {
            @Override
            public void onItemClick(DynamicTopicVo.TopicPair item) {
                // Only name and value are copied over, so the result carries just these two fields
                // of the pair.
                DynamicTopicNativeVo vo = new DynamicTopicNativeVo();
                vo.name = item.name;
                vo.value = item.value;
                Intent intent = new Intent();
                intent.putExtra("data", vo);
                setResult(RESULT_OK, intent);
                // finish runs after setResult, so the caller receives the chosen topic.
                finish();
            }
        });
        mRecyclerView.setAdapter(adapter);
    }
}
