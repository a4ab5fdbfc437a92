/*
 * Shows one paged list of house verification tasks, either pending or finished, chosen by the int
 * that newInstanceWithId puts in the arguments. onCreate reads that value into mStateType and
 * mTaskStatus and reads the user id, and getLinkCall uses them to request each page from
 * VerifyTruthApi. fillView posts the page total as a TabUpdateEvent so the parent's tab title
 * shows the count. A click opens one of three screens: the completed screen for finished tasks, a
 * routed lease screen for delType 2, or HouseVerifyTruthDetailActivity otherwise. A
 * VerifyStatusEvent whose status is true reloads the list.
 */
package com.cydetec.link.house.task.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.base.adapter.BaseDataAdapter;
import com.cydetec.alliance.common.base.fragment.BaseListFragment;
import com.cydetec.alliance.common.bus.MethodRouterUtil;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.base.DataSupport;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.link.house.verify.VerifyTruthApi;
import com.cydetec.link.house.verify.activity.HouseVerifyTruthDetailActivity;
import com.cydetec.link.house.verify.adapter.HouseVerifyTruthAdapter;
import com.cydetec.link.house.verify.bean.HouseVerifyTruthCardVo;
import com.cydetec.link.house.verify.event.TabUpdateEvent;
import com.cydetec.link.house.verify.event.VerifyStatusEvent;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import org.greenrobot.eventbus.Subscribe;

import shell.com.performanceprofiler.core.ActivityInfoManager;

/**
 * 房源核真-完成待办详情管理(未完成/已完成)
 */
public class HouseVerifyTruthDetailFragment extends BaseListFragment<HouseVerifyTruthCardVo, ListVo<HouseVerifyTruthCardVo>> {
    /**
     * Bundle key under which newInstanceWithId stores the state type that onCreate reads back.
     */
    private static final String TYPE = "TYPE_VERIFY_STATE";

    private static final int VERIFY_TYPE_SUCCESS = 10;
    /**
     * The current user's id, read once in onCreate and sent with every list request.
     */
    private String mUserId;
    /**
     * Task status sent to the server, copied from mStateType when arguments exist; with no
     * arguments it stays 0 while mStateType keeps its default of VERIFY_STATE_CHECK.
     */
    private int mTaskStatus;

    // 1 未完成, 2 已完成
    private int mStateType = HouseVerifyTruthFragment.VERIFY_STATE_CHECK;

    /**
     * The type should be HouseVerifyTruthFragment.VERIFY_STATE_CHECK or VERIFY_STATE_DONE; any
     * other value shows no help entry and posts no tab count.
     */
    public static HouseVerifyTruthDetailFragment newInstanceWithId(int type) {
        HouseVerifyTruthDetailFragment fragment = new HouseVerifyTruthDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserId = DataSupport.Companion.getInstance().getUCID();
        Bundle arguments = getArguments();
        if (arguments != null) {
            mStateType = arguments.getInt(TYPE);
            mTaskStatus = mStateType;
        }
    }

    @Override
    protected HttpCall<Result<ListVo<HouseVerifyTruthCardVo>>> getLinkCall(int index, int count) {
        // index and count are passed through unchanged, and the user and status stay fixed for
        // this page instance.
        return ServiceGenerator.createService(VerifyTruthApi.class)
                .getHouseVerifyTruthList(mUserId, mTaskStatus, index, count);
    }

    @Override
    protected BaseDataAdapter createAdapter() {
        // The adapter is given the same state type as this page.
        return new HouseVerifyTruthAdapter(getActivity(), mStateType);
    }

    @Override
    protected void onItemClick(View view, int position, HouseVerifyTruthCardVo model) {
        // The click is recorded with the state and house code before any branch, so every kind of
        // navigation is counted.
        HouseDigStaticsManager.postVerifyListCard(mStateType, model.housedelCode);
        // 房源核真:已完成核真跳转
        if (mStateType == HouseVerifyTruthFragment.VERIFY_STATE_DONE) {
            // Finished tasks go to the completed screen whatever their delType, and the return
            // keeps them out of the rental and sale branches.
            HouseBusUtil.gotoHouseVerifyCompletedActivity(getActivity(), model.housedelCode, model.taskId, DataSupport.Companion.getInstance().getUCID());
            return;
        }

        // 出租：打开出租侧核真
        if (model.delType == 2) {
            // Any delType other than 2 falls through to the sale detail screen below.
            startRentVerifyTruth(model.housedelCode, model.taskId);
            return;
        }

        // 出售
        HouseVerifyTruthDetailActivity.start(getActivity(), model.housedelCode, model.taskId);
    }

    /**
     * 打开出租侧核真功能
     */
    private void startRentVerifyTruth(String delCode, String taskId) {
        Bundle bundle = new Bundle();
        // The house code and task id go in the bundle under delCode and taskId, and the hosting
        // activity is passed as the route's context.
        bundle.putString("delCode", delCode);
        bundle.putString("taskId", taskId);
        MethodRouterUtil.callWithContext("lianjiaatom://lease/cloud/manager/verify/route", "context", getActivity(), bundle);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_house_verify_truth_detail_layout;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Registered with each view and unregistered in onDestroyView.
        PluginEventBusUtil.register(this);
        // Only the pending list makes the help entry visible; on the finished list the layout's
        // own visibility stays as it is.
        if (mStateType == HouseVerifyTruthFragment.VERIFY_STATE_CHECK) {
            LinearLayout linearVerify = view.findViewById(R.id.verify_truth_help_ll);
            linearVerify.setVisibility(View.VISIBLE);
            linearVerify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the analytics bridge returns 1 the click is consumed and the help web
                    // page is not opened.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    NewCommonBusUtil.startCommonWebView(getContext(), "https://mknow.ke.com/#/?nodeId=2770&scene=xiaobeizhidao-new", null);
                }
            });
        }
    }

    // 统计待办tab(未完成/已完成)
    @Override
    protected void fillView(ListVo<HouseVerifyTruthCardVo> verifyTruthCard) {
        // A null page is dropped entirely: no tab count is posted and super.fillView is not
        // called.
        if (verifyTruthCard == null) {
            return;
        }
        // Tab index 0 is pending and 1 is finished, matching the title order in
        // HouseVerifyTruthFragment; for example, a total of 7 on the pending list sends index 0
        // with "7", shown as "待处理(7)".
        if (mStateType == HouseVerifyTruthFragment.VERIFY_STATE_CHECK) {
            PluginEventBusUtil.post(new TabUpdateEvent(0, String.valueOf(verifyTruthCard.total)));
        } else if (mStateType == HouseVerifyTruthFragment.VERIFY_STATE_DONE) {
            PluginEventBusUtil.post(new TabUpdateEvent(1, String.valueOf(verifyTruthCard.total)));
        }
        super.fillView(verifyTruthCard);
        // The render-complete mark is sent only for the first non-null page that reaches here.
        if (mIsFirstTime) {
            mIsFirstTime = false;
            // 页面内容渲染完成
            ActivityInfoManager.getInstance().appendRerenderComplete(getActivity());
        }
    }

    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();

    /**
     * Both list pages subscribe, so one event with status true refreshes the pending and finished
     * lists alike; false is ignored.
     */
    @Subscribe
    public void updateStatus(VerifyStatusEvent event) {
        if (event.status) {
            onRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in initView, so each view lifetime has one registration.
        PluginEventBusUtil.unregister(this);
    }
}
