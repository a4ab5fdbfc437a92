/*
 * Holds one page of list results parsed with Gson. Each field takes a main JSON key plus
 * alternates, so a payload sending its items as "data" or "result", or its count as "totalCount",
 * fills the same fields.
 */
package com.cydetec.common.kepage.commonpage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CommonListData<T> implements Serializable {
    private static final long serialVersionUID = 8082497281248763142L;

    // 是否有更多数据，默认 false
    @SerializedName(alternate = {"hasMore", "getTotal"}, value = "more")
    public boolean more = false;

    // 总数
    @SerializedName(alternate = {"total_count", "totalCount"}, value = "total")
    public int total;

    // 数据主体部分
    @SerializedName(alternate = {"voList", "result", "data"}, value = "list")
    public List<T> voList;

    // 提示文本
    @SerializedName(alternate = "message", value = "prompt")
    public String prompt;

}
