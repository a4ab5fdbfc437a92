/*
 * Supplies the settings card of the self page, which needs no network data. init builds one click
 * listener that routes taps by view id to the password change page, the common settings page, the
 * help page, the about page or logout. loadApi then creates the SettingModel once, attaches that
 * listener and reports loading as done at once.
 */
package com.cydetec.link.platform.self.presenter.impl;

import android.view.View;

import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformBusUtil;
import com.cydetec.link.platform.bus.PlatformMethodRouterUtil;
import com.cydetec.link.platform.self.CommonActivity;
import com.cydetec.link.platform.self.fragment.IModelView;
import com.cydetec.link.platform.self.models.SettingModel;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class SettingModelPresenterImpl extends ModelPresenterImpl<IModelView> {
    SettingModel settingModel;

    /**
     * Shared by all buttons of the card. It is created in init, so init must run before loadApi
     * attaches it to the model.
     */
    View.OnClickListener settingOnClickListener;

    public SettingModelPresenterImpl(IModelView view, int weight) {
        super(view, weight);
    }

    @Override
    public void init() {
        super.init();
        settingOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the analytics bridge returns 1 for this click, the click is not handled
                // further.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                if (view.getId() == R.id.card_modify_password) {
                    PlatformBusUtil.startUpdatePasswordActivity(view.getContext(), false);
                }else if (view.getId() == R.id.card_common) {
                    CommonActivity.start(view.getContext());
                }else if (view.getId() == R.id.card_common_question) {
                    NewCommonBusUtil.start(view.getContext(), "https://popup-layer.example/#/installandroidproblem");
                }else if (view.getId() == R.id.rl_card_about_version) {
                    NewCommonBusUtil.start(view.getContext(), "lianjiaatom://platform/aboutLink");
                }else if (view.getId() == R.id.card_logout) {
                    PlatformMethodRouterUtil.logout();
                }
            }
        };
    }

    @Override
    public void loadApi() {
        // Only the first call builds the model and dispatches the load status. Later calls do
        // nothing, since the card has no data to refresh.
        if (settingModel == null) {
            settingModel = new SettingModel(getWeight());
            settingModel.setOnClickListener(settingOnClickListener);
            setLoadFinished(true);
            dispatchLoadStatus();
        }
    }

    @Override
    public OrdinaryAdapter.AbstractModel<?> getModel() {
        return settingModel;
    }

}
