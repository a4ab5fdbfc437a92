/*
 * Response holder for key operations: a result flag, a nested payload and a message.
 */
package com.cydetec.link.house.key.bean;

public class KeyReceiveResultVo {

    public int result; // 1 成功 0 失败

    public KeyReceiveVo data; // 外链返回

    public String msg;

    public static class KeyReceiveVo {

        public String keyHolderId;

        public String keyHolderName; // 钥匙持有人姓名

        public String receiveTime;

        public String houseResblock;

        public String schema; // 跳钥匙循环列表

        public String borrowRemark;
    }

    /**
     * Only a result of exactly 1 counts as success; 0 or any other value is treated as failure.
     */
    public boolean isSuccess() {
        return result == 1;
    }
}
