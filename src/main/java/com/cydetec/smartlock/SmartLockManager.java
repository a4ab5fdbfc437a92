/*
 * Runs a Bluetooth LE smart-lock session through four steps: search, connect, then open or lock,
 * and reports each step through an ISmartLockCallBack. The public entry methods run only when
 * idle. Each sets a state and posts a runnable to the main-thread handler. When a runnable finds
 * no earlier search or connection, it stores the requested command in mCurentLockCommand and falls
 * back to search(). The scan and connect completions later replay that stored command. Subclasses
 * supply the transport through doConnect, doOpen and doLock, and report back through the protected
 * success and fail methods. disconnect() clears the flags and pending work, and destroy() also
 * drops the callback and context.
 */
package com.cydetec.smartlock;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.torneza.ljpermission.LjPermissionUtil;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.smartlock.util.PermissionUtil;

import java.util.List;

public abstract class SmartLockManager implements ISmartLockManager {
    private static final String TAG = "SmartLockManager";

    /**
     * Milliseconds passed to postDelayed for each entry runnable, so the work runs on the main
     * looper just after the public call returns instead of inside it.
     */
    private static final int DELAY_TIME = 10;

    protected ISmartLockCallBack mCallBack;
    protected Context mContext;

    protected BluetoothClient mClient;
    protected SmartLockInfo smartLockInfo;

    protected String macAddress;

    /**
     * isConnected is set by the status listener and by connectSuccess(), and cleared by reset();
     * isSearched is set only when the scan sees macAddress.
     */
    protected boolean isConnected = false;
    protected boolean isSearched = false;

    // 0：无命令，1：开锁，2：锁定，3：连接
    protected int mCurentLockCommand = LockCommand.EMPTY;

    protected static final int LOCK_STATE_IDLE = 0; //空闲无操作状态
    protected static final int LOCK_STATE_SEARCHING = 1; //正在搜索
    protected static final int LOCK_STATE_CONNECTING = 2; //正在连接
    protected static final int LOCK_STATE_COMANDING = 3; //正在执行命令

    /**
     * isIdle() needs this to be IDLE. Entry methods move it away from IDLE, and the fallbacks set
     * it back so search() and connect() accept the chained call.
     */
    protected int mCurrentLockState = LOCK_STATE_IDLE; //默认空闲状态

    /**
     * Every runnable runs on the main looper. disconnect() removes all pending ones at once, and
     * that includes a delayed success report.
     */
    protected Handler mMainHandler;
    protected Runnable mOpenSuccessRunnable;
    protected Runnable mLockSuccessRunnable;
    protected Runnable mSearchRunnable;
    protected Runnable mConnectRunnable;
    protected Runnable mOpenRunnable;
    protected Runnable mLockRunnable;

    /**
     * Registered for the current MAC in the connect runnable and unregistered in disconnect(), so
     * status events update isConnected only during a connect.
     */
    protected final BleConnectStatusListener mConnectStatusListener = new BleConnectStatusListener() {
        @Override
        public void onConnectStatusChanged(String mac, int status) {
            Logg.i(TAG, "mConnectStatusListener, isConnected = " + isConnected);
            // After destroy() the callback is null, so late status events leave isConnected
            // unchanged.
            if (mCallBack == null) {
                return;
            }
            // 16：已连接
            isConnected = status == 16;
        }
    };

    protected final BluetoothStateListener mBluetoothStateListener = new BluetoothStateListener() {
        @Override
        public void onBluetoothStateChanged(boolean openOrClosed) {
            Logg.i(TAG, "onBluetoothStateChanged, isOpen = " + openOrClosed);
            if (mCallBack == null) {
                return;
            }
            if (openOrClosed) {
                mCallBack.onCheckOpenBlueTooth(true);

            }
            else {
                mCallBack.onCheckOpenBlueTooth(false);
                // Bluetooth turning off tears the session down. The caller gets only
                // onCheckOpenBlueTooth(false) and no end callback for a pending command.
                disconnect();
            }
        }
    };

