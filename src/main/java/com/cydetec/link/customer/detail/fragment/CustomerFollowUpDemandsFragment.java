/*
 * Builds the editable demand form for one customer follow-up card and collects its values for
 * submission. onCreate parses the "data" JSON argument into a DemandInputCardInfo and keeps the
 * raw string. initView creates one item view per item through ItemViewFactory, adding each view to
 * mContainer and its item to mViewItems so both share child indexes. Edits and results from picker
 * screens are forwarded as "desc:value。" text to the OnDemandChangeListener. The host must route
 * its activity results into handleActivityResult, and getDemandInputVo validates every item view
 * and packs the card into a DemandInputVo.
 */
package com.cydetec.link.customer.detail.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.alliance.common.util.ExceptionUtil;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.input.model.CustomerInputItemInfo;
import com.cydetec.link.customer.input.model.DemandInputCardInfo;
import com.cydetec.link.customer.input.model.DemandInputVo;
import com.cydetec.link.customer.input.util.CustomerInputUtil;
import com.cydetec.link.customer.input.util.ItemViewFactory;
import com.cydetec.link.customer.input.view.AbsItemView;
import com.cydetec.link.customer.input.view.BusinessChoiceView;
import com.cydetec.link.customer.input.view.CitySelectView;
import com.cydetec.link.customer.input.view.IntentionalHousesView;
import com.cydetec.link.customer.input.view.ResBlockSelectView;
import com.cydetec.link.customer.input.view.SubTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客户跟进 -> 发现需求
 *
 */
public class CustomerFollowUpDemandsFragment extends BaseFragment {

    /**
     * Tag passed to ExceptionUtil when a result handler throws.
     */
    private final static String TAG = "CustomerFollowUpDemandsFragment";

