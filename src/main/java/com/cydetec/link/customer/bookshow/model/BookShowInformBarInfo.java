/*
 * Holds the items of a showing inform bar.
 */
package com.cydetec.link.customer.bookshow.model;

import java.util.List;

public class BookShowInformBarInfo {

    public List<BookShowInformItem> informBar;

}
