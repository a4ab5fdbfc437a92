/*
 * Builds the about-version screen: the title bar, an optional bank logo, the version text, a
 * channel-dependent update row and ICP line, and entries for the feature intro, log upload and a
 * hidden debug route. initView sets up the views. init creates the AboutAppPresenterImpl that the
 * click handlers call, and the presenter calls back through the IAboutAppView methods to show or
 * hide a modal loading view. Which rows appear depends on the current PackageChannel and on cloud
 * config values. Cloud config is read at setup for the update row and at click time for log
 * upload. Activity results are forwarded to the presenter once it exists.
 */
package com.cydetec.link.platform.self;

import android.content.Intent;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ke.control.LJCloudConfigManager;
import com.ke.crashly.uploadView.UploadOrShareLogActivity;
import com.ke.crashly.uploadView.utils.AbSwitchUtil;
import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.mvp.LoadingActivity;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.channel.PackageChannel;
import com.cydetec.base.util.ActivityRecordUtil;
import com.cydetec.common.ui.view.ModalLoadingView;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.system.AppUtil;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.self.dig.SelfDigManager;
import com.cydetec.link.platform.self.iview.IAboutAppView;
import com.cydetec.link.platform.self.presenter.IAboutAppPresenter;
import com.cydetec.link.platform.self.presenter.impl.AboutAppPresenterImpl;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.zeus.ui.bar.ZeusTitleBar;
import com.zeus.ui.widget.ZeusReturnView;
import com.zeus.ui.widget.ZeusTitle;

import java.util.HashMap;

public class AboutAppActivity extends LoadingActivity implements IAboutAppView {
    /**
     * Created in init; the click listeners dereference it when a view is tapped, not when the
     * listener is registered.
     */
    private IAboutAppPresenter presenter;
    private ModalLoadingView mLoadingView;
    /**
     * Assigned only in the branch that shows the version-check row, and the row's click listener
     * is registered in that same branch, so the listener never sees it unset.
     */
    private ImageView imgVersionTips;

