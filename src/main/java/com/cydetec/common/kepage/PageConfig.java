/*
 * Serializable description of a page: its URL, title, filter URLs, load and refresh flags, cards,
 * placeholder and optional sub-page configs, where sub pages make the page tabbed. Instances are
 * made through Builder or the create helpers; the Builder's values are copied in once, at build
 * time. Transient fields are dropped when the config is serialized for an intent.
 * getCommonCardPageConfig converts the list-related part into a CommonCardPageConfig.
 */
package com.cydetec.common.kepage;

import android.content.Context;
import android.text.TextUtils;

import com.cydetec.common.kepage.card.CardInfo;
import com.cydetec.common.kepage.commonpage.CommonCardPageConfig;
import com.cydetec.common.kepage.commonpage.ListDataProcessor;
import com.cydetec.common.kepage.commonpage.pageplaceholder.IPagePlaceHolder;
import com.cydetec.common.kepage.commonpage.pageplaceholder.IPagePlaceHolderView;
import com.cydetec.common.kepage.commonpage.pageplaceholder.PagePlaceholderProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 页面的配置信息
 */
public class PageConfig implements Serializable {
    private String mTitle;//页面标题
    private boolean mShowTitle = true;//是否显示页面标题
    private String mUrl;//页面的链接
    private List<PageConfig> mSubPageConfigs;//子页面配置
    private boolean mEnableLoadRefresh = true; //支持下拉刷新
    private boolean mEnableLoadMore = false;//支持上拉加载更多
    private int mPageSize;//页面的分页大小
    private String mFilterUrl;//页面的筛选项
    private String mTagFilterUrl;
    /**
     * 更多筛选链接
     */
    private String mMoreFilterUrl;

    /**
     * Defaults to false here, but Builder defaults it to true, so configs built without
     * setAutoLoad auto-load.
     */
    private boolean mAutoLoad;

    /**
     * 是否使用缓存
     */
    private boolean mUseCache;

    /**
     * Transient, so it is null after deserialization, for example in KepageActivity.
     */
    private transient IPagePlaceHolderView mPagePlaceHolderView;//自定义placeHolder
    private transient ListDataProcessor mListDataProcessor;

    /**
     * All three card lists are transient and shared with the Builder's own lists.
     */
    private transient List<CardInfo> mTopCardList;//头部的卡片
    private transient List<CardInfo> mContentCardList;//正文的卡片
    private transient List<CardInfo> mBottomCardList;//尾部的卡片

    private String mPageId;
    /**
     * 标记页面是否为懒加载
     */
    private boolean mIsLazyLoad;

    /**
     * 当前页面是否已被选中
     */
    private boolean mIsSelected;


    /**
     * PageConfigId
     */
    private String mPageConfigId;

    /**
     * Set in the constructor as the identity hash code, "_", then the creation time in
     * milliseconds.
     */
    public String getPageConfigId() {
        return mPageConfigId;
    }

