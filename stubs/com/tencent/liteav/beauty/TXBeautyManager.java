// Stand-in for the Tencent beauty filter (com.tencent.liteav.beauty): it keeps the level.
package com.tencent.liteav.beauty;

public class TXBeautyManager {
    private int beautyLevel;

    public void setBeautyLevel(int level) { beautyLevel = level; }
}
