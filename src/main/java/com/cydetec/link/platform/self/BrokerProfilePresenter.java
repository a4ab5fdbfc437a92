/*
 * Fills a colleague profile screen from an AgentInfoVo: it inflates the broker layout into a
 * holder inside the given root, caches the child views, then writes texts, visibility and click
 * handlers from the info object. The constructor must run before initViews, since initViews uses
 * the fields that bindViews fills. Each click handler first passes the click to
 * AnalyticsEventsBridge and stops if it returns 1; otherwise it opens a call, SMS, web page,
 * scheme URI or another screen. mActivity is shared by all handlers and is read each time a click
 * fires; unbindPresenter clears it.
 */
package com.cydetec.link.platform.self;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.ui.utils.UIUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformBusUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class BrokerProfilePresenter {
    /**
     * Used to resolve strings and colors in initViews and as the context that click handlers pass
     * to launch helpers; it is read when a click fires, not when the listener is attached.
     */
    private Activity mActivity;
    private TextView mTvName;
    private LinearLayout mBottomLayout;
    private LinearLayout mLlAgentDetail;
    private TextView mCompany;
    private TextView mTvRemark;
    private TextView mTvUserCode;
    private TextView mTvAgentOrg;
    private TextView mTvAgentTitle;
    private TextView mDirectBoss;
    private LinearLayout mLlBattleTeam;
    private TextView mTvBattleTeam;
    private LinearLayout mLlAgentTaskExp;
    private TextView mTvAgentTaskExp;
    private LinearLayout mLlAgentTaskTitle;
    private TextView mTvAgentTaskTitle;
    private TextView tvUserMobile;
    private TextView mTvAgentMobile;
    private ImageView mIvMobile;
    private ImageView mIvSms;
    private TextView tvCompanyTele;
    private TextView mTvAgentOfficePhone;
    private ImageView mIvOfficePhone;
    private TextView mTvAgentEmail;
    private LinearLayout mLlAgentTaskHomepage;
    private TextView mTvAgentTaskHomepage;
    private TextView tvAgentMobileStore;
    private TextView mTvAgentVerify;
    private LinearLayout mLlAgentVerify;
    private TextView tvAgentAssociation;
    private LinearLayout llAgentMobileStore;
    private LinearLayout llAgentAssociation;

    /**
     * Inflation runs before bindViews so that ids defined by the inflated broker layout are
     * already attached under root when they are looked up.
     */
    public BrokerProfilePresenter(Activity activity, View root) {
        this.mActivity = activity;
        inflateBrokerView(activity, root);
        bindViews(root);
    }

    /**
     * Inflating with a null parent drops the layout_ attributes of the layout's root element, so
     * addView gives it FrameLayout default params; the cast fails if the holder id is not a
     * FrameLayout.
     */
    private void inflateBrokerView(Activity activity, View root) {
        FrameLayout view = (FrameLayout) root.findViewById(R.id.profile_view_holder);
        View brokerView = View.inflate(activity, R.layout.view_profile_broker, null);
        view.addView(brokerView);
    }

    /**
     * Every lookup searches the whole root, so each id must be unique under root; a cast throws
     * ClassCastException if the view type in the layout differs.
     */
    private void bindViews(View root) {
        mTvName = (TextView) root.findViewById(R.id.tv_name);
        mLlAgentDetail = (LinearLayout) root.findViewById(R.id.ll_agent_detail);
        mCompany = (TextView) root.findViewById(R.id.company);
        mTvRemark = (TextView) root.findViewById(R.id.tv_remark);
        mTvUserCode = (TextView) root.findViewById(R.id.tv_user_code);
        mTvAgentOrg = (TextView) root.findViewById(R.id.tv_agent_org);
        mLlBattleTeam = (LinearLayout) root.findViewById(R.id.ll_battle_team);
        mTvBattleTeam = (TextView) root.findViewById(R.id.tv_battle_team);
        mTvAgentTitle = (TextView) root.findViewById(R.id.tv_agent_title);
        mDirectBoss = (TextView) root.findViewById(R.id.tv_direct_boss);
        mLlAgentTaskExp = (LinearLayout) root.findViewById(R.id.ll_agent_task_exp);
        mTvAgentTaskExp = (TextView) root.findViewById(R.id.tv_agent_task_exp);
        mLlAgentTaskTitle = (LinearLayout) root.findViewById(R.id.ll_agent_task_title);
        mTvAgentTaskTitle = (TextView) root.findViewById(R.id.tv_agent_task_title);
        tvUserMobile = (TextView) root.findViewById(R.id.tv_user_mobile);
        mTvAgentMobile = (TextView) root.findViewById(R.id.tv_agent_mobile);
        mIvMobile = (ImageView) root.findViewById(R.id.iv_mobile);
        mIvSms = (ImageView) root.findViewById(R.id.iv_sms);
        tvCompanyTele = (TextView) root.findViewById(R.id.tv_company_tele);
        mTvAgentOfficePhone = (TextView) root.findViewById(R.id.tv_agent_office_phone);
        mIvOfficePhone = (ImageView) root.findViewById(R.id.iv_office_phone);
        mTvAgentEmail = (TextView) root.findViewById(R.id.tv_agent_email);
        mLlAgentTaskHomepage = (LinearLayout) root.findViewById(R.id.ll_agent_task_homepage);
        mTvAgentTaskHomepage = (TextView) root.findViewById(R.id.tv_agent_task_homepage);
        llAgentMobileStore = (LinearLayout) root.findViewById(R.id.ll_agent_mobile_store);
        tvAgentMobileStore = (TextView) root.findViewById(R.id.tv_agent_mobile_store);
        llAgentAssociation = (LinearLayout) root.findViewById(R.id.ll_agent_association);
        tvAgentAssociation = (TextView) root.findViewById(R.id.tv_agent_association);
        mTvAgentVerify = (TextView) root.findViewById(R.id.tv_agent_verify);
        mLlAgentVerify = (LinearLayout) root.findViewById(R.id.ll_agent_verify);
        mBottomLayout = (LinearLayout) root.findViewById(R.id.ll_bottom_btn);
    }

    /**
     * userInfo must be non-null. Calling this again replaces listeners but does not reset every
     * view: mBottomLayout is only ever hidden here, and the colors set for the org and manager
     * fields are not reverted.
     */
    public void initViews(final AgentInfoVo userInfo) {

        // 姓名
        mTvName.setText(userInfo.name);

        // 系统号
        mTvUserCode.setVisibility(View.VISIBLE);
        // Java string concatenation turns a null usercode into the text "null" after the prefix.
        mTvUserCode.setText("系统号：" + userInfo.usercode);
        mTvRemark.setVisibility(View.GONE);
        mLlAgentDetail.setVisibility(View.VISIBLE);

        // 公司
        mCompany.setText(userInfo.compName);

        // 部门 - 跳转至部门信息页面
        mTvAgentOrg.setText(StringUtil.isEmpty(StringUtil.trim(userInfo.orgName)) ?
                mActivity.getString(R.string.profile_workmate_default) : StringUtil.trim(userInfo.orgName));
        // Whether the org is clickable depends on orgCode, while the shown text uses trimmed
        // orgName; the click passes orgName untrimmed. Without a code the text only gets the
        // 333333 color and no listener.
        if (!TextUtils.isEmpty(userInfo.orgCode)) {
            // 部门跳转
            mTvAgentOrg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 埋点桥返回 1 时拦截本次点击
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                        return;
                    }
                    PlatformBusUtil.startOrgListActivity(userInfo.orgName, userInfo.orgCode);
                }
            });
        } else {
            mTvAgentOrg.setTextColor(mActivity.getResources().getColor(R.color.color_333333));
        }

        // 职位
        mTvAgentTitle.setText(StringUtil.isEmpty(StringUtil.trim(userInfo.positionName)) ?
                mActivity.getString(R.string.profile_workmate_default) : userInfo.positionName);

        // 手机号
        mTvAgentMobile.setText(StringUtil.isEmpty(StringUtil.trim(userInfo.mobile)) ?
                mActivity.getString(R.string.profile_workmate_default) : userInfo.mobile);
        // 如果是本人 则隐藏拨号图标
        mIvMobile.setVisibility(userInfo.self ? View.INVISIBLE : View.VISIBLE);
        // INVISIBLE rather than GONE keeps the icon's space so the row does not shift. Unlike the
        // office phone icon, this icon stays visible for another user even when mobile is empty,
        // and the call gets the untrimmed number.
        mIvMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                ContactUtil.goToCall(mActivity, userInfo.mobile);
            }
        });
        // 短信
        mIvSms.setVisibility(userInfo.self ? View.INVISIBLE : View.VISIBLE);
        mIvSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                // The SMS body is empty and the number is trimmed, while the call handler above
                // passes mobile as it is.
                IntentUtils.gotoSendMessage(mActivity, "", StringUtil.trim(userInfo.mobile));
            }
        });
        // 电话
        mTvAgentOfficePhone.setText(StringUtil.isEmpty(StringUtil.trim(userInfo.compPhone)) ?
                mActivity.getString(R.string.profile_workmate_default) : userInfo.compPhone);
        // 如果是本人或无办公电话 则隐藏拨号图标
        mIvOfficePhone.setVisibility(userInfo.self || StringUtil.isEmpty(StringUtil.trim(userInfo.compPhone))
                ? View.INVISIBLE : View.VISIBLE);
        // The listener is attached even when the icon is INVISIBLE; a ViewGroup does not dispatch
        // touches to a child that is not VISIBLE, so it fires only when the icon is shown.
        mIvOfficePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                ContactUtil.goToCall(mActivity, userInfo.compPhone);
            }
        });
        // 邮件
        mTvAgentEmail.setText(StringUtil.isEmpty(StringUtil.trim(userInfo.email)) ?
                mActivity.getString(R.string.profile_workmate_default) : userInfo.email);

        // There is no else branch, so for another user the bottom buttons keep whatever visibility
        // the layout gives them.
        if (userInfo.self) {
            // 底部按钮 - 如果是本人则隐藏
            mBottomLayout.setVisibility(View.GONE);

        }

        // Emptiness is checked on the trimmed value but the untrimmed value is shown, so " 5 years
        // " is displayed with its spaces, while "   " hides the row.
        if (StringUtil.isEmpty(StringUtil.trim(userInfo.taskExp))) {
            mLlAgentTaskExp.setVisibility(View.GONE);
        } else {
            mLlAgentTaskExp.setVisibility(View.VISIBLE);
            mTvAgentTaskExp.setText(userInfo.taskExp);
        }

        if (StringUtil.isEmpty(StringUtil.trim(userInfo.taskLevelTitle))) {
            mLlAgentTaskTitle.setVisibility(View.GONE);
        } else {
            mLlAgentTaskTitle.setVisibility(View.VISIBLE);
            mTvAgentTaskTitle.setText(userInfo.taskLevelTitle);
        }

        if (StringUtil.isEmpty(StringUtil.trim(userInfo.taskHomepageUrl))) {
            mLlAgentTaskHomepage.setVisibility(View.GONE);
        } else {
            mLlAgentTaskHomepage.setVisibility(View.VISIBLE);
            // Only the row label is built here, from the name, e.g. "Ann" gives "Ann的个人主页"; no
            // click listener is attached to this row in this method.
            mTvAgentTaskHomepage.setText(userInfo.name + "的个人主页");
        }
        // Status 0 shows the text dark and disabled, 1 shows it green and enabled, and any other
        // value hides the row. The listener below is attached in every case, but a disabled view
        // does not call onClick, so it opens the team screen only for status 1.
        switch (userInfo.battleTeamStatus) {
            case 0:
                mLlBattleTeam.setVisibility(View.VISIBLE);
                mTvBattleTeam.setText(userInfo.battleTeamText);
                mTvBattleTeam.setTextColor(UIUtils.getColor(R.color.new_deep_black));
                mTvBattleTeam.setEnabled(false);
                break;
            case 1:
                mLlBattleTeam.setVisibility(View.VISIBLE);
                mTvBattleTeam.setTextColor(UIUtils.getColor(R.color.new_light_green));
                mTvBattleTeam.setEnabled(true);
                mTvBattleTeam.setText(userInfo.battleTeamText);
                break;
            default:
                mLlBattleTeam.setVisibility(View.GONE);
                break;
        }
        mTvBattleTeam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                BattleTeamActivity.startActivity(mActivity, userInfo.id);
            }
        });
        // The name is checked with TextUtils.isEmpty without trimming, unlike the fields above, so
        // a whitespace-only name is shown and highlighted. A name without an id is colored but
        // gets no listener, so it stays inert.
        if (TextUtils.isEmpty(userInfo.directManagerName)) {
            mDirectBoss.setText("--");
        } else {
            mDirectBoss.setText(userInfo.directManagerName);
            mDirectBoss.setTextColor(mActivity.getResources().getColor(R.color.main_color));
            if (!TextUtils.isEmpty(userInfo.directManagerId)) {
                mDirectBoss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }

                        UserProfileActivity.startActivity(mActivity, userInfo.directManagerId);
                    }
                });
            }
        }

        /************************ 移动门店以及关系链跳转 ************************/
        if (userInfo.storeInfo != null && 1 == userInfo.storeInfo.status) {
            // The row is shown only when storeInfo exists and its status is exactly 1; here the
            // whole row takes clicks, and the URL is read from userInfo when the click happens.
            llAgentMobileStore.setVisibility(View.VISIBLE);
            tvAgentMobileStore.setText(userInfo.storeInfo.text);
            llAgentMobileStore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                        return;
                    }
                    NewCommonBusUtil.startCommonWebViewWithUrlAndTitle(mActivity,
                            userInfo.storeInfo.url,
                            UIUtil.getString(mActivity, R.string.mobile_store_title));
                }
            });
        } else {
            llAgentMobileStore.setVisibility(View.GONE);
        }

        if (userInfo.relationship != null) {
            // Any non-null relationship shows the row, even if its text is empty; only the text
            // view takes clicks, and the web view opens with an empty title.
            llAgentAssociation.setVisibility(View.VISIBLE);
            tvAgentAssociation.setText(userInfo.relationship.text);
            tvAgentAssociation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                        return;
                    }
                    PlatformBusUtil.startCommonWebView(mActivity,
                            userInfo.relationship.url, "");
                }
            });
        } else {
            llAgentAssociation.setVisibility(View.GONE);
        }

        // agentVerify is used both as the show/hide flag and as the URI handed to SchemeAction; no
        // text is set on mTvAgentVerify here, so its label comes from the layout.
        if (!TextUtils.isEmpty(userInfo.agentVerify)) {
            mLlAgentVerify.setVisibility(View.VISIBLE);
            mTvAgentVerify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                        return;
                    }
                    SchemeAction.doUriAction(mActivity, userInfo.agentVerify);
                }
            });
        } else {
            mLlAgentVerify.setVisibility(View.GONE);
        }
    }

    /**
     * Views and their listeners are left in place; click handlers read mActivity when they fire,
     * so after this call they pass null to the launch helpers, and initViews expects mActivity to
     * be set.
     */
    public void unbindPresenter() {
        mActivity = null;
    }
}
