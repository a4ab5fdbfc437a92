/*
 * Static entry point for searching, binding, connecting, sending commands, reporting responses and
 * running firmware updates on devices addressed by MAC. Most public operations first ask the
 * system to turn Bluetooth on, then pass the work to a singleton helper by writing its public
 * fields before calling it, so those singletons carry state from one call to the next. When a
 * device must be found before work can go on, a search is started with a callback that goes on to
 * bind, connect or update once the device appears. The Application comes from init or, failing
 * that, from reflection in getApp.
 */
package com.zalmerio.sherlockble.bluetooth;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.zalmerio.sherlockble.bluetooth.bluetooth.ConnectStatusCallback;
import com.zalmerio.sherlockble.bluetooth.bluetooth.ISherlockBindCallback;
import com.zalmerio.sherlockble.bluetooth.bluetooth.ISherlockCommandCallback;
import com.zalmerio.sherlockble.bluetooth.bluetooth.impl.BindManager;
import com.zalmerio.sherlockble.bluetooth.bluetooth.impl.BindWhenFoundCallback;
import com.zalmerio.sherlockble.bluetooth.bluetooth.impl.BleClient;
import com.zalmerio.sherlockble.bluetooth.bluetooth.impl.CommandSender;
import com.zalmerio.sherlockble.bluetooth.bluetooth.impl.SendWhenConnectedCallback;
import com.zalmerio.sherlockble.bluetooth.bluetooth.impl.ConnectWhenFoundCallback;
import com.zalmerio.sherlockble.bluetooth.bluetooth.impl.DeviceSearcher;
import com.zalmerio.sherlockble.bluetooth.bluetooth.impl.DirectOtaHandler;
import com.zalmerio.sherlockble.bluetooth.bluetooth.impl.FirmwareUpdateManager;
import com.zalmerio.sherlockble.bluetooth.bluetooth.impl.UpdateWhenFoundCallback;
import com.zalmerio.sherlockble.bluetooth.bluetooth.impl.PacketSender;
import com.zalmerio.sherlockble.bluetooth.bluetooth.impl.SherlockBluetoothClientManager;
import com.zalmerio.sherlockble.bluetooth.callbacks.IOtaCallback;
import com.zalmerio.sherlockble.bluetooth.callbacks.ISherlockDeviceSearchCallback;
import com.zalmerio.sherlockble.bluetooth.entities.Command;
import com.zalmerio.sherlockble.bluetooth.entities.Packet;
import com.zalmerio.sherlockble.bluetooth.entities.Sherlock;
import com.zalmerio.sherlockble.bluetooth.entities.device.SherlockAuthInfo;
import com.zalmerio.sherlockble.bluetooth.entities.response.SKeyUpdateResponse;
import com.zalmerio.sherlockble.bluetooth.enumerations.CommandType;
import com.zalmerio.sherlockble.bluetooth.enumerations.DeviceModel;
import com.zalmerio.sherlockble.bluetooth.enumerations.OTAResult;
import com.zalmerio.sherlockble.bluetooth.exception.BindError;
import com.zalmerio.sherlockble.bluetooth.exception.CommandSendException;
import com.zalmerio.sherlockble.bluetooth.exception.enums.SherlockError;
import com.zalmerio.sherlockble.bluetooth.utils.AesDecryptor;
import com.zalmerio.sherlockble.bluetooth.utils.AesUtils;
import com.zalmerio.sherlockble.bluetooth.utils.ByteArrayUtils;
import com.zalmerio.sherlockble.bluetooth.utils.FileUtils2;
import com.zalmerio.sherlockble.bluetooth.utils.LogUtils;
import com.zalmerio.sherlockble.bluetooth.utils.Preconditions;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.utils.BluetoothUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

/**
 * Only static members are used; the constructor throws, so even reflective instantiation fails.
 */
@Keep
public class SherlockBle {

    public static final String DEFAULT_DEVICE_NAME = "Sherlock";

    private static BluetoothClient sBluetoothClient;

    /**
     * Set once: init ignores later applications while this is non-null.
     */
    @SuppressLint("StaticFieldLeak")
    private static Application sApplication;

    private static String sModel;

    private SherlockBle() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 蓝牙扫描发现
     *
     * @param callback
     */
    public static void searchDevices(ISherlockDeviceSearchCallback callback) {
        // isBluetoothEnable returns nothing, so the search starts whether or not Bluetooth
        // actually came on.
        isBluetoothEnable();

        DeviceSearcher.getInstance().search(callback);
    }

    /**
     * 蓝牙扫描发现
     *
     * @param callback
     * @param timeout
     */
    public static void searchDevices(ISherlockDeviceSearchCallback callback, int timeout) {
        isBluetoothEnable();

        DeviceSearcher.getInstance().search(callback, timeout);
    }

