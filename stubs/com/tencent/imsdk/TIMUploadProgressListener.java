// Stand-in for the Tencent IM SDK (com.tencent.imsdk): messages stay on this machine.
package com.tencent.imsdk;

public interface TIMUploadProgressListener {
    void onMessagesUpdate(TIMMessage msg, int elemIndex, int taskType, int progress);
}
