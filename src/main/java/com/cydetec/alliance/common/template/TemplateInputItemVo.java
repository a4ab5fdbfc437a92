/*
 * A serializable value object that describes one input item of a template: its key, label, data
 * type, current and display value, how it is entered and its unit. The TYPE_ and INPUT_ constants
 * are string codes that can be compared with the type and input fields. Optional limits and select
 * options hang off the item, and each select option can carry a child item, so items can nest.
 */
package com.cydetec.alliance.common.template;

import java.io.Serializable;
import java.util.List;

public class TemplateInputItemVo implements Serializable {
    private static final long serialVersionUID = 8879876971497055631L;
    public static final String TYPE_INT = "integer";
    public static final String TYPE_FLOAT = "float";
    public static final String TYPE_DATE = "date";
    public static final String TYPE_YEAR = "year";
    public static final String TYPE_DATETIME = "datetime";
    public static final String TYPE_STRING = "string";

    public static final String INPUT_SELECT = "select";
    public static final String INPUT_SEPARATOR = "separator";
    public static final String INPUT_TEXT = "text";
    public static final String INPUT_TEXTAREA = "textarea";
    public static final String INPUT_FILE = "file";
    public static final String INPUT_PDF_FILE = "pdf";

    public String key;
    public String name;
    public String type;
    public String displayValue;
    public String value;
    public String input;
    public String unit;
    public LimitVo limit;
    public SelectVo select;

    public static class LimitVo implements Serializable {
        private static final long serialVersionUID = -8040079885702498100L;

        public boolean required;
        public int digit;
        /**
         * This is the only flag that defaults to true; a missing value leaves the item editable,
         * while required defaults to false.
         */
        public boolean editable = true;
        public String remindCommit;
        public String remindText;

        /**
         * min and max default to 0.0 when no value is set.
         */
        public double min;
        public double max;
    }

    public static class SelectVo implements Serializable {
        private static final long serialVersionUID = 3995883425840241925L;

        public String uri;
        /**
         * Both key names and ready-made options can be held here, next to a uri for loading them.
         */
        public List<String> keys;
        public List<SelectKeyValue> list;
    }

    public static class SelectKeyValue implements Serializable {
        private static final long serialVersionUID = -8301856449176278365L;

        public String value;
        public String name;
        /**
         * The nested item for this option; null when the option has none.
         */
        public TemplateInputItemVo child;
    }


}
