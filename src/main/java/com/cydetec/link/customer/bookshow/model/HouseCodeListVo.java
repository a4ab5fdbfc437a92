/*
 * Wraps a serializable list of house code strings.
 */
package com.cydetec.link.customer.bookshow.model;

import java.io.Serializable;
import java.util.List;

public class HouseCodeListVo implements Serializable {

    public List<String> houseCodeList;

}
