package com.cydetec.link.customer.newlist.contacts;

/**
 * One page of a paged read: its data, the page number, page size, total count and page count.
 */
public class Page<T> {
    public T data;
    public int page;
    public int limit;
    public int count;
    public int pages;
}
