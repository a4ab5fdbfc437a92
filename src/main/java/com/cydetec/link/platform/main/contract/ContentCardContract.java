/*
 * Declares the view, presenter and model roles of a tabbed content-aggregation card. The model
 * supplies the card and tab titles and the per-tab action data. The presenter builds the card
 * through init and exposes its root view. The view receives text, listeners, a pager adapter and
 * tab settings.
 */
package com.cydetec.link.platform.main.contract;

import android.view.View;

import com.cydetec.alliance.common.view.tab.KeTabLayout;
import com.cydetec.link.platform.main.adapter.ContentPagerAdapter;
import com.cydetec.link.platform.main.model.ContentCardTabVo;
import com.cydetec.link.platform.main.model.ContentCardVo;

import java.util.List;

// 内容聚合卡片
public interface ContentCardContract {
    interface IView {
        void setTitle(String s);

        void setMoreText(String s);

        void setTitleRightText(String rightText);

        void setTitleRightClickListener(View.OnClickListener onClickListener);

        void setClickListener(View.OnClickListener onClickListener);

        void setEmptyView(boolean isEmpty);

        void setAdapter(ContentPagerAdapter pagerAdapter);

        View getView();

        // 设置tab选中监听
        void setSelectedListener(KeTabLayout.OnTabSelectedListener listener);

        // 设置tab文字
        void setTabText(List<String> tabText);

        // 设置Tab是否可见
        void setTabVisibility(int visibility);
    }

    interface IPresenter {
        void init();

        View getView();
    }

    interface IModel {
        String getCardTitle();

        String getCardTitleRightText();

        String getCardTitleRightActionUrl();

        int getTabCount();

        /**
         * The action url, the action text and the tab label are each looked up by a tab position.
         */
        String getActionUrl(int position);

        String getActionText(int position);

        String getTabLabel(int position);

        List<ContentCardTabVo<ContentCardVo>> getTabInfoList();

        // 内容聚合卡片TAB文字
        List<String> getTabTextList();

        boolean isEmpty();
    }
}
