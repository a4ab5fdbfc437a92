/*
 * Describes a showing room as read from JSON: its validity status, business type, house details,
 * plugin entries, SOP modules and the users holding each role. Gson maps the JSON keys liveRoomId,
 * pluginList and userInfo onto fields with different names. getCurrentUser uses curUserRole to
 * pick one entry out of roomRoleList. Every nested data class is Serializable, so a whole
 * GuideRoomDetail can be passed as one Serializable value.
 */
package com.ke.live.basicshowing.entity;

import com.google.gson.annotations.SerializedName;
import com.cydetec.guideroom.basiclib.bean.SOPModuleBean;

import java.io.Serializable;
import java.util.List;

public class GuideRoomDetail implements Serializable {

    /**
     * 带看房间有效
     */
    public static final int ROOM_STATUS_OK = 1;

    /**
     * 带看房间失效
     */
    public static final int ROOM_STATUS_INVALID = 2;

    public int businessType;

    /**
     * 带看房间id
     */
    @SerializedName("liveRoomId")
    public int roomId;

    /**
     * 带看房间状态
     * 1-房间有效可以进入
     * 2-房间失效
     */
    public int status;

    public HouseInfo houseInfo;

    /**
     * 带看时长
     */
    public long vrDuration = 0;

    /**
     * Only the three Role strings lead getCurrentUser to a user; any other value, including null,
     * makes it return null.
     */
    public String curUserRole;

    public List<SOPModuleBean> sopList;

    @SerializedName("pluginList")
    public List<PluginFunction> pluginList;

    /**
     * Holds a single UserInfo per role, and any of the three may be null.
     */
    @SerializedName("userInfo")
    public RoomRoleList roomRoleList;

    /**
     * This list is separate from roomRoleList.accompany, which holds only one user.
     */
    public List<UserInfo> accompanyList;

    public static class Role {

        /**
         * 主带看
         */
        public static final String HOST = "host";

        /**
         * 协带看
         */
        public static final String ACCOMPANY = "accompany";

        /**
         * 旁听者
         */
        public static final String PARTICIPANT = "participant";
    }

    public static class PluginType {
        public static final String PLUGIN_TYPE_VR = "vr";
        public static final String PLUGIN_TYPE_AROUND = "around";
    }

    public static class BusiType {
        public static final int TYPE_ERSHOU = 1;
        public static final int TYPE_NEWHOUSE = 2;
        public static final int TYPE_RENT = 3;
        public static final int TYPE_TRIAL = 4;
    }

    /**
     * These are non-static inner classes, so each instance keeps a reference to its enclosing
     * GuideRoomDetail, and Java serialization writes that enclosing object along with it.
     */
    public class PluginFunction implements Serializable {
        public String title;
        public String subTitle;
        public String iconUrl;
        public String selectedIcon;
        public String actionUrl;
        public String type;
    }

    public class HouseInfo implements Serializable {
        public String buildName;
        public String projectName;
        public String desc;
        public String title;
        public String vrImg;
    }

    public class RoomRoleList implements Serializable {
        public UserInfo host;
        public UserInfo participant;
        public UserInfo accompany;
    }

    public class UserInfo implements Serializable {
        public String ucId;
        public String name;
        public String avatar;
        public int userPermission;
    }

    /**
     * The null check on curUserRole is required because a switch on a null String throws
     * NullPointerException. For example, "accompany" returns roomRoleList.accompany, while "guest"
     * matches no case and falls through to return null.
     */
    public UserInfo getCurrentUser() {
        if (roomRoleList != null && curUserRole != null) {
            switch (curUserRole) {
                case Role.HOST:
                    return roomRoleList.host;
                case Role.ACCOMPANY:
                    return roomRoleList.accompany;
                case Role.PARTICIPANT:
                    return roomRoleList.participant;
            }
        }
        return null;
    }
}
