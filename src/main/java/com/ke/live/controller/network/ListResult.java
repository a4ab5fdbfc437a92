package com.ke.live.controller.network;

import java.util.List;

/**
 * A page of items inside a Result's data.
 */
public class ListResult<T> {
    public List<T> list;
}
