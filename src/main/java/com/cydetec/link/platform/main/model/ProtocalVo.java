/*
 * Protocol dialog data: a title, content, and confirm and cancel buttons, each with text and an
 * action link.
 */
package com.cydetec.link.platform.main.model;

public class ProtocalVo {
    public String title;
    public String content;
    public ButtonVo confirm;
    public ButtonVo cancel;

    public static class ButtonVo {
        public String text;
        public String actionUrl;
    }
}
