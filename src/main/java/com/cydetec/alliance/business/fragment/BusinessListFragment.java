/*
 * Shows a paged list of business opportunities for one type, loading pages from BusinessApi with
 * the fixed parameters, a snapshot time and the current filters. The adapter depends on the type.
 * An item click opens the detail screen and marks the item browsed. After a first-page reload not
 * caused by a filter change, the adapter is told which earlier top item to flag. Filter changes
 * arrive through onRefresh, which replaces the filters, scrolls to the top and reloads; inside the
 * search activity each page also reports the total count.
 */
package com.cydetec.alliance.business.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cydetec.alliance.business.BusinessApi;
import com.cydetec.alliance.business.BusinessType;
import com.cydetec.alliance.business.R;
import com.cydetec.alliance.business.activity.BusinessDetailActivity;
import com.cydetec.alliance.business.adapter.BusinessChuListAdapter;
import com.cydetec.alliance.business.adapter.BusinessQiuListAdapter;
import com.cydetec.alliance.business.bean.BusinessListBean;
import com.cydetec.alliance.business.listener.ListRefreshListener;
import com.cydetec.alliance.business.search.OnResultCountUpdateListener;
import com.cydetec.alliance.business.search.SearchActivity;
import com.cydetec.alliance.common.base.adapter.BaseDataAdapter;
import com.cydetec.alliance.common.base.fragment.BaseListFragment;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;

import java.util.HashMap;
import java.util.Map;

/**
 * @function 商机列表页
 */
public class BusinessListFragment extends BaseListFragment<BusinessListBean, ListVo<BusinessListBean>> implements ListRefreshListener {

    /**
     * Request code passed to the detail screen so its result can be told apart.
     */
    public static final int REQUEST_BUSINESS_DETAIL = 1;

    private Map<String, String> params = new HashMap<>();

    private BusinessType businessType;

    private Map<String, String> selectionsParams = new HashMap<>();

    private BusinessApi service = ServiceGenerator.createService(BusinessApi.class);

    private BusinessChuListAdapter chuListAdapter;

    private BusinessQiuListAdapter qiuListAdapter;

    /**
     * Snapshot time taken when the page index is 0 or below and reused for the following pages, so
     * all pages of one run query the same moment.
     */
    private long mTime;

    private static final String PARAM_SNAPSHOTTIME = "snapshotTime";

    /**
     * Set when new filters arrive and cleared on the next first-page fill, so a reload driven by
     * filters skips the earlier-top flag.
     */
    private boolean isSelectionsChanged = false;

    /**
     * Top item of the last plain first-page load; its id is compared with the next top item.
     */
    private BusinessListBean lastRefreshedBusiness = null;

    public static Fragment newInstanceWithParameters(BusinessType businessType, Map<String, String> params) {
        // Returns null instead of a fragment when either argument is null; the group fragment
        // checks for this.
        if (businessType == null || params == null)
            return null;

        Fragment fragment = new BusinessListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("type", businessType);
        bundle.putSerializable("data", new HashMap<>(params));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            params = (Map<String, String>) bundle.getSerializable("data");
            businessType = (BusinessType) bundle.getSerializable("type");
            // Adds the type code to the argument map; arguments with no type entry make this line
            // throw.
            params.put("shangjiTypeCode", String.valueOf(businessType.getTypeValue())); //添加筛选条件
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.business_list_layout;
    }

    @Override
    protected HttpCall<Result<ListVo<BusinessListBean>>> getLinkCall(int pageIndex, int pageSize) {
        Map<String, String> allParams = new HashMap<>();
        if (mPageIndex <= 0) {
            mTime = System.currentTimeMillis();
        }
        // Written into params itself, so the key stays there and each call overwrites it.
        params.put(PARAM_SNAPSHOTTIME, String.valueOf(mTime));
        allParams.putAll(params);
        // Selections are added last, so a filter with the same key as a fixed parameter, including
        // snapshotTime or shangjiTypeCode, overrides it.
        allParams.putAll(selectionsParams);
        return service.getBusinessList(pageIndex, pageSize, allParams);
    }

    @Override
    protected BaseDataAdapter<BusinessListBean> createAdapter() {
        // Sale and rent use one adapter and the two request types the other, so only one of the
        // two adapter fields gets set, which showOrHideLastScanFlag relies on.
        if (businessType == BusinessType.CHUSHOU || businessType == BusinessType.CHUZU) {
            chuListAdapter = new BusinessChuListAdapter(getContext(), businessType);
            return chuListAdapter;
        } else if (businessType == BusinessType.QIUGOU || businessType == BusinessType.QIUZU) {
            qiuListAdapter = new BusinessQiuListAdapter(getContext(), businessType);
            return qiuListAdapter;
        }

        // Any other type, including null, ends in a RuntimeException.
        throw new RuntimeException("unknown business type = " + businessType);
    }

