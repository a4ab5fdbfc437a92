/*
 * Holds an action URL, a progress value and a list of medals, each medal with an icon, an action
 * URL and a name. Only actionUrl has a setter; process, medals and every MedalItem field can be
 * read but are never assigned in this class.
 */
package com.cydetec.link.platform.self.entity;

import java.util.ArrayList;

public class RoleOpenMedal {
    private String actionUrl;
    private String process;

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getProcess() {
        return process;
    }

    private ArrayList<MedalItem> medals;

    public ArrayList<MedalItem> getMedals() {
        return medals;
    }

    public class MedalItem {
        private String icon;
        private String actionUrl;
        private String name;

        public String getIcon() {
            return icon;
        }

        public String getActionUrl() {
            return actionUrl;
        }

        public String getName() {
            return name;
        }
    }
}
