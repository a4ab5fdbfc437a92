/*
 * Shows a vertical list of permission entries and a back button. The list comes from a string
 * array resource, which is read two strings at a time into beans and handed to
 * PermissionSettingAdapter. Tapping back finishes the activity.
 */
package com.cydetec.link.platform.self.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.self.adapter.PermissionSettingAdapter;
import com.cydetec.link.platform.self.model.PermissionSettingBean;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public class PermissionSettingActivity extends BaseActivity implements View.OnClickListener {
    private View vBack;
    private RecyclerView rvPermission;
    private PermissionSettingAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        vBack = findViewById(R.id.pl_permission_setting_back);
        rvPermission = findViewById(R.id.pl_permission_setting_rv);
        vBack.setOnClickListener(this);

        adapter = new PermissionSettingAdapter();
        List<PermissionSettingBean> list = getPermissionSettingData();

        // The data list is set on the adapter before the adapter is attached to the RecyclerView.
        adapter.setDataList(list);
        rvPermission.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        rvPermission.setAdapter(adapter);

    }

    private List<PermissionSettingBean> getPermissionSettingData() {
        // The array holds alternating pairs. For a 5-entry array the loop runs at i = 0 and i = 2,
        // giving two beans from entries 0-1 and 2-3.
        String[] array = getResources().getStringArray(R.array.permission_list);

        List<PermissionSettingBean> list = new ArrayList<>();

        // entries come in pairs; a trailing unpaired entry is ignored
        for (int i = 0; i + 1 < array.length; i += 2) {
            // Each bean takes the pair's first and second strings, plus the same fixed third label
            // on every row.
            PermissionSettingBean bean = new PermissionSettingBean(array[i], array[i + 1], "去设置");
            list.add(bean);
        }

        return list;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.pl_activity_permission_setting;
    }

    @Override
    public void onClick(View v) {
        // A return of 1 from the analytics bridge ends handling. Otherwise only the back view's id
        // finishes the activity.
        if (1 == AnalyticsEventsBridge.onViewClick(v,this)){
            return;
        }

        if (v.getId() == R.id.pl_permission_setting_back) {
            finish();
        }
    }
}
