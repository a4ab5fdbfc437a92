/*
 * Lists a customer's matched houses of one fixed list type, loaded page by page through
 * BaseListFragment. Items offer delete-booking and arrange-viewing actions, each behind a confirm
 * dialog. The customer id, user id, name and a deletion type are read from the host activity's
 * intent in initView. The customer id and deletion type go to the adapter, which calls back into
 * this fragment as its data-change listener. Each filled page reports its favorites count to a
 * host implementing InputVisitSuggestionFragment.FavoritesChangeListener. The list reloads after a
 * successful delete, and also when the booking screen started with request code 5 returns
 * RESULT_OK.
 */
package com.cydetec.link.customer.matchhouse.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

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
import com.cydetec.link.customer.matchhouse.adapter.IntentionDistrictAdapter;
import com.cydetec.link.customer.matchhouse.model.MatchHouseInfo;
import com.cydetec.link.customer.matchhouse.model.MatchHouseListVo;
import com.cydetec.link.customer.matchhouse.presenter.MatchHouseViewHolder;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

public class IntentionDistrictFragment extends BaseListFragment<MatchHouseInfo, MatchHouseListVo<MatchHouseInfo>> implements MatchHouseViewHolder.OnDataChangeListener {
    /**
     * All five fields are filled in initView from the host activity's intent.
     */
    private String mCustomerId;
    private String mCustomerName;
    private int mDelType;
    private String mUcId;
    private MyProgressBar mProgressBar;
    @Override
    protected int getLayoutResId() {
        return R.layout.cu_share_pool_list_fragment;
    }

    @Override
    protected HttpCall<Result<MatchHouseListVo<MatchHouseInfo>>> getLinkCall(int page, int pageSize) {
        CustomerApi api = ServiceGenerator.createService(CustomerApi.class);
        // Always requests list type 3 and reads the customer id from the "id" extra,
        // falling back to "customerId" the same way mCustomerId does.
        return api.getMatchHouseCall(3, ExtraUtil.getString(getActivity().getIntent().getExtras(), "id", "customerId"), pageSize, page);
    }

    @Override
    protected BaseDataAdapter<MatchHouseInfo> createAdapter() {
        // The divider is set on mListView before the adapter is returned, giving each item
        // layer_wide_divider at the dimen_10dp height.
        Drawable drawable = UIUtils.getDrawable(R.drawable.layer_wide_divider);
        mListView.setDivider(drawable);
        int dividerHeight = UIUtils.getDimens(R.dimen.dimen_10dp);
        mListView.setDividerHeight(dividerHeight);

        // Passing this routes item callbacks to onSuccess, gotoArrangeHouse and deleteBookShow
        // below.
        return new IntentionDistrictAdapter(getContext(), mCustomerId, mDelType, this);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mProgressBar = new MyProgressBar(getContext());
        Intent intent = getActivity().getIntent();
        // 客户id兼容id和customerId两种参数
        mCustomerId = ExtraUtil.getString(intent.getExtras(), "id", "customerId");
        // Falls back to 2 when the intent has no type extra.
        mDelType = intent.getIntExtra("type", 2);
        // 添加带看需要的id
        mUcId = intent.getStringExtra("userId");
        mCustomerName = intent.getStringExtra("name");
    }

    @Override
    protected void fillView(MatchHouseListVo<MatchHouseInfo> data) {
        super.fillView(data);
        // Runs on every fill, so the host's favorites count follows the latest response.
        if (getActivity() instanceof InputVisitSuggestionFragment.FavoritesChangeListener) {
            ((InputVisitSuggestionFragment.FavoritesChangeListener) getActivity()).updateFavoritesCount(data.favoritesCount);
        }
    }

    @Override
    protected void onItemClick(View view, int position, MatchHouseInfo item) {

    }

    @Override
    public void onSuccess() {
        // Reloads the list through the base class's refresh after an item reports a successful
        // change.
        onRefresh();
    }

    @Override
    public void gotoArrangeHouse(final HouseSourceListVo houseInfo) {
        DialogUtils.showComfirmDialog(getActivity(),
                getActivity().getString(R.string.cu_match_create_bookshow_hint, mCustomerName),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // When the analytics bridge returns 1, the click is treated as handled and
                        // no booking screen opens.
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, id)) {
                            return;
                        }
                        // Request code 5 is the value onActivityResult checks before reloading.
                        AddBookShowActivity.startActivityForResult(IntentionDistrictFragment.this, mCustomerId, mUcId, mCustomerName, houseInfo, 5);
                    }
                });
    }

    @Override
    public void deleteBookShow(final String special, final String houseKey, String date, String time) {
        DialogUtils.showComfirmDialog(getActivity(),
                getActivity().getString(R.string.cu_match_delete_bookshow_hint, date, time),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // A return of 1 from the analytics bridge ends the click handling without
                        // deleting.
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, id)) {
                            return;
                        }
                        // Dismissed in the callback whatever the outcome, so the bar does not stay
                        // up after a failed request.
                        mProgressBar.show();
                        BookShowApi api = ServiceGenerator.createService(BookShowApi.class);
                        api.deleteBookShow(special, houseKey)
                                .enqueue(new LinkCallbackAdapter<Result>(getContext()) {
                                    @Override
                                    public void onResponse(Result result, Response<?> response, Throwable t) {
                                        super.onResponse(result, response, t);
                                        mProgressBar.dismiss();
                                        // The toast and reload happen only when dataCorrect is
                                        // true after the base callback has processed the response.
                                        if (dataCorrect) {
                                            ToastUtilWrapper.toast(R.string.delete_success);
                                            IntentionDistrictFragment.this.onSuccess();
                                        }
                                    }
                                });
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request code 5 reloads the list. A cancelled booking screen,
        // or any other request code, leaves the list as it is once the base class has seen the
        // result.
        if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
            onRefresh();
        }
    }
}
