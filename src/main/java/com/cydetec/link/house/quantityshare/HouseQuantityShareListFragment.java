/*
 * Loads the shared-listing list into a recycler view and owns the selection. Each row toggle,
 * select-all or unselect-all updates both the item's isChecked flag and mSelectedItems, then
 * reports the list to the host activity if it implements HouseQuantityShareListener. On each data
 * fill, rows whose houseID matches the "house_id" argument are pre-selected. A long-press mask
 * helper shows a delete button over a row together with the activity's delete callback; scrolling
 * or clicks elsewhere close it. Mask show and hide changes are forwarded to the callback that
 * createAdapter sets to the adapter.
 */
package com.cydetec.link.house.quantityshare;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.cydetec.alliance.common.base.recyclerview.BaseRecyclerViewFragment;
import com.cydetec.alliance.common.base.recyclerview.CommonMultiTypeRvAdapter;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.LinkDividerDecoration;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.quantityshare.adapter.HouseQuantityShareAdapter;
import com.cydetec.link.house.quantityshare.model.HouseQuantityShareVo;
import com.cydetec.link.house.quantityshare.view.HouseQuantityShareItemLongClickMaskHelper;

import java.util.ArrayList;
import java.util.List;

import shell.com.performanceprofiler.core.ActivityInfoManager;

