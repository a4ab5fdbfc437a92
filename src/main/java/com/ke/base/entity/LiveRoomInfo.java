package com.ke.base.entity;

import java.util.HashMap;
import java.util.List;

/**
 * Answer of LiveRoomApi.getRoomInfo for a negotiation (trade) room: its title, business, the
 * current user's role and permission, and which buttons the top bar and the bottom navigation
 * show (auth maps).
 */
public class LiveRoomInfo {
    public String roomId;
    public String title;
    public String subTitle;
    public String businessCode;
    public UserInfo userInfo;
    public List<TopLeftAuthMap> topLeftAuthMap;
    public List<TopRightAuthMap> topRightAuthMap;
    public List<NavigationAuthMap> navigationAuthMap;

    public static class UserInfo {
        public String userId;
        public String role;
        public int userPermission;
        public HashMap<String, Object> extendMap;
    }

    /**
     * A button of the top bar's left side (key: microphone, suspend, exit).
     */
    public static class TopLeftAuthMap {
        public String key;
    }

    /**
     * A button of the top bar's right side (key: microphone, suspend, exit).
     */
    public static class TopRightAuthMap {
        public String key;
    }

    /**
     * A button of the bottom navigation: its key, label, whether the app draws it ("system") or
     * its icon comes from data, and the page it opens.
     */
    public static class NavigationAuthMap {
        public String key;
        public String desc;
        public String authType;
        public Data data;

        public static class Data {
            private String actionUrl;
            private String iconPic;

            public String getActionUrl() {
                return actionUrl;
            }

            public String getIconPic() {
                return iconPic;
            }
        }
    }
}
