/*
 * A top entry tile that shows an icon loaded from a URL, a title, an optional to-do count badge
 * and an optional rank badge. The rank badge's text, fill and border colours come from the data as
 * hex strings. bindData fills all parts from one item and may be called again on the same view.
 * clearToDoMsg hides the count badge until a later binding with a count shows it again.
 */
package com.cydetec.link.customer.newlist.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.base.util.LogUtil;
import com.cydetec.common.ui.utils.UIUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.newlist.bean.CustomerTopEntryItemVo;

/**
 * 顶部Item
 */
public class TopEntryItemView extends RelativeLayout {
    private static final String TAG = "TopEntryItemView";
    private Context mContext;
    private ImageView mIcon;
    private TextView mTodoNum;
    private TextView mTitle;
    private TextView mRankView;
    private View mRootView;
    private CustomerTopEntryItemVo mData;

    public TopEntryItemView(Context context) {
        super(context);
        init(context);
    }

    public TopEntryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TopEntryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflated into this view itself, so the returned root is this layout holding the
        // children.
        mRootView = LayoutInflater.from(context).inflate(R.layout.cu_top_entry_item_layout, this);
        mIcon = mRootView.findViewById(R.id.iv_top_item_icon);
        mTodoNum = mRootView.findViewById(R.id.tv_todo_num);
        mTitle = mRootView.findViewById(R.id.tv_top_item_title);
        mRankView = mRootView.findViewById(R.id.tv_rank);
    }

    /**
     * 绑定数据
     */
    public void bindData(CustomerTopEntryItemVo item) {
        this.mData = item;
        // A null item is stored, but the method returns early and leaves the previous content on
        // screen.
        if (mData == null) {
            return;
        }
        // The icon and title change only when non-empty values arrive; otherwise the earlier icon
        // and title stay.
        if (!TextUtils.isEmpty(mData.iconUrl)) {
            // The same empty placeholder is used while loading and on error.
            ImageUtil.loadFitCenter(mIcon.getContext(), mData.iconUrl, R.drawable.cu_bg_empty, R.drawable.cu_bg_empty, mIcon);
        }
        if (!TextUtils.isEmpty(mData.name)) {
            SensitiveDataMonitor.monitor(mData.name);
            mTitle.setText(mData.name);
        }
        // The count badge is visible exactly when num is non-empty.
        if (!TextUtils.isEmpty(mData.num)) {
            mTodoNum.setVisibility(VISIBLE);
            SensitiveDataMonitor.monitor(mData.num);
            mTodoNum.setText(mData.num);
        } else {
            mTodoNum.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(mData.rankMsg)) {
            mRankView.setVisibility(VISIBLE);
            SensitiveDataMonitor.monitor(mData.rankMsg);
            mRankView.setText(mData.rankMsg);
            // Color strings from the data are prefixed with "#". Color.parseColor throws
            // IllegalArgumentException on a bad value, so it is caught here. The badge may then be
            // left partly styled.
            try {
                if (!TextUtils.isEmpty(mData.textColor)) {
                    // For example, a textColor of "FF0000" is parsed as "#FF0000".
                    mRankView.setTextColor(Color.parseColor("#" + mData.textColor));
                }
                // The background is rebuilt only when a fill colour is given, so a border colour
                // without a fill colour has no effect.
                if (!TextUtils.isEmpty(mData.backgroundColor)) {
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setShape(GradientDrawable.RECTANGLE);
                    drawable.setCornerRadius(UIUtil.getDimens(mContext, R.dimen.dimen_6dp));
                    drawable.setColor(Color.parseColor("#" + mData.backgroundColor));
                    if (!TextUtils.isEmpty(mData.borderColor)) {
                        // The border width of 2 is in pixels, as setStroke takes it.
                        drawable.setStroke(2, Color.parseColor("#" + mData.borderColor));
                    }
                    mRankView.setBackground(drawable);
                }
            } catch (IllegalArgumentException e) {
                LogUtil.e(TAG, e.getMessage());
            }
        }else {
            mRankView.setVisibility(GONE);
        }
    }

    /**
     * 清除红点
     */
    public void clearToDoMsg(){
        if(null != mTodoNum) {
            mTodoNum.setVisibility(View.GONE);
        }
    }
}
