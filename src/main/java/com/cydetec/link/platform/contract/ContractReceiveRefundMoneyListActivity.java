/*
 * Hosts the contract receipt-and-refund list fragment in an empty container layout, passing the
 * launching intent's extras, including the contract id set by startActivity, to the fragment as
 * its arguments.
 */
package com.cydetec.link.platform.contract;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.link.platform.R;

public class ContractReceiveRefundMoneyListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, Fragment.instantiate(this, ContractReceiveRefundMoneyListFragment.class.getName(), getIntent().getExtras()))
                .commit();
    }

    /**
     * The "contract_id" extra key must match the key the fragment reads from its arguments, or the
     * fragment never builds its list request.
     */
    public static void startActivity(Context context, String contractId) {
        context.startActivity(new Intent(context, ContractReceiveRefundMoneyListActivity.class).putExtra("contract_id", contractId));
    }

}
