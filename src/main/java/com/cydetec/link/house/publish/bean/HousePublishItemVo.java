/*
 * Carries a list of publish entries, each with an edit flag, visit time strings, a notice and the
 * publisher's name, id and type. Entries are Serializable, so they can be put into a Bundle or
 * Intent.
 */
package com.cydetec.link.house.publish.bean;

import java.io.Serializable;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.List;

public class HousePublishItemVo {
    public List<PublishItem> list;

    public static class PublishItem implements Serializable {
        public static final int PROPRIETOR = 1;
        public static final int AGENT = 2;
        public static final int BUSINESS_DISTRICT = 3;

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.FIELD)
        @interface Type {
        }

        public boolean editPermission;
        public String endTime;
        public String notice;
        public String publisherName;
        public String startTime;
        public String visitTimeId;
        public String dateStr;
        public String publisherUcid;
        /**
         * Holds PROPRIETOR, AGENT or BUSINESS_DISTRICT; the source-only Type marker does not check
         * this at run time.
         */
        @Type
        public int publisherType;
    }
}
