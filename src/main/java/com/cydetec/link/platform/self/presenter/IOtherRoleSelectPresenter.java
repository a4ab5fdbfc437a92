/*
 * Drives the other-role selection screen by loading history, role options, cities, companies and
 * business settings. Results appear through the three adapters, and companies are narrowed by city
 * code and query.
 */
package com.cydetec.link.platform.self.presenter;

import com.cydetec.link.platform.lifecycle.ILifecycleObserver;
import com.cydetec.recyclerview.adapter.DefaultAdapter;

public interface IOtherRoleSelectPresenter extends ILifecycleObserver{

    /**
     * 加载用户角色选择记录
     */
    void loadSelectHistory();

    /**
     * 加载人员角色类型
     */
    void loadPersonalRoleOptions(String roleType,String cityCode,String companyCode);

    /**
     * 加载城市列表
     */
    void loadCityList(String query);

    /**
     * 加载公司列表
     */
    void loadCompanyList(String cityCode,String query);

    /**
     * 加载业务列表
     */
    void loadBusinessConfig();

    DefaultAdapter getCityAdapter();
    DefaultAdapter getCompanyAdapter();
    DefaultAdapter getBusinessConfigAdapter();
}
