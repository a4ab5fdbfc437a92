package com.cydetec.link.house.focus;

import com.cydetec.common.kepage.commonpage.CommonCardInfo;

/**
 * card 需要的数据的概括
 *
 */

public class FocusHouseBottomCardInfo extends CommonCardInfo {
}
