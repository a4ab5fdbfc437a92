/*
 * Pairs a message model with a scroll-to-last flag and reuses instances through a static free list
 * of at most 10 entries. obtain pops the head of the list, or constructs a new instance when the
 * list is empty. recycleBean clears an instance and pushes it onto the list. Both methods lock on
 * the class, so they share sPool and pollSize safely across threads. A recycled instance must not
 * be used afterwards, because the next obtain may hand it out with new values.
 */
package com.ke.live.compose.model;

public class MessageModelWraper {

    public MessageModel model;
    public boolean scrollToLast;

    /**
     * Resets the bean.
     */
    private void resetBean() {
        model = null;
        scrollToLast = false;
    }

    // pool
    private static final int MAX_POOL_SIZE = 10;
    private static MessageModelWraper sPool;
    /**
     * Number of instances on the free list; it is kept equal to the list length and never exceeds
     * MAX_POOL_SIZE.
     */
    private static int pollSize;
    private MessageModelWraper next;  // 单向连表


    /**
     * 将实例回收到静态池中
     *
     * @param bean 待回收的实例
     */
    public static void recycleBean(MessageModelWraper bean) {
        synchronized (MessageModelWraper.class) {
            // When 10 instances are already held, the bean is left as it is and simply not stored.
            if (pollSize < MAX_POOL_SIZE) {
                bean.resetBean();
                bean.next = sPool;
                sPool = bean;
                pollSize++;
            }
        }
    }

    /**
     * 从池中获取实例，池为空时新建
     *
     * @param message 实体body
     * @return 实例化
     */
    public static MessageModelWraper obtain(MessageModel message, boolean scrollToLast) {
        synchronized (MessageModelWraper.class) {
            if (sPool != null) {
                MessageModelWraper m = sPool;
                sPool = m.next;
                // Unlinks the instance so that a handed-out wrapper does not keep the rest of the
                // pool reachable.
                m.next = null;
                pollSize--;
                m.model = message;
                m.scrollToLast = scrollToLast;
                return m;
            } else {
                return new MessageModelWraper(message, scrollToLast);
            }
        }
    }

    /**
     * 私有化的构造方法
     *
     * @param message    消息体
     * @param isAllDelay 是否滚动到最后
     */
    private MessageModelWraper(MessageModel message, boolean isAllDelay) {
        this.model = message;
        this.scrollToLast = isAllDelay;
    }
}
