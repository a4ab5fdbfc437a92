/*
 * Lists key records held by the signed-in user with source "1" and borrow status "1", optionally
 * narrowed to one store, and sets cancel type "1" and borrow type "2" for the inherited list.
 */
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

public class HouseKeyReceiveRecordListFragment extends BaseHouseKeyListFragment {

    public static HouseKeyReceiveRecordListFragment newInstance(String orgCode) {
        Bundle bundle = new Bundle();
        bundle.putString("orgCode", orgCode);
        HouseKeyReceiveRecordListFragment fragment = new HouseKeyReceiveRecordListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected HttpCall<Result<KeyListVo<HouseKeyItemVo>>> getLinkCall(int pageIndex, int pageSize) {
        HashMap<String, String> params = new HashMap<>();
        params.put("keyHolderId", HouseUtil.getUserId());
        params.put("source", "1");
        params.put("borrowStatus", "1");
        // The store filter goes out only when an org code exists; a null or empty code leaves the
        // request without targetOrgCode.
        if (!TextUtils.isEmpty(mOrgCode)){
            params.put("targetOrgCode", mOrgCode);
        }
        // With mPageIndex 3 and page size 10 this sends 30 and 10.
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
