/*
 * Holds a list of resblock entries for one demand type. Each entry has a name, numeric city and
 * resblock ids, and a bizcircle string.
 */
package com.cydetec.link.customer.input.model;

import java.io.Serializable;
import java.util.List;

public class ResBlockListVo implements Serializable {

    public List<ResBlockItemVo> data;

    public String demandType;

    public static class ResBlockItemVo implements Serializable {

        public String resblockName;

        public long cityId;

        public String bizcircle;

        public long resblockId;
    }
}
