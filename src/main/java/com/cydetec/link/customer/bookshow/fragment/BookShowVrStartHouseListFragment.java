/*
 * Shows the houses of one viewing session, identified by the "id" argument, as a paged list and
 * tracks which of them the user has picked. The base list fragment asks getLinkCall for each page
 * and hands the result to fillView. fillView fills the header, shows or hides the scan-code link,
 * and either resets or keeps the selection depending on whether the page is the first. Selection
 * taps arrive as BookShowHouseSelectVoEvent on the main thread; onItemSelect updates
 * mHouseSelectList and then the checked flag of the matching row in mDataList. setBookShowDetailVo
 * must be called before the first page arrives, because fillView reads that object without a null
 * check.
 */
package com.cydetec.link.customer.bookshow.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.adapter.BaseDataAdapter;
import com.cydetec.alliance.common.base.fragment.BaseListFragment;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.adapter.BookShowVrDetailListAdapter;
import com.cydetec.link.customer.bookshow.config.BookShowApi;
import com.cydetec.link.customer.bookshow.model.BookShowDetailVo;
import com.cydetec.link.customer.bookshow.model.BookShowHouseListVo;
import com.cydetec.link.customer.bookshow.model.BookShowHouseVo;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.plugin.alliance.event.BookShowHouseSelectVoEvent;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 开始带看中房源列表Fragment
 */
public class BookShowVrStartHouseListFragment extends BaseListFragment<BookShowHouseVo, BookShowHouseListVo> {

    // 带看id
    private String mBookShowId;

    /**
     * Houses chosen so far, matched by id; it is created on the first selection event, so it stays
     * null until then.
     */
    private List<BookShowHouseVo> mHouseSelectList;
    private AbsListView.OnScrollListener mListener;

    private TextView mTvBookshowHouseTitle;
    private TextView mTvBookshowCode;

    private BookShowDetailVo mBookShowDetailVo;

    public void setBookShowDetailVo(BookShowDetailVo vo) {
        this.mBookShowDetailVo = vo;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without an "id" argument mBookShowId stays null, and every page request in getLinkCall
        // is sent with a null id.
        if (getArguments() != null) {
            mBookShowId = getArguments().getString("id");
        }
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so selection events reach the fragment
        // for its whole lifetime.
        PluginEventBusUtil.register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTvBookshowHouseTitle = (TextView) view.findViewById(R.id.cu_bookshow_house_title);
        mTvBookshowCode = (TextView) view.findViewById(R.id.cu_bookshow_house_code);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PluginEventBusUtil.unregister(this);
    }

    @Override
    protected HttpCall<Result<BookShowHouseListVo>> getLinkCall(int nextStart, int pageSize) {
        return ServiceGenerator.createService(BookShowApi.class).getBookShowVrDetailList(mBookShowId, null, nextStart, pageSize);
    }

    @Override
    protected BaseDataAdapter<BookShowHouseVo> createAdapter() {
        return new BookShowVrDetailListAdapter(getActivity(), null, true);
    }

