package com.cydetec.common.kepage.cardpage;

/**
 * A page that loads (load, load more, reload) and whose loading abilities can be switched.
 */
public interface ILoadabilityPage extends ILoadabilityView, ILoadabilityAction {
}
