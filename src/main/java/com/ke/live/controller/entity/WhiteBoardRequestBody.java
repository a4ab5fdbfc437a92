package com.ke.live.controller.entity;

import com.ke.live.framework.utils.GsonUtils;

/**
 * Request body of BoardApi.shareWhiteBoard: start (1) or stop sharing a board or a video
 * (whiteBoardType 1) at shareBoardUrl.
 */
public class WhiteBoardRequestBody {
    public String roomId;
    public String userId;
    public int operationType;
    public int whiteBoardType;
    public String shareBoardUrl;

    public String toJson() {
        return GsonUtils.toJson(this);
    }
}
