package com.ke.live.controller;

/**
 * Lifecycle of a live sub-controller.
 */
public interface IAbstractController {
    void onInit();

    void onRelease();
}
