// Stand-in for Tencent TRTC (com.tencent.trtc): network statistics.
package com.tencent.trtc;

public class TRTCStatistics {
    public int rtt;
    public int upLoss;
    public int downLoss;
}
