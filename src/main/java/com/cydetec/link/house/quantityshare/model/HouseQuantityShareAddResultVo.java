/*
 * Wraps the add-to-share-list result: repeat and over-limit flags plus a suggestion message.
 */
package com.cydetec.link.house.quantityshare.model;

public class HouseQuantityShareAddResultVo {

    public AddResultVo data;

    public class AddResultVo {
        public boolean isRepeated;
        public boolean isExceedAgreedSize;
        public String suggest;
    }
}
