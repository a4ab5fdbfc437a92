/*
 * A labeled row showing a title and a description, with a right arrow when clickable and an
 * optional question icon. Each constructor reads the styled attributes first, and initView then
 * inflates the layout and applies them, so initAttrs must run before initView. Clickability can be
 * switched later through setCardClickable, while the question icon is decided once at
 * construction. Listeners are stored in fields and read when a click happens, so they can be
 * registered at any time.
 */
package com.cydetec.link.house.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.house.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class HouseItemView extends RelativeLayout {
    /**
     * Clickable state from the canClick attribute, updated by setCardClickable.
     */
    private boolean isCanClick;
    private String mCardTitle;
    private String mCardDesc;
    private int mTitleColor;
    private int mDescColor;
    private float mTitleSize;
    private float mDescSize;
    private boolean mHasQuestion;
    private TextView mTvCardTitle;
    private TextView mTvCardDesc;
    private ImageView mIvArrow;
    private ImageView mIvQuestion;

    private OnCardClickListener mOnCardClickListener;
    private OnQuestionClickListener mOnQuestionClickListener;

    /**
     * Without attributes, colors and sizes take the same defaults used when XML omits them.
     */
    public HouseItemView(Context context) {
        super(context);
        initAttrs(context, null);
        initView();
    }

    public HouseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        initView();
    }

    public HouseItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        initView();
    }

    /**
     * Unset attributes fall back to main_text_sub for the title color, main_text for the
     * description color and 15dp converted to pixels for both sizes; title, description, canClick
     * and hasQuestion stay null or false.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.HouseItemView);
            isCanClick = t.getBoolean(R.styleable.HouseItemView_canClick, false);
            mCardTitle = t.getString(R.styleable.HouseItemView_title);
            mCardDesc = t.getString(R.styleable.HouseItemView_desc);
            mTitleColor = t.getColor(R.styleable.HouseItemView_title_color, UIUtils.getColor(R.color.main_text_sub));
            mDescColor = t.getColor(R.styleable.HouseItemView_desc_color, UIUtils.getColor(R.color.main_text));
            mTitleSize = t.getDimension(R.styleable.HouseItemView_title_size, UIUtils.dip2px(LibConfig.getContext(), 15));
            mDescSize = t.getDimension(R.styleable.HouseItemView_desc_size, UIUtils.dip2px(LibConfig.getContext(), 15));
            mHasQuestion = t.getBoolean(R.styleable.HouseItemView_hasQuestion, false);
            t.recycle();
        } else {
            mTitleColor = UIUtils.getColor(R.color.main_text_sub);
            mDescColor = UIUtils.getColor(R.color.main_text);
            mTitleSize = UIUtils.dip2px(LibConfig.getContext(), 15);
            mDescSize = UIUtils.dip2px(LibConfig.getContext(), 15);
        }
    }

    private void initView() {
        // Inflated with LibConfig.getContext() rather than the context passed to the constructor.
        inflate(LibConfig.getContext(), R.layout.house_item_card_view, this);
        mTvCardTitle = (TextView) findViewById(R.id.tv_card_title);
        mTvCardDesc = (TextView) findViewById(R.id.tv_card_desc);
        mIvArrow = (ImageView) findViewById(R.id.iv_arrow);
        mIvQuestion = (ImageView) findViewById(R.id.iv_question);

        // The question icon and its listener are set only here, from hasQuestion; no method
        // changes them afterwards.
        if (mHasQuestion) {
            mIvQuestion.setVisibility(VISIBLE);
            mIvQuestion.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A result of 1 from the analytics bridge ends the click before the listener
                    // is called.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    if (mOnQuestionClickListener != null) {
                        mOnQuestionClickListener.onQuestionClick();
                    }
                }
            });
        } else {
            mIvQuestion.setVisibility(GONE);
        }
        mTvCardTitle.setText(mCardTitle);
        mTvCardTitle.setTextColor(mTitleColor);
        // getDimension already returns pixels, so sizes go straight to the paint without
        // TextView's own unit conversion.
        mTvCardTitle.getPaint().setTextSize(mTitleSize);

        mTvCardDesc.getPaint().setTextSize(mDescSize);
        mTvCardDesc.setText(mCardDesc);
        mTvCardDesc.setTextColor(mDescColor);

        // Runs last because it needs mIvArrow from the inflated layout.
        setCardClickable(isCanClick);
    }

    public void setCardDesc(String desc) {
        mCardDesc = desc;
        mTvCardDesc.setText(desc);
    }

    public void setCardTitle(String title) {
        mCardTitle = title;
        mTvCardTitle.setText(title);
    }

    /**
     * Changes only the view; mDescColor keeps the value from the attributes.
     */
    public void setCardDescColor(int color) {
        mTvCardDesc.setTextColor(color);
    }

    /**
     * Returns the description view, not the title view.
     */
    public TextView getDescTitle() {
        return mTvCardDesc;
    }

    /**
     * True shows the arrow and makes the whole row report clicks to the card listener; false hides
     * the arrow and removes the row's listener.
     */
    public void setCardClickable(boolean canClick) {
        isCanClick = canClick;
        if (isCanClick) {
            mIvArrow.setVisibility(VISIBLE);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    if (mOnCardClickListener != null) {
                        mOnCardClickListener.onClick();
                    }
                }
            });
        } else {
            mIvArrow.setVisibility(GONE);
            setOnClickListener(null);
        }
    }

    public void setOnCardClickListener(OnCardClickListener listener) {
        mOnCardClickListener = listener;
    }

    public void setOnQuestionClickListener(OnQuestionClickListener listener) {
        mOnQuestionClickListener = listener;
    }


    public interface OnCardClickListener {
        void onClick();
    }

    public interface OnQuestionClickListener {
        void onQuestionClick();
    }
}
