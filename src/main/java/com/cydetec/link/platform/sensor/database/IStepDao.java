/*
 * Contract for storing step records and reading back those that started today.
 */
package com.cydetec.link.platform.sensor.database;

import com.cydetec.link.platform.sensor.model.StepBean;

import java.util.List;

public interface IStepDao {
    /**
     * 插入数据
     */
    void insert(StepBean step);

    /**
     * 查询当天步数
     */
    List<StepBean> queryTodayStep();
}
