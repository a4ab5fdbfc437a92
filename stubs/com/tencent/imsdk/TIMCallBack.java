// Stand-in for the Tencent IM SDK (com.tencent.imsdk): messages stay on this machine.
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
