// Stand-in for the Tencent recorder types (com.tencent.ugc): nothing records here.
package com.tencent.ugc;

public class TXRecordCommon {
    public interface ITXVideoRecordListener {
    }
}
