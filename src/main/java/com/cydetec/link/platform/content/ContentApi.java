package com.cydetec.link.platform.content;

import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.platform.content.model.ContentCategoryItemVo;
import com.cydetec.link.platform.content.model.ContentCollectionItemVo;
import com.cydetec.link.platform.content.model.ContentForwardItemVo;
import com.cydetec.link.platform.content.model.ContentMainPageVo;
import com.cydetec.link.platform.content.model.ContentRecommendItemVo;
import com.cydetec.link.platform.content.model.ContentSugItemVo;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 内容引擎相关接口
 */

public interface ContentApi {
    /**
     * 获取内容详情
     * @return
     */
    @GET("content/index.json")
    HttpCall<Result<ContentMainPageVo>> getContentDetail();

    /**
     * 获取二级类目列表
     * @param categoryId 父级id
     * @return
     */
    @GET("content/category/list.json")
    HttpCall<Result<ListVo<ContentCategoryItemVo>>> getContentCategoryList(@Query("categoryId") int categoryId);

    /**
     * 获取智财源推荐搜索列表
     * @param categoryId
     * @param keyword 搜索词
     * @return
     */
    @GET("content/sug.json")
    HttpCall<Result<ListVo<ContentSugItemVo>>> getContentSugList(@Query("categoryId") Integer categoryId, @Query("keyWord") String keyword);

    /**
     * 全部转发推荐搜索词
     * @param keyword 搜索词
     * @return
     */
    @GET("content/share/sug.json")
    HttpCall<Result<ListVo<ContentSugItemVo>>> getContentSugShareList(@Query("keyWord") String keyword);

    /**
     * 我的转发
     * @param offset
     * @param limit
     * @return
     */
    @GET("content/share/list.json")
    HttpCall<Result<ListVo<ContentForwardItemVo>>> getMyForwardList(@Query("offset") int offset, @Query("limit") int limit);

    /**
     * 我的收藏
     * @param offset
     * @param limit
     * @return
     */
    @GET("content/collection/list.json")
    HttpCall<Result<ListVo<ContentCollectionItemVo>>> getMyFavoriteList(@Query("offset") int offset, @Query("limit") int limit);

    /**
     * 智财源以及二级类目搜索列表
     * @param keyword
     * @param categoryId
     * @param offset
     * @param limit
     * @return
     */
    @GET("content/search.json")
    HttpCall<Result<ListVo<ContentRecommendItemVo>>> getContentSearchList(@Query("categoryId") Integer categoryId, @Query("keyWord") String keyword, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * 文章列表
     * @param categoryId
     * @param offset
     * @param limit
     * @return
     */
    @GET("content/list.json")
    HttpCall<Result<ListVo<ContentRecommendItemVo>>> getContentArticleList(@Query("categoryId") Integer categoryId, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * 全部转发的搜索列表
     * @param keyword 搜索词
     * @param offset
     * @param limit
     * @return
     */
    @GET("content/share/search.json")
    HttpCall<Result<ListVo<ContentRecommendItemVo>>> getContentForwardList(@Query("keyWord") String keyword, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * 获取智财源收藏推荐词列表
     * @param keyword 搜索词
     * @return
     */
    @GET("content/collection/sug.json")
    HttpCall<Result<ListVo<ContentSugItemVo>>> getContentCollectSugList(@Query("keyWord") String keyword);

    /**
     * 获取收藏列表
     * @param keyword 搜索词
     * @param offset
     * @param limit
     * @return
     */
    @GET("content/collection/search.json")
    HttpCall<Result<ListVo<ContentRecommendItemVo>>> getContentFavoriteList(@Query("keyWord") String keyword, @Query("offset") int offset, @Query("limit") int limit);
}
