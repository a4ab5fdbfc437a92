/*
 * Pages a list of customer analysis cards, creating one CustomerAnalysisCellFragment per card. The
 * card goes into the fragment's arguments under "data", along with the shared customer-id
 * listener. Each page title is the card's header.bizTypeInfo.desc.
 */
package com.cydetec.link.customer.detail.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.analysis.model.CustomerAnalysisCardVo;
import com.cydetec.link.customer.detail.fragment.CustomerAnalysisCellFragment;
import com.cydetec.link.customer.detail.listener.ObtainCustomerIdListener;

import java.util.List;

public class AnalysisCardPagerAdapter extends FragmentPagerAdapter {
    /**
     * Held by reference, so getItem and getPageTitle index into whatever the caller's list holds
     * at the time.
     */
    private List<CustomerAnalysisCardVo> data;
    private ObtainCustomerIdListener mObtainCustomerIdListener;

    public AnalysisCardPagerAdapter(FragmentManager fm, List<CustomerAnalysisCardVo> data, ObtainCustomerIdListener obtainCustomerIdListener) {
        super(fm);
        this.data = data;
        mObtainCustomerIdListener = obtainCustomerIdListener;
    }

    @Override
    public int getCount() {
        return CollectionUtil.size(data);
    }

    @Override
    public Fragment getItem(int position) {
        // A null card still yields a fragment, but one with no arguments and no listener.
        CustomerAnalysisCellFragment fragment = new CustomerAnalysisCellFragment();
        if (CollectionUtil.isNotEmpty(data) && data.get(position) != null) {
            Bundle bundle = new Bundle();
            // The card is passed as a Serializable, which lets the fragment read it back from its
            // arguments after being recreated.
            bundle.putSerializable("data", data.get(position));
            fragment.setArguments(bundle);
            fragment.setObtainCustomerIdListener(mObtainCustomerIdListener);
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns an empty title when any link in the chain is missing. Here header itself is
        // null-checked before it is dereferenced.
        if (CollectionUtil.isNotEmpty(data) && data.get(position) != null && data.get(position).header != null && data.get(position).header.bizTypeInfo != null && data.get(position).header.bizTypeInfo.desc != null) {
            return data.get(position).header.bizTypeInfo.desc;
        }
        return "";
    }

}
