/*
 * Holds a list of named options whose int type is meant to be one of the three constants; the Type
 * annotation is kept only in source and lists no values.
 */
package com.cydetec.link.customer.analysis.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class CustomerSeniorityOption {

    public static final int UPLOAD_SENIORITY = 1; //客户上传
    public static final int TEST_SENIORITY = 2;  //测企
    public static final int REPORT_DATE = 3;  //报备日期

    public List<Option> option;

    @Retention(RetentionPolicy.SOURCE)
    @interface Type {

    }

    public static class Option {
        public String name;
        public @Type
        int type;
    }
}
