/*
 * Extends LinkTitleBar with a row of tabs inflated into item_container. Each tab is a
 * titlebar_tabs_item view whose tag is a ViewHolder holding its position, title, underline and red
 * dot. Tabs come from the title_array attribute or from setTabsTitle. At most one tab is selected
 * through mSelectedItem, shown by white text and a visible underline. A click goes through
 * onClick, which swaps the selection and notifies the listener; setSelectPosition changes the
 * selection without notifying.
 */
package com.cydetec.alliance.common.view.titlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cydetec.alliance.common.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 带有顶部tabs的title
 *
 */
public class TabsTitleBar extends LinkTitleBar implements View.OnClickListener {
    private ViewGroup mTabsContainer;
    private ViewHolder mSelectedItem;
    private OnSelectChangedListener mOnSelectChangedListener;
    /**
     * Kept in the same order as the container's children, so each holder's position equals its
     * index.
     */
    private List<ViewHolder> holders = new ArrayList<>();

    public TabsTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewGroup viewGroup = findViewById(R.id.item_container);
        inflate(context, R.layout.title_bar_tabs_container_layout, viewGroup);
        mTabsContainer = findViewById(R.id.tabs_container);

        // The finally block recycles the array even if reading throws; typedArray stays null if
        // obtainStyledAttributes itself throws.
        TypedArray typedArray = null;
        CharSequence[] titles;
        int initPos;
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.TabsTitleBar);
            titles = typedArray.getTextArray(R.styleable.TabsTitleBar_title_array);
            initPos = typedArray.getInt(R.styleable.TabsTitleBar_init_selected_index, 0);
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
        // Without title_array, no tabs exist until setTabsTitle is called.
        if (titles != null && titles.length > 0) {
            addTabs(titles, initPos);
        }
    }

    /**
     * If initPos matches no index, no tab is selected until a click or setSelectPosition.
     */
    private void addTabs(CharSequence[] titles, int initPos) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < titles.length; i++) {
            // Inflated unattached so the holder and click listener are set up before the view is
            // added at the end of the loop.
            View root = inflater.inflate(R.layout.titlebar_tabs_item, mTabsContainer, false);
            ViewHolder holder = new ViewHolder(root, i, titles[i]);
            root.setTag(holder);
            root.setOnClickListener(this);
            holders.add(holder);
            // Each unselected tab is explicitly set to unselected, so every fresh view starts in a
            // known state.
            if (i == initPos) {
                mSelectedItem = holder;
                mSelectedItem.setItemStatus(true);
            } else {
                holder.setItemStatus(false);
            }
            mTabsContainer.addView(root);
        }
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
        ViewHolder holder = (ViewHolder) v.getTag();
        // Clicking the tab that is already selected does nothing and fires no callback.
        if (holder == mSelectedItem) {
            return;
        }
        if (mSelectedItem != null) {
            mSelectedItem.setItemStatus(false);
        }
        mSelectedItem = holder;
        mSelectedItem.setItemStatus(true);
        if (mOnSelectChangedListener != null) {
            // Reports the index the tab was created with.
            mOnSelectChangedListener.onItemSelected(holder.mPosition, v);
        }
    }


    public void setOnSelectChangedListener(OnSelectChangedListener listener) {
        mOnSelectChangedListener = listener;
    }


    public int getSelectPosition() {
        return mSelectedItem == null ? -1 : mSelectedItem.mPosition;
    }

    /**
     * Never calls the listener. Out-of-range positions are ignored: with 3 tabs, 3 returns at the
     * count check, and -1 makes getChildAt return null.
     */
    public void setSelectPosition(int position) {
        if (mSelectedItem != null && mSelectedItem.mPosition == position) return;
        if (position >= mTabsContainer.getChildCount()) return;
        View child = mTabsContainer.getChildAt(position);
        if (child != null) {
            if (mSelectedItem != null) {
                mSelectedItem.setItemStatus(false);
            }
            mSelectedItem = (ViewHolder) child.getTag();
            mSelectedItem.setItemStatus(true);
        }
    }

    public void setTabsTitle(String[] titles) {
        // Selects the first tab by default.
        setTabsTitle(titles, 0);
    }

    public void setTabsTitle(String[] titles, int initPos) {
        // The old selection and holders are dropped before new tabs are built; no listener is
        // notified.
        holders.clear();
        mSelectedItem = null;
        if (mTabsContainer != null) mTabsContainer.removeAllViews();
        addTabs(titles, initPos);
    }

    public List<ViewHolder> getViewHolders() {
        // Read-only view of holders, so later changes from setTabsTitle show through it.
        return holders != null ? Collections.unmodifiableList(holders) : Collections.<ViewHolder>emptyList();
    }

    public static class ViewHolder {

        private View mRoot;
        private int mPosition;
        private TextView mTitle;
        private ImageView mBottomLine;
        private ImageView mPoint;
        private Context context;

        ViewHolder(final View root, int position, CharSequence title) {
            context = root.getContext();
            mRoot = root;
            mTitle = (TextView) root.findViewById(R.id.title);
            mTitle.setText(title);
            mBottomLine = (ImageView) root.findViewById(R.id.bottom_line);
            mPoint = (ImageView) root.findViewById(R.id.title_red_point);
            mPosition = position;
            // If the observer is not alive, no listener is added and the tab keeps its inflated
            // height.
            ViewTreeObserver observer = root.getViewTreeObserver();
            if (!observer.isAlive()) return;
            // The listener runs once, removing itself first, and returns true so drawing
            // continues.
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    ViewTreeObserver obs = root.getViewTreeObserver();
                    if (obs.isAlive()) {
                        obs.removeOnPreDrawListener(this);
                    }
                    if (root.getParent() == null) {
                        return true;
                    }
                    // The tab's parent is mTabsContainer, and the tab takes the height of that
                    // container's parent.
                    ViewGroup parent = (ViewGroup) root.getParent().getParent();
                    if (parent == null) {
                        return true;
                    }
                    int height = parent.getHeight();
                    // 让tab的高度与外层容器一致
                    ViewGroup.LayoutParams params = root.getLayoutParams();
                    params.height = height;
                    root.setLayoutParams(params);
                    parent.requestLayout();
                    return true;
                }
            });
        }

        public void setItemStatus(boolean isSelected) {
            // Selected tabs get opaque white text and others get white_40. INVISIBLE keeps the
            // underline's space, so tab sizes do not shift.
            mTitle.setTextColor(isSelected ? 0xffffffff : ContextCompat.getColor(context, R.color.white_40));
            mBottomLine.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        }

        public void showRedPoint() {
            mPoint.setVisibility(View.VISIBLE);
        }

        public void hideRedPoint() {
            // GONE removes the red dot's space, unlike the underline.
            mPoint.setVisibility(View.GONE);
        }

    }

    /**
     * Called only from clicks, never from setSelectPosition or setTabsTitle.
     */
    public interface OnSelectChangedListener {
        void onItemSelected(int position, View v);
    }

}
