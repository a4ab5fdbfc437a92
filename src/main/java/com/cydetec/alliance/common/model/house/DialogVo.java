/*
 * Describes a dialog: its reason texts, links, buttons and extra data, with each button's
 * behaviour chosen by an integer type code. ButtonVo answers the three common type checks itself.
 * The business and replace-key codes have no helper and are left for callers to compare with type
 * directly.
 */
package com.cydetec.alliance.common.model.house;

import android.content.DialogInterface;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;

public class DialogVo {
    /**
     * 弹窗关闭
     */
    public final static int TYPE_DISMISS = 1;
    /**
     * 文案跳转
     */
    public final static int TYPE_JUMP = 2;
    /**
     * 退出当前页面
     */
    public final static int TYPE_EXIT_PAGE = 3;
    /**
     * 从业务内进一步细分，携带额外业务字段
     */
    public final static int TYPE_BUSINESS = 4;
    /**
     * 替换指定key
     */
    public final static int TYPE_REPLACE_KEY = 5;

    public String reason;
    public String reasonTitle;
    public String reasonSubTitle;
    public List<ReasonUrlVo> reasonUrls;
    public List<ButtonVo> buttons;
    /**
     * Free-form extra business fields, keyed by name; stays null unless set.
     */
    public HashMap<String, String> extData;

    public class ReasonUrlVo {
        public String url;
        public String urlDesc;
    }

    public static class ButtonVo {
        /**
         * {@link ButtonType}
         */
        public int type;
        public String desc;
        public String url;
        /**
         * Click listener of a button added in code; not part of the server's answer.
         */
        public transient DialogInterface.OnClickListener clickListener;

        public ButtonVo() {
        }

        /**
         * Builds a button in code; clickListener is not set here and stays null until assigned
         * separately.
         */
        public ButtonVo(String desc, String url, int type) {
            this.desc = desc;
            this.url = url;
            this.type = type;
        }

        /**
         * Each helper compares type with one DialogVo constant, so a button of type 4 or 5 answers
         * false from all three checks.
         */
        public boolean isDialogDismissType() {
            return type == DialogVo.TYPE_DISMISS;
        }

        public boolean isJumpPageType() {
            return type == DialogVo.TYPE_JUMP;
        }

        public boolean isExitPageType() {
            return type == DialogVo.TYPE_EXIT_PAGE;
        }

    }

    /**
     * SOURCE retention means the compiler drops this annotation, so it has no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ButtonType {
    }
}
