/*
 * Drives a lock through the SherlockBle library, which searches, connects, authenticates and sends
 * commands itself; this class starts those requests and maps the library's callbacks onto the base
 * class's success and failure hooks. bind asks the library to pair using the lock's QR code and,
 * on success, writes the returned auth key into smartLockInfo. Connect, open and lock all depend
 * on that key. updateLockInfo copies it into authKey, and the library fetches it through
 * getAuthInfo of each command callback whenever it authenticates. Without a key, doConnect fails
 * at once.
 */
package com.cydetec.smartlock;

import android.content.Context;
import android.text.TextUtils;

import com.zalmerio.sherlockble.bluetooth.SherlockBle;
import com.zalmerio.sherlockble.bluetooth.bluetooth.ISherlockBindCallback;
import com.zalmerio.sherlockble.bluetooth.bluetooth.ISherlockCommandCallback;
import com.zalmerio.sherlockble.bluetooth.constants.CommandStep;
import com.zalmerio.sherlockble.bluetooth.entities.Command;
import com.zalmerio.sherlockble.bluetooth.entities.Sherlock;
import com.zalmerio.sherlockble.bluetooth.entities.device.SherlockAuthInfo;
import com.zalmerio.sherlockble.bluetooth.entities.request.SKeyUpdateRequest;
import com.zalmerio.sherlockble.bluetooth.entities.response.DeviceResponse;
import com.zalmerio.sherlockble.bluetooth.entities.response.GetDeviceStatusResponse;
import com.zalmerio.sherlockble.bluetooth.enumerations.BatteryStatus;
import com.zalmerio.sherlockble.bluetooth.enumerations.CommandType;
import com.zalmerio.sherlockble.bluetooth.exception.BindError;
import com.zalmerio.sherlockble.bluetooth.exception.CommandSendException;
import com.cydetec.common.log.Logg;
import com.cydetec.smartlock.util.JsonUtil;

public class SLKManager extends SmartLockManager {

    private static final String TAG = "SLKManager";

    /**
     * Copied from smartLockInfo in updateLockInfo and handed to the library in getAuthInfo. A
     * successful bind writes only smartLockInfo, so this field changes at the next updateLockInfo.
     */
    private String authKey;

    // 绑定回调
    private ISherlockBindCallback mBindLockCallBack = new ISherlockBindCallback() {
        @Override
        public void onStartBind() {
            if (mCallBack != null) {
                mCallBack.onStartBind();
            }
        }

        @Override
        public void onSuccess(Sherlock sherlock) {
            if (mCallBack != null) {
                // The key returned by the library is stored before the response is built, so the
                // caller receives it inside the SmartLockResponse.
                smartLockInfo.setXlk_authKey(sherlock.getAuthKey());
                mCallBack.onEndBind(new SmartLockResponse(0, "绑定成功", smartLockInfo));
                disconnect();
            }
        }

        @Override
        public void onError(BindError bindError) {
            if (mCallBack != null) {
                // The library's error code and message become the response code and text
                // unchanged.
                mCallBack.onEndBind(new SmartLockResponse(bindError.getSherlockError().getErrorCode(),
                        bindError.getSherlockError().getErrorMessage(), smartLockInfo));
                disconnect();
            }
        }
    };

    // 连接命令回调
    private ISherlockCommandCallback mConnectLockCallBack = new DefaultSherlockCommandCallback() {
        @Override
        public void onCommandStep(int commandStep) {
            super.onCommandStep(commandStep);

            if (mCallBack == null) return;

            // The connected step triggers connectSuccess; the base class also
            // logs every step first.
            switch (commandStep) {
                case CommandStep.COMMAND_STEP_CONNECTING:
                    Logg.i(TAG, "连接设备中");
                    break;
                case CommandStep.COMMAND_STEP_CONNECTED:
                    Logg.i(TAG, "设备已连接");
                    connectSuccess();
                    break;
                default:
                    Logg.i(TAG, "步骤：commandStep = " + commandStep);
                    break;
            }
        }

        @Override
        public void onError(CommandSendException commandSendException) {
            super.onError(commandSendException);
            // Any library error during connect becomes connectFail, carrying the library's own
            // code and message.
            connectFail(new SmartLockResponse(commandSendException.getSherlockError().getErrorCode(),
                    commandSendException.getSherlockError().getErrorMessage(), smartLockInfo));
        }
    };

