/*
 * Shows a list of feature introductions and opens a tapped entry's page in a web view. Each
 * request fetches the "introduce" list, and each row shows the entry's version followed by the
 * function_introduce string. The same text becomes the web page title.
 */
package com.cydetec.link.platform.self;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.activity.BaseHttpCallListActivity;
import com.cydetec.alliance.common.base.adapter.BaseDataAdapter;
import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.self.model.IntroduceItem;
import com.cydetec.link.platform.web.CommonWebViewActivity;

public class FunctionIntroduceActivity extends BaseHttpCallListActivity<IntroduceItem, ListVo<IntroduceItem>> {
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_function_introduce;
    }

    /**
     * page and defaultPageSize are ignored, so every page request returns the same list.
     */
    @Override
    protected HttpCall<Result<ListVo<IntroduceItem>>> getLinkCall(int page, int defaultPageSize) {
        return ServiceGenerator.createService(UserApi.class).getIntroduceList("introduce");
    }

    @Override
    protected BaseDataAdapter<IntroduceItem> createAdapter() {
        return new ResourceListAdapter<IntroduceItem>(this, R.layout.introduce_list_item) {
            @Override
            public void bindView(View itemView, int position, IntroduceItem item) {
                TextView tv_item = itemView.findViewById(R.id.tv_item);
                tv_item.setText(item.version + FunctionIntroduceActivity.this.getString(R.string.function_introduce));
            }
        };
    }

    /**
     * Entries with an empty url do nothing when tapped.
     */
    @Override
    protected void onItemClick(View view, int position, IntroduceItem item) {
        if (!TextUtils.isEmpty(item.url)) {
            CommonWebViewActivity.startActivity(this, item.url, item.version + getString(R.string.function_introduce));
        }
    }
}
