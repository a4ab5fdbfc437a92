/*
 * Card info whose content type is VrBookShowCommunityInfo, the value NewVrBookShowCommunityCard
 * binds.
 */
package com.cydetec.link.customer.bookshow.card;

import com.cydetec.common.kepage.commonpage.CommonCardInfo;
import com.cydetec.link.customer.bookshow.model.BookShowNewVrItemVo;

public class NewVrBookShowCommunityCardInfo extends CommonCardInfo<BookShowNewVrItemVo.VrBookShowCommunityInfo> {
}
