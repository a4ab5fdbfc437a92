/*
 * Lists houses matched to a customer for one of two tabs, loaded page by page through
 * BaseListFragment, and lets the user delete a booked viewing or start arranging one from an item.
 * The tab index travels in the fragment arguments, while the customer id, user id and name come
 * from the host activity's intent and are read in initView. Each filled page reports its favorites
 * count to the host when the host implements FavoritesChangeListener, and the first fill marks
 * rendering complete. Both item actions go through a confirm dialog, and a successful delete
 * reloads the list through onSuccess.
 */
package com.cydetec.link.customer.matchhouse.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.cydetec.alliance.common.base.adapter.BaseDataAdapter;
import com.cydetec.alliance.common.base.fragment.BaseListFragment;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.alliance.common.util.ExtraUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.activity.AddBookShowActivity;
import com.cydetec.link.customer.bookshow.config.BookShowApi;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.matchhouse.adapter.InputVisitSuggestionAdapter;
import com.cydetec.link.customer.matchhouse.model.MatchHouseInfo;
import com.cydetec.link.customer.matchhouse.model.MatchHouseListVo;
import com.cydetec.link.customer.matchhouse.presenter.MatchHouseViewHolder;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

import shell.com.performanceprofiler.core.ActivityInfoManager;

public class InputVisitSuggestionFragment extends BaseListFragment<MatchHouseInfo, MatchHouseListVo<MatchHouseInfo>> implements MatchHouseViewHolder.OnDataChangeListener {

    /**
     * Only these two values pass newInstanceWithParameters. The chosen one is sent as the list
     * type in every page request.
     */
    public static final int TAB_INPUT_VISIT_SUGGESTION = 1;  //我手动输入的建议带看
    public static final int TAB_SYSTEM_SUGGESTION = 2;    // 系统推荐的
    private String mCustomerId;
    private String mCustomerName;
    /**
     * Cleared after the first fillView, so the render-complete mark is recorded once per fragment
     * instance.
     */
    private boolean mIsFirst = true;
    private String mUcId;
    private MyProgressBar mProgressBar;

    //TAB_INPUT_VISIT_SUGGESTION = 1 和 TAB_SYSTEM_SUGGESTION = 2
    public static Fragment newInstanceWithParameters (int tabIndex) {
        // Any other value, such as 0 or 3, throws IllegalArgumentException before a fragment is
        // built.
        if (tabIndex != TAB_INPUT_VISIT_SUGGESTION &&  tabIndex != TAB_SYSTEM_SUGGESTION) {
            throw new IllegalArgumentException("the tabIndex argument must be MatchHouseActivity.TAB_INPUT_VISIT_SUGGESTION or MatchHouseActivity.TAB_SYSTEM_SUGGESTION");
        }

        InputVisitSuggestionFragment fragment = new InputVisitSuggestionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", tabIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mProgressBar = new MyProgressBar(getContext());
        // The values come from the host activity's intent rather than the arguments. mUcId and
        // mCustomerName are used only when arranging a viewing.
        Intent intent = getActivity().getIntent();
        // 客户id兼容id和customerId两种参数
        mCustomerId = ExtraUtil.getString(intent.getExtras(), "id", "customerId");
        // 添加带看需要的id
        mUcId = intent.getStringExtra("userId");
        mCustomerName = intent.getStringExtra("name");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_share_pool_list_fragment;
    }

    @Override
    protected HttpCall<Result<MatchHouseListVo<MatchHouseInfo>>> getLinkCall(int page, int pageSize) {
        CustomerApi api = ServiceGenerator.createService(CustomerApi.class);
        // getArguments() is set only when the fragment was built by newInstanceWithParameters. The
        // API takes pageSize before page.
        return api.getMatchHouseCall(getArguments().getInt("type"), mCustomerId, pageSize, page);
    }

    @Override
    protected BaseDataAdapter<MatchHouseInfo> createAdapter() {
        Drawable drawable = UIUtils.getDrawable(R.drawable.layer_wide_divider);
        mListView.setDivider(drawable);
        int dividerHeight = UIUtils.getDimens(R.dimen.dimen_10dp);
        mListView.setDividerHeight(dividerHeight);
        // Two different type values reach the adapter: the activity intent's type extra, which
        // falls back to 1 when absent, and this fragment's tab index.
        return new InputVisitSuggestionAdapter(getContext(), mCustomerId, this, getActivity().getIntent().getIntExtra("type", 1), getArguments().getInt("type"));
    }

    @Override
    protected void fillView(MatchHouseListVo<MatchHouseInfo> data) {
        super.fillView(data);
        // Runs on every fill, including later pages and refreshes, so the host always gets the
        // count from the newest response.
        if (getActivity() instanceof FavoritesChangeListener) {
            ((FavoritesChangeListener) getActivity()).updateFavoritesCount(data.favoritesCount);
        }
        if (mIsFirst) {
            // Only the first successful fill reports render completion to the profiler.
            ActivityInfoManager.getInstance().appendRerenderComplete(getActivity());
            mIsFirst = false;
        }
    }

    @Override
    protected void onItemClick(View view, int position, MatchHouseInfo item) {

    }

    @Override
    public void onSuccess() {
        onRefresh();
    }

    @Override
    public void deleteBookShow(final String special, final String houseKey, String date, String time) {
        // date and time only fill the prompt text, while special and houseKey identify the booking
        // sent in the delete call.
        DialogUtils.showComfirmDialog(getActivity(),
                getActivity().getString(R.string.cu_match_delete_bookshow_hint, date, time),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // When the analytics bridge returns 1, the click is treated as handled and
                        // nothing is deleted.
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, id)) {
                            return;
                        }
                        // The progress bar is shown before the request and dismissed in the
                        // callback whatever the outcome.
                        mProgressBar.show();
                        BookShowApi api = ServiceGenerator.createService(BookShowApi.class);
                        api.deleteBookShow(special, houseKey)
                                .enqueue(new LinkCallbackAdapter<Result>(getContext()) {
                                    @Override
                                    public void onResponse(Result result, Response<?> response, Throwable t) {
                                        super.onResponse(result, response, t);
                                        mProgressBar.dismiss();
                                        // The toast and reload happen only when dataCorrect is
                                        // true after the base callback has handled the response.
                                        if (dataCorrect) {
                                            ToastUtilWrapper.toast(R.string.delete_success);
                                            InputVisitSuggestionFragment.this.onSuccess();
                                        }
                                    }
                                });
                    }
                });
    }

    @Override
    public void gotoArrangeHouse(final HouseSourceListVo houseInfo) {
        DialogUtils.showComfirmDialog(getActivity(),
                getActivity().getString(R.string.cu_match_create_bookshow_hint, mCustomerName),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, id)) {
                            return;
                        }
                        // Starts the booking screen for this customer with request code 5. The ids
                        // and name are the values captured in initView.
                        AddBookShowActivity.startActivityForResult(InputVisitSuggestionFragment.this, mCustomerId, mUcId, mCustomerName, houseInfo, 5);
                    }
                });
    }

    @Override
    protected int getPageSize() {
        // Passed as pageSize to each getLinkCall, so every request asks for 30 items.
        return 30;
    }

    /**
     * Implemented by the host activity. Both this fragment and IntentionDistrictFragment check for
     * it with instanceof on each fillView.
     */
    public interface FavoritesChangeListener {
        /**
         * 更新收藏数量
         *
         * @param count
         */
        void updateFavoritesCount(int count);
    }
}
