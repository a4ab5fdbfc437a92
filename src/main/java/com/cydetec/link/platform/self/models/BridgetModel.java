/*
 * Base for models that hold a ModelPresenterBridge and take their weight from it, or weight 0 when
 * the bridge is null.
 */
package com.cydetec.link.platform.self.models;

import com.cydetec.link.platform.self.presenter.ModelPresenterBridge;

public abstract class BridgetModel  extends WeightModel {

    protected ModelPresenterBridge bridge;

    public BridgetModel(ModelPresenterBridge bridge) {
        super(bridge == null ? 0 : bridge.weight());
        this.bridge = bridge;
    }


}