    /**
     * 停止蓝牙扫描
     */
    public static void stopSearch() {
        isBluetoothEnable();

        DeviceSearcher.getInstance().stop();
    }

    /**
     * 设备绑定
     *
     * @param macAddress 设备的蓝牙地址
     * @param qrCode     设备二维码
     * @param callback   绑定回调
     */
    public static void bindDevice(String macAddress, String qrCode, ISherlockBindCallback callback) {
        isBluetoothEnable();

        // Callback and bind key live on the shared BindManager, so a second bindDevice overwrites
        // those of a bind still in progress.
        BindManager bindManager = BindManager.getInstance();
        bindManager.callback = callback;
        bindManager.bindKey = "YOUR_BIND_KEY";
        // Runs before the QR code is parsed, so the caller sees a start even for a malformed code;
        // a null callback throws here, outside the try.
        bindManager.callback.onStartBind();
        // 二维码内容：md5UUID sn setupKey
        String[] parts = qrCode.split(" ");
        try {
            // The model is derived from the second field; an exception from it, or from a code
            // with fewer than three fields, ends in the catch below.
            DeviceModel model = DeviceModel.fromSn(parts[1]);
            String md5UUID = parts[0];
            String sn = parts[1];
            String setupKey = parts[2];
            Sherlock sherlock = new Sherlock();
            sherlock.setMacAddress(macAddress);
            sherlock.setMd5UUID(md5UUID);
            sherlock.setSn(sn);
            sherlock.setSetupKey(setupKey);
            sherlock.setDeviceModel(model);
            // Checked again after the enable request; when still closed the error goes to the
            // callback and no search starts.
            if (!BleClient.getInstance().isBluetoothOpened()) {
                bindManager.notifyError(new BindError(SherlockError.BLUETOOTH_NOT_OPENED));
                return;
            }
            // Binding goes on inside BindWhenFoundCallback once the scan reports the device.
            DeviceSearcher.getInstance().search(new BindWhenFoundCallback(bindManager, sherlock));
        } catch (Exception e) {
            bindManager.notifyError(new BindError(SherlockError.BIND_ON_QR_CODE_ERROR));
        }
    }

    /**
     * 连接设备
     */
    public static void connectSDevice(String macAddress, ISherlockCommandCallback callback) {
        isBluetoothEnable();

        CommandSender sender = CommandSender.getInstance();
        sender.callback = callback;
        // A None command makes this a bare connection with nothing to send.
        sender.command = new Command(CommandType.None);
        SherlockAuthInfo authInfo = sender.callback.getAuthInfo();
        // With null auth info nothing happens and the callback gets no notice.
        if (authInfo != null) {
            SherlockBluetoothClientManager.getInstance().setAuthKey(authInfo.getAuthKey());
            // The auth key is already stored on the client manager before a null address throws.
            if (macAddress == null) {
                throw new NullPointerException();
            }
            sender.macAddress = macAddress;
            // When the library yields a device for the address, connect at once; otherwise scan
            // and let ConnectWhenFoundCallback connect.
            if (BluetoothUtils.getRemoteDevice(sender.macAddress) != null) {
                sender.connectDevice();
                return;
            }
            // 设备未知时先扫描再连接
            DeviceSearcher.getInstance().search(new ConnectWhenFoundCallback(sender));
        }
    }

    /**
     * 销毁资源
     */
    public static void destroy() {
        // Only the CommandSender connection is torn down; the other singletons keep their state.
        disconnectDevice();
    }

    /**
     * 发送命令前需要先连接设备
     *
     * @param command
     */
    public static void sendCommand(@NonNull Command command) {
        isBluetoothEnable();
        CommandSender sender = CommandSender.getInstance();
        // Reuses the address and callback left on CommandSender by an earlier connectSDevice or
        // sendCommand. After the three-argument sendCommand fails with Bluetooth closed, the
        // callback is null, so this check rejects the next call.
        sender.macAddress = Preconditions.checkNotNull(sender.macAddress, "macAddress can't be null");
        sender.callback = Preconditions.checkNotNull(sender.callback, "callback can't be null");
        sender.command = Preconditions.checkNotNull(command, "command can't be null");
        sender.send();
    }

