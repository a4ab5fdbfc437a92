/*
 * Base for a filter panel that slides in from a DrawerLayout. It inflates sliding_filter_layout
 * through BaseViewCard and holds a listener for finished filtering. It gives empty defaults for
 * history setup, clearing and all four drawer callbacks, which subclasses override as needed. T
 * passes through to the InitDataListener that BaseViewCard implements.
 */
package com.cydetec.link.house.map.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

import com.cydetec.link.house.R;
import com.cydetec.link.house.map.itf.OnMapFilterFinishListener;

public abstract class BaseSlidingFilterView<T> extends BaseViewCard<T> implements DrawerLayout.DrawerListener {
    /**
     * This stays null until the setter is called, so callers should check it before use.
     */
    protected OnMapFilterFinishListener mOnMapFilterFinishListener;

    public void setOnMapFilterFinishListener(OnMapFilterFinishListener onMapFilterFinishListener) {
        this.mOnMapFilterFinishListener = onMapFilterFinishListener;
    }

    protected Context mContext;

    public BaseSlidingFilterView(@NonNull Context context) {
        this(context, null);
    }

    public BaseSlidingFilterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseSlidingFilterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This runs only after super returns, but super already calls onViewCreated, so mContext
        // is still null inside onViewCreated. Use view.getContext() there instead.
        mContext = context;
    }

    @Override
    protected int onBindLayoutId() {
        return R.layout.sliding_filter_layout;
    }

    /**
     * The base binds nothing to the inflated view.
     */
    @Override
    protected void onViewCreated(View view) {

    }

    public void initHistory() {
    }

    public void clearHistory() {

    }

    public void clearFilterOptions() {

    }


    /**
     * These do nothing until a subclass overrides them and the view is added as a drawer listener.
     */
    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {

    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {


    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }
}
