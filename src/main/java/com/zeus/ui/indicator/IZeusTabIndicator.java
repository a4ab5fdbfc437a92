package com.zeus.ui.indicator;

import com.cydetec.common.indicator.ITabIndicator;

/**
 * The sliding mark under the tabs of a Zeus indicator.
 */
public interface IZeusTabIndicator extends ITabIndicator {
}
