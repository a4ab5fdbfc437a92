/*
 * Holds the response of the demand edit call: a list of cards, each parsed as a
 * DemandInputCardInfo.
 */
package com.cydetec.link.customer.input.model;

import java.io.Serializable;
import java.util.List;

public class DemandEditResVo implements Serializable {
    private static final long serialVersionUID = 1233015323352894640L;

    public List<DemandInputCardInfo> list;

}
