/*
 * Holds the number of house keys still waiting for validation, as returned by the task-count
 * request.
 */
package com.cydetec.link.house.key.bean;

public class HouseKeyValidationTaskCntVo {
    public int count; //key待验证数量
}
