/*
 * Paged list of to-do clue cards for one tab. onCreate parses the tab from the "data" argument as
 * JSON. Each page request copies the tab's params into the query, notes the pageType value, and
 * sends a timestamp fixed at the first page. The adapter starts a contact call with request code
 * 2; onActivityResult answers it by opening the feedback dialog. A feedback result or a dismissal
 * reloads the list from page 0. onDestroyView releases the adapter's helper.
 */
package com.cydetec.link.customer.getcustomer.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.recyclerview.BaseRecyclerViewFragment;
import com.cydetec.alliance.common.base.recyclerview.CommonMultiTypeRvAdapter;
import com.cydetec.alliance.common.model.ConnectFeedback;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.clue.util.PlatformContactHelper;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.link.customer.common.view.CuRecyclerDividerDecoration;
import com.cydetec.link.customer.getcustomer.bean.ClueTodoItemVo;
import com.cydetec.link.customer.getcustomer.bean.GetCustomerTabItemVo;

import java.util.HashMap;
import java.util.Map;

public class ClueTodoListFragment extends BaseRecyclerViewFragment<ClueTodoItemVo, ListVo<ClueTodoItemVo>> {
    private Context mContext;
    /**
     * Stays null when the fragment has no arguments, and the request then carries no tab params.
     */
    private GetCustomerTabItemVo mGetCustomerTabItemVo;
    private static final String KEY_PAGE_TYPE = "pageType";
    private String mPageType;
    /**
     * Taken when the first page is requested and reused for every later page, so one paging pass
     * shares a single timestamp.
     */
    private long mTime;
    private ClueTodoRvAdapter mClueTodoListAdapter;
    /**
     * Both outcomes reload from the first page, so a card's changed state appears after feedback
     * or after the dialog closes.
     */
    private PlatformContactHelper.OnPostFeedbackListener mOnPostFeedbackListener = new PlatformContactHelper.OnPostFeedbackListener() {
        @Override
        public void onPostFeedbackSuccess(ConnectFeedback.Feedback feedback) {
            ClueTodoListFragment.this.onRefresh();
        }

        @Override
        public void onCloseOrNotOperation() {
            ClueTodoListFragment.this.onRefresh();
        }
    };

    /**
     * Required by the system to recreate the fragment.
     */
    public ClueTodoListFragment() {
    }

    /**
     * Takes its Context through the constructor; the system uses the no-argument constructor
     * when it recreates the fragment.
     */
    public ClueTodoListFragment(Context context) {
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mGetCustomerTabItemVo = GsonUtils.getInstance().fromJson(
                    getArguments().getString("data"), GetCustomerTabItemVo.class);
        }
    }

    @Override
    protected HttpCall<Result<ListVo<ClueTodoItemVo>>> getLinkCall(int pageIndex, int pageSize) {
        // Checks the base class's mPageIndex, not the pageIndex argument. When paging starts over
        // at 0 a new timestamp is taken, while page 2 reuses the one from page 0.
        if (mPageIndex <= 0) {
            mTime = System.currentTimeMillis();
        }
        Map<String, String> params = new HashMap<>();
        // Params go in exactly as listed, and a repeated key keeps its last value. The pageType
        // key is matched ignoring case, but it is sent under its original spelling.
        if (mGetCustomerTabItemVo != null && !CollectionUtil.isEmpty(mGetCustomerTabItemVo.params)) {
            for (GetCustomerTabItemVo.TabItemParamsVo tabItemParamsVo : mGetCustomerTabItemVo.params) {
                params.put(tabItemParamsVo.key, tabItemParamsVo.value);
                if (KEY_PAGE_TYPE.equalsIgnoreCase(tabItemParamsVo.key)) {
                    mPageType = tabItemParamsVo.value;
                }
            }
        }

        return ServiceGenerator.createService(CustomerApi.class).getClueTodoList(params, mTime, pageIndex, pageSize);
    }

    @Override
    protected CommonMultiTypeRvAdapter<ClueTodoItemVo> createAdapter() {
        // The adapter keeps the page type as it stands at this call. showFeedbackDialog, by
        // contrast, receives mPageType at the time it runs.
        mClueTodoListAdapter = new ClueTodoRvAdapter(getActivity(), LibConfig.getContext(), mRecyclerView, mPageType, mOnPostFeedbackListener);
        return mClueTodoListAdapter;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Vertical dividers in the f5f5f5 color and dimen_10 thickness separate the cards.
        mRecyclerView.addItemDecoration(new CuRecyclerDividerDecoration(LinearLayoutManager.VERTICAL, UIUtils.getColor(R.color.color_f5f5f5), UIUtils.getDimens(R.dimen.dimen_10)));
        // The empty state shows only a hint in 14dp text; its button is hidden.
        View noContentView = getPluginLayoutInflater().inflate(R.layout.cu_list_dialog_empty_layout, null, false);
        TextView emptyTip = (TextView) noContentView.findViewById(R.id.tv_empty_hint);
        emptyTip.setText(UIUtils.getString(R.string.cu_no_data));
        emptyTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        noContentView.findViewById(R.id.tv_empty_btn).setVisibility(View.GONE);
        mProgressLayout.setNoContentView(noContentView);
    }

    @Override
    public void onItemClick(View view, int position, ClueTodoItemVo item) {
        // Opens the clue's detail page with the current page type.
        CustomerBusUtil.goToClueDetailPage(LibConfig.getContext(), item.clueId,
                mPageType, 3);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_fragment_clue_home_to_done;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2 is the request code used when starting the contact call
        if (requestCode == 2
                && mClueTodoListAdapter != null) {
            // Opens feedback for whichever card the adapter last recorded when its call icon was
            // tapped.
            mClueTodoListAdapter.showFeedbackDialog(mPageType);
        }
    }

    @Override
    public void onRefresh() {
        // Resetting the index to 0 makes getLinkCall take a fresh timestamp and reload the first
        // page.
        mPageIndex = 0;
        performRequest(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lets the contact helper release its resources and cancels the adapter's pending call.
        if (mClueTodoListAdapter != null) {
            mClueTodoListAdapter.onDestory();
        }
    }

}
