// Stand-in for the Tencent IM SDK (com.tencent.imsdk): messages stay on this machine.
package com.tencent.imsdk;

public interface TIMMessageListener {
    /** Returns true when the message is consumed and later listeners should not see it. */
    boolean onNewMessages(java.util.List<TIMMessage> msgs);
}
