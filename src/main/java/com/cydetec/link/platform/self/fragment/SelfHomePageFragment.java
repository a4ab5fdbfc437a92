/*
 * Fragment showing the logged-in agent's header, menu list and an optional task card. The header
 * and menu come from locally stored login info and config, and the role label comes from a network
 * request. The task card is fetched each time the tab becomes visible while its switch is on. Its
 * views are inflated from a ViewStub only when the first usable response arrives. Requests are
 * cancelled and the card reference is cleared when the view is destroyed, so a recreated view
 * starts fresh.
 */
package com.cydetec.link.platform.self.fragment;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.model.ConfigItemVo;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.storage.IndexConfigSPUtil;
import com.cydetec.alliance.common.util.CommonSwitchUtils;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.LogUtil;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformBusUtil;
import com.cydetec.link.platform.dig.PlatformDigStatisticsManager;
import com.cydetec.link.platform.self.MyIdentificationHelper;
import com.cydetec.link.platform.self.UserApi;
import com.cydetec.link.platform.self.adapter.SelfHomepageMenuAdapter;
import com.cydetec.link.platform.self.event.AvatorEvent;
import com.cydetec.link.platform.self.model.AgentTaskInfo;
import com.cydetec.link.platform.self.model.RoleListVo;
import com.cydetec.plugin.alliance.event.PageIdChangeEvent;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

/**
 * "Mine" tab page. It registers with the plugin event bus in initView and unregisters in
 * onDestroyView, so avatar events arriving while only the fragment object survives are not
 * delivered.
 */
public class SelfHomePageFragment extends BaseFragment {

    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();

    /**
     * Agent login info read from ConfigSpUtils in initView; while null, the header, menu and role
     * list stay unset and avatar taps do nothing.
     */
    private AgentInfoVo mLoginInfo;

    private ImageView mIvAgentImg;
    private TextView mTvAgentName, mTvAgentRole;
    private TextView mTvIdentified;   //认证信息
    private MyIdentificationHelper mIdentificationHelper;

    private ListView mLvMyMenu;
    private SelfHomepageMenuAdapter mMyMenuAdapter;
    /**
     * Last value from onHiddenChanged, so onResume only reports the page id and refreshes the task
     * card while this tab is shown.
     */
    private boolean mIsHidden;

    //小红星任务卡
    private View agentTaskView;
    /**
     * Task card views, filled by bindAgentTaskView only once the first usable task response
     * inflates the stub.
     */
    private TextView mTvMineTasks, mTvMineAllTaskAward, mTvMineDoingTaskCount;
    private TextView mTvRecommendTaskInfo, mTvRecommendTaskAward, mTvGotoTask;
    private RelativeLayout mRlRecommendTaskContainer;

