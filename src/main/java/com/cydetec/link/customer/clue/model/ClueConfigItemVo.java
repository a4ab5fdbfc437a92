/*
 * One clue preference question with its selection type, description and options, plus static
 * helpers that read those options. The per-item helpers return an empty string or false for a null
 * item or an empty option list. isCanClickForList checks a whole question list for a selected
 * receive option.
 */
package com.cydetec.link.customer.clue.model;

import com.cydetec.common.utils.collect.CollectionUtil;

import java.util.List;

public class ClueConfigItemVo {

    public interface QUESTION_CODE {
        int RECEIVE_CLUE_TYPE = 1;//写死1 决定了这条线索 用户选 拒绝派单符合还是不符合 地址定义不合理
        int BUSINESS_CIRCLE_TYPE = 3;
        int SUBWAY_LINES_TYPE = 4;
    }

    public interface LOCATION_CLUE_CODE {
        int LIMIT_CODE = 1; //写死1 决定了这条线索下 用户选 不限区域符合还是不符合 地址定义不合理
    }

    public interface RECEIVE_CLUE_CODE {
        int RECEIVE_CODE = 1; //接单线索code
        int REFUSE_CODE = 2; // 拒绝派单 code
    }

    public interface QUESTION_TYPE {
        int SINGLE_TYPE = 1; // 单选
        int MULTI_TYPE = 2; // 多选
        int NET_TYPE = 3;  // 商圈
    }

    public int questionCode;  //问题需求编号
    public int questionSelectTypeCode; //线索配置选择类型code 标明单选 多选 网络类型
    public String questionDesc; //问题需求描述文案
    public String questionSelectTypeDesc; //线索配置选择类型描述
    public List<QuestionOptionVo> questionOptionList; //选项列表
    public List<DefaultMultiChoiceVo> oneTwoLevelOptionVoList; //多层级下的所有选项列表

    public static class QuestionOptionVo {
        public int questionOptionCode; // 选项需求选项编号
        public String questionOptionDesc; // 选项需求描述
        public boolean isSelected; //我的区域 字段描述
    }

    /**
     * Returns the description of the first option coded LIMIT_CODE (1), whether or not that option
     * is selected. Returns an empty string when no option has that code.
     */
    public static String getLimitText(ClueConfigItemVo clueConfigItemVo) {
        String defaultLimitText = "";
        if (clueConfigItemVo != null && CollectionUtil.isNotEmpty(clueConfigItemVo.questionOptionList)) {
            for (QuestionOptionVo questionOptionVo : clueConfigItemVo.questionOptionList) {
                if (questionOptionVo != null && LOCATION_CLUE_CODE.LIMIT_CODE == questionOptionVo.questionOptionCode) {
                    defaultLimitText = questionOptionVo.questionOptionDesc;
                    break;
                }
            }
        }
        return defaultLimitText;
    }

    /**
     * Returns true only for a non-null item whose questionCode is 3.
     */
    public static boolean isBusinessCircleQuestion(ClueConfigItemVo clueConfigItemVo) {
        return clueConfigItemVo != null && QUESTION_CODE.BUSINESS_CIRCLE_TYPE == clueConfigItemVo.questionCode;
    }

    /**
     * Returns true only for a non-null item whose questionCode is 4.
     */
    public static boolean isSubWayLinesQuestion(ClueConfigItemVo clueConfigItemVo) {
        return clueConfigItemVo != null && QUESTION_CODE.SUBWAY_LINES_TYPE == clueConfigItemVo.questionCode;
    }

    /**
     * Returns the description of the first selected option. For example, options [A unselected, B
     * selected, C selected] give B's description.
     */
    public static String getLocationDefaultText(ClueConfigItemVo clueConfigItemVo) {
        String defaultText = "";
        if (clueConfigItemVo != null && CollectionUtil.isNotEmpty(clueConfigItemVo.questionOptionList)) {
            for (QuestionOptionVo questionOptionVo : clueConfigItemVo.questionOptionList) {
                if (questionOptionVo != null && questionOptionVo.isSelected) {
                    defaultText = questionOptionVo.questionOptionDesc;
                    break;
                }
            }
        }
        return defaultText;
    }

    //判读是否可以触发老点刀的点击
    public static boolean isCanClickForList(List<ClueConfigItemVo> clueConfigList) {
        // The list itself must be non-null, though null entries are skipped. Returns true at the
        // first selected option coded 1 (the same value as RECEIVE_CODE) inside any question coded
        // RECEIVE_CLUE_TYPE. A selected REFUSE_CODE (2) option does not count.
        for (ClueConfigItemVo clueConfigItemVo : clueConfigList) {
            if (clueConfigItemVo != null && QUESTION_CODE.RECEIVE_CLUE_TYPE == clueConfigItemVo.questionCode) {
                if (CollectionUtil.isNotEmpty(clueConfigItemVo.questionOptionList)) {
                    for (QuestionOptionVo questionOptionVo : clueConfigItemVo.questionOptionList) {
                        if (questionOptionVo != null && questionOptionVo.isSelected &&
                                QUESTION_CODE.RECEIVE_CLUE_TYPE == questionOptionVo.questionOptionCode)
                            return true;
                    }
                }
            }
        }
        // Reached for an empty list too.
        return false;
    }
}
