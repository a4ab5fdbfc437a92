/*
 * Lets the user pick a customer and returns its id and name to the caller as the activity result.
 * getLinkCall loads the customer list in pages of 20, with the offset taken from the
 * ListRefreshPresenter page index. A tap on a row returns at once. The search and add-customer
 * screens are started for a result, and the id and name they send back are forwarded.
 * initPresenter runs inside initView, and getLinkCall reads mCustomerListPresenter, so the view
 * must be set up before any request.
 */
package com.cydetec.link.customer.bookshow.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.activity.BaseHttpCallActivity;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.adapter.CustomerListAdapter;
import com.cydetec.link.customer.common.base.ListRefreshPresenter;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.link.customer.common.model.CustomerSearchVo;
import com.cydetec.link.customer.common.model.CustomerVo;
import com.cydetec.link.customer.search.activity.CustomerComprehensiveSearchActivity;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.HashMap;
import java.util.Map;

/**
 * 选择客户（带搜索功能）
 */
public class BookShowSelectCustomerActivity extends BaseHttpCallActivity<CustomerSearchVo> implements View.OnClickListener {

    /**
     * Request codes whose results onActivityResult forwards to this screen's caller.
     */
    public static final int TO_CUSTOMER_INPUT_REQUEST_CODE = 1;
    public static final int TO_SEARCH_REQUEST_CODE = 2;

    private LinkTitleBar mTabsTitleBar;
    private CustomerListAdapter mCustomerListAdapter;
    private ListRefreshPresenter<CustomerVo> mCustomerListPresenter;
    private LinearLayout mSearchLayout;

    /**
     * The caller receives "id" and "name" extras under its own requestCode.
     */
    public static void startActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, BookShowSelectCustomerActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_activity_book_show_customer_select;
    }

    @Override
    protected HttpCall<Result<CustomerSearchVo>> getLinkCall() {
        Map<String, String> filterBody = new HashMap<>();
        // Fixed filter sent with every page request.
        filterBody.put("delType", "1");
        CustomerApi customerApi = ServiceGenerator.createService(CustomerApi.class);
        String positionCode = "";
        // The position code stays empty when no agent info is stored.
        if (ConfigSpUtils.getAgentInfoVo() != null) {
            positionCode = ConfigSpUtils.getAgentInfoVo().positionCode;
        }
        // Offset is pageIndex * 20 and limit 20; for example page index 2 requests rows 40 to 59.
        return customerApi.getCustomerList(filterBody,
                mCustomerListPresenter.getPageIndex() * 20,
                20, positionCode);
    }

    private void initPresenter() {
        // Bridges the presenter's load-more requests back to the activity's own isLoading and
        // performRequest.
        ListRefreshPresenter.LoadMoreView loadMoreView = new ListRefreshPresenter.LoadMoreView() {
            @Override
            public boolean isLoading() {
                return BookShowSelectCustomerActivity.this.isLoading();
            }

            @Override
            public void performRequest(boolean isRefreshing) {
                BookShowSelectCustomerActivity.this.performRequest(isRefreshing);
            }
        };
        mCustomerListAdapter = new CustomerListAdapter(this, LibConfig.getContext());

        mCustomerListPresenter = new ListRefreshPresenter<CustomerVo>(this,
                mCustomerListAdapter, loadMoreView) {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When AnalyticsEventsBridge.onItemClick returns 1, the tap is ignored.
                if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
                    return;
                }
                Intent intent = new Intent();
                // Returns the tapped customer's id and name with RESULT_OK and closes.
                intent.putExtra("id", mCustomerListPresenter.getItem(position).id);
                intent.putExtra("name", mCustomerListPresenter.getItem(position).name);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
                // Returning true consumes long presses so they trigger nothing else.
                return true;
            }
        };
        mCustomerListPresenter.setNoContentInfo(UIUtils.getString(R.string.cu_no_customer_all));
    }

    @Override
    protected void initView(View view) {
        // 初始化标题栏
        mTabsTitleBar = (LinkTitleBar) view.findViewById(R.id.title_bar);
        mTabsTitleBar.setOnRightClickListener(this);
        mTabsTitleBar.setOnLeftClickListener(this);
        initPresenter();
        // 加载底部
        View footerView = getLayoutInflater().inflate(R.layout.lib_view_footer, null);
        mCustomerListPresenter.initView(view, footerView);
        mSearchLayout = (LinearLayout) view.findViewById(R.id.ll_search);
        mSearchLayout.setOnClickListener(this);
    }

    @Override
    protected void fillView(CustomerSearchVo customerSearchVo) {
        // Hands the customer list from the response to the presenter for display.
        mCustomerListPresenter.fillView(customerSearchVo.customer);
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        // The search area opens the comprehensive search for a result; the title bar's right
        // button opens add-customer, and the left one closes.
        if (v.getId() == R.id.ll_search) {
            CustomerComprehensiveSearchActivity.startActivityForResult(this, "1", "ershouke/bookshow/selectCustomer", TO_SEARCH_REQUEST_CODE);
        } else if (v.getId() == R.id.left) {
            finish();
        } else if (v.getId() == R.id.right) {
            CustomerBusUtil.startAddCustomerActivity(this, "bookShowSelectPage", TO_CUSTOMER_INPUT_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results for the two request codes are handled; with null data the screen still
        // closes without calling setResult, so the caller gets RESULT_CANCELED.
        if (resultCode == RESULT_OK && (requestCode == TO_CUSTOMER_INPUT_REQUEST_CODE || requestCode == TO_SEARCH_REQUEST_CODE)) {
            if (data != null) {
                Intent intent = new Intent();
                intent.putExtra("id", data.getStringExtra("id"));
                intent.putExtra("name", data.getStringExtra("name"));
                setResult(RESULT_OK, intent);
            }
            finish();
        }
    }

}
