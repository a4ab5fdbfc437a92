/*
 * Describes the buttons at the bottom of the detail page and their extras. Each button reports a
 * permission code, whether it is shown, and a toast. Only the ENABLE code counts as usable.
 */
package com.cydetec.link.house.detail.bean.newdetail;

/**
 * 新房源详情底部
 */
public class HouseNewDetailBottomVo {
    public BottomBtnVO contact; //"联系业主\归属人"
    public BottomBtnVO follow;//"邀约/归属"
    public BottomBtnVO share;//分享
    public BottomBtnVO attention;//关注/取关
    public BottomBtnVO more;//"更多"按钮
    public BottomBtnVO claim;//"归属转移"
    public HouseNewDetailExtData extData;//其他扩展字段

    /**
     * Used here only as a holder for int codes, never as an annotation.
     */
    public @interface PermissionState {//按钮的接口状态
        int ENABLE = 1;
        int DISABLE = 2;
        int JUSTCLICK = 3;//可点击
    }


    public static class BottomBtnVO {
        public int enable;  //权限1:可以使用、2：屏蔽
        public boolean display; //是否显示按钮
        public String toast; //屏蔽时的提示文案

        /**
         * True only for code 1. A button with code 3, which still allows clicks, gives false here,
         * so callers needing that case must check enable directly.
         */
        public boolean isEnable() {
            return enable == PermissionState.ENABLE;
        }

    }


}
