package com.cydetec.recyclerview.adapter;

/**
 * The adapter that list screens use as is: a {@link HeaderFooterAdapter} with its load-more row.
 */
public class DefaultAdapter extends HeaderFooterAdapter {
}
