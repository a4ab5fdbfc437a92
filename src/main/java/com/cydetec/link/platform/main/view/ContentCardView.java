/*
 * A LinearLayout card that implements the contract's view interface and is driven entirely by a
 * presenter. On construction it inflates its layout into itself, finds the title, title-right
 * text, "more" text, empty container, tab layout and pager, and links the tab layout to the pager.
 * The presenter then calls the setters to fill content and register listeners, and getView hands
 * this same instance back to be placed in a parent.
 */
package com.cydetec.link.platform.main.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cydetec.alliance.common.view.tab.KeTabLayout;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.main.adapter.ContentPagerAdapter;
import com.cydetec.link.platform.main.contract.ContentCardContract;

import java.util.List;

public class ContentCardView extends LinearLayout implements ContentCardContract.IView {

    private ViewPager mViewPager;
    private TextView mTvTitle;
    private TextView mTvTitleRight;
    private TextView mTvMore;
    private LinearLayout mEmptyView;
    private KeTabLayout mTabLayout;

    private Context mContext;

    public ContentCardView(Context context) {
        this(context, null);
    }

    public ContentCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContentCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(mContext);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        setBackground(new ColorDrawable(getResources().getColor(R.color.white)));
        // With attachToRoot true, inflate returns this view itself, so these lookups search the
        // card's own tree.
        View mRoot = LayoutInflater.from(context).inflate(R.layout.main_card_new_content, this, true);

        mViewPager = mRoot.findViewById(R.id.market_pager);
        mTvTitle = mRoot.findViewById(R.id.market_title);
        mTvTitleRight = mRoot.findViewById(R.id.market_title_right);
        mTvMore = mRoot.findViewById(R.id.market_more);
        mEmptyView = mRoot.findViewById(R.id.market_empty);
        mTabLayout = mRoot.findViewById(R.id.market_tab);

        // Linking happens once, here, before any adapter is set. Later setAdapter calls only
        // change the pager.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    @Override
    public void setTitleRightText(String title) {
        // A null or empty text hides the label, so it also stops receiving clicks.
        if (!TextUtils.isEmpty(title)) {
            mTvTitleRight.setText(title);
            mTvTitleRight.setVisibility(VISIBLE);
        } else {
            mTvTitleRight.setVisibility(GONE);
        }
    }

    @Override
    public void setAdapter(ContentPagerAdapter adapter) {
        mViewPager.setAdapter(adapter);
    }

    @Override
    public void setTabText(List<String> tabList) {
        // Each call appends tabs and does not clear existing ones, so calling it twice duplicates
        // the labels.
        for (String s : tabList) {
            mTabLayout.addTab(mTabLayout.newTab().setText(s));
        }
    }

    @Override
    public void setMoreText(String text) {
        mTvMore.setText(text);
    }

    @Override
    public void setTabVisibility(int visibility) {
        mTabLayout.setVisibility(visibility);
    }

    @Override
    public void setEmptyView(boolean isEmpty) {
        // The empty state hides the "more" text, and the content state shows it again. Nothing
        // else is toggled, so the pager's visibility is left to the layout.
        if (isEmpty) {
            mEmptyView.setVisibility(VISIBLE);
            // 设置内边距
            mEmptyView.setPadding(Math.round(17 * getResources().getDisplayMetrics().density), 0,
                    Math.round(17 * getResources().getDisplayMetrics().density), 0);
            // 居中
            mEmptyView.setGravity(Gravity.CENTER);
            mTvMore.setVisibility(GONE);
        } else {
            mEmptyView.setVisibility(GONE);
            mTvMore.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setClickListener(OnClickListener listener) {
        mTvMore.setOnClickListener(listener);
    }

    @Override
    public void setSelectedListener(KeTabLayout.OnTabSelectedListener listener) {
        // Listeners are added, not replaced, so each registration adds another callback.
        mTabLayout.addOnTabSelectedListener(listener);
    }

    @Override
    public void setTitleRightClickListener(OnClickListener listener) {
        mTvTitleRight.setOnClickListener(listener);
    }

    @Override
    public View getView() {
        return this;
    }
}
