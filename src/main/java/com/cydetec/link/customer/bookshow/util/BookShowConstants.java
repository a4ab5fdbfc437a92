/*
 * Holds the fixed keys used by the book-show screens: string keys for a clash-check flow, integer
 * room type codes, and string keys for the invitor service dialog. Each group is a nested
 * interface of constants, so callers write BookShowConstants.INVITOR.CLICK_OK, for example.
 */
package com.cydetec.link.customer.bookshow.util;

public class BookShowConstants {

    public interface CheckClash {
        String CLICK_LIST_PAGE_CHECK = "click_list_page_check";
        String CLICK_DIALOG_CHECK = "click_dialog_check";
        String CLICK_DIALOG_RULE = "click_dialog_rule";
        String CLICK_RESULT_DIALOG_SHOW_YES = "click_result_dialog_show_yes";
        String CLICK_RESULT_DIALOG_SHOW_NO = "click_result_dialog_show_no";
        String CLICK_RESULT_DIALOG_RULE_URL = "click_result_dialog_rule_url";
        String CLICK_RESULT_DIALOG_I_KNOW = "click_result_dialog_i_know";
    }

    /**
     * 房源类型
     */
    public interface RoomType {
        int house = 0; //周边房源（含小区房源)
        int community = 1001; //小区房源
    }

    /**
     * 邀约服务通用常量
     */
    public interface INVITOR {
        String ARRANGE = "yuedaikan_arrange"; //安排
        String MODIFY = "yuedaikan_modify"; //修改

        /**曝光**/
        String EXPOSURE_PAGE_SHOW = "exposure_page_show";

        /**
         * These click keys are handed to CustomerDigStaticsManager.postInvitorClick by the choose
         * dialog, together with whether it was opened from the arrange flow.
         */
        String CLICK_RULE = "click_rule";
        String CLICK_NAME = "click_name";
        String CLICK_CHOOSE_ENTRY = "click_choose_entry";
        String CLICK_CLOSE = "click_close";
        String CLICK_OK = "click_ok";
        String CLICK_SWITCH = "click_switch";
        String CLICK_CHOOSE_ITEM = "click_choose_item";
        String CLICK_SAVE_CHOOSE_SERVICE = "click_save_choose_service";

        /**
         * These two short values name which dialog was exposed, the rule dialog or the service
         * choice dialog.
         */
        String EXPOSURE_DIALOG_RULE = "rule";
        String EXPOSURE_DIALOG_CHOOSE = "dialog";
    }
}
