/*
 * Paged list of VR showing items plus the tab entries shown above it.
 */
package com.cydetec.link.customer.bookshow.model;

import com.cydetec.alliance.common.model.ListVo;

import java.util.List;

public class BookShowNewVrDetailListVo extends ListVo<BookShowNewVrItemVo> {

    public List<BookShowNewVRDetailVo.Tab> tabInfoList;
}
