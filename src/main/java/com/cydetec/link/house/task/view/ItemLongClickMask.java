/*
 * Shows an overlay on a task list item offering a button to return the task. setRootLayout moves
 * the one ItemMaskLayout into the given container, stores the task and house text, styles the
 * button by returnBack and plays a vertical grow animation. A tap or long press on the overlay
 * itself removes it, while a tap on the button passes the stored task and house text to
 * ItemClickCallback. The show-state callback hears true on each show and false on each dismiss.
 */
package com.cydetec.link.house.task.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.link.house.R;
import com.cydetec.link.house.task.bean.HouseTaskListVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class ItemLongClickMask {

    private Context mContext;
    private ViewGroup mRoot;
    private ItemMaskLayout mMaskLayout;
    private ItemClickCallback mItemClickCallback;
    /**
     * Reused on every show, so each setRootLayout restarts the same 200 ms animation.
     */
    private ScaleAnimation mAnim;
    private HouseTaskListVo.HouseTasksVo mTasksVo;
    private String mHouseInfo;
    private ItemMaskShowStateChangeCallback mItemMaskShowStateChangeCallback;

    public ItemLongClickMask(Context context) {
        this.mContext = context;
        mMaskLayout = new ItemMaskLayout(mContext);
        // X scale stays 1 while Y grows from 0 to 1, both around the mask's own center, so it
        // opens outward from its middle.
        mAnim = new ScaleAnimation(1f, 1f, 0, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mAnim.setDuration(200);
        mMaskLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // A tap outside the button closes the mask unless the analytics bridge consumed
                // the click.
                dismissItemMaskLayout();
            }
        });
        mMaskLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dismissItemMaskLayout();
                // Returning true consumes the long press so nothing else handles it.
                return true;
            }
        });
        mMaskLayout.setMaskItemClickListener(new ItemMaskLayout.ItemMaskClickListener() {
            @Override
            public void itemClick() {
                // The button reports the task and house text from the latest setRootLayout call;
                // with no callback set the click is dropped.
                if (mItemClickCallback != null) {
                    mItemClickCallback.itemClick(mTasksVo, mHouseInfo);
                }
            }
        });

    }

    public interface ItemClickCallback {
        void itemClick(HouseTaskListVo.HouseTasksVo vo, String houseInfo);
    }

    /**
     * One mask view is reused, so it is first removed from the previous container, because a view
     * can have only one parent. tasksVo must not be null, since returnBack is read; returns this
     * for chaining.
     */
    public ItemLongClickMask setRootLayout(ViewGroup root, ItemClickCallback itemClickCallback, HouseTaskListVo.HouseTasksVo tasksVo, String houseInfo) {
        if (mRoot != null) {
            mRoot.removeView(mMaskLayout);
        }
        mItemClickCallback = itemClickCallback;
        mRoot = root;
        mTasksVo = tasksVo;
        mHouseInfo = houseInfo;
        Button button = mMaskLayout.findViewById(R.id.item_mask_btn);
        // Only a returnable task gets an enabled button; a disabled button takes no taps, so the
        // item click never fires for it.
        if (tasksVo.returnBack) {
            SensitiveDataMonitor.monitor("退回任务");
            button.setText("退回任务");
            button.setEnabled(true);
            button.setBackgroundColor(0xFFF2573F);
        } else {
            SensitiveDataMonitor.monitor("不可退回");
            button.setText("不可退回");
            button.setEnabled(false);
            // Light gray marks the disabled state, in place of the fixed color used when enabled.
            button.setBackgroundColor(Color.LTGRAY);
        }
        mRoot.addView(mMaskLayout);
        mMaskLayout.startAnimation(mAnim);
        if (mItemMaskShowStateChangeCallback != null) {
            // Fires on every call, including a move from one item to another without a dismiss in
            // between.
            mItemMaskShowStateChangeCallback.itemMaskStateChange(true);
        }
        return this;
    }

    public void dismissItemMaskLayout() {
        // Does nothing if the mask was never shown; mRoot is kept afterwards, so a second dismiss
        // repeats a harmless removal and reports false again.
        if (mRoot != null) {
            mRoot.removeView(mMaskLayout);
            if (mItemMaskShowStateChangeCallback != null) {
                mItemMaskShowStateChangeCallback.itemMaskStateChange(false);
            }
        }
    }

    public interface ItemMaskShowStateChangeCallback {
        void itemMaskStateChange(boolean isShow);
    }

    /**
     * Set this before setRootLayout to hear the first show.
     */
    public void setItemMaskShowStateChangeCallback(ItemMaskShowStateChangeCallback itemMaskShowStateChangeCallback) {
        mItemMaskShowStateChangeCallback = itemMaskShowStateChangeCallback;
    }
}