    /**
     * Latest task-card request; getAgentTaskInfo cancels one not yet cancelled before starting
     * another.
     */
    private HttpCall<Result<AgentTaskInfo>> agentTaskCall;
    private HttpCall<Result<RoleListVo>> mRoleListCall;
    //是否跳转了卡片详情页
    private boolean isGotoCardDetail;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_self_homepage;
    }

    @Override
    protected void initView(final View view) {
        PluginEventBusUtil.register(this);
        // initHeader must run before initAgentInfoView or refreshAvator, which write to the header
        // views it looks up.
        initHeader(findViewById(R.id.ll_header));
        mLvMyMenu = (ListView) findViewById(R.id.lv_my_menu);
        // 让容器获取焦点，列表不抢占焦点
        View v = findViewById(R.id.sv_container);
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        mLvMyMenu.setFocusable(false);

        // Without cached login info the header keeps its layout defaults, and neither the menu nor
        // the role list is loaded.
        mLoginInfo = ConfigSpUtils.getAgentInfoVo();
        if (mLoginInfo != null) {
            initAgentInfoView();
            configUIFromIni();
            loadRoleList();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * A ViewStub inflates only once per hierarchy, so callers guard with agentTaskView == null;
     * onDestroyView resets that so a new view inflates again.
     */
    private void bindAgentTaskView() {
        agentTaskView = ((ViewStub) findViewById(R.id.agent_task_viewstub)).inflate();
        mTvMineTasks = agentTaskView.findViewById(R.id.tv_mine_tasks);
        mTvMineAllTaskAward = agentTaskView.findViewById(R.id.tv_mine_all_task_award);
        mRlRecommendTaskContainer = agentTaskView.findViewById(R.id.rl_recommend_task_container);
        mTvMineDoingTaskCount = agentTaskView.findViewById(R.id.tv_mine_doing_task_count);
        mTvRecommendTaskInfo = agentTaskView.findViewById(R.id.tv_recommand_task_info);
        mTvRecommendTaskAward = agentTaskView.findViewById(R.id.tv_recommand_task_award);
        mTvGotoTask = agentTaskView.findViewById(R.id.tv_goto_task);
    }

    /**
     * Returns early when the card isn't inflated or the data is null; the click listener captures
     * this agentTaskInfo, so each refresh points it at the latest redstarHomePageUrl.
     */
    private void intAgentTaskView(final AgentTaskInfo agentTaskInfo) {
        if (agentTaskView == null || agentTaskInfo == null) {
            return;
        }
        mTvMineTasks.setText(agentTaskInfo.title);
        mTvMineAllTaskAward.setText(agentTaskInfo.littleTitle);
        mTvMineDoingTaskCount.setText(agentTaskInfo.jobProcessNum);
        mTvRecommendTaskInfo.setText(agentTaskInfo.jobName);
        mTvRecommendTaskAward.setText(agentTaskInfo.boothTitle);

        // An empty buttonTitle hides the button instead of showing blank text.
        if (TextUtils.isEmpty(agentTaskInfo.buttonTitle)) {
            mTvGotoTask.setVisibility(View.GONE);
        } else {
            mTvGotoTask.setVisibility(View.VISIBLE);
            mTvGotoTask.setText(agentTaskInfo.buttonTitle);
        }

        mRlRecommendTaskContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click stops here.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // Records whether the page opened, so the next task-card response reports its
                // source as card and then clears the flag.
                isGotoCardDetail = NewCommonBusUtil.startCommonWebView(getContext(), agentTaskInfo.redstarHomePageUrl, null);
                PlatformDigStatisticsManager.postDoAgentTask();
            }
        });

        //布局完成后，将TextView宽度调整为父布局中剩余的宽度
        mTvRecommendTaskInfo.post(new Runnable() {
            @Override
            public void run() {
                // Runs after layout, when the parent width and getX are measured; before layout
                // both read as zero.
                ViewGroup.LayoutParams layoutParams = mTvRecommendTaskInfo.getLayoutParams();
                // Width = parent width minus the view's offset inside the parent. For example, a
                // parent 300 px wide with the view at x 80 gives 300 - 80 = 220.
                layoutParams.width = (int) (((ViewGroup) mTvRecommendTaskInfo.getParent()).getWidth() - mTvRecommendTaskInfo.getX());
                mTvRecommendTaskInfo.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Binds the header views inside the given container and wires an avatar tap to the user detail
     * page.
     */
    private void initHeader(View view) {
        mIvAgentImg = (ImageView) view.findViewById(R.id.iv_agent_img);
        mTvAgentName = (TextView) view.findViewById(R.id.tv_agent_name);
        mIvAgentImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                onAgentImgClick();
            }
        });
        //身份信息
        mTvIdentified = (TextView) view.findViewById(R.id.tv_identified);
        // The helper gets the identification TextView here, is refreshed in onResume and is
        // released in onDestroy.
        mIdentificationHelper = new MyIdentificationHelper(mTvIdentified);

        mTvAgentRole = (TextView) view.findViewById(R.id.tv_agent_role);

    }

    private void onAgentImgClick() {
        if (mLoginInfo == null) {
            return;
        }
        // Opens the detail page for the logged-in agent id, with the fixed string a_mytab as its
        // third argument.
        PlatformBusUtil.startUserDetail(getContext(), mLoginInfo.id, "a_mytab");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mIsHidden = hidden;
        LogUtil.d("onHiddenChanged", "isHidden: " + mIsHidden);
        // Becoming visible repeats onResume's work, since a hide/show switch between fragments
        // calls onHiddenChanged but not onResume.
        if (!hidden) {
            PluginEventBusUtil.post(new PageIdChangeEvent("MyPage"));
            if (CommonSwitchUtils.isRedstarTaskCardShow()) {
                getAgentTaskInfo();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while hidden, so resuming the host doesn't report MyPage or fetch the card for a
        // tab that isn't on screen.
        if (!mIsHidden) {
            PluginEventBusUtil.post(new PageIdChangeEvent("MyPage"));
            if (CommonSwitchUtils.isRedstarTaskCardShow()) {
                getAgentTaskInfo();
            }
        }
        // 头部身份认证
        if (mIdentificationHelper != null) {
            mIdentificationHelper.onResume(getContext());
        }
    }

    /**
     * With the switch off, or with no usable response, the stub stays uninflated and no card
     * appears.
     */
    private void getAgentTaskInfo() {
        if (agentTaskCall != null && !agentTaskCall.isCanceled()) {
            agentTaskCall.cancel();
        }
        agentTaskCall = ServiceGenerator.createService(UserApi.class).getAgentTaskInfo();
        agentTaskCall.enqueue(new LinkCallbackAdapter<Result<AgentTaskInfo>>(getContext()) {
            @Override
            public void onResponse(Result<AgentTaskInfo> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // Nothing on screen changes unless dataCorrect holds and data is present.
                if (!dataCorrect || result == null || result.data == null) {
                    return;
                }
                if (agentTaskView == null) {
                    bindAgentTaskView();
                }
                intAgentTaskView(result.data);
                AgentInfoVo loginInfo = ConfigSpUtils.getAgentInfoVo();
                // Uses freshly read login info, passing a null id when none is cached; the source
                // is card only if the last card tap opened the page, and clearing the flag makes
                // later shows count as other.
                PlatformDigStatisticsManager.postAgentTaskShow(loginInfo == null ? null : loginInfo.id, isGotoCardDetail ? "card" : "other");
                isGotoCardDetail = false;
            }
        });
    }

    /**
     * Sets the role label from the current role's optionValue; it runs once per initView that has
     * login info.
     */
    private void loadRoleList() {
        mRoleListCall = ServiceGenerator.createService(UserApi.class).getRoleList();
        mRoleListCall.enqueue(new LinkCallbackAdapter<Result<RoleListVo>>(getContext()) {
            @Override
            public void onResponse(Result<RoleListVo> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // Stops before touching views if the fragment or its activity is going away.
                if (isDestroyed() || getActivity().isFinishing()) {
                    return;
                }
                if (!dataCorrect || result.data == null) {
                    return;
                }
                // A missing current role or an empty optionValue keeps whatever text mTvAgentRole
                // already has.
                if (result.data.currentRole == null
                        || TextUtils.isEmpty(result.data.currentRole.optionValue)) {
                    return;
                }
                mTvAgentRole.setText(result.data.currentRole.optionValue);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the card reference makes the next task response inflate the stub again in the
        // new hierarchy.
        agentTaskView = null;
        // 取消订阅
        PluginEventBusUtil.unregister(this);
        // Cancels the pending requests tied to this view; agentTaskCall is also cleared, while
        // mRoleListCall keeps its reference.
        if (agentTaskCall != null && !agentTaskCall.isCanceled()) {
            agentTaskCall.cancel();
            agentTaskCall = null;
        }
        if (mRoleListCall != null && !mRoleListCall.isCanceled()) {
            mRoleListCall.cancel();
        }
    }

    /**
     * A non-blank avatar loads as a circular center crop with img_avatar_new as placeholder and
     * error image; otherwise the placeholder is shown directly. The name is trimmed before
     * display.
     */
    private void initAgentInfoView() {
        Drawable iconPlaceHolder = LibConfig.getResources().getDrawable(R.drawable.img_avatar_new);
        if (null != mLoginInfo && (null != mLoginInfo.avatar && !mLoginInfo.avatar.trim().isEmpty())) {
            ImageUtil.loadCenterCropWithCircle(getPluginContext(), mLoginInfo.avatar, iconPlaceHolder, iconPlaceHolder, mIvAgentImg);
        } else {
            mIvAgentImg.setImageDrawable(iconPlaceHolder);
        }

        mTvAgentName.setText(StringUtil.trim(mLoginInfo.name));
    }

    /**
     * Builds the menu from stored index config; an empty list leaves the ListView without an
     * adapter, so no items show.
     */
    private void configUIFromIni() {
        List<ConfigItemVo> myMenu = IndexConfigSPUtil.getMymenu();
        if (myMenu.size() > 0) {
            mMyMenuAdapter = new SelfHomepageMenuAdapter(getPluginContext());
            mLvMyMenu.setAdapter(mMyMenuAdapter);
            mMyMenuAdapter.setDatas(myMenu);
            // 点击事件
            mMyMenuAdapter.setOnItemClickListener(new SelfHomepageMenuAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, ConfigItemVo configItemVo) {
                    onMenuClick(configItemVo);
                }
            });
        }
    }

    private void onMenuClick(ConfigItemVo configItemVo) {
        // Items without an actionUrl do nothing: no statistics are sent and no page opens.
        if (configItemVo == null || configItemVo.actionUrl == null) {
            return;
        }
        //统计数据
        PlatformDigStatisticsManager.postMyMenuClicked(configItemVo.hitKey, configItemVo.title);
        // Keeps the existing query of actionUrl and appends remark and then title after it,
        // URL-encoded by Uri.Builder.
        Uri url = Uri.parse(configItemVo.actionUrl).buildUpon().appendQueryParameter("remark", configItemVo.remark)
                .appendQueryParameter("title", configItemVo.title).build();
        SchemeAction.doUriAction(getPluginContext(), url);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAvator(AvatorEvent event) {
        Drawable iconPlaceHolder = LibConfig.getResources().getDrawable(R.drawable.img_user);
        if (event.uri != null && !event.uri.trim().isEmpty()) {
            // Updates cached login info so the header stays in step with the event, when
            // mLoginInfo was loaded.
            if (mLoginInfo != null) {
                mLoginInfo.avatar = event.uri;
            }
            ImageUtil.loadCenterCropWithCircle(getPluginContext(), event.uri, iconPlaceHolder, iconPlaceHolder, mIvAgentImg);
        } else {
            mIvAgentImg.setImageDrawable(iconPlaceHolder);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mIdentificationHelper != null) {
            mIdentificationHelper.onDestory();
        }
    }
}
