/*
 * View contract with no methods of its own that combines the loading view with a view typed to
 * SwitchRoleActivity.
 */
package com.cydetec.link.platform.self.iview;

import com.cydetec.alliance.common.mvp.ILoadingView;
import com.cydetec.alliance.common.mvp.IView;
import com.cydetec.link.platform.self.SwitchRoleActivity;

public interface ISwitchAgentRoleView extends ILoadingView, IView<SwitchRoleActivity> {

}
