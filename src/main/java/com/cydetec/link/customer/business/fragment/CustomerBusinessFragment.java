/*
 * Builds a business home screen with entry rows for new-house and second-hand business. Which rows
 * show depends on the package channel and on the tabs reported by AllCustomerFragment.TabConfig.
 * On the LINK channel it loads two things: the second-hand summary, requested by getLinkCall and
 * rendered by fillView, and the new-house recommendation notice, fetched by a separate call
 * started in performRequest. initView must run first, because it creates the tab config and binds
 * the views those steps use. Taps on the rows open the matching screens, using the Xinxuan variant
 * when ManagerPredictor says so, and a CustomerBusinessRefreshEvent reloads the page.
 */
package com.cydetec.link.customer.business.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torneza.model.event.CustomerBusinessRefreshEvent;
import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.base.fragment.BaseHttpCallFragment;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.util.ManagerPredictor;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.base.util.SpanBuilder;
import com.cydetec.base.util.SpanHelper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.util.channel.PackageChannel;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.business.model.BusinessHomeVo;
import com.cydetec.link.customer.business.model.NewhouseRecommendPoolInfo;
import com.cydetec.link.customer.clue.adapter.CallsListAdapter;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.link.customer.detail.fragment.AllCustomerFragment;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

public class CustomerBusinessFragment extends BaseHttpCallFragment<BusinessHomeVo> implements View.OnClickListener {

    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();

    private ViewGroup mLayoutNewHouse;
    private LinearLayout mLayoutSecondHand;
    private View mViewDiv;
    private View mClueDiv;

    private LinearLayout mLayoutClue;
    private LinearLayout mLayoutCalls;
    private RelativeLayout mLayoutNoneCall;
    private TextView mTvCustomerCount;
    private TextView mTvCallsCount;
    private TextView mTvSharePoolHint;
    private TextView mTvCallUnHandleNumber;
    private TextView mTvLastCallTime;
    private TextView mTvLastGrab;

    /**
     * The in-flight new-house notice request, kept so that a newer request or onDestroyView can
     * cancel it.
     */
    private HttpCall<Result<NewhouseRecommendPoolInfo>> mNewHouseCall;
    private TextView mTvContentRecommendCustomerNewhouse;
    /**
     * Created in initView. Every visibility decision and getLinkCall read it, so it is null until
     * the view is set up.
     */
    private AllCustomerFragment.TabConfig mTabConfig;

    public static Fragment newInstance(Context context, ArrayList<String> businessTypes) {
        Fragment target = Fragment.instantiate(context, CustomerBusinessFragment.class.getName());
        Bundle args = new Bundle();
        args.putSerializable("type", businessTypes);
        target.setArguments(args);
        return target;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_fragment_business_home;
    }