    /**
     * 发送命令
     *
     * @param macAddress 设备的蓝牙地址
     * @param command    需要发送的命令
     * @param callback   命令发送受理回调
     */
    public static void sendCommand(@NonNull String macAddress, @NonNull Command command, ISherlockCommandCallback callback) {
        isBluetoothEnable();

        CommandSender sender = CommandSender.getInstance();
        sender.macAddress = Preconditions.checkNotNull(macAddress, "macAddress can't be null");
        sender.command = Preconditions.checkNotNull(command, "command can't be null");
        sender.callback = Preconditions.checkNotNull(callback, "callback can't be null");
        // Step 0 is reported before any Bluetooth check, so it also precedes the closed-Bluetooth
        // error.
        sender.callback.onCommandStep(0);
        if (!BleClient.getInstance().isBluetoothOpened()) {
            CommandSendException exception = sender.buildException(SherlockError.BLUETOOTH_NOT_OPENED);
            sender.callback.onError(exception);
            // Cleared after the error so the finished request no longer holds the caller's
            // callback.
            sender.callback = null;
            return;
        }
        LogUtils.vTag("SherlockBle-发送命令：", "蓝牙已处于连接状态：" + CommandSender.isConnected());
        if (CommandSender.isConnected()) {
            // GetDeviceStatus on a live connection waits for a connection-status event before
            // sending; other commands go out immediately, and with no connection, connectAndSend
            // connects first.
            if (sender.command != null && sender.command.getCommandType() == CommandType.GetDeviceStatus) {
                registerConnectStatusListener(sender.macAddress, new SendWhenConnectedCallback(sender));
                return;
            }
            sender.send();
            return;
        }
        sender.connectAndSend();
    }

    /**
     * 断开连接
     */
    public static void disconnectDevice() {
        isBluetoothEnable();

        // Disconnect runs before release so the sender still holds its connection details while
        // closing.
        CommandSender.getInstance().disconnect();
        CommandSender.getInstance().release();
    }

    /**
     * 开启OTA固件更新
     *
     * @param macAddress 设备的蓝牙地址
     * @param path       升级固件的本地路径
     * @param callback   OTA固件更新回调
     */
    public static void startUpdateFirmware(@NonNull String macAddress, @NonNull String path, @NonNull IOtaCallback callback) {
        isBluetoothEnable();

        FirmwareUpdateManager manager = FirmwareUpdateManager.getInstance();
        // A new handler is stored on each call; stopUpdateFirmware stops whichever handler was
        // stored last.
        manager.otaHandler = FirmwareUpdateManager.createOtaHandler();
        OTAResult result;
        if (manager.otaHandler != null) {
            try {
                // 解密固件文件后再升级
                String[] parts = path.split("/");
                // The decrypted copy goes to the app's external files directory with "d" before
                // the file name: "/sdcard/fw/app.bin" becomes "<externalFilesDir>/dapp.bin".
                String decryptedPath = getApp().getExternalFilesDir(null) + File.separator + "d" + parts[parts.length - 1];
                // The whole file is read, AES/CBC/PKCS5Padding-decrypted with the given key and IV
                // bytes, and written out; a failure in reading, decrypting or writing becomes
                // FILE_ERROR.
                FileUtils2.writeFile(decryptedPath, AesDecryptor.decrypt(FileUtils2.readFile(path), "YOUR_FIRMWARE_KEY".getBytes(),
                        "AES/CBC/PKCS5Padding", "bbe951c786849f6a".getBytes()));
                // A DirectOtaHandler updates at the given MAC right away; other handlers need the
                // device found under the OTA address derived from it.
                if (manager.otaHandler instanceof DirectOtaHandler) {
                    manager.otaHandler.startUpdate(macAddress, decryptedPath, callback);
                    return;
                }
                String otaAddress = FirmwareUpdateManager.getOtaAddress(macAddress);
                DeviceSearcher.getInstance().search(new UpdateWhenFoundCallback(manager, otaAddress, decryptedPath, callback));
                return;
            } catch (Exception e) {
                result = OTAResult.FILE_ERROR;
            }
        } else {
            result = OTAResult.NOT_SUPPORT_OTA_ERROR;
        }
        // onUpdateError is reached only on failure, once, with FILE_ERROR or
        // NOT_SUPPORT_OTA_ERROR; the success paths return above.
        callback.onUpdateError(result);
    }

    /**
     * OTA停止固件更新
     */
    public static void stopUpdateFirmware() {
        isBluetoothEnable();
        FirmwareUpdateManager manager = FirmwareUpdateManager.getInstance();
        // No-op when no update handler was created.
        if (manager.otaHandler != null) {
            manager.otaHandler.stop();
        }
    }

