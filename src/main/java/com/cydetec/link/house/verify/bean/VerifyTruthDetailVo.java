package com.cydetec.link.house.verify.bean;

import java.util.List;

/**
 * 待验真的详情数据结构
 */
public class VerifyTruthDetailVo {

    /**
     * Non-static inner classes, so each instance carries a reference to the outer detail object.
     */
    public class ProveModes {
        public String describe;
        public String key;
        public String proveMode;
        public boolean sendStatus;
        public String title;
        public int type;
        public String url;
        public String shortDesc;
        // Progress of this mode: 0 verifying, 1 finished.
        public int status;
        // AI phone verification: result code and text, whether a call was made, its time and
        // recording.
        public int robotPhoneDescCode;
        public String robotPhoneDesc;
        public boolean robotPhoneHistory;
        public String robotPhoneHistoryTime;
        public String robotPhoneAudioUrl;
        // Voice verification: -1 none, 0 verifying, 1 passed, 2 failed; whether a recording was
        // uploaded.
        public int voiceProveStatus;
        public String voiceProveDesc;
        public boolean voiceUploadHistory;

        public boolean isInProgress() {
            return status == 0;
        }

        public boolean isFinished() {
            return status == 1;
        }
    }

    public class HouseInfo {
        public String class2Name;
        public String createdTime;
        public String housedelCode;
        public String housedelImageUrl;
        public String housedelInfo;
        public String housedelTitle;
        public String taskId;
        public int taskSource;
    }

    // 房源信息
    public HouseInfo houseInfo;

    public List<ProveModes> proveModes;

    /**
     * Text for when proveModes is empty.
     */
    public String noProveModesDesc;
    public String remark;

}
