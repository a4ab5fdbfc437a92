package com.cydetec.link.customer.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Row-wrapping layout for tags; a TagAdapter makes one view per item.
 */
public class FlowLayout extends com.cydetec.alliance.common.view.FlowLayout {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Items of a tag layout and the view each one shows.
     */
    public abstract static class TagAdapter<T> {
        private final List<T> mData;

        public TagAdapter(List<T> data) {
            mData = data == null ? new ArrayList<T>() : data;
        }

        public int getCount() {
            return mData.size();
        }

        public T getItem(int position) {
            return mData.get(position);
        }

        public abstract View getView(FlowLayout parent, int position, T item);
    }
}
