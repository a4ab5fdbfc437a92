/*
 * Runs runnables on the main thread through one shared Handler bound to the main looper, created
 * lazily on first use. Each posted runnable travels as a Message whose obj is a tag, so it can
 * later be cancelled either by tag alone or by tag and runnable. The single-argument post and
 * cancel both use the runnable's hash code as the tag. Numeric and text tags are turned into
 * interned strings, so the cancel calls, which match tags by reference, find the tag that the post
 * stored.
 */
package com.cydetec.alliance.common.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 适用于主线程处理的Handler，不需要再其它线程中处理
 *
 * handler sendMessage 串行化处理机制
 *对 sendMessage 机制：可以理解为：子线程在生产主线程要执行的东西， 遵循生产者与消费者模式，生产和消费可以同时进行， 生产快了慢了，消费者始终只能按顺读处理
 *子线程循环生产，主线程顺序消费。
 *
 */
public class MainThreadHandler {

    private static Handler sHandler;

    /**
     * Lazily creates the shared handler under a class lock; since it uses the main looper, work
     * posted from any thread runs on the main thread in queue order.
     */
    private static Handler getHandler() {
        if (sHandler == null) {
            synchronized (MainThreadHandler.class) {
                if (sHandler == null) {
                    sHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return sHandler;
    }

    public static void post(Runnable runnable) {
        if (runnable == null) {
            throw new IllegalArgumentException("runnable is null");
        }
        // The hash code becomes an Integer tag, e.g. 42, which postDelayed turns into the interned
        // string "42"; cancelRunnable builds the same tag, so the two calls pair up.
        post(runnable.hashCode(), runnable);
    }

    public static void post(Object tag, Runnable runnable) {
        postDelayed(tag, runnable, 0);
    }

    public static void postAtFrontOfQueue(Runnable runnable) {
        if (runnable == null) {
            throw new IllegalArgumentException("runnable is null");
        }
        // Posted without a tag, so cancelRunnable and the tag-based cancels here, which all pass a
        // non-null token, do not remove it.
        getHandler().postAtFrontOfQueue(runnable);
    }

    public static void postDelayed(Object tag, Runnable runnable, long delayMillis) {
        if (tag == null) {
            throw new IllegalArgumentException("tag is null");
        }
        if (runnable == null) {
            throw new IllegalArgumentException("runnable is null");
        }
        // Negative delays are clamped to 0, which queues the runnable behind messages that are
        // already due.
        if (delayMillis <= 0) {
            delayMillis = 0;
        }
        // 数字和字符串标签统一转为驻留字符串，使取消时按引用比较能匹配
        if ((tag instanceof Number) || (tag instanceof CharSequence)) {
            tag = tag.toString().intern();
        }
        // Message.obtain sets the runnable as the message callback, so the handler runs it
        // directly; obj holds the tag used for removal.
        Message msg = Message.obtain(getHandler(), runnable);
        msg.obj = tag;
        getHandler().sendMessageDelayed(msg, delayMillis);
    }

    public static void cancelRunnable(Runnable runnable) {
        if (runnable == null) {
            throw new IllegalArgumentException("runnable is null");
        }
        cancelSpecificRunnable(runnable.hashCode(), runnable);
    }

    /**
     * cancel a specific runnable with the given tag
     */
    public static void cancelSpecificRunnable(Object tag, Runnable runnable) {
        if (tag == null) {
            throw new IllegalArgumentException("tag is null");
        }
        if (runnable == null) {
            throw new IllegalArgumentException("runnable is null");
        }
        if ((tag instanceof Number) || (tag instanceof CharSequence)) {
            tag = tag.toString().intern();
        }
        // Removes only pending messages whose callback is this runnable and whose obj is this
        // exact tag object.
        getHandler().removeCallbacks(runnable, tag);
    }

    /**
     * cancel all runnables with the given tag
     */
    public static void cancelAllRunnables(Object tag) {
        if (tag == null) {
            throw new IllegalArgumentException("tag is null");
        }
        if ((tag instanceof Number) || (tag instanceof CharSequence)) {
            tag = tag.toString().intern();
        }
        // Removes every pending runnable and message carrying this tag, whatever runnable it
        // holds.
        getHandler().removeCallbacksAndMessages(tag);
    }
}
