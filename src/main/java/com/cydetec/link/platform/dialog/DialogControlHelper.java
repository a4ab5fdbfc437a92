/*
 * Queues dialog handlers per tab code and shows them one at a time. showDialog drains the global
 * queue first and moves to the given tab's queue only when the global queue is empty. Every queued
 * handler gets the shared listener, so when a handler calls showNextDialog the helper calls
 * showDialog again with the last tab code and polls the next handler. A handler that never calls
 * it stops the chain. initDialogHandlers loads the fixed global sequence, addConfigDialogs and
 * addGlobalDialog append more, and onDestroy tears down and empties every queue.
 */
package com.cydetec.link.platform.dialog;

import android.app.Activity;
import android.text.TextUtils;

import com.cydetec.alliance.common.model.DialogItemVo;
import com.cydetec.alliance.common.model.TabDialogsVo;
import com.cydetec.common.utils.collect.CollectionUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * @desc: 弹出框管理中心 统一处理tab下的弹框显示逻辑
 * <p>
 * 1. push的弹框进行管理，注意，弹框的显示要关联tab，有些弹框是用户全局的，但也必须挂上一个TabCode key
 * 2. 被push弹框会被执行doExecuteShowDialog 请在自己业务内判断好是否符合显示的条件，如果不符合，手动调用showNextDialog，否则后续的弹框不会展示
 * 3. 挂一个GlobalTabCode，这个TabCode下的弹框，是用户全局的，每个Tab都可以拉起这个弹框队列，请谨慎添加
 */
public class DialogControlHelper {

    /**
     * 挂一个GlobalTabCode，这个TabCode下的弹框，是全局的，每个Tab都可以拉起这个弹框队列，请谨慎添加
     */
    private static final String                                       GLOBAL_DIALOG_CODE = "global_dialog_code";
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static       DialogControlHelper                          mMainDialogControlHelper;
    /**
     * The last tab code passed to showDialog. The shared listener reuses it to continue the chain.
     */
    private              String                                       mCurrentTabCode;
    /**
     * Maps a tab code to a FIFO queue of handlers. A queue is created the first time a handler is
     * pushed for its code.
     */
    private              Map<String, ConcurrentLinkedQueue<DialogHandler>> mTabDialogHandlerMap
            = new ConcurrentHashMap<>();

    public static final String GLOBAL_DIALOG_NAME_OPEN_CITY = "global_dialog_open_city";

    private DialogControlHelper() {
    }

    /**
     * 监听状态改变，处理
     */
    DialogHandler.OnShowNextDialogListener mOnShowNextDialogListener = new DialogHandler
            .OnShowNextDialogListener() {

        @Override
        public void onShowNextDialog() {
            // Continues with whichever tab code was last passed to showDialog. If showDialog was
            // called for another tab in the meantime, the chain continues in that tab.
            showDialog(mCurrentTabCode);
        }
    };

    public static DialogControlHelper getInstance() {
        if (mMainDialogControlHelper == null) {
            mMainDialogControlHelper = new DialogControlHelper();
        }
        return mMainDialogControlHelper;
    }

    private void pushToQueue(String tabCode, DialogHandler task) {
        // A null or empty tab code drops the task without attaching the listener.
        if (TextUtils.isEmpty(tabCode)) {
            return;
        }
        task.setOnShowNextDialogListener(mOnShowNextDialogListener);

        ConcurrentLinkedQueue<DialogHandler> queue = mTabDialogHandlerMap.get(tabCode);
        if (queue == null) {
            queue = new ConcurrentLinkedQueue<>();
            mTabDialogHandlerMap.put(tabCode, queue);
        }
        queue.offer(task);
    }

    /**
     * 所有弹窗弹出的总入口
     * 显示分为两种
     * 一种是 全局  全局队列优先于当前Tab
     * 一种是 Tab
     */
    public void showDialog(String currentTabCode) {
        mCurrentTabCode = currentTabCode;
        // For example, if the global queue holds the update and identity handlers and tab "A"
        // holds one config handler, the first call runs update. Its showNextDialog runs identity,
        // and the next call finds the global queue empty and runs tab A's handler.
        ConcurrentLinkedQueue<DialogHandler> baseTasks = mTabDialogHandlerMap.get(GLOBAL_DIALOG_CODE);
        if (!CollectionUtil.isEmpty(baseTasks)) {
            DialogHandler task = baseTasks.poll();
            // Polling removes the handler before it runs, so each handler runs at most once. A
            // null poll shows nothing for this call.
            if (task != null) {
                task.doExecuteShowDialog();
            }
        } else {
            // The tab queue is reached only when the global queue is absent or empty.
            showTabDialog(mCurrentTabCode);
        }
    }

