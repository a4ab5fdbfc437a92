/*
 * Holds one page of member order data parsed by Gson. SerializedName lets most fields accept
 * either a camelCase or a snake_case key, and members is read from orderList or order_list.
 * Member's helpers map status codes 1, 2 and 3 to entered, not entered and quit.
 */
package com.ke.common.live.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveMemberInfo {
    @SerializedName(value = "orderEnterNum", alternate = "order_enter_num")
    public int orderEnterNum;//已消费到店人数

    @SerializedName(value = "orderTotalNum", alternate = "order_total_num")
    public int orderTotalNum;//总消费人数

    /**
     * Without SerializedName, only the key hasMore is read.
     */
    public boolean hasMore;//是否还有下一页

    @SerializedName(value = "orderList", alternate = "order_list")
    public List<Member> members;

    public static class Member {
        //用户编号
        public String number;

        //用户昵称
        @SerializedName(value = "customerName", alternate = "customer_name")
        public String customerName;

        //用户手机号
        @SerializedName(value = "customerMobile", alternate = "customer_mobile")
        public String customerMobile;

        //是否到店
        @SerializedName(value = "customerIsEnter", alternate = "customer_is_enter")
        public int customerIsEnter;

        //经纪人名称
        public String agentName;

        //经纪人手机号
        @SerializedName(value = "agentMobile", alternate = "agent_mobile")
        public String agentMobile;

        //是否到店
        @SerializedName(value = "agentIsEnter", alternate = "agent_is_enter")
        public int agentIsEnter;

        /**
         * The status is passed in, so one helper serves both customerIsEnter and agentIsEnter; any
         * value outside 1 to 3, including the int default 0 for a missing key, makes all three
         * helpers return false.
         */
        public boolean isEnter(int status) {
            return status == 1;
        }

        public boolean isNotEnter(int status) {
            return status == 2;
        }

        public boolean isQuit(int status) {
            return status == 3;
        }
    }
}