    // 开锁命令回调
    private ISherlockCommandCallback mOpenLockCallBack = new DefaultSherlockCommandCallback() {
        @Override
        public void onSuccess(DeviceResponse deviceResponse) {
            super.onSuccess(deviceResponse);
            openSuccess();
        }

        @Override
        public void onError(CommandSendException commandSendException) {
            super.onError(commandSendException);
            openFail(new SmartLockResponse(commandSendException.getSherlockError().getErrorCode(),
                    commandSendException.getSherlockError().getErrorMessage(), smartLockInfo));
        }
    };

    // 关锁命令回调
    private ISherlockCommandCallback mLockUpCallBack = new DefaultSherlockCommandCallback() {
        @Override
        public void onSuccess(DeviceResponse deviceResponse) {
            super.onSuccess(deviceResponse);
            lockSuccess();
        }

        @Override
        public void onError(CommandSendException commandSendException) {
            super.onError(commandSendException);
            lockFail(new SmartLockResponse(commandSendException.getSherlockError().getErrorCode(),
                    commandSendException.getSherlockError().getErrorMessage(), smartLockInfo));

        }
    };

    public SLKManager(ISmartLockCallBack lockCallBack, Context context) {
        super(lockCallBack, context);
    }

    /**
     * 蓝牙锁更新
     */
    @Override
    protected void updateLockInfo(SmartLockInfo smartLockInfo) {
        super.updateLockInfo(smartLockInfo);
        this.authKey = this.smartLockInfo.getXlk_authKey();
    }

    /**
     * 绑定
     */
    @Override
    public boolean bind(SmartLockInfo smartLockInfo) {
        // The base bind decides validity; when it fails, no request is sent and false is returned.
        boolean isValid = super.bind(smartLockInfo);
        if (isValid) {
            // The commanding state is set before the bind request goes out.
            mCurrentLockState = LOCK_STATE_COMANDING;
            // Pairing uses the MAC address and the stored QR code, and its results arrive in
            // mBindLockCallBack.
            SherlockBle.bindDevice(this.smartLockInfo.getMacAddress(), this.smartLockInfo.getXlk_qrCode(), mBindLockCallBack);
        }
        return isValid;
    }

    @Override
    protected void doConnect() {
        // Checks the key on smartLockInfo rather than the authKey field. An empty key fails with
        // code 8 without starting a connection.
        if (TextUtils.isEmpty(smartLockInfo.getXlk_authKey())) {
            connectFail(new SmartLockResponse(8,
                    mContext.getResources().getString(R.string.empty_authkey),
                    smartLockInfo));
        } else {
            SherlockBle.connectSDevice(macAddress, mConnectLockCallBack);
        }
    }

    @Override
    protected void doOpen() {
        // A new Unlock command is built for each call, and its completion comes through
        // mOpenLockCallBack.
        SherlockBle.sendCommand(macAddress, new Command(CommandType.Unlock), mOpenLockCallBack);
    }

    @Override
    protected void doLock() {
        SherlockBle.sendCommand(macAddress, new Command(CommandType.Lock), mLockUpCallBack);
    }

    /**
     * 断开连接
     */
    @Override
    public void disconnect() {
        Logg.i(TAG, "disconnect : isConnect = " + isConnected + " mac = " + macAddress);
        // The library call takes no address, so it disconnects whichever device the library holds.
        // The base disconnect runs whether or not this branch does.
        if (isConnected) {
            SherlockBle.disconnectDevice();
        }
        super.disconnect();
    }

