/*
 * Lets the chat presenter reach the room's IMController and drive the message list.
 */
package com.ke.common.live.view;

import com.ke.live.controller.im.IMController;
import com.cydetec.recyclerview.adapter.DefaultAdapter;

/**
 * The room screen's chat side.
 */
public interface IBaseCommonLiveIMView extends IBaseCommonLiveView {
    IMController getIMController();

    void setAdapter(DefaultAdapter adapter);

    void scrollToPosition(int position);

    int findLastVisibleItemPosition();
}
