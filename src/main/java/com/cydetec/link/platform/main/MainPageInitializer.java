/*
 * Builds the main-page service on a worker thread and calls each home-card request method of
 * MainApi once, dropping every call object it gets back.
 */
package com.cydetec.link.platform.main;

import com.cydetec.common.utils.threadpool.LJThreadPool;
import com.cydetec.lib.network.service.ServiceGenerator;

public class MainPageInitializer {
    /**
     * 在线程池中预先调用MainApi的各卡片接口方法
     */
    public static void preloadMainApiMethods(){
        // The task is posted to LJThreadPool, so preloadMainApiMethods returns at once and the
        // calls run later, off the caller's thread.
        LJThreadPool.post(new Runnable() {
            @Override
            public void run() {
                // A fresh service is created inside the task. Nothing here enqueues or executes
                // the calls it makes, and none of their results is kept.
                MainApi mainApi = ServiceGenerator.createService(MainApi.class);
                // trigger instantiation of MainApi methods here
                //本周数据
                mainApi.getWeekData("");
                //即将开带看
                mainApi.getBookshowCard("");
                //重点房源
                mainApi.getFocusHouse("");
                //最近通话
                mainApi.getRecentCall("");
                //作战速报
                mainApi.getBattleReport("");
                //房源推荐
                mainApi.getRecommend("");
                //新房重点楼盘
                mainApi.getNewResblockFocus("");
                //成交速报
                mainApi.getDealNews("");
                //代办
                mainApi.getTodoList("");
                //租客需求
                mainApi.getTenantDemands("");
                //banner
                mainApi.getBanner("");
                //图灵热点
                mainApi.getTuringWeekly("");
                //优质内容
                mainApi.getNewContentList("", "", 1, 0, 0);
                //待处理通知
                mainApi.getNotice("", 4);
                //新通知
                mainApi.getNewNotice("");
                //榜单
                mainApi.getRankList("", 4);
                //每日任务
                mainApi.getDailyTask("");
                //数据看板
                mainApi.getDataBoardCardList("");
                //阅读
                mainApi.getReadingCardList("");
            }
        });
    }
}
