/*
 * Extends the add-potential-customer form with a list of tag options and keeps every inherited
 * field.
 */
package com.cydetec.link.customer.clue.model;

import com.cydetec.link.customer.common.model.CustomerOptions;

import java.util.List;

public class AddPotentialValueVo extends AddPotentialVo {
    private static final long serialVersionUID = -5792838880534737964L;
    public List<CustomerOptions> tagOptionsList;
}
