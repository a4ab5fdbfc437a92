// Stand-in for the Tencent IM SDK (com.tencent.imsdk): messages stay on this machine.
package com.tencent.imsdk;

public interface TIMRefreshListener {
    void onRefresh();

    void onRefreshConversation(java.util.List<TIMConversation> conversations);
}
