/*
 * Hosts one customer feed fragment inside the holder layout. initView asks FragmentRouterUtil for
 * the Xinxuan feed when ManagerPredictor.hasXinxuan() is true and for the new-house feed
 * otherwise, then places it into R.id.holder through the child fragment manager.
 */
package com.cydetec.link.customer.im.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.alliance.common.bus.FragmentRouterUtil;
import com.cydetec.alliance.common.util.ManagerPredictor;
import com.cydetec.link.customer.R;

public class NewHouseHolderFragment extends BaseFragment {

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_holder;
    }

    @Override
    protected void initView(View view) {
        Fragment fragment;
        if (ManagerPredictor.hasXinxuan()){
            fragment = FragmentRouterUtil.createXinxuanCustomerFeedFragment(getActivity());
        }else{
            fragment = FragmentRouterUtil.createNewHouseCustomerFeedFragment(getActivity());
        }
        // A null from the router leaves the holder empty instead of failing the transaction.
        if (fragment != null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.holder, fragment)
                    .commitAllowingStateLoss();
        }
    }


}
