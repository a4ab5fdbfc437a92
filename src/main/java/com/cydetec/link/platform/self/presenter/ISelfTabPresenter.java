/*
 * Self tab presenter that adds, removes and refreshes weighted models and handles the QR code and
 * settings clicks.
 */
package com.cydetec.link.platform.self.presenter;

import com.cydetec.link.platform.self.models.WeightModel;

public interface ISelfTabPresenter extends ISelfPresenter {

    void addModel(WeightModel model);

    void removeModel(WeightModel model);

    void notifyModel(WeightModel model);

    void onClickQrcode();

    void onClickSetting();

}
