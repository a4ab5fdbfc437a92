/*
 * Contract for a presenter driven by its host's lifecycle: init with the launching Intent,
 * activity results, start, resume, pause and destroy, plus a task tag and a request entry point.
 */
package com.cydetec.alliance.common.mvp;

import android.content.Intent;

/**
 * <p>
 * 带生命周期的Presenter接口
 * 子类根据自己需要去实现方法
 */

public interface ILifeRecyclePresenter {

    /**
     * 初始化
     */
    void init(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy();

    void onPause();

    void onResume();

    void onStart();

    /**
     * 后台任务标记
     */
    Object getTaskTag();

    /**
     * 执行Retrofit call请求，并绑定callback设置到call队列中，在onDestroy统一取消请求
     */
    <T> void execute(LifeRecyclePresenterImpl.IHttpCallCreator callCreator);
}
