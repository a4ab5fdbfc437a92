/*
 * Lists the contents the user has forwarded, fetched page by page through getMyForwardList with
 * the base class's offset and limit. Tapping an item opens its URL and title in the shared web
 * view unless the item is offline, which only shows a toast. The title bar's right button opens
 * search with "FORWARD".
 */
package com.cydetec.link.platform.content;

import android.content.Context;
import android.view.View;

import com.cydetec.alliance.common.base.activity.BaseHttpCallListActivity;
import com.cydetec.alliance.common.base.adapter.BaseDataAdapter;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.ui.utils.UIUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformBusUtil;
import com.cydetec.link.platform.content.adapter.ContentForwardListAdapter;
import com.cydetec.link.platform.content.model.ContentForwardItemVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * 转发列表页
 */

public class ContentForwardListActivity extends BaseHttpCallListActivity<ContentForwardItemVo, ListVo<ContentForwardItemVo>> {


    @Override
    protected HttpCall<Result<ListVo<ContentForwardItemVo>>> getLinkCall(int offset, int limit) {
        return ServiceGenerator.createService(ContentApi.class).getMyForwardList(offset, limit);
    }

    @Override
    protected BaseDataAdapter<ContentForwardItemVo> createAdapter() {
        return new ContentForwardListAdapter(this);
    }

    @Override
    protected void onItemClick(View view, int position, ContentForwardItemVo itemVo) {
        // Offline content shows a toast instead of opening. status must be non-null or this
        // throws.
        if(itemVo.status.equals(ContentForwardItemVo.OFF_LINE)) {
            ToastUtilWrapper.toast(R.string.content_off_line_toast);
        }else {
            // Any status other than OFF_LINE opens the item in the shared web view.
            PlatformBusUtil.startCommonWebView(this, itemVo.url, itemVo.title);
        }

    }

    @Override
    protected int getLayoutResId() {
        // This layout is shared with the collection list; only the title text and search value
        // differ.
        return R.layout.activity_content_forward_collection;
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        // The title and right-button handler are set on the shared title bar after the base view
        // setup.
        LinkTitleBar mTitleBar = (LinkTitleBar) contentView.findViewById(R.id.title_bar);
        mTitleBar.setTitleText(UIUtil.getString(this, R.string.content_my_forward));
        mTitleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click is consumed and search is not
                // opened.
                if(1 == AnalyticsEventsBridge.onViewClick(v,this))
                    return;
                ContentSearchActivity.startActivity(ContentForwardListActivity.this, "FORWARD");
            }
        });
    }

    public static void startActivity(Context context) {
        // Starts the screen without extras, because every page request here is unfiltered.
        IntentUtils.goToActivity(context, ContentForwardListActivity.class);
    }

}
