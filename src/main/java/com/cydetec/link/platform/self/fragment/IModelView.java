/*
 * View contract for adding, removing and refreshing WeightModel entries, plus a call that
 * dispatches the load status.
 */
package com.cydetec.link.platform.self.fragment;

import com.cydetec.link.platform.self.models.WeightModel;

public interface IModelView extends ISelfView {

    void addModel(final WeightModel model);

    void removeModel(final WeightModel model);

    void notifyModel(final WeightModel model);

    void dispatchLoadStatus();
}
