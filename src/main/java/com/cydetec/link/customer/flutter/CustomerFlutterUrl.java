/*
 * Holds string constants for slash-separated page paths, all under one shared prefix. The private
 * constructor throws, so the class is only a namespace for its static fields.
 */
package com.cydetec.link.customer.flutter;

public class CustomerFlutterUrl {

    private CustomerFlutterUrl() {
        // Throwing instead of leaving the constructor empty also makes a reflective instantiation
        // fail.
        throw new AssertionError("no instance");
    }

    public static final String CUSTOMER_SELECT_CITY = "alliance/customer/inputCustomer/selectCity";
    public static final String CUSTOMER_SELECT_INTENT_PROJECT = "alliance/customer/input/intention";
    public static final String CUSTOMER_INPUT_PAGE = "alliance/customer/insertCustomer";
    public static final String CUSTOMER_SELECT_CUSTOMER = "alliance/customer/selected/customer";
    public static final String CUSTOMER_SELECT_RESBLOCK = "alliance/customer/input/resblock";
    /**
     * The qualification page has two paths. This one is for a result; the constant below has no
     * suffix and is for the unverified state.
     */
    public static final String CUSTOMER_DETAIL_SENIORITY_RESULT = "alliance/customer/qualification/result";
    public static final String CUSTOMER_DETAIL_SENIORITY_UNVERIFIED = "alliance/customer/qualification";
    public static final String CUSTOMER_DETAIL_REMARK_LIST = "alliance/customer/remark/list";
    public static final String CUSTOMER_GROUP_MANAGEMENT_LIST = "alliance/customer/groupManagementList";
    public static final String CUSTOMER_GROUP_MANAGEMENT_CUSTOMER_LIST = "alliance/customer/groupManagementCustomerList";
    //=================== 看房任务中承接客户=====================
    public static final String CUSTOMER_YUEKAN_LIST = "alliance/customer/clue/yuekanlist";

    //=================== 企业陪看=====================
    public static final String CUSTOMER_ACCOMPANY_SCHEDULE = "alliance/customer/accompany/schedule";

    //=================== 联动Native=====================
    public static final String CUSTOMER_CLUEE_LIST = "alliance/customer/clue/list";
    public static final String CUSTOMER_CLUE_DETAIL = "alliance/customer/clue/detail";

}
