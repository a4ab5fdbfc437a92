/*
 * Wraps a serializable list of house holder records.
 */
package com.cydetec.link.customer.bookshow.model;

import java.io.Serializable;
import java.util.List;

public class HouseHolderInfoList implements Serializable {

    public List<HouseHolderInfo> list;
}
