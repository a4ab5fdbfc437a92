/*
 * Lets the user turn house screenshot sharing on or off with a single checkbox. init builds the
 * title bar and loads the saved setting into the checkbox. The activity itself then listens for
 * changes, stores the new value in PersonalConfigSP and posts it to analytics.
 */
package com.cydetec.link.platform.self;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.cydetec.alliance.common.mvp.LoadingActivity;
import com.cydetec.alliance.common.storage.PersonalConfigSP;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.dig.PlatformDigStatisticsManager;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.zeus.ui.bar.ZeusTitleBar;
import com.zeus.ui.widget.ZeusReturnView;
import com.zeus.ui.widget.ZeusTitle;

public class ScreenSharedManageActivity extends LoadingActivity implements CompoundButton.OnCheckedChangeListener {

    private ZeusTitleBar mTitleBar;
    private CheckBox cbHouse;

    public static void start(Context context) {
        Intent intent = new Intent(context, ScreenSharedManageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.act_screen_shared_manage_layout;
    }

    @Override
    protected void init() {
        super.init();
        mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.addZeusChild(new ZeusReturnView(this), 0);
        ZeusTitle title = new ZeusTitle(this);
        title.setTitle("截屏分享管控");
        mTitleBar.addZeusTitle(title, true);
        cbHouse = findViewById(R.id.check_box_house);
        //初始化状态
        boolean isPublic = PersonalConfigSP.getInstance().getScreenShotSharedHouse();
        // The saved value is applied before the listener is attached, so restoring it neither
        // writes it back nor posts an analytics event.
        cbHouse.setChecked(isPublic);
        cbHouse.setOnCheckedChangeListener(this);
    }

    @Override
    protected boolean enableLoading() {
        // Loading is disabled, so the setting shows at once from stored config.
        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // When the analytics bridge returns 1, the change is neither saved nor reported, although
        // the box stays checked as the user left it.
        if (1 == AnalyticsEventsBridge.onCompoundButtonCheckedChange(buttonView, isChecked)) return;

        // The id check keeps this handler limited to the house checkbox.
        if (buttonView.getId() == R.id.check_box_house) {
            PersonalConfigSP.getInstance().setScreenShotSharedHouse(isChecked);
            PlatformDigStatisticsManager.postScreenSharedManageHouse(isChecked);
        }
    }
}
