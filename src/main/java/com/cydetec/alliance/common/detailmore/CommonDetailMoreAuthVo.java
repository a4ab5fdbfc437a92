/*
 * Holds one entry of a "more" action sheet: display fields, a route, extra parameters, and an
 * actType that says how a tap is handled. The int constants are the three actType values, and the
 * string constants name specific operations for the type field. MoreAuthListAdapter reads only
 * icon, title and isNew when drawing an item. The remaining fields travel with the item to the tap
 * callback of MoreAuthDialogHelper.
 */
package com.cydetec.alliance.common.detailmore;

import java.util.Map;

/**
 * 描述：right vo
 */
public class CommonDetailMoreAuthVo {
    public static final int COMMON_JUMP_TYPE = 1;              //跳路由
    public static final int COMMON_TOAST_TYPE = 2;             //toast提示
    public static final int SPECIAL_OPERATE_TYPE = 3;          //特殊操作（这些操作可以归类为一个事件）

    /**
     * 客源标为无效客户
     */
    public static final String INVALID_CUSTOMER = "invalidCustomer";
    /**
     * 客源操作楼盘推荐
     */
    public static final String RECOMMEND_HOLDER = "recommendHolder";
    /**
     * 客源楼盘推荐海外
     */
    public static final String RECOMMENDED_OVERSEAS = "recommendOverSeas";
    /**
     * 客源操作-委托成交
     */
    public static final String PAY_NO_ATTENTION = "payNoAttention";
    /**
     * 客源操作-授权房源列表
     */
    public static final String ADD_SHARE_HOUSE_LIST = "addShareHouseList";
    /**
     * 客源操作-跳转生命服务工单
     */
    public static final String LIFE_SERVICE_TICKET = "lifeServiceTicket";
    /**
     * 自如 客源操作添加
     */
    public static final String ZIROOM = "ziroom";
    /**
     * 取消我关注的资源楼盘
     */
    public static final String CANCEL_NOT_PAYING_ATTENTION = "cancelNotPayingAttention";
    /**
     * 房源/客源操作-预估发布时间
     */
    public static final String PUBLISH_APPRO_TIME = "publishApproTime";
    /**
     * 房源入口补拍房源照片
     */
    public static final String HOUSE_PUZZLE = "housedelPicture";
    /**
     * 房源 钥匙 使用
     */
    public static final String USE_KEY = "useKey";
    /**
     * 房源 钥匙 归还
     */
    public static final String RETURN_KEY = "returnKey";
    /**
     * 房源 钥匙 上传
     */
    public static final String UPLOAD_KEY = "uploadKey";
    /**
     * 调价
     */
    public static final String MODIFY_PRICE = "modifyPrice";
    /**
     * 基础信息
     */
    public static final String MODIFY_BASE_INFO = "modifyBaseInfo";
    /**
     * 诉求
     */
    public static final String MODIFY_DEMAND_INFO = "modifyDemandInfo";
    /**
     * 内容
     */
    public static final String MODIFY_DETAIL = "modifyDetail";
    /**
     * 更新等级
     */
    public static final String UPDATE_GRADE = "updateGrade";
    /**
     * 关注当前楼盘
     */
    public static final String FOCUS_RESBLOCK = "focusResblock";
    /**
     * 校验楼层特权
     */
    public static final String CHECK_FLOOR = "checkFloor";
    /**
     * 取消关注楼盘
     */
    public static final String CANCEL_FOCUS_RESBLOCK = "cancelFocusResblock";
    /**
     * 检查楼盘特权
     */
    public static final String CHECK_ADDRESS = "checkAddress";
    /**
     * vr权限 判断权限
     */
    public static final String VR_PERMISSION = "vrPermission";
    /**
     * 大房主入住
     */
    public static final String BIG_PROPRIETOR = "bigProprietor";

    public String type;//操作类型
    public String title;//标题
    public String url;//跳转的路由
    public Map<String, String> extData;//其他参数
    /**
     * Meant to match one of the three int constants above; nothing in this class checks the value.
     */
    public int actType;//对应上面的三种Type类型之一
    public String icon;//图标
    /**
     * noAuthText is the text kept for an operation that does not pass, alongside this auth flag.
     */
    public boolean auth;//权限
    public String noAuthText; //操作不通过文本

    /**
     * A string, not a boolean: the adapter shows the new badge when it is non-empty and loads this
     * same value as the badge image.
     */
    public String isNew;//是否更新，有图片展示图片
}
