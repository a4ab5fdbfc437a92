/*
 * Serializable settings for a card list page: page URL, refresh and load-more switches, auto load,
 * preset content cards, a cache flag and placeholder views. Instances come from the Builder or the
 * create shortcuts and remain mutable through setters.
 */
package com.cydetec.common.kepage.commonpage;

import com.cydetec.common.kepage.card.CardInfo;
import com.cydetec.common.kepage.commonpage.pageplaceholder.IPagePlaceHolderView;

import java.io.Serializable;
import java.util.List;

public class CommonCardPageConfig implements Serializable {

    private String mPageUrl;
    /**
     * These initializers are overwritten by the builder values in the constructor. mUseCache is
     * not taken from the builder, so it starts false and changes only through its setter.
     */
    private boolean mEnableLoadRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mAutoLoad = true;
    /**
     * Held by reference: the list given to the builder or setter is the same list the getter
     * returns.
     */
    private List<CardInfo> mContentCardList;
    private boolean mUseCache;

    /**
     * Transient, so Java serialization skips it and a copy rebuilt by deserialization returns null
     * from getPagePlaceHolderView.
     */
    private transient IPagePlaceHolderView mPagePlaceHolderView;

    private CommonCardPageConfig(Builder builder) {
        mPageUrl = builder.mUrl;
        mContentCardList = builder.mContentCardList;
        mEnableLoadRefresh = builder.mEnableLoadRefresh;
        mEnableLoadMore = builder.mEnableLoadMore;
        mAutoLoad = builder.mAutoLoad;
        mPagePlaceHolderView = builder.mPagePlaceHolderView;
    }

    public String getPageUrl() {
        return mPageUrl;
    }


    public void setPageUrl(String pageUrl) {
        mPageUrl = pageUrl;
    }


    public boolean isEnableLoadRefresh() {
        return mEnableLoadRefresh;
    }

    public void setEnableLoadRefresh(boolean enableLoadRefresh) {
        mEnableLoadRefresh = enableLoadRefresh;
    }

    public boolean isEnableLoadMore() {
        return mEnableLoadMore;
    }

    public void setEnableLoadMore(boolean enableLoadMore) {
        mEnableLoadMore = enableLoadMore;
    }

    public boolean isAutoLoad() {
        return mAutoLoad;
    }

    public void setAutoLoad(boolean autoLoad) {
        mAutoLoad = autoLoad;
    }

    public List<CardInfo> getContentCardList() {
        return mContentCardList;
    }

    public void setContentCardList(List<CardInfo> contentCardInfo) {
        mContentCardList = contentCardInfo;
    }

    public boolean isUseCache() {
        return mUseCache;
    }

    public void setUseCache(boolean useCache) {
        mUseCache = useCache;
    }

    public IPagePlaceHolderView getPagePlaceHolderView() {
        return mPagePlaceHolderView;
    }

    public void setPagePlaceHolderView(IPagePlaceHolderView pagePlaceHolderView) {
        mPagePlaceHolderView = pagePlaceHolderView;
    }

    /**
     * 创建CommonCardPageConfig
     * @param pageUrl 分页Url
     * @return CommonCardPageConfig
     */
    public static CommonCardPageConfig create(String pageUrl){
        // Uses the builder defaults: refresh on, load more off, auto load on, no content cards and
        // no placeholder.
        return new Builder().setPageUrl(pageUrl).build();
    }

    /**
     * 创建CommonCardPageConfig
     * @param pageUrl 分页Url
     * @param autoLoad 是否需要初始请求
     * @return CommonCardPageConfig
     */
    public static CommonCardPageConfig create(String pageUrl,boolean autoLoad){
        return new Builder().setPageUrl(pageUrl).setAutoLoad(autoLoad).build();
    }


    /**
     * Defaults match the config's field defaults, and each setter returns the builder for
     * chaining. build can be called more than once; each call gives a new config that shares the
     * same card list and placeholder references.
     */
    public static class Builder{
        private String mUrl;
        private boolean mEnableLoadRefresh = true;
        private boolean mEnableLoadMore = false;
        private boolean mAutoLoad = true;
        private List<CardInfo> mContentCardList;
        private IPagePlaceHolderView mPagePlaceHolderView;

        public Builder(){
        }

        public CommonCardPageConfig build(){
            return new CommonCardPageConfig(this);
        }

        public Builder setPageUrl(String url){
            mUrl = url;
            return this;
        }


        public Builder setEnableLoadRefresh(boolean enableLoadRefresh){
            mEnableLoadRefresh = enableLoadRefresh;
            return this;
        }


        public Builder setEnableLoadMore(boolean enableLoadMore){
            mEnableLoadMore = enableLoadMore;
            return this;
        }


        public Builder setAutoLoad(boolean autoLoad){
            mAutoLoad = autoLoad;
            return this;
        }


        public Builder setContentCardList(List<CardInfo> contentCardInfo){
            mContentCardList = contentCardInfo;
            return this;
        }

        public Builder setPagePlaceHolderView(IPagePlaceHolderView placeHolderView) {
            mPagePlaceHolderView = placeHolderView;
            return this;
        }
    }



}
