package com.cydetec.link.house.key.fragment.record;

import android.os.Bundle;
import android.text.TextUtils;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.common.utils.HouseUtil;
import com.cydetec.link.house.key.api.HouseKeyApi;
import com.cydetec.link.house.key.bean.HouseKeyItemVo;
import com.cydetec.link.house.key.bean.KeyListVo;
import com.cydetec.link.house.key.fragment.BaseHouseKeyListFragment;

import java.util.HashMap;

public class HouseKeyReturnRecordListFragment extends BaseHouseKeyListFragment {

    /**
     * orgCode is stored in the arguments and sent as the store filter of the list request.
     */
    public static HouseKeyReturnRecordListFragment newInstance(String orgCode) {
        Bundle bundle = new Bundle();
        bundle.putString("orgCode", orgCode);
        HouseKeyReturnRecordListFragment fragment = new HouseKeyReturnRecordListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected HttpCall<Result<KeyListVo<HouseKeyItemVo>>> getLinkCall(int pageIndex, int pageSize) {
        HashMap<String, String> params = new HashMap<>();
        // Return records differ from receive records only by borrow status "2"; the store filter is
        // sent as on the receive tab, only when an org code was given.
        params.put("keyHolderId", HouseUtil.getUserId());
        params.put("source", "1");
        params.put("borrowStatus", "2");
        if (!TextUtils.isEmpty(mOrgCode)) {
            params.put("targetOrgCode", mOrgCode);
        }
        // Offset is mPageIndex times the page size, so page 1 with size 10 starts at 10.
        return ServiceGenerator.createService(HouseKeyApi.class).getHouseKeyList(params, mPageIndex * getPageSize(), getPageSize());
    }

    @Override
    public void setKeyCancelType() {
        mKeyCancelType = "1";
    }

    @Override
    public void setKeyBorrowType() {
        mKeyBorrowType = "2";
    }
}
