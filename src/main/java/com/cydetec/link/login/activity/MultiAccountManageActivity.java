/*
 * Lists the cached accounts and acts on them. onCreate walks the user names from
 * getMultiAccountSuffix and loads each MultiAccountVo from the store named MULTI_ACCOUNT_PREFIX
 * plus that name. It keeps those with agentInfo and shows them through an adapter that calls back
 * here. A tap decrypts the stored password when flagged and logs in with it. Delete removes the
 * account from both stores and from the list.
 */
package com.cydetec.link.login.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.model.login.AppLoginRequest;
import com.cydetec.alliance.common.storage.SPManager;
import com.cydetec.link.login.R;
import com.cydetec.link.login.adapter.MultiAccountAdapter;
import com.cydetec.link.login.model.MultiAccountVo;
import com.cydetec.link.login.utils.SpInfoUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.lib.security.VsckManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 多账号管理: the accounts that login cached (SpInfoUtils.getMultiAccountSuffix, each under
 * "account_" plus its user name); a tap logs in as that account, the mark deletes it.
 */
public class MultiAccountManageActivity extends BaseLoginActivity implements MultiAccountAdapter.Callback {

    private final List<MultiAccountVo> mAccounts = new ArrayList<>();
    private MultiAccountAdapter mAdapter;

    @Override
    protected boolean needLoginVerify() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_account_manage);
        findViewById(R.id.icon_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                finish();
            }
        });
        for (String username : SpInfoUtils.getMultiAccountSuffix()) {
            MultiAccountVo account = SPManager.getInstance(SpInfoUtils.MULTI_ACCOUNT_PREFIX + username)
                    .getObject("data", MultiAccountVo.class);
            // A missing entry, or one without agentInfo, is skipped on screen but stays in the
            // stored name list.
            if (account != null && account.agentInfo != null) {
                mAccounts.add(account);
            }
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MultiAccountAdapter(this, mAccounts);
        mAdapter.setCallback(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(MultiAccountVo multiAccountVo) {
        // Only passwords saved with isEncrypted set go through decLocal2P; the rest are used as
        // stored.
        String password = multiAccountVo.isEncrypted
                ? VsckManager.decLocal2P(multiAccountVo.password) : multiAccountVo.password;
        login(new AppLoginRequest(this, multiAccountVo.username, password, null), true);
    }

    @Override
    public void onDeleteClick(MultiAccountVo multiAccountVo) {
        // Read-modify-write of the stored name list; if the name is absent, the list is saved
        // unchanged.
        List<String> usernames = SpInfoUtils.getMultiAccountSuffix();
        usernames.remove(multiAccountVo.username);
        SpInfoUtils.setMultiAccountSuffix(usernames);
        // Clears the per-account "data" entry after the name list is updated, so the stored list
        // no longer names it.
        SPManager.getInstance(SpInfoUtils.MULTI_ACCOUNT_PREFIX + multiAccountVo.username).delete("data");
        // Removes by equals from the shown list; notifyDataSetChanged then redraws every row.
        mAccounts.remove(multiAccountVo);
        mAdapter.notifyDataSetChanged();
    }
}
