/*
 * Shows the refund entry for one contract: the contract id passed to getInstance is stored in the
 * fragment arguments, the base class loads the refund detail through getLinkCall, and the loaded
 * result is handed to a presenter that fills the view.
 */
package com.cydetec.link.platform.contract;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.cydetec.alliance.common.base.fragment.BaseHttpCallFragment;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.contract.model.RefundListVo;
import com.cydetec.link.platform.contract.model.RefundVo;

public class ContractRefundEntryFragment extends BaseHttpCallFragment<RefundVo<RefundListVo>> {

    private String mContractId;

    private ContractRefundEntryPresenter mPresenter;

    /**
     * Stores the id in the arguments so it is still there when the system recreates the fragment.
     */
    public static Fragment getInstance(String contractId) {
        Fragment fragment = new ContractRefundEntryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("contractId", contractId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_contract_refund_entry;
    }

    @Override
    protected HttpCall<Result<RefundVo<RefundListVo>>> getLinkCall() {
        ContractApi service = ServiceGenerator.createService(ContractApi.class);
        // Reads mContractId, which initView sets from the arguments; before that it is null.
        return service.getRefundDeail(mContractId);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Without arguments the id stays null, and the presenter and request are given null.
        if (getArguments() != null) {
            mContractId = getArguments().getString("contractId");
        }
        mPresenter = new ContractRefundEntryPresenter(mContractId, getActivity(), view);
    }

    @Override
    protected void fillView(RefundVo<RefundListVo> vo) {
        // Rendering is left to the presenter, which was built with this fragment's root view in
        // initView.
        mPresenter.fillView(vo);
    }
}
