/*
 * Holds one page of houses, each with its tasks, along with offset and limit fields and overall
 * counts in ExtraData. Each HouseTaskDetailVo groups a house's display strings and tags with a
 * list of HouseTasksVo. A task may carry Reasons whose ReasonItem entries the return-back dialog
 * shows as radio choices, and that dialog writes each item's isSelected flag.
 */
package com.cydetec.link.house.task.bean;

import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.TagItemVo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Map;

public class HouseTaskListVo extends ListVo<HouseTaskListVo.HouseTaskDetailVo> {

    public ExtraData extraData;
    public int offset;
    public int limit;

    /**
     * Two task status codes, one for unfinished and one for finished tasks.
     */
    public static final int TYPE_TASK_UNFINISHED = 1;
    public static final int TYPE_TASK_FINISHED = 2;

    /**
     * Kept only in source, so the annotation is gone from compiled classes and never seen at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TaskStatus {

    }

    public static class HouseTaskDetailVo {

        public String houseInfo;
        public String houseDesc;
        public String houseImage;
        public String houseDetailUrl;
        public String housedelCode;

        public List<HouseTasksVo> houseTasks;
        public List<TagItemVo> tags;



    }

    public static class HouseTasksVo {
        public long taskId;
        public int taskStatus;
        public String taskStatusName;
        public String taskDesc;
        public String taskUrl;
        public String taskStatusDesc;
        public String taskGain;
        public TaskAddtionData taskAddtionData;
        public boolean returnBack;
        public Reasons turnBackReasons;
        public Map<String, Object> extData; // 扩展字段

        public boolean taskCanJump;

    }

    public static class Reasons {
        public String type;
        public List<ReasonItem> item;

    }

    public static class ReasonItem {
        /**
         * The return-back dialog compares ReasonItem.type with these two values. A custom item
         * asks for typed text, and an optional item sends its show text as the reason.
         */
        public static final String TYPE_CUSTOM = "attachedCustom";
        public static final String TYPE_OPTIONAL = "optional";
        public String type;
        public String show;
        public String key;
        /**
         * Holds UI selection state; the dialog clears it on open and keeps at most one item true.
         */
        public boolean isSelected;

    }

    public static class ExtraData {
        public int allTaskCount;
        public int finishTaskCount;
        public int waitTaskCount;
    }

    public static class TaskAddtionData {
        public String housePrice;
    }
}
