/*
 * A ScrollView holding a vertical LinearLayout of fixed 40dp rows: two blank rows, one row per
 * item, then two more blank rows. The view is sized to five rows, so scrolling to index * row
 * height puts item index in the middle row. When a touch ends, a polling runnable waits until the
 * scroll position stops changing, and snap then rounds it to the nearest row, recolours the rows,
 * settles there smoothly and reports a changed selection. setItems and setSeletion clamp the index
 * and jump to it without reporting. The row layout and the created-row listener must be set before
 * setItems, because rows are built there.
 */
package com.cydetec.alliance.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel of text items: shows five rows with the selected one in the middle,
 * snaps to a row when scrolling stops and reports the selection.
 */
public class WheelView extends ScrollView {

    /**
     * Empty rows above and below the items so that the first and last item can reach the middle.
     */
    private static final int OFFSET = 2;
    private static final int COLOR_SELECTED = Color.parseColor("#222222");
    private static final int COLOR_NORMAL = Color.parseColor("#767676");

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    public interface OnItemCreatedListener {
        void onItemCreated(View contentView, int index);
    }

    private final LinearLayout mContainer;
    private final List<String> mItems = new ArrayList<>();
    private int mItemHeight;
    private int mSelectedIndex;
    private int mItemLayoutResId;
    private int mItemTextViewId;
    private OnWheelViewListener mOnWheelViewListener;
    private OnItemCreatedListener mOnItemCreatedListener;

    private final Runnable mScrollEndCheck = new Runnable() {
        // Last scroll Y seen by the poll; -1 means no reading has been taken yet, and it is reset
        // on finishing so the next touch starts fresh.
        private int lastY = -1;

        @Override
        public void run() {
            int y = getScrollY();
            // Two equal readings 50ms apart count as the scroll having stopped, including a fling
            // that has come to rest; otherwise it polls again.
            if (y == lastY) {
                lastY = -1;
                snap();
            } else {
                lastY = y;
                postDelayed(this, 50);
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        addView(mContainer);
        // Row height is 40dp (120px at density 3.0), and every index-to-pixel conversion in this
        // class uses it.
        mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Rows are inflated from layoutResId and their text goes to the TextView textViewId; call
     * before setItems.
     */
    public void setItemLayoutResId(int layoutResId, int textViewId) {
        mItemLayoutResId = layoutResId;
        mItemTextViewId = textViewId;
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        mOnWheelViewListener = listener;
    }

    public void setOnItemCreatedListener(OnItemCreatedListener listener) {
        mOnItemCreatedListener = listener;
    }

    public void setItems(List<String> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        mContainer.removeAllViews();
        for (int i = 0; i < OFFSET; i++) {
            // Blank rows get index -1, so the created-row listener is not called for them.
            mContainer.addView(createRow("", -1));
        }
        for (int i = 0; i < mItems.size(); i++) {
            mContainer.addView(createRow(mItems.get(i), i));
        }
        for (int i = 0; i < OFFSET; i++) {
            mContainer.addView(createRow("", -1));
        }
        // OFFSET * 2 + 1 gives five rows, 200dp in total, with the selection in the middle row.
        setMinimumHeight(mItemHeight * (OFFSET * 2 + 1));
        // Before layout parameters exist, only the minimum height applies.
        if (getLayoutParams() != null) {
            getLayoutParams().height = mItemHeight * (OFFSET * 2 + 1);
        }
        // Keeps the previous selection across new items, clamped into range: with 10 items an old
        // index of 12 becomes 9; no items gives -1.
        mSelectedIndex = mItems.isEmpty() ? -1 : Math.min(Math.max(mSelectedIndex, 0), mItems.size() - 1);
        refreshColors();
        scrollToSelected();
    }

    /**
     * Selects the item at index (kept within the items) and scrolls it to the middle.
     */
    public void setSeletion(int index) {
        // -1 marks no selection; getSeletedItem then returns null.
        if (mItems.isEmpty()) {
            mSelectedIndex = -1;
            return;
        }
        // Clamped into range, so -3 becomes 0, and 99 with 5 items becomes 4; the selection
        // listener is not called here, only from snap.
        mSelectedIndex = Math.min(Math.max(index, 0), mItems.size() - 1);
        refreshColors();
        scrollToSelected();
    }

    public int getSeletedIndex() {
        return mSelectedIndex;
    }

    public String getSeletedItem() {
        return mSelectedIndex >= 0 && mSelectedIndex < mItems.size() ? mItems.get(mSelectedIndex) : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Polling starts only on release, because a fling keeps scrolling after ACTION_UP;
        // removing the runnable first keeps two polls from running at once.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            removeCallbacks(mScrollEndCheck);
            postDelayed(mScrollEndCheck, 50);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void fling(int velocityY) {
        // A third of the speed keeps a fling within a few rows.
        super.fling(velocityY / 3);
    }

    private View createRow(String text, int index) {
        View row;
        TextView textView;
        // A resource id of zero means no custom layout, so a plain centred 16sp single-line
        // TextView is used instead.
        if (mItemLayoutResId != 0) {
            row = LayoutInflater.from(getContext()).inflate(mItemLayoutResId, mContainer, false);
            // Null if the layout has no view with that id; the text is then not set and
            // refreshColors skips the row.
            textView = row.findViewById(mItemTextViewId);
        } else {
            textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setSingleLine(true);
            row = textView;
        }
        if (textView != null) {
            textView.setText(text);
        }
        // Forces the row height so the scroll arithmetic stays exact whatever height the inflated
        // layout declares.
        row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight));
        if (index >= 0 && mOnItemCreatedListener != null) {
            mOnItemCreatedListener.onItemCreated(row, index);
        }
        return row;
    }

    private void snap() {
        if (mItems.isEmpty()) {
            return;
        }
        // Scroll Y divided by row height, rounded: with 120px rows, Y 290 gives 2.42, so index 2
        // and a settle at Y 240.
        int index = Math.round(getScrollY() / (float) mItemHeight);
        index = Math.min(Math.max(index, 0), mItems.size() - 1);
        // The listener is called only when the row differs from the previous selection, so
        // releasing on the same row is silent.
        boolean changed = index != mSelectedIndex;
        mSelectedIndex = index;
        refreshColors();
        smoothScrollTo(0, index * mItemHeight);
        if (changed && mOnWheelViewListener != null) {
            mOnWheelViewListener.onSelected(mSelectedIndex, mItems.get(mSelectedIndex));
        }
    }

    private void scrollToSelected() {
        // Posted so the scroll happens after layout has sized the new rows; a selection of -1
        // scrolls to the top.
        final int y = Math.max(mSelectedIndex, 0) * mItemHeight;
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, y);
            }
        });
    }

    private void refreshColors() {
        for (int i = 0; i < mItems.size(); i++) {
            // Item i is child i + OFFSET because of the blank rows in front.
            View row = mContainer.getChildAt(i + OFFSET);
            TextView textView = mItemLayoutResId != 0 ? (TextView) row.findViewById(mItemTextViewId)
                    : (TextView) row;
            if (textView != null) {
                textView.setTextColor(i == mSelectedIndex ? COLOR_SELECTED : COLOR_NORMAL);
            }
        }
    }
}
