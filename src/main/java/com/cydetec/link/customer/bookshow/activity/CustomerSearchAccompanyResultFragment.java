/*
 * Shows accompany search results for a keyword and lets the user tick entries, keeping the ticked
 * ones in mSelectedList. newInstance carries the keyword and the prior selection into the
 * arguments as a string and a JSON list, and onCreate restores them. Each loaded page is matched
 * against that list before binding, so earlier choices appear selected. Every selection change
 * flows through onSelect and then updateSelected, which redraws the rows and pushes the list to a
 * CustomerAddAccompanyActivity host. refreshList, unselectedItem and clearSelect let the host
 * re-query and undo choices.
 */
package com.cydetec.link.customer.bookshow.activity;

import android.os.Bundle;
import android.view.View;

import com.cydetec.alliance.common.base.adapter.BaseDataAdapter;
import com.cydetec.alliance.common.base.fragment.BaseListFragment;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.adapter.AccompanyListAdapter;
import com.cydetec.link.customer.bookshow.model.SelectAccompanyVo;
import com.cydetec.link.customer.common.CustomerApi;

import java.util.ArrayList;
import java.util.List;

public class CustomerSearchAccompanyResultFragment
        extends BaseListFragment<SelectAccompanyVo, ListVo<SelectAccompanyVo>>
        implements AccompanyListAdapter.OnAccompanySelectListener {

    private List<SelectAccompanyVo> mSelectedList = new ArrayList<>();
    private String mKeyWord;
    private AccompanyListAdapter mAdapter;

    public static CustomerSearchAccompanyResultFragment newInstance(String keyword, List<SelectAccompanyVo> selectedData) {
        CustomerSearchAccompanyResultFragment fragment = new CustomerSearchAccompanyResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_word", keyword);
        // The selection travels as JSON because the arguments store it as a string. onCreate
        // parses it back.
        bundle.putString("data", GsonUtils.toJson(selectedData));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_bookshow_fragment_accompany_search_result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            String data = bundle.getString("data");
            mSelectedList = GsonUtils.getListData(data, SelectAccompanyVo.class);
            if (mSelectedList == null) {
                // An absent or unparsable "data" argument still leaves an empty, non-null list,
                // which onSelect and clearSelect rely on.
                mSelectedList = new ArrayList<>();
            }
            mKeyWord = bundle.getString("key_word");
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The first query runs as soon as the view exists, using the keyword from the arguments.
        performRequest();
    }


    @Override
    protected void bindDataToAdapter(List<SelectAccompanyVo> datas) {
        // 上一个页面选中逻辑处理
        if (CollectionUtil.isNotEmpty(mSelectedList)) {
            // For each prior selection, the first loaded item that is equal by equals is marked
            // selected. For example, 3 selections against 20 results take at most 60 comparisons,
            // and a later duplicate stays unmarked because of the break.
            for (SelectAccompanyVo temp : mSelectedList) {
                int size = datas.size();
                for (int i = 0; i < size; i++) {
                    if (datas.get(i).equals(temp)) {
                        datas.get(i).isSelect = true;
                        break;
                    }
                }
            }
        }
        super.bindDataToAdapter(datas);
    }

    @Override
    protected BaseDataAdapter<SelectAccompanyVo> createAdapter() {
        mAdapter = new AccompanyListAdapter(getActivity(), this);
        return mAdapter;
    }

    @Override
    protected void onItemClick(View view, int position, SelectAccompanyVo item) {

    }

    @Override
    protected HttpCall<Result<ListVo<SelectAccompanyVo>>> getLinkCall(int pageIndex, int pageSize) {
        CustomerApi customerService = ServiceGenerator.createService(CustomerApi.class);
        // The page index and page size are not sent. Only the current keyword is.
        return customerService.getAccompany(mKeyWord);
    }

    @Override
    public void onSelect(SelectAccompanyVo item) {
        // Expects the caller to have already set item.isSelect. The contains check keeps an item
        // from being stored twice.
        if (item.isSelect) {
            if (!mSelectedList.contains(item)) {
                mSelectedList.add(item);
            }
        } else {
            mSelectedList.remove(item);
        }
        // The list handed to the host is mSelectedList itself, not a copy made here.
        updateSelected();
    }

    /**
     * 同步选中状态
     */
    private void updateSelected() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (getActivity() != null && getActivity() instanceof CustomerAddAccompanyActivity) {
            ((CustomerAddAccompanyActivity) getActivity()).updateSelectedList(mSelectedList);
        }
    }


    /**
     * 刷新列表
     */
    public void refreshList(String keyword) {
        // The keyword must be stored before onRefresh, because getLinkCall reads mKeyWord.
        mKeyWord = keyword;
        onRefresh();
    }


    /**
     * 取消选中当前item
     */
    public void unselectedItem(SelectAccompanyVo data) {
        // The presence test uses equals, but the loop matches rows by id. Every row whose id
        // equals data.id is cleared and removed from the selection.
        if (mAdapter != null && mAdapter.getItems().contains(data)) {
            for (SelectAccompanyVo item : mAdapter.getItems()) {
                if (item.id.equals(data.id)) {
                    item.isSelect = false;
                    onSelect(item);
                }
            }
        } else {
            // An item that is not in the loaded results is still cleared and removed, so the host
            // can drop choices made under an earlier keyword.
            data.isSelect = false;
            onSelect(data);
        }

    }

    /**
     * 清除本页面所有选择
     */
    public void clearSelect() {
        if (mAdapter != null) {
            // Only the loaded rows have their flags reset. Stored objects that are not in the
            // results keep isSelect but leave the list below.
            for (SelectAccompanyVo item : mAdapter.getItems()) {
                item.isSelect = false;
            }
        }
        mSelectedList.clear();
        updateSelected();
    }
}
