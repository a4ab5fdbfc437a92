/*
 * Shows a list of nearby houses the user can tick, and returns the ticked ones to the caller.
 * initView wires a NearbyHouseAdapter whose click callback keeps mSelectDatas in step with each
 * item's isChecked flag and refreshes the count on the commit button. performRequest runs the base
 * request and then shows the no-feature notice in the progress layout, while fillView loads a
 * returned page into the adapter. Pressing commit with nothing selected shows a toast; otherwise
 * the selection is set as the "data" result with RESULT_OK and the screen finishes.
 */
package com.cydetec.link.customer.bookshow.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.cydetec.alliance.common.base.activity.BaseHttpCallListActivity;
import com.cydetec.alliance.common.base.adapter.BaseDataAdapter;
import com.cydetec.alliance.common.itf.OnItemClickListener;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.adapter.NearbyHouseAdapter;
import com.cydetec.link.customer.bookshow.model.NearbyHouseVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * description: 周边附近通可带看活动
 */
public class NearbyHouseListActivity extends BaseHttpCallListActivity<NearbyHouseVo, ListVo<NearbyHouseVo>> implements View.OnClickListener {

    private Button mCommitBtn;
    private NearbyHouseAdapter mAdapter;
    /**
     * Selected houses in click order; the same list object is returned as the result.
     */
    private ArrayList<NearbyHouseVo> mSelectDatas;

    /**
     * The id and the two double values go into the "id", "action" and "data" extras unchanged.
     */
    public static void startActivityResult(Activity activity, String id, double action, double data, int requestCode) {
        Intent intent = new Intent(activity, NearbyHouseListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("action", action);
        intent.putExtra("data", data);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_nearby_house_list;
    }

    @Override
    protected BaseDataAdapter<NearbyHouseVo> createAdapter() {
        return null;
    }

    @Override
    protected void performRequest() {
        super.performRequest();
        mProgressLayout.showNone(UIUtils.getString(R.string.cu_book_show_no_feature));
    }

    @Override
    protected void initView(View view) {
        mSelectDatas = new ArrayList<>();
        ListView mListView = (ListView) findViewById(R.id.list);
        mAdapter = new NearbyHouseAdapter(this, new OnItemClickListener<NearbyHouseVo>() {
            @Override
            public void onItemClick(int position, NearbyHouseVo item, View view) {
                // The list follows item.isChecked as it stands when the callback runs: an item is
                // added only if checked and absent, and removed only if unchecked and present, so
                // repeated clicks never add duplicates.
                if (!mSelectDatas.contains(item)) {
                    if (item.isChecked) {
                        mSelectDatas.add(item);
                    }
                } else {
                    if (!item.isChecked) {
                        mSelectDatas.remove(item);
                    }
                }
                mAdapter.notifyDataSetChanged();
                // The selection size fills the count in the commit-button string through
                // MessageFormat, so two selected houses put 2 into the label.
                mCommitBtn.setText(MessageFormat.format(getResources().getString(R.string.cu_confirm_commit_num), mSelectDatas.size()));
            }
        });
        mListView.setAdapter(mAdapter);
        mCommitBtn = (Button) findViewById(R.id.btn_commit);
        mCommitBtn.setOnClickListener(this);
    }

    @Override
    protected HttpCall<Result<ListVo<NearbyHouseVo>>> getLinkCall(int pageIndex, int pageSize) {
        return null;
    }

    @Override
    protected void fillView(ListVo<NearbyHouseVo> listVo) {
        mAdapter.setDatas(listVo.voList);
        mAdapter.notifyDataSetChanged();
        // After a load the label counts the current selection, as it does after each item click.
        mCommitBtn.setText(MessageFormat.format(getResources().getString(R.string.cu_confirm_commit_num), mSelectDatas.size()));
    }

    /**
     * Row selection is handled by the adapter's listener set in initView.
     */
    @Override
    protected void onItemClick(View view, int position, NearbyHouseVo item) {

    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1 the click is not processed further.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_commit) {
            if (CollectionUtil.isEmpty(mSelectDatas)) {
                ToastUtilWrapper.toast(R.string.cu_bookshow_no_house_hint);
                return;
            }
            Intent data = new Intent();
            // The ArrayList goes in as a Serializable extra, so each NearbyHouseVo in it must also
            // be serializable when the intent is delivered.
            data.putExtra("data", mSelectDatas);
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
