/*
 * Loads one house's weekly report list over HTTP and opens a report's web page when its row is
 * tapped. start() rejects an empty id and passes it as the "house_id" extra. initView reads that
 * extra and creates the API service, and getLinkCall needs both, so it can only work after
 * initView has run. fillView binds the response, and onItemClick marks a tapped unread report as
 * read in memory and on screen.
 */
package com.cydetec.link.house.detail.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.activity.BaseHttpCallActivity;
import com.cydetec.alliance.common.base.adapter.BaseDataAdapter;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.detail.adapter.HouseWeeklyReportAdapter;
import com.cydetec.link.house.detail.bean.LatestWeeklyReportReadEvent;
import com.cydetec.link.house.detail.bean.WeeklyReportVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * @描述 周报
 */
public class HouseWeeklyReportActivity extends BaseHttpCallActivity<WeeklyReportVo> implements AdapterView.OnItemClickListener {

    private LinkTitleBar titleBar;
    private BaseDataAdapter<WeeklyReportVo.WeeklyReportItem> adapter;
    private HouseSourceApi sourceApi;
    private String houseId;

    /**
     * TextUtils.isEmpty is true for both null and "", so either one throws NullPointerException
     * before any Intent is built.
     */
    public static void start(Context context, String houseId) {
        if (TextUtils.isEmpty(houseId)) {
            throw new NullPointerException("houseId == null");
        }
        Intent intent = new Intent(context, HouseWeeklyReportActivity.class);
        intent.putExtra("house_id", houseId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_source_weekly_layout;
    }

    @Override
    protected HttpCall<Result<WeeklyReportVo>> getLinkCall() {
        // Builds the request from sourceApi and houseId, which are set only in initView; calling
        // this earlier would dereference a null sourceApi.
        return sourceApi.getWeeklyReportList(houseId);
    }

    @Override
    protected void initView(View view) {
        // The service must exist before getLinkCall runs, so it is created here instead of in a
        // field initializer.
        sourceApi = ServiceGenerator.createService(HouseSourceApi.class);
        titleBar = findViewById(R.id.house_source_weekly_layout_title_bar);
        ListView listView = findViewById(R.id.list);
        houseId = getIntent().getStringExtra("house_id");
        adapter = new HouseWeeklyReportAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void fillView(final WeeklyReportVo data) {
        // The title bar's right-click handler is attached only when the response carries a
        // non-empty help URL; otherwise this method registers no handler.
        if (!TextUtils.isEmpty(data.helpUrl)) {
            titleBar.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the analytics bridge returns 1, the click stops here and no page is
                    // opened.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    HouseBusUtil.startCommonWebView(HouseWeeklyReportActivity.this, data.helpUrl, getString(R.string.house_source_sale_weekly_title));
                }
            });
        }
        // A null list and an empty list are treated the same: the adapter gets null and the
        // empty-state message is shown.
        if (data.list == null || data.list.size() == 0) {
            adapter.setDatas(null);
            mProgressLayout.showNone(getString(R.string.house_no_weekly_report));
        } else {
            adapter.setDatas(data.list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
            return;
        }
        WeeklyReportVo.WeeklyReportItem item = (WeeklyReportVo.WeeklyReportItem) adapter.getItem(position);
        String url = item.url;
        // A blank url skips opening the page, but the read marking below still runs for the row.
        if (!TextUtils.isEmpty(url)) {
            HouseBusUtil.startCommonWebView(this, url, getString(R.string.house_source_sale_weekly_title));
        }
        // The row's tag is expected to hold the HouseWeeklyReportAdapter.ViewHolder that the
        // adapter set while binding.
        HouseWeeklyReportAdapter.ViewHolder holder = (HouseWeeklyReportAdapter.ViewHolder) view.getTag();
        TextView textView = holder.textView;
        // Marking happens once per item: the flag is set on the data object and the title's
        // compound drawables are cleared, so later taps skip this block. For position 0 it also
        // posts LatestWeeklyReportReadEvent.
        if (!item.isRead) {
            item.isRead = true;
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            //标记第一个已读
            if (position == 0) {
                PluginEventBusUtil.post(new LatestWeeklyReportReadEvent());
            }
        }
    }
}
