/*
 * Shows a customer's decoration materials with the base list activity, which gets its data from
 * getLinkCall and fills the DecorationMaterialsAdapter made here. The customer id comes from the
 * "customerId" extra and goes with the request, and rows ignore taps.
 */
package com.cydetec.link.customer.detail.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cydetec.alliance.common.base.activity.BaseHttpCallListActivity;
import com.cydetec.alliance.common.base.adapter.BaseDataAdapter;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.detail.adapter.DecorationMaterialsAdapter;
import com.cydetec.link.customer.detail.model.DecorationMaterialsItemVo;

/**
 * 装修材料清单: the decoration materials of one customer ("customerId" extra), one row each.
 */
public class DecorationMaterialsActivity extends BaseHttpCallListActivity<DecorationMaterialsItemVo, ListVo<DecorationMaterialsItemVo>> {

    private String mCustomerId;

    /**
     * Started with startActivity, so no result comes back to the caller.
     */
    public static void startActivity(Context context, String customerId) {
        Intent intent = new Intent(context, DecorationMaterialsActivity.class);
        intent.putExtra("customerId", customerId);
        context.startActivity(intent);
    }

    @Override
    protected void onInitIntentData() {
        super.onInitIntentData();
        // Null when the extra is missing, and the request is then sent with a null id.
        mCustomerId = getIntent().getStringExtra("customerId");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_activity_decoration_materials;
    }

    @Override
    protected HttpCall<Result<ListVo<DecorationMaterialsItemVo>>> getLinkCall(int offset, int limit) {
        // The list comes in one answer; paging arguments are not sent.
        return ServiceGenerator.createService(CustomerApi.class).getDecorationMaterialsList(mCustomerId);
    }

    @Override
    protected BaseDataAdapter<DecorationMaterialsItemVo> createAdapter() {
        return new DecorationMaterialsAdapter(this);
    }

    /**
     * Required by the base class; tapping a material row does nothing.
     */
    @Override
    protected void onItemClick(View view, int position, DecorationMaterialsItemVo item) {
    }
}
