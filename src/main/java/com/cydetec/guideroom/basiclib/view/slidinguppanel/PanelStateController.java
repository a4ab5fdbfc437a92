package com.cydetec.guideroom.basiclib.view.slidinguppanel;

/**
 * Opens, closes and reports the sliding panel that holds the panel views.
 */
public interface PanelStateController {
    void openPanel();

    void closePanel();

    boolean isPanelExpanding();

    void setPanelState(SlidingUpPanelLayout.PanelState state);

    /**
     * true shows the panel's empty (retry) view instead of its content.
     */
    void setEmptyPanel(boolean isEmpty);
}
