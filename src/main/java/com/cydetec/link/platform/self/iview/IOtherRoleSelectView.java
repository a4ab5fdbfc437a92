/*
 * View contract a presenter drives for role selection: it reaches the hosting activity, installs
 * the roles list adapter, adds or clears recent-switch entries, updates the company, city and
 * business labels, and closes each matching popup.
 */
package com.cydetec.link.platform.self.iview;

import com.cydetec.alliance.common.mvp.ILoadingView;
import com.cydetec.link.platform.self.activity.OtherRoleSelectActivity;
import com.cydetec.link.platform.self.entity.RecentSwitch;
import com.cydetec.recyclerview.adapter.DefaultAdapter;

public interface IOtherRoleSelectView extends ILoadingView {

    OtherRoleSelectActivity getActivity();

    void setRolesAdapter(DefaultAdapter adapter);

    void addRecentSwitch(RecentSwitch history);

    void removeRecentSwitchs();

    void updateCompanyItem(String item);

    void updateCityItem(String item);

    void updateBusinessItem(String item);

    void dismissCityPopupW();

    void dismissCompanyPopupW();

    void dismissBusinessPopupW();

}