    @Override
    protected void onItemClick(View view, int position, BusinessListBean businessListBean) {
        // Marks the item browsed and redraws at once, without waiting for the detail screen's
        // result.
        BusinessDetailActivity.startActivityForResult(getActivity(), businessType, String.valueOf(businessListBean.shangjiId), REQUEST_BUSINESS_DETAIL);
        businessListBean.isBrowsed = true;
        getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void fillView(ListVo<BusinessListBean> listVo) {
        // Page index 1 is taken as a first-page reload.
        boolean isRefresh = mPageIndex == 1;
        // For example, if the earlier top id was 5 and the new top id is 7, item 5 is flagged; if
        // the top is still 5, the flag is cleared. The very first load only records the top item,
        // and a reload caused by filters skips this block, leaving lastRefreshedBusiness as it
        // was.
        if (isRefresh && !isSelectionsChanged) {
            if (listVo.voList != null && listVo.voList.size() != 0) {
                if (lastRefreshedBusiness != null) {
                    if (lastRefreshedBusiness.shangjiId != listVo.voList.get(0).shangjiId) {
                        showOrHideLastScanFlag(lastRefreshedBusiness);  //显示旧商机
                    } else {
                        showOrHideLastScanFlag(null);  //不显示任何商机
                    }
                }
                lastRefreshedBusiness = listVo.voList.get(0);
            }
        }
        // Cleared after the check, so only the first page after a filter change skips the flag.
        if (isRefresh) {
            isSelectionsChanged = false;
        }

        super.fillView(listVo);

        FragmentActivity activity = getActivity();
        // Inside the search activity, an empty page shows the no-result message, and the total is
        // reported on every page.
        if (activity instanceof SearchActivity) {
            if (listVo.voList == null || listVo.voList.size() == 0) {
                mProgressLayout.showNone(getResources().getString(R.string.house_source_suggestion_search_no_result));
            }
            ((OnResultCountUpdateListener) activity).onResultCountUpdate(listVo.total);
        }
    }

    private void showOrHideLastScanFlag(BusinessListBean business) {
        // Checks the sale and rent adapter first; a null business clears the flag.
        if (chuListAdapter != null) {
            chuListAdapter.updateLastScanLocation(business);
        } else if (qiuListAdapter != null) {
            qiuListAdapter.updateLastScanLocation(business);
        }
    }

    @Override
    public void onRefresh(Map<String, String> selectionsParams) {
        // Cleared first, so a null argument drops all filters without marking the selections as
        // changed, and the reload then counts as a plain one.
        this.selectionsParams.clear();
        if (selectionsParams != null) {
            this.selectionsParams.putAll(selectionsParams); //筛选条件
            isSelectionsChanged = true;
        }

        refreshList();
    }

    private void refreshList() {
        // Scrolls to the first row below the headers before reloading, because ListView positions
        // count header views.
        int count = getListView().getHeaderViewsCount();
        getListView().setSelection(count);
        onRefresh();
    }

    @Override
    protected void onLoadCompleted(Result<ListVo<BusinessListBean>> listVoResult) {
        super.onLoadCompleted(listVoResult);

        // 请求失败时清空列表数据
        if (listVoResult == null && mListView != null) {
            ListAdapter adapter = mListView.getAdapter();
            // ListView wraps its adapter once headers or footers are added, so both the wrapped
            // case and the direct case empty the data adapter.
            if (adapter != null && adapter instanceof HeaderViewListAdapter) {
                ListAdapter wrappedAdapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
                if (wrappedAdapter != null && wrappedAdapter instanceof BaseDataAdapter) {
                    ((BaseDataAdapter<BusinessListBean>) wrappedAdapter).setDatas(null);
                    ((BaseDataAdapter<BusinessListBean>) wrappedAdapter).notifyDataSetChanged();
                }
            } else if (adapter != null && adapter instanceof BaseDataAdapter) {
                ((BaseDataAdapter<BusinessListBean>) adapter).setDatas(null);
                ((BaseDataAdapter<BusinessListBean>) adapter).notifyDataSetChanged();
            }
        }
    }
}
