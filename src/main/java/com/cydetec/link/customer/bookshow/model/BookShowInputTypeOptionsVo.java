/*
 * Serializable option lists for the showing input screen: showing time choices and showing type
 * choices.
 */
package com.cydetec.link.customer.bookshow.model;

import com.cydetec.link.customer.common.model.CustomerOptions;

import java.io.Serializable;
import java.util.List;

public class BookShowInputTypeOptionsVo implements Serializable {

    private static final long serialVersionUID = 9027808766310668497L;

    public List<CustomerOptions> showingTime;
    public List<CustomerOptions> showingType;

}
