/*
 * Describes one form row whose type code picks which nested input model applies; ItemViewFactory
 * reads that code to choose a view class and then binds the whole item to it. Most nested models
 * hold a hint and default text, the choice models also carry candidate options, and selected
 * results are kept as key and value strings.
 */
package com.cydetec.link.house.common.bean.form;

import com.cydetec.link.house.onlineCommission.bean.CommonOptionVo;

import java.util.ArrayList;
import java.util.List;

public class CommonInputItemVo {

    public String desTitle;
    public boolean required;
    public boolean arrow;

    /**
     * Holds one of the Type constants; for any other value ItemViewFactory builds no view at all.
     */
    public int type;
    public TextInput textInput;
    public RadioCheck radioCheck;
    public SingleChoice singleChoice;
    public MultiChoice multiChoice;
    public DateChoice dateChoice;
    /**
     * Unlike the other per-type fields, special input is a list of models rather than a single
     * one.
     */
    public List<SpecialInput> specialInput;

    /**
     * Codes run from 1 to 7; DATA_CHOICE is the code mapped to the date choice view, and SUB_TITLE
     * has no nested model of its own.
     */
    public interface Type {
        int TEXT_INPUT = 1;
        int RADIO_CHECK = 2;
        int SINGLE_CHOICE = 3;
        int MULTI_CHOICE = 4;
        int DATA_CHOICE = 5;
        int SUB_TITLE = 6;
        int SPECIAL_INPUT = 7;
    }

    public static class TextInput {
        /**
         * 提示
         */
        public String hint;

        /**
         * 值
         */
        public String key;
        public String value;

        /**
         * 默认值
         */
        public String defaultText;

        /**
         * 最大输入长度
         */
        public int maxLength;

        /**
         * 是否可以输入数字(值为1代表可以输入数字，其它不可以)
         */
        public int numerical;

        /**
         * Only the exact value 1 allows numeric input; 0, 2 or a negative value all report false.
         */
        public boolean isNumerical() {
            return this.numerical == 1;
        }
    }

    public static class DateChoice {
        /**
         * 值
         */
        public String key;
        public String value;
        public String timestamp;

        /**
         * 提示
         */
        public String hint;

        /**
         * 默认值
         */
        public String defaultText;
    }

    /**
     * Keeps its selection as key/value pairs in values rather than as one key and value string
     * like the other choice models.
     */
    public static class SingleChoice {
        /**
         * 提示
         */
        public String tipTitle;
        public String hint;

        /**
         * 默认值
         */
        public String defaultText;

        /**
         * 选中值
         */
        public List<ValueVo> values;

        /**
         * 候选值
         */
        public List<CommonOptionVo> options;
    }

    public static class MultiChoice {
        /**
         * 值
         */
        public String key;
        public String value;
        /**
         * Starts as an empty list rather than null, unlike the other list fields in this class.
         */
        public List<String> valueList = new ArrayList<>();

        /**
         * 提示
         */
        public String tipTitle;
        public String hint;

        /**
         * 是否支持自定义输入标签
         */
        public String customTag;

        /**
         * 默认值
         */
        public String defaultText;

        /**
         * 候选值
         */
        public List<CommonOptionVo> options;
    }

    public static class RadioCheck {
        /**
         * 值
         */
        public String key;
        public String value;

        /**
         * 提示
         */
        public String hint;

        /**
         * 默认值
         */
        public String defaultText;

        /**
         * 候选值
         */
        public List<CommonOptionVo> options;
    }

    public static class ValueVo {
        public String key;
        public String value;
    }

    /**
     * Text input that also carries a description and a unit, plus the same length and numeric
     * fields as TextInput.
     */
    public static class SpecialInput {
        /**
         * 输入描述
         */
        public String inputDes;

        /**
         * 值
         */
        public String key;
        public String value;

        /**
         * 提示
         */
        public String hint;

        /**
         * 默认值
         */
        public String defaultText;

        /**
         * 单位
         */
        public String unit;

        /**
         * 最大输入长度
         */
        public int maxLength;

        /**
         * 是否可以输入数字(值为1代表可以输入数字，其它不可以)
         */
        public int numerical;

        /**
         * Same rule as TextInput: only 1 counts as numeric.
         */
        public boolean isNumerical() {
            return this.numerical == 1;
        }
    }
}
