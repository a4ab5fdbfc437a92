/*
 * Debug home screen: each of five labelled views in the layout opens one debug tool when tapped.
 * The tools are a JS-bridge web view test page, a visual-mapping start through the platform router
 * utility, a dialog listing installed plugins with their versions, a debug-config page reached by
 * route, and the stored crash list. Every click handler first offers the event to the analytics
 * bridge and runs its action only when the bridge does not return 1.
 */
package com.cydetec.link.platform.self.debug;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ke.ljplugin.LjPlugin;
import com.ke.ljplugin.model.PluginInfo;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.common.ui.widget.MyAlertDialog;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformMethodRouterUtil;
import com.cydetec.link.platform.self.debug.crashly.CrashListActivity;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

/**
 * 调试使用的首页
 */
public class DebugActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        findViewById(R.id.tv_test_web_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return value of 1 from the analytics bridge means the click is consumed, so
                // the action below is skipped; the same check guards every handler in this screen.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                onWebViewClicked();
            }
        });
        findViewById(R.id.tv_mapping).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                onMappingClicked();
            }
        });
        findViewById(R.id.tv_plugin_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                showPluginVersion();
            }
        });
        findViewById(R.id.tv_newhouse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                toNewHouseConfig();
            }
        });

        // Opens CrashListActivity, which reads stored crash records and lets each be opened in
        // detail.
        findViewById(R.id.tv_bugly_enterance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                startActivity(new Intent(DebugActivity.this, CrashListActivity.class));
            }
        });

    }

    private void toNewHouseConfig() {
        // The route string is resolved by the router library, so the target page lives outside
        // this activity.
        Router.create("lianjiaatom://newhouse/debug_config").navigate(this);
    }

    public void onWebViewClicked() {
        // Opens the JS-bridge test screen, which loads its default page into a web view fragment.
        IntentUtils.goToActivity(this, TestJsBridgeWebviewActivity.class);
    }

    public void onMappingClicked() {
        PlatformMethodRouterUtil.startVisualMapping();
    }

    private void showPluginVersion() {
        // Builds one centred text row per plugin as "name  :  version" inside a vertical layout;
        // an empty list gives an empty layout and the dialog still shows.
        List<PluginInfo> pluginInfoList = LjPlugin.getPluginInfoList();
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        for (PluginInfo p : pluginInfoList) {
            TextView item = new TextView(this);
            item.setGravity(Gravity.CENTER);
            // getDimension already returns pixels, so the size is set in px units to avoid being
            // scaled a second time.
            item.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimen_15dp));
            item.setTextColor(getResources().getColor(R.color.color_666666));
            item.setText(p.getName() + "  :  " + p.getVersion());
            ll.addView(item);
        }
        MyAlertDialog dialog = new MyAlertDialog(this)
                .setIcon(R.drawable.icon_alert_prompt)
                .setMessage("插件版本一览")
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissal is skipped when the analytics bridge reports the button click
                        // as consumed.
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        dialog.dismiss();
                    }
                });
        // The view is set after the builder chain because setView is called on the built dialog,
        // not chained.
        dialog.setView(ll);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