    /**
     * 称为第二梯队 就是各个Tab
     */
    private void showTabDialog(String currentTabCode) {
        ConcurrentLinkedQueue<DialogHandler> baseTasks = mTabDialogHandlerMap.get(currentTabCode);
        if (!CollectionUtil.isEmpty(baseTasks)) {
            DialogHandler task = baseTasks.poll();
            if (task != null) {
                task.doExecuteShowDialog();
            }
        }
    }

    /**
     * ACTIVITY OnDestroy 需要调用
     */
    public void onDestroy() {
        // Each handler's onDestroy cancels its call and clears its activity reference. The queues
        // are emptied but their map keys stay, so later pushes reuse them.
        for (Map.Entry<String, ConcurrentLinkedQueue<DialogHandler>> entry : mTabDialogHandlerMap.entrySet()) {
            for (DialogHandler task : entry.getValue()) {
                task.onDestroy();
            }
            entry.getValue().clear();
        }
    }

    /**
     * 添加基础弹窗
     * 按添加顺序依次显示
     */
    public void initDialogHandlers(Activity activity) {

        // 升级弹窗
        DialogHandler updateDialogHandler = new UpdateDialogHandler(activity);
        // 实名制
        DialogHandler identityDialogHandler = new IdentityDialogHandler(activity);
        // 开城考试
        DialogHandler examDialogHandler = new OpenCityExamDialogHandler(activity);
        // 首页推荐活动
        DialogHandler adInfoDialogHandler = new HomeAdDialogHandler(activity);
        // 带看开启协议
        DialogHandler showDialogHandler = new ProtocalDialogHandler(activity);
        // 首次带客户去经纪人中心去带看管理(也可以叫预约带看)
        DialogHandler bookShowDialogHandler = new BookShowDialogHandler(activity);
        // Push order is show order: update, identity, exam, ad, protocol, book-show.
        pushToQueue(GLOBAL_DIALOG_CODE, updateDialogHandler);
        pushToQueue(GLOBAL_DIALOG_CODE, identityDialogHandler);
        pushToQueue(GLOBAL_DIALOG_CODE, examDialogHandler);
        pushToQueue(GLOBAL_DIALOG_CODE, adInfoDialogHandler);
        pushToQueue(GLOBAL_DIALOG_CODE, showDialogHandler);
        pushToQueue(GLOBAL_DIALOG_CODE, bookShowDialogHandler);
    }

    /**
     * 按顺序把配置的弹框加入到对应Tab的队列中
     */
    public void addConfigDialogs(Activity activity, TabDialogsVo collections) {
        // Each list item becomes a ConfigDialogHandler queued under targetResourceCode in list
        // order. An empty targetResourceCode makes pushToQueue discard them all. collections
        // itself is dereferenced and must not be null.
        if (!CollectionUtil.isEmpty(collections.popUpWindowList)) {
            for (DialogItemVo tabDialogVo : collections.popUpWindowList) {
                DialogHandler configDialogHandler = new ConfigDialogHandler(activity, tabDialogVo);
                pushToQueue(collections.targetResourceCode, configDialogHandler);
            }
        }
    }

    /**
     * 按名称把全局弹框加入到全局队列中
     */
    public void addGlobalDialog(Activity activity, String dialogCode) {
        if (TextUtils.isEmpty(dialogCode)) {
            return;
        }
        DialogHandler dialogHandler = null;
        // Only GLOBAL_DIALOG_NAME_OPEN_CITY is recognised, and other codes are ignored. The new
        // handler goes to the end of the global queue, behind those already queued.
        if (dialogCode.equals(GLOBAL_DIALOG_NAME_OPEN_CITY)) {
            dialogHandler = new OpenCityExamDialogHandler(activity);
        }

        if (dialogHandler != null) {
            pushToQueue(GLOBAL_DIALOG_CODE, dialogHandler);
        }
    }
}
