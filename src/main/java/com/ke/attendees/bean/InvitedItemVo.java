package com.ke.attendees.bean;

import java.util.List;

/**
 * Answer of NegotiationLiveRoomApi.getRoomInvitedList: the people invited to a negotiation room
 * (user type 2, 3 or other), who can be invited again.
 */
public class InvitedItemVo {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String userId;
        private String userName;
        private String userPhone;
        private String userPhoto;
        private int userType;

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public String getUserPhoto() {
            return userPhoto;
        }

        public int getUserType() {
            return userType;
        }
    }
}
