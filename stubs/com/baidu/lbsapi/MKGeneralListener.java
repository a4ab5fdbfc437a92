// Stand-in for the Baidu panorama SDK (com.baidu.lbsapi): no panorama data on this machine.
package com.baidu.lbsapi;

public interface MKGeneralListener {
    void onGetPermissionState(int errorCode);
}
