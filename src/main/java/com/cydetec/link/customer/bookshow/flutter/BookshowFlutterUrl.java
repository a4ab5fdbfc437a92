/*
 * Holds route path strings for book-show pages as constants; the private constructor throws
 * AssertionError, so even reflective instantiation fails.
 */
package com.cydetec.link.customer.bookshow.flutter;

public class BookshowFlutterUrl {

    private BookshowFlutterUrl() {
        throw new AssertionError("no instance");
    }

    public static final String NEW_BOOKSHOW_SCHEDULE_PAGE = "bookshow/schedule/detail/page";

    public static final String ONLINE_BOOKSHOW_ALL_HOUSES = "alliance/bookshow/onlineBookshowDetailList";
    public static final String REAL_BOOKSHOW_TAB_LIST = "alliance/bookshow/realBookshowTabList";

}
