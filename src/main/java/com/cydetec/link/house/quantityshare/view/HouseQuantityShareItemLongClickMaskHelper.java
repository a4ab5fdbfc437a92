/*
 * Shows a tappable overlay on a long-pressed house list item and turns a tap on its one button
 * into either an immediate add callback or a confirmed delete callback. One mask view is built in
 * the constructor and reused for every item. setRootFrameLayout attaches it to a root layout with
 * a grow animation and records the pressed item and callback, and dismissItemMaskLayout takes it
 * off again. A tap or long press on the mask itself dismisses it. Each show and dismiss is
 * reported to the optional state-change listener, which has to be set before showing to receive
 * the first true.
 */
package com.cydetec.link.house.quantityshare.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;

import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * 房源单列表 房源列表 - 列表长按的蒙层 帮助类
 */
public class HouseQuantityShareItemLongClickMaskHelper {
    private Context mContext;
    // 长按的是哪个Item
    private HouseSourceListVo mLongClickItem;
    /**
     * Single overlay view shared by all items; it is moved between roots rather than recreated.
     */
    private HouseQuantityShareItemMaskLayout mMaskItemLayout;
    // 蒙层的按钮是啥
    private ButtonType mButtonType;
    /**
     * Root the mask was last added to; it is kept after dismissal so the next show or dismiss
     * knows where to remove it from.
     */
    private FrameLayout mRootFrameLayout;
    private ScaleAnimation anim;
    private ItemClickCallback mItemClickCallback;
    private ItemMaskShowStateChangeCallback mItemMaskShowStateChangeCallback;

    public enum ButtonType {
        ADD,
        DELETE
    }

    public HouseQuantityShareItemLongClickMaskHelper(Context context, ButtonType buttonType) {
        mContext = context;
        mButtonType = buttonType;
        mMaskItemLayout = new HouseQuantityShareItemMaskLayout(mContext);
        // X scale stays at 1 while Y grows from 0 to 1 about the view's own centre (pivot 0.5), so
        // the mask unfolds vertically from its middle over 200 ms.
        anim = new ScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(200);

        mMaskItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click goes no further and the mask
                // stays.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // 单击就取消蒙层
                dismissItemMaskLayout();
            }
        });

        mMaskItemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 长按蒙层同样取消蒙层
                dismissItemMaskLayout();
                // Returning true consumes the long press, so no click is delivered after it.
                return true;
            }
        });

        mMaskItemLayout.setMaskItemClickListener(new HouseQuantityShareItemMaskLayout.ItemMaskClickListener() {
            @Override
            public void itemClick() {
                // 给出回调
                switch (mButtonType) {
                    // Add acts at once with no confirmation: the callback gets the pressed item
                    // and the add event is logged.
                    case ADD:
                        if (mItemClickCallback != null) {
                            mItemClickCallback.itemClick(mLongClickItem);
                        }
                        // 点击事件Dig埋点
                        HouseDigStaticsManager.postLongClickAddShareClick();
                        break;
                    case DELETE:
                        // Delete asks first; the callback runs only from the listener passed with
                        // the delete label, and the cancel label has no listener.
                        DialogUtils.showChoiceDialog(context, UIUtils.getString(R.string.house_quantity_share_confirm_delete_title),
                                UIUtils.getString(R.string.house_quantity_share_confirm_delete_house),
                                R.string.delete,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                            return;
                                        }
                                        dialog.dismiss();
                                        if (mItemClickCallback != null) {
                                            mItemClickCallback.itemClick(mLongClickItem);
                                        }
                                    }
                                },
                                R.string.cancel);
                        break;
                }
            }
        });
        // Both button types share one button view; only its label differs.
        Button maskButton = (Button) mMaskItemLayout.findViewById(R.id.
                house_source_quantity_share_item_mask_delete_layout_button);
        switch (mButtonType) {
            case ADD:
                maskButton.setText(R.string.house_quantity_share_add);
                break;
            case DELETE:
                maskButton.setText(R.string.house_quantity_share_delete);
                break;
        }
    }

    /**
     * 在Activity的RootView上，添加蒙层Item
     */
    public HouseQuantityShareItemLongClickMaskHelper setRootFrameLayout(FrameLayout root, ItemClickCallback
            itemClickCallback, HouseSourceListVo longClickItem) {

        // 已有蒙层显示，先取消现有蒙层
        if (mRootFrameLayout != null) {
            // A view can have only one parent, so the mask is removed from the previous root
            // before addView; showing it on a new item while it is still visible therefore moves
            // it instead of throwing.
            mRootFrameLayout.removeView(mMaskItemLayout);
        }

        mRootFrameLayout = root;
        mLongClickItem = longClickItem;
        // 给出回调
        mItemClickCallback = itemClickCallback;

        mRootFrameLayout.addView(mMaskItemLayout);
        mMaskItemLayout.startAnimation(anim);

        if (mItemMaskShowStateChangeCallback != null) {
            mItemMaskShowStateChangeCallback.itemMaskStateChange(true);
        }
        // Returns this so calls can be chained.
        return this;
    }

    /**
     * 隐藏蒙层
     */
    public void dismissItemMaskLayout() {
        // Does nothing before the first show. The root is not cleared, so a repeated call removes
        // nothing but still reports false to the listener.
        if (mRootFrameLayout != null) {
            mRootFrameLayout.removeView(mMaskItemLayout);
            if (mItemMaskShowStateChangeCallback != null) {
                mItemMaskShowStateChangeCallback.itemMaskStateChange(false);
            }
        }
    }

    public void setItemMaskShowStateChangeCallback(ItemMaskShowStateChangeCallback itemMaskShowStateChangeCallback) {
        mItemMaskShowStateChangeCallback = itemMaskShowStateChangeCallback;
    }

    public interface ItemClickCallback {
        void itemClick(HouseSourceListVo clickItem);
    }

    /**
     * Item蒙层显示状态发生改变回调
     */
    public interface ItemMaskShowStateChangeCallback {
        void itemMaskStateChange(boolean isShowItemMask);
    }
}