    public SmartLockManager(ISmartLockCallBack callBack, Context context) {
        Logg.i(TAG, "new BleManager");
        this.mCallBack = callBack;
        this.mContext = context;
        // Fetches the shared client; the first call also initialises the SDK with this context's
        // application context.
        this.mClient = SmartLockSdk.getBleClient(context);
        mMainHandler = new Handler(Looper.getMainLooper());

        // Posted by openSuccess() after getOperateTime() ms. It reports code 0 and then
        // disconnects, so no connection is kept between commands.
        mOpenSuccessRunnable = new Runnable() {
            @Override
            public void run() {
                if (mCallBack != null) {
                    Logg.i(TAG, "open lock success");
                    mCallBack.onEndOpen(new SmartLockResponse(0,
                            mContext.getString(R.string.lock_opened_success),
                            smartLockInfo));
                    disconnect();
                }
            }
        };

        mLockSuccessRunnable = new Runnable() {
            @Override
            public void run() {
                if (mCallBack != null) {
                    Logg.i(TAG, "lock up success");
                    mCallBack.onEndLock(new SmartLockResponse(0,
                            mContext.getString(R.string.lock_locked_success),
                            smartLockInfo));
                    disconnect();
                }
            }
        };

        // Requires mContext to be an Activity, because the permission request casts it.
        mSearchRunnable = new Runnable() {
            public void run() {
                // 权限检查
                LjPermissionUtil.with((Activity) mContext)
                        .requestPermissions(PermissionUtil.Group.LOCATION)
                        .onCallBack(new LjPermissionUtil.PermissionCallBack() {
                            @Override
                            public void onPermissionResult(List<String> grantedPermissions, List<String> deniedPermissions) {
                                // If any permission is denied, the code shows the dialog, reports
                                // permission false, and fails with code 1. searchFail then reports
                                // the pending command's end callback, or onEndSearchDevice when no
                                // command is pending.
                                if (deniedPermissions != null && deniedPermissions.size() > 0) {
                                    Logg.i(TAG, "onPermissionResult, permission not granted");
                                    List<String> permissionNames = PermissionUtil.transformText(mContext, deniedPermissions);
                                    String message = mContext.getString(R.string.chatui_message_permission_rationale, TextUtils.join("\n", permissionNames));
                                    new AlertDialog.Builder(mContext).setCancelable(false)
                                            .setTitle(R.string.chatui_permission_tips)
                                            .setMessage(message)
                                            .setPositiveButton(R.string.chatui_permission_setting_tosetting, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    if(1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which))
                                                        return;
                                                    dialog.dismiss();
                                                    LjPermissionUtil.openSettingPage(mContext);
                                                }
                                            }).setNegativeButton(R.string.chatui_permission_setting_cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if(1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which))
                                                return;
                                            dialog.dismiss();
                                        }
                                    }).show();

                                    mCallBack.onCheckBlueToothPermission(false);

                                    SmartLockResponse response = new SmartLockResponse(1, mContext.getString(R.string.no_location_permission), smartLockInfo);
                                    searchFail(response, false);
                                } else {
                                    //授权回调成功再监听蓝牙状态回调
                                    Logg.i(TAG, "support permission, register mBluetoothStateListener");
                                    mCallBack.onCheckBlueToothPermission(true);

                                    // Registered again on every search that gets permission, and
                                    // unregistered only in destroy().
                                    mClient.registerBluetoothStateListener(mBluetoothStateListener);
                                    if(mClient.isBluetoothOpened()) {
                                        if(mCallBack != null) {
                                            mCallBack.onCheckOpenBlueTooth(true);
                                            startScan();
                                        }
                                    } else {
                                        // 打开蓝牙
                                        Logg.i(TAG, "bluetooth not open, try to open bluetooth");
                                        // openBluetooth() only asks for Bluetooth to be enabled,
                                        // and this search still fails with code 2. The state
                                        // listener reports onCheckOpenBlueTooth(true) later but
                                        // does not restart the scan, so the caller has to search
                                        // again.
                                        mClient.openBluetooth();
                                        mCallBack.onCheckOpenBlueTooth(false);
                                        SmartLockResponse response = new SmartLockResponse(2,
                                                mContext.getString(R.string.bluetooth_not_opened), smartLockInfo);
                                        searchFail(response, false);
                                    }
                                }
                            }
                        })
                        .begin();
            }
        };

        mConnectRunnable = new Runnable() {
            public void run() {
                if (!isSearched) {
                    Logg.i(TAG, "you need search device before connect");

                    // CONNECT marks a connect that was started by this fallback. The state is
                    // set back to idle because search() refuses to run otherwise. A successful
                    // search then calls connect() again because the command is not EMPTY.
                    mCurentLockCommand = LockCommand.CONNECT;
                    mCurrentLockState = LOCK_STATE_IDLE;
                    search(smartLockInfo);
                    return;
                }

                Logg.i(TAG, "connect : mac = " + macAddress);
                // 绑定蓝牙BleConnectStatusListener，通过监听回调的连接状态isConnected，判断是否连接蓝牙
                mClient.registerConnectStatusListener(macAddress, mConnectStatusListener);
                mCallBack.onStartConnectDevice();

                doConnect();
            }
        };

        mOpenRunnable = new Runnable() {
            @Override
            public void run() {
                // Without a connection, the open is parked as OPEN and a search starts. The
                // chain is search, connect, then connectSuccess, which calls open() again.
                if (!isConnected) {
                    Logg.i(TAG, "you need connect device before open");
                    mCurentLockCommand = LockCommand.OPEN;
                    mCurrentLockState = LOCK_STATE_IDLE;
                    search(smartLockInfo);
                    return;
                }
                Logg.i(TAG, "open : mac = " + macAddress);
                mCurrentLockState = LOCK_STATE_COMANDING;

                mCallBack.onStartOpen();
                // Clearing the command before doOpen() stops it being replayed or reported again
                // by the connect or search paths. The result then comes only through openSuccess()
                // or openFail().
                mCurentLockCommand = LockCommand.EMPTY;
                doOpen();
            }
        };

        mLockRunnable = new Runnable() {
            @Override
            public void run() {
                // Works the same way as the open path, with LOCK as the command.
                if (!isConnected) {
                    Logg.i(TAG, "you need connect device before lock");
                    mCurentLockCommand = LockCommand.LOCK;
                    mCurrentLockState = LOCK_STATE_IDLE;
                    search(smartLockInfo);
                    return;
                }
                Logg.i(TAG, "lock : mac = " + macAddress);
                // The state stays COMANDING from lock() until a result arrives or disconnect()
                // runs.
                mCallBack.onStartLock();
                mCurentLockCommand = LockCommand.EMPTY;

                doLock();
            }
        };
    }


    /**
     * Must end in connectSuccess() or connectFail(). Apart from disconnect(), nothing else returns
     * CONNECTING to idle, so every entry method would refuse until then.
     */
    protected abstract void doConnect();

    /**
     * Must end in openSuccess() or openFail(); likewise doLock must end in lockSuccess() or
     * lockFail().
     */
    protected abstract void doOpen();

    protected abstract void doLock();

    /**
     * Milliseconds that openSuccess() and lockSuccess() wait before reporting. The default 0 still
     * defers the report to a later main-loop turn.
     */
    protected int getOperateTime() {
        return 0;
    }

    @Override
    public boolean bind(SmartLockInfo smartLockInfo) {

        Logg.i(TAG, "try to bind");
        if (!isIdle()) {
            Logg.e(TAG, "reject lock, not in idle state");
            return false;
        }

        // 更新蓝牙MAC地址
        updateLockInfo(smartLockInfo);

        return true;
    }

    @Override
    public boolean search(SmartLockInfo smartLockInfo) {
        //仅在空闲时执行搜索，否则无效操作
        if (!isIdle()) {
            Logg.e(TAG, "reject search, not in idle state or context is null");
            return false;
        }

        // 更新蓝牙MAC地址
        updateLockInfo(smartLockInfo);

        Logg.i(TAG, "search");
        mCurrentLockState = LOCK_STATE_SEARCHING;
        mMainHandler.postDelayed(mSearchRunnable, DELAY_TIME);
        return true;
    }

    @Override
    public boolean connect(SmartLockInfo smartLockInfo) {
        Logg.i(TAG, "try to connect");

        // Returns false with no callback when a connection already exists; open() and lock() use
        // the connection directly instead.
        if (!isIdle() || isConnected) {
            Logg.e(TAG, "reject connect, not in idle state or empty command or isConnected");
            return false;
        }

        // 更新蓝牙MAC地址
        updateLockInfo(smartLockInfo);

        mCurrentLockState = LOCK_STATE_CONNECTING;

        if (!this.isSearched) {
            mMainHandler.postDelayed(mConnectRunnable, DELAY_TIME);
        } else {
            mMainHandler.postDelayed(mConnectRunnable, DELAY_TIME);
        }

        return true;
    }


    @Override
    public boolean open(SmartLockInfo smartLockInfo) {
        Logg.i(TAG, "try to open");

        if (!isIdle()) {
            Logg.e(TAG, "reject open, not in idle state or empty command");
            return false;
        }
        // Only open and lock check the MAC; search(), connect() and bind() accept null info, and
        // null keeps the previous info.
        if (isNotValidOpenInfo(smartLockInfo)) {
            Logg.e(TAG, "reject open, not valid info : " + smartLockInfo);
            return false;
        }

        // 更新蓝牙MAC地址
        updateLockInfo(smartLockInfo);

        mCurrentLockState = LOCK_STATE_COMANDING;

        if (!isConnected) {
            mMainHandler.postDelayed(mOpenRunnable, DELAY_TIME);
        } else {
            mMainHandler.postDelayed(mOpenRunnable, DELAY_TIME);
        }

        return true;
    }

    @Override
    public boolean lock(SmartLockInfo smartLockInfo) {
        Logg.i(TAG, "try to lock");

        if (!isIdle()) {
            Logg.e(TAG, "reject lock, not in idle state or empty command");
            return false;
        }
        if (isNotValidLockInfo(smartLockInfo)) {
            Logg.e(TAG, "reject lock, not valid info : " + smartLockInfo);
            return false;
        }

        // 更新蓝牙MAC地址
        updateLockInfo(smartLockInfo);

        mCurrentLockState = LOCK_STATE_COMANDING;

        if (!isConnected) {
            mMainHandler.postDelayed(mLockRunnable, DELAY_TIME);
        } else {
            mMainHandler.postDelayed(mLockRunnable, DELAY_TIME);
        }

        return true;
    }

    @Override
    public void disconnect() {
        Logg.i(TAG, "disconnect : isConnect = " + isConnected + " mac = " + macAddress);
        // Clears the state, command and flags first, then cancels all pending runnables, stops any
        // scan and unregisters the status listener for the current MAC.
        reset();
        if(mMainHandler != null) {
            mMainHandler.removeCallbacksAndMessages(null);
        }
        if (mClient != null) {
            mClient.stopSearch();
            mClient.unregisterConnectStatusListener(macAddress, mConnectStatusListener);
        }
    }

    @Override
    public void destroy() {
        Logg.i(TAG, "destroy");

        if (mClient != null) {
            // Unregistered here only, before the fields are nulled; disconnect() still needs
            // mClient.
            mClient.unregisterBluetoothStateListener(mBluetoothStateListener);
        }

        disconnect();

        mClient = null;
        mCallBack = null;
        mContext = null;
        smartLockInfo = null;
    }

    @Override
    public boolean isIdle() {
        // Needs the callback and context as well, so after destroy() every entry method returns
        // false.
        return (mCurrentLockState == LOCK_STATE_IDLE && mCallBack != null && mContext != null);
    }

    protected boolean isNotValidOpenInfo(final SmartLockInfo smartLockInfo) {
        return (smartLockInfo == null || TextUtils.isEmpty(smartLockInfo.getMacAddress()));
    }

    protected boolean isNotValidLockInfo(final SmartLockInfo smartLockInfo) {
        return (smartLockInfo == null || TextUtils.isEmpty(smartLockInfo.getMacAddress()));
    }

    protected void updateLockInfo(SmartLockInfo smartLockInfo) {
        // Null info, or info equal by equals(), keeps the current info; macAddress changes only
        // with new info.
        if (smartLockInfo != null && !smartLockInfo.equals(this.smartLockInfo)) {
            Logg.i(TAG, "update lockinfo");
            this.smartLockInfo = smartLockInfo;
            macAddress = this.smartLockInfo.getMacAddress();
        }
    }

    /**
     * One instance is reused for every scan; onSearchStarted resets its counters and target.
     */
    private final SearchResponse mSearchResponse = new SearchResponse() {
        private BluetoothDevice targetDevice;
        private int foundDeviceCount = 0;

        @Override
        public void onSearchStarted() {
            Logg.i(TAG, "onSearchStarted");
            foundDeviceCount = 0;
            isSearched = false;
            targetDevice = null;
        }

        @Override
        public void onDeviceFounded(SearchResult searchResult) {
            if (mCallBack == null || searchResult == null) {
                return;
            }
            foundDeviceCount++;
            Logg.i(TAG, "onDeviceFounded " + searchResult.device.getAddress());

            // Compares the address with TextUtils.equals, so the MAC strings must match exactly,
            // case included.
            if (TextUtils.equals(searchResult.getAddress(), macAddress)) {
                isSearched = true;
                Logg.i(TAG, "findTargetDevice " + searchResult.device.getAddress() + " start Connecting");
                // After a match the scan stops, and the code expects that stop to arrive as
                // onSearchCanceled, where the success path continues.
                mClient.stopSearch();
                targetDevice = searchResult.device;
            }
        }

        @Override
        public void onSearchStopped() {
            if (mCallBack == null) {
                return;
            }
            Logg.i(TAG, "onSearchStopped, found devices size = " + foundDeviceCount);

            // Reached when the full 15 s scan ends with no match. With zero devices found and both
            // location providers off, the code opens location settings and fails with code 3;
            // otherwise it fails with code 4.
            if (!isSearched) {
                Logg.i(TAG, "onSearchStopped not find target device");
                SmartLockResponse response;
                if (foundDeviceCount == 0 && !isLocationServiceEnable()) {
                    Intent intent = new Intent();
                    intent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    mContext.startActivity(intent);
                    response = new SmartLockResponse(3,
                            mContext.getString(R.string.need_open_gps), smartLockInfo);
                }
                else {
                    response = new SmartLockResponse(4,
                            mContext.getString(R.string.device_not_find),smartLockInfo);
                }
                searchFail(response, true);
            }
        }

        @Override
        public void onSearchCanceled() {
            if (mCallBack == null) {
                return;
            }
            Logg.i(TAG, "onSearchCanceled, device searched = " + isSearched);

            foundDeviceCount = 0;
            // For a plain search() with no command, the state ends idle with isSearched true, so a
            // later connect() skips the search.
            if (isSearched) {
                mCallBack.onEndSearchDevice(new SmartLockResponse(0,
                        mContext.getString(R.string.lock_search_success), smartLockInfo));

                Logg.i(TAG, "target device info: BondState = " + targetDevice.getBondState() + ", current command = " + mCurentLockCommand);
                // Must become idle before connect(), which refuses any other state.
                mCurrentLockState = LOCK_STATE_IDLE;
                if (mCurentLockCommand != LockCommand.EMPTY) {
                    connect(smartLockInfo);
                }
            }
        }

    };



    private void startScan() {
        if (mCallBack == null) {
            return;
        }
        Logg.i(TAG, "BlueTooth is Open, start startScan device");
        mCurrentLockState = LOCK_STATE_SEARCHING;
        mCallBack.onStartSearchDevice();

        SearchRequest request = new SearchRequest.Builder()
                .searchBluetoothLeDevice(15000, 1)   // 扫BLE设备1次，每次15s
                .build();
        mClient.search(request, mSearchResponse);
    }

    /**
     * isNeedInvokeFirst true means onEndSearchDevice is sent before the command callback. With no
     * pending command, the default branch sends it only when not already sent, so it is reported
     * exactly once.
     */
    private void searchFail(SmartLockResponse response, boolean isNeedInvokeFirst) {
        Logg.i(TAG, "search fail: " + JsonTools.toJson(response));
        if (isNeedInvokeFirst) {
            mCallBack.onEndSearchDevice(response);
        }

        // 判断何种命令
        switch (mCurentLockCommand) {
            case LockCommand.OPEN:
                mCallBack.onEndOpen(response);
                break;
            case LockCommand.LOCK:
                mCallBack.onEndLock(response);
                break;
            case LockCommand.CONNECT:
                mCallBack.onEndConnectDevice(response);
                break;
            default:
                // 无待执行命令时，回调搜索结束
                if (!isNeedInvokeFirst) {
                    mCallBack.onEndSearchDevice(response);
                }
                break;
        }

        disconnect();
    }

    protected void connectSuccess() {
        Logg.i(TAG, "connect success");

        // Idle is set before open() or lock() is replayed, because both refuse any other state;
        // isConnected true then lets their runnables run the command.
        isConnected = true;
        mCurrentLockState = LOCK_STATE_IDLE;
        mCallBack.onEndConnectDevice(new SmartLockResponse(0,
                mContext.getString(R.string.lock_connect_success),smartLockInfo));

        if (mCurentLockCommand == LockCommand.OPEN) {
            open(smartLockInfo);
        } else if (mCurentLockCommand == LockCommand.LOCK) {
            lock(smartLockInfo);
        } else {
            // A CONNECT command left over from the connect fallback is cleared here, since
            // onEndConnectDevice has just reported it.
            mCurentLockCommand = LockCommand.EMPTY;
        }
    }

    protected void connectFail(SmartLockResponse response) {
        if (mCallBack == null) {
            return;
        }
        Logg.e(TAG, "connect fail: " + JsonTools.toJson(response));
        mCallBack.onEndConnectDevice(response);

        // CONNECT and EMPTY need no extra callback, since onEndConnectDevice was already reported.
        switch (mCurentLockCommand) {
            case LockCommand.OPEN:
                mCallBack.onEndOpen(response);
                break;
            case LockCommand.LOCK:
                mCallBack.onEndLock(response);
                break;
        }
        disconnect();
    }

    protected void openSuccess() {
        if (mCallBack == null) {
            return;
        }
        // 延时getOperateTime()毫秒后返回结果
        mMainHandler.postDelayed(mOpenSuccessRunnable, getOperateTime());
    }

    protected void openFail(SmartLockResponse response) {
        if (mCallBack == null) {
            return;
        }
        Logg.e(TAG, "open lock failed: " + JsonTools.toJson(response));
        mCallBack.onEndOpen(response);
        disconnect();
    }

    protected void lockSuccess() {
        if (mCallBack == null) {
            return;
        }
        // 延时getOperateTime()毫秒后返回结果
        mMainHandler.postDelayed(mLockSuccessRunnable, getOperateTime());
    }

    protected void lockFail(SmartLockResponse response) {
        if (mCallBack == null) {
            return;
        }
        Logg.e(TAG, "lock up failed: " + JsonTools.toJson(response));
        mCallBack.onEndLock(response);
        disconnect();
    }

    /**
     * Called first by disconnect(). It does not clear smartLockInfo or macAddress, so later calls
     * without new info reuse them.
     */
    protected void reset() {
        mCurrentLockState = LOCK_STATE_IDLE;
        mCurentLockCommand = LockCommand.EMPTY;
        isSearched = false;
        isConnected = false;
    }

    // 判断当前位置信息是否是开启
    private boolean isLocationServiceEnable() {
        // Returns true when either the GPS or the network provider is enabled.
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if (gps || network) {
            return true;
        }

        return false;
    }
}
