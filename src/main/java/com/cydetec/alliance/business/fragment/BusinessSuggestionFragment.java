/*
 * Requests search suggestions from BusinessApi and shows them in a vertical list inside a
 * ProgressLayout. newInstance stores an int under "data", and onCreate reads it back into type.
 * initView must run before doSuggestion, because doSuggestion uses the progressLayout and
 * suggestionAdapter that initView creates. Each doSuggestion cancels the previous request and
 * shows loading. Its response then shows either a no-result message or the returned list.
 * onDestroyView cancels any request still pending.
 */
package com.cydetec.alliance.business.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.cydetec.alliance.business.BusinessApi;
import com.cydetec.alliance.business.R;
import com.cydetec.alliance.business.adapter.BusinessSuggestionAdapter;
import com.cydetec.alliance.business.bean.BusinessSuggestionBean;
import com.cydetec.alliance.business.search.action.SuggestionAction;
import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;

import retrofit2.Response;

/**
 *
 * 房源客源页面的搜索联想列表
 */
public class BusinessSuggestionFragment extends BaseFragment implements SuggestionAction, BusinessSuggestionAdapter.Callback {

    // 页面类型，取自参数 "data"
    private int type;

    private ProgressLayout progressLayout;
    private BusinessSuggestionAdapter suggestionAdapter;

    /**
     * Created when the fragment instance is constructed, one service per fragment.
     */
    private BusinessApi businessApi = ServiceGenerator.createService(BusinessApi.class);
    /**
     * Keeps the latest request so that a newer query, or the view being destroyed, can cancel it.
     */
    private HttpCall<Result<ListVo<BusinessSuggestionBean>>> suggestionCall;

    /**
     * 通过预置数据，指定创建页面类型
     * @param data 页面类型
     * @return BusinessSuggestionFragment
     */
    public static Fragment newInstance(int data) {
        // Arguments set through a Bundle are kept by the framework when the fragment is recreated,
        // unlike constructor parameters.
        Fragment fragment = new BusinessSuggestionFragment();
        Bundle args = new Bundle();
        args.putInt("data", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.business_suggestion_layout;
    }

    @Override
    protected void initView(View rootView) {

        progressLayout = (ProgressLayout)findViewById(R.id.progress_layout);

        RecyclerView mSuggestionList = (RecyclerView) findViewById(R.id.business_suggestion_layout_list);

        // The fragment registers itself as the callback, so row clicks arrive in onItemClick.
        suggestionAdapter = new BusinessSuggestionAdapter(getActivity());
        suggestionAdapter.setCallback(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mSuggestionList.setLayoutManager(layoutManager);
        mSuggestionList.setAdapter(suggestionAdapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // getArguments is null when the fragment was built without newInstance; type then keeps
        // its default of 0.
        if(bundle != null) {
            type = bundle.getInt("data");
        }
    }

    @Override
    public void doSuggestion(String query) {
        // Cancelling the earlier request keeps only the latest one in flight, so an older, slower
        // reply cannot replace newer results.
        if (suggestionCall != null) {
            suggestionCall.cancel();
        }
        progressLayout.showLoading();

        suggestionCall = businessApi.getBusinessSearchSuggestion();
        suggestionCall.enqueue(new LinkCallbackAdapter<Result<ListVo<BusinessSuggestionBean>>>(getActivity()) {
            @Override
            public void onResponse(Result<ListVo<BusinessSuggestionBean>> response,
                                   Response<?> rawResponse, Throwable exception) {
                // dataCorrect is inherited from LinkCallbackAdapter and is read only after its
                // onResponse has run.
                super.onResponse(response, rawResponse, exception);
                // A failed result and a successful one with null data both lead to the same
                // no-result text, not to an error view.
                if (!dataCorrect || response.data == null) {
                    progressLayout.showNone(getResources().getString(R.string.house_source_suggestion_search_no_result));
                    return;
                }
                //success display result
                progressLayout.showContent();
                // voList may itself be null; the adapter then reports zero rows while the content
                // view is showing.
                suggestionAdapter.updateItems(response.data.voList);
                suggestionAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The callback touches progressLayout and getResources, which belong to the view and the
        // attached fragment, so a reply must not arrive after the view is gone.
        if (suggestionCall != null) {
            suggestionCall.cancel();
        }
    }

    @Override
    public void onItemClick(BusinessSuggestionBean item) {

    }
}
