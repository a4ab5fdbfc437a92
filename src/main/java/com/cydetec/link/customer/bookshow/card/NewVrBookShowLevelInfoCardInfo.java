/*
 * Card data for the level-info card, carrying a LevelInfo as its content.
 */
package com.cydetec.link.customer.bookshow.card;

import com.cydetec.common.kepage.commonpage.CommonCardInfo;
import com.cydetec.link.customer.bookshow.model.BookShowNewVrItemVo;

public class NewVrBookShowLevelInfoCardInfo extends CommonCardInfo<BookShowNewVrItemVo.LevelInfo> {
}
