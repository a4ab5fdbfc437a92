/*
 * Builds and shows a dialog listing text options as toggleable chips, with an optional bottom
 * check line and an invalid-text line. Callers chain setters and then call show(), which inflates
 * the layout, creates one HouseCheckTextView per item in a flow layout and wires the cancel,
 * confirm and bottom-line clicks. Each chip toggle returns through onStateChanged, which reports
 * the indices of all selected items to the item listener. Confirm hands the selected indices and
 * the bottom box state to the confirm listener, whose result decides whether the dialog closes.
 */
package com.cydetec.link.house.search.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.common.kepage.commonfilter.dialog.SafeDialog;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.FlowLayout;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.house.search.view.HouseCheckTextView;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HouseChooseWithNoMoreRemindDialog implements HouseCheckTextView.OnSelectStateChangedListener {
    private Context mContext;
    private String mTitle;
    private String mDescription;
    /**
     * Option texts in display order; show() builds one chip per entry, so an index here is the
     * same index in mItemTvList and in the selected-index lists.
     */
    private List<String> mItemList;
    /**
     * Created lazily by addItemTv, so it stays null until show() builds at least one item; show()
     * clears it first on each call.
     */
    private List<HouseCheckTextView> mItemTvList;
    private OnItemClickListener mItemClickListener;
    private OnBottomItemClickListener mBottomItemClickListener;
    private OnConfirmListener mConfirmListener;
    private DialogInterface.OnDismissListener mOnDismissListener;
    private String mBottomText;
    private String mInvalidText;
    private Drawable mCheckedDrawable,mUnCheckedDrawable;

    /**
     * State of the bottom check line; toggled by clicking it and handed to the confirm listener
     * along with the selected indices.
     */
    private boolean mBottomBoxChecked = false;

    private boolean mCanceledOnTouchOutside = true;

    /**
     * Read only inside show(), after the chips exist, so selectAll() must be called before show()
     * to take effect.
     */
    private boolean mSelectAll;

    /**
     * Both are assigned in show() and stay null until then; the methods that touch them return
     * early while they are null.
     */
    private TextView bottomBoxTv,mInvalidTextTv;


    public interface OnBottomItemClickListener {
        void onBottomItemStateChanged(boolean selected);
    }

    public interface OnItemClickListener {
        void onItemStateChanged(HouseChooseWithNoMoreRemindDialog dialog, List<Integer> selectedItem);
    }

    public interface OnConfirmListener {
        // 返回false 不关闭dialog
        boolean onConfirm(List<Integer> selectedItem, boolean checkBoxState);
    }

    public HouseChooseWithNoMoreRemindDialog(Context context) {
        this.mContext = context;
    }
    public HouseChooseWithNoMoreRemindDialog setTitle(String title) {
        this.mTitle = title;
        return this;
    }

    public HouseChooseWithNoMoreRemindDialog setDescription(String description) {
        this.mDescription = description;
        return this;
    }

    /**
     * Arrays.asList keeps the given array as its backing store, so later writes to that array show
     * up in the list.
     */
    public HouseChooseWithNoMoreRemindDialog setItemList(String[] itemList) {
        this.mItemList = Arrays.asList(itemList);
        return this;
    }

    public HouseChooseWithNoMoreRemindDialog setInvalidText(String text) {
        this.mInvalidText = text;
        return this;
    }

    public HouseChooseWithNoMoreRemindDialog setBottomText(String bottomText) {
        this.mBottomText = bottomText;
        return this;
    }

    /**
     * Before show() bottomBoxTv is null, so only the flag is stored and show() draws it later;
     * after show() the icon changes at once, without notifying the bottom listener.
     */
    public HouseChooseWithNoMoreRemindDialog setBottomBoxState(boolean isChecked) {
        this.mBottomBoxChecked = isChecked;
        updateBottomCheckState();
        return this;
    }

    public HouseChooseWithNoMoreRemindDialog setItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
        return this;
    }

    public HouseChooseWithNoMoreRemindDialog setBottomItemClickListener(OnBottomItemClickListener listener) {
        this.mBottomItemClickListener = listener;
        return this;
    }

    public HouseChooseWithNoMoreRemindDialog setOnConfirmListener(OnConfirmListener listener) {
        this.mConfirmListener = listener;
        return this;
    }

    public HouseChooseWithNoMoreRemindDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.mOnDismissListener = listener;
        return this;
    }

    public HouseChooseWithNoMoreRemindDialog setCancelOnTouchOutside(boolean canceledOnTouchOutside) {
        this.mCanceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public HouseChooseWithNoMoreRemindDialog selectAll() {
        this.mSelectAll = true;
        return this;
    }

    /**
     * Each call builds a fresh Dialog and view tree and points the view fields at it, reusing the
     * builder fields as they are.
     */
    public HouseChooseWithNoMoreRemindDialog show() {
        final Dialog dialog = new SafeDialog(mContext, R.style.DialogTheme);
        View rootView = LayoutInflater.from(mContext).inflate(com.cydetec.link.house.R.layout.house_choose_with_no_more_remind_dialog, null);
        mInvalidTextTv = (TextView) rootView.findViewById(com.cydetec.link.house.R.id.dialog_invalid_tv);
        bottomBoxTv = (TextView) rootView.findViewById(com.cydetec.link.house.R.id.dialog_bottom_text_tv);

        if (!TextUtils.isEmpty(mTitle)) {
            ((TextView) rootView.findViewById(com.cydetec.link.house.R.id.dialog_title_tv)).setText(mTitle);
        }

        if (!TextUtils.isEmpty(mDescription)) {
            ((TextView) rootView.findViewById(com.cydetec.link.house.R.id.dialog_desc_tv)).setText(mDescription);
        }

        if (!TextUtils.isEmpty(mInvalidText)) {
            mInvalidTextTv.setText(mInvalidText);
        }

        if (!TextUtils.isEmpty(mBottomText)) {
            bottomBoxTv.setText(mBottomText);
            bottomBoxTv.setVisibility(View.VISIBLE);
        } else {
            bottomBoxTv.setVisibility(View.GONE);
        }

        // Each show() empties mItemTvList first, so it holds only the views built by this call.
        if (null != mItemTvList) {
            mItemTvList.clear();
        }
        if (CollectionUtil.isNotEmpty(mItemList)) {
            FlowLayout flowLayout = (FlowLayout) rootView.findViewById(com.cydetec.link.house.R.id.dialog_item_flow_layout);
            flowLayout.setChildSpacing(28);
            for (String item : mItemList) {
                // The dialog registers itself, so every chip toggle goes through onStateChanged.
                HouseCheckTextView itemTv = new HouseCheckTextView(mContext).setText(item).setOnStateChangeListener(this);
                addItemTv(itemTv);
                flowLayout.addView(itemTv.build());
            }
        }

        if (mSelectAll) {
            selectAllItem();
        }

        // Draws the bottom icon now that bottomBoxTv exists, applying any state set through
        // setBottomBoxState before show().
        updateBottomCheckState();

        View.OnClickListener buttonListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the analytics bridge returns 1 the click is dropped and none of the actions
                // below run.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                if (view.getId() == com.cydetec.link.house.R.id.dialog_cancel_tv) {
                    dialog.dismiss();
                } else if (view.getId() == com.cydetec.link.house.R.id.dialog_confirm_tv) {
                    // With no confirm listener the dialog always closes; otherwise the listener's
                    // result decides, and false leaves it open with its current choices.
                    boolean checkResult;
                    if (mConfirmListener != null) {
                        checkResult = mConfirmListener.onConfirm(getSelectedItem(), mBottomBoxChecked);
                    } else {
                        checkResult = true;
                    }

                    if (checkResult) {
                        dialog.dismiss();
                    }
                }else if(view.getId() == com.cydetec.link.house.R.id.dialog_bottom_text_tv){
                    changeBottomSelectTvState();
                }
            }
        };

        rootView.findViewById(com.cydetec.link.house.R.id.dialog_bottom_text_tv).setOnClickListener(buttonListener);
        rootView.findViewById(com.cydetec.link.house.R.id.dialog_cancel_tv).setOnClickListener(buttonListener);
        rootView.findViewById(com.cydetec.link.house.R.id.dialog_confirm_tv).setOnClickListener(buttonListener);

        dialog.setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.show();
        dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        dialog.setOnDismissListener(mOnDismissListener);
        DialogUtils.layoutDialogMatchParent(dialog);

        return this;
    }

    /**
     * Does nothing before show(), since the invalid-text view does not exist yet.
     */
    public void setInvalidTextState(boolean show){
        if (null == mInvalidTextTv) return;
        if (show){
            mInvalidTextTv.setVisibility(View.VISIBLE);
        }else {
            mInvalidTextTv.setVisibility(View.GONE);
        }

    }

    private void addItemTv(HouseCheckTextView tv) {
        if (null == mItemTvList) {
            mItemTvList = new ArrayList<>();
        }

        mItemTvList.add(tv);
    }

    /**
     * Guarded for the case where show() built no items and the list was never created.
     */
    private void selectAllItem() {
        if (null == mItemTvList) return;
        for (HouseCheckTextView tv : mItemTvList) {
            tv.setCheckState(true);
        }
    }

    /**
     * Unlike selectAllItem this has no null check, so it needs show() to have built at least one
     * item first.
     */
    public void unselectedAllItem() {
        for (HouseCheckTextView tv : mItemTvList) {
            tv.setCheckState(false);
        }
    }

    /**
     * Positions at or beyond the item count are ignored; the position must not be negative, and
     * show() must have built the items first.
     */
    public void setItemSelectState(int position, boolean isSelect) {
        if (position < mItemTvList.size()) {
            mItemTvList.get(position).setCheckState(isSelect);
        }
    }

    /**
     * Flips the flag, redraws the icon, then tells the bottom listener the new state.
     */
    private void changeBottomSelectTvState() {
        mBottomBoxChecked = !mBottomBoxChecked;
        updateBottomCheckState();
        if (null != mBottomItemClickListener) {
            mBottomItemClickListener.onBottomItemStateChanged(mBottomBoxChecked);
        }
    }

    /**
     * setCompoundDrawables uses each drawable's own bounds, so each icon is given a 16dp square
     * once when first loaded and then cached for later toggles.
     */
    private void updateBottomCheckState() {
        if (null == bottomBoxTv) return;
        if (mBottomBoxChecked){
            if (null == mCheckedDrawable){
                mCheckedDrawable = UIUtils.getDrawable(com.cydetec.link.house.R.drawable.icon_select);
                mCheckedDrawable.setBounds(0,0, UIUtils.dip2px(mContext,16), UIUtils.dip2px(mContext,16));
            }
            bottomBoxTv.setCompoundDrawables(mCheckedDrawable,null,null,null);
        }else {
            if (null == mUnCheckedDrawable){
                mUnCheckedDrawable = UIUtils.getDrawable(com.cydetec.link.house.R.drawable.icon_unseletct);
                mUnCheckedDrawable.setBounds(0,0, UIUtils.dip2px(mContext,16), UIUtils.dip2px(mContext,16));
            }
            bottomBoxTv.setCompoundDrawables(mUnCheckedDrawable,null,null,null);
        }
    }

    /**
     * Walks the chips in build order and collects each selected index: items A, B, C with A and C
     * selected give [0, 2]. Returns an empty list when no items were built.
     */
    private List<Integer> getSelectedItem() {
        List<Integer> selectedItemList = new ArrayList<>();
        if (CollectionUtil.isEmpty(mItemTvList)) {
            return selectedItemList;
        }

        for (int i = 0, size = mItemTvList.size(); i < size; i ++) {
            HouseCheckTextView tv = mItemTvList.get(i);
            if (tv.isSelected()) {
                selectedItemList.add(i);
            }
        }

        return selectedItemList;
    }

    @Override
    public void onStateChanged(String text, boolean isSelected) {
        int position = mItemList.indexOf(text);
        if (position >= 0 && null != mItemClickListener) {
            mItemClickListener.onItemStateChanged(this, getSelectedItem());
        }
    }
}
