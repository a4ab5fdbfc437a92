/*
 * Loads asynchronous cards in parallel on one process-wide pool of four threads and reports each
 * result on the thread that created the runner. start submits one task per card and records the
 * card as running along with its Future. Each task calls loadTask and posts the loaded card, or
 * null on failure, to the creating thread's looper. There the result is kept only if the card is
 * still running; the card then leaves the running set, and the listener gets onOneComplete and,
 * once nothing is running, onAllComplete. cancelAll cancels and drops every running card, so its
 * late results are ignored.
 */
package com.cydetec.common.kepage.card;

import android.os.Handler;
import android.os.Looper;

import com.cydetec.common.kepage.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ParallelAsyncCardTaskRunner {
    /**
     * Static, so every runner shares one pool and one queue; the first runner constructed creates
     * it.
     */
    private static ExecutorService sExecutorService;

    private Handler mMainThreadHandler;
    /**
     * 创建单例线程池
     */
    private ExecutorService newExecutorService() {
        // Four core and four maximum threads over an unbounded queue, so extra tasks wait in the
        // queue instead of adding threads; with core time-out allowed, idle threads end after 60
        // seconds and the pool holds no threads while unused.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(
                /*CORE_POOL_SIZE*/ 4, /*MAXIMUM_POOL_SIZE*/ 4, /*KEEP_ALIVE_SECONDS*/ 60, TimeUnit.SECONDS,
                /*workQueue*/ new LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {

                    private AtomicInteger id = new AtomicInteger();

                    @Override
                    public Thread newThread(Runnable runnable) {
                        return new Thread(runnable, "ParallelAsyncCardTaskThread-" + this.id.incrementAndGet());
                    }
                }
        );
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    /**
     * Both collections are changed by start, cancelAll and the posted result handlers; membership
     * in mRunning decides whether a result is still wanted.
     */
    private HashMap<AsynCardInfo, Future> mFutureHashMap;
    private List<AsynCardInfo> mRunning;

    public ParallelAsyncCardTaskRunner() {
        if (sExecutorService == null) {
            sExecutorService = newExecutorService();
        }

        // Bound to the looper of the constructing thread; all result handling and listener calls
        // run there, so the runner must be built on a thread that has a looper.
        this.mMainThreadHandler = new Handler(Looper.myLooper());

        this.mFutureHashMap = new HashMap<>();
        this.mRunning = new ArrayList<>();
    }

    /**
     * 添加Task
     *
     * @param asynCardInfoList 需要加载的异步卡片
     */
    public void start(List<AsynCardInfo> asynCardInfoList, OnCompleteListener listener) {
        LogUtil.d("KeCard", "ParallelAsyncCardTaskRunner start: ");
        for (AsynCardInfo asynCardInfo : asynCardInfoList) {
            Runnable task = newTask(asynCardInfo, listener);
            Future future = sExecutorService.submit(task);
            mFutureHashMap.put(asynCardInfo, future);
            mRunning.add(asynCardInfo);
        }
    }

    /**
     * @param asynCardInfo card info to load
     * @param listener callback listener that report loaded card info
     */
    private Runnable newTask(final AsynCardInfo asynCardInfo, final OnCompleteListener listener) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    // A task cancelled before it starts skips loading but still reports failure,
                    // which reaches the listener unless cancelAll has already dropped the card.
                    if (!Thread.interrupted() && !asynCardInfo.mIsCanceled.get()) {
                        LogUtil.d("KeCard", "AsynCard task start");
                        // Blocks this pool thread until the card is loaded; a null result falls
                        // through to doFail.
                        CardInfo loadedCardInfo = asynCardInfo.loadTask();
                        if (loadedCardInfo != null) {
                            doSuccess(loadedCardInfo);
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.simpleUpload("AsynCardTaskLoadFailed", "KeCard","AsynCard task load failed",e);
                }
                doFail();

            }

            /**
             * post to main thread
             */
            private void postToMainThread(final CardInfo loadedCardInfo) {
                ParallelAsyncCardTaskRunner.this.mMainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cards dropped by cancelAll are no longer in mRunning, so a result
                        // arriving after cancellation is discarded without calling the listener.
                        if (!ParallelAsyncCardTaskRunner.this.mRunning.contains(asynCardInfo)) {
                            return;
                        }
                        // Set to null after a failed or skipped load.
                        asynCardInfo.loadedCardInfo = loadedCardInfo;
                        ParallelAsyncCardTaskRunner.this.cleanRunning(asynCardInfo);
                        notifyListener(asynCardInfo);
                    }
                });
            }


            /**
             * 完成
             */
            private void doSuccess(CardInfo loadedInfo) {
                LogUtil.d("KeCard", "AsynCard task has completed success. Replaced CardInfo = " + loadedInfo);
                postToMainThread(loadedInfo);
            }

            /**
             * 失败
             */
            private void doFail() {
                LogUtil.d("KeCard", "AsynCard task has completed fail.");
                postToMainThread(null);
            }


            /**
             * 通知
             */
            private void notifyListener(AsynCardInfo asynCardInfo) {
                if (listener != null) {
                    listener.onOneComplete(asynCardInfo);
                    //如果全部完成
                    if (mRunning.size() == 0) {
                        listener.onAllComplete();
                    }
                }
            }


        };
    }

    /**
     * 清理任务
     */
    private void cleanRunning(AsynCardInfo asynCardInfo) {
        mRunning.remove(asynCardInfo);
        mFutureHashMap.remove(asynCardInfo);
    }

    /**
     * 取消所有任务
     */
    public void cancelAll() {
        // Removing through the iterator avoids ConcurrentModificationException; each card leaves
        // mRunning before its Future is cancelled with interruption, so any result it still posts
        // is dropped.
        Iterator<AsynCardInfo> iterator = mRunning.iterator();
        while (iterator.hasNext()) {
            AsynCardInfo asynCardInfo = iterator.next();
            asynCardInfo.cancel();
            iterator.remove();
            mFutureHashMap.get(asynCardInfo).cancel(true);
            mFutureHashMap.remove(asynCardInfo);
        }
    }

    /**
     * 分页的卡片线程结果监听回调
     */
    public interface OnCompleteListener {
        void onOneComplete(AsynCardInfo asynCardInfo);

        void onAllComplete();//trigger at last
    }
}
