/*
 * Binds each booked-viewing house row (holder contact, house card, viewing time, remark and an
 * owner-accompany checkbox) and writes the user's edits straight back into that row's
 * BookShowHouseVo. The row holder is created once per view and cached in the view's tag, so each
 * binding must reset every part it touches. Houses in the list passed to seCantDelHouseList lose
 * their delete and remark actions. Deleting a house removes it from the data and reports the
 * shortened list through Callback. notifyDataSetChanged only forwards to the listener set by
 * setOnDataChangedListener, and remark edits reach the screen through that path.
 */
package com.cydetec.link.customer.bookshow.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.dialog.EnterTextDialogBuilder;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.ui.view.fulllist.FullAdapter;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.model.BookShowHouseVo;
import com.cydetec.link.customer.bookshow.model.HouseHolderInfo;
import com.cydetec.link.customer.bookshow.presenter.BookShowHouseHolder;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public class BookShowHouseListAdapter extends ResourceListAdapter<BookShowHouseVo> implements FullAdapter {
    private Callback mCallback;
    /**
     * Checked state of the owner checkbox, keyed by row position. bindView rewrites each
     * position's entry from its item, and the owner-row tap toggles from this map rather than from
     * the checkbox.
     */
    private SparseBooleanArray mCheckStates = new SparseBooleanArray();
    private FullAdapter.OnDataChangedListener mDataChangedListener;

    /**
     * Houses that may not be deleted. It stays null until seCantDelHouseList is called, and while
     * it is null every row shows the delete button.
     */
    private List<BookShowHouseVo> mCantDelList;


    /**
     * Every row uses the single cu_bookshow_house_list_item layout.
     */
    public BookShowHouseListAdapter(Context context, Callback callback) {
        super(context, R.layout.cu_bookshow_house_list_item);
        mCallback = callback;
    }

    /**
     * Keeps its own copy, so later changes to the caller's list do not reach it. A null or empty
     * argument leaves an empty list, which makes every house deletable again.
     */
    public void seCantDelHouseList(List<BookShowHouseVo> cantDelList) {
        if (CollectionUtil.isEmpty(cantDelList)) {
            mCantDelList = new ArrayList<>();
        } else {
            mCantDelList = new ArrayList<>(cantDelList);
        }
    }

    @Override
    public void bindView(View view, int position, final BookShowHouseVo item) {

        final BookShowHouseHolder holder;
        // The first binding of an inflated view creates the holder; later bindings of the recycled
        // view reuse it.
        if (view.getTag() == null) {
            holder = new BookShowHouseHolder(view);
            view.setTag(holder);
        } else {
            holder = (BookShowHouseHolder) view.getTag();
        }

        // With no holder info, the whole contact block is hidden rather than cleared.
        if (item.houseHolderInfo != null) {
            final HouseHolderInfo houseHolderInfo = item.houseHolderInfo;
            holder.mLlHouseHolderInfo.setVisibility(View.VISIBLE);
            // Empty name or role clears the text, so a recycled row shows nothing from another
            // house.
            if (!TextUtils.isEmpty(houseHolderInfo.brokerName)) {
                ((TextView) holder.mLlHouseHolderInfo.findViewById(R.id.tv_holder_name)).setText(houseHolderInfo.brokerName);
            } else {
                ((TextView) holder.mLlHouseHolderInfo.findViewById(R.id.tv_holder_name)).setText("");
            }
            if (!TextUtils.isEmpty(houseHolderInfo.roleDesc)) {
                ((TextView) holder.mLlHouseHolderInfo.findViewById(R.id.tv_holder_role)).setText(houseHolderInfo.roleDesc);
            } else {
                ((TextView) holder.mLlHouseHolderInfo.findViewById(R.id.tv_holder_role)).setText("");
            }
            ImageUtil.loadCenterCropWithCircle(mContext, houseHolderInfo.headImageAddress,
                    R.drawable.img_avatar_new, R.drawable.img_avatar_new,
                    (ImageView) holder.mLlHouseHolderInfo.findViewById(R.id.iv_holder_img));
            ((ImageView)holder.mLlHouseHolderInfo.findViewById(R.id.iv_call)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the analytics bridge returns 1, the tap counts as handled and nothing
                    // else runs. The same check opens every listener in this file.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    // Dials the phone of the holder captured when this row was last bound.
                    ContactUtil.goToCall(mContext, houseHolderInfo.phone);
                }
            });
        } else {
            holder.mLlHouseHolderInfo.setVisibility(View.GONE);
        }

        BookShowHouseHolder.bindValueToViewHolder(mContext, holder, item.houseInfo);
        if (holder.mHouseShowTimeHolder != null) {
            holder.mHouseShowTimeHolder.setDataShow(mContext, item);
        }
        // The booking-info block of the shared house card is always hidden in this list.
        holder.mHouseCard.mLlBookShowInfo.setVisibility(View.GONE);

        // Houses listed as not deletable get no delete button and no remark click handler; the
        // remark listener is cleared so a recycled row keeps none bound for an earlier item.
        if (mCantDelList != null && BookShowHouseVo.hasHouse(mCantDelList, item.houseInfo.houseID) != null) {
            holder.mHouseCard.mIvDelete.setVisibility(View.GONE);
            holder.mRlRemak.setOnClickListener(null);
        } else {
            holder.mHouseCard.mIvDelete.setVisibility(View.VISIBLE);
            holder.mHouseCard.mIvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                    // Removes the bound item object, not a position, so the right house goes even
                    // if rows have moved.
                    removeHouse(item);
                }
            });

            holder.mRlRemak.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    EnterTextDialogBuilder enterTextDialogBuilder = new EnterTextDialogBuilder(mContext).setEnterTextCallback(new EnterTextDialogBuilder.EnterTextDialogCallback() {
                        @Override
                        public void onConfirm(String enterContent) {
                            // Confirming stores the text on the item and calls
                            // notifyDataSetChanged, which here only reaches the data-changed
                            // listener. Cancelling leaves the remark as it was.
                            item.remark = enterContent;
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    enterTextDialogBuilder.setTitle(UIUtils.getResources().getString(R.string.cu_write_remark));
                    // Without a remark, the dialog shows a hint. With one, the current text is
                    // prefilled for editing.
                    if (TextUtils.isEmpty(item.remark)) {
                        enterTextDialogBuilder.setHint(UIUtils.getResources().getString(R.string.cu_bookshow_remark_hint));
                    } else {
                        enterTextDialogBuilder.setDefaultText(item.remark);
                    }
                    enterTextDialogBuilder.setEmptyAlertText(UIUtils.getResources().getString(R.string.cu_remark_null));
                    enterTextDialogBuilder.show();
                }
            });

        }

        // The formatted line carries either the remark or, when the remark is empty, a hint string
        // in its place.
        SpannableString spannableString = new SpannableString(UIUtils.getString(R.string.cu_remark_with_digital,
                TextUtils.isEmpty(item.remark) ? UIUtils.getString(R.string.cu_bookshow_reason_hint) : item.remark));
        // An empty remark shows the whole line in the sub colour. Otherwise the first four
        // characters stay in the sub colour and the rest use the main colour. For example, a
        // formatted line of 10 characters gets spans 0–4 and 4–10.
        if (TextUtils.isEmpty(item.remark)) {
            spannableString.setSpan(new ForegroundColorSpan(UIUtils.getColor(R.color.main_text_sub)), 0,
                    spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(new ForegroundColorSpan(UIUtils.getColor(R.color.main_text_sub)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(UIUtils.getColor(R.color.main_text)), 4,
                    spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.mTvRemark.setText(spannableString);

        // Owner accompaniment is forced to 0 and the checkbox hidden in two cases: when the stored
        // agent's id equals the holder id, and when there is no holder id. Only a different holder
        // leaves the choice open.
        if (item.houseInfo != null && !TextUtils.isEmpty(item.houseInfo.holderId)) {
            String ownerId = item.houseInfo.holderId;
            if (ownerId.equals(ConfigSpUtils.getAgentInfoVo().id)) {
                item.isOwnerAccompany = 0;
                holder.mCbIsOwner.setVisibility(View.GONE);
                holder.mTvOwenNotice.setText(R.string.cu_bookshow_own_notice);
            } else {
                holder.mCbIsOwner.setVisibility(View.VISIBLE);
                holder.mTvOwenNotice.setText(R.string.cu_bookshow_is_invite_owner);
            }

        } else {
            item.isOwnerAccompany = 0;
            holder.mCbIsOwner.setVisibility(View.GONE);
            holder.mTvOwenNotice.setText(R.string.cu_bookshow_no_owner_notice);
        }

        // An item value of 1 means checked; any other value means unchecked.
        boolean isChecked = item.isOwnerAccompany == 1;
        // The listener reads this tag, so its map entry is keyed by the position this view was
        // last bound to.
        holder.mCbIsOwner.setTag(position);
        // The listener from the previous binding is detached before setChecked, so it does not
        // write into the previous item.
        holder.mCbIsOwner.setOnCheckedChangeListener(null);
        holder.mCbIsOwner.setChecked(isChecked);
        // Keeps the map in step with the item, because the owner-row tap below reads the map and
        // not the checkbox.
        mCheckStates.put(position, isChecked);
        holder.mCbIsOwner.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (1 == AnalyticsEventsBridge.onCompoundButtonCheckedChange(buttonView, isChecked)) return;
                Integer selectedIndex = (Integer) buttonView.getTag();
                mCheckStates.put(selectedIndex, isChecked);
                // The checkbox writes its state into the item as 1 or 0.
                item.isOwnerAccompany = isChecked ? 1 : 0;
            }
        });

        // Tapping anywhere on the owner row toggles the checkbox, but only while the checkbox is
        // visible.
        holder.mLlOwnerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                if (holder.mCbIsOwner.getVisibility() != View.VISIBLE) return;
                // Flips the stored state, taking true for a position never stored. setChecked then
                // fires the listener above when the checkbox actually changes, and that listener
                // writes the same value back and updates the item. For example, stored false
                // becomes true and isOwnerAccompany becomes 1.
                mCheckStates.put(position, !mCheckStates.get(position, true));
                holder.mCbIsOwner.setChecked(mCheckStates.get(position, true));

            }
        });
    }

    private void removeHouse(BookShowHouseVo house) {
        // The list is not refreshed here; the callback receives the adapter's own, now shorter,
        // data list.
        mData.remove(house);
        if (mCallback != null) {
            mCallback.onHouseDataChange(mData);
        }
    }

    /**
     * Returns the adapter's data list itself, carrying any remark and accompany edits made in the
     * rows.
     */
    public List<BookShowHouseVo> getDatas() {
        return mData;
    }

    @Override
    public void notifyDataSetChanged() {
        if (mDataChangedListener != null) {
            mDataChangedListener.onDataChanged();
        }
    }

    @Override
    public void setOnDataChangedListener(OnDataChangedListener listener) {
        mDataChangedListener = listener;
    }

    /**
     * Called after a delete, with the adapter's own data list.
     */
    public interface Callback {
        void onHouseDataChange(List<BookShowHouseVo> houseList);
    }
}
