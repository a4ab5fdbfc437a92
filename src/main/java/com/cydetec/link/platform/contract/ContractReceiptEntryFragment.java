/*
 * Main screen for collecting payment on a contract, shown inside
 * ContractReceiptRefundEntryActivity. getInstance stores the contract id under that activity's
 * CONTRACTID key, and initView reads it back and builds a ContractReceiptEntryPresenter over the
 * inflated view. The base HTTP fragment requests the receipt details for that id through
 * getLinkCall and passes the result to fillView. fillView leaves all rendering to the presenter.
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
import com.cydetec.link.platform.contract.model.PayWayVo;
import com.cydetec.link.platform.contract.model.ReceiptVo;

/**
 * Description : 签约收款主入口
 */
public class ContractReceiptEntryFragment extends BaseHttpCallFragment<ReceiptVo<PayWayVo>> {
    private String mContractId;
    private ContractReceiptEntryPresenter mReceiptEntryPresenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_contract_receipt_entry;
    }

    @Override
    protected HttpCall<Result<ReceiptVo<PayWayVo>>> getLinkCall() {
        return ServiceGenerator.createService(ContractApi.class).getReceiptDeatil(mContractId);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Without arguments mContractId stays null, and the presenter and the receipt request both
        // receive null.
        if (null != getArguments()) {
            mContractId = getArguments().getString(ContractReceiptRefundEntryActivity.CONTRACTID);
        }
        mReceiptEntryPresenter = new ContractReceiptEntryPresenter(getActivity(), view, mContractId);
    }

    @Override
    protected void fillView(ReceiptVo<PayWayVo> data) {
        mReceiptEntryPresenter.fillView(data);
    }

    public static Fragment getInstance(String contractId) {
        Fragment fragment = new ContractReceiptEntryFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ContractReceiptRefundEntryActivity.CONTRACTID, contractId);
        fragment.setArguments(bundle);
        return fragment;
    }

}
