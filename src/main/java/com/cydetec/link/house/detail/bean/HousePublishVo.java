/*
 * A publishing permission flag plus the visit time entry, which reuses the PublishItem type from
 * the publish bean package.
 */
package com.cydetec.link.house.detail.bean;

import com.cydetec.link.house.publish.bean.HousePublishItemVo;

import java.io.Serializable;

public class HousePublishVo implements Serializable{
    public boolean permission;
    public HousePublishItemVo.PublishItem visitTimeInfo;
}
