/*
 * Card data for one house row, carrying a single VrBookShowHouseInfo as content.
 */
package com.cydetec.link.customer.bookshow.card;

import com.cydetec.common.kepage.commonpage.CommonCardInfo;
import com.cydetec.link.customer.bookshow.model.BookShowNewVrItemVo;

public class NewVrBookShowHouseCardInfo extends CommonCardInfo<BookShowNewVrItemVo.VrBookShowHouseInfo> {
}
