/*
 * Turns one form item into its matching item view, creating the view class chosen by the item's
 * type code and binding the item to it before returning.
 */
package com.cydetec.link.house.common.bean.form;

import android.content.Context;

import com.cydetec.link.house.onlineCommission.view.AbsItemView;
import com.cydetec.link.house.onlineCommission.view.DateChoiceView;
import com.cydetec.link.house.onlineCommission.view.MulitChoiceView;
import com.cydetec.link.house.onlineCommission.view.RadioCheckView;
import com.cydetec.link.house.onlineCommission.view.SingleChoiceView;
import com.cydetec.link.house.onlineCommission.view.SpecialInputView;
import com.cydetec.link.house.onlineCommission.view.SubTitleView;
import com.cydetec.link.house.onlineCommission.view.TextInputView;

public class ItemViewFactory {

    /**
     * Returns null when either argument is null or the type is not one of the seven codes;
     * otherwise the view already has bindData applied, so callers need not bind again. Example:
     * type 5 (DATA_CHOICE) yields a bound DateChoiceView.
     */
    public static AbsItemView getItemView(Context context, CommonInputItemVo data) {
        if (context == null || data == null) {
            return null;
        }

        AbsItemView view = null;
        switch (data.type) {
            case CommonInputItemVo.Type.TEXT_INPUT:
                view = new TextInputView(context);
                break;
            case CommonInputItemVo.Type.RADIO_CHECK:
                view = new RadioCheckView(context);
                break;
            case CommonInputItemVo.Type.SINGLE_CHOICE:
                view = new SingleChoiceView(context);
                break;
            case CommonInputItemVo.Type.MULTI_CHOICE:
                view = new MulitChoiceView(context);
                break;
            case CommonInputItemVo.Type.DATA_CHOICE:
                view = new DateChoiceView(context);
                break;
            case CommonInputItemVo.Type.SUB_TITLE:
                view = new SubTitleView(context);
                break;
            case CommonInputItemVo.Type.SPECIAL_INPUT:
                view = new SpecialInputView(context);
                break;
            default:
                break;
        }

        // Binding is skipped for unknown types, where view is still null.
        if (view != null) {
            view.bindData(data);
        }

        return view;
    }
}
