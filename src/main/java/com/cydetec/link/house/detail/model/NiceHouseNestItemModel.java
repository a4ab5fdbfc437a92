/*
 * Binds one entry of the nice-house nest list from an ItemList given at construction. bindData
 * looks up the four views into fields, and setDetailEntryItemView then reads those fields, so they
 * hold this row's views only after a bind and each bind overwrites them. setDetailEntryItemView
 * styles the title by the strong flag and sets its text through transferText, which strips one
 * pair of angle brackets and highlights the text between them. It then picks the confirmation
 * label through transferConfirm and hands the other text to UIUtils.setTextEmptyGone.
 */
package com.cydetec.link.house.detail.model;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.bean.HouseNiceHouseDetailVo;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

/**
 * 优居推荐窝内容
 */
public class NiceHouseNestItemModel extends OrdinaryAdapter.AbstractModelWrapper {
    /**
     * Every bind dereferences this without a null check, so the constructor's item must be
     * non-null.
     */
    private HouseNiceHouseDetailVo.ItemList mItemList;
    /**
     * 默认图标
     */
    private ImageView mIvIcon;
    /**
     * 内容标题
     */
    private TextView mTvNestTitle;
    /**
     * 内容其他
     */
    private TextView mTvNestOther;
    /**
     * 确认标签
     */
    private TextView mTvNestConfirm;

    public NiceHouseNestItemModel(HouseNiceHouseDetailVo.ItemList itemList) {
        mItemList = itemList;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.house_detail_nice_nest_item;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        mTvNestTitle = (TextView) holder.findViewById(R.id.tv_nest_title);
        mTvNestOther = (TextView) holder.findViewById(R.id.tv_nest_other);
        mTvNestConfirm = (TextView) holder.findViewById(R.id.tv_nest_confirm);
        mIvIcon = (ImageView) holder.findViewById(R.id.iv_nest_default_icon);
        // Must come after the four lookups above, since setDetailEntryItemView works only on these
        // fields.
        setDetailEntryItemView();
    }

    private void setDetailEntryItemView() {
        // Strong items get the urgent dot and background; other items get the layout's plain
        // style back, so a recycled view does not keep it. The other text's colors are the
        // layout's, as no item changes them.
        if (mItemList.isStrong()) {
            mIvIcon.setBackground(UIUtils.getDrawable(R.drawable.house_nice_house_detail_urgent_small_dot));
            mTvNestTitle.setBackground(UIUtils.getDrawable(R.drawable.house_nice_house_detail_urgent_text_bg));
            // setPadding takes raw pixels, so the 5 on each side is not scaled for screen density.
            mTvNestTitle.setPadding(5, 5, 5, 5);
            mTvNestTitle.setTextColor(UIUtils.getColor(R.color.color_ffffff));
        } else {
            mIvIcon.setBackground(null);
            mTvNestTitle.setBackground(null);
            mTvNestTitle.setPadding(0, 0, 0, 0);
            mTvNestTitle.setTextColor(mTvNestOther.getTextColors());
        }

        // template内容标题
        if (TextUtils.isEmpty(mItemList.getText())) {
            mTvNestTitle.setVisibility(View.GONE);
        } else {
            mTvNestTitle.setVisibility(View.VISIBLE);
            mTvNestTitle.setText(transferText(mItemList.getText()));
        }
        transferConfirm(mItemList.getConfirm());
        String other = mItemList.getOther();
        UIUtils.setTextEmptyGone(mTvNestOther, other);
    }

    private CharSequence transferText(String text) {
        // Only the first '<' and the first '>' are used, and later brackets stay as literal text.
        // If the first '>' comes before the first '<', or there is none, the whole string comes
        // back unstyled.
        int spanStart = text.indexOf("<");
        int spanEnd = text.indexOf(">");
        if (spanStart < 0 || spanEnd <= spanStart) {
            return text;
        }
        // For "共<12>间", spanStart is 1 and spanEnd is 4, and the builder gets "共" + "12" + "间" =
        // "共12间".
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(text.substring(0, spanStart));
        String specText = text.substring(spanStart + 1, spanEnd);
        builder.append(specText);
        builder.append(text.substring(spanEnd + 1, text.length()));
        // Inner text that is digits only after trimming is also enlarged to 1.3 times; any other
        // inner text is only recolored.
        if (TextUtils.isDigitsOnly(specText.trim())) {
            // Dropping the '<' shifts the inner text one place left, so it ends at spanEnd - 1 in
            // the builder. In the example the span runs from 1 to 3 and covers exactly "12".
            builder.setSpan(new RelativeSizeSpan(1.3f), spanStart, spanEnd - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // The color span is applied whatever the inner text holds.
        ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(UIUtils.getColor(R.color.house_nice_house_spec_text_color));
        builder.setSpan(foregroundSpan, spanStart, spanEnd - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }

    /**
     * Codes 1, 2 and 3 show the owner, maintainer or agent label, with its icon on the left and
     * dip2px(context, 4) padding between icon and text. Code 0 and every other value hide the
     * label.
     */
    private void transferConfirm(int confirm) {
        Context context = UIUtils.getContext();
        switch (confirm) {
            case 1:
                /*
                 * 业主确认
                 * */
                mTvNestConfirm.setVisibility(View.VISIBLE);
                mTvNestConfirm.setText(R.string.house_nice_house_owner_confirm_text);
                mTvNestConfirm.setCompoundDrawablePadding(UIUtils.dip2px(context, 4));
                mTvNestConfirm.setCompoundDrawablesWithIntrinsicBounds(UIUtils.getDrawable(R.drawable.house_nice_house_owner_confirm),
                        null, null, null);
                break;
            case 2:
                /*
                 房管确认
                 * */
                mTvNestConfirm.setVisibility(View.VISIBLE);
                mTvNestConfirm.setText(R.string.house_nice_house_mantainer_confirm_text);
                mTvNestConfirm.setCompoundDrawablePadding(UIUtils.dip2px(context, 4));
                mTvNestConfirm.setCompoundDrawablesWithIntrinsicBounds(UIUtils.getDrawable(R.drawable.house_nice_house_mantainer_confirm),
                        null, null, null);
                break;
            case 3:
                /*
                 经纪人确认
                 * */
                mTvNestConfirm.setVisibility(View.VISIBLE);
                mTvNestConfirm.setText(R.string.house_nice_house_agent_confirm_text);
                mTvNestConfirm.setCompoundDrawablePadding(UIUtils.dip2px(context, 4));
                mTvNestConfirm.setCompoundDrawablesWithIntrinsicBounds(UIUtils.getDrawable(R.drawable.house_nice_house_agent_confirm),
                        null, null, null);
                break;
            // Case 0 has no break and falls into default, so it hides the label just as any
            // unknown code does.
            case 0:
                /*
                 默认不显示
                 * */
            default:
                mTvNestConfirm.setVisibility(View.GONE);
        }
    }
}
