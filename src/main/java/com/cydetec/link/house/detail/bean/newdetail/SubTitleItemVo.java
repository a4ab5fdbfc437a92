package com.cydetec.link.house.detail.bean.newdetail;

import com.cydetec.alliance.common.model.house.DialogVo;

/**
 * 标题小字提示 ex: 共有xx条记录
 */
public class SubTitleItemVo {
    /**
     * Sample:
     * "dialog": {
     * "content": "该项指标只有在“总价”过滤生效时，才能进行参考",
     * "buttonText": "我知道了"
     * }
     */
    public String title;

    /**
     * Dialog shown when the subtitle is tapped; may be null.
     */
    public DialogVo dialog;
}