    /**
     * 设置上报数据并发送
     *
     * @param macAddress 设备的蓝牙地址
     * @param response   蓝牙响应
     */
    public static void report(SKeyUpdateResponse response, String macAddress) {
        PacketSender sender = PacketSender.getInstance();
        // The address is stored even when nothing ends up being sent.
        sender.macAddress = macAddress;
        CommandType commandType = response.getCommandType();
        // Whole seconds, truncated: 5,999 ms gives 5.
        int timestamp = (int) (System.currentTimeMillis() / 1000L);
        byte[] buffer;
        if (commandType == CommandType.SKeyUpdate) {
            byte[] challengeAnswerData = response.getChallengeAnswerData();
            // Plaintext is errorId, then responseId, then the challenge answer bytes.
            byte[] data = ByteArrayUtils.concat(new byte[]{response.getErrorId(), response.getResponseId()}, challengeAnswerData);
            AesUtils aes = new AesUtils();
            // Encrypts with the auth key that connectSDevice stored, so report depends on a prior
            // connection setup.
            aes.key = SherlockBluetoothClientManager.getInstance().authKey;
            byte[] encrypted = aes.encrypt(data);
            Log.d("SherlockBle-Report", "smart key update response");
            buffer = Packet.wrap(20013, timestamp, encrypted).getBuffer();
        } else {
            buffer = null;
        }
        if (buffer != null && buffer.length != 0) {
            // Packets still pending from an earlier report are dropped and replaced by this
            // buffer's pieces.
            sender.packetQueue.clear();
            sender.packetQueue = PacketSender.splitPackets(buffer);
            Log.d("SherlockBle-Report", "send data queue size:" + sender.packetQueue.size());
            sender.send();
            return;
        }
        // Reached for every command type other than SKeyUpdate.
        Log.e("SherlockBle-Report", "no data to send");
    }

    /**
     * 蓝牙未开启时打开蓝牙
     */
    private static void isBluetoothEnable() {
        if (!BluetoothUtils.isBluetoothEnabled()) {
            BluetoothUtils.openBluetooth();
        }
    }

    public static boolean isSModel(String model) {
        // True only for exactly "101" or "102"; TextUtils.equals gives false for null.
        if (TextUtils.equals(model, "101") || TextUtils.equals(model, "102")) {
            // S
            return true;
        }
        return false;
    }

    public static boolean isPart(String model) { //部件型号 801 901
        // True only for "801" or "901", which isOtaModeModel also accepts.
        if (TextUtils.equals(model, "801") || TextUtils.equals(model, "901")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isOtaModeModel(String model) {
        if (TextUtils.equals(model, "201") || TextUtils.equals(model, "501") || TextUtils.equals(model, "801") || TextUtils.equals(model, "901")) {
            // 201,501,801,901
            return true;
        } else {
            return false;
        }
    }

    /**
     * Holds only the latest listener; earlier ones stay registered with BleClient until they see
     * their own status 32.
     */
    static BleConnectStatusListener sStatusListener;

    public static void registerConnectStatusListener(String macAddress, ConnectStatusCallback callback) {
        sStatusListener = new BleConnectStatusListener() {
            @Override
            public void onConnectStatusChanged(String mac, int status) {
                // Events for other addresses, and statuses other than 32, are ignored and the
                // listener stays registered.
                if (TextUtils.equals(mac, macAddress)) {
                    if (status == 32) {
                        // Unregisters itself first so onConnected fires once per registration.
                        BleClient.getInstance().unregisterConnectStatusListener(mac, this);
                        // onConnected runs on the main thread 1000 ms after the event.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                callback.onConnected();
                            }
                        }, 1000);
                    }
                }
            }
        };
        BleClient.getInstance().registerConnectStatusListener(macAddress, sStatusListener);
        // onStart runs synchronously after registration, so it always comes before onConnected.
        callback.onStart();
    }


    public static void init(Application app) {
        // Only the first initialisation takes effect; the Bluetooth client is created together
        // with the application.
        if (null == sApplication) {
            if (app == null) {
                sApplication = getApplicationByReflect();
            } else {
                sApplication = app;
            }

            sBluetoothClient = initBLE(sApplication);
        }

    }

    public static void init(Context context) {
        if (context == null) {
            init(getApplicationByReflect());
            return;
        }
        // The application context is cast to Application.
        init((Application) context.getApplicationContext());
    }

    public static Application getApp() {
        if (null != sApplication) {
            return sApplication;
        }else{
            // Without init, the application comes from reflection and is initialised on the spot.
            Application app = getApplicationByReflect();
            init(app);
            return app;
        }
    }

    public static BluetoothClient getsBluetoothClient() {
        if (null != sBluetoothClient) {
            return sBluetoothClient;
        }else{
            // The client built here from sApplication is not stored, so each call while the field
            // is null builds a new one.
            return initBLE(sApplication);
        }
    }

    private static BluetoothClient initBLE(Application app) {
        return new BluetoothClient(app);
    }

    private static Application getApplicationByReflect() {
        try {
            // Reads the current application through
            // ActivityThread.currentActivityThread().getApplication().
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Object thread = activityThread.getMethod("currentActivityThread").invoke(null);
            Object app = activityThread.getMethod("getApplication").invoke(thread);
            if (app == null) {
                throw new NullPointerException("u should init first");
            }
            return (Application) app;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Any of the four caught reflection failures is printed and then reported as this
        // NullPointerException.
        throw new NullPointerException("u should init first");
    }
}
