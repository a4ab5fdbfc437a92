/*
 * Lists stored crash records and opens one in CrashDetailActivity when tapped. On creation the
 * view is set up first and then filled from a crash query on the upload utility, with the adapter
 * created at that point. The title bar's right button reloads the list from the database utility
 * with a since value of 0L.
 */
package com.cydetec.link.platform.self.debug.crashly;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ke.httpserver.bean.LJQDBBean;
import com.ke.httpserver.database.LJQDbUtils;
import com.ke.httpserver.upload.LJQUploadUtils;
import com.ke.ljplugin.loader.a.PluginActivity;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.link.platform.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class CrashListActivity extends PluginActivity {

    private ListView mListView;
    private CrashAdapter mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crash_list);
        // initView must run first, since initData sets the adapter on the ListView it finds.
        initView();
        initData();
    }

    private void initData() {
        // Asks for records of type "crash" with the order string "ASC" and the count argument 30.
        List<LJQDBBean> ljqdbBeans = LJQUploadUtils.getInstance().queryInfosByTypeForBusiness("crash", "ASC",30);
        mAdapter = new CrashAdapter(ljqdbBeans);
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.lv_crash);
        LinkTitleBar titleBar = (LinkTitleBar) findViewById(R.id.title_bar);
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // mAdapter is created in initData during onCreate, so it already exists when this
                // button can be tapped.
                mAdapter.setData(LJQDbUtils.queryLJQInfoSince("crash",0L));
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
                    return;
                }
                // The item comes from CrashAdapter.getItem, which yields null for an empty list;
                // the instanceof check then skips navigation.
                Object item = parent.getAdapter().getItem(position);
                if (item instanceof LJQDBBean) {
                    LJQDBBean ljqdbBean = (LJQDBBean) item;
                    Intent intent = new Intent(CrashListActivity.this, CrashDetailActivity.class);
                    // The record is passed as a parcelable extra under the key CrashDetailActivity
                    // reads back.
                    intent.putExtra(CrashDetailActivity.CRASH_DETAIL_KEY, ljqdbBean);
                    startActivity(intent);
                }
            }
        });
    }
}
