package com.cydetec.link.platform.message.model;

import java.util.List;

/**
 * The sort orders and the filters of one FAQ tab.
 */
public class FAQsTabMenuVo {
    public List<FAQsMenuVo> orders;
    public List<FAQsMenuVo> filtrates;
}
