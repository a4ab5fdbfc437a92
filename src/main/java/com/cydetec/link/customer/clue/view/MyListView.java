/*
 * Provides a ListView that can size itself to its rows and can ignore drag gestures. When the
 * height is not fixed by the parent, onMeasure adds up the heights of up to 99 rows plus their
 * dividers, and under AT_MOST it stops at the offered size. The disable_move layout attribute,
 * read once in the constructor, makes dispatchTouchEvent drop MOVE events. The view registers
 * itself as its own scroll and touch listener.
 */
package com.cydetec.link.customer.clue.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cydetec.link.customer.R;

public class MyListView extends ListView implements View.OnTouchListener,AbsListView.OnScrollListener {
    /**
     * Upper limit on how many rows onMeasure measures, and the row count above which the scroll
     * and touch callbacks act.
     */
    private static final int MAXIMUM_LIST_ITEMS_VIEWABLE = 99;

    private int listViewTouchAction;
    private boolean mDisableMove = false;
    /**
     * Reads disable_move from the MyListView styleable, defaulting to false, and recycles the
     * TypedArray after that single read.
     */
    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context .obtainStyledAttributes(attrs,R.styleable.MyListView);
        mDisableMove = typedArray.getBoolean(R.styleable.MyListView_disable_move,false);
        typedArray.recycle();
        listViewTouchAction=-1;
        setOnScrollListener(this);
        setOnTouchListener(this);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if(getAdapter()!=null&&(getAdapter().getCount() > MAXIMUM_LIST_ITEMS_VIEWABLE)){
            if (listViewTouchAction == MotionEvent.ACTION_MOVE) {
                scrollBy(0, -1);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //do nothing
    }
    /**
     * The parent's own measure runs first, so the width and an EXACTLY height are already set
     * before this method replaces the height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        int totalHeight = 0;
        if (heightSpecMode == MeasureSpec.EXACTLY) {
            totalHeight = getMeasuredHeight();
        } else {
            ListAdapter adapter = getAdapter();
            if (adapter != null && !adapter.isEmpty()) {
                int listAdapterCount = adapter.getCount();
                for (int i = 0; i < listAdapterCount && i < MAXIMUM_LIST_ITEMS_VIEWABLE; i++) {
                    // A null convertView makes the adapter build a new row for each measurement,
                    // so no recycled row is reused here.
                    View listItem = adapter.getView(i, null, this);
                    if (listItem instanceof ViewGroup) {
                        listItem.setLayoutParams(new AbsListView.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                    // Each row is measured with the list's own width and height specs and is not
                    // laid out.
                    listItem.measure(widthMeasureSpec, heightMeasureSpec);
                    totalHeight += listItem.getMeasuredHeight();
                }
                // One divider between each pair of measured rows, e.g. 3 rows and a 2px divider add
                // 4px. This matches the visible gaps between rows.
                totalHeight += getDividerHeight() * (Math.min(listAdapterCount, MAXIMUM_LIST_ITEMS_VIEWABLE) - 1);
            }
            // Only AT_MOST clamps the total, e.g. three 200px rows plus two 2px dividers give
            // 604px, which a 500px limit cuts to 500. Under UNSPECIFIED the full 604px is kept.
            if (heightSpecMode == MeasureSpec.AT_MOST && totalHeight > heightSpecSize) {
                if (totalHeight > heightSpecSize) {
                    totalHeight = heightSpecSize;
                }
            }
        }
        setMeasuredDimension(getMeasuredWidth(), totalHeight);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With disable_move set, MOVE events are consumed before the list sees them, so the list
        // cannot drag-scroll. DOWN and UP still pass, so taps keep working.
        if (mDisableMove && ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if(getAdapter()!=null&&(getAdapter().getCount() > MAXIMUM_LIST_ITEMS_VIEWABLE)){
            if (listViewTouchAction == MotionEvent.ACTION_MOVE) {
                scrollBy(0, 1);
            }
        }
        // Returning false leaves the event unconsumed, so the list's normal touch handling still
        // runs.
        return false;
    }
}
