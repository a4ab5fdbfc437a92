/*
 * Serializable description of one form field: an int type, whose kinds are named by the Type
 * constants, sits beside nested payload objects, one per kind, holding names, values, hints and
 * options. isInputItem splits input rows from title and divider rows by a numeric threshold on
 * type. Every nested class is an inner, non-static class, so each instance belongs to an enclosing
 * CustomerInputItemInfo.
 */
package com.cydetec.link.customer.input.model;

import com.cydetec.link.customer.common.model.CustomerOptions;

import java.io.Serializable;
import java.util.List;

public class CustomerInputItemInfo implements Serializable {
	private static final long serialVersionUID = -9183115232166109235L;
	public String   desc;
	public int      type;                      //字段类型
	public boolean  required;                  //是否为必填项字段
	public RadioCheck radioCheck;              //单选（意向预算、是否为学区房等）
	public MulitChoice mulitChoice;            //多选（意向区域、意向板块等）
	public SingleChoice singleChoice;          //单选二级联动（详细物业类型，不限，住宅/公寓...）
	public BusinessChoice businessChoice;      //商务产品（状态与二级联动之和，状态-不限，二级联动-住宅/公寓...）
	public DateChoice dateChoice;              //日期选择（计划入住时间购房迁入日期、租住开始日期等）
	public IntervalInput intervalInput;        //区间内容填写（价格面积区间、楼层区间等）
	public List<Blank> blanks;                 //空白填写（房屋单价、建筑面积、楼盘均价等）
	public IntentionHouses intentionHouses;    //意向房源
	public ResBlock moduleDetail;              //意向小区
	public boolean conditionRequired; //是否带条件限制需求录入

	/**
	 * Java serialization of an inner-class instance also writes its enclosing
	 * CustomerInputItemInfo, which is Serializable here, and the same holds for the payload
	 * classes below.
	 */
	public class RadioCheck implements Serializable {
		public String name;
		public String value;
		public List<CustomerOptions> options;
	}

	public class MulitChoice implements Serializable {
		public String name;
		public List<String> values;
		public List<CustomerOptions> options;
		public String hint;
		public String defaultText;
		public String customTag;     // 非必传，"MISSING_CLUE"表示缺的线索，
	}

	public class SingleChoice implements Serializable {
		public String firstName;
		public String firstValue;
		public String secondName;
		public String secondValue;
		public List<CustomerOptions> options;
		public String hint;
		public String defaultText;
	}

	/**
	 * Three levels: the first and second each have a name and a value, while the third has a name,
	 * a combined second-third name and value pair, and a list of third values.
	 */
	public class BusinessChoice implements Serializable {
		public String firstName;
		public String firstValue;
		public String secondName;
		public String secondValue;
		public String thirdName;
		public String secondThirdName;
		public String secondThirdValue;
		public List<String> thirdValues;
		public String hint;
		public String defaultText;
	}

	public class DateChoice implements Serializable {
		public String name;
		public String value;
		public String hint;
		public String defaultText;
	}

	public class IntervalInput implements Serializable {
		public String minName;
		public String minValue;
		public String minHint;
		public String maxName;
		public String maxValue;
		public String maxHint;
		public String unit;
	}

	public class Blank implements Serializable {
		public String name;
		public String value;
		public String hint;
		public int maxLength;
		public boolean numerical;
		public String unit;
	}

	public class IntentionHouses implements Serializable {
		public String name;
		public List<String> values;
		public String hint;
		public String defaultText;
		public String defaultValue;
	}

	/**
	 * Unlike IntentionHouses, values here is a single String rather than a list.
	 */
	public class ResBlock implements Serializable {
		public String name;
		public String values;
		public String hint;
		public String defaultText;
		public String defaultValue;
	}

	/**
	 * Compile-time int constants may be declared static inside an inner class. Types 1 to 9 and 23
	 * fall at or below 50, while 51 and 52 fall above it.
	 */
	public class Type {
		public static final int ITEM_HINT      = -1; //单字段自己添加的类型，用于显示在需求上面的提示语
		public static final int BLANK_INPUT    = 7; //空白填写
		public static final int BUSINESS_CHOICE = 6; //商务产品
		public static final int DATE_CHOICE    = 5; //日期选择
		public static final int MULIT_CHOICE   = 4; //多选框
		public static final int SINGLE_CHOICE  = 3; //二级联动
		public static final int RADIO_CHECK    = 2; //单选
		public static final int INTERVAL_INPUT = 1; //范围填写
		public static final int INTENTIONAL_HOUSES    = 8; //意向房源
		public static final int RESBLOCK_SELECT  = 9; //意向小区
		public static final int SUB_TITLE =  51; //小标题
		public static final int DESC_DIVIDER =  52; //描述分割线
		public static final int CITY_SELECT = 23;

	}

	/**
	 * This is an instance field, not a static one, so each item carries its own copy and it is
	 * written out by serialization.
	 */
	private final int INPUT_ITEM_LIMIT = 50;
	/**
	 * Returns true for any type up to 50. MULIT_CHOICE 4, CITY_SELECT 23 and ITEM_HINT -1 give
	 * true, while SUB_TITLE 51 and DESC_DIVIDER 52 give false. A type outside Type is judged the
	 * same way, by its number alone.
	 */
	public boolean isInputItem(){
		return type <=INPUT_ITEM_LIMIT;
	}
}
