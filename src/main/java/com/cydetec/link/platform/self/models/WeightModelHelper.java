/*
 * Inserts WeightModels into a DefaultAdapter in ascending weight order and adds at most one model
 * for each weight.
 */
package com.cydetec.link.platform.self.models;

import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.List;

public class WeightModelHelper {

    private DefaultAdapter adapter;

    public WeightModelHelper(DefaultAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Nothing happens when the model or the adapter is null, or when the adapter already contains
     * the model.
     */
    public void addModel(WeightModel addModel) {
        if (addModel == null || adapter == null) {
            return;
        }
        if (adapter.contains(addModel)) {
            return;
        }
        int weight = addModel.getWeight();
        List<OrdinaryAdapter.AbstractModel<?>> models = adapter.getModels();
        // The default position appends at the end when no existing weight is larger.
        int position = models.size();
        for (int i = 0, size = models.size(); i < size; i++) {
            OrdinaryAdapter.AbstractModel<?> model = models.get(i);
            // Models that are not WeightModels are skipped, but they still count toward the index.
            // For example, with weights 10 and 30 at indices 0 and 1, adding 20 inserts at index 1
            // and adding 40 appends at the end.
            if (!(model instanceof WeightModel)) {
                continue;
            }
            int modelWeight = ((WeightModel) model).getWeight();
            if (modelWeight > weight) {
                position = i;
                break;
            } else if (modelWeight == weight) {
                // a model with the same weight is already present
                position = -1;
                break;
            }

        }
        // -1 marks a model whose weight is already present, and such a model is not added.
        if (position != -1) {
            adapter.addModel(position, addModel);
        }
    }
}
