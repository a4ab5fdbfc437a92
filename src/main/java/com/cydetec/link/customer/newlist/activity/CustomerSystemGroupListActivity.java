/*
 * Shows the list screen for one system group. It reads the group id, name and description from the
 * intent, puts the name in the title bar and the description in a text line, then adds a list
 * fragment that receives only the group id. initData must run before initFragment because the
 * fragment arguments use the id that initData reads.
 */
package com.cydetec.link.customer.newlist.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.newlist.fragment.CustomerSystemGroupListFragment;
import com.zeus.ui.bar.ZeusCommonTitleBar;

/**
 * 系统群管理
 * {@link PageId} ："sysGroup/list"
 */
@PageId("sysGroup/list")
public class CustomerSystemGroupListActivity extends BaseActivity {
    // 传入
    public static final String KEY_SYS_GROUP_ID = "sys_group_id";
    public static final String KEY_SYS_GROUP_NAME = "sys_group_name";
    public static final String KEY_SYS_GROUP_DES = "sys_group_des";

    /**
     * These start as empty strings but are overwritten by getStringExtra, which yields null for a
     * missing extra.
     */
    private String mSysGroupId = "";
    private String mSysGroupName = "";
    private String mSysGroupDes = "";

    //头部
    private ZeusCommonTitleBar mTitleBar;
    private TextView mTvSysGroupDes;

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_activity_system_group_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CustomerDigStaticsManager.postSystemGroupListPageExpo();
        mTitleBar = findViewById(R.id.title_bar);
        mTvSysGroupDes = findViewById(R.id.cu_sys_group_des);
        initData();
        initFragment();
    }

    private void initData() {
        if (getIntent() != null) {
            mSysGroupId = getIntent().getStringExtra(KEY_SYS_GROUP_ID);
            mSysGroupName = getIntent().getStringExtra(KEY_SYS_GROUP_NAME);
            mSysGroupDes = getIntent().getStringExtra(KEY_SYS_GROUP_DES);
        }
        // Without a name the title bar keeps its layout-defined title.
        if (!TextUtils.isEmpty(mSysGroupName)) {
            mTitleBar.setTitle(mSysGroupName);
        }
        // The description line is hidden when empty and shown otherwise, so its visibility never
        // depends on the layout default.
        if (TextUtils.isEmpty(mSysGroupDes)) {
            mTvSysGroupDes.setVisibility(View.GONE);
        } else {
            mTvSysGroupDes.setVisibility(View.VISIBLE);
            SensitiveDataMonitor.monitor(mSysGroupDes);
            mTvSysGroupDes.setText(mSysGroupDes);
        }
    }

    private void initFragment() {
        Bundle bundle = new Bundle();
        // The id may be null here when the intent lacked it; the fragment gets it under the same
        // key the activity read.
        bundle.putString(KEY_SYS_GROUP_ID, mSysGroupId);
        Fragment fragment = Fragment.instantiate(LibConfig.getContext(),
                CustomerSystemGroupListFragment.class.getName(), bundle);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = supportFragmentManager.beginTransaction();
        ft.add(R.id.list_container, fragment);
        // Plain commit is used; since it runs from onCreate, before any state is saved, it does
        // not throw.
        ft.commit();
    }
}
