/*
 * Shared view contract for box screens, parameterised by the activity type that getActivity
 * returns. Besides the loading, failed and content states, it lets a caller install layout
 * managers and adapters for two lists, the header boxes and the total boxes. It can also resize
 * the header list and reset the view.
 */
package com.cydetec.link.platform.main.iview;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.link.platform.main.BasicBoxActivity;
import com.cydetec.link.platform.main.model.Box;
import com.cydetec.recyclerview.adapter.CommonAdapter;

import java.util.List;

public interface IBasicBoxView<A extends BasicBoxActivity> {

    /**
     * 显示开始加载UI
     */
    void showLoading();

    void showLoading(boolean show);

    /**
     * 显示加载失败UI
     */
    void showFailed();

    /**
     * 显示加载完成UI
     */
    void showContent();


    void addTabTitles(List<Box.TabTitle> list);

    /**
     * 保存完成
     */
    void onSaveComplete();


    A getActivity();


    void setHeaderLayoutManager(RecyclerView.LayoutManager commonlyUseRaLayoutManager);

    void setHeaderAdapter(CommonAdapter headerAdapter);

    void setTotalBoxLayoutManager(RecyclerView.LayoutManager commonlyUseRaLayoutManager);

    void setTotalBoxAdapter(CommonAdapter headerAdapter);

    void changeHeaderBoxsLayoutHeight(int itemHeightDpSize);

    void reset();
}
