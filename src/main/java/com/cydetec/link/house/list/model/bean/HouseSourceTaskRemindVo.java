/*
 * Holds a list of task reminder entries, and each entry decides whether it is shown by comparing
 * its status with NEED_SHOW.
 */
package com.cydetec.link.house.list.model.bean;

import com.cydetec.alliance.common.model.house.DialogVo;

import java.util.List;
import java.util.Map;

/**
 * 房源任务提醒
 */
public class HouseSourceTaskRemindVo {
    public List<HouseSourceTaskListEntranceVo> taskList;

    /**
     * The status value that marks a task as shown, read by isNeedShowTask.
     */
    static int NEED_SHOW = 1; // 需要展示

    //管理任务信息
    public static class HouseSourceTaskListEntranceVo {
        public String taskId;   // 任务id
        public int status;      // 1-展示
        public String type;     // 标识任务类型
        public String title;
        public String detail;
        public TaskButtonVo button;
        public boolean isNeedShowTask() {
            // Any status other than 1 hides the task.
            return status == NEED_SHOW;
        }
    }

    public static class TaskButtonVo extends DialogVo.ButtonVo {
        public Map<String, String> extData;
    }
}
