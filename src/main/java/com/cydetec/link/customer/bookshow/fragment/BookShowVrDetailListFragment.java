/*
 * Shows one page at a time of the houses for a book show and type, and lets the user pick houses
 * from that list. The base list fragment asks getLinkCall for each page and hands the response to
 * fillView, which sets up the header views and the select state. Taps on rows arrive as bus events
 * in onItemSelect, which keep both mHouseSelectList and each row's isChecked flag in step. The
 * sign-invalid view and choice mode both switch the adapter into select mode, and the host
 * activity reads the picked houses through getHouseSelectList.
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
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.activity.BookShowVrDetailActivity;
import com.cydetec.link.customer.bookshow.adapter.BookShowVrDetailListAdapter;
import com.cydetec.link.customer.bookshow.config.BookShowApi;
import com.cydetec.link.customer.bookshow.model.BookShowDetailVo;
import com.cydetec.link.customer.bookshow.model.BookShowHouseListVo;
import com.cydetec.link.customer.bookshow.model.BookShowHouseVo;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.plugin.alliance.event.BookShowHouseSelectVoEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookShowVrDetailListFragment extends BaseListFragment<BookShowHouseVo, BookShowHouseListVo> {
    private String mBookShowId;
    private String mTypeId;
    /**
     * Must be set before the first page is filled, since fillView reads its fields without a null
     * check.
     */
    private BookShowDetailVo mBookShowDetailVo;
    private TextView mTvBookshowHouseTitle;
    private TextView mTvBookshowCode;

    public void setBookShowDetailVo(BookShowDetailVo bookShowDetailVo) {
        mBookShowDetailVo = bookShowDetailVo;
    }

    private AbsListView.OnScrollListener mListener;

    private int mCurPageIndex;
    private boolean mChoiceMode;
    private View mTvSignInvalid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The arguments are read before super.onCreate, so the ids and the mode are already set
        // when the base class's own setup runs.
        if (getArguments() != null) {
            mBookShowId = getArguments().getString("id");
            mTypeId = getArguments().getString("type");
            mChoiceMode = getArguments().getBoolean("CHOICE_BOOKSHOW_MODE");
        }
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onItemSelect gets events for the whole
        // life of the fragment, even while its view is gone.
        PluginEventBusUtil.register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTvBookshowHouseTitle = view.findViewById(R.id.cu_bookshow_house_title);
        mTvBookshowCode = view.findViewById(R.id.cu_bookshow_house_code);
        mTvSignInvalid = view.findViewById(R.id.cu_bookshow_sign_invalid);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PluginEventBusUtil.unregister(this);
    }

    @Override
    protected HttpCall<Result<BookShowHouseListVo>> getLinkCall(int pageIndex, int pageSize) {
        // Saves the base class's page index so that fillView can tell a first-page response from a
        // further page.
        mCurPageIndex = mPageIndex;
        return ServiceGenerator.createService(BookShowApi.class).getBookShowVrDetailList(mBookShowId, mTypeId, pageIndex, pageSize);
    }

    @Override
    protected BaseDataAdapter<BookShowHouseVo> createAdapter() {
        return new BookShowVrDetailListAdapter(getActivity(), mTypeId, mChoiceMode);
    }

    @Override
    protected void fillView(BookShowHouseListVo bookShowHouseListVo) {
        super.fillView(bookShowHouseListVo);
        // The tip is shown only for type "0", which is the value String.valueOf(0) gives.
        if (bookShowHouseListVo != null && !TextUtils.isEmpty(bookShowHouseListVo.tip)
                && String.valueOf(0).equals(mTypeId)) {
            ToastUtilWrapper.toast(bookShowHouseListVo.tip);
        }
        UIUtils.setTextEmptyGone(mTvBookshowHouseTitle, bookShowHouseListVo == null ? null : bookShowHouseListVo.houseNumDesc);
        if (!TextUtils.isEmpty(mBookShowDetailVo.scanCodeUrl)) {
            mTvBookshowCode.setVisibility(View.VISIBLE);
            mTvBookshowCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomerBusUtil.startWebViewActivity(getActivity(), mBookShowDetailVo.scanCodeUrl, "");
                }
            });
        } else {
            // INVISIBLE keeps the space of the code view in the header, where GONE would let the
            // layout shift.
            mTvBookshowCode.setVisibility(View.INVISIBLE);
        }
        // The sign-invalid view shows only when this page left rows to act on and the book show
        // has the switch on.
        setSignInvalidTextVisible(CollectionUtil.isNotEmpty(mDataList) && mBookShowDetailVo.vrInvalidSwitch);
        mTvSignInvalid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtilWrapper.toast(UIUtils.getString(R.string.cu_book_show_vr_invalid_hint));
                // Tapping it puts the list into select mode, which also hides this same view and
                // drops any earlier selection.
                updateHouseListEnableSelectStatus(true);
                if (getActivity() != null) {
                    ((BookShowVrDetailActivity) getActivity()).updateInvalidView(true);
                }
                CustomerDigStaticsManager.postBookShowVrDetailSignInvalidClick();
            }
        });
        if (mChoiceMode) {
            // A first page (the first load or a refresh) starts a new selection; a further page
            // keeps the houses already chosen.
            if (mCurPageIndex == 0) {
                updateHouseListEnableSelectStatus(true);//选点模式不允许签到
            } else {
                notifyHouseListEnableSelectStatus(true);
            }
            mTvSignInvalid.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The base class handles the scroll first, then the listener set by the host gets the same
        // values.
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if (mListener != null) {
            mListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public void setOnListViewScrollListener(AbsListView.OnScrollListener listener) {
        mListener = listener;
    }

    public void notifyHouseListEnableSelectStatus(boolean isCanSelect) {
        // Does nothing when there is no adapter or no data yet; only BookShowVrDetailListAdapter
        // takes the select flag.
        if (mAdapter == null || CollectionUtil.isEmpty(mDataList)) {
            return;
        }
        if (mAdapter instanceof BookShowVrDetailListAdapter) {
            BookShowVrDetailListAdapter adapter = (BookShowVrDetailListAdapter) mAdapter;
            adapter.setIsEnableSelect(isCanSelect);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void notifyHouseSelectStatus(BookShowHouseVo bookShowHouseVo, boolean isChecked) {
        if (mAdapter == null || CollectionUtil.isEmpty(mDataList)) {
            return;
        }
        // Ids are compared with TextUtils.equals, so two null ids also match, and only the first
        // matching row is changed.
        for (BookShowHouseVo vo : mDataList) {
            if (TextUtils.equals(bookShowHouseVo.id, vo.id)) {
                vo.isChecked = isChecked;
                break;
            }
        }
        // setDatas with the same list makes the adapter redraw the changed row.
        mAdapter.setDatas(mDataList);
    }

    public void clearSelectHouseList() {
        if (mAdapter == null || CollectionUtil.isEmpty(mDataList)) {
            return;
        }
        for (BookShowHouseVo vo : mDataList) {
            vo.isChecked = false;
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_fragment_bookshow_detail_list;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemSelect(BookShowHouseSelectVoEvent event) {
        // Only the fragment whose type matches the event's type acts on it; other type lists
        // ignore it.
        if (TextUtils.equals(event.getTypeId(), mTypeId)) {
            BookShowHouseVo itemSelect = event.getItem();
            if (mHouseSelectList == null) {
                mHouseSelectList = new ArrayList<>();
            }
            // The event carries the row's state before the tap. For example, isChecked=false means
            // the row is now being checked: the house is added unless one with the same id is
            // already there, and the row is set to checked.
            if (!event.isChecked()) {
                if (findHouse(mHouseSelectList, itemSelect) == null) {
                    mHouseSelectList.add(itemSelect);
                }
            } else {
                // If no house with that id is in the list, findHouse returns null and removing
                // null leaves the list as it was.
                mHouseSelectList.remove(findHouse(mHouseSelectList, itemSelect));
            }
            updateHouseSelectStatus(event.getItem(), !event.isChecked());
        }
    }

    private BookShowHouseVo findHouse(List<BookShowHouseVo> bookShowHouseVoList, BookShowHouseVo bookShowHouseVo) {
        // Returns null for a null or empty list, or when no id matches.
        if (CollectionUtil.isEmpty(bookShowHouseVoList)) {
            return null;
        }
        for (BookShowHouseVo item : bookShowHouseVoList) {
            if (TextUtils.equals(item.id, bookShowHouseVo.id)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Stays null until the first selection event, so getHouseSelectList can return null.
     */
    private List<BookShowHouseVo> mHouseSelectList;

    public void updateHouseSelectStatus(BookShowHouseVo bookShowHouseVo, boolean isChecked) {
        notifyHouseSelectStatus(bookShowHouseVo, isChecked);
    }

    public void updateHouseListEnableSelectStatus(boolean isEnableSelect) {
        // With true, the sign-invalid view is hidden, selection is turned on, every row is
        // unchecked and the kept selection is emptied. With false, the view is shown and the rows
        // are unchecked, but mHouseSelectList is kept.
        setSignInvalidTextVisible(!isEnableSelect);
        notifyHouseListEnableSelectStatus(isEnableSelect);
        clearSelectHouseList();
        if (mHouseSelectList != null && isEnableSelect) {
            mHouseSelectList.clear();
        }
    }


    public List<BookShowHouseVo> getHouseSelectList() {
        return mHouseSelectList;
    }

    public void setSignInvalidTextVisible(boolean isVisible) {
        // Relies on onViewCreated having found the view, so it can only be called once the view
        // exists.
        mTvSignInvalid.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }


}
