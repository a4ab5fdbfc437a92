/*
 * A comparison group made of a heading and a vertical list of CredentialItemView rows, one per
 * non-null entry. CredentialCollapseView.setContentData builds it by calling setTvTitle and then
 * setCredientiaItemsLayout. Only the one-argument constructor inflates the layout and binds the
 * fields.
 */
package com.cydetec.link.house.audit.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.link.house.R;
import com.cydetec.link.house.audit.bean.check.HouseCredentialCompareResultVo;

import java.util.List;

public class CredentialItemsView extends LinearLayout {

    /**
     * The context is kept so that setCredientiaItemsLayout can construct child rows.
     */
    private Context mContext;
    private TextView mTvTitle;
    private LinearLayout mCredientiaItemsLayout;

    public CredentialItemsView(Context context) {
        super(context);
        initView(context);
    }

    public CredentialItemsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initView(Context context) {
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.crediential_collaps_items_layout, this);
        mTvTitle = (TextView) findViewById(R.id.tv_items_title);
        mCredientiaItemsLayout = (LinearLayout) findViewById(R.id.ll_items_layout);
    }

    /**
     * 设置标题名称
     *
     * @param title 标题文本
     */
    public void setTvTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
    }

    public void setCredientiaItemsLayout(List<HouseCredentialCompareResultVo.CredentialCompareInfoListBean.CompareInfoListBean> list) {
        // A null list adds nothing. Each call appends rows after any already present, and null
        // entries are skipped.
        if (null == list) return;
        for (HouseCredentialCompareResultVo.CredentialCompareInfoListBean.CompareInfoListBean bean : list) {
            if (null == bean) continue;
            CredentialItemView credentialItem = new CredentialItemView(mContext);
            // The row adds the trailing colon to the title itself, and the entry's desc becomes
            // the row's content text.
            credentialItem.setTvTitle(bean.getTitle());
            credentialItem.setTvContent(bean.getDesc());
            mCredientiaItemsLayout.addView(credentialItem);
        }
    }
}