    @Override
    protected int getLayoutRes() {
        return R.layout.act_about_app_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        ZeusTitleBar mTitleBar = findViewById(R.id.title_bar);
        if(null == mTitleBar){
            setContentView(R.layout.act_about_app_layout); // 防止title没有贴，此处主动重设
            mTitleBar = findViewById(R.id.title_bar);
        }
        mTitleBar.addZeusChild(new ZeusReturnView(this), 0);
        ZeusTitle mTitle = new ZeusTitle(this);
        mTitle.setTitle("关于版本");
        mTitleBar.addZeusTitle(mTitle, true);

        ImageView imgBottomIcon = findViewById(R.id.iv_bottom_icon);
        try {
            // The router is called only on the A_PLUS channel, and its result is unboxed to
            // boolean. Any exception here, including a null result failing the unboxing, is
            // swallowed and the default bottom icon stays.
            if (PackageChannel.A_PLUS.isCurrentChannel() && (boolean) Router.create("lianjiaatom://main/method/isBankManage").call()) {
                imgBottomIcon.setImageResource(R.drawable.icon_about_bank_logo);
            }
        } catch (Exception ignore) {}
        // FJH渠道通过云控配置决定是否显示版本更新
        if (PackageChannel.FJH.isCurrentChannel()) {
            // Defaults to false, so on FJH the update row stays hidden unless the cloud config
            // enables it; every other channel passes true and always shows it.
            boolean isShowVersionUpdate =  (boolean)LJCloudConfigManager.Companion.getMInstance().getConfigValue("Android-FJH-UPDATE","isUpdate",false);
            initUpdateVersionView(isShowVersionUpdate);
        } else {
            initUpdateVersionView(true);
        }

        findViewById(R.id.tv_function_introduce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                presenter.functionIntroduce();
            }
        });
        findViewById(R.id.tv_upload_log).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // The presenter is notified on every tap before the experiment decides whether the
                // upload screen opens or a service-unavailable toast is shown.
                presenter.uploadLog();

                // 上传日志入口由AB实验分流
                String configValue = LJCloudConfigManager.Companion.getMInstance().getDeepConfigStringValue("LOG-UPLOAD-SWITCH.ab-test-exp-954", "");
                // AbSwitchUtil decides from a tag map keyed by the experiment name; when the
                // config is absent, the key is still present with an empty-string value.
                HashMap<String, String> tags = new HashMap<>();
                tags.put("ab-test-exp-954", configValue);
                boolean isUseUploadOrShareLog = AbSwitchUtil.useUploadOrShareLog(tags);
                if (isUseUploadOrShareLog) {
                    IntentUtils.goToActivity(AboutAppActivity.this, UploadOrShareLogActivity.class);
                } else {
                    ToastUtilWrapper.toast("服务暂时不可用");
                }
            }
        });
        findViewById(R.id.iv_bottom_icon).setOnClickListener(new View.OnClickListener() {
            // Tap counter owned by this listener instance and reset only when it reaches the
            // threshold. The 5th tap opens the debug route and resets it to 0, so the 10th tap
            // opens it again; the taps need not come in quick succession.
            private int count;
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                count ++;
                if(count >= 5){
                    Router.create("lianjiaatom://platform/debug").call();
                    count = 0;
                }
            }
        });
        String versionName = StringUtil.trim(AppUtil.getVersionName(this));
        TextView versionTv = findViewById(R.id.tv_version);
        String version = getResources().getString(R.string.version, versionName);
        SensitiveDataMonitor.monitor(version);
        versionTv.setText(version);

        setIcpInfo();
    }

    /**
     * Shows or hides the version-check row and its divider line together. The red-dot tip follows
     * NewCommonBusUtil's flag at setup time and is hidden only locally once the row is tapped.
     */
    private void initUpdateVersionView(boolean isShowVersionUpdate) {
        if (!isShowVersionUpdate) {
            findViewById(R.id.rl_version_check).setVisibility(View.GONE);
            findViewById(R.id.rl_version_check_line).setVisibility(View.GONE);
        } else {
            findViewById(R.id.rl_version_check).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_version_check_line).setVisibility(View.VISIBLE);
            imgVersionTips = findViewById(R.id.img_version_tips);
            imgVersionTips.setVisibility(NewCommonBusUtil.isShowNewVersionRedPoint()?View.VISIBLE:View.GONE);
            findViewById(R.id.rl_version_check).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    presenter.checkVersion();
                    //点击后隐藏
                    imgVersionTips.setVisibility(View.GONE);
                }
            });
        }

    }

    /**
     * The ICP number is shown only on the FJH channel, fully underlined, and a tap opens it in the
     * common web view. On other channels the view is hidden and no listener is set.
     */
    private void setIcpInfo() {
        TextView icpNumTv = findViewById(R.id.about_app_icp_num);
        if (PackageChannel.FJH.isCurrentChannel()) {
            icpNumTv.setVisibility(View.VISIBLE);
            SpannableString icpNum = new SpannableString(getString(R.string.pl_fjh_icp_num));
            icpNum.setSpan(new UnderlineSpan(), 0, icpNum.length(), 0);
            SensitiveDataMonitor.monitor(icpNum);
            icpNumTv.setText(icpNum);
            icpNumTv.setOnClickListener(v -> NewCommonBusUtil.startCommonWebView(getActivity(),"https://beian.miit.gov.cn", null));
        } else {
            icpNumTv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void init() {
        super.init();
        // The presenter receives the launch intent in init.
        presenter = new AboutAppPresenterImpl(this);
        presenter.init(getIntent());
        ActivityRecordUtil.reRenderComplete(this);
    }

    @Override
    protected boolean enableLoading() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The exposure event fires on every resume, so coming back from a child screen reports it
        // again.
        SelfDigManager.onExpose("35955", "mymenu_about");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Skips forwarding when a result arrives before init has created the presenter.
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void showLoadingView() {
        // The loading view is created on first use and reused after that; the isShowing check
        // stops repeated calls from showing it twice.
        if (mLoadingView == null) {
            mLoadingView = new ModalLoadingView(this);
        }
        if(!mLoadingView.isShowing()){
            mLoadingView.show();
        }
    }

    @Override
    public void dimissLoadingView() {
        // Any throwable from dismissing is swallowed, so hiding the loader never passes an error
        // on to the presenter.
        try {
            if(mLoadingView != null && mLoadingView.isShowing()){
                mLoadingView.dismiss();
            }
        } catch (Throwable throwable){

        }

    }

    @Override
    public AboutAppActivity getActivity() {
        return this;
    }
}
