package com.zeus.ui.indicator.adapter;

import com.cydetec.common.indicator.adapter.IndicatorAdapter;
import com.zeus.ui.indicator.IZeusTab;
import com.zeus.ui.indicator.IZeusTabIndicator;

/**
 * Gives a Zeus navigator its tabs and its indicator (null for none).
 */
public abstract class ZeusIndicatorAdapter extends IndicatorAdapter {

    @Override
    public abstract IZeusTab getTab(int index);

    @Override
    public abstract IZeusTabIndicator getIndicator();
}
