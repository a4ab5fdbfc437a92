/*
 * Shows a paged list of VR book-show entries for one id and type, drawn through its own card
 * adapter, and lets the user mark entries. Each data page is expanded into a flat list of cards,
 * and after each load the result's tab data is posted on the plugin event bus. Selection events
 * from that bus are filtered by type. Each one updates a kept selection list and the checked flag
 * of the matching entry, then asks the host activity to refresh its bottom button. The host
 * switches select mode through updateBookShowListEnableSelectStatus and reads the marked entries
 * with getBookShowSelectList.
 */
package com.cydetec.link.customer.bookshow.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.AbsListView;

import com.cydetec.alliance.common.base.adapter.BaseDataAdapter;
import com.cydetec.alliance.common.base.fragment.BaseListFragment;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.common.kepage.commonpage.CommonCardInfo;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.activity.BookShowNewVrDetailActivity;
import com.cydetec.link.customer.bookshow.adapter.BookShowNewVrDetailListAdapter;
import com.cydetec.link.customer.bookshow.card.NewVrBookShowListCardFactory;
import com.cydetec.link.customer.bookshow.config.BookShowApi;
import com.cydetec.link.customer.bookshow.model.BookShowNewVrDetailListVo;
import com.cydetec.link.customer.bookshow.model.BookShowNewVrItemVo;
import com.cydetec.plugin.alliance.event.BookShowVrItemSelectEvent;
import com.cydetec.plugin.alliance.event.BookShowVrTabRefreshEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookShowNewVrDetailListFragment extends BaseListFragment<BookShowNewVrItemVo, BookShowNewVrDetailListVo> {
    private String mBookShowId;
    private String mTypeId;
    private BookShowNewVrDetailListAdapter mCardAdapter;
    private AbsListView.OnScrollListener mListener;
    private List<BookShowNewVrItemVo> mBookshowSelectList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so both are set before the base initialisation runs; both go
        // into each page request, and the type also filters incoming selection events.
        if (getArguments() != null) {
            mBookShowId = getArguments().getString("id");
            mTypeId = getArguments().getString("type");
        }
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so events keep arriving for the fragment's
        // whole lifetime, even while its view is destroyed.
        PluginEventBusUtil.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PluginEventBusUtil.unregister(this);
    }

    @Override
    protected HttpCall<Result<BookShowNewVrDetailListVo>> getLinkCall(int currentPage, int pageSize) {
        return ServiceGenerator.createService(BookShowApi.class)
                .getBookShowNewVrDetailList(mBookShowId, mTypeId, currentPage, pageSize);
    }

    @Override
    protected BaseDataAdapter<BookShowNewVrItemVo> createAdapter() {
        // The base adapter slot stays empty; the list is shown through the card adapter built in
        // bindDataToAdapter.
        return null;
    }

    @Override
    protected void bindDataToAdapter(List<BookShowNewVrItemVo> list) {
        // The card adapter is created and attached on the first bind; later binds replace its
        // cards from the full list passed in and redraw.
        if (mCardAdapter == null) {
            mCardAdapter = new BookShowNewVrDetailListAdapter(getContext(), mTypeId);
            mCardAdapter.setDatas(generateCardList(list));
            mListView.setAdapter(mCardAdapter);
        } else {
            mCardAdapter.setDatas(generateCardList(list));
            mCardAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Worked example: an entry with base info, five houses and level info yields a base card,
     * three house cards, one all-houses card, a level card and a divider. With exactly three
     * houses the all-houses card is left out. Every entry ends with a divider, even one with no
     * other cards.
     */
    private List<CommonCardInfo> generateCardList(List<BookShowNewVrItemVo> bookShowList) {
        List<CommonCardInfo> list = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(bookShowList)) {
            for (BookShowNewVrItemVo bookShowItem : bookShowList) {
                if (bookShowItem.baseInfo != null) {
                    list.add(NewVrBookShowListCardFactory.getBaseInfo(bookShowItem));
                }
                if (CollectionUtil.isNotEmpty(bookShowItem.houseInfoList)) {
                    for (int index = 0; index < CollectionUtil.size(bookShowItem.houseInfoList); index++) {
                        if (index >= 3) {
                            list.add(NewVrBookShowListCardFactory.getAllHousesInfo(bookShowItem));
                            break;
                        } else {
                            list.add(NewVrBookShowListCardFactory.getHouseCard(bookShowItem.houseInfoList.get(index)));
                        }
                    }
                }
                if (bookShowItem.baseInfo != null && bookShowItem.baseInfo.levelInfo != null) {
                    list.add(NewVrBookShowListCardFactory.getLevelInfo(bookShowItem.baseInfo.levelInfo));
                }
                CommonCardInfo cardInfo = new CommonCardInfo();
                cardInfo.setType("divider");
                list.add(cardInfo);
            }
        }
        return list;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if (mListener != null) {
            mListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public void setOnListViewScrollListener(AbsListView.OnScrollListener listener) {
        mListener = listener;
    }

    /**
     * 通过传入参数控制列表enable是否可选状态
     */
    private void notifyHouseListEnableSelectStatus(boolean enableSelectStatus) {
        // Does nothing until the adapter exists and data has loaded.
        if (mCardAdapter == null || CollectionUtil.isEmpty(mDataList)) {
            return;
        }
        mCardAdapter.setIsEnableSelect(enableSelectStatus);
        mCardAdapter.notifyDataSetChanged();
    }

    /**
     * 通过传入参数控制列表上每个item 是否被选中
     */
    private void notifyBookShowSelectStatus(BookShowNewVrItemVo houseSelectedItem, boolean isSelected) {
        if (mCardAdapter == null || CollectionUtil.isEmpty(mDataList)) {
            return;
        }
        for (BookShowNewVrItemVo house : mDataList) {
            // Matches by base info id and changes only the first match; the cards are then rebuilt
            // from the data list, with no notifyDataSetChanged call in this method.
            if (TextUtils.equals(houseSelectedItem.baseInfo.id, house.baseInfo.id)) {
                house.isChecked = isSelected;
                break;
            }
        }
        mCardAdapter.setDatas(generateCardList(mDataList));
    }

    /**
     * 清除列表上已被标记选中状态的房源
     */
    private void clearSelectHouseList() {
        if (mCardAdapter == null || CollectionUtil.isEmpty(mDataList)) {
            return;
        }
        // Clears the check flag on every loaded entry and redraws without rebuilding the cards.
        for (BookShowNewVrItemVo houseSelectedItem : mDataList) {
            houseSelectedItem.isChecked = false;
        }
        mCardAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_fragment_new_vr_bookshow_detail_list;
    }

    @Override
    protected void fillView(BookShowNewVrDetailListVo result) {
        super.fillView(result);
        // Runs after each load handled by fillView, so tab listeners get the tab data of every
        // result.
        PluginEventBusUtil.post(new BookShowVrTabRefreshEvent(result.tabInfoList));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemSelect(BookShowVrItemSelectEvent event) {
        // Events for another type are ignored, so lists of different types can share the bus.
        if (!TextUtils.equals(event.getTypeId(), mTypeId)) {
            return;
        }
        BookShowNewVrItemVo bookShowNewVrItemVo = event.getItem();
        if (mBookshowSelectList == null) {
            mBookshowSelectList = new ArrayList<>();
        }
        // The event carries the state before the tap. Unchecked means add the entry unless one
        // with the same id is already kept; checked means remove the kept entry with that id.
        if (!event.isChecked()) {
            //选中添加
            if (findBookShow(mBookshowSelectList, bookShowNewVrItemVo) == null) {
                mBookshowSelectList.add(bookShowNewVrItemVo);
            }
        } else {//取消选中并删除
            mBookshowSelectList.remove(findBookShow(mBookshowSelectList, bookShowNewVrItemVo));
        }
        // Sets the shown flag to the opposite of the event's state, matching the add or remove
        // above.
        updateBookShowSelectStatus(event.getItem(), !event.isChecked());
        //刷新底部按钮
        if (getActivity() instanceof BookShowNewVrDetailActivity) {
            ((BookShowNewVrDetailActivity) getActivity()).updateInvalidButtonStatus();
        }
    }

    /**
     * Linear search by base info id that returns the kept object, so the remove above deletes the
     * exact element held in the list.
     */
    private BookShowNewVrItemVo findBookShow(List<BookShowNewVrItemVo> list, BookShowNewVrItemVo bookShowNewVrItemVo) {
        if (CollectionUtil.isEmpty(list)) {
            return null;
        }
        for (BookShowNewVrItemVo house : list) {
            if (TextUtils.equals(house.baseInfo.id, bookShowNewVrItemVo.baseInfo.id)) {
                return house;
            }
        }
        return null;
    }

    /**
     * 通过传入参数控制列表上选中状态
     */
    private void updateBookShowSelectStatus(BookShowNewVrItemVo item, boolean isChecked) {
        notifyBookShowSelectStatus(item, isChecked);
    }


    /**
     * 通过传入参数控制列表选中框是否显示
     */
    public void updateBookShowListEnableSelectStatus(boolean enable) {
        // Switching mode either way clears every check mark, but the kept selection list is
        // emptied only when selection is being enabled.
        notifyHouseListEnableSelectStatus(enable);
        //清除选中状态item
        clearSelectHouseList();
        //清除已选中列表
        if (mBookshowSelectList != null && enable) {
            mBookshowSelectList.clear();
        }
    }

    /**
     * Returns the live kept list, which stays null until the first selection event for this type.
     */
    public List<BookShowNewVrItemVo> getBookShowSelectList() {
        return mBookshowSelectList;
    }
}
