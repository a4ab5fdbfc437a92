/*
 * Callback that reports a new selection of the new-house and second-hand filters, and delivers a
 * feedback prompt result.
 */
package com.cydetec.link.house.map.interf;

import com.cydetec.link.house.map.bean.FeedbackRequestResult;

public interface HouseTypeChangeListener {
    void onTypeChange(boolean newHouseSelect, boolean secondhandSelect);
    void onFeedbackRequested(FeedbackRequestResult result);
}
