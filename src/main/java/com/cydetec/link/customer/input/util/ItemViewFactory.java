/*
 * Builds the view for one form item. The item's type picks one AbsItemView subclass, and the new
 * view is then given the item, the city code, the demand type and the delegate type. A null
 * context, a null item or a type with no case yields null, so callers must check the result. Every
 * type that CustomerInputUtil.packageHolderMap reads has a case here, as do the hint, divider and
 * subtitle types, which add no holderMap entry.
 */
package com.cydetec.link.customer.input.util;

import android.content.Context;

import com.cydetec.link.customer.input.model.CustomerInputItemInfo;
import com.cydetec.link.customer.input.view.AbsItemView;
import com.cydetec.link.customer.input.view.BlankInputView;
import com.cydetec.link.customer.input.view.BusinessChoiceView;
import com.cydetec.link.customer.input.view.CitySelectView;
import com.cydetec.link.customer.input.view.DateChoiceView;
import com.cydetec.link.customer.input.view.DividerDescView;
import com.cydetec.link.customer.input.view.HintItemView;
import com.cydetec.link.customer.input.view.IntentionalHousesView;
import com.cydetec.link.customer.input.view.IntervalInputView;
import com.cydetec.link.customer.input.view.MulitChoiceView;
import com.cydetec.link.customer.input.view.RadioCheckView;
import com.cydetec.link.customer.input.view.ResBlockSelectView;
import com.cydetec.link.customer.input.view.SingleChoiceView;
import com.cydetec.link.customer.input.view.SubTitleView;

public class ItemViewFactory {

    /**
     * demandType and delegateType are stored on the view through setters, while cityCode reaches
     * it through bindData.
     */
    public static AbsItemView getItemView(Context context,CustomerInputItemInfo item,int demandType, String cityCode, String delegateType) {
        if(context == null || item == null) {
            return null;
        }

        // Stays null for any type without a case below.
        AbsItemView res = null;
        switch (item.type) {
            case CustomerInputItemInfo.Type.ITEM_HINT:
                // 提示
                res = new HintItemView(context);
                break;
            case CustomerInputItemInfo.Type.INTERVAL_INPUT:
                // 区间输入
                res = new IntervalInputView(context);
                break;
            case CustomerInputItemInfo.Type.RADIO_CHECK:
                // 是否判断
                res = new RadioCheckView(context);
                break;
            case CustomerInputItemInfo.Type.SINGLE_CHOICE:
                // 两级单选
                res = new SingleChoiceView(context);
                break;
            case CustomerInputItemInfo.Type.MULIT_CHOICE:
                // 多选
                res = new MulitChoiceView(context);
                break;
            case CustomerInputItemInfo.Type.DATE_CHOICE:
                // 日期选择
                res = new DateChoiceView(context);
                break;
            case CustomerInputItemInfo.Type.BUSINESS_CHOICE:
                // 业务区域
                res = new BusinessChoiceView(context);
                break;
            // CITY_SELECT and RESBLOCK_SELECT share one holderMap branch but get different views
            // here.
            case CustomerInputItemInfo.Type.CITY_SELECT:
                // 城市选择
                res = new CitySelectView(context);
                break;
            case CustomerInputItemInfo.Type.DESC_DIVIDER:
                // 分割描述
                res = new DividerDescView(context);
                break;
            case CustomerInputItemInfo.Type.BLANK_INPUT:
                // 输入框
                res = new BlankInputView(context);
                break;
            case CustomerInputItemInfo.Type.INTENTIONAL_HOUSES:
                // 意向房源
                res = new IntentionalHousesView(context);
                break;
            case CustomerInputItemInfo.Type.RESBLOCK_SELECT:
                // 意向小区&商圈
                res = new ResBlockSelectView(context);
                break;
            case CustomerInputItemInfo.Type.SUB_TITLE:
                // 副标题
                res = new SubTitleView(context);
                break;
        }

        // bindData runs first and calls initData at once, so initData sees mDemandType and
        // mDelegateType still at their defaults of 0 and null. Only code that runs later, such as
        // a click handler, sees the values set next.
        if(res != null) {
            res.bindData(item, cityCode);
            res.setDemandType(demandType);
            res.setDelegateType(delegateType);
        }
        return res;
    }
}
