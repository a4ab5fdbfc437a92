/*
 * Drives a lock over a generic BLE client, taking the lock's service and characteristic short
 * UUIDs and its open and close commands from SmartLockInfo as strings. doConnect connects with
 * retries and searches the discovered GATT profile for the configured service and characteristic.
 * It then enables notifications on that characteristic, and the connection is reported as
 * successful only when the notify request succeeds while the base state is still connecting.
 * doOpen and doLock write the stored command bytes to the same characteristic, so they rely on
 * connectDevice having resolved mServiceUUID and mCharacterUUID first. Each BLE result is routed
 * to the base class's success or failure hooks.
 */
package com.cydetec.smartlock;

import android.content.Context;
import android.text.TextUtils;

import com.inuker.bluetooth.library.Code;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattCharacter;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.model.BleGattService;
import com.inuker.bluetooth.library.utils.ByteUtils;
import com.cydetec.common.log.Logg;

import java.util.UUID;

public class AYManager extends SmartLockManager {

    private static final String TAG = "AYManager";

    /**
     * These are the start and end indices for substring: characters 4 to 7 of a full UUID string
     * are the four hex digits after the leading 0000, where a 16-bit Bluetooth UUID sits.
     */
    private static final int PRE_UUID_LENGTH = 4;
    private static final int SUFFIX_UUID_LENGTH = 8;

    /**
     * Ten seconds in milliseconds, used both as the service-discovery timeout and as the value
     * getOperateTime reports.
     */
    private static final int TIME_OPREATING_LOCK = 10000;

    // 开锁命令
    private byte[] mOpenValue;
    // 关锁命令
    private byte[] mLockValue;

    // 服务UUID
    private String mServiceStr;
    // 写 UUID
    private String mCharacterStr;

    /**
     * Full UUIDs resolved from the discovered profile in connectDevice. They stay null until a
     * matching service and characteristic are found, and they are reset to null at the start of
     * every successful connect response.
     */
    private UUID mServiceUUID;
    private UUID mCharacterUUID;

    public AYManager(ISmartLockCallBack lockCallBack, Context context) {
        super(lockCallBack, context);
    }

    /**
     * 更新蓝牙锁信息，对于安远锁，需要更新其serviceUUID，characterUUID，开锁和关锁指令
     */
    @Override
    protected void updateLockInfo(SmartLockInfo smartLockInfo) {
        // The configured values are read through this.smartLockInfo after the base update, not
        // from the parameter. The command strings are turned into the byte arrays that doOpen and
        // doLock write.
        super.updateLockInfo(smartLockInfo);
        this.mServiceStr = this.smartLockInfo.getAy_serviceUUID();
        this.mCharacterStr = this.smartLockInfo.getAy_characteristicUUID();

        this.mOpenValue = ByteUtils.stringToBytes(this.smartLockInfo.getAy_openCommand());
        this.mLockValue = ByteUtils.stringToBytes(this.smartLockInfo.getAy_closeCommand());
    }

    @Override
    protected void doConnect() {
        // 连接设备
        connectDevice();
    }

    @Override
    protected void doOpen() {
        // Writes the open command to the characteristic found during connect; the result arrives
        // in mOpenRsp.
        mClient.write(macAddress, mServiceUUID, mCharacterUUID, mOpenValue, mOpenRsp);
    }

    @Override
    protected void doLock() {
        mClient.write(macAddress, mServiceUUID, mCharacterUUID, mLockValue, mLockRsp);
    }

    /**
     * 断开链接
     */
    @Override
    public void disconnect() {
        // The client is only asked to refresh its cache for this address and disconnect when a
        // client exists and the base reports a connection. The base disconnect runs either way.
        if (mClient != null && isConnected) {
            mClient.refreshCache(macAddress);
            mClient.disconnect(macAddress);
        }
        super.disconnect();
    }

    @Override
    protected boolean isNotValidOpenInfo(SmartLockInfo lockInfo) {
        // Beyond the base checks, an open needs non-empty service UUID, characteristic UUID and
        // open command strings; isNotValidLockInfo below applies the same rule with the close
        // command.
        return super.isNotValidOpenInfo(lockInfo)
                || TextUtils.isEmpty(lockInfo.getAy_characteristicUUID())
                || TextUtils.isEmpty(lockInfo.getAy_serviceUUID())
                || TextUtils.isEmpty(lockInfo.getAy_openCommand());
    }

    @Override
    protected boolean isNotValidLockInfo(SmartLockInfo lockInfo) {
        return super.isNotValidLockInfo(lockInfo)
                || TextUtils.isEmpty(lockInfo.getAy_characteristicUUID())
                || TextUtils.isEmpty(lockInfo.getAy_serviceUUID())
                || TextUtils.isEmpty(lockInfo.getAy_closeCommand());
    }

    @Override
    public boolean bind(SmartLockInfo smartLockInfo) {
        // Binding is not offered for this lock type: it returns false at once and sends no bind
        // callback.
        return false;
    }

    @Override
    public int getOperateTime() {
        return TIME_OPREATING_LOCK;
    }

