/*
 * Holds one key record for a house: ids, key number and count, coded key type and custody state,
 * and both the keeping and the creating organisation. Type and state are plain ints, so codes
 * outside the listed ones still parse.
 */
package com.cydetec.link.house.detail.bean.newdetail;

public class HouseKeyDetailInfoVo {
    public long id;
    public long housedelCode;

    /**
     * 钥匙编号
     * */
    public String keyNo;

    /**
     * 钥匙品牌
     */
    public String remarks;

    /**
     * 钥匙数量
     */
    public int keyNumber;

    /**
     * 钥匙类型：
     * 1:普通钥匙
     * 2:门禁卡
     */
    public int keyType;

    /**
     * 状态：
     * 1：保管中
     * 2：已取走
     */
    public int state;

    /**
     * Code and name of the organisation holding the key, kept apart from the creator's pair below.
     */
    public String keyKeepingOrgCode;

    public String keyKeepingOrgName;

    public String creatorOrgCode;

    public String creatorOrgName;

}
