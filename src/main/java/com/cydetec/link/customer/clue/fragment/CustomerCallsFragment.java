/*
 * Shows call records filtered by a category chosen from a drop-down popup menu. The chosen Calls
 * constant's ordinal is kept in mRecordIndex and sent to getCallsList on every page request, while
 * mRecordSelctId holds the id of the chosen menu label, whose text becomes the title and whose
 * colour marks the choice. Picking an entry updates both fields, reloads the list, posts a
 * statistics key when it is not empty and closes the popup. The popup view is built on first open
 * and reused, and an OK result from the detail screen also reloads.
 */
package com.cydetec.link.customer.clue.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cydetec.alliance.common.base.adapter.BaseDataAdapter;
import com.cydetec.alliance.common.base.fragment.BaseListFragment;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.view.MyPopupWindow;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.clue.activity.CustomerCallsDetailActivity;
import com.cydetec.link.customer.clue.adapter.CallsListAdapter;
import com.cydetec.link.customer.clue.model.CallsDataVo;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class CustomerCallsFragment extends BaseListFragment<CallsDataVo, ListVo<CallsDataVo>> implements View.OnClickListener {

    /**
     * The ordinals of these constants are the category values sent to the server, so UNTREADTED is
     * 0 and ALL is 6; reordering or inserting constants changes what each filter requests.
     */
    enum Calls {
        UNTREADTED,
        COMMISSIONED_CUSTOMER,
        COMMISSIONED_OWNER,
        POTENTIAL,
        ABNORMAL,
        OTHER,
        ALL
    }
    /**
     * Id of the highlighted menu label; -1 means none has been chosen yet, which initPopMenuView
     * replaces with the untreated label.
     */
    private int mRecordSelctId = -1;
    /**
     * Starts at the untreated category, ordinal 0, so the first load requests that category before
     * any menu choice.
     */
    private int mRecordIndex = Calls.UNTREADTED.ordinal();
    private ImageView mArrow;
    private TextView mTv_Untreated, mTitle, mTv_Commissioned_Customer, mTv_Commissioned_Owner, mTv_Potential, mTv_Abnormal, mTv_Other, mTv_All;
    private View mView;
    private MyPopupWindow mPopupView;
    private LinearLayout mSelect;

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_fragment_customer_calls;
    }

    @Override
    protected HttpCall<Result<ListVo<CallsDataVo>>> getLinkCall(int start, int limit) {
        // mRecordIndex selects the category, while start and limit come from the base paging.
        return ServiceGenerator.createService(CustomerApi.class).getCallsList(mRecordIndex, start, limit);

    }

    @Override
    protected BaseDataAdapter<CallsDataVo> createAdapter() {
        return new CallsListAdapter(getActivity());
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        initSelfView(view);
    }

    @Override
    protected void onItemClick(View view, int position, CallsDataVo callsDataVo) {
        // The detail screen is started for a result, which onActivityResult handles.
        CustomerCallsDetailActivity.startActivityForResult(getActivity(), callsDataVo.phone);
    }

    protected void openPopupMenu() {
        // The popup and its view are built only on the first open; later calls reuse them, so the
        // listeners set here are attached once.
        if (mPopupView == null) {
            mView = LayoutInflater.from(getContext()).inflate(R.layout.cu_view_customer_popupmenu, null);
            mPopupView = new MyPopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                    , false);
            // Clicks on the popup root go to mClickListener; its id matches no branch there, so
            // such a click only refreshes with the current filter and closes the menu.
            mView.setOnClickListener(mClickListener);
            mPopupView.setOutsideTouchable(false);
            // Tapping the bottom background closes the menu without changing the filter or
            // reloading.
            mView.findViewById(R.id.bottom_background).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A return of 1 from the analytics bridge ends the click handling here.
                    if (AnalyticsEventsBridge.onViewClick(view, this) == 1)
                        return;
                    if (mPopupView.isShowing()) {
                        closePopupWindowMenu();
                    }
                }
            });
        }

        // Opening toggles, so a second tap on the selector closes the menu; each time it shows,
        // initPopMenuView redraws the highlight and sets the row listeners.
        if (mPopupView.isShowing()) {
            closePopupWindowMenu();
        } else {
            mPopupView.showAsDropDown(mSelect);
            mPopupView.update();
            mArrow.setImageResource(R.drawable.arrow_up_fill);
            initPopMenuView(mView);
        }
    }

    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (AnalyticsEventsBridge.onViewClick(view, this) == 1)
                return;
            // Each row id maps to a label id, a Calls ordinal and a statistics key; an id that
            // matches no branch, such as the shadow view, leaves the filter unchanged but still
            // refreshes and closes the menu.
            int viewId = view.getId();
            String digKey = null;
            if (viewId == R.id.lv_customer_untreated_calls) {
                mRecordSelctId = R.id.tv_customer_untreated_calls;
                mRecordIndex = Calls.UNTREADTED.ordinal();
                digKey = "weichuli";

            } else if (viewId == R.id.lv_customer_all_calls) {
                mRecordSelctId = R.id.tv_customer_all_calls;
                mRecordIndex = Calls.ALL.ordinal();
                digKey = "quanbu";

            } else if (viewId == R.id.lv_customer_commissioned_customers_calls) {
                mRecordSelctId = R.id.tv_customer_commissioned_customers_calls;
                mRecordIndex = Calls.COMMISSIONED_CUSTOMER.ordinal();
                digKey = "weituokehu";

            } else if (viewId == R.id.lv_customer_abnormal_customer_calls) {
                mRecordIndex = Calls.ABNORMAL.ordinal();
                mRecordSelctId = R.id.tv_customer_abnormal_customer_calls;
                digKey = "yichang";

            } else if (viewId == R.id.lv_customer_commissioned_owner_calls) {
                mRecordSelctId = R.id.tv_customer_commissioned_owner_calls;
                mRecordIndex = Calls.COMMISSIONED_OWNER.ordinal();
                digKey = "weituoyezhu";

            } else if (viewId == R.id.lv_customer_potential_customers_calls) {
                mRecordSelctId = R.id.tv_customer_potential_customers_calls;
                mRecordIndex = Calls.POTENTIAL.ordinal();
                // This category has an empty key, so the isEmpty check below skips posting
                // statistics for it.
                digKey = "";

            } else if (viewId == R.id.lv_customer_other_customer_calls) {
                mRecordSelctId = R.id.tv_customer_other_customer_calls;
                mRecordIndex = Calls.OTHER.ordinal();
                digKey = "qita";
            }
            // The reload picks up the new mRecordIndex because getLinkCall reads it on each
            // request.
            onRefresh();
            if (!TextUtils.isEmpty(digKey)) {
                CustomerDigStaticsManager.postCallFragmentSelectItem(digKey);
            }

            // The title copies the text of the chosen label in the popup, so title and menu read
            // the same; mRecordSelctId is not -1 here because initPopMenuView sets it when the
            // popup first shows, before any row can be clicked.
            mTitle.setText(((TextView) (mView.findViewById(mRecordSelctId))).getText());
            closePopupWindowMenu();
        }
    };

    private void initPopMenuView(View view) {
        // Default highlight when no entry has been chosen, matching the initial mRecordIndex.
        if (-1 == mRecordSelctId) {
            mRecordSelctId = R.id.tv_customer_untreated_calls;
        }
        mTv_Untreated = (TextView) view.findViewById(R.id.tv_customer_untreated_calls);
        mTv_Abnormal = (TextView) view.findViewById(R.id.tv_customer_abnormal_customer_calls);
        mTv_Commissioned_Customer = (TextView) view.findViewById(R.id.tv_customer_commissioned_customers_calls);
        mTv_Commissioned_Owner = (TextView) view.findViewById(R.id.tv_customer_commissioned_owner_calls);
        mTv_Potential = (TextView) view.findViewById(R.id.tv_customer_potential_customers_calls);
        mTv_Other = (TextView) view.findViewById(R.id.tv_customer_other_customer_calls);
        mTv_All = (TextView) view.findViewById(R.id.tv_customer_all_calls);
        // All labels return to the normal colour before the chosen one is coloured, so exactly one
        // stays highlighted.
        resetTextColor();
        ((TextView) (view.findViewById(mRecordSelctId))).setTextColor(ContextCompat.getColor(getContext(), R.color.main_color));
        // Listeners are set again on every show; setting the same listener again changes nothing.
        view.findViewById(R.id.lv_customer_untreated_calls).setOnClickListener(mClickListener);
        view.findViewById(R.id.lv_customer_abnormal_customer_calls).setOnClickListener(mClickListener);
        view.findViewById(R.id.lv_customer_commissioned_customers_calls).setOnClickListener(mClickListener);
        view.findViewById(R.id.lv_customer_commissioned_owner_calls).setOnClickListener(mClickListener);
        view.findViewById(R.id.lv_customer_potential_customers_calls).setOnClickListener(mClickListener);
        view.findViewById(R.id.lv_customer_other_customer_calls).setOnClickListener(mClickListener);
        view.findViewById(R.id.view_customer_shadow).setOnClickListener(mClickListener);
        view.findViewById(R.id.lv_customer_all_calls).setOnClickListener(mClickListener);
    }

    private void resetTextColor() {
        mTv_Untreated.setTextColor(ContextCompat.getColor(getContext(), R.color.color_4A4E59));
        mTv_Abnormal.setTextColor(ContextCompat.getColor(getContext(), R.color.color_4A4E59));
        mTv_Commissioned_Customer.setTextColor(ContextCompat.getColor(getContext(), R.color.color_4A4E59));
        mTv_Commissioned_Owner.setTextColor(ContextCompat.getColor(getContext(), R.color.color_4A4E59));
        mTv_Potential.setTextColor(ContextCompat.getColor(getContext(), R.color.color_4A4E59));
        mTv_Other.setTextColor(ContextCompat.getColor(getContext(), R.color.color_4A4E59));
        mTv_All.setTextColor(ContextCompat.getColor(getContext(), R.color.color_4A4E59));

    }

    @Override
    protected void fillView(ListVo<CallsDataVo> calls) {
        super.fillView(calls);
        // A null voList shows the empty-state text, formatted with the current title so that it
        // names the chosen category.
        if (calls.voList == null) {
            String string = getResources().getString(R.string.cu_call_nodata_hint);
            mProgressLayout.showNone(String.format(string, mTitle.getText()));
        }

    }

    /**
     * Needs mPopupView to exist; the public closePopWindowMenu checks that it exists and is
     * showing before calling here.
     */
    private void closePopupWindowMenu() {
        // The arrow turns back down to match the closed state; openPopupMenu turns it up when
        // showing.
        mArrow.setImageResource(R.drawable.icon_triangle_down);
        mPopupView.dismiss();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Reloads when the detail screen started from a list item returns OK.
        if (CustomerCallsDetailActivity.REQUEST_CODE == requestCode && resultCode == Activity.RESULT_OK) {
            onRefresh();
        }
    }

    @Override
    public void onClick(View view) {
        if (1 == AnalyticsEventsBridge.onViewClick(view, this))
            return;
        // Only the category selector is handled here, and it toggles the popup.
        if (view.getId() == R.id.lv_customer_selected) {
            openPopupMenu();
        }
    }

    private void initSelfView(View view) {
        mArrow = (ImageView) view.findViewById(R.id.iv_call_arrow);
        mTitle = (TextView) view.findViewById(R.id.tv_customer_calls_title);
        mSelect = (LinearLayout) view.findViewById(R.id.lv_customer_selected);
        // Selector clicks go to this fragment's onClick.
        mSelect.setOnClickListener(this);

    }

    /**
     * Lets a host close the menu; it does nothing if the popup was never built or is already
     * closed.
     */
    public void closePopWindowMenu() {
        if (mPopupView != null && mPopupView.isShowing()) {
            closePopupWindowMenu();
        }
    }
}
