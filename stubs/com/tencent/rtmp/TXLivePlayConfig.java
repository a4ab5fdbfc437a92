// Stand-in for the Tencent live player (com.tencent.rtmp): streams are the ones published on this
// machine (see LocalStreams); nothing is decoded or drawn.
package com.tencent.rtmp;

public class TXLivePlayConfig {
    float cacheTime = 5, minAutoAdjustCacheTime = 1, maxAutoAdjustCacheTime = 5;
    boolean autoAdjustCacheTime = true, enableMessage;

    public void setCacheTime(float t) { cacheTime = t; }

    public void setAutoAdjustCacheTime(boolean b) { autoAdjustCacheTime = b; }

    public void setMinAutoAdjustCacheTime(float t) { minAutoAdjustCacheTime = t; }

    public void setMaxAutoAdjustCacheTime(float t) { maxAutoAdjustCacheTime = t; }

    public void setEnableMessage(boolean b) { enableMessage = b; }
}
