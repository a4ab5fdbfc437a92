/*
 * Pairs one broker ucid with a list of house codes.
 */
package com.cydetec.link.customer.bookshow.model;

import java.io.Serializable;
import java.util.List;

public class HouseCodeWithUcidListVo implements Serializable {
    public String brokerUcid;
    public List<String> houseCodeList;

}