    @Override
    protected HttpCall<Result<BusinessHomeVo>> getLinkCall() {
        // Returns null when there is nothing to load: any channel other than LINK, or LINK without
        // the SECONDHAND_BUSINESS tab. The refresh indicator is stopped in those branches because
        // no request is made for this refresh.
        if (PackageChannel.LINK.isCurrentChannel()) {
            // 二手房
            if (mTabConfig.hasTab("SECONDHAND_BUSINESS")) {
                return ServiceGenerator.createService(CustomerApi.class).getBusinessHome();
            } else {
                mRefreshView.setRefreshing(false);
                return null;
            }
        } else {
            mRefreshView.setRefreshing(false);
            return null;
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        if (PackageChannel.LINK.isCurrentChannel()) {
            // Registered only on LINK. onDestroyView unregisters under the same check, so the two
            // must stay paired.
            PluginEventBusUtil.register(this);
        }
        mLayoutNewHouse = view.findViewById(R.id.ll_newhouse);
        mTvContentRecommendCustomerNewhouse = view.findViewById(R.id.tv_content_recommend_customer_newhouse);
        LinearLayout recommendCusLayout = view.findViewById(R.id.ll_recommend_customer_newhouse);
        View divider = view.findViewById(R.id.divider_newhouse_reccus);
        // The recommend-customer row, its divider and its click handling exist only on the LINK
        // channel.
        if (PackageChannel.LINK.isCurrentChannel()) {
            divider.setVisibility(View.VISIBLE);
            recommendCusLayout.setVisibility(View.VISIBLE);
            recommendCusLayout.setOnClickListener(this);
        } else {
            divider.setVisibility(View.GONE);
            recommendCusLayout.setVisibility(View.GONE);
        }
        view.findViewById(R.id.ll_newhouse_share).setOnClickListener(this);
        view.findViewById(R.id.ll_business_newhouse).setOnClickListener(this);

        mTabConfig = new AllCustomerFragment.TabConfig();
        // The new-house block shows if either the NEWHOUSE_BUSINESS or the XINXUAN_BUSINESS tab is
        // present.
        mLayoutNewHouse.setVisibility(mTabConfig.hasTab("NEWHOUSE_BUSINESS") || mTabConfig.hasTab("XINXUAN_BUSINESS") ? View.VISIBLE : View.GONE);


        mLayoutSecondHand = view.findViewById(R.id.ll_secondhand);
        mViewDiv = view.findViewById(R.id.view_div);

        // The fields bound in initViewLink stay null on other channels. fillView only reaches
        // fillResoldView on LINK, so those fields are never read off LINK.
        if(PackageChannel.LINK.isCurrentChannel()){
            initViewLink(view);
            setLinkShow();
        } else if (PackageChannel.A_PLUS.isCurrentChannel() || PackageChannel.CENTURY_21.isCurrentChannel()){
            mLayoutSecondHand.setVisibility(View.GONE);
            mViewDiv.setVisibility(View.GONE);
        }
    }

    private void initViewLink(View view){
        mLayoutClue = view.findViewById(R.id.ll_clue);
        mLayoutCalls = view.findViewById(R.id.ll_call_container);
        mLayoutNoneCall = view.findViewById(R.id.ll_none_call);
        mTvCustomerCount = view.findViewById(R.id.tv_customer_count);
        mTvCallsCount = view.findViewById(R.id.tv_calls_count);
        mTvSharePoolHint = view.findViewById(R.id.tv_share_pool_hint);
        mTvCallUnHandleNumber = view.findViewById(R.id.tv_call_number);
        mTvLastCallTime = view.findViewById(R.id.tv_last_call_time);
        mTvLastGrab = view.findViewById(R.id.tv_last_grab);
        mClueDiv = view.findViewById(R.id.ll_clue_divider);
        mLayoutClue.setOnClickListener(this);
        view.findViewById(R.id.ll_share_pool).setOnClickListener(this);
        view.findViewById(R.id.ll_calls).setOnClickListener(this);
    }

    private void setLinkShow(){
        boolean showSecondHand = mTabConfig.hasTab("SECONDHAND_BUSINESS");
        // The clue entry needs both tabs, so SHOW_CLUE_ENTRY alone shows nothing.
        boolean showClue = showSecondHand && mTabConfig.hasTab("SHOW_CLUE_ENTRY");
        mLayoutSecondHand.setVisibility(showSecondHand ? View.VISIBLE : View.GONE);
        // Reads the new-house block's visibility set earlier in initView, so this must run after
        // that. The divider shows only when both blocks are visible.
        mViewDiv.setVisibility(mLayoutSecondHand.getVisibility() == View.VISIBLE && mLayoutNewHouse.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        mLayoutClue.setVisibility(showClue ? View.VISIBLE : View.GONE);
        mClueDiv.setVisibility(showClue ? View.VISIBLE : View.GONE);
    }




    @Override
    protected void performRequest(boolean isRefresh) {
        super.performRequest(isRefresh);
        if (PackageChannel.LINK.isCurrentChannel()) {
            // Cancelling the previous request keeps only one notice request active at a time.
            if (mNewHouseCall != null) {
                mNewHouseCall.cancel();
            }
            mNewHouseCall = (ServiceGenerator.createService(CustomerApi.class).getNewhouseRecommendPoolInfo());
            mNewHouseCall.enqueue(new LinkCallbackAdapter<Result<NewhouseRecommendPoolInfo>>(getContext()) {
                @Override
                public void onResponse(Result<NewhouseRecommendPoolInfo> result, Response<?> originalResponse, Throwable error) {
                    super.onResponse(result, originalResponse, error);
                    // When dataCorrect is false or data is null, the else branch clears the notice
                    // text.
                    if (dataCorrect && result.data != null) {
                        if (result.data.total == 0) {
                            mTvContentRecommendCustomerNewhouse.setText(UIUtils.getString(R.string.cu_recommend_no_customer));
                        } else {
                            SimpleDateFormat format = DateUtil.getSafeSimpleDateFormat(UIUtils.getString(R.string.date_format));
                            // first_deadline is multiplied by 1000 to turn seconds into the
                            // milliseconds the formatter expects; for example, 1600000000 becomes
                            // 1600000000000. The 1000L literal makes the product a long, so it
                            // cannot overflow int.
                            String lastDate = format.format(result.data.first_deadline * 1000L);
                            // Builds a notice saying the user has N customers waiting to be
                            // accepted, and that the earliest must be taken private before DATE or
                            // its recommendation request is cancelled. N and DATE are shown in the
                            // same red.
                            SpanHelper.newInstance(mTvContentRecommendCustomerNewhouse).clear()
                                    .append("您有")
                                    .append(SpanBuilder.span(String.valueOf(result.data.total)).color(Color.parseColor("#FF614C")))
                                    .append("个客源待接收，最早一个请在")
                                    .append(SpanBuilder.span(lastDate).color(Color.parseColor("#FF614C")))
                                    .append("前进行加私处理，否则将被取消推荐申请。").commit();
                        }
                    } else {
                        mTvContentRecommendCustomerNewhouse.setText("");
                    }
                }
            });
        }
    }

    @Override
    protected void fillView(BusinessHomeVo data) {
        if(PackageChannel.LINK.isCurrentChannel()){
            // Second-hand data is only rendered while its block is visible, which means the
            // SECONDHAND_BUSINESS tab exists.
            if(mLayoutSecondHand.getVisibility() == View.VISIBLE) {
                fillResoldView(data);
            }
        }
    }

    private void fillResoldView(BusinessHomeVo data){
        // An empty or null grab time leaves the line blank instead of showing the label alone.
        mTvLastGrab.setText(TextUtils.isEmpty(data.recentGrabTime) ? "" : (UIUtils.getString(R.string.cu_last_grab) + data.recentGrabTime));
        mTvSharePoolHint.setText(data.showMessage);
        // Concatenating with an empty string turns the counts into text for setText.
        mTvCustomerCount.setText(data.sharedCount + "");
        mTvCallsCount.setText(data.callCount + "");

        // data.callInfo must be non-null here. A zero total replaces the count with a prompt to
        // open the details.
        if (data.callInfo.total == 0) {
            mTvCallUnHandleNumber.setText(R.string.cu_click_check_detail);
        } else {
            mTvCallUnHandleNumber.setText(UIUtils.getString(R.string.cu_unhandle_call_num, String.valueOf(data.callInfo.total)));
        }

        // A missing synopsis, or one without an id, counts as no call. The call row is then
        // hidden, and the placeholder shows the last call time, or a nothing-text when that time
        // is empty.
        if (data.callInfo.synopsis == null || TextUtils.isEmpty(data.callInfo.synopsis.id)) {
            mLayoutCalls.setVisibility(View.GONE);
            mLayoutNoneCall.setVisibility(View.VISIBLE);
            mTvLastCallTime.setText(TextUtils.isEmpty(data.callInfo.lastCallTime) ? UIUtils.getString(R.string.cu_nothing) : data.callInfo.lastCallTime);
        } else {
            mLayoutCalls.setVisibility(View.VISIBLE);
            mLayoutNoneCall.setVisibility(View.GONE);
            // Reuses the call list's row holder on the embedded call layout, so the latest call is
            // drawn like a list row.
            CallsListAdapter.CallsHolder holder = new CallsListAdapter.CallsHolder(mLayoutCalls);
            holder.setData(data.callInfo.synopsis);
        }
    }


    @Override
    public void onClick(View v) {
        // If the analytics bridge returns 1, the click is dropped before any navigation.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;

        int id = v.getId();
        if (id == R.id.ll_newhouse_share) {
            if (ManagerPredictor.isXinxuan()) {
                CustomerBusUtil.startXinxuanSharePoolActivity(getContext());
            } else {
                CustomerBusUtil.startNewHouseSharePoolActivity(getContext());
            }
        } else if (id == R.id.ll_business_newhouse) {
            if (ManagerPredictor.isXinxuan()) {
                CustomerBusUtil.startXinxuanBusinessActivity(getContext());
            } else {
                CustomerBusUtil.startNewHouseBusinessActivity(getContext());
            }
        } else if (id == R.id.ll_recommend_customer_newhouse) {
            if (ManagerPredictor.isXinxuan()) {
                CustomerBusUtil.startXinxuanRecommendCustomer(getContext());
            } else {
                CustomerBusUtil.startNewHouseRecommendCustomer(getContext());
            }
        } else if (id == R.id.ll_share_pool) {
            CustomerBusUtil.startShareClueActivity(getContext());
        } else if (id == R.id.ll_calls) {
            NewCommonBusUtil.startCustomerCallActivity(getContext());
        } else if (id == R.id.ll_clue) {
            CustomerBusUtil.startCustomerClueActivity(getContext());
        }
    }

    /**
     * Delivered on the main thread, and reloads the page through onRefresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(CustomerBusinessRefreshEvent event) {
        onRefresh();
    }

    @Override
    public void onDestroyView() {
        if (PackageChannel.LINK.isCurrentChannel()) {
            PluginEventBusUtil.unregister(this);
        }
        // Cancelled and cleared while the views still exist, since its callback writes to
        // mTvContentRecommendCustomerNewhouse.
        if (mNewHouseCall != null) {
            mNewHouseCall.cancel();
            mNewHouseCall = null;
        }
        super.onDestroyView();
    }
}
