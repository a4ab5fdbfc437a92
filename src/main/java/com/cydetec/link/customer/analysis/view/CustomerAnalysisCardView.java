/*
 * RecyclerView that shows analysis card items in a two-column grid, configured once from the
 * analysisview_type attribute. The type, defaulting to customer, picks the row spacing and is
 * handed to each adapter that setData creates.
 */
package com.cydetec.link.customer.analysis.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.view.FullyGridLayoutManager;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.analysis.adapter.CustomerAnalysisCardAdapter;
import com.cydetec.link.customer.analysis.model.CustomerAnalysisCardItemVo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 客户:客源分析
 */
public class CustomerAnalysisCardView extends RecyclerView {

    /**
     * It carries no values and is dropped after compilation.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AnalysisCardType {
    }

    public static final String CUSTOMER_ANALYSIS_TYPE = "customer";

    public static final String CLUE_ANALYSIS_TYPE = "clue";

    private String mType;

    private Context mContext;

    public CustomerAnalysisCardView(Context context) {
        this(context, null);
    }

    public CustomerAnalysisCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerAnalysisCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The TypedArray is recycled in init after use.
        init(context, context.obtainStyledAttributes(attrs, R.styleable.CustomerAnalysisCardView));
    }

    /**
     * An empty or missing type falls back to customer before the type is compared below.
     */
    private void init(Context context, TypedArray typedArray) {
        mType = typedArray.getString(R.styleable.CustomerAnalysisCardView_analysisview_type);
        typedArray.recycle();
        if (TextUtils.isEmpty(mType)) {
            mType = CUSTOMER_ANALYSIS_TYPE;
        }
        mContext = context;
        setLayoutManager(new FullyGridLayoutManager(context, 2));
        // Spacing in dp for rows after the first: 28 for customer, 6 for clue, and 0 for any other
        // type string.
        int value = 0;
        if (mType.equals(CUSTOMER_ANALYSIS_TYPE)) {
            value = 28;
        } else if (mType.equals(CLUE_ANALYSIS_TYPE)) {
            value = 6;
        }
        addItemDecoration(new GridSpaceItemDecoration(mContext, value));
    }

    /**
     * Each call builds a new adapter that replaces the previous one; items are passed on as given.
     */
    public void setData(List<CustomerAnalysisCardItemVo> items) {
        CustomerAnalysisCardAdapter customerAnalysisCardAdapter = new CustomerAnalysisCardAdapter(mContext, items, mType);
        setAdapter(customerAnalysisCardAdapter);
    }
}
