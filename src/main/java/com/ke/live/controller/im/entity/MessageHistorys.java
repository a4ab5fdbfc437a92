/*
 * One page of message history; convert turns its untyped list into SendMessage objects.
 */
package com.ke.live.controller.im.entity;

import com.google.gson.annotations.SerializedName;
import com.ke.live.controller.gson.GsonHelpers;
import com.ke.live.framework.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageHistorys {
    public int totalCount;
    public int totalPage;
    public int pageNum;
    public int pageSize;
    @SerializedName("list")
    public List<Object> list;

    // 进行转换一下
    public List<SendMessage> convert() {
        // Returns an empty list, never null, when the page has no list.
        if (list == null) {
            return new ArrayList<>();
        }
        List<SendMessage> array = new ArrayList<>();
        for (Object object : list) {
            // Each element was parsed as a generic object, so it is written back to JSON and
            // parsed again; entries the helper returns as null are dropped.
            SendMessage message = GsonHelpers.praseSendMeesage(GsonUtils.toJson(object));
            if (message != null) {
                array.add(message);
            }
        }
        return array;
    }
}