public class HouseQuantityShareListFragment
        extends BaseRecyclerViewFragment<HouseQuantityShareVo, ListVo<HouseQuantityShareVo>>
        implements HouseQuantityShareAdapter.ItemSelectCallback, BaseRecyclerViewFragment.ScrollStateChangedCallback,
        HouseQuantityShareAdapter.LongClickMaskShowing_OtherItemClick, HouseQuantityShareItemLongClickMaskHelper.ItemMaskShowStateChangeCallback {

    private final HouseSourceApi mHouseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
    /**
     * Passed by reference to the activity, which may clear it. Lookups through contains, remove
     * and indexOf rely on the items' equals.
     */
    private List<HouseQuantityShareVo> mSelectedItems = new ArrayList<>();
    private HouseQuantityShareItemLongClickMaskHelper mMaskHelper;
    /**
     * Delete target given to the mask helper on each long press; it stays null until
     * setDeleteCallback is called.
     */
    private HouseQuantityShareItemLongClickMaskHelper.ItemClickCallback mDeleteCallback;
    private HouseQuantityShareItemLongClickMaskHelper.ItemMaskShowStateChangeCallback mItemMaskShowStateChangeCallback;

    public static HouseQuantityShareListFragment newInstance(String houseId) {
        Bundle args = new Bundle();
        // The id is read back from the arguments in fillView on every fill.
        args.putString("house_id", houseId);
        HouseQuantityShareListFragment fragment = new HouseQuantityShareListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected HttpCall<Result<ListVo<HouseQuantityShareVo>>> getLinkCall(int page, int pageSize) {
        // The page and pageSize arguments are ignored, so the whole list comes from one request.
        return mHouseSourceApi.getQuantityShareList();
    }

    @Override
    protected CommonMultiTypeRvAdapter<HouseQuantityShareVo> createAdapter() {
        // This fragment receives row selection and long-click events from the adapter.
        HouseQuantityShareAdapter houseShareAdapter = new HouseQuantityShareAdapter(getActivity(), mRecyclerView, this);
        houseShareAdapter.setOtherItemClickCallback(this);
        // The adapter becomes the receiver of mask state changes forwarded by itemMaskStateChange.
        setItemMaskShowStateChangeCallback(houseShareAdapter);
        return houseShareAdapter;
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        super.setScrollStateChangedCallback(this);
        LinkDividerDecoration divider = new LinkDividerDecoration(getPluginContext(),
                UIUtils.dip2px(getPluginContext(), 10.0F));
        mRecyclerView.addItemDecoration(divider);
        // The mask helper is created here, so long presses and scrolls are expected only after
        // initView has run.
        mMaskHelper = new HouseQuantityShareItemLongClickMaskHelper(getActivity(), HouseQuantityShareItemLongClickMaskHelper.ButtonType.DELETE);
        mMaskHelper.setItemMaskShowStateChangeCallback(this);
    }


    @Override
    protected void fillView(ListVo<HouseQuantityShareVo> dataList) {
        String houseId = null;
        if (getArguments() != null) {
            houseId = getArguments().getString("house_id");
        }
        // Pre-selection runs only when a house id was given and the response has items.
        if (!TextUtils.isEmpty(houseId) && CollectionUtil.isNotEmpty(dataList.voList)) {
            for (HouseQuantityShareVo item : dataList.voList) {
                // The contains check stops a repeated fill from adding the same item twice.
                // Example: with 4 loaded items and one match, the activity gets a selection of 1
                // and a total of 4.
                if (TextUtils.equals(item.houseID, houseId) && !mSelectedItems.contains(item)) {
                    item.isChecked = true;
                    mSelectedItems.add(item);
                    if (getActivity() instanceof HouseQuantityShareListener) {
                        ((HouseQuantityShareListener) getActivity()).onItemsSelected(mSelectedItems);
                        ((HouseQuantityShareListener) getActivity()).onSelectAllStatusChanged(CollectionUtil.size(dataList.voList));
                    }
                }
            }
        }
        mProgressLayout.setNoContentTitle(UIUtils.getString(R.string.house_quantity_share_no_data));
        mProgressLayout.setNoContentInfo(UIUtils.getString(R.string.house_quantity_share_no_data_tip));
        super.fillView(dataList);
        // mIsFirstTime comes from the base class. The rerender report is sent only after the first
        // fill.
        if (mIsFirstTime) {
            mIsFirstTime = false;
            ActivityInfoManager.getInstance().appendRerenderComplete(getActivity());
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_quantity_share_list_layout;
    }

    @Override
    public void selectItem(HouseQuantityShareVo houseShareVo, int position) {
        // Toggles the row: it is added to the selection only when not already there, and removed
        // when unticked.
        if (!houseShareVo.isChecked) {
            houseShareVo.isChecked = true;
            if (!mSelectedItems.contains(houseShareVo)) {
                mSelectedItems.add(houseShareVo);
            }
        } else {
            houseShareVo.isChecked = false;
            mSelectedItems.remove(houseShareVo);
        }
        // Only the changed row is redrawn. The activity then gets the selection and the full row
        // count for its select-all box.
        getAdapter().getInnerAdapter().notifyItemChanged(position);
        if (getActivity() instanceof HouseQuantityShareListener) {
            ((HouseQuantityShareListener) getActivity()).onItemsSelected(mSelectedItems);
            ((HouseQuantityShareListener) getActivity()).onSelectAllStatusChanged(mDataList.size());
        }
    }

    @Override
    public boolean onItemLongClick(View view, int position, HouseQuantityShareVo houseShareVo) {
        // The long-pressed view must be a FrameLayout, because the mask is laid over it. Returning
        // true consumes the long click.
        mMaskHelper.setRootFrameLayout((FrameLayout) view, mDeleteCallback, houseShareVo);
        return true;
    }

    @Override
    public void updateRecommendReason(String recommendReason, int position) {
        HouseQuantityShareVo houseShareVo = mDataList.get(position);
        // Edits the object held in mDataList and redraws its row.
        houseShareVo.recommendation = recommendReason;
        getAdapter().getInnerAdapter().notifyItemChanged(position);

        if (mSelectedItems.contains(houseShareVo)) {
            int index = mSelectedItems.indexOf(houseShareVo);
            if (index >= 0 && index <= mSelectedItems.size() - 1) {
                // Replaces the equal entry in the selection with this edited instance, so records
                // built from the selection carry the new reason.
                mSelectedItems.set(index, houseShareVo);
            }
        }
    }

    /**
     * Checks every row that is not yet checked and redraws all rows. The activity's select-all box
     * is not updated here, because that box's own click started this call.
     */
    public void selectAll() {
        if (CollectionUtil.isNotEmpty(mDataList)) {
            for (HouseQuantityShareVo houseShareVo : mDataList) {
                if (!houseShareVo.isChecked) {
                    houseShareVo.isChecked = true;
                    if (!mSelectedItems.contains(houseShareVo)) {
                        mSelectedItems.add(houseShareVo);
                    }
                }
            }
            getAdapter().getInnerAdapter().notifyDataSetChanged();
        }
        if (getActivity() instanceof HouseQuantityShareListener) {
            ((HouseQuantityShareListener) getActivity()).onItemsSelected(mSelectedItems);
        }
    }

    /**
     * Unticks only the items in the selection, then empties that same list, which the activity
     * also holds.
     */
    public void unSelectAll() {
        if (CollectionUtil.isNotEmpty(mSelectedItems)) {

            for (HouseQuantityShareVo houseShareVo : mSelectedItems) {
                if (houseShareVo.isChecked) {
                    houseShareVo.isChecked = false;
                }
            }
            mSelectedItems.clear();
            getAdapter().getInnerAdapter().notifyDataSetChanged();
        }
        if (getActivity() instanceof HouseQuantityShareListener) {
            ((HouseQuantityShareListener) getActivity()).onItemsSelected(mSelectedItems);
        }
    }

    @Override
    public void scrollStateChanged() {
        // Any scroll of the list closes an open delete mask.
        mMaskHelper.dismissItemMaskLayout();
    }

    /**
     * The activity sets this right after creating the fragment; a long press before that would
     * pass null to the mask helper.
     */
    public void setDeleteCallback(HouseQuantityShareItemLongClickMaskHelper.ItemClickCallback callback) {
        mDeleteCallback = callback;
    }

    @Override
    public void otherItemClicked() {
        // Called by the adapter for taps on other rows and by the activity for any of its own
        // clicks.
        mMaskHelper.dismissItemMaskLayout();
    }

    @Override
    public void itemMaskStateChange(boolean show) {
        //转发给外部设置的回调
        if (mItemMaskShowStateChangeCallback != null) {
            mItemMaskShowStateChangeCallback.itemMaskStateChange(show);
        }
    }

    /**
     * 设置Item长按后的蒙层状态回调
     */
    public void setItemMaskShowStateChangeCallback(HouseQuantityShareItemLongClickMaskHelper.ItemMaskShowStateChangeCallback callback) {
        // createAdapter sets this to the adapter.
        this.mItemMaskShowStateChangeCallback = callback;
    }
}
