/*
 * Shows a list of house verification tasks for the signed-in agent, in the pending or done state
 * chosen by the newInstanceWithId argument. It plugs into its base list fragment through
 * overrides: getLinkCall builds each page request through VerifyTruthApi, createAdapter renders
 * the cards, and fillView receives each loaded result. The pending list also posts its total as a
 * TabUpdateEvent for the hosting activity's badge. While its view exists, the fragment listens for
 * VerifyStatusEvent and reloads when the event reports success.
 */
package com.cydetec.link.house.verify;

import android.os.Bundle;
import android.view.View;

import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.base.adapter.BaseDataAdapter;
import com.cydetec.alliance.common.base.fragment.BaseListFragment;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.link.house.verify.activity.HouseVerifyCompletedActivity;
import com.cydetec.link.house.verify.activity.HouseVerifyTruthDetailActivity;
import com.cydetec.link.house.verify.adapter.HouseVerifyTruthAdapter;
import com.cydetec.link.house.verify.bean.HouseVerifyTruthCardVo;
import com.cydetec.link.house.verify.event.TabUpdateEvent;
import com.cydetec.link.house.verify.event.VerifyStatusEvent;

import org.greenrobot.eventbus.Subscribe;

import shell.com.performanceprofiler.core.ActivityInfoManager;

/*
 * 房源真实核验
 */
public class HouseVerifyTruthFragment extends BaseListFragment<HouseVerifyTruthCardVo, ListVo<HouseVerifyTruthCardVo>> {
    /**
     * Argument key under which the state value is stored.
     */
    private static final String TYPE = "TYPE_VERIFY_STATE";
    private static final int VERIFY_TYPE_SUCCESS = 10;//核验成功状态

    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();

    /**
     * Agent id sent as userId with every list request; it is an empty string when no agent info is
     * stored.
     */
    private String mUserId;

    private int mStateType = HouseVerifyTruthActivity.VERIFY_STATE_CHECK;
    /**
     * Server task status, copied from the state argument, so state 1 requests taskStatus 1 and
     * state 2 requests taskStatus 2.
     */
    private int mTaskStatus;
    /**
     * Set once a total went to the badge, so a later total of 0 replaces that count.
     */
    private boolean mBadgePosted;

    /**
     * The index goes into the arguments bundle, which Android restores when it recreates the
     * fragment, so the state survives recreation.
     */
    public static HouseVerifyTruthFragment newInstanceWithId(int index) {
        HouseVerifyTruthFragment fragment = new HouseVerifyTruthFragment();
        Bundle args = new Bundle();
        args.putInt(TYPE, index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AgentInfoVo agentInfoVo = ConfigSpUtils.getAgentInfoVo();
        mUserId = agentInfoVo != null ? agentInfoVo.id : "";
        Bundle args = getArguments();
        // Without arguments, mStateType keeps its pending default and mTaskStatus stays 0.
        if (args != null) {
            mStateType = args.getInt(TYPE);
            mTaskStatus = mStateType;
        }
    }

    @Override
    protected HttpCall<Result<ListVo<HouseVerifyTruthCardVo>>> getLinkCall(int start, int offset) {
        // A new service instance is created for each page request.
        VerifyTruthApi api = ServiceGenerator.createService(VerifyTruthApi.class);
        // The base class's start and offset fill the offset and limit query values, so start 20
        // with offset 10 sends offset=20 and limit=10.
        return api.getHouseVerifyTruthList(mUserId, mTaskStatus, start, offset);
    }

    @Override
    protected BaseDataAdapter createAdapter() {
        // The adapter receives the state as well, so the two tabs can render their cards
        // differently.
        return new HouseVerifyTruthAdapter(getActivity(), mStateType);
    }

    @Override
    protected void onItemClick(View view, int position, HouseVerifyTruthCardVo vo) {
        // The statistic, tagged with the state and house code, is posted before navigation starts.
        HouseDigStaticsManager.postVerifyListCard(mStateType, vo.housedelCode);
        // Done-state cards open the completed screen; pending cards, and any other state, open the
        // detail screen.
        if (mStateType == HouseVerifyTruthActivity.VERIFY_STATE_DONE) {
            HouseVerifyCompletedActivity.start(getActivity(), vo.housedelCode, vo.taskId);
        } else {
            HouseVerifyTruthDetailActivity.start(getActivity(), vo.housedelCode, vo.taskId);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_source_verify_truth_fragment_layout;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Lets a VerifyStatusEvent from other screens trigger a list refresh while the view
        // exists; onDestroyView unregisters.
        PluginEventBusUtil.register(this);
        // Only the pending list turns on the handling-tip header; otherwise the header keeps the
        // visibility the layout gives it.
        if (mStateType == HouseVerifyTruthActivity.VERIFY_STATE_CHECK) {
            View header = view.findViewById(R.id.hs_verify_truth_handle_tip);
            header.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void fillView(ListVo<HouseVerifyTruthCardVo> vo) {
        // A null result skips both the badge and super.fillView, so the base class never receives
        // it from here.
        if (vo == null) {
            return;
        }
        // Only the pending tab updates the badge on tab 0. A total of 0 goes only after an earlier
        // total, so it replaces that count and an empty first list still shows no badge.
        if (mStateType == HouseVerifyTruthActivity.VERIFY_STATE_CHECK
                && (vo.total > 0 || mBadgePosted)) {
            // Totals of 0, then 4, then 0 post nothing, then "4", then "0", because the flag set
            // on 4 lets the later 0 through.
            mBadgePosted = true;
            PluginEventBusUtil.post(new TabUpdateEvent(0, String.valueOf(vo.total)));
        }
        super.fillView(vo);
        // mIsFirstTime is inherited; clearing it means the render-complete report to
        // ActivityInfoManager is sent only on the first call that finds it true.
        if (mIsFirstTime) {
            mIsFirstTime = false;
            ActivityInfoManager.getInstance().appendRerenderComplete(getActivity());
        }
    }

    @Subscribe
    public void updateStatus(VerifyStatusEvent event) {
        // Only a true status reloads; onRefresh comes from the base list fragment.
        if (event.status) {
            onRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters after the base teardown, matching the register in initView, so each new view
        // registers afresh.
        PluginEventBusUtil.unregister(this);
    }

}
