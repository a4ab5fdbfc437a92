/*
 * Trade IM view type; it adds nothing to IIMView beyond a distinct name.
 */
package com.ke.trade.view;

import com.ke.base.view.IIMView;

public interface ITradeIMView extends IIMView {
}
