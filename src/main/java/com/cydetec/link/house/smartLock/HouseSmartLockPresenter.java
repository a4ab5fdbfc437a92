/*
 * Connects the smart-lock screen to the SmartLockClient. initClient registers a
 * HouseSmartLockCallBack wrapping this presenter, passes the activity to the client, and turns the
 * incoming HouseSmartLockInfoVo into the SmartLockInfo that open and lock commands send. Results
 * come back through the three OnLockReturnCallback methods, which hand each response straight to
 * the activity. initClient must run first: until then openSmartLock and lockSmartLock return
 * false. destroyLock should be called when leaving the page.
 */
package com.cydetec.link.house.smartLock;

import com.cydetec.link.house.smartLock.bean.HouseSmartLockInfoVo;
import com.cydetec.smartlock.SmartLockClient;
import com.cydetec.smartlock.SmartLockInfo;
import com.cydetec.smartlock.SmartLockResponse;

public class HouseSmartLockPresenter implements HouseSmartLockActivity.OnLockReturnCallback{

    private HouseSmartLockActivity mActivity;
    private SmartLockInfo mLockInfo;

    private SmartLockClient mSmartLockClient;

    public HouseSmartLockPresenter(HouseSmartLockActivity activity){
        this.mActivity = activity;
    }


    /**
     * @param info 传进来的智能锁信息
     *
     */
    public void initClient( HouseSmartLockInfoVo info){
        HouseSmartLockCallBack callBack = new HouseSmartLockCallBack(this);

        // The client is fetched here rather than in the constructor, so mSmartLockClient stays
        // null until initClient runs, and the null checks below depend on that.
        mSmartLockClient = SmartLockClient.getInstance();
        mSmartLockClient.init(callBack, mActivity);
        // mLockInfo is built only after the client is initialised; until then it is null.
        buildSmartLockInfo(info);
    }

    /**
     * 根据传过来的数据创建智能云锁对象
     * @param info
     */
    private void buildSmartLockInfo(HouseSmartLockInfoVo info){
        //此处的type是对Sherlock或Oitsme的锁的类型统称，值分别为1和2
        if(info.lockType != 2){
            // Any lockType other than 2 builds a Sherlock info. The field is an Integer, so a null
            // lockType throws NullPointerException on this comparison.
            mLockInfo = buildSherlock(info);
        }else{
            mLockInfo = buildOitsme(info);
        }
    }

    /**
     * @return true,开锁命令下发成功:false,开锁命令下发失败
     */
    public boolean openSmartLock() {
        // A null client means initClient was never called, so nothing is sent and false is
        // returned.
        if (mSmartLockClient != null) {
            return mSmartLockClient.open(mLockInfo);
        }
        return false;
    }



    /**
     * @return true,关锁命令下发成功:false,关锁命令下发失败
     */
    public boolean lockSmartLock() {
        if (mSmartLockClient != null) {
            return mSmartLockClient.lock(mLockInfo);
        }
        return false;
    }

    /**
     * 当退出当前页面时，对client释放所有资源
     */
    public void destroyLock(){
        if(mSmartLockClient!=null){
            mSmartLockClient.destroy();
        }
    }

    /**
     * 构建Oitsme的智能锁info
     */
    private SmartLockInfo buildOitsme(HouseSmartLockInfoVo data) {
        SmartLockInfo lockInfo = new SmartLockInfo();
        // The type code 2 matches the Oitsme value in HouseSmartLockInfoVo.lockType; only the MAC,
        // the service and characteristic UUIDs, and the open and close commands are copied.
        lockInfo.setLockType(2);
        lockInfo.setMacAddress(data.macAddress);
        lockInfo.setAy_serviceUUID(data.ay_serviceUUID);
        lockInfo.setAy_characteristicUUID(data.ay_characteristicUUID);
        lockInfo.setAy_openCommand(data.ay_openCommand);
        lockInfo.setAy_closeCommand(data.ay_closeCommand);
        return lockInfo;
    }

    /**
     * 构建Sherlock的智能锁info
     */
    private SmartLockInfo buildSherlock(HouseSmartLockInfoVo data) {
        SmartLockInfo lockInfo = new SmartLockInfo();
        // A Sherlock lock needs only its type code 1, its MAC address and the auth key.
        lockInfo.setLockType(1);
        lockInfo.setMacAddress(data.macAddress);
        lockInfo.setXlk_authKey(data.xlk_authKey);
        return lockInfo;
    }

    /**
     * 扫描成功后的回调函数
     * @param response
     */
    @Override
    public void onSearchCallback(SmartLockResponse response) {
        // The response is passed on unchanged; this presenter does not inspect it.
        mActivity.setSearchComplete(response);
    }

    /**
     * 开锁成功后的回调函数
     * @param response
     */
    @Override
    public void onOpenCallback(SmartLockResponse response) {
        mActivity.setSlidingOpenComplete(response);
    }

    /**
     * 关锁成功后的回调函数
     * @param response
     */
    @Override
    public void onCloseCallback(SmartLockResponse response) {
        mActivity.setSlidingCloseComplete(response);
    }
}
