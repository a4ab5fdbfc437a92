package com.cydetec.alliance.common.template;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A template form (a house paper, an owner's identity...): its fields, texts, version, whether it
 * can be edited, and its submit and corner buttons.
 */
public class TemplateInputVo implements Serializable {

    public String name;
    public String description;
    public String helpText;
    public String helpUri;
    public String version;
    public String error;
    public String exception;
    public boolean canUpdate;
    public ArrayList<TemplateInputItemVo> list;
    public Button submitButton;
    public Button cornerButton;

    /**
     * A button of the form: what it does (type) and its text.
     */
    public static class Button implements Serializable {
        public String type;
        public String text;
    }
}
