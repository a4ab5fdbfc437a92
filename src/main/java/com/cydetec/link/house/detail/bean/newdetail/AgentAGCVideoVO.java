/*
 * Holds the data for a video section: production permission fields, rule and produce URLs, a title
 * and reward text, and two lists of AgcVideoInfo entries. Each field is public and also has a
 * getter and setter, and both paths read and write the same storage. AGCVideoStatus holds the
 * integer codes compared against producePermissionStatus. AgcVideoInfo is the per-video record
 * that HouseAgcVideoItemAdapter binds into each row.
 */
package com.cydetec.link.house.detail.bean.newdetail;

import java.util.List;

public class AgentAGCVideoVO {
    public String ruleUrl;
    /**
     * A plain flag, kept separate from the integer status below; nothing in this class ties the
     * two together.
     */
    public boolean producePermission;
    /**
     * Meant to hold one of the AGCVideoStatus codes, but any int is accepted.
     */
    public int producePermissionStatus;
    public String producePermissionDesc;
    public String produceUrl;
    public String title;
    public String rewardDesc;
    /**
     * Both lists use the same AgcVideoInfo type; an entry's own isAgentVideo flag, not the list it
     * sits in, decides whether the item adapter shows a badge.
     */
    public List<AgcVideoInfo> agentVideoList;
    public List<AgcVideoInfo> otherAgentVideoList;

    /**
     * Getter and setter pairs like this one only read or write the matching public field, with no
     * checks and no null handling.
     */
    public String getRuleUrl() {
        return ruleUrl;
    }

    public void setRuleUrl(String ruleUrl) {
        this.ruleUrl = ruleUrl;
    }

    public boolean isProducePermission() {
        return producePermission;
    }

    public void setProducePermission(boolean producePermission) {
        this.producePermission = producePermission;
    }

    public int getProducePermissionStatus() {
        return producePermissionStatus;
    }

    public void setProducePermissionStatus(int producePermissionStatus) {
        this.producePermissionStatus = producePermissionStatus;
    }

    public String getProducePermissionDesc() {
        return producePermissionDesc;
    }

    public void setProducePermissionDesc(String producePermissionDesc) {
        this.producePermissionDesc = producePermissionDesc;
    }

    public String getProduceUrl() {
        return produceUrl;
    }

    public void setProduceUrl(String produceUrl) {
        this.produceUrl = produceUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRewardDesc() {
        return rewardDesc;
    }

    public void setRewardDesc(String rewardDesc) {
        this.rewardDesc = rewardDesc;
    }

    public List<AgcVideoInfo> getAgentVideoList() {
        return agentVideoList;
    }

    public void setAgentVideoList(List<AgcVideoInfo> agentVideoList) {
        this.agentVideoList = agentVideoList;
    }

    public List<AgcVideoInfo> getOtherAgentVideoList() {
        return otherAgentVideoList;
    }

    public void setOtherAgentVideoList(List<AgcVideoInfo> otherAgentVideoList) {
        this.otherAgentVideoList = otherAgentVideoList;
    }

    /**
     * The lists are printed with List.toString, which prints each AgcVideoInfo with
     * Object.toString because that class does not override it.
     */
    @Override
    public String toString() {
        return "AgentAGCVideoVO{" +
                ", ruleUrl='" + ruleUrl + '\'' +
                ", producePermission=" + producePermission +
                ", producePermissionStatus=" + producePermissionStatus +
                ", producePermissionDesc='" + producePermissionDesc + '\'' +
                ", produceUrl='" + produceUrl + '\'' +
                ", title='" + title + '\'' +
                ", rewardDesc='" + rewardDesc + '\'' +
                ", agentVideoList=" + agentVideoList +
                ", otherAgentVideoList=" + otherAgentVideoList +
                '}';
    }

    /**
     * Integer status codes running from -1 to 10, all distinct. The item adapter checks only
     * REJECT and ONLINE and treats every other code the same way.
     */
    public static class AGCVideoStatus {
        public final static int AGC_PERMISSION_STATUS_START = -1;
        public final static int AGC_PERMISSION_STATUS_UNDER_REVIEW = 0;
        public final static int AGC_PERMISSION_STATUS_REVIEWING = 1;
        /**
         * Selects the rejected label style in the item adapter.
         */
        public final static int AGC_PERMISSION_STATUS_REJECT = 2;
        public final static int AGC_PERMISSION_STATUS_OFFLINE = 3;
        /**
         * Selects the my-video label style in the item adapter.
         */
        public final static int AGC_PERMISSION_STATUS_ONLINE = 4;
        public final static int AGC_PERMISSION_STATUS_TRANSCODING = 5;
        public final static int AGC_PERMISSION_STATUS_TRANSCODING_FAILURE = 6;
        public final static int AGC_PERMISSION_STATUS_DELETED = 7;
        public final static int AGC_PERMISSION_STATUS_COVER_REVIEWING = 8;
        public final static int AGC_PERMISSION_STATUS_COVER_REVIEW_FAIL = 9;
        public final static int AGC_PERMISSION_STATUS_APPEAL_REJECT = 10;
    }

    /**
     * One video row. The item adapter reads summary, agentName, hotScore, headPic, agentImg,
     * duration, isAgentVideo, producePermissionStatus and videoUrl; agentId, contentId and
     * createTime are not used there.
     */
    public static class AgcVideoInfo {
        public String agentId;
        /**
         * Loaded by the item adapter as a circular avatar image.
         */
        public String agentImg;
        public String agentName;
        /**
         * 上传视频的contentId
         */
        public String contentId;
        /**
         * Kept as a raw string; this class never parses it.
         */
        public String createTime;
        /**
         * Measured in seconds; the item adapter drops the fraction and multiplies by 1000 before
         * formatting it.
         */
        public double duration;
        /**
         * 封面文件路径
         */
        public String headPic;

        /**
         * The item adapter casts it to int for display, so any fraction is dropped.
         */
        public double hotScore;
        /**
         * Exposed through isAgentVideo() and setAgentVideo(boolean); when true, the item adapter
         * shows the status badge.
         */
        public boolean isAgentVideo;
        /**
         * Read directly by the item adapter's switch; no getter or setter uses it.
         */
        public int producePermissionStatus;
        public String summary;

        /**
         * Passed to SchemeAction.doUriAction when the row is clicked.
         */
        public String videoUrl;

        public String getAgentImg() {
            return agentImg;
        }

        public void setAgentImg(String agentImg) {
            this.agentImg = agentImg;
        }

        public String getContentId() {
            return contentId;
        }

        public void setContentId(String contentId) {
            this.contentId = contentId;
        }

        public String getHeadPic() {
            return headPic;
        }

        public void setHeadPic(String headPic) {
            this.headPic = headPic;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public String getAgentName() {
            return agentName;
        }

        public void setAgentName(String agentName) {
            this.agentName = agentName;
        }

        public double getHotScore() {
            return hotScore;
        }

        public void setHotScore(double hotScore) {
            this.hotScore = hotScore;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public double getDuration() {
            return duration;
        }

        public void setDuration(double duration) {
            this.duration = duration;
        }

        public boolean isAgentVideo() {
            return isAgentVideo;
        }

        public void setAgentVideo(boolean agentVideo) {
            isAgentVideo = agentVideo;
        }
    }
}
