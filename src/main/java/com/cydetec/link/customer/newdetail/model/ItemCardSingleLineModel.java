/*
 * Lays out up to two name/value options side by side on one line: the first in tv_left, the second
 * in tv_right, each with a name colour and a value colour. The short constructor supplies default
 * grey tones and a zero bottom margin. bindData resets the container margins on every bind and
 * then hands each option to setText, which either fills and shows its view or hides it.
 */
package com.cydetec.link.customer.newdetail.model;

import android.view.View;
import android.widget.LinearLayout;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.widget.SpannableTextView;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.newdetail.entity.CustomerDetailBaseOptionVo;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.List;

public class ItemCardSingleLineModel extends OrdinaryAdapter.AbstractModelWrapper {

    private List<CustomerDetailBaseOptionVo> mOptionList;
    private int mNameColor;
    private int mValueColor;
    /**
     * Bottom margin in dp, converted to pixels in bindData; the left, top and right margins are
     * fixed at 20, 3 and 20 dp.
     */
    private int mPaddingBottom;


    public ItemCardSingleLineModel(List<CustomerDetailBaseOptionVo> optionList, int nameColor, int valueColor,int paddingBottom) {
        mOptionList = optionList;
        mNameColor = nameColor;
        mValueColor = valueColor;
        mPaddingBottom = paddingBottom;
    }

    public ItemCardSingleLineModel(List<CustomerDetailBaseOptionVo> optionList) {
        this(optionList, UIUtils.getColor(R.color.color_9297A6), UIUtils.getColor(R.color.color_4a4e59),0);

    }

    @Override
    public int getLayoutRes() {
        return R.layout.cu_view_detail_single_line;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        LinearLayout linearLayout = holder.findViewById(R.id.layout);

        // A new LinearLayout.LayoutParams is copied from the current params, keeping width and
        // height while the margins are replaced.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(linearLayout.getLayoutParams());
        params.setMargins(UIUtils.dip2px(linearLayout.getContext(),20),
                UIUtils.dip2px(linearLayout.getContext(), 3),
                UIUtils.dip2px(linearLayout.getContext(), 20),
                UIUtils.dip2px(linearLayout.getContext(), mPaddingBottom));
        linearLayout.setLayoutParams(params);

        SpannableTextView tvLeft = holder.findViewById(R.id.tv_left);
        SpannableTextView tvRight = holder.findViewById(R.id.tv_right);

        // With a null or empty list neither view is touched. A one-element list hides tv_right,
        // and any option after the second is ignored; for example, [a, b, c] shows a and b.
        if (CollectionUtil.isNotEmpty(mOptionList)){
            setText(mOptionList.get(0),tvLeft);
            if (mOptionList.size() > 1){
                setText(mOptionList.get(1),tvRight);
            }else {
                tvRight.setVisibility(View.GONE);
            }
        }
    }

    private void setText(CustomerDetailBaseOptionVo customerDetailOptionVo, SpannableTextView spannableTextView){
        // A null entry hides its view instead of failing. The name gets a trailing space so the
        // line reads "name value", with each part in its own colour.
        if (customerDetailOptionVo != null){
            spannableTextView.setVisibility(View.VISIBLE);
            spannableTextView.setColors(mNameColor,mValueColor);
            spannableTextView.setContents(customerDetailOptionVo.name + " ",customerDetailOptionVo.value);
        }else {
            spannableTextView.setVisibility(View.GONE);
        }
    }
}
