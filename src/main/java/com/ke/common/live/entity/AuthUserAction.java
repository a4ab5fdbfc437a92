package com.ke.common.live.entity;

import java.util.List;

/**
 * A request to the viewer to allow something (popup_for_user_action): title, sub title, the
 * privacy text, the buttons, how long it shows (s), what is submitted on consent, and tracking.
 */
public class AuthUserAction {
    public String key;
    public String title;
    public String subTitle;
    public IconText iconText;
    public List<Action> actions;
    public int showTime;
    public String submitData;
    public LiveHostInfo.DigData digData;

    public static class IconText {
        public String text;
    }

    public static class Action {
        public String btnText;
    }
}