    public boolean isLazyLoad() {
        return mIsLazyLoad;
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    public String getPageUrl() {
        return mUrl;
    }

    /**
     * Returned as a CharSequence, so callers use TextUtils.isEmpty on it rather than String
     * methods.
     */
    public CharSequence getPageTitle() {
        return mTitle;
    }

    public boolean isShowTitleBar() {
        return mShowTitle;
    }

    public boolean isEnableLoadRefresh() {
        return mEnableLoadRefresh;
    }

    public boolean isEnableLoadMore() {
        return mEnableLoadMore;
    }

    public List<CardInfo> getTopCardList() {
        return mTopCardList;
    }

    public List<CardInfo> getBottomCardList() {
        return mBottomCardList;
    }

    public IPagePlaceHolderView getPagePlaceHolderView() {
        return mPagePlaceHolderView;
    }

    /**
     * 设置自定义占位视图
     */
    public void setPagePlaceHolderView(IPagePlaceHolder pagePlaceHolder) {
        // Wraps the raw placeholder in a proxy. Builder.setPagePlaceHolderView instead takes an
        // already-built view.
        mPagePlaceHolderView = new PagePlaceholderProxy(pagePlaceHolder);
    }

    public List<PageConfig> getSubPageConfigs() {
        return mSubPageConfigs;
    }

    /**
     * A null list and an empty list both count as having no sub pages.
     */
    public boolean hasSubpages() {
        return !Utils.isEmpty(mSubPageConfigs);
    }

    /**
     * A null or "" filter URL counts as having no filter.
     */
    public boolean hasFilter() {
        return !TextUtils.isEmpty(mFilterUrl);
    }

    public String getFilterUrl() {
        return mFilterUrl;
    }


    public ListDataProcessor getListDataProcessor() {
        return mListDataProcessor;
    }

    public String getTagFilterUrl() {
        return mTagFilterUrl;
    }

    public void setTagFilterUrl(String tagFilterUrl) {
        mTagFilterUrl = tagFilterUrl;
    }

    public String getMoreFilterUrl() {
        return mMoreFilterUrl;
    }

    public void setMoreFilterUrl(String moreFilterUrl) {
        mMoreFilterUrl = moreFilterUrl;
    }

    public String getPageId() {
        return mPageId;
    }

    public void setPageId(final String pageId) {
        mPageId = pageId;
    }

    public List<CardInfo> getContentCardList() {
        return mContentCardList;
    }

    public void setContentCardList(List<CardInfo> contentCardList) {
        mContentCardList = contentCardList;
    }

    private PageConfig() {
        mPageConfigId = hashCode() + "_" + System.currentTimeMillis();
    }

    /**
     * Lists are copied by reference, so adding cards through the same Builder after build() also
     * changes this config.
     */
    private PageConfig(Builder builder) {
        mTitle = builder.mTitle;
        mShowTitle = builder.mShowTitle;
        mUrl = builder.mUrl;
        mSubPageConfigs = builder.mSubPageConfigs;
        mFilterUrl = builder.mFilterUrl;
        mTagFilterUrl = builder.mTagFilterUrl;
        mMoreFilterUrl = builder.mMoreFilterUrl;
        mTopCardList = builder.mTopCardList;
        mContentCardList = builder.mContentCardList;
        mBottomCardList = builder.mBottomCardList;
        mEnableLoadRefresh = builder.mEnableLoadRefresh;
        mEnableLoadMore = builder.mEnableLoadMore;
        mAutoLoad = builder.mAutoLoad;
        mListDataProcessor = builder.mListDataProcessor;
        mPageId = builder.mPageId;
        mIsSelected = builder.mIsSelected;
        mIsLazyLoad = builder.mIsLazyLoad;
        mPageId = builder.mPageId;
        mPagePlaceHolderView = builder.mPagePlaceHolderView;
        mPageConfigId = hashCode() + "_" + System.currentTimeMillis();
    }

    /**
     * 分页卡片的配置可以完全兼容{@link CommonCardPageConfig}
     */
    public CommonCardPageConfig getCommonCardPageConfig() {
        // Carries over only the URL, content cards, placeholder, auto-load and the two load flags.
        // The title, filters, sub pages and top and bottom cards are left out.
        return new CommonCardPageConfig.Builder()
                .setPageUrl(mUrl)
                .setContentCardList(mContentCardList)
                .setPagePlaceHolderView(mPagePlaceHolderView)
                .setAutoLoad(mAutoLoad)
                .setEnableLoadMore(mEnableLoadMore)
                .setEnableLoadRefresh(mEnableLoadRefresh)
                .build();
    }

    public void setAutoLoad(boolean autoLoad) {
        mAutoLoad = autoLoad;
    }

    /**
     * A non-empty title makes into() treat this as a title/tabs page, not a plain content list.
     */
    public static PageConfig create(Context context, String title, String url) {
        return new PageConfig.Builder(context)
                .setTitle(title)
                .setPageUrl(url)
                .build();
    }

    public static PageConfig create(Context context, String title, String url, boolean isLazyLoad, boolean isSelected) {
        return new PageConfig.Builder(context)
                .setTitle(title)
                .setPageUrl(url)
                .setIsLazyLoad(isLazyLoad)
                .setIsSelected(isSelected)
                .build();
    }


    /**
     * Fluent builder. Each setter returns this, and build() may be called more than once, each
     * time producing a config that shares the builder's lists.
     */
    public static class Builder {
        private String mTitle;
        private boolean mShowTitle = true;
        private String mUrl;
        private List<PageConfig> mSubPageConfigs;
        private String mFilterUrl;
        private String mTagFilterUrl;
        /**
         * 更多筛选链接
         */
        private String mMoreFilterUrl;
        private String mPageId;
        private ListDataProcessor mListDataProcessor;

        //头部的卡片
        private List<CardInfo> mTopCardList;
        //普通的内容卡片
        private List<CardInfo> mContentCardList;
        //尾部的卡片
        private List<CardInfo> mBottomCardList;

        private boolean mEnableLoadRefresh = true;
        private boolean mEnableLoadMore = false;
        private boolean mAutoLoad = true;


        //当前页面是否已被选中
        private boolean mIsSelected;
        //是否为懒加载页面
        private boolean mIsLazyLoad;
        /**
         * Read once, when the builder is created. A global placeholder set later does not reach
         * this builder.
         */
        private IPagePlaceHolderView mPagePlaceHolderView = KePageInit.getGlobalPlaceHolder();

        /**
         * Only setTitle(int) uses this, to resolve a string resource.
         */
        private Context mContext;

        public Builder(Context context) {
            mContext = context;
        }


        public PageConfig build() {
            return new PageConfig(this);
        }

        public Builder addSubPageConfig(PageConfig pageConfig) {
            // An empty list supplied through setSubPageConfigs is replaced rather than added to. A
            // non-empty one is appended to in place, so it must be modifiable.
            if (Utils.isEmpty(mSubPageConfigs)) {
                mSubPageConfigs = new ArrayList<>();
            }
            mSubPageConfigs.add(pageConfig);
            return this;
        }

        public Builder setIsLazyLoad(boolean isLazyLoad) {
            mIsLazyLoad = isLazyLoad;
            return this;
        }

        public Builder setSubPageConfigs(List<PageConfig> subPageConfigs) {
            mSubPageConfigs = subPageConfigs;
            return this;
        }

        public Builder setIsSelected(boolean isSelected) {
            mIsSelected = isSelected;
            return this;
        }

        public Builder setPageId(String pageId) {
            mPageId = pageId;
            return this;
        }


        public Builder setPageUrl(String url) {
            this.mUrl = url;
            return this;
        }

        public Builder setTitle(String pageTitle) {
            this.mTitle = pageTitle;
            return this;
        }

        public Builder setTitle(int pageTitleRes) {
            // Resolves the resource with the builder's Context and passes the text to
            // setTitle(String).
            setTitle(mContext.getResources().getString(pageTitleRes));
            return this;
        }

        public Builder setmShowTitle(boolean showTitle) {
            mShowTitle = showTitle;
            return this;
        }

        public Builder setEnableLoadRefresh(boolean enableLoadRefresh) {
            mEnableLoadRefresh = enableLoadRefresh;
            return this;
        }

        public Builder setEnableLoadMore(boolean enableLoadMore) {
            mEnableLoadMore = enableLoadMore;
            return this;
        }

        public Builder setAutoLoad(boolean autoLoad) {
            mAutoLoad = autoLoad;
            return this;
        }

        public Builder setFilterUrl(String filterUrl) {
            mFilterUrl = filterUrl;
            return this;
        }

        public Builder addTopCard(CardInfo cardInfo) {
            if (mTopCardList == null) {
                mTopCardList = new ArrayList<>();
            }
            mTopCardList.add(cardInfo);
            return this;
        }

        /**
         * Clears and refills the builder's own list, so each call replaces the earlier cards and
         * later changes to the argument are not seen. A null argument makes addAll throw.
         */
        public Builder setInitialContentCards(List<CardInfo> initialCards) {
            if (mContentCardList == null) {
                mContentCardList = new ArrayList<>();
            }
            mContentCardList.clear();
            mContentCardList.addAll(initialCards);
            return this;
        }

        public Builder addBottomCard(CardInfo cardInfo) {
            if (mBottomCardList == null) {
                mBottomCardList = new ArrayList<>();
            }
            mBottomCardList.add(cardInfo);
            return this;
        }

        public Builder setListDataProcessor(final ListDataProcessor mListDataProcessor) {
            this.mListDataProcessor = mListDataProcessor;
            return this;
        }

        /**
         * 设置页面的占位视图
         */
        public Builder setPagePlaceHolderView(final IPagePlaceHolderView pagePlaceHolderView) {
            // Stored as given, with no proxy wrapping. This replaces the global default captured
            // when the builder was created.
            this.mPagePlaceHolderView = pagePlaceHolderView;
            return this;
        }

        public Builder setTagFilterUrl(String tagFilterUrl) {
            mTagFilterUrl = tagFilterUrl;
            return this;
        }

        public Builder setMoreFilterUrl(final String moreFilterUrl) {
            mMoreFilterUrl = moreFilterUrl;
            return this;
        }
    }

}
