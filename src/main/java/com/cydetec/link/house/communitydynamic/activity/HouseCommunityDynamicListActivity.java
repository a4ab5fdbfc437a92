/*
 * Loads the fresh-news config over HTTP through the base activity: getLinkCall builds the request
 * and fillView receives the result. fillView stores the config, picks a starting category, and
 * wires both the title tap to the menu manager and the optional guide button. It adds the list
 * fragment only once. When the menu reports a choice through onItemSelected, the title, the stored
 * selection and the existing fragment are all updated in place rather than replaced. onBackPressed
 * closes an open menu before letting the activity go back.
 */
package com.cydetec.link.house.communitydynamic.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.cydetec.alliance.common.base.activity.BaseHttpCallActivity;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.communitydynamic.bean.HouseCommunityDynamicConfigVo;
import com.cydetec.link.house.communitydynamic.fragment.HouseCommunityDynamicListFragment;
import com.cydetec.link.house.communitydynamic.view.HouseCommunityDynamicConfigMenu;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * 小区新鲜事（lianjiaatom://ershou/house/resblockDynamic）：先取新鲜事配置，标题显示当前选中的分类，
 * 点标题展开分类菜单（CommunityDynamicConfigMenuManager），选中后刷新下方的
 * HouseCommunityDynamicListFragment；有 guideUrl 时标题栏右侧打开说明页。
 */
public class HouseCommunityDynamicListActivity extends BaseHttpCallActivity<HouseCommunityDynamicConfigVo>
        implements HouseCommunityDynamicConfigMenu.Callback {

    /**
     * Tag used to find the list fragment again, both to avoid adding it twice and to forward
     * category changes.
     */
    private static final String TAG_LIST = "dynamic_list";

    /**
     * Owns the category popup, so toggle, hide and isShowing all act on the same menu.
     */
    private final CommunityDynamicConfigMenuManager mMenuManager = new CommunityDynamicConfigMenuManager();
    private LinkTitleBar mTitleBar;
    private HouseCommunityDynamicConfigVo mConfigVo;
    /**
     * Current category. It stays null if the config has no group or its first group has no
     * children, and in that case the fragment is created with null.
     */
    private HouseCommunityDynamicConfigVo.Group.Children mSelectedChildren;

    @Override
    protected int getLayoutResId() {
        return R.layout.house_community_dynamic_activity_layout;
    }

    @Override
    protected void initView(View rootView) {
        mTitleBar = (LinkTitleBar) findViewById(R.id.house_community_dynamic_titlebar);
        // Placeholder title, shown until fillView can replace it with the selected category name.
        mTitleBar.setTitleText(UIUtils.getString(R.string.house_community_dynamic_title));
    }

    @Override
    protected HttpCall<Result<HouseCommunityDynamicConfigVo>> getLinkCall() {
        return ServiceGenerator.createService(HouseSourceApi.class).getCommunityDynamicConfig();
    }

    /**
     * The first child of the first group is selected at start; the list shows all of it.
     */
    @Override
    protected void fillView(final HouseCommunityDynamicConfigVo data) {
        mConfigVo = data;
        // Checks each level in turn: a null or empty group list, or a first group without
        // children, leaves the default title and no click handler for the menu.
        if (data.group != null && !data.group.isEmpty() && data.group.get(0).children != null
                && !data.group.get(0).children.isEmpty()) {
            mSelectedChildren = data.group.get(0).children.get(0);
            mTitleBar.setTitleText(mSelectedChildren.name);
            mTitleBar.getTitleView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    // Reads mConfigVo and mSelectedChildren at click time, so the menu opens with
                    // whatever category onItemSelected stored last.
                    mMenuManager.toggleConfigMenuFromView(mTitleBar, mConfigVo.group, mSelectedChildren,
                            HouseCommunityDynamicListActivity.this);
                }
            });
        }
        if (!TextUtils.isEmpty(data.guideUrl)) {
            // The guide button appears only when the config carries a guideUrl; otherwise the
            // right view is left as the layout set it.
            mTitleBar.setRightView(0, UIUtils.getString(R.string.house_community_dynamic_guide));
            mTitleBar.setRightViewVisible(View.VISIBLE);
            mTitleBar.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    NewCommonBusUtil.start(HouseCommunityDynamicListActivity.this, mConfigVo.guideUrl);
                }
            });
        }
        // After recreation the fragment manager restores the tagged fragment, so a new one is
        // added only when none exists. commitAllowingStateLoss avoids an exception if the result
        // arrives after the state was saved.
        if (getSupportFragmentManager().findFragmentByTag(TAG_LIST) == null) {
            Fragment fragment = HouseCommunityDynamicListFragment.newInstance(data, mSelectedChildren);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.house_community_dynamic_content, fragment, TAG_LIST)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onItemSelected(HouseCommunityDynamicConfigVo.Group group, HouseCommunityDynamicConfigVo.Group.Children item) {
        // Stores the choice so the next toggle passes it to the menu as the current item.
        mSelectedChildren = item;
        mTitleBar.setTitleText(item.name);
        mMenuManager.hideConfigMenu();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_LIST);
        // The instanceof check also handles a missing fragment: if nothing carries the tag, the
        // refresh is skipped.
        if (fragment instanceof HouseCommunityDynamicListFragment) {
            ((HouseCommunityDynamicListFragment) fragment).refreshList(item);
        }
    }

    @Override
    public void onToggle(boolean isShow) {
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open category menu; only the next press leaves the activity.
        if (mMenuManager.isShowing()) {
            mMenuManager.hideConfigMenu();
            return;
        }
        super.onBackPressed();
    }
}
