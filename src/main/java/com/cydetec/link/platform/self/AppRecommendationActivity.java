/*
 * Lists downloadable versions of the app for Android, iOS and, where available, Harmony, and
 * offers a share link. onCreate calls initView, which builds the title bar with a share action,
 * prepares the platform tabs and the RecyclerView, and then calls init to request the latest
 * version details. The response is cached in downLoadBeans and the Android list is shown first.
 * Tab clicks restyle the tabs and re-render from that cache through createModels.
 * currentDownloadClientType records which list is shown so that tapping the active tab again
 * returns early.
 */
package com.cydetec.link.platform.self;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.util.UriUtil;
import com.cydetec.alliance.common.util.channel.PackageChannel;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.self.model.AppDownLoadBean;
import com.cydetec.link.platform.self.models.AppDownloadModel;
import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.zeus.ui.bar.ZeusTitleBar;
import com.zeus.ui.widget.ZeusReturnView;
import com.zeus.ui.widget.ZeusTitle;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class AppRecommendationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 安卓
     */
    private static final String CLIENT_ANDROID = "android";

    /**
     * ios
     */
    private static final String CLIENT_IOS = "ios";

    /**
     * 鸿蒙
     */
    private static final String CLIENT_HARMONY = "harmony";

    private ZeusTitleBar mTitleBar;

    private RecyclerView recyclerView;

    private DefaultAdapter modelAdapter;

    private TextView androidVersionBtn;
    private TextView iosVersionBtn;
    private TextView harmonyVersionBtn;

    /**
     * Cached response from init; null until a successful reply arrives, and every tab click checks
     * it before rendering.
     */
    private AppDownLoadBean downLoadBeans;

    /**
     * Updated only when data is rendered, so a tab can look selected while this still names the
     * previous type.
     */
    private String currentDownloadClientType = CLIENT_ANDROID;

    /**
     * 获取最新版本信息的接口(debug)
     */
    private String DEBUG_LAST_APP_DETAIL = "http://api.vendor.example/ljcms/appversion/getLastAppDetail";

    /**
     * 获取最新版本信息的接口(release)
     */
    private String RELEASE_LAST_APP_DETAIL = "https://api.vendor.example/ljcms/appversion/getLastAppDetail";

    /**
     * Launches without the isPopShare extra, so the share chooser does not open automatically.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AppRecommendationActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_app_recommend_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        recyclerView = findViewById(R.id.app_recommend_recyclerview);
        mTitleBar.addZeusChild(new ZeusReturnView(this), 0);
        ZeusTitle mTitle = new ZeusTitle(this);
        mTitle.setTitle("客户端推荐");
        mTitleBar.addZeusTitle(mTitle, true);
        ZeusTitle shareTitle = new ZeusTitle(this);
        shareTitle.setTitle("分享");
        mTitleBar.addZeusChild(shareTitle, 2);

        shareTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }

                popShareWindow();
            }
        });

        androidVersionBtn = findViewById(R.id.android_version_btn);
        iosVersionBtn = findViewById(R.id.ios_version_btn);
        harmonyVersionBtn = findViewById(R.id.harmony_version_btn);

        // On these three channels the Harmony tab is visible and clickable from the start. On
        // other channels the response can make it visible, but its click listener is registered
        // only in this branch.
        if (PackageChannel.LINK.isCurrentChannel() || PackageChannel.A_PLUS.isCurrentChannel()
        || PackageChannel.FJH.isCurrentChannel()) {
            harmonyVersionBtn.setVisibility(View.VISIBLE);
            harmonyVersionBtn.setTextColor(ContextCompat.getColor(this, R.color.black));
            harmonyVersionBtn.setOnClickListener(this);
        }

        // Android starts as the selected tab, with the main-button background and white text; the
        // Android branch of onClick checks that white text colour.
        androidVersionBtn.setBackgroundResource(R.drawable.bg_main_button);
        androidVersionBtn.setTextColor(ContextCompat.getColor(this, R.color.white));
        iosVersionBtn.setTextColor(ContextCompat.getColor(this, R.color.black));
        androidVersionBtn.setOnClickListener(this);
        iosVersionBtn.setOnClickListener(this);
        recyclerView.setItemAnimator(null);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setFocusableInTouchMode(false);
        modelAdapter = new DefaultAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(modelAdapter);
        // init runs after the adapter is attached, so the response callback can render into it.
        init();

        // A launcher can pass isPopShare to open the share chooser as soon as the screen is built.
        boolean isPopShare = getIntent().getBooleanExtra("isPopShare", false);
        if (isPopShare) {
            popShareWindow();
        }
    }

    public void init() {
        // Reset to Android because the response renders the Android list, which keeps the recorded
        // type in step with the rows.
        currentDownloadClientType = CLIENT_ANDROID;
        UserApi api = ServiceGenerator.createService(UserApi.class);
        api.getAppVersion(UriUtil.isDebug() ? DEBUG_LAST_APP_DETAIL : RELEASE_LAST_APP_DETAIL, "fangjianghu", "2").enqueue(new LinkCallbackAdapter<Result<AppDownLoadBean>>(this) {
            @Override
            public void onResponse(Result<AppDownLoadBean> result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                // dataCorrect is read after super.onResponse has handled the reply. A null result
                // or a finishing activity stops here, so views are not touched after the screen
                // closes.
                if (dataCorrect) {
                    if (result == null || isFinishing()) {
                        return;
                    }
                    if (result.data != null) {

                        downLoadBeans = result.data;
                        createModels(downLoadBeans.android);
                        // The Harmony tab is revealed whenever the response carries at least one
                        // Harmony entry, whatever the channel.
                        if (downLoadBeans.harmony != null && downLoadBeans.harmony.size() > 0) {
                            harmonyVersionBtn.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Relabels entries by position, wraps each one in an AppDownloadModel and replaces the
     * adapter's rows. With four entries, index 0 gets the latest-version label and isNew true,
     * index 1 gets the history label with an uninstall hint and isNew false, index 2 keeps its
     * name with isNew false, and index 3 is left as received. The cached info objects are changed
     * in place, and a null list leaves the current rows as they are.
     */
    public void createModels(List<AppDownLoadBean.AppDownloadInfo> lists) {
        if (lists == null) {
            return;
        }
        List models = new ArrayList<>();
        AppDownloadModel appDownloadModel;
        for (int i = 0; i < lists.size(); i++) {
            AppDownLoadBean.AppDownloadInfo info = lists.get(i);
            if (i == 0) {
                info.name = "最新版本";
                info.isNew = true;
            } else if (i == 1) {
                info.name = "历史版本\n下载老版本时，请先卸载APP";
                info.isNew = false;
            } else if (i == 2) {
                info.isNew = false;
            }
            appDownloadModel = new AppDownloadModel(info);
            models.add(appDownloadModel);
        }
        modelAdapter.replace(models);
    }

    @Override
    public void onClick(View v) {

        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }

        if (v.getId() == R.id.android_version_btn) {//android

            // The colour check matters before data arrives. Tapping iOS first restyles the tabs
            // but leaves the type as Android, so a later Android tap sees black text and still
            // restores the Android styling.
            if (currentDownloadClientType.equals(CLIENT_ANDROID)
                    && androidVersionBtn.getCurrentTextColor() == ContextCompat.getColor(this, R.color.white)) {
                return;
            }

            androidVersionBtn.setBackgroundResource(R.drawable.bg_main_button);
            androidVersionBtn.setTextColor(ContextCompat.getColor(this, R.color.white));
            harmonyVersionBtn.setBackgroundResource(R.color.white);
            harmonyVersionBtn.setTextColor(ContextCompat.getColor(this, R.color.black));
            iosVersionBtn.setBackgroundResource(R.color.white);
            iosVersionBtn.setTextColor(ContextCompat.getColor(this, R.color.black));

            if (null != downLoadBeans) {
                createModels(downLoadBeans.android);
                currentDownloadClientType = CLIENT_ANDROID;
            }

        } else if (v.getId() == R.id.ios_version_btn) {//ios

            // Only the recorded type is checked here, so before data has loaded a repeated iOS tap
            // restyles the tabs again.
            if (currentDownloadClientType.equals(CLIENT_IOS)) {
                return;
            }

            androidVersionBtn.setBackgroundResource(R.color.white);
            androidVersionBtn.setTextColor(ContextCompat.getColor(this, R.color.black));
            harmonyVersionBtn.setBackgroundResource(R.color.white);
            harmonyVersionBtn.setTextColor(ContextCompat.getColor(this, R.color.black));
            iosVersionBtn.setBackgroundResource(R.drawable.bg_main_button);
            iosVersionBtn.setTextColor(ContextCompat.getColor(this, R.color.white));

            if (null != downLoadBeans) {
                createModels(downLoadBeans.ios);
                currentDownloadClientType = CLIENT_IOS;
            }

        } else if (v.getId() == R.id.harmony_version_btn) {//harmony

            if (currentDownloadClientType.equals(CLIENT_HARMONY)) {
                return;
            }

            androidVersionBtn.setBackgroundResource(R.color.white);
            androidVersionBtn.setTextColor(ContextCompat.getColor(this, R.color.black));
            iosVersionBtn.setBackgroundResource(R.color.white);
            iosVersionBtn.setTextColor(ContextCompat.getColor(this, R.color.black));
            harmonyVersionBtn.setBackgroundResource(R.drawable.bg_main_button);
            harmonyVersionBtn.setTextColor(ContextCompat.getColor(this, R.color.white));

            if (null != downLoadBeans) {
                if (null != downLoadBeans.harmony && downLoadBeans.harmony.size() > 0) {
                    // Only the first Harmony entry is shown. subList returns a view, so
                    // overwriting its download_url also changes that entry inside
                    // downLoadBeans.harmony.
                    List<AppDownLoadBean.AppDownloadInfo> harmonyInfoList = downLoadBeans.harmony.subList(0, 1);
                    harmonyInfoList.get(0).download_url = "https://mobile.vendor.example";
                    createModels(harmonyInfoList);
                    // With an empty Harmony list the tab is restyled, but the type and rows stay
                    // as they were.
                    currentDownloadClientType = CLIENT_HARMONY;
                }
            }

        }
    }

    /**
     * Starts from a generic link and switches to a channel-specific one for FJH, LINK or A_PLUS.
     * The link is then sent as plain text through a chooser titled with the share label.
     */
    private void popShareWindow() {
        String url = "https://mobile.vendor.example";
        if (PackageChannel.FJH.isCurrentChannel()) {
            url = "https://mobile.vendor.example/#/detail/fangjianghu";
        } else if (PackageChannel.LINK.isCurrentChannel()) {
            url = "https://app-mobile.vendor.example/#/detail/link_secondhand";
        } else if (PackageChannel.A_PLUS.isCurrentChannel()) {
            url = "https://mobile.vendor.example/#/detail/alliance";
        }
        Intent albumIntent = new Intent(Intent.ACTION_SEND);
        albumIntent.setType("text/plain");
        albumIntent.putExtra(Intent.EXTRA_TEXT, url);
        startActivity(Intent.createChooser(albumIntent, "分享"));
    }
}
