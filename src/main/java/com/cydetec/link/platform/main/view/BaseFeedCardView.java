/*
 * Base class for feed cards that builds a shared frame: a top divider, a title bar with a title
 * and a "more" text, and a ViewStub. Subclasses supply the content layout id and two hooks.
 * fillView first lets the subclass set up the "more" text, then inflates either the empty layout
 * or the content layout into the stub and passes the inflated content back to the subclass.
 * Emptiness is decided by isCardEmpty, which inspects the bean's fields by reflection. A ViewStub
 * can be inflated only once, so each instance expects a single fillView call.
 */
package com.cydetec.link.platform.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.link.platform.R;
import com.cydetec.link.platform.main.model.BaseFeedCardBean;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 动态Feed流卡片
 */
public abstract class BaseFeedCardView<T extends BaseFeedCardBean> extends LinearLayout {

    private View mTopDivider;
    private TextView mTvTitle;
    private TextView mTvMore;
    private RelativeLayout mRlTitlebar;
    private ViewStub mViewStub;
    private T mData;

    public BaseFeedCardView(Context context) {
        this(context, null);
    }

    public BaseFeedCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * This constructor also calls initView, so the card views are ready for setTitle or fillView.
     */
    public BaseFeedCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 内容View区域布局
     */
    public abstract int getContainerViewLayoutId();

    /**
     * 初始化“更多”TextView
     */
    protected abstract void initMoreViewWithData(TextView tvMore, T data);

    /**
     * 初始化内容布局
     */
    protected abstract void initContainerViewWithData(View containerView, T data);

    /**
     * 空View区域布局
     */
    public int getEmptyViewLayoutId() {
        return R.layout.main_card_empty;
    }

    /**
     * 初始化卡片基础布局
     */
    private void initView(Context context) {
        // The frame is inflated without attaching and then added explicitly, so this LinearLayout
        // holds it as its only child.
        View view = LayoutInflater.from(context).inflate(R.layout.pl_feed_card_container, this, false);
        addView(view);

        mViewStub = findViewById(R.id.viewstub_container);
        mTopDivider = view.findViewById(R.id.top_divider);
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvMore = view.findViewById(R.id.tv_more);
        mRlTitlebar = view.findViewById(R.id.rl_titlebar);
    }

    /**
     * This also makes the title bar visible, so calling it is what reveals the title area. It
     * returns this so calls can be chained.
     */
    public BaseFeedCardView setTitle(String title) {
        mRlTitlebar.setVisibility(VISIBLE);
        mTvTitle.setVisibility(VISIBLE);
        mTvTitle.setText(title);
        return this;
    }

    /**
     * 设置顶部分割栏线条
     */
    public BaseFeedCardView setTopDividerVisible(boolean visible) {
        mTopDivider.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public BaseFeedCardView fillView(T model) {
        // A subclass that returns 0 fails here, before any state is set or the stub is touched.
        if (getContainerViewLayoutId() == 0) {
            throw new IllegalArgumentException("ContainerViewLayoutId can not be null or empty");
        }
        mData = model;
        // This runs before the emptiness check and may receive null, so subclass hooks must handle
        // a null model.
        initMoreViewWithData(mTvMore, model);
        // isCardEmpty is reached only with a non-null model because of the short-circuit.
        if (model == null || isCardEmpty(model)) {// 数据为空时，展示空布局
            showEmptyView();
        } else {
            View containerView = setContainerView(getContainerViewLayoutId());
            initContainerViewWithData(containerView, model);
        }
        return this;
    }

    /**
     * 设置空view
     */
    private void showEmptyView() {
        // The layout id comes from getEmptyViewLayoutId, which subclasses may override to use a
        // different empty layout.
        mViewStub.setLayoutResource(getEmptyViewLayoutId());
        mViewStub.inflate();
    }

    /**
     * 设置容器view
     */
    private View setContainerView(int layoutId) {
        mViewStub.setLayoutResource(layoutId);
        // ViewStub.inflate replaces the stub with the inflated layout and returns it. Later
        // inflations on the same stub fail because it is no longer in the hierarchy.
        return mViewStub.inflate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * 判断各卡片是否接口成功但返回空
     */
    public boolean isCardEmpty(T data) {
        // Only fields declared on the bean's runtime class are scanned, not inherited ones.
        // Primitive fields come back boxed from Field.get.
        Field[] filelds = data.getClass().getDeclaredFields();
        if (filelds != null) {
            try {
                for (Field f : filelds) {
                    f.setAccessible(true);
                    Object v = f.get(data);
                    // Null, 0, false and empty Lists count as no content. Any other non-null
                    // value, such as a String, a Short or a non-empty List, makes the card
                    // non-empty. For example, count=0, list=[] and name=null gives true, but
                    // name="a" gives false.
                    if (v != null) {
                        if (v instanceof Integer) {
                            if ((int) v != 0) {
                                return false;
                            }
                        } else if (v instanceof Long) {
                            if ((long) v != 0) {
                                return false;
                            }
                        } else if (v instanceof Float) {
                            if ((float) v != 0) {
                                return false;
                            }
                        } else if (v instanceof Double) {
                            if ((double) v != 0) {
                                return false;
                            }
                        } else if (v instanceof Boolean) {
                            if ((boolean) v) {
                                return false;
                            }
                        } else if (!(v instanceof List) || ((List) v).size() > 0) {//若自定义list包括特殊字段（http）信息，自行处理
                            return false;
                        }
                    }
                }
            } catch (IllegalAccessException e) {
                // An access failure ends the scan, and the method falls through to report the card
                // as empty.
                e.printStackTrace();
            }
        }
        return true;
    }

}
