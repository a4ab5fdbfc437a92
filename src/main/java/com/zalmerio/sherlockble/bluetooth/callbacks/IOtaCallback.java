package com.zalmerio.sherlockble.bluetooth.callbacks;

import android.support.annotation.Keep;

import com.zalmerio.sherlockble.bluetooth.enumerations.OTAResult;

/**
 * OTA升级回调接口
 */

@Keep
public interface IOtaCallback {

    /**
     * 升级开始事件
     */
    void onUpdateStart();

    /**
     * 升级进度事件
     *
     * @param updated 更新字节数
     * @param offset  应用总字节数
     * @param total   总的字节数
     */
    void onUpdateProgress(int updated, int offset, int total);

    /**
     * 升级完成事件
     *
     * @param offset 应用总字节数
     * @param total     总的字节数
     * @param crc       CRC校验
     */
    void onUpdateCompleted(int offset, int total, int crc);

    /**
     * 升级错误事件
     *
     * @param result 错误类型
     */
    void onUpdateError(OTAResult result);

}
