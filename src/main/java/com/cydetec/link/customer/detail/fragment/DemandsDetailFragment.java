/*
 * Shows the demands passed in the "data" argument as a list of demand cards.
 */
package com.cydetec.link.customer.detail.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.demand.adapter.DemandCardAdapter;
import com.cydetec.link.customer.demand.model.DemandListVo;

public class DemandsDetailFragment extends BaseFragment {

    private DemandListVo mDemandListVo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIntent();
    }

    private void initIntent() {
        // Read in onCreate so initView, which runs later, can use it; a missing "data" entry
        // leaves this null, and initView then shows nothing.
        mDemandListVo = (DemandListVo) getArguments().getSerializable("data");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_fragment_demands_detail;
    }

    @Override
    protected void initView(View rootView) {
        if (mDemandListVo == null) {
            return;
        }
        ListView listView = (ListView) rootView.findViewById(R.id.list_view);
        // Each entry of the demand list is drawn with the demand card layout.
        listView.setAdapter(new DemandCardAdapter(getActivity(), R.layout.cu_layout_demand_card, mDemandListVo.list));
    }
}