    private DemandInputCardInfo mDemandInputCardInfo;
    /**
     * Raw JSON of the card as received; getDemandInputVo compares it with a fresh serialization of
     * mDemandInputCardInfo to tell whether anything changed.
     */
    private String mInitDemandInputCardInfo;
    private String mCustomerId;
    private LinearLayout mContainer;
    /**
     * Holds the item for each child of mContainer at the same index; the result handlers use a
     * child index to read the item's desc from here.
     */
    private final List<CustomerInputItemInfo> mViewItems = new ArrayList<>();
    /**
     * Receives each change as readable text; it stays null until setOnDemandChangeListener is
     * called, and every caller checks for that.
     */
    public OnDemandChangeListener mDemandChangeListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIntent();
    }

    private void initIntent() {
        Bundle bundle = getArguments();
        // The fragment must be created with arguments, since the bundle is used here without a
        // null check.
        mInitDemandInputCardInfo = bundle.getString("data");
        // If parsing gives null, initView returns early and mContainer stays unset, so
        // getDemandInputVo later returns null.
        mDemandInputCardInfo = GsonUtils.getData(mInitDemandInputCardInfo, DemandInputCardInfo.class);
        mCustomerId = bundle.getString("customerId");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_fragment_follow_up_demands;
    }

    @Override
    protected void initView(View contentView) {
        // Returning before mContainer is bound leaves it null for an empty card, and the handlers
        // below check for that.
        if (null == mDemandInputCardInfo || CollectionUtil.isEmpty(mDemandInputCardInfo.items)) {
            return;
        }
        // The city code is found before any view is built, so every item view starts with the same
        // city.
        String cityCode = getCityCodeByCitySelect(mDemandInputCardInfo.items);
        mContainer = contentView.findViewById(R.id.ll_container);
        // Clearing keeps mViewItems aligned with the new container's children when the view is
        // created again.
        mViewItems.clear();
        for (int i = 0; i < mDemandInputCardInfo.items.size(); i++) {
            AbsItemView itemView = ItemViewFactory.getItemView(getActivity(),
                    mDemandInputCardInfo.items.get(i), mDemandInputCardInfo.type, cityCode, mDemandInputCardInfo.delegateType);
            if (itemView == null) {
                continue;
            }
            // The check looks at the previous entry in items, not the previously added view, so an
            // item whose view came back null still counts as the neighbour; with items
            // [DESC_DIVIDER, X] where X builds a SubTitleView, X at index 1 has its divider
            // hidden.
            if (itemView instanceof SubTitleView) {
                // 首项或紧跟在子标题之后时不显示分割线
                if (0 == i || mDemandInputCardInfo.items.get(i - 1).type == CustomerInputItemInfo.Type.DESC_DIVIDER) {
                    ((SubTitleView) itemView).setDividerVisible(false);
                } else {
                    ((SubTitleView) itemView).setDividerVisible(true);
                }
            }
            // The listener field is read when a change happens, not when the view is built, so a
            // listener set after initView still receives edits.
            itemView.setOnValueChangeListener(new AbsItemView.OnValueChangeListener() {
                @Override
                public void onValueChange(String content) {
                    if (null != mDemandChangeListener) {
                        mDemandChangeListener.onDemandChange(content);
                    }
                }
            });
            // Null item views are skipped; mViewItems keeps the item of each child of mContainer.
            mContainer.addView(itemView);
            mViewItems.add(mDemandInputCardInfo.items.get(i));
        }
    }

    public interface OnDemandChangeListener {
        void onDemandChange(String content);
    }

    public void setOnDemandChangeListener(OnDemandChangeListener demandChangeListener) {
        this.mDemandChangeListener = demandChangeListener;
    }

    /**
     * 获取城市Code
     */
    public String getCityCodeByCitySelect(List<CustomerInputItemInfo> items) {
        String cityCode = "";
        if (CollectionUtil.isNotEmpty(items)) {
            for (CustomerInputItemInfo info : items) {
                // When several CITY_SELECT items carry a default value, the last one wins; no
                // match yields an empty string.
                if (CustomerInputItemInfo.Type.CITY_SELECT == info.type) {
                    // Example: defaults "11", "" and "22" give "22"; the empty default is skipped
                    // and does not reset an earlier match.
                    if (null != info.moduleDetail && !TextUtils.isEmpty(info.moduleDetail.defaultValue)) {
                        cityCode = info.moduleDetail.defaultValue;
                    }
                }
            }
        }
        return cityCode;
    }

    /**
     * 获取每个发现需求的所有Items
     */
    public DemandInputVo getDemandInputVo() {
        // Null means either that no form was built or that validation failed, so a caller should
        // treat null as not ready to submit.
        if (null == mContainer || mContainer.getChildCount() < 1) {
            return null;
        }
        int count = mContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = mContainer.getChildAt(i);
            if (view instanceof AbsItemView) {
                // checkInput returns an empty string for valid input; the first non-empty message
                // is shown after the card name, and the scan stops there, so later items are not
                // checked.
                String message = ((AbsItemView) view).checkInput();
                if (!TextUtils.isEmpty(message)) {
                    ToastUtilWrapper.toast(mDemandInputCardInfo.name + "中的" + message);
                    return null;
                }
            }
        }
        // 埋点
        if (!TextUtils.equals(GsonUtils.toJson(mDemandInputCardInfo), mInitDemandInputCardInfo)) {
            // Any difference between the two JSON strings posts one change statistic carrying the
            // card name.
            CustomerDigStaticsManager.postFollowUpDemandChange(mDemandInputCardInfo.name);
        }
        DemandInputVo demandInputVo = new DemandInputVo();
        demandInputVo.customerId = mCustomerId;
        demandInputVo.id = mDemandInputCardInfo.id;
        demandInputVo.delegateType = mDemandInputCardInfo.delegateType;
        demandInputVo.delegateBrand = mDemandInputCardInfo.delegateBrand;
        // The item values are packed into the vo from the card object, after the ids and delegate
        // fields are copied.
        CustomerInputUtil.packageHolderMap(demandInputVo, mDemandInputCardInfo);
        return demandInputVo;
    }

    /**
     * Any result other than RESULT_OK is ignored; request codes 3, 4 and 5 look for a HashMap
     * under the "_flutter_result_" extra, and 101 reads the chosen option string and a demand type
     * int.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 5:
                if (data.getExtras() != null && null != data.getExtras().get("_flutter_result_")) {
                    Object result = data.getExtras().get("_flutter_result_");
                    if (result instanceof HashMap) {
                        handleCitySelect((HashMap) result);
                    }
                }
                break;
            case 101://客户需求地址
                handleBusinessData(data.getStringExtra("CHOOSED_OPTION"),
                        data.getIntExtra("EXTRA_DEMAND_TYPE", 0));
                break;
            case 3:
                if (data.getExtras() != null && null != data.getExtras().get("_flutter_result_")) {
                    Object result = data.getExtras().get("_flutter_result_");
                    if (result instanceof HashMap) {
                        handleIntentionHouse((HashMap) result);
                    }
                }
                break;
            case 4:
                if (data.getExtras() != null && null != data.getExtras().get("_flutter_result_")) {
                    Object result = data.getExtras().get("_flutter_result_");
                    if (result instanceof HashMap) {
                        handleResBlock((HashMap) result);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 处理客户需求区域地址返回的数据
     */
    private void handleBusinessData(String optionResult, int demandType) {
        // BusinessChoiceView parses the option string into a map, and its firstValue, totalString
        // and secondThirds keys are read below.
        Map<String, String> resultMap = BusinessChoiceView.handleBusinessData(optionResult);
        int count = mContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = mContainer.getChildAt(i);
            // Every item view takes firstValue as its new city code, not only the business choice
            // view.
            if (view instanceof AbsItemView) {
                ((AbsItemView) view).cityCode = resultMap.get("firstValue");
            }
            if (view instanceof BusinessChoiceView) {
                ((BusinessChoiceView) view).refreshView(resultMap.get("totalString"), resultMap.get("firstValue"), resultMap.get("secondThirds"));
                // With desc "Area" and totalString "North", the listener receives "Area:North。".
                if (null != mDemandChangeListener) {
                    // mViewItems.get(i) maps the child index to the item the view was built from.
                    mDemandChangeListener.onDemandChange(mViewItems.get(i).desc + ":" + resultMap.get("totalString") + "。");
                }
            }
        }
    }

    /**
     * 处理意向房源返回的数据
     */
    private void handleIntentionHouse(HashMap data) {
        // Parsing happens outside the try, so the catch covers only the container walk, the casts
        // and the listener call, and it reports the exception message instead of letting it
        // propagate.
        Map<String, Object> resultMap = IntentionalHousesView.handleIntentionHouse(data);
        try {
            if (null == mContainer || mContainer.getChildCount() < 1) {
                return;
            }
            int count = mContainer.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = mContainer.getChildAt(i);

                if (view instanceof IntentionalHousesView) {
                    // The casts need defaultText to be a String and idList to be a List; any other
                    // type throws and ends in the catch below.
                    String message = (String) resultMap.get("defaultText");
                    ((IntentionalHousesView) view).refreshView(message,
                            (String) resultMap.get("defaultValue"),
                            (List<String>) resultMap.get("idList"));
                    if (null != mDemandChangeListener) {
                        mDemandChangeListener.onDemandChange(mViewItems.get(i).desc + ":" + message + "。");
                    }
                }
            }
        } catch (Exception e) {
            ExceptionUtil.handException(TAG, e.getMessage());
        }
    }

    /**
     * 处理小区返回的数据
     */
    private void handleResBlock(HashMap data) {
        // Like handleIntentionHouse, parsing runs before the try; here projectIds reaches the view
        // as a single String, not as a list.
        Map<String, Object> resultMap = ResBlockSelectView.handleResBlock(data);
        try {
            if (null == mContainer || mContainer.getChildCount() < 1) {
                return;
            }
            int count = mContainer.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = mContainer.getChildAt(i);

                if (view instanceof ResBlockSelectView) {
                    String message = (String) resultMap.get("defaultText");
                    String mResBlockTempId = (String) resultMap.get("defaultValue");
                    // All three values are cast to String, so any other type stored under these
                    // keys lands in the catch.
                    String mHousesTempIds = (String) resultMap.get("projectIds");
                    ((ResBlockSelectView) view).refreshView(message, mResBlockTempId, mHousesTempIds);
                    if (null != mDemandChangeListener) {
                        mDemandChangeListener.onDemandChange(mViewItems.get(i).desc + ":" + message + "。");
                    }
                }
            }
        } catch (Exception e) {
            ExceptionUtil.handException(TAG, e.getMessage());
        }
    }

    /**
     * 处理 切换城市的逻辑
     * 城市切换时 业务区域、小区、意向房源~清空
     */
    private void handleCitySelect(HashMap data) {
        // A city change resets business area, residential block and intentional houses to empty
        // values under the new city code, then shows the new city.
        Map<String, Object> resultMap = CitySelectView.handleCitySelect(data);
        try {
            String name = (String) resultMap.get("name");
            String cityCode = (String) resultMap.get("cityCode");
            if (null == resultMap || TextUtils.isEmpty(name) || TextUtils.isEmpty(cityCode)) {
                return;
            }
            // Unlike the other result handlers, an empty container is allowed here and only skips
            // the loop.
            if (null == mContainer) {
                return;
            }
            int count = mContainer.getChildCount();
            // Each child matches at most one branch of the chain, and only the CitySelectView
            // branch notifies the listener, so the cleared fields send no change text.
            for (int i = 0; i < count; i++) {
                View view = mContainer.getChildAt(i);

                //如果存在业务区域 重置城市信息，并清空数据
                if (view instanceof BusinessChoiceView) {
                    ((BusinessChoiceView) view).setCityCode(cityCode);
                    ((BusinessChoiceView) view).refreshView("", "", "");
                } else if (view instanceof ResBlockSelectView) {
                    //小区
                    ((ResBlockSelectView) view).setCityCode(cityCode);
                    ((ResBlockSelectView) view).refreshView("", "", "");
                } else if (view instanceof IntentionalHousesView) {
                    //意向房源
                    ((IntentionalHousesView) view).setCityCode(cityCode);
                    ((IntentionalHousesView) view).refreshView("", "", null);
                } else if (view instanceof CitySelectView) {
                    //选择的城市 itemView
                    ((CitySelectView) view).refreshView(name, cityCode);
                    if (null != mDemandChangeListener) {
                        mDemandChangeListener.onDemandChange(mViewItems.get(i).desc + ":" + name + "。");
                    }
                }
            }
        } catch (Exception e) {
            // Failures in parsing the map values or refreshing a view are reported under TAG, and
            // the remaining views are left as they were when the exception was thrown.
            ExceptionUtil.handException(TAG, e.getMessage());
        }
    }
}
