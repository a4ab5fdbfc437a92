/*
 * Turns each companion's list of service options into a result that keeps only the codes of the
 * selected options. It also tells whether any companion has at least one selected service.
 * hasChooseService builds the full result list through getServeResult and then scans it.
 */
package com.cydetec.link.customer.bookshow.util;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.bookshow.model.AccompanyServeAggInfo;
import com.cydetec.link.customer.bookshow.model.AccompanyServeAggInfo.AccompanyResultVo;
import com.cydetec.link.customer.bookshow.model.AccompanyServeAggInfo.AccompanyServeInfoVOList;
import com.cydetec.link.customer.bookshow.model.ServiceVo;

import java.util.ArrayList;
import java.util.List;

public class BookShowInvitorUtil {
    /**
     * Returns one result per input entry, in input order, each carrying the companion id, the
     * remark and the selected codes. An empty input gives an empty list. resultVo is never filled
     * or returned.
     */
    public static List<AccompanyResultVo> getServeResult(List<AccompanyServeInfoVOList> serveInfoVOLists) {
        List<AccompanyResultVo> resultVoList = new ArrayList<>();
        AccompanyResultVo resultVo = new AccompanyResultVo();
        AccompanyResultVo vo;
        if (CollectionUtil.isNotEmpty(serveInfoVOLists)) {
            for (AccompanyServeInfoVOList vol: serveInfoVOLists) {
                vo = new AccompanyResultVo();
                vo.accompanyUcid = vol.accompanyUcid;
                vo.accompanyServeRemark = vol.accompanyServeRemark;
                List<String> codes = new ArrayList<>();
                // Each entry's accompanyServeList must be non-null, because the loop dereferences
                // it. A code repeated in the list is added again for each selected copy.
                for (ServiceVo serviceVo: vol.accompanyServeList) {
                    if (serviceVo.selected) {
                        codes.add(serviceVo.accompanyServeCode);
                    }
                }
                vo.accompanyServeCodeList = codes;
                resultVoList.add(vo);
            }
        }
        return resultVoList;
    }

    /**
     * info must be non-null. Returns true at the first entry with a non-empty code list. For
     * example, two companions with zero and one selected services give true.
     */
    public static boolean hasChooseService(AccompanyServeAggInfo info) {
        List<AccompanyResultVo> list = getServeResult(info.accompanyServeInfoVOList);
        for (AccompanyResultVo vo : list) {
            if (!CollectionUtil.isEmpty(vo.accompanyServeCodeList)) {
                return true;
            }
        }
        return false;
    }
}
