/*
 * A serializable grab-order card for one clue: identity, intended area, source, demand text, tags,
 * light and close timings, a countdown and a STATUS_TYPE state. getNotFinishStatusList reduces a
 * raw list to the cards that are not finished.
 */
package com.cydetec.link.customer.clue.model;

import com.cydetec.alliance.common.model.TagItemVo;
import com.cydetec.common.utils.collect.CollectionUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClueGrabOrderItemVo implements Serializable {

    public interface STATUS_TYPE {
        int START_BEFORE = 0;
        int PROCESSINT = 1;
        int FINISHED = 2;
    }

    private static final long serialVersionUID = -7240081140670458021L;

    public String clueId; //线索id
    public String clueName; //线索姓名
    public String districtIntention; //意向区域
    public String clueSourceName; //线索来源名称
    public String clueSourceCode;//线索来源编号
    public String demand; //需求内容 48-66组合面积 | 6-8层 | 不回访批售
    public List<TagItemVo> tags; //意向标签list
    public int defaultLightTime;//默认点亮时间
    public int defaultCloseTime;//默认消亮时间
    public int countDown;  //默认手抡时间  0是没有默认手抡时间
    public int status;//线索状态 0--未开始 1--进行中 2--已结束

    /**
     * Builds a new list and leaves the input unchanged. Null or empty input gives an empty list,
     * and null entries are dropped. Any status other than FINISHED (2) is kept, unknown codes
     * included. For example, statuses [0, 2, 1, 5] keep 0, 1 and 5 in their original order.
     */
    public static List<ClueGrabOrderItemVo> getNotFinishStatusList(List<ClueGrabOrderItemVo> rawDataList) {
        List<ClueGrabOrderItemVo> resultData = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(rawDataList)) {
            for (ClueGrabOrderItemVo clueGrabOrderItemVo : rawDataList) {
                if (clueGrabOrderItemVo != null && clueGrabOrderItemVo.status != STATUS_TYPE.FINISHED) {
                    resultData.add(clueGrabOrderItemVo);
                }
            }
        }
        return resultData;
    }

}
