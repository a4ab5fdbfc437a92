package com.cydetec.alliance.common.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a paged list answer: the items, whether more pages follow, and the total count.
 * Keys as the common page list data reads them.
 */
public class ListVo<T> implements Serializable {

    @SerializedName(alternate = {"hasMore"}, value = "more")
    public boolean more;

    @SerializedName(alternate = {"total_count", "totalCount"}, value = "total")
    public int total;

    @SerializedName(alternate = {"voList"}, value = "list")
    public List<T> voList;

    /** The server's message for an empty list, shown instead of the default empty text. */
    public String prompt;
}
