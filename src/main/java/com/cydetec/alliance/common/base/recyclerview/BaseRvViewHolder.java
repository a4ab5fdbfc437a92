/*
 * Holds one RecyclerView row view and caches its child views by id, so each id that is found is
 * looked up with findViewById only once per holder. Every setter goes through getView and returns
 * the holder, so calls can be chained while binding a row.
 */
package com.cydetec.alliance.common.base.recyclerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.util.UIUtils;

/**
 * 此类为ViewHolder基类，用于适配RecyclerView.Adapter
 */
public class BaseRvViewHolder extends RecyclerView.ViewHolder {

    /**
     * Maps view id to child view; it lives as long as the holder, so a recycled row reuses the
     * same lookups.
     */
    private SparseArray<View> mViews;
    private View mConvertView;

    public BaseRvViewHolder(View itemView) {
        super(itemView);
        mConvertView = itemView;
        mViews = new SparseArray<>();
    }

    public static BaseRvViewHolder createViewHolder(View itemView) {
        return new BaseRvViewHolder(itemView);
    }


    public static BaseRvViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false: parent only supplies layout parameters, because RecyclerView adds
        // the row view itself.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new BaseRvViewHolder(itemView);
    }

    /**
     * 通过viewId获取控件
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            // A cache miss, including an id whose earlier lookup returned null, falls through to
            // findViewById again.
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: a wrong target type fails with ClassCastException at the caller's
        // assignment. An id absent from the row yields null, which makes the setters below throw
        // NullPointerException.
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }


    public BaseRvViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /**
     * textColor is a resolved color value, not a resource id; setTextColorRes takes resource ids.
     */
    public BaseRvViewHolder setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public BaseRvViewHolder setTextColorRes(int viewId, @ColorRes int textColorRes) {
        TextView view = getView(viewId);
        // The resource id is turned into a color through UIUtils.getColor before it is applied.
        view.setTextColor(UIUtils.getColor(textColorRes));
        return this;
    }

    public BaseRvViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public BaseRvViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    public BaseRvViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    /**
     * 设置背景颜色
     */
    public BaseRvViewHolder setBackgroundColor(int viewId, int color) {
        View view = getView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    /**
     * 设置背景Res
     */
    public BaseRvViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    public BaseRvViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // Hiding uses GONE, so the view gives up its space; setTextEmptyInvisible is the variant
        // that keeps the space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseRvViewHolder setTag(int viewId, Object tag) {
        View view = getView(viewId);
        view.setTag(tag);
        return this;
    }

    public BaseRvViewHolder setTag(int viewId, int key, Object tag) {
        View view = getView(viewId);
        // Android requires key to be an application resource id; other values make setTag throw
        // IllegalArgumentException.
        view.setTag(key, tag);
        return this;
    }

    public BaseRvViewHolder setChecked(int viewId, boolean checked) {
        // The view must implement Checkable, such as a CheckBox; otherwise this cast throws
        // ClassCastException.
        Checkable view = (Checkable) getView(viewId);
        view.setChecked(checked);
        return this;
    }

    /**
     * 关于事件的
     */
    public BaseRvViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    public BaseRvViewHolder setOnTouchListener(int viewId, View.OnTouchListener listener) {
        View view = getView(viewId);
        view.setOnTouchListener(listener);
        return this;
    }

    public BaseRvViewHolder setOnLongClickListener(int viewId,
                                                   View.OnLongClickListener listener) {
        View view = getView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }


    public BaseRvViewHolder setTextEmptyInvisible(int viewId, String content) {
        TextView view = getView(viewId);
        // Null and empty strings both hide the view as INVISIBLE, keeping its space. The old text
        // is not cleared, so a recycled row keeps it while hidden.
        if (!TextUtils.isEmpty(content)) {
            view.setText(content);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
        return this;
    }


    public BaseRvViewHolder setTextEmptyInvisible(int viewId, String content, @StringRes int formatId) {
        TextView view = getView(viewId);
        if (!TextUtils.isEmpty(content)) {
            // The shown text is the string resource formatId formatted through UIUtils.getString
            // with content as its argument.
            view.setText(UIUtils.getString(formatId, content));
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
        return this;
    }

    public BaseRvViewHolder setTextEmptyGone(int viewId, String content) {
        TextView view = getView(viewId);
        if (!TextUtils.isEmpty(content)) {
            view.setText(content);
            view.setVisibility(View.VISIBLE);
        } else {
            // Unlike setTextEmptyInvisible, empty content collapses the view with GONE; earlier
            // text is likewise left in place.
            view.setVisibility(View.GONE);
        }
        return this;
    }

    public BaseRvViewHolder setTextEmptyGone(int viewId, String content, @StringRes int formatId) {
        TextView view = getView(viewId);
        if (!TextUtils.isEmpty(content)) {
            view.setText(UIUtils.getString(formatId, content));
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
        return this;
    }
}
