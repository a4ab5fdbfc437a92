package com.cydetec.link.platform.main.presenter;

import com.cydetec.alliance.common.view.tab.VerticalTabLayout;
import com.cydetec.link.platform.main.iview.IBasicBoxView;
import com.cydetec.recyclerview.adapter.CommonAdapter;

public interface IBasicBoxPresenter<V extends IBasicBoxView> {

    /**
     * init component
     */
    void init();

    /**
     *
     * @return content header box - {@link CommonAdapter}
     */
    CommonAdapter getHeaderBoxsAdapter();

    /**
     *
     * @return  full box - {@link CommonAdapter}
     */
    CommonAdapter getTotalBoxsAdapter();

    /**
     * load API data
     */
    void loadApi();

    /**
     * save after edit
     */
    void onSave();

    /**
     * Switches every box between edit and normal display; calling it with the current state does
     * nothing.
     */
    void toggleEdit(boolean isEditing);

    boolean isEditing();

    /**
     *
     * @param tab - {@link com.cydetec.alliance.common.view.tab.VerticalTabLayout.Tab}
     */
    void onTabExpose(VerticalTabLayout.Tab tab);

    /**
     * Called when the user selects a tab, as opposed to onTabExpose, which is called when a tab is
     * shown.
     */
    void onTabSelect(VerticalTabLayout.Tab tab);

    /**
     * get content header box height
     */
    int getHeaderBoxsLayoutHeight();

    /**
     * 其他扩展:比如清空数据等
     */
    void onDestroy();
}
