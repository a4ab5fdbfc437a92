/*
 * Shows a grouped filter screen for business listings and hands the user's choice back to the
 * fragment that opened it. A fragment launches it through startActivityForResult, passing a config
 * type, a vertical string and the previous selection as extras. getLinkCall supplies the request
 * for the filter config, and fillView fills the group list with the loaded items and the previous
 * selection. The title bar's left button cancels, while the right button returns the current
 * selection as a JSON string under KEY_SELECTED_INFO.
 */
package com.cydetec.alliance.business.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.cydetec.alliance.business.BusinessApi;
import com.cydetec.alliance.business.R;
import com.cydetec.alliance.business.bean.HouseSearchConfigVo;
import com.cydetec.alliance.business.views.BusinessFilterGroupListView;
import com.cydetec.alliance.common.base.activity.BaseHttpCallActivity;
import com.cydetec.alliance.common.util.CustomerErrorUtil;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;

public class BusinessMoreFilterActivity extends BaseHttpCallActivity<HouseSearchConfigVo> implements View.OnClickListener {
    /**
     * The key is used in both directions: the launch intent carries a Serializable list under it,
     * while the OK result carries a JSON string.
     */
    public static final String KEY_SELECTED_INFO = "selected_info";
    public static final String KEY_DELTYPE = "deltype";
    public static final String KEY_VERTICAL = "vertical";
    private LinkTitleBar mTitleBar;
    private BusinessFilterGroupListView mFilterGroupListView;

    /**
     * 注意：
     * 该方法只支持在Fragment中使用
     *
     * @param fragment        发起页面的Fragment
     * @param delType         请求筛选配置所用的类型
     * @param vertical        业务类型
     * @param selectedInfo    已选的信息
     * @param requestCode     请求码
     */
    public static void startActivityForResult(Fragment fragment, int delType, String vertical, ArrayList<BusinessFilterGroupListView.FilterItem> selectedInfo, int requestCode) {
        // A null fragment, or a fragment not attached to an activity, cannot build the intent. In
        // that case the call only shows a toast and uploads an error record naming which of the
        // two was missing.
        if (fragment == null || fragment.getActivity() == null) {
            ToastUtilWrapper.toast(R.string.error_param_invalid);
            CustomerErrorUtil.simpleUpload("BusinessMoreFilterActivity#startActivityError",
                    "Alliance/m_business/BusinessMoreFilterActivity", fragment == null ? "fragment is null" : fragment.getActivity() == null ? "activity is null" : "", "");
        } else {
            Intent intent = new Intent(fragment.getActivity(), BusinessMoreFilterActivity.class);
            intent.putExtra(BusinessMoreFilterActivity.KEY_SELECTED_INFO, selectedInfo);
            intent.putExtra(BusinessMoreFilterActivity.KEY_DELTYPE, delType);
            intent.putExtra(BusinessMoreFilterActivity.KEY_VERTICAL, vertical);
            // Because the launch goes through the fragment, the result reaches that fragment's
            // onActivityResult with the given requestCode.
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.business_more_filter;
    }

    @Override
    protected HttpCall<Result<HouseSearchConfigVo>> getLinkCall() {
        // Falls back to type 1 when the launch intent carries no type.
        int deltype = getIntent().getIntExtra(KEY_DELTYPE, 1);
        return ServiceGenerator.createService(BusinessApi.class).getSelectionMoreConfig(deltype);
    }

    @Override
    protected void initView(View rootView) {
        mTitleBar = (LinkTitleBar) rootView.findViewById(R.id.title_bar);
        mFilterGroupListView = (BusinessFilterGroupListView) rootView.findViewById(R.id.filter_group_list_view);

        mTitleBar.setOnLeftClickListener(this);
        mTitleBar.setOnRightClickListener(this);
    }

    @Override
    protected void fillView(HouseSearchConfigVo data) {
        // A null or empty item list leaves the group list unpopulated. The previous-selection
        // extra may be null when the caller passed none.
        if (data.items != null && data.items.size() > 0) {
            ArrayList<BusinessFilterGroupListView.FilterItem> filterItemList = (ArrayList<BusinessFilterGroupListView.FilterItem>) getIntent().getSerializableExtra(KEY_SELECTED_INFO);
            mFilterGroupListView.setData(data.items, filterItemList);
        }
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, click handling ends here and neither button acts.
        if (1 == AnalyticsEventsBridge.onViewClick(v,this)) {
            return;
        }
        if (v.getId() == R.id.left) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else if (v.getId() == R.id.right) {
            Intent intent = new Intent();
            // The selection is serialized with Gson, so the receiver must parse a String rather
            // than read back the Serializable list that was sent in.
            intent.putExtra(KEY_SELECTED_INFO, GsonUtils.getInstance().toJson(mFilterGroupListView.getSelected()));
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
