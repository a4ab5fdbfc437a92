/*
 * Holds guide room details parsed by Gson: room id and status, business type, the current user's
 * role, users per role, the house, plugins, accompanying users and SOP modules. getCurrentUser
 * resolves the role string against the role list to pick the current user. PluginType.mapSopType
 * maps a plugin type to its SOP module name. Every type here implements Serializable, so the whole
 * object can go through Java serialization.
 */
package com.ke.live.showing.entity;

import com.google.gson.annotations.SerializedName;
import com.cydetec.guideroom.basiclib.bean.SOPModuleBean;
import com.cydetec.guideroom.basiclib.util.Safe;

import java.io.Serializable;
import java.util.List;

public class GuideRoomDetail implements Serializable {

    /**
     * Gson fills this from the JSON key liveRoomId, not roomId.
     */
    @SerializedName("liveRoomId")
    public int roomId;

    public long vrDuration = 0;

    public int businessType;

    public int allocateType;

    //1:房间可用，2:房间不可用
    public int status;

    /**
     * Values that status is compared against; any other number matches neither.
     */
    public static final int ROOM_STATUS_OK = 1;
    public static final int ROOM_STATUS_INVALID = 2;

    /**
     * 业务线--1：二手房，2：新房，3：租房，4：体验房
     */
    public static class BusiType {
        public static final int TYPE_ERSHOU = 1;
        public static final int TYPE_NEWHOUSE = 2;
        public static final int TYPE_RENT = 3;
        public static final int TYPE_TRIAL = 4;
    }

    //委托人信息
    @SerializedName("userInfo")
    public RoomRoleList roomRoleList;

    //当前视频角色
    public String curUserRole;

    /**
     * Strings curUserRole is matched against in getCurrentUser; matching is exact, case included.
     */
    public static class Role {
        public static final String HOST = "host";
        public static final String ACCOMPANY = "accompany";
        public static final String PARTICIPANT = "participant";
    }
    //房源
    public HouseInfo houseInfo;

    //插件列表
    @SerializedName("pluginList")
    public List<PluginFunction> pluginList;

    // 房间内的陪同
    public List<UserInfo> accompanyList;

    //sop列表
    public List<SOPModuleBean> sopList;

    public UserInfo getCurrentUser(){
        // A missing role list or role returns null early, because switching on a null string would
        // throw.
        if (roomRoleList == null || curUserRole == null){
            return null;
        }
        switch (curUserRole){
            case Role.HOST:
                return roomRoleList.host;
            case Role.ACCOMPANY:
                return roomRoleList.accompany;
            case Role.PARTICIPANT:
                return roomRoleList.participant;
            // An unknown role also yields null, as does a known role whose slot is absent, so
            // callers must null-check the result.
            default:
                return null;
        }
    }

    /**
     * 角色信息
     */
    public class RoomRoleList implements Serializable {
        //发起人
        public UserInfo host;
        //陪同人
        public UserInfo accompany;
        //参与人
        public UserInfo participant;
    }

    /**
     * 用户信息
     */
    public class UserInfo implements Serializable {
        public String ucId;
        //姓名
        public String name;
        //头像
        public String avatar;
        //身份
        public String digV;
        //权限
        public int userPermission;
    }

    /**
     * 视频功能插件
     */
    public class PluginFunction implements Serializable {
        //类型
        public String type;
        //标题
        public String title;
        //副标题
        public String subTitle;
        public String iconUrl;
        //被选中iconUrl
        public String selectedIcon;
        //跳转地址
        public String actionUrl;
    }

    /**
     * 功能插件类型
     */
    public static class PluginType {
        /**
         * These strings are compared with the type field of PluginFunction entries.
         */
        public static final String PLUGIN_TYPE_HOUSE = "houseInfo";
        public static final String PLUGIN_TYPE_PHONE = "phone";
        public static final String PLUGIN_TYPE_INVITE = "invite";
        public static final String PLUGIN_TYPE_AROUND = "around";
        public static final String PLUGIN_CHANGE_HOUSE = "switchHouse";
        public static final String PLUGIN_TYPE_VR = "vr";
        public static final String PLUGIN_TYPE_FRAME = "frameDecode";
        public static final String PLUGIN_TYPE_RESBLOCK = "resblock";


        /**
         *	sop 模块映射 插件
         */
        public static String mapSopType(String pluginType) {
            String pluginSOPType;
            // The null test comes first, so Safe.String.isEmpty never receives null; null or empty
            // input maps to null.
            if (pluginType != null && !Safe.String.isEmpty(pluginType)) {
                switch (pluginType) {
                    // Only two plugin types have a SOP module: "around" maps to "around" and
                    // "resblock" to "resblock", while for example "vr" falls to default and
                    // returns null.
                    case PLUGIN_TYPE_AROUND:
                        pluginSOPType = "around";
                        break;
                    case PLUGIN_TYPE_RESBLOCK:
                        pluginSOPType = "resblock";
                        break;
                    default:
                        pluginSOPType = null;
                        break;
                }
            } else {
                pluginSOPType = null;
            }
            return pluginSOPType;
        }
    }


    /**
     * 人与角色
     */
    public class RoleInfo implements Serializable {
        //角色标题
        public String role;
        //用户信息
        public UserInfo userInfo;
    }

    /**
     * 房源信息
     */
    public class HouseInfo implements Serializable {
        /**
         * 房源编号
         */
        public String houseCode;

        public int isVr;
        /**
         * vr 图
         */
        public String vrImg;
        /**
         * 房源标题
         */
        public String title;
        /**
         * 房源desc
         */
        public String desc;
    }
}
