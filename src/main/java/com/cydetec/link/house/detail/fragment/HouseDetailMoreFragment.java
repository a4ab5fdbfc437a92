/*
 * Shows a list of extra house detail rows, choosing which request to make from the arguments set
 * by newInstanceWithId. The factory packs the id, type, source and delete type into the argument
 * bundle, and onCreate unpacks them and builds the API service. getLinkCall is called by the list
 * base class and picks one of four calls from those fields. Rows are shown through
 * HouseDetailMoreAdapter.
 */
package com.cydetec.link.house.detail.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.alliance.common.base.adapter.BaseDataAdapter;
import com.cydetec.alliance.common.base.fragment.BaseListFragment;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.detail.adapter.housedetail.HouseDetailMoreAdapter;
import com.cydetec.link.house.detail.bean.HouseDetailMoreVo;

public class HouseDetailMoreFragment extends BaseListFragment<HouseDetailMoreVo, ListVo<HouseDetailMoreVo>> {

    private static final String TYPE = "type";
    private String requestId;
    private int mType; // 获取房源详情类型：1 维护房源信息，2 获取房源基础信息
    private String mDelType;
    private String mSource;

    private HouseSourceApi sourceApi;

    /**
     * Rejects a null or empty id with IllegalArgumentException before any fragment is built, so
     * requestId is set whenever the arguments exist. The type is stored under the TYPE key, and
     * getLinkCall maps only the values 1 and 2 to a call.
     */
    public static HouseDetailMoreFragment newInstanceWithId(String id, String delType, int type, String source) {
        if (TextUtils.isEmpty(id)) {
            throw new IllegalArgumentException("houseId == null");
        }

        HouseDetailMoreFragment fragment = new HouseDetailMoreFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putInt(TYPE, type);
        bundle.putString("source", source);
        bundle.putString("deltype", delType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The service is created before the arguments are read, so it exists even when no bundle
        // was set.
        sourceApi = ServiceGenerator.createService(HouseSourceApi.class);

        Bundle arguments = getArguments();
        if (arguments != null) {
            requestId = getArguments().getString("id");
            // getInt returns 0 when the key is absent, and 0 matches neither branch in
            // getLinkCall.
            mType = getArguments().getInt(TYPE);
            mDelType = getArguments().getString("deltype");
            mSource = getArguments().getString("source");
        }
    }

    @Override
    protected HttpCall<Result<ListVo<HouseDetailMoreVo>>> getLinkCall(int pageSize, int pageNum) {
        if (mType == 1) {
            if (TextUtils.equals(mSource, "auditList") || TextUtils.equals(mSource, "auditRecordList")) {
                return sourceApi.getHouseAuditMoreInfo(requestId);
            } else {
                if (String.valueOf(1).equals(mDelType)) { // 二手房
                    return sourceApi.getSecondHandHouseDetailMaintain(requestId);
                } else {
                    return sourceApi.getHouseDetailMaintain(requestId);
                }
            }
        } else if (mType == 2) {
            return sourceApi.getHouseDetailBase(requestId);
        }

        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_source_detail_more_detail_layout;
    }

    @Override
    protected BaseDataAdapter<HouseDetailMoreVo> createAdapter() {
        Context context = getContext();
        // getContext can return null when the fragment is not attached, so the activity is used as
        // a fallback.
        return new HouseDetailMoreAdapter(context == null ? getActivity() : context);
    }

    @Override
    protected void onItemClick(View view, int position, HouseDetailMoreVo item) {

    }
}
