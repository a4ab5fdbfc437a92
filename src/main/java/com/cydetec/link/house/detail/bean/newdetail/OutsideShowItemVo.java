package com.cydetec.link.house.detail.bean.newdetail;

import java.util.List;

public class OutsideShowItemVo {
    public String title;//	展示标题
    public List<OutSideShow> outsideShows;

    public static class OutSideShow {
        public String icon;//	rounded_proposal:提议审核 rounded_rule_breaking：违停 rounded_call：联系业主
        public String desc;//	状态内容
        public String url;//	明细的url跳转链接
        /**
         * 1 means a detail link is present; 0 means no detail.
         */
        public int status;//	0:无明细  1：有明细
        public int appId;//	跳转应用id
        /**
         * May hold several reasons; null when the JSON omits it.
         */
        public List<String> reason;//	拒绝/违停原因等
    }
}
