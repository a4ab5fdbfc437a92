/*
 * Describes the options that filter the post list, grouped so that each group's value becomes the
 * request parameter key and the selected child's value becomes its value. publishPermission
 * decides whether the edit button opens the editor. Every level is Serializable so it can travel
 * in a fragment Bundle. Children does not override equals, so list lookups match by identity.
 */
package com.cydetec.link.house.communitydynamic.bean;

import java.io.Serializable;
import java.util.List;

public class HouseCommunityDynamicConfigVo implements Serializable {
    private static final long serialVersionUID = -8227169605819244839L;
    public String guideUrl;
    public List<Group> group;
    public boolean publishPermission;

    public static class Group implements Serializable {
        private static final long serialVersionUID = 2167368468805285736L;
        public String value;
        public String name;
        public List<Children> children;

        public static class Children implements Serializable {
            private static final long serialVersionUID = -7845125534972516151L;
            public String value;
            public String name;
        }
    }
}
