/*
 * View contract for the about-app screen that adds explicit show and dismiss loading calls to the
 * loading and typed view contracts.
 */
package com.cydetec.link.platform.self.iview;

import com.cydetec.alliance.common.mvp.ILoadingView;
import com.cydetec.alliance.common.mvp.IView;
import com.cydetec.link.platform.self.AboutAppActivity;

public interface IAboutAppView extends ILoadingView, IView<AboutAppActivity> {

    void showLoadingView();

    void dimissLoadingView();
}
