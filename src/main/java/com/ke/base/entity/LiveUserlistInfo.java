/*
 * Holds the user list answer as read-only fields with getters and no setters. Nothing here checks
 * that total matches the size of list or that list is non-null.
 */
package com.ke.base.entity;

import java.util.List;

/**
 * Answer of LiveRoomApi.getUserListInfo: the room's invited users with their role (buyer, seller,
 * broker...), role name and colour, and how many there are.
 */
public class LiveUserlistInfo {
    private int total;
    private List<ListBean> list;

    /**
     * total is returned as stored; it is not computed from list, and as an int field it stays 0
     * unless set.
     */
    public int getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String userId;
        private String userName;
        private String userPhoto;
        private String role;
        private String roleName;
        /**
         * The role's colour as text; BaseConstant.BRUSH_COLOR expects #RRGGBB from this list.
         */
        private String color;
        private String introductionPageUrl;

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserPhoto() {
            return userPhoto;
        }

        public String getRole() {
            return role;
        }

        public String getRoleName() {
            return roleName;
        }

        public String getColor() {
            return color;
        }

        public String getIntroductionPageUrl() {
            return introductionPageUrl;
        }
    }
}
