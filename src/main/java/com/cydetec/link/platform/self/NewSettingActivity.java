/*
 * Builds the settings screen, in which each row's visibility and click target depend on the
 * current package channel, config flags or the user's city. onCreate calls initView once, and
 * initView installs every listener; the FJH and DE branches hand their privacy rows to
 * setFjhPrivacyInfo or setDEPrivacyInfo. Most clicks open a web page, a route or another activity,
 * then record an analytics event through SelfDigManager. The new-version dot is the only state
 * shared between listeners: it is shown at setup and hidden by the about-version click. onResume
 * records a page exposure.
 */
package com.cydetec.link.platform.self;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.AppConfig;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.storage.UIConfigSPUtil;
import com.cydetec.alliance.common.util.ManagerPredictor;
import com.cydetec.alliance.common.util.UriUtil;
import com.cydetec.alliance.common.util.channel.PackageChannel;
import com.cydetec.base.dig.DigStatisticsManager;
import com.cydetec.alliance.common.model.login.ConfigInfoV2;
import com.cydetec.base.util.APlusC21UserUtil;
import com.cydetec.base.util.ActivityRecordUtil;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformBusUtil;
import com.cydetec.link.platform.bus.PlatformMethodRouterUtil;
import com.cydetec.link.platform.self.activity.CopyrightActivity;
import com.cydetec.link.platform.self.activity.LicensesActivity;
import com.cydetec.link.platform.self.activity.PermissionSettingActivity;
import com.cydetec.link.platform.self.dialog.DeleteAccountDialog;
import com.cydetec.link.platform.self.dig.SelfDigManager;
import com.cydetec.link.platform.self.entity.QuickFunctionType;
import com.cydetec.link.platform.utils.ResShareTest;
import com.cydetec.link.platform.web.CommonWebViewActivity;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.zeus.ui.bar.ZeusTitleBar;
import com.zeus.ui.widget.ZeusReturnView;
import com.zeus.ui.widget.ZeusTitle;

@PageId(value = "MyPage/SetPage")
public class NewSettingActivity extends BaseActivity {

    /**
     * Opened through NewCommonBusUtil.start when the common-question row is tapped.
     */
    public static final String COMMON_PROBLEM_RELEASE = "https://help-center.example/#/installandroidproblem";

    /**
     * Opened in a common web view only on the DE channel, from setDEPrivacyInfo.
     */
    private static final String DE_PRIVATE_POLICY = "https://static-cdn.example/crep-fe-static/de_app_related_agreement.html";

