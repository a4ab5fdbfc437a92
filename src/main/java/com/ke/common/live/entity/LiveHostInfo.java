/*
 * Data model for a live room's host payload, mapped by Gson onto public fields: live info, user
 * and anchor, entities, questions, icon lists and tracking data. View and Click are the tracking
 * entries DigController stores and reports, and each carries an Action whose digs map is the
 * uploaded payload. Icons and pay buttons reach tracking through DigData. IconInfo is the only
 * class with logic, namely the direction and shape checks and a few local flags with defaults.
 */
package com.ke.common.live.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class LiveHostInfo {
    public LiveInfo liveInfo;
    public UserInfo userInfo;
    public AnchorInfo anchorInfo;
    public List<EntityInfo> entityInfo;
    public List<Question> commonQuestion;
    public IconInfo shareIcon;
    public DigInfo digInfo;
    public List<RightIconInfo> rightIconList;
    public List<MoreIconInfo> bottomIconList;

    /**
     * One exposure tracking entry; DigController keys it by event and passes evt, event, pid,
     * uicode and the action's digs to the upload callback.
     */
    public static class View {
        public String evt;
        public String pid;
        public String event;
        public String uicode;
        public Action action;
    }

    public static class Action {
        /**
         * When parsed by Gson into Map<String, Object>, JSON numbers arrive as Double values.
         */
        public Map<String, Object> digs;
        /**
         * If digs is null, DigController.ensureDig fills it from the non-null fields declared
         * here, using each field name as the key, so renaming one of these fields changes the
         * uploaded key.
         */
        public String biz_belong;
        public String zhibo_room_id;
        public String zhibo_status;
        public String project_name;
    }

    /**
     * Same shape as View; DigController stores clicks in a separate map and reports them from
     * onClick.
     */
    public static class Click {
        public String evt;
        public String pid;
        public String event;
        public String uicode;
        public Action action;
    }

    public static class Question {
        public String question;
        public String answer;
        public String simpleQuestion;
    }

    public static class AnchorInfo {
        public String ucid;
        public String name;
        public String photoUrl;
        public String employedTime;
        public String detail;
        public String brand;
        public String store;
        public String positionId;
        public String positionName;
        public String bizcircleName;
        public String totalDeal;
        public String score;
        public List<Tag> tags;
        public String showToast;
    }

    public static class UserInfo {
        public String userId;
        public String avator;
        public String nickName;
        public int userRole;
        public String label;
        public String isSubscribe;
        public String exInfo;
    }

    public static class Tag {
        public String desc;
        public String color;
        public String bgColor;
    }


    public static class LiveInfo {
        public int liveId;
        public String title;
        public int roomId;
        public int status;
        public long startTime;
        public long endTime;
        public long joinerNum;
        public long subscribeNum;
        public long onlineNum;
        public long likeNum;
        public long anchorId;
        public String cityId;
        public String entityId;
        public int entityType;
        public String attachId;
        public int broadcastMethod;
        public int broadcastMode;
        public long announceStartTime;
        public long announceEndTime;
        public String schema;
        public Ext ext;
        public String replayUrl;
        public int orderCapacity;
        public String backgroundImg;

        public static class Ext {
            public int connect_mike;
            public int videoChatStatus;
        }
    }

    public static class EntityInfo {
        public String cityId;
        public String entityId;
        public int entityType;
        public String ext1;
        public String ext2;
        public String ext3;
        public String buildingId;
        public String name;
        public String coverPic;
        public String avgPrice;
        public String avgPriceUnit;
        public String foreignPrice;
        public String foreignPriceUnit;
        public String houseType;
        public String totalPrice;
        public String totalPriceUnit;
        public String frame;
        public String area;
        public String address;
        public String discountTag;
        public String orientation;
        public String location;
        public String desc;
        public String detailUrl;
        /**
         * With no SerializedName, Gson matches the JSON key MDetailUrl exactly, including its
         * case.
         */
        public String MDetailUrl;
        public RecommendReason recommendReason;
        public List<ColorTag> colorTags;
        public OrderPay orderPay;
        public int expoundStatus;
    }

    public static class OrderPay {
        public String title;
        public String titleColor;
        public int titleSpace;
        public String iconUrl;
        public String iconName;
        public int iconSize;
        public int fontSize;
        public int actionType;
        public String actionUrl;
        /**
         * An int here but a boolean in IconInfo, so each class expects the matching JSON value
         * type.
         */
        public int needLogin;
        public DigData digData;
    }

    public static class RecommendReason {
        public String name;
        public String type;
        public String details;
    }

    public static class ColorTag {
        public String desc;
        public String color;
        public String bgColor;
    }


    public static class RightIconInfo {
        public List<IconInfo> childIconList;
    }

    /**
     * Inherits every IconInfo setting and adds a list of child icons.
     */
    public static class MoreIconInfo extends IconInfo {
        public List<IconInfo> moreIcon;
    }

    public static class IconInfo {
        public String direction;
        public int iconSize;
        public String iconUrl;
        public int actionType;
        public String actionUrl;
        public String titleColor;
        public String title;
        public String shape;
        public int fontSize;
        public int titleSpace;
        public String ext;
        public int type;
        public DigData digData;
        /**
         * The JSON key is ruleInfo; renaming the Java field leaves the key unchanged.
         */
        @SerializedName("ruleInfo")
        public List<LotteryRule> lotteryRule;
        public String iconName;
        public boolean needLogin;
        public String openIconUrl;
        //关闭图片
        public String closeIconUrl;
        public DialogInfo dialogInfo;
        //0 关闭状态，1 开启状态，2 待审核
        public int serviceStatus;
        public boolean openStatus;
        // 横屏是否展示
        public boolean landscapeShow;
        // 气泡文案
        public String bubbleText;

        /**
         * Gson builds IconInfo through its implicit no-arg constructor, so these initial values
         * stay in place when the JSON omits the keys.
         */
        public boolean isOpen = false;
        //运营活动是否被禁止了
        public boolean isForbid = false;
        //运营活动是否显示
        public boolean isDisplay = true;

        public boolean isDirectionLeft() {
            // Exact, case-sensitive match; a null or other direction makes both checks false, so
            // an icon can be neither left nor right.
            return TextUtils.equals("left", direction);
        }

        public boolean isDirectionRight() {
            return TextUtils.equals("right", direction);
        }

        public boolean isCircleImage() {
            // Returns false for null and for anything other than exactly circle.
            return !TextUtils.isEmpty(shape)
                    && TextUtils.equals(shape, "circle");
        }
    }

    /**
     * Groups an optional View and Click tracking entry, plus an ext string, for one icon or pay
     * button.
     */
    public static class DigData {
        public String ext;
        public View view;
        public Click click;
    }

    /**
     * A single page-level view tracking entry.
     */
    public static class DigInfo {
        public View view;
    }

    public static class DialogInfo {
        public String title;
        public String desc;
        public String key;
        public List<DialogAction> actions;
    }

    public static class DialogAction {
        public String actionType;
        public String actionUrl;
        public String btnText;
    }

    public static class LotteryRule {
        public boolean hasDraw;
        //活动id
        public long lotteryId;
        public long delayTime;
        public long duration;
        public long leftTime;
    }

}
