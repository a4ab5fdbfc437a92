/*
 * Shows a horizontal row of tab titles under the status bar and keeps exactly one of them
 * highlighted at a time, telling a listener when the user picks another. Titles come from the
 * title_arrays styled attribute in the constructor or later from setTabsTitle; both go through
 * addTabs, which inflates one item view per title into mTabsContainer. Each item view carries its
 * ViewHolder as its tag, so onClick and setSelectPosition can get from a view to its holder. The
 * current selection lives in mSelectedItem, shared by addTabs, onClick and setSelectPosition;
 * calling setTabsTitle adds further tabs after any already present.
 */
package com.cydetec.link.house.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.link.house.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HouseTabsTitleBar extends LinearLayout implements View.OnClickListener {

    private OnSelectChangedListener mOnSelectChangedListener;
    private LinearLayout mTabsContainer;
    /**
     * Holder of the highlighted tab; null until some tab has been selected.
     */
    private ViewHolder mSelectedItem;
    /**
     * Every holder created so far, in creation order; getViewHolders exposes it read-only.
     */
    private List<ViewHolder> holders = new ArrayList<>();

    public HouseTabsTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(getContext(), R.layout.house_tabs_title_bar_layout, this);
        mTabsContainer = (LinearLayout) findViewById(R.id.title_tabs_container);

        // In the layout editor a fixed 20dp is added to the top padding; on a device running
        // KitKat or later the status bar height is added, so the tab row starts below the status
        // bar.
        if (isInEditMode()) {
            setPadding(getPaddingLeft(), getPaddingTop() +
                    DensityUtil.dip2px(context, 20), getPaddingRight(), getPaddingBottom());
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setPadding(getPaddingLeft(), getPaddingTop() + UIUtils.getStatusBarHeight(),
                        getPaddingRight(), getPaddingBottom());
            }
        }

        TypedArray a = null;
        CharSequence[] textArray;
        int initSelect = 0;
        // try/finally makes sure the TypedArray is recycled even if reading an attribute throws.
        try {
            a = context.obtainStyledAttributes(attrs, R.styleable.HouseTabsTitleBar);
            textArray = a.getTextArray(R.styleable.HouseTabsTitleBar_title_arrays);
            initSelect = a.getInt(R.styleable.HouseTabsTitleBar_init_select_index, 0);
        } finally {
            if (a != null) a.recycle();
        }
        // With no title_arrays attribute, or an empty one, no tabs are built here; setTabsTitle
        // can add them later.
        if (textArray != null && textArray.length > 0) {
            addTabs(textArray, initSelect);
        }
    }

    /**
     * Inflates each item with attachToRoot false, so the container's layout params are applied,
     * then adds it explicitly. The item whose index equals initSelect becomes selected and the
     * previous selection is cleared; all other items are drawn unselected. For example, three
     * titles with initSelect 1 give tab 1 white with its underline and tabs 0 and 2 dimmed. If
     * initSelect is outside the range, no tab of this call is selected and any earlier selection
     * stays.
     */
    private void addTabs(CharSequence[] textArray, int initSelect) {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < textArray.length; i++) {
            final View item = inflater.inflate(R.layout.titlebar_tabs_item, mTabsContainer, false);
            ViewHolder h = new ViewHolder(item, i, textArray[i]);
            item.setTag(h);
            item.setOnClickListener(this);
            holders.add(h);
            if (i == initSelect) {
                if (mSelectedItem != null) {
                    mSelectedItem.setItemStatus(false);
                }
                mSelectedItem = h;
                mSelectedItem.setItemStatus(true);
            } else {
                h.setItemStatus(false);
            }
            mTabsContainer.addView(item);
        }
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1 the click is treated as consumed and selection does
        // not change.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
        ViewHolder h = (ViewHolder) v.getTag();
        // Tapping the tab that is already selected changes nothing and does not notify the
        // listener.
        if (h == mSelectedItem) return;
        if (mSelectedItem != null) {
            mSelectedItem.setItemStatus(false);
        }
        mSelectedItem = h;
        mSelectedItem.setItemStatus(true);
        // Only user clicks reach the listener; setSelectPosition and addTabs change the selection
        // silently.
        if (mOnSelectChangedListener != null) {
            mOnSelectChangedListener.onItemSelected(h.getPosition(), v);
        }
    }

    /**
     * Wraps one tab item view: its title text, its underline image and its red-point indicator.
     */
    public static class ViewHolder {
        private Context context;
        private TextView mTitle;
        private ImageView mBottomLine;
        private View mRoot;
        private ImageView mPoint;
        /**
         * Index of the tab within the title array it was created from; reported to the listener on
         * click.
         */
        int mPosition;

        public int getPosition() {
            return mPosition;
        }

        ViewHolder(final View root, int position, CharSequence title) {
            context = root.getContext();
            mRoot = root;
            mTitle = (TextView) root.findViewById(R.id.title);
            mTitle.setText(title);
            mBottomLine = (ImageView) root.findViewById(R.id.bottom_line);
            mPoint = (ImageView) root.findViewById(R.id.title_red_point);
            mPosition = position;
            // If the observer is no longer alive the item keeps its inflated height.
            ViewTreeObserver vto = root.getViewTreeObserver();
            if (!vto.isAlive()) return;
            // Once laid out, stretch the item to the height of the tab bar.
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The observer is fetched again because the one captured earlier may have been
                    // replaced; removing the listener keeps the resize to a single pass, and
                    // returning true lets the current frame draw.
                    ViewTreeObserver vto = root.getViewTreeObserver();
                    if (vto.isAlive()) {
                        vto.removeOnPreDrawListener(this);
                    }
                    // root sits in mTabsContainer, so this is the container's own parent from the
                    // inflated bar layout.
                    ViewGroup parent = (ViewGroup) root.getParent().getParent();

                    ViewGroup.LayoutParams params = root.getLayoutParams();
                    params.height = parent.getHeight();

                    root.setLayoutParams(params);
                    parent.requestLayout();
                    return true;
                }
            });
        }

        /**
         * Selected: opaque white title and visible underline. Unselected: white_40 title and an
         * INVISIBLE underline, which keeps its space so tab heights do not change.
         */
        public void setItemStatus(boolean selected) {
            mTitle.setTextColor(selected ? 0xFFFFFFFF : ContextCompat.getColor(context, R.color.white_40));
            mBottomLine.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }

        public void showRedPoint() {
            mPoint.setVisibility(View.VISIBLE);
        }

        /**
         * GONE removes the dot from layout rather than just hiding it.
         */
        public void hideRedPoint() {
            mPoint.setVisibility(View.GONE);
        }
    }

    public interface OnSelectChangedListener {
        void onItemSelected(int position, View v);
    }

    public void setOnSelectChangedListener(OnSelectChangedListener onSelectChangedListener) {
        mOnSelectChangedListener = onSelectChangedListener;
    }

    /**
     * Highlights the tab at position without notifying the listener. Nothing happens if it is
     * already selected or if position is not below the child count; ViewGroup.getChildAt returns
     * null for a negative index, so that is ignored too.
     */
    public void setSelectPosition(int position) {
        if (mSelectedItem != null && mSelectedItem.mPosition == position) {
            return;
        }
        if (position >= mTabsContainer.getChildCount()) {
            return;
        }
        View childAt = mTabsContainer.getChildAt(position);
        if (null != childAt) {
            if (mSelectedItem != null) {
                mSelectedItem.setItemStatus(false);
            }
            mSelectedItem = (ViewHolder) childAt.getTag();
            mSelectedItem.setItemStatus(true);
        }
    }

    /**
     * Selects the first of the added tabs by default.
     */
    public void setTabsTitle(String[] tabs) {
        setTabsTitle(tabs, 0);
    }

    public void setTabsTitle(String[] tabs, int defaultIndex) {
        addTabs(tabs, defaultIndex);
    }

    /**
     * Callers use the holders, for example, to show or hide a tab's red point; the returned list
     * cannot be modified.
     */
    public List<ViewHolder> getViewHolders() {
        return holders != null ? Collections.unmodifiableList(holders) : Collections.emptyList();
    }

}
