/*
 * Loads the houses of one booked viewing, filtered by the type and the start and end times given
 * in the fragment arguments, and shows them through a BookShowDetailListAdapter inside the base
 * list fragment's loading flow. The base class asks for the request through getLinkCall and hands
 * each answer to fillView. fillView sets the house-count title and then passes the same answer to
 * the registered fill-view listener. Scroll events reach the base class first and then one outside
 * listener, and saving a remark in the adapter calls onRefresh, so the list is fetched again.
 */
package com.cydetec.link.customer.bookshow.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.adapter.BaseDataAdapter;
import com.cydetec.alliance.common.base.fragment.BaseListFragment;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.activity.BookShowDetailActivity;
import com.cydetec.link.customer.bookshow.adapter.BookShowDetailListAdapter;
import com.cydetec.link.customer.bookshow.config.BookShowApi;
import com.cydetec.link.customer.bookshow.model.BookShowHouseListVo;
import com.cydetec.link.customer.bookshow.model.BookShowHouseVo;

/**
 * House list of one booked viewing (one tab of the detail page). Each load hands the answer to
 * the hosting screen through OnFillViewListener; a saved remark reloads the list.
 */
public class BookShowDetailListFragment extends BaseListFragment<BookShowHouseVo, BookShowHouseListVo> {
    /**
     * Read from the "id" argument and passed both to the request and to the adapter.
     */
    private String mBookShowId;
    private String mTypeId;
    private long mStartTime;
    private long mEndTime;
    private TextView mTvBookshowHouseTitle;

    /**
     * Only one outside scroll listener is kept: setting another replaces it, and setting null
     * stops the forwarding.
     */
    private AbsListView.OnScrollListener mListener;
    private OnFillViewListener mOnFillViewListener;

    public interface OnFillViewListener {
        void onFillView(ListVo<BookShowHouseVo> info);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without arguments the id and type stay null and both times stay 0, and the request is
        // still built with those values.
        if (getArguments() != null) {
            mBookShowId = getArguments().getString("id");
            mTypeId = getArguments().getString("type");
            mStartTime = getArguments().getLong(BookShowDetailActivity.EXTRA_START_TIME);
            mEndTime = getArguments().getLong(BookShowDetailActivity.EXTRA_END_TIME);
        }
        // The fields are filled before super.onCreate, so they are already set if the base class
        // starts work during its own creation.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title view exists only from this point, so fillView checks it for null and an answer
        // delivered earlier skips the title.
        mTvBookshowHouseTitle = view.findViewById(R.id.cu_bookshow_house_title);
    }

    @Override
    protected HttpCall<Result<BookShowHouseListVo>> getLinkCall(int pageIndex, int pageSize) {
        // The request is built only from the four values read in onCreate.
        return ServiceGenerator.createService(BookShowApi.class).getBookShowDetailList(mBookShowId, mTypeId, mStartTime, mEndTime);
    }

    @Override
    protected BaseDataAdapter<BookShowHouseVo> createAdapter() {
        return new BookShowDetailListAdapter(getActivity(), mBookShowId, new BookShowDetailListAdapter.SaveRemakCallBack() {
            @Override
            public void onSaveRemark() {
                // A saved remark makes the base class reload the list, so the rows are fetched
                // again rather than edited in place.
                onRefresh();
            }
        });
    }

    @Override
    protected void fillView(BookShowHouseListVo bookShowHouseListVo) {
        // The base class handles the list first. The title and the listener come after it and also
        // run for a null answer: the title gets null text and the listener receives null.
        super.fillView(bookShowHouseListVo);
        if (mTvBookshowHouseTitle != null) {
            UIUtils.setTextEmptyGone(mTvBookshowHouseTitle, bookShowHouseListVo == null ? null : bookShowHouseListVo.houseNumDesc);
        }
        if (mOnFillViewListener != null) {
            mOnFillViewListener.onFillView(bookShowHouseListVo);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The base class sees the event before the outside listener, which gets the same four
        // values unchanged.
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if (mListener != null) {
            mListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public void setOnListViewScrollListener(AbsListView.OnScrollListener listener) {
        mListener = listener;
    }

    public void setOnFillViewListener(OnFillViewListener listener) {
        mOnFillViewListener = listener;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_fragment_bookshow_detail_list;
    }
}
