/*
 * An adapter model that carries an integer weight, which WeightModelHelper uses to order
 * insertions.
 */
package com.cydetec.link.platform.self.models;

import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public abstract class WeightModel extends OrdinaryAdapter.AbstractModelWrapper {

    private int weight;

    public WeightModel(int weight) {
        this.weight = weight;
    }

    public int getWeight() {
        return weight;
    }
}
