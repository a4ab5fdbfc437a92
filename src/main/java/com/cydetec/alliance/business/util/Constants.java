/*
 * Integer codes for customer and broker, plus two string key constants.
 */
package com.cydetec.alliance.business.util;

/**
 *Desc:业务常量类
 */

public interface Constants {
    int CUSTOMER = 2;
    int BROKER = 1;

    String SHOW_DATA_BEAN = "show_data_bean";
    String POST_DATA_BEAN = "post_data_bean";
}
