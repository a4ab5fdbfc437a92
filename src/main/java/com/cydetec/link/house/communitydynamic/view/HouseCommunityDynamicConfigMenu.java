/*
 * A full-screen overlay that lists the filter groups and their options in a RecyclerView over a
 * dimmed background. Item clicks from the adapter are forwarded to Callback.onItemSelected, and a
 * touch down outside the list is reported to the OnDismissListener. The overlay removes itself
 * only when dismiss() is called. Owners register the listeners with setCallback and
 * setOnDismissListener, and must add the menu to a ViewGroup before dismiss() is used.
 */
package com.cydetec.link.house.communitydynamic.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.link.house.R;
import com.cydetec.link.house.communitydynamic.adapter.HouseCommunityDynamicConfigAdapter;
import com.cydetec.link.house.communitydynamic.bean.HouseCommunityDynamicConfigVo;

import java.util.List;

public class HouseCommunityDynamicConfigMenu extends LinearLayout {
    private List<HouseCommunityDynamicConfigVo.Group> items;
    private HouseCommunityDynamicConfigVo.Group.Children selectedChildren;
    private Callback callback;
    private OnDismissListener onDismissListener;

    /**
     * The current selection is passed straight to the adapter when the view is built.
     */
    public HouseCommunityDynamicConfigMenu(Context context, List<HouseCommunityDynamicConfigVo.Group> items, HouseCommunityDynamicConfigVo.Group.Children selectedChildren) {
        super(context);
        this.items = items;
        this.selectedChildren = selectedChildren;
        initView();
    }

    private void initView() {
        // Match-parent layout params let the overlay cover its whole container.
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LayoutInflater.from(getContext()).inflate(R.layout.house_community_dynamic_config_layout, this, true);
        final RecyclerView groupRecyclerView = findViewById(R.id.house_community_dynamic_config_group_rv);
        HouseCommunityDynamicConfigAdapter adapter = new HouseCommunityDynamicConfigAdapter(getContext(), items, selectedChildren);
        // Clicks are ignored while no callback is set.
        adapter.setCallback(new HouseCommunityDynamicConfigAdapter.Callback() {
            @Override
            public void onItemClick(HouseCommunityDynamicConfigVo.Group group, HouseCommunityDynamicConfigVo.Group.Children children) {
                if (callback != null) {
                    callback.onItemSelected(group, children);
                }
            }
        });
        groupRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        groupRecyclerView.setAdapter(adapter);

        // A dimming colour: alpha 0x99 is about 60 percent opaque black.
        setBackgroundColor(Color.parseColor("#99000000"));
        // Reused on every touch, so each event does not allocate a new Rect.
        final Rect rect = new Rect();
        // A touch down outside the group list dismisses the menu
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Raw screen coordinates are compared with the list's global visible rect, and
                // points on its edges count as inside.
                final float x = event.getRawX();
                final float y = event.getRawY();
                groupRecyclerView.getGlobalVisibleRect(rect);
                boolean contains = rect.left <= x && rect.right >= x && rect.top <= y && rect.bottom >= y;
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN && !contains) {
                    if (onDismissListener != null) {
                        onDismissListener.onDismiss(HouseCommunityDynamicConfigMenu.this);
                    }
                    // Only an outside ACTION_DOWN is consumed. Every other event returns false.
                    return true;
                }
                return false;
            }
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * The listener is only told about an outside tap. It has to call dismiss() itself if the menu
     * should close.
     */
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    /**
     * Casts the parent to ViewGroup, so the menu must be attached when this is called. After
     * removal, the callback is told the menu is hidden.
     */
    public void dismiss() {
        ((ViewGroup) getParent()).removeView(this);
        if (callback != null) {
            callback.onToggle(false);
        }
    }

    public interface Callback {
        void onItemSelected(HouseCommunityDynamicConfigVo.Group group, HouseCommunityDynamicConfigVo.Group.Children item);
        /**
         * This class only ever passes false, from dismiss().
         */
        void onToggle(boolean isShow);
    }

    public interface OnDismissListener {
        void onDismiss(HouseCommunityDynamicConfigMenu menu);
    }
}
