package com.cydetec.guideroom.model;

import com.cydetec.guideroom.basiclib.view.slidinguppanel.SlidingUpPanelLayout;

/**
 * Opens and closes the sliding panel that holds the panel views.
 */
public interface PanelStateController {
    void openPanel();

    void closePanel();

    boolean isPanelExpanding();

    void setPanelState(SlidingUpPanelLayout.PanelState state);
}
