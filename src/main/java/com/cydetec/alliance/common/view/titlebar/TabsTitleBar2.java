/*
 * Builds a title bar whose title is hidden and replaced by a row of tabs, one per title taken from
 * the title_array attribute or from setTabsTitle. Each tab view carries its ViewHolder as its tag,
 * which is how clicks and setSelectPosition map a view back to its position and styling. Only one
 * holder is tracked as selected: the previous one is styled unselected before the new one is
 * styled selected. Only user clicks reach the OnSelectChangedListener, while setSelectPosition
 * changes the styling silently.
 */
package com.cydetec.alliance.common.view.titlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cydetec.alliance.common.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TabsTitleBar2 extends LinkTitleBar implements View.OnClickListener {
    private OnSelectChangedListener mOnSelectChangedListener;

    private LinearLayout mTabsContainer = null;

    /**
     * Holder currently styled as selected; null until a tab matching the initial index exists or
     * one is clicked.
     */
    private ViewHolder mSelectedItem;

    private List<ViewHolder> holders = new ArrayList<>();

    public TabsTitleBar2(Context context, AttributeSet attrs) {
        super(context, attrs);

        mTitle.setVisibility(View.GONE);
        // The stub must get its layout before inflate; the inflated view holds the tabs_container
        // that every tab is added to.
        mViewStub.setLayoutResource(R.layout.layout_horizontal_sroll);
        View tabView = mViewStub.inflate();
        mTabsContainer = (LinearLayout) tabView.findViewById(R.id.tabs_container);

        CharSequence[] titleArray = null;
        int initSelectedIndex = 0;
        TypedArray array = null;
        try {
            // Reads the tab titles and the initial index, which defaults to 0; the TypedArray is
            // recycled in finally even if reading throws.
            array = context.obtainStyledAttributes(attrs, R.styleable.TabsTitleBar);
            titleArray = array.getTextArray(R.styleable.TabsTitleBar_title_array);
            initSelectedIndex = array.getInt(R.styleable.TabsTitleBar_init_selected_index, 0);
        } finally {
            if (array != null) {
                array.recycle();
            }
        }

        // With no title_array attribute, no tabs exist until setTabsTitle is called.
        if (titleArray != null && titleArray.length > 0) {
            addTabs(titleArray, initSelectedIndex);
        }
    }

    /**
     * Appends one tab per title after any tabs already in the container, taking each position from
     * the array index starting at 0. If selectedIndex matches no index, every new tab is styled
     * unselected and the earlier selection stays.
     */
    private void addTabs(CharSequence[] titleArray, int selectedIndex) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View tabItemView;
        for (int i = 0; i < titleArray.length; i++) {
            // Inflated against the container for its layout params but not attached, so the tag
            // and the click listener are set before addView.
            tabItemView = layoutInflater.inflate(R.layout.titlebar_tabs_item, mTabsContainer, false);
            ViewHolder viewHolder = new ViewHolder(tabItemView, i, titleArray[i]);
            tabItemView.setTag(viewHolder);
            tabItemView.setOnClickListener(this);

            holders.add(viewHolder);

            if (i == selectedIndex) {
                if (mSelectedItem != null) {
                    mSelectedItem.setItemStatus(false);
                }
                mSelectedItem = viewHolder;
                viewHolder.setItemStatus(true);
            } else {
                viewHolder.setItemStatus(false);
            }

            mTabsContainer.addView(tabItemView);
        }
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, handling ends here, so that click changes no
        // selection and fires no callback.
        if(1==AnalyticsEventsBridge.onViewClick(v,this)){
            return;
        }
        ViewHolder item = (ViewHolder) v.getTag();
        // Tapping the tab that is already selected does nothing and does not notify the listener.
        if (item == mSelectedItem) {
            return;
        }

        if (mSelectedItem != null) {
            mSelectedItem.setItemStatus(false);
        }
        mSelectedItem = item;
        mSelectedItem.setItemStatus(true);
        if (null != mOnSelectChangedListener) {
            // The listener gets the position given to the tab in addTabs, plus the clicked view,
            // which is the tab's root.
            mOnSelectChangedListener.onItemSelected(mSelectedItem.mPosition, v);
        }
    }

    public void setOnSelectChangedListener(OnSelectChangedListener listener) {
        mOnSelectChangedListener = listener;
    }

    /**
     * Selects the tab at a child index without notifying the listener; the current position, or an
     * index at or past the child count, is ignored.
     */
    public void setSelectPosition(int position) {
        if (mSelectedItem != null && mSelectedItem.mPosition == position) {
            return;
        }

        if (position >= mTabsContainer.getChildCount()) {
            return;
        }

        View child = mTabsContainer.getChildAt(position);
        // getChildAt gives null for a negative index, so such a position changes nothing.
        if (child != null) {
            // 如果先创建SelectedItem, 然后由TabsTitleBar自行维护
            if (mSelectedItem != null) {
                mSelectedItem.setItemStatus(false);
            }
            mSelectedItem = (ViewHolder) child.getTag();
            mSelectedItem.setItemStatus(true);
        }
    }

    public void setTabsTitle(String[] tabsTitle) {
        setTabsTitle(tabsTitle, 0);
    }

    public void setTabsTitle(String[] tabsTitle, int initSelectPosition) {
        addTabs(tabsTitle, initSelectPosition);
    }

    public interface OnSelectChangedListener {
        void onItemSelected(int position, View selectedItem);
    }

    /**
     * Holds the views of one tab item and its position; styling goes only through setItemStatus
     * and the red-point methods.
     */
    public static class ViewHolder {
        private TextView mTitle;
        private ImageView mBottomLine;
        private ImageView mPoint;
        private View mRoot;
        private Context context;
        private int mPosition;

        ViewHolder(final View root, int position, CharSequence title) {
            context = root.getContext();
            mRoot = root;
            mTitle = (TextView) root.findViewById(R.id.title);
            mTitle.setText(title);

            mBottomLine = (ImageView) root.findViewById(R.id.bottom_line);
            mPoint=(ImageView)root.findViewById(R.id.title_red_point);
            mPosition = position;

            // If the observer is already dead, the height adjustment below is never registered.
            ViewTreeObserver viewTreeObserver = root.getViewTreeObserver();
            if (!viewTreeObserver.isAlive()) {
                return;
            }
            // Runs once before the first draw: it unregisters itself, then gives the tab the
            // height of its container's parent so each tab fills the bar's height. Returning true
            // lets that draw go ahead.
            viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    ViewTreeObserver viewTreeObserver = root.getViewTreeObserver();
                    if (viewTreeObserver.isAlive()) {
                        viewTreeObserver.removeOnPreDrawListener(this);
                    }

                    // The tab's parent is tabs_container, so this reaches the view one level above
                    // it.
                    ViewGroup parent = (ViewGroup) root.getParent().getParent();
                    ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
                    layoutParams.height = parent.getHeight();
                    root.setLayoutParams(layoutParams);
                    parent.requestLayout();
                    return true;
                }
            });
        }

        public void setItemStatus(boolean isSelected) {
            // Selected tabs get white text and a visible bottom line; the others get the white_40
            // color and an invisible line that still takes up its space.
            mTitle.setTextColor(isSelected ? Color.WHITE : ContextCompat.getColor(context, R.color.white_40));
            mBottomLine.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        }

        public void showRedPoint(){
            mPoint.setVisibility(View.VISIBLE);
        }

        public void hideRedPoint(){
            mPoint.setVisibility(View.GONE);
        }
    }

    /**
     * Gives a read-only list of the holders in the order they were added; callers can't add or
     * remove holders but can still call each holder's public methods.
     */
    public List<ViewHolder> getViewHolders() {
        if (holders != null) {
            return Collections.unmodifiableList(holders);
        } else {
            return Collections.emptyList();
        }
    }
}
