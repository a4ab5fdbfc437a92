// Stand-in for the Baidu location SDK (com.baidu.location): the position comes from the system
// property link.location ("latitude,longitude" in BD-09; optional link.location.address,
// .province, .city, .district, .street, .describe, .radius). Without it every request answers
// TypeServerError with no coordinates.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
