/*
 * Holds the header area's banner items and ball area items as two lists.
 */
package com.cydetec.link.customer.bookshow.model;

import java.util.List;

public class HeaderAreaInfo {

    public List<VrBannerInfoItem> vrBannerInfo;

    public List<BookShowBallAreaItemVo> ballAreaInfo;
}