    @Override
    protected boolean isNotValidOpenInfo(SmartLockInfo lockInfo) {
        // Open and lock additionally require a non-empty auth key; isNotValidLockInfo below
        // applies the same rule.
        return super.isNotValidOpenInfo(lockInfo) || TextUtils.isEmpty(lockInfo.getXlk_authKey());
    }

    @Override
    protected boolean isNotValidLockInfo(SmartLockInfo lockInfo) {
        return super.isNotValidLockInfo(lockInfo) || TextUtils.isEmpty(lockInfo.getXlk_authKey());
    }

    /**
     * 默认的 ISherlockCommandCallback 实现，记录各回调的日志并提供鉴权信息
     */
    class DefaultSherlockCommandCallback implements ISherlockCommandCallback {
        // 鉴权时提供的 SherlockAuthInfo 对象
        private final SherlockAuthInfo sSherlockAuthInfo = new SherlockAuthInfo();

        /**
         * Logs each library step by name. Subclasses call this first and then act on the steps
         * they need.
         */
        @Override
        public void onCommandStep(int commandStep) {
            switch (commandStep) {
                case CommandStep.COMMAND_STEP_NONE:
                    Logg.i(TAG, "命令结束或初始化状态");
                    break;
                case CommandStep.COMMAND_STEP_SEARCH:
                    Logg.i(TAG, "搜索设备中");
                    break;
                case CommandStep.COMMAND_STEP_CONNECTING:
                    Logg.i(TAG, "连接设备中");
                    break;
                case CommandStep.COMMAND_STEP_AUTH:
                    Logg.i(TAG, "鉴权中");
                    break;
                case CommandStep.COMMAND_STEP_SEND_COMMAND:
                    Logg.i(TAG, "发送命令中");
                    break;
                case CommandStep.COMMAND_STEP_ERROR:
                    Logg.i(TAG, "出现了异常");
                    break;
                case CommandStep.COMMAND_STEP_ANALYZE_ERROR:
                    Logg.i(TAG, "正在分析异常");
                    break;
                case CommandStep.COMMAND_STEP_SUCCESS:
                    Logg.i(TAG, "命令发送成功");
                    break;
                default:
                    Logg.i(TAG, "步骤：commandStep = " + commandStep);
                    break;
            }
        }

        /**
         * Report requests are received but ignored.
         */
        @Override
        public void onReport(SKeyUpdateRequest sKeyUpdateRequest) {

        }

        @Override
        public void onSuccess(DeviceResponse deviceResponse) {
            Logg.i(TAG, JsonUtil.toJson(deviceResponse));
        }

        @Override
        public void onError(CommandSendException commandSendException) {
            Logg.e(TAG, JsonUtil.toJson(commandSendException));
        }

        @Override
        public void onSDeviceStatusUpdate(GetDeviceStatusResponse getDeviceStatusResponse) {
            Logg.d(TAG, "设备信息说明：" + getDeviceStatusResponse.getDeviceStatus().toString());
        }

        @Override
        public void onGetAuthInfo(SherlockAuthInfo sherlockAuthInfo) {
            Logg.i(TAG, "onGetAuthInfo");
        }

        /**
         * Called by the library when it needs credentials. The SherlockAuthInfo held by this
         * callback instance is refreshed with the current authKey on every call, so a key changed
         * by updateLockInfo is used at the next authentication.
         */
        @Override
        public SherlockAuthInfo getAuthInfo() {
            Logg.i(TAG, "get AuthInfo");
            sSherlockAuthInfo.setAuthKey(authKey);
            return sSherlockAuthInfo;
        }

        @Override
        public void onBatteryStatus(BatteryStatus batteryStatus) {
            Logg.i(TAG, JsonUtil.toJson(batteryStatus));
        }
    }

}
