/*
 * Uploads a batch of events and reports the outcome through a callback.
 */
package com.cydetec.common.dig;

import java.util.List;

/**
 * Sends analytics events.
 */
public interface DigApiClient {

    void postMethod(List<DigPostItemData> items, DigCallBack callBack, DigParams params);
}
