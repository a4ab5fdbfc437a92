/*
 * Holds the app's custom-scheme URL constants for tabs, my-menu entries and agent-task entries,
 * and maps menu and task image URLs to local drawable resources. getMyMenuImageByImgUrl tests a
 * URL against each image constant by prefix in a fixed order and returns the drawable id of the
 * first match.
 */
package com.cydetec.link.platform;

public class UrlSchemeUtils {

    /**
     * Every constant in this file begins with this same prefix.
     */
    public static final String LOCAL_PREFIX = "lianjiaatom://";

    /**
     * 每个用户打开 APP 对应到每个入口单元的 scheme
     */

    public final class TAB_ACTION_URL {
        /**
         * 本地页面跳转,首页,客户,看房,我的
         */
        public static final String TAB_ACTION_INDEX = "lianjiaatom://tab/index";
        public static final String TAB_ACTION_CUSTOMER = "lianjiaatom://tab/customer";
        public static final String TAB_ACTION_HOUSE = "lianjiaatom://tab/house";
        public static final String TAB_ACTION_MY = "lianjiaatom://tab/my";
        public static final String TAB_ACTION_OWNER = "lianjiaatom://tab/owner";
        public static final String TAB_ACTION_MSG = "lianjiaatom://tab/msg";
        /**
         * 如实首页
         */
        public static final String TAB_ACTION_RS_INDEX = "lianjiaatom://tab/rushi/index";
        public static final String TAB_ACTION_RS_ORDER = "lianjiaatom://tab/rushi/order";
        public static final String TAB_ACTION_RS_CENTER = "lianjiaatom://tab/rushi/center";
    }

    /**
     * Image URLs for the my-menu entries; the rs entries are matched after the plain ones.
     */
    public interface MYMENU_IMG_URL {
        String mymenu_img_calculator = "lianjiaatom://mymenu_calculator";
        String mymenu_img_colleague = "lianjiaatom://mymenu_colleague";
        String mymenu_img_recommend = "lianjiaatom://mymenu_recommend";
        String mymenu_img_feedback = "lianjiaatom://mymenu_feedback";
        String mymenu_img_setting = "lianjiaatom://mymenu_setting";
        String mymenu_img_about = "lianjiaatom://mymenu_about";
        String mymenu_img_rs_setting = "lianjiaatom://mymenu_rssetting";
        String mymenu_img_rs_feedback = "lianjiaatom://mymenu_rsfeedback";
        String mymenu_img_rs_about = "lianjiaatom://mymenu_rsabout";
    }

    /**
     * Image URLs for the agent-task entries, checked after every my-menu URL.
     */
    public interface AGENT_TASK_IMG_URL {
        String agenttask_img_task = "lianjiaatom://agenttask_task";
        String agenttask_img_privilege = "lianjiaatom://agenttask_privilege";
        String agenttask_img_medal = "lianjiaatom://agenttask_medal";

    }

    public static int getMyMenuImageByImgUrl(String url) {
        // -1 is returned when no prefix matches.
        int imageResId = -1;
        // No image URL is a prefix of another, so the order of these checks does not change the
        // result.
        if (url.startsWith(MYMENU_IMG_URL.mymenu_img_calculator)) {
            imageResId = R.drawable.icon_house_calculator;
        } else if (url.startsWith(MYMENU_IMG_URL.mymenu_img_colleague)) {
            imageResId = R.drawable.icon_workmate;
        } else if (url.startsWith(MYMENU_IMG_URL.mymenu_img_recommend)) {
            imageResId = R.drawable.icon_recommend;
        } else if (url.startsWith(MYMENU_IMG_URL.mymenu_img_feedback)) {
            imageResId = R.drawable.icon_feedback;
        } else if (url.startsWith(MYMENU_IMG_URL.mymenu_img_setting)) {
            imageResId = R.drawable.icon_setting;
        } else if (url.startsWith(MYMENU_IMG_URL.mymenu_img_about)) {
            imageResId = R.drawable.icon_about;
        } else if (url.startsWith(MYMENU_IMG_URL.mymenu_img_rs_about)) {
            // rs_about and rs_feedback reuse the about and feedback icons, while rs_setting has
            // its own icon.
            imageResId = R.drawable.icon_about;
        } else if (url.startsWith(MYMENU_IMG_URL.mymenu_img_rs_setting)) {
            imageResId = R.drawable.ic_rs_setting;
        } else if (url.startsWith(MYMENU_IMG_URL.mymenu_img_rs_feedback)) {
            imageResId = R.drawable.icon_feedback;
        } else if (url.startsWith(AGENT_TASK_IMG_URL.agenttask_img_task)) {
            imageResId = R.drawable.icon_my_mission;

        } else if (url.startsWith(AGENT_TASK_IMG_URL.agenttask_img_privilege)) {
            imageResId = R.drawable.icon_my_right;
        } else if (url.startsWith(AGENT_TASK_IMG_URL.agenttask_img_medal)) {
            imageResId = R.drawable.icon_my_honor;
        }
        return imageResId;
    }
}
