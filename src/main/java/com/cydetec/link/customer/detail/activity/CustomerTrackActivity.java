/*
 * Hosts CustomerTrackListFragment, giving it the customer id before committing it, then asks the
 * server for the track configuration. Each non-null config item becomes a radio button whose view
 * id is VIEW_ID_BASE plus the item's key. The item whose key equals the fragment's DEFAULT_CHOOSE
 * starts checked. A check change subtracts the base again and passes the key to the fragment.
 */
package com.cydetec.link.customer.detail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.detail.fragment.CustomerTrackListFragment;
import com.cydetec.link.customer.detail.model.CustomerTrackConfigVo;
import com.cydetec.link.customer.detail.model.HouseConfig;

import retrofit2.Response;

/**
 * 客户轨迹: all track records of one customer ("customerId" extra) in the expandable track list,
 * with the track kinds the server configures as choices above it; choosing one reloads the list
 * for that kind.
 */
public class CustomerTrackActivity extends BaseActivity {

    /**
     * Kept so that the check listener reaches the same fragment instance that was added.
     */
    private CustomerTrackListFragment mTrackListFragment;

    public static void start(Context context, String customerId) {
        Intent intent = new Intent(context, CustomerTrackActivity.class);
        intent.putExtra("customerId", customerId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cu_activity_customer_track);
        mTrackListFragment = new CustomerTrackListFragment();
        // The id is handed over before the transaction, so the fragment already holds it when it
        // starts.
        mTrackListFragment.getCustomerId(getIntent().getStringExtra("customerId"));
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.layout_track_list, mTrackListFragment)
                .commitAllowingStateLoss();
        loadConfig();
    }

    private void loadConfig() {
        lifeCycle(ServiceGenerator.createService(CustomerApi.class).getCustomerTrackHouseConfig())
                .enqueue(new LinkCallbackAdapter<Result<CustomerTrackConfigVo>>(this) {
                    @Override
                    public void onResponse(Result<CustomerTrackConfigVo> result, Response<?> response, Throwable t) {
                        super.onResponse(result, response, t);
                        // Only a correct answer with at least one item rebuilds the choices;
                        // otherwise the group keeps what the layout declares.
                        if (dataCorrect && result.data != null && CollectionUtil.isNotEmpty(result.data.items)) {
                            fillConfig(result.data);
                        }
                    }
                });
    }

    private void fillConfig(CustomerTrackConfigVo configVo) {
        RadioGroup group = (RadioGroup) findViewById(R.id.rg_track_config);
        // Drops earlier buttons so a second fill does not add duplicate ids.
        group.removeAllViews();
        for (HouseConfig config : configVo.items) {
            if (config == null) {
                continue;
            }
            RadioButton button = new RadioButton(this);
            // For example, key 2 gives id 0x1000 + 2 = 4098, and checking that button passes 4098
            // - 0x1000 = 2 to the fragment.
            button.setId(VIEW_ID_BASE + config.getKey());
            button.setText(config.getValue());
            // The default is checked before the listener is set below, so the initial selection
            // triggers no reload.
            button.setChecked(config.getKey() == CustomerTrackListFragment.DEFAULT_CHOOSE);
            group.addView(button);
        }
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Converts the button id back to the config key the fragment reloads with.
                mTrackListFragment.onRefreshActionWithConfig(checkedId - VIEW_ID_BASE);
            }
        });
    }

    /** Ids of the choice buttons are this base plus the config key. */
    private static final int VIEW_ID_BASE = 0x1000;
}