    private void connectDevice() {
        Logg.i(TAG, "start connectDevice :" + macAddress);
        // The connection gets up to 3 retries with a 20 s timeout, and service discovery gets 3
        // retries with a 10 s timeout.
        BleConnectOptions options = new BleConnectOptions.Builder()
                .setConnectRetry(3)
                .setConnectTimeout(20 * 1000)
                .setServiceDiscoverRetry(3)
                .setServiceDiscoverTimeout(TIME_OPREATING_LOCK)
                .build();

        mClient.connect(macAddress, options, new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile data) {
                // Drops the response when no callback is registered, so neither success nor
                // failure is reported.
                if (mCallBack == null) {
                    return;
                }
                Logg.i(TAG, "connectDevice response: profile = " + data);
                if (code == Code.REQUEST_SUCCESS && data != null) {
                    Logg.i(TAG, "start find target service and character");
                    BleGattService targetService = null;
                    // Cleared so that UUIDs resolved in an earlier connection cannot pass the
                    // check below when this profile lacks the target.
                    mServiceUUID = null;
                    mCharacterUUID = null;
                    //寻找目标服务
                    for (BleGattService service : data.getServices()) {
                        if (service == null) {
                            continue;
                        }
                        Logg.i(TAG, "BleGattService = " + service.toString());
                        // 去掉前四位和后四位的前置0，如0000180c-0000-1000-8000-00805f9b34fb - > 180c
                        String serviceUuid = service.getUUID().toString().substring(PRE_UUID_LENGTH, SUFFIX_UUID_LENGTH).toLowerCase();
                        String targetServiceUuid = mServiceStr.toLowerCase();

                        if (TextUtils.equals(serviceUuid, targetServiceUuid)) {
                            mServiceUUID = service.getUUID();
                            targetService = service;
                            break;
                        }
                    }

                    //设置写的character
                    if (targetService != null) {
                        // The characteristic is searched only inside the matched service, using
                        // the same short-UUID comparison.
                        for (BleGattCharacter character : targetService.getCharacters()) {
                            String characterUuid = character.getUuid().toString().substring(PRE_UUID_LENGTH, SUFFIX_UUID_LENGTH).toLowerCase();
                            String targetCharacteristicUuid = mCharacterStr.toLowerCase();
                            if (TextUtils.equals(characterUuid, targetCharacteristicUuid)) {
                                mCharacterUUID = character.getUuid();
                                break;
                            }
                        }
                    }
                    // A missing service or characteristic fails the connection with code 5 instead
                    // of enabling notifications.
                    if (mServiceUUID == null || mCharacterUUID == null
                            || TextUtils.isEmpty(mServiceStr)
                            || TextUtils.isEmpty(mCharacterStr)) {
                        connectFail(new SmartLockResponse(
                                5,
                                mContext.getString(R.string.service_or_character_not_valid),
                                smartLockInfo));
                    } else {
                        Logg.i(TAG, "get serviceUUID = " + mServiceUUID.toString() + ", characterUUID = " + mCharacterUUID.toString());
                        Logg.i(TAG, "start open notification");
                        // Success is not reported yet; mNotifyRsp.onResponse decides the connect
                        // outcome once the notify request completes.
                        mClient.notify(macAddress, mServiceUUID, mCharacterUUID, mNotifyRsp);
                    }
                } else {
                    // 回调连接失败的方法
                    connectFail(new SmartLockResponse(6,
                            mContext.getString(R.string.connect_device_failed),
                            smartLockInfo));
                }
            }
        });
    }

    /**
     * The notification handler. onNotify only logs values from the configured pair, and onResponse
     * finishes the connect step.
     */
    private final BleNotifyResponse mNotifyRsp = new BleNotifyResponse() {

        @Override
        public void onNotify(UUID service, UUID character, byte[] value) {

            if (mCallBack == null) return;

            // Notifications from any other service or characteristic are ignored.
            if (service.equals(mServiceUUID) && character.equals(mCharacterUUID)) {
                String deviceInfo = String.format("notify value: %s", ByteUtils.byteToString(value));
                Logg.i(TAG, deviceInfo);
            }

        }

        @Override
        public void onResponse(int code) {
            Logg.i(TAG, "BleNotifyResponse, code =" + code + " mCurrentState = " + mCurrentLockState);
            // 如果当前状态不是正在连接锁的状态，直接返回
            if (mCurrentLockState != LOCK_STATE_CONNECTING) {
                return;
            }
            // 如果notify 成功 则发送连接成功的回调，否则返回连接失败
            if (code == Code.REQUEST_SUCCESS) {

                Logg.i(TAG, "open notify success, mCallBack onTargetDevicedConnected");
                // This is the only path to connectSuccess in this class, so it is reached only
                // after discovery and the notify request have both succeeded.
                connectSuccess();

            } else {
                // A failed notify request is reported as a connect failure with code 7.
                connectFail(new SmartLockResponse(7,
                        mContext.getString(R.string.notify_open_failed),
                        smartLockInfo));

            }
        }
    };

    /**
     * Write result for the open command. The library's success code alone counts as an opened
     * lock, and no notified value is checked. On failure, the library code and its name from
     * Code.toString are passed on.
     */
    private final BleWriteResponse mOpenRsp = new BleWriteResponse() {
        @Override
        public void onResponse(int code) {
            if (code == Code.REQUEST_SUCCESS) {
                // 发送开锁成功的回调
                openSuccess();

            } else {
                // 发送开锁失败的回调
                openFail(new SmartLockResponse(
                        code,
                        com.inuker.bluetooth.library.Code.toString(code),
                        smartLockInfo));
            }
        }
    };

    /**
     * Same handling as mOpenRsp, but for the close command, routed to lockSuccess or lockFail.
     */
    private final BleWriteResponse mLockRsp = new BleWriteResponse() {
        @Override
        public void onResponse(int code) {
            if (code == Code.REQUEST_SUCCESS) {
                // 发送关锁成功的回调
                lockSuccess();
            } else {
                // 发送关锁失败的回调
                lockFail(new SmartLockResponse(
                        code,
                        com.inuker.bluetooth.library.Code.toString(code),
                        smartLockInfo));
            }
        }
    };

}
