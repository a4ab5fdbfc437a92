/*
 * Lists the signed-in user's own keys through a dedicated request, with cancel type "2", borrow
 * type "2" and a fixed source page 3.
 */
package com.cydetec.link.house.key.fragment.record;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.common.utils.HouseUtil;
import com.cydetec.link.house.key.api.HouseKeyApi;
import com.cydetec.link.house.key.bean.HouseKeyItemVo;
import com.cydetec.link.house.key.bean.KeyListVo;
import com.cydetec.link.house.key.fragment.BaseHouseKeyListFragment;

public class MyReceiveKeyListFragment extends BaseHouseKeyListFragment {
    @Override
    protected HttpCall<Result<KeyListVo<HouseKeyItemVo>>> getLinkCall(int pageIndex, int pageSize) {
        // Only the user id and paging go out; with mPageIndex 1 and page size 20 it sends 20 and
        // 20.
        return ServiceGenerator.createService(HouseKeyApi.class).getMyKeyList(HouseUtil.getUserId(), mPageIndex * getPageSize(), getPageSize());
    }

    @Override
    public void setKeyCancelType() {
        mKeyCancelType = "2";
    }

    @Override
    public void setKeyBorrowType() {
        mKeyBorrowType = "2";
    }

    @Override
    public int getSourcePage() {
        return 3;
    }
}