    private ZeusTitleBar mTitleBar;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_new_setting_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class runs first so the content view can exist before initView looks up rows.
        super.onCreate(savedInstanceState);
        initView();
        ActivityRecordUtil.reRenderComplete(this);
        // Runs after the first-render record, once all views and listeners are in place.
        ResShareTest.testResShare(this);
    }

    private void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        // A null title bar means the layout from getLayoutResId is not in place yet, so it is set
        // here and the lookup is repeated before anything uses mTitleBar.
        if (mTitleBar == null) {
            setContentView(R.layout.act_new_setting_layout);
            mTitleBar = findViewById(R.id.title_bar);
        }
        // The app-recommendation row and its divider are shown only on the A_PLUS, LINK and B_PLUS
        // channels, and are hidden on every other channel.
        if (PackageChannel.A_PLUS.isCurrentChannel() || PackageChannel.LINK.isCurrentChannel()
                || PackageChannel.B_PLUS.isCurrentChannel()) {
            findViewById(R.id.tv_recommend).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_recommend_line).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tv_recommend).setVisibility(View.GONE);
            findViewById(R.id.tv_recommend_line).setVisibility(View.GONE);
        }

        // Index 0 puts the return button first in the bar, before the title that is added next.
        mTitleBar.addZeusChild(new ZeusReturnView(this), 0);
        ZeusTitle title = new ZeusTitle(this, "设置");
        mTitleBar.addZeusTitle(title, true);

        TextView tvRecommand = findViewById(R.id.tv_recommand);
        // The tv_recommand row is a different view from tv_recommend above, and is controlled only
        // by the AppConfig flag read in isRecommand.
        tvRecommand.setVisibility(isRecommand() ? View.VISIBLE : View.GONE);
        tvRecommand.setOnClickListener(v -> {
            String scheme = getRecommandScheme();
            // getRecommandScheme returns a non-empty address in both branches, so this check
            // passes as the code stands. The click event is recorded only when navigation happens.
            if (!TextUtils.isEmpty(scheme)) {
                NewCommonBusUtil.start(getActivity(), scheme);
                SelfDigManager.onClickSetting("35922");
            }
        });
        TextView tvLoginManager = findViewById(R.id.tv_login_manager);
        tvLoginManager.setVisibility(isPcLoginShow() ? View.VISIBLE : View.GONE);
        tvLoginManager.setOnClickListener(v -> {
            SelfDigManager.onClickSetting("35923");
            ConfigInfoV2 configInfo = UIConfigSPUtil.getConfigInfoV2();
            // Nothing happens when the stored config or its login-manage URL is missing. The
            // config is read at click time, not at setup.
            if (configInfo != null && !TextUtils.isEmpty(configInfo.loginManageUrl)) {
                CommonWebViewActivity.startActivity(this, configInfo.loginManageUrl,
                        "电脑登录管理");
            }
        });
        findViewById(R.id.tv_recommend).setOnClickListener(v -> {
            AppRecommendationActivity.start(this);
            SelfDigManager.onClickRecommendation("62069");
        });
        findViewById(R.id.tv_modify_password).setOnClickListener(v -> {
            // Century 21 builds, and A-Plus users flagged as C21, change their password on a web
            // page. All other users get the native update-password screen.
            if (PackageChannel.CENTURY_21.isCurrentChannel() || APlusC21UserUtil.getInstance().isAPlusC21User()) {
                String url = "https://password-reset.example/";
                NewCommonBusUtil.startCommonWebViewWithUrlAndTitle(getActivity(), url, "修改密码");
            } else {
                PlatformBusUtil.startUpdatePasswordActivity(getActivity(), false);
            }
            SelfDigManager.onClickSetting("35924");
        });
        findViewById(R.id.tv_common).setOnClickListener(v -> {
            CommonActivity.start(getActivity());
            SelfDigManager.onClickSetting("35925");
        });

        ImageView imgVersionTips = findViewById(R.id.img_version_tips);
        // The dot's visibility is read once, here. Opening the about page hides it for the rest of
        // this screen's life.
        imgVersionTips.setVisibility(NewCommonBusUtil.isShowNewVersionRedPoint() ? View.VISIBLE : View.GONE);

        findViewById(R.id.tv_common_question).setOnClickListener(v -> {
            //加入常见问题
            NewCommonBusUtil.start(this, COMMON_PROBLEM_RELEASE);
            DigStatisticsManager.post("1,3", "Page_View", "a_app", "changjianwenti", null);
        });

        findViewById(R.id.rl_about_version).setOnClickListener(v -> {
            NewCommonBusUtil.start(getActivity(), "lianjiaatom://platform/aboutLink");
            SelfDigManager.onClickSetting("35926");
            imgVersionTips.setVisibility(View.GONE);
        });
        findViewById(R.id.tv_logout).setOnClickListener(v -> {
            // The click event is recorded after logout is triggered, and the screen is then
            // closed.
            PlatformMethodRouterUtil.logout();
            SelfDigManager.onClickSetting("35927");
            finish();
        });

        TextView tvNoResponsibility = findViewById(R.id.tv_no_responsibility);
        // The disclaimer row and its listener exist only for virtual cities. Elsewhere the row is
        // hidden and has no listener.
        if (ManagerPredictor.isVirtualCity()) {
            tvNoResponsibility.setVisibility(View.VISIBLE);
            tvNoResponsibility.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the analytics bridge returns 1 for this click, the handler stops before
                    // opening the disclaimer. The `this` passed here is the listener, which is why
                    // the start call uses NewSettingActivity.this.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    NoResponsibilityClaimActivity.startClaimActivity(NewSettingActivity.this);
                }
            });
        } else {
            tvNoResponsibility.setVisibility(View.GONE);
        }


        TextView tvDeleteAccount = findViewById(R.id.tv_delete_account);
        // Account deletion is offered only on the FJH and B_PLUS channels. It opens as a dialog
        // fragment tagged "DeleteAccountDialog".
        if (PackageChannel.FJH.isCurrentChannel() || PackageChannel.B_PLUS.isCurrentChannel()) {
            tvDeleteAccount.setVisibility(View.VISIBLE);
            tvDeleteAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    DeleteAccountDialog.newInstance().show(getSupportFragmentManager(), "DeleteAccountDialog");
                }
            });
        } else {
            tvDeleteAccount.setVisibility(View.GONE);
        }

        View tvTouchManagerLine = findViewById(R.id.tv_touch_manager);
        // The quick-function manager row and its divider appear only when QuickFunctionType
        // defines at least one value.
        if (QuickFunctionType.getValues().length > 0) {
            tvTouchManagerLine.setVisibility(View.VISIBLE);
            findViewById(R.id.tv_touch_manager_line).setVisibility(View.VISIBLE);
            tvTouchManagerLine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    Router.create("lianjiaatom://platform/quickFunctionManager").navigate(NewSettingActivity.this);
                }
            });
        } else {
            tvTouchManagerLine.setVisibility(View.GONE);
            findViewById(R.id.tv_touch_manager_line).setVisibility(View.GONE);
        }

        View llPrivacyInfo = findViewById(R.id.ll_fjh_privacy_info);
        //添加隐私信息描述
        if (PackageChannel.FJH.isCurrentChannel()) {
            llPrivacyInfo.setVisibility(View.VISIBLE);
            setFjhPrivacyInfo();
            //DE展示隐私政策
        } else if (PackageChannel.DE.isCurrentChannel()) {
            llPrivacyInfo.setVisibility(View.VISIBLE);
            setDEPrivacyInfo();
        } else {
            llPrivacyInfo.setVisibility(View.GONE);
        }
    }

    /**
     * FJH隐私权限设置
     */
    private void setFjhPrivacyInfo() {
        findViewById(R.id.rl_permission).setOnClickListener(v -> {
            Intent intent = new Intent(this, PermissionSettingActivity.class);
            startActivity(intent);

        });
        findViewById(R.id.rl_version_info).setOnClickListener(v -> {
            Intent intent = new Intent(this, CopyrightActivity.class);
            startActivity(intent);
        });
        findViewById(R.id.tv_fjh_licenses).setOnClickListener(v -> {
            Intent intent = new Intent(this, LicensesActivity.class);
            startActivity(intent);
        });
        findViewById(R.id.tv_de_paivate).setOnClickListener(v -> {
            NewCommonBusUtil.startCommonWebView(getActivity(), getString(R.string.pl_fjh_private_policy_url), null);
        });
    }

    /**
     * DE隐私权限设置
     */
    private void setDEPrivacyInfo() {
        View rlPermission = findViewById(R.id.rl_permission);
        View rlPermissionLine = findViewById(R.id.rl_permission_line);
        View rlVersionInfo = findViewById(R.id.rl_version_info);
        View tvFjhLicensesLine = findViewById(R.id.tv_fjh_licenses_line);
        View tvFjhLicenses = findViewById(R.id.tv_fjh_licenses);
        View rlVersionInfoLine = findViewById(R.id.rl_version_info_line);
        TextView tvDePrivate = findViewById(R.id.tv_de_paivate);

        // DE hides the permission, version and licenses rows together with their divider lines, so
        // only the policy row stays in the shared block.
        rlVersionInfo.setVisibility(View.GONE);
        rlPermissionLine.setVisibility(View.GONE);
        rlPermission.setVisibility(View.GONE);
        rlVersionInfoLine.setVisibility(View.GONE);
        tvFjhLicensesLine.setVisibility(View.GONE);
        tvFjhLicenses.setVisibility(View.GONE);
        tvDePrivate.setVisibility(View.VISIBLE);
        tvDePrivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // DE opens the DE_PRIVATE_POLICY constant, not the string resource that FJH uses
                // for the same view.
                NewCommonBusUtil.startCommonWebView(getActivity(), DE_PRIVATE_POLICY, null);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recorded on every resume, so returning from any sub-screen counts as a new exposure.
        SelfDigManager.onExposeSetting("35918");
    }

    private boolean isRecommand() {
        return AppConfig.NewSetting.ISRECOMMAND;
    }

    private boolean isPcLoginShow() {
        return AppConfig.NewSetting.ISPCLOGINSHOW;
    }

    private String getRecommandScheme() {
        // Debug builds get the test activity page; other builds get the production page.
        if (UriUtil.isDebug()) {
            return "http://test-activity.example/b2c_permete_bk/brokeroom#/home";
        }
        return "https://activity.example/b2c_permete_bk/brokeroom";
    }

    /**
     * Lambdas call this to get the activity explicitly; inside anonymous listeners, a bare `this`
     * would be the listener instead.
     */
    private NewSettingActivity getActivity() {
        return NewSettingActivity.this;
    }
}
