/*
 * Card data for the all-houses card, carrying a whole BookShowNewVrItemVo.
 */
package com.cydetec.link.customer.bookshow.card;

import com.cydetec.common.kepage.commonpage.CommonCardInfo;
import com.cydetec.link.customer.bookshow.model.BookShowNewVrItemVo;

public class NewVrBookShowAllHousesCardInfo extends CommonCardInfo<BookShowNewVrItemVo> {
}
