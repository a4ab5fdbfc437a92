/*
 * Collapsible card that groups one section's form fields. setData sets the title, applies the open
 * flag, and appends one field view per item, built by ItemViewFactory, into the container. The
 * fold header only notifies the listener; the card does not toggle itself, so the listener must
 * call switchUnfoldOrFold or a change method. Validation and submission walk the container's
 * AbsItemView children. They return the first incomplete-field message or merge every field's
 * parameters into one map.
 */
package com.cydetec.link.house.onlineCommission.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bean.form.CommonInputCardVo;
import com.cydetec.link.house.common.bean.form.ItemViewFactory;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.HashMap;

public class InputCardView extends LinearLayout {

    private Context mContext;
    private RelativeLayout mTitleBar;
    private TextView mTitle;
    private ImageView mFoldArrow;
    private LinearLayout mContainer;
    private CommonInputCardVo mData;

    private ICardViewListener mICardViewListener;

    /**
     * Mirrors the container's visibility; changeUnfold and changeFold keep the two in step.
     */
    private boolean mIsUnfold = false;

    public InputCardView(Context context) {
        super(context);
        init(context);
    }

    public InputCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InputCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.house_demand_input_card_layout, this);
        mTitle = (TextView) view.findViewById(R.id.tv_title);
        mFoldArrow = (ImageView) view.findViewById(R.id.iv_fold);
        mTitleBar = (RelativeLayout) view.findViewById(R.id.rl_title_layout);
        mContainer = (LinearLayout) view.findViewById(R.id.ll_container);
        // Clicking the fold area changes no state here; without a listener the click does nothing
        // beyond analytics.
        findViewById(R.id.ll_fold).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this))
                    return;
                if (mICardViewListener != null) {
                    mICardViewListener.onClickUnfold();
                }
            }
        });
    }

    public void setData(CommonInputCardVo data) {
        // Null data or an empty item list leaves the title, fields and mData as they were. If the
        // card was never filled, getIncompleteHint then reports a data error.
        if (data == null || CollectionUtil.isEmpty(data.items)) {
            return;
        }
        CommonInputCardVo cardData = data;
        mData = cardData;
        mTitle.setText(cardData.sectionTitle);
        mIsUnfold = cardData.open;// 默认是否是展开的
        if (mIsUnfold) {
            changeUnfold();
        } else {
            changeFold();
        }
        // Views are appended, not replaced, so calling setData twice duplicates the fields. Items
        // for which the factory returns null are skipped.
        for (int i = 0; i < cardData.items.size(); i++) {
            AbsItemView view = ItemViewFactory.getItemView(mContext, cardData.items.get(i));
            if (view != null) {
                mContainer.addView(view);
            }
        }
    }

    public CommonInputCardVo getData() {
        return mData;
    }

    public void switchUnfoldOrFold() {
        if (mIsUnfold) {
            changeFold();
        } else {
            changeUnfold();
        }
    }

    public void changeUnfold() {
        mIsUnfold = true;
        mContainer.setVisibility(VISIBLE);
        // The arrow is rotated 180 degrees when open and 0 when folded.
        mFoldArrow.setRotation(180);
    }

    public void changeFold() {
        mIsUnfold = false;
        mContainer.setVisibility(GONE);
        mFoldArrow.setRotation(0);
    }


    /**
     * Returns null when every field passes. Otherwise it returns the section title joined to the
     * first failing field's message, checking fields in container order.
     */
    public String getIncompleteHint() {
        if (mData == null || CollectionUtil.isEmpty(mData.items)) {
            return (mData == null || mData.sectionTitle == null ? "" : mData.sectionTitle) + "的后台数据异常，无法提交";
        }
        int count = mContainer.getChildCount();
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            View view = mContainer.getChildAt(i);
            // Only AbsItemView children are checked; any other child view is ignored.
            if (view instanceof AbsItemView) {
                String hint = ((AbsItemView) view).checkInput();
                if (!TextUtils.isEmpty(hint)) {
                    return this.mData.sectionTitle + "中的" + hint;
                }
            }
        }
        return null;
    }

    public HashMap<String, Object> getRequestParams() {
        HashMap<String, Object> params = new HashMap<>();
        if (mData == null || CollectionUtil.isEmpty(mData.items)) {
            return params;
        }
        int count = mContainer.getChildCount();
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            View view = mContainer.getChildAt(i);
            if (view instanceof AbsItemView) {
                // putAll lets a later field overwrite an earlier one that uses the same key.
                params.putAll(((AbsItemView) view).getRequestParams());
            }
        }
        return params;
    }

    public boolean isUnfold() {
        return mIsUnfold;
    }

    public void setICardViewListener(ICardViewListener iCardViewListener) {
        this.mICardViewListener = iCardViewListener;
    }

    public interface ICardViewListener{
        public void onClickUnfold();
    }
}
