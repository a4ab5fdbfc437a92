// Stand-in for the Tencent IM SDK (com.tencent.imsdk): messages stay on this machine.
package com.tencent.imsdk.ext.message;

public interface TIMMessageReceiptListener {
    void onRecvReceipt(java.util.List<TIMMessageReceipt> receipts);
}
