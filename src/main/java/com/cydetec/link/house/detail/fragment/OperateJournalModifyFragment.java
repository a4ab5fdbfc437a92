/*
 * Shows a paged list of information change history for one request id, filtered by type: null for
 * all, "info" or "role". The id and type come from the arguments and are read in onCreate, before
 * the view exists. getLinkCall returns a request only after setSelected(true), so an unselected
 * instance makes no request.
 */
package com.cydetec.link.house.detail.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.cydetec.alliance.common.base.adapter.BaseDataAdapter;
import com.cydetec.alliance.common.base.fragment.BaseListFragment;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.detail.adapter.OperateJournalModifyAdapter;
import com.cydetec.link.house.detail.bean.HouseOperateJournalModifyVo;

/**
 * 信息变更历史Fragment
 */
public class OperateJournalModifyFragment extends BaseListFragment<HouseOperateJournalModifyVo, ListVo<HouseOperateJournalModifyVo>> {
    /**
     * A null type stands for all entries and is passed to the API as it is.
     */
    public static final String TYPE_MODIFY_ALl=null; // 全部
    public static final String TYPE_MODIFY_INFO="info"; // 信息修改
    public static final String TYPE_MODIFY_ROLE="role"; // 角色变更
    /**
     * Bundle key for the type; the id uses the literal "id".
     */
    private static final String TYPE="type";
    /**
     * Starts false, so getLinkCall returns null until setSelected(true) is called.
     */
    private boolean mSelected;
    private String mType;
    private HouseSourceApi sourceApi;
    private String requestId;


    public static Fragment newInstance(String requestId,String mType) {
        OperateJournalModifyFragment instance=new OperateJournalModifyFragment();
        Bundle bundle=new Bundle();
        bundle.putString("id",requestId);
        bundle.putString(TYPE,mType);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read in onCreate, which Fragment runs before its view exists, so these
        // fields are ready before the list loads.
        sourceApi = ServiceGenerator.createService(HouseSourceApi.class);
        Bundle bundle=getArguments();
        if (bundle!=null){
        requestId=bundle.getString("id");
        mType=bundle.getString(TYPE);
        }

    }

    @Override
    protected int getLayoutResId() {
       return R.layout.house_oparete_journal_modfy_layout;
    }


    @Override
    protected void onItemClick(View view, int position, HouseOperateJournalModifyVo dataItem) {
        //item没有点击事件
    }

    @Override
    protected HttpCall<Result<ListVo<HouseOperateJournalModifyVo>>> getLinkCall(int page, int pageSize) {
        // page and pageSize come from the base list paging; mType may be null, which means all
        // types.
        if (mSelected)
            return sourceApi.getOperateJournalModifyList(requestId,mType,page,pageSize);
        // Returns null instead of a call while unselected.
        return null;
    }

    @Override
    protected BaseDataAdapter<HouseOperateJournalModifyVo> createAdapter() {
        Context context = getContext();
        // Uses the activity as the adapter context if getContext() returns null.
        return new OperateJournalModifyAdapter(context == null ? getActivity() : context);

    }


    /**
     * Only sets the flag and does not start a load; it must be set before the base class asks
     * getLinkCall for a page.
     */
    public void setSelected(boolean selected) {
        mSelected = selected;
    }
}
