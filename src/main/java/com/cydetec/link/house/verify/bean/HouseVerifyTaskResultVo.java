/*
 * Carries the verification task entries read by the task list card. Each entry has text, an
 * optional button with extra analytics data, and a status. The entry is shown only when its status
 * equals NEED_SHOW.
 */
package com.cydetec.link.house.verify.bean;

import com.cydetec.alliance.common.model.house.DialogVo;

import java.util.List;
import java.util.Map;

public class HouseVerifyTaskResultVo {
    static int NEED_SHOW = 1;

    public static class VerifyTaskButtonVo extends DialogVo.ButtonVo {
        public Map<String, String> extData;
    }

    public static class HouseVerifyListEntranceVo {
        public String taskId;
        public String detail; // 文案
        public VerifyTaskButtonVo button;
        public int status;

        public boolean isNeedShowTask() {
            return status == HouseVerifyTaskResultVo.NEED_SHOW;
        }
    }

    public List<HouseVerifyListEntranceVo> taskList;
}
