package com.ke.live.network.model;

import java.util.List;

/**
 * A page of items inside a Result's data.
 */
public class ListVo<T> {
    public List<T> list;

    public List<T> getList() {
        return list;
    }
}