    @Override
    protected void fillView(BookShowHouseListVo entity) {
        // Read before super.fillView, which moves the index on to the next page.
        boolean firstPage = mPageIndex == 0;
        super.fillView(entity);
        UIUtils.setTextEmptyGone(mTvBookshowHouseTitle, entity.houseNumDesc);
        // An empty or null scanCodeUrl hides the link with INVISIBLE rather than GONE, so the row
        // keeps its space.
        if (!TextUtils.isEmpty(mBookShowDetailVo.scanCodeUrl)) {
            mTvBookshowCode.setVisibility(View.VISIBLE);
            mTvBookshowCode.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A return of 1 from the analytics bridge ends the click here without opening
                    // the link.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    // 打开扫码链接
                    CustomerBusUtil.startWebViewActivity(getActivity(), mBookShowDetailVo.scanCodeUrl, "");
                }
            });
        } else {
            mTvBookshowCode.setVisibility(View.INVISIBLE);
        }
        //强制设置可选
        // A first page (the first load or a refresh) starts a new selection; a further page
        // keeps the houses already chosen.
        if (firstPage) {
            updateHouseListEnableSelectStatus(true);
        } else {
            notifyHouseListEnableSelectStatus(true);
        }
        // 隐藏失效提示
        findViewById(R.id.cu_bookshow_sign_invalid).setVisibility(View.GONE);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The base class handles the scroll first; the outside listener, if set, then gets the
        // same arguments.
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if (mListener != null) {
            mListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_fragment_bookshow_detail_list;
    }

    public void setOnListViewScrollListener(AbsListView.OnScrollListener listener) {
        mListener = listener;
    }

    /**
     * Does nothing when there is no adapter, no data yet, or an adapter of another type; otherwise
     * it sets the flag and redraws every row.
     */
    public void notifyHouseListEnableSelectStatus(boolean enable) {
        if (mAdapter != null && !CollectionUtil.isEmpty(mDataList) && mAdapter instanceof BookShowVrDetailListAdapter) {
            ((BookShowVrDetailListAdapter) mAdapter).setIsEnableSelect(enable);
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Only the first row whose id equals target.id gets the new flag, and null ids match each
     * other through TextUtils.equals. Handing mDataList back to setDatas redraws the list.
     * mHouseSelectList is not touched here.
     */
    public void notifyHouseSelectStatus(BookShowHouseVo target, boolean isChecked) {
        if (mAdapter != null && !CollectionUtil.isEmpty(mDataList)) {
            for (BookShowHouseVo house : mDataList) {
                if (TextUtils.equals(target.id, house.id)) {
                    house.isChecked = isChecked;
                    break;
                }
            }
            mAdapter.setDatas(mDataList);
        }
    }

    /**
     * Unchecks every loaded row but leaves mHouseSelectList alone;
     * updateHouseListEnableSelectStatus clears that list separately.
     */
    public void clearSelectHouseList() {
        if (mAdapter != null && !CollectionUtil.isEmpty(mDataList)) {
            for (BookShowHouseVo data : mDataList) {
                data.isChecked = false;
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemSelect(BookShowHouseSelectVoEvent event) {
        BookShowHouseVo vo = event.getItem();
        if (mHouseSelectList == null) {
            mHouseSelectList = new ArrayList<>();
        }
        if (!event.isChecked()) {
            BookShowHouseVo tempVo = findHouse(mHouseSelectList, vo);
            if (tempVo == null) {
                mHouseSelectList.add(vo);
            }
        } else {
            BookShowHouseVo tempVo = findHouse(mHouseSelectList, vo);
            mHouseSelectList.remove(tempVo);
        }
        updateHouseSelectStatus(event.getItem(), !event.isChecked());
    }

    /**
     * Returns the stored entry with the same id, not vo itself, so removal works even when the
     * event carries a different object for the same house.
     */
    private BookShowHouseVo findHouse(List<BookShowHouseVo> list, BookShowHouseVo vo) {
        if (CollectionUtil.isEmpty(list)) {
            return null;
        }
        for (BookShowHouseVo house : list) {
            if (TextUtils.equals(house.id, vo.id)) {
                return house;
            }
        }
        return null;
    }

    public void updateHouseSelectStatus(BookShowHouseVo vo, boolean isCheck) {
        notifyHouseSelectStatus(vo, isCheck);
    }

    /**
     * Turns selection on or off and unchecks all loaded rows. mHouseSelectList is emptied only
     * when enabling; disabling keeps the stored choices.
     */
    public void updateHouseListEnableSelectStatus(boolean enable) {
        notifyHouseListEnableSelectStatus(enable);
        clearSelectHouseList();
        if (mHouseSelectList != null && enable) {
            mHouseSelectList.clear();
        }
    }

    /**
     * Returns the live list, not a copy, and returns null before the first selection event.
     */
    public List<BookShowHouseVo> getHouseSelectList() {
        return mHouseSelectList;
    }
}
