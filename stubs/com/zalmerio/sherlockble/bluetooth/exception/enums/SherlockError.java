// Stand-in for the Sherlock BLE lock SDK pieces that are not in the tree
// (com.zalmerio.sherlockble.bluetooth): no lock is in range of this machine.
package com.zalmerio.sherlockble.bluetooth.exception.enums;

public enum SherlockError {
    BLUETOOTH_NOT_OPENED(1, "蓝牙未开启"),
    BIND_ON_QR_CODE_ERROR(2, "二维码错误"),
    DEVICE_NOT_FOUND(3, "未找到设备"),
    CONNECT_FAILED(4, "连接设备失败"),
    NOT_CONNECTED(5, "设备未连接");

    private final int code;
    private final String message;

    SherlockError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() { return code; }

    public String getErrorMessage() { return message; }
}
