/*
 * Builds one foldable card of a customer demand form. setData turns each item of a
 * DemandInputCardInfo into a child view through ItemViewFactory and stacks the views in the
 * container. Title and delete clicks are passed to an ICardViewListener with the card's demand
 * type. The card's city code comes from the city-select defaults at setData and is then pushed
 * into children by refreshCityCode and refreshBusinessArea, while the other refresh methods route
 * picker results to children of the matching class. Before submitting, getIncompleteHint runs each
 * item view's checkInput in display order and reports the first failure.
 */
package com.cydetec.link.customer.input.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.input.model.CustomerInputItemInfo;
import com.cydetec.link.customer.input.model.DemandInputCardInfo;
import com.cydetec.link.customer.input.util.ItemViewFactory;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class DemandInputCardView extends LinearLayout {
    private Context mContext;
    /**
     * Changes only through changeUnfold and changeFold. It starts false whatever the inflated
     * layout shows, so the first call to switchUnfoldOrFold always unfolds.
     */
    private boolean mIsUnfold = false;

    private TextView mTitle;
    private TextView mTvTips;
    private LinearLayout mContainer;
    private View mDeleteBtn;
    private View mBottomDivider;
    private ImageView mFoldArrow;
    private ICardViewListener mListener;
    private DemandInputCardInfo mData;
    /**
     * Public, and also written by setData, setCityCode and refreshCityCode; the value it holds
     * during setData is what ItemViewFactory receives for each item.
     */
    public String mCityCode;

    public DemandInputCardView(Context context) {
        super(context);
        init(context);
    }

    public DemandInputCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DemandInputCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // Inflates the layout with this card as its root and attaches it, so the lookups below
        // search the card's own hierarchy.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.cu_layout_demand_input_card, this);
        View titleLayout = rootView.findViewById(R.id.ll_title);
        mDeleteBtn = rootView.findViewById(R.id.ll_delete);
        mTitle = rootView.findViewById(R.id.tv_title);
        mFoldArrow = rootView.findViewById(R.id.iv_fold);
        mContainer = rootView.findViewById(R.id.ll_container);
        mBottomDivider = rootView.findViewById(R.id.divider_bottom);
        mTvTips = rootView.findViewById(R.id.tv_tips);

        /**
         * 收缩布局的点击事件
         */
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click ends here and the listener never
                // sees it.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Clicks that come before setListener or a successful setData are ignored. The
                // card does not fold itself: the listener gets the type and decides, for example
                // by calling switchUnfoldOrFold.
                if (mListener == null || mData == null) {
                    return;
                }

                mListener.onClickUnfold(mData.type);
            }
        });
        /**
         * 删除按钮点击事件
         */
        mDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (mListener == null || mData == null) {
                    return;
                }

                mListener.onClickDelete(mData.type);
            }
        });
    }

    public void setCityCode(String cityCode) {
        this.mCityCode = cityCode;
    }

    /**
     * 设置删除按钮是否可见
     */
    public void setDeleteBtnVisible(boolean visible) {
        if (visible) {
            mDeleteBtn.setVisibility(VISIBLE);
        } else {
            mDeleteBtn.setVisibility(GONE);
        }
    }

    public void setListener(ICardViewListener listener) {
        this.mListener = listener;
    }

    public interface ICardViewListener {
        void onClickUnfold(int type);

        void onClickDelete(int type);
    }

    /**
     * 设置data数据，并添加各项输入视图
     */
    public void setData(DemandInputCardInfo data) {
        // Null data, or data without items, returns before anything is stored, so mData, the title
        // and the children stay as they were.
        if (data == null || CollectionUtil.isEmpty(data.items)) {
            return;
        }

        // Overwrites any code given through setCityCode with the last non-empty city-select
        // default, or with "" when the items hold none.
        mCityCode = getCityCodeByCitySelect(data.items);
        this.mData = data;

        mTitle.setText(data.name);
        mTvTips.setText(Html.fromHtml(data.tips == null ? "" : data.tips));

        // Views are appended and the container is never cleared, so a second setData call adds a
        // second set after the first. Items for which the factory returns null are skipped.
        for (int i = 0; i < data.items.size(); i++) {
            AbsItemView itemView = ItemViewFactory.getItemView(mContext, data.items.get(i), data.type, mCityCode, data.delegateType);
            if (itemView != null) {
                // Example: for item types DESC_DIVIDER, A, B, where A and B both produce a
                // SubTitleView, A at index 1 follows the divider and gets no line, while B at
                // index 2 gets one. A subtitle at index 0 never has one.
                if (itemView instanceof SubTitleView) {
                    // 首项或前一项为描述分割线时不显示分隔线
                    if (i != 0 && data.items.get(i - 1).type != CustomerInputItemInfo.Type.DESC_DIVIDER) {
                        ((SubTitleView) itemView).setDividerVisible(true);
                    } else {
                        ((SubTitleView) itemView).setDividerVisible(false);
                    }
                }

                mContainer.addView(itemView);
            }
        }
    }

    public DemandInputCardInfo getData() {
        return mData;
    }

    /**
     * 判断是否为对应类型
     */
    public boolean isDemandType(int demandType) {
        // False before setData has stored any data.
        return mData != null && mData.type == demandType;
    }

    /**
     * 收缩，展开切换
     */
    public void switchUnfoldOrFold() {
        if (mIsUnfold) {
            changeFold();
        } else {
            changeUnfold();
        }
    }

    /**
     * 展开
     */
    public void changeUnfold() {
        mIsUnfold = true;
        mContainer.setVisibility(VISIBLE);
        mBottomDivider.setVisibility(VISIBLE);
        // The arrow turns half a turn when the card is open, and changeFold resets it to 0.
        mFoldArrow.setRotation(180);
    }

    /**
     * 收缩
     */
    public void changeFold() {
        mIsUnfold = false;
        mContainer.setVisibility(GONE);
        mBottomDivider.setVisibility(GONE);
        mFoldArrow.setRotation(0);
    }

    /**
     * Every item view gets the new code in its cityCode field, but only BusinessChoiceView
     * children also redraw with the label and value.
     */
    public void refreshBusinessArea(String labelText, String cityCode, String value) {
        if (mContainer == null) {
            return;
        }

        int childCount = mContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = mContainer.getChildAt(i);
            if (childAt instanceof AbsItemView) {
                ((AbsItemView) childAt).cityCode = cityCode;
            }

            if (childAt instanceof BusinessChoiceView) {
                ((BusinessChoiceView) childAt).refreshView(labelText, cityCode, value);
            }
        }
    }

    /**
     * Passes the picker result to each IntentionalHousesView in the card; other children are left
     * as they are.
     */
    public void refreshIntentionHouse(String name, String data, List<String> idList) {
        if (mContainer == null) {
            return;
        }

        int childCount = mContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = mContainer.getChildAt(i);
            if (childAt instanceof IntentionalHousesView) {
                ((IntentionalHousesView) childAt).refreshView(name, data, idList);
            }
        }
    }

    public void refreshResBlock(String name, String data, String extra) {
        if (mContainer == null) {
            return;
        }

        int childCount = mContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = mContainer.getChildAt(i);
            if (childAt instanceof ResBlockSelectView) {
                ((ResBlockSelectView) childAt).refreshView(name, data, extra);
            }
        }
    }

    public void refreshCityView(String name, String data) {
        if (mContainer == null) {
            return;
        }

        int childCount = mContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = mContainer.getChildAt(i);
            if (childAt instanceof CitySelectView) {
                ((CitySelectView) childAt).refreshView(name, data);
            }
        }
    }

    /**
     * Unlike refreshBusinessArea, this reaches only business, block and intention-house children,
     * through their setters, and also updates the card's own mCityCode. Other item views keep
     * their cityCode field.
     */
    public void refreshCityCode(String cityCode) {
        this.mCityCode = cityCode;
        if (mContainer == null) {
            return;
        }

        int childCount = mContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = mContainer.getChildAt(i);
            // Each continue skips the remaining type checks once a child has matched.
            if (childAt instanceof BusinessChoiceView) {
                ((BusinessChoiceView) childAt).setCityCode(cityCode);
                continue;
            }

            if (childAt instanceof ResBlockSelectView) {
                ((ResBlockSelectView) childAt).setCityCode(cityCode);
                continue;
            }

            if (childAt instanceof IntentionalHousesView) {
                ((IntentionalHousesView) childAt).setCityCode(cityCode);
                continue;
            }
        }
    }

    /**
     * Scans CITY_SELECT items and returns the default value of the last one that has a non-empty
     * value; returns "" when none exists or the list is empty.
     */
    public String getCityCodeByCitySelect(List<CustomerInputItemInfo> data) {
        String cityCode = "";
        if (CollectionUtil.isNotEmpty(data)) {
            for (CustomerInputItemInfo info : data) {
                // 城市选择项
                if (CustomerInputItemInfo.Type.CITY_SELECT != info.type) {
                    continue;
                }

                if (info.moduleDetail != null && !TextUtils.isEmpty(info.moduleDetail.defaultValue)) {
                    cityCode = info.moduleDetail.defaultValue;
                }
            }
        }

        return cityCode;
    }

    /**
     * Same scan for BUSINESS_CHOICE items using businessChoice.firstValue; the last non-empty value wins,
     * otherwise "".
     */
    public String getCityCodeByBusiness(List<CustomerInputItemInfo> data) {
        String cityCode = "";
        if (CollectionUtil.isNotEmpty(data)) {
            for (CustomerInputItemInfo info : data) {
                // 商圈选择项
                if (CustomerInputItemInfo.Type.BUSINESS_CHOICE != info.type) {
                    continue;
                }

                if (info.businessChoice != null && !TextUtils.isEmpty(info.businessChoice.firstValue)) {
                    cityCode = info.businessChoice.firstValue;
                }
            }
        }

        return cityCode;
    }

    /**
     * 获取当前需求类型
     */
    public int getDemandType() {
        // Reads mData directly, so it needs an earlier successful setData.
        return mData.type;
    }

    /**
     * 检验该demand是否填写完成，如果填写完成，返回null，否则返回提示
     */
    public String getIncompleteHint() {
        // Missing data gives a message that names the card, or only the suffix when the name is
        // unknown too.
        if (mData == null || CollectionUtil.isEmpty(mData.items)) {
            return (mData != null && mData.name != null ? mData.name : "") + "的后台数据异常，无法提交";
        }

        // Children are checked in display order and the first non-empty result wins. For example,
        // with name N and a child returning X, the hint reads N中的X. Children that are not
        // AbsItemView are skipped.
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            View view = mContainer.getChildAt(i);

            if (view instanceof AbsItemView) {
                String checkResult = ((AbsItemView) view).checkInput();
                if (!TextUtils.isEmpty(checkResult)) {
                    return mData.name + "中的" + checkResult;
                }
            }
        }

        // null means every item passed.
        return null;
    }
}
