/*
 * Base for rows of operation buttons built from a list of option objects. Subclasses supply the
 * layout through getLayoutId and fill their slots in bind, usually through setItemView. bindData
 * calls bind first, then posts exposure events for known option types when a customer id is set.
 * setItemView stores each name view's original text colours and background in view tags, so a
 * reused view can be reset when an option brings no custom colours.
 */
package com.cydetec.link.customer.newdetail.model;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.newdetail.entity.CustomerDetailOptionVo;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.List;

public abstract class OperationBaseItemModel extends OrdinaryAdapter.AbstractModelWrapper {
    protected List<CustomerDetailOptionVo> mOptionList;
    private String mCustomerId;

    public abstract int getLayoutId();
    public abstract void bind(OrdinaryAdapter.ViewHolderWrapper wrapper);

    public OperationBaseItemModel(List<CustomerDetailOptionVo> optionList, String customerId) {
        mOptionList = optionList;
        mCustomerId = customerId;
    }

    public List<CustomerDetailOptionVo> getOptionList() {
        return mOptionList;

    }

    /**
     * Falls back to a new empty option when the list is null or empty or position is at or past
     * the end. An element that is itself null is returned as is.
     */
    public CustomerDetailOptionVo getOptionVoByPosition(int position){
        CustomerDetailOptionVo customerDetailOptionVo = new CustomerDetailOptionVo();
        if (CollectionUtil.isNotEmpty(mOptionList) && position < mOptionList.size()){
            return mOptionList.get(position);
        }
        return customerDetailOptionVo;
    }
    @Override
    public int getLayoutRes() {
        return getLayoutId();
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        bind(holder);
        // These events are posted on every bind, once per matching option. For example, two
        // addReport options post two report-show events each time the row binds.
        if (CollectionUtil.isNotEmpty(mOptionList) && !TextUtils.isEmpty(mCustomerId)){
            for (CustomerDetailOptionVo customerDetailOptionVo : mOptionList ) {
                if (customerDetailOptionVo != null){
                    if (TextUtils.equals(customerDetailOptionVo.type,"vrShow_buyCommonHouse")){
                        CustomerDigStaticsManager.postSecondVrShowExpo(mCustomerId);
                    }else if (TextUtils.equals(customerDetailOptionVo.type,"vrShow_newHouse")){
                        CustomerDigStaticsManager.postNewHouseVrShowExpo(mCustomerId);
                    }else if (TextUtils.equals(customerDetailOptionVo.type,"addReport")){
                        CustomerDigStaticsManager.postCustomerDetailReportShow(mCustomerId);
                    }
                }
            }
        }
    }

    protected void setItemView(CustomerDetailOptionVo customerDetailOptionVo, FrameLayout frameLayout){
        // A null option leaves the frame's visibility unchanged, so subclasses must hide empty
        // slots themselves.
        if (customerDetailOptionVo != null){
            frameLayout.setVisibility(View.VISIBLE);
            TextView tvName = frameLayout.findViewById(R.id.tv_name);
            TextView tvSubTitle = frameLayout.findViewById(R.id.tv_sub_title);
            // The tags are keyed by the two view ids: the tv_name key holds the original
            // ColorStateList and the tv_sub_title key the original background. They are written
            // only on the first call for a view, so later calls restore those defaults rather than
            // a colour set by an earlier option.
            if (tvName.getTag(R.id.tv_name) == null) {
                tvName.setTag(R.id.tv_name, tvName.getTextColors());
                tvName.setTag(R.id.tv_sub_title, tvName.getBackground());
            }

            tvName.setText(customerDetailOptionVo.name);
            if (!TextUtils.isEmpty(customerDetailOptionVo.textColor)){
                // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
                // IllegalArgumentException on anything it cannot parse.
                tvName.setTextColor(Color.parseColor(customerDetailOptionVo.textColor));
            }else {
                tvName.setTextColor((ColorStateList) tvName.getTag(R.id.tv_name));
            }

            if (!TextUtils.isEmpty(customerDetailOptionVo.subTitle)){
                tvSubTitle.setText(customerDetailOptionVo.subTitle);
                tvSubTitle.setVisibility(View.VISIBLE);
            }else {
                tvSubTitle.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(customerDetailOptionVo.backgroundColor)){
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(Color.parseColor(customerDetailOptionVo.backgroundColor));
                // A custom background is a flat colour with a 10 px corner radius.
                drawable.setCornerRadius(10.0F);
                tvName.setBackground(drawable);
            }else {
                tvName.setBackground((Drawable) tvName.getTag(R.id.tv_sub_title));
            }
        }
    }
}
