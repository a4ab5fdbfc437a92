/*
 * Task section: a title and a list of task frames. Each frame has a type, a tip, a link with its
 * text, an optional dialog with a reason and buttons, and extra data.
 */
package com.cydetec.link.house.detail.bean;

import java.util.List;
import java.util.Map;

public class HouseTaskItemVo {

    public String title;
    public List<TaskFrame> taskFrames;

    public static class TaskFrame {
        public int type;
        public String handlerTips;
        public String url;
        public String urlDesc;
        public Dialog dialog;
        public Map<String ,String> extData;

        /**
         * An instance field, not static, set to 1 by its initializer.
         */
        private int TASKER_TYPE_IS = 1;

        public boolean isTasker(){
            // True only when type is 1; the default 0 gives false.
            return TASKER_TYPE_IS==type;
        }
    }

    public static class Dialog {
        public String reasonTitle;
        public String reason;
        public List<Button> buttons;
    }

    public static class Button {
        public int type;
        public String url;
        public String desc;
    }


}
