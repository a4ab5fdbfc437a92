/*
 * Loads one tab of the customer analysis detail and turns the reply into cards for
 * CustomerAnalysisDetailFragment. onCreate reads the biz type, customer ids and the selected type
 * from the page params, and getPageDataHttpCall adds them to the analysis detail request.
 * convertRequestData parses the reply with Gson. setupCardInfoList then adds the analysis card for
 * this biz type, followed by one card for each section the reply contains. The chosen analysis
 * card is kept in a field that the fragment reads through getAnalysisCardVo when the tab is shown.
 */
package com.cydetec.link.customer.analysis.fragment;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.cydetec.common.kepage.cardpage.CardListPresenter;
import com.cydetec.common.kepage.cardpage.DeliveryCardList;
import com.cydetec.common.kepage.cardpage.IPaging;
import com.cydetec.common.kepage.commonpage.UrlHelper;
import com.cydetec.common.kepage.net.IKePageNetworkRequestor;
import com.cydetec.common.kepage.net.KePageNetWorkRequestorHolder;
import com.cydetec.common.kepage.util.GsonUtils;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.analysis.card.cardinfo.AnalysisCardInfo;
import com.cydetec.link.customer.analysis.card.cardinfo.BiasBuildingCardInfo;
import com.cydetec.link.customer.analysis.card.cardinfo.BizBiasCardInfo;
import com.cydetec.link.customer.analysis.card.cardinfo.ExpectedPriceCardInfo;
import com.cydetec.link.customer.analysis.card.cardinfo.HouseLookingIntroductionCardInfo;
import com.cydetec.link.customer.analysis.card.cardinfo.HouseLookingTimeCardInfo;
import com.cydetec.link.customer.analysis.model.CustomerAnalysisCardVo;
import com.cydetec.link.customer.analysis.model.CustomerAnalysisDetailVo;

import java.util.HashMap;
import java.util.Map;

/**
 * 客户分析 - tab切换presenter
 */
public class CustomerAnalysisDetailPresenter extends CardListPresenter<CustomerAnalysisDetailVo> {

    /**
     * Biz type this tab shows; it is sent as the request's bizType and used to pick the analysis
     * card.
     */
    private String mBizType;
    /**
     * Biz type passed in as status; the header is set after a load only when it equals mBizType.
     */
    private String mCurrentBizType;
    private String mCustomerId;
    /**
     * Sent as customerUid in the request query.
     */
    private String mCustomerUcId;
    /**
     * Index of the analysis card picked for mBizType, recomputed on each load.
     */
    private int mPosition;
    /**
     * Analysis card of the last load, or the empty vo made by getAnalysisCardVo; both the fragment
     * and the header step of setupCardInfoList read it.
     */
    private CustomerAnalysisCardVo customerAnalysisCardVo;
    /**
     * Kept with its concrete type so setupHeaderView can be called without a cast.
     */
    private CustomerAnalysisDetailFragment fragment;

    protected CustomerAnalysisDetailPresenter(CustomerAnalysisDetailFragment fragment) {
        super(fragment);
        this.fragment = fragment;
    }

    /**
     * With no page params, all four fields stay null, and those nulls are still put into the query
     * map.
     */
    @Override
    protected void onCreate() {
        // 注意: 获取上一页面的参数数据
        if (getPageInitParams() != null) {
            mBizType = getPageInitParams().getString("type");
            mCustomerId = getPageInitParams().getString("id");
            mCustomerUcId = getPageInitParams().getString("userId");
            mCurrentBizType = getPageInitParams().getString("status");
        }
    }

    @Override
    protected boolean useCache() {
        // Opts out of the base presenter's cache.
        return false;
    }

    @Override
    protected IKePageNetworkRequestor getPageDataHttpCall(Map<String, String> queryData, IPaging pagingMeta) {
        // The framework may pass no map, or a read-only one, so a fresh one is made to hold the request params.
        if (queryData == null) {
            queryData = new HashMap<>();
        }
        // Copying also leaves the caller's map unchanged; the three puts below override any
        // same-named keys, and HashMap accepts the null values that a missing param leaves.
        queryData = new HashMap<>(queryData);
        queryData.put("customerUid", mCustomerUcId);
        queryData.put("customerId", mCustomerId);
        queryData.put("bizType", mBizType);
        // processUrl builds the URL from the path, params and paging; if the result is empty, no
        // requestor is made and null is returned.
        String url = UrlHelper.processUrl("customer/customer/analysis/detail", queryData, pagingMeta);
        if (!TextUtils.isEmpty(url)) {
            return KePageNetWorkRequestorHolder.getNetworkRequestGenerator().generatorRequestor(url);
        }
        return null;
    }

    @Override
    protected CustomerAnalysisDetailVo convertRequestData(JsonObject reJsonBody) {
        // The whole reply body is serialized back to a string and parsed into the detail vo.
        return GsonUtils.getData(reJsonBody.toString(), CustomerAnalysisDetailVo.class);
    }

    @Override
    protected void setupCardInfoList(CustomerAnalysisDetailVo detailVo, DeliveryCardList card, LoadMeta loadMeta) {
        // The position is taken before the emptiness check and is used only when the list has
        // items.
        mPosition = CustomerAnalysisCardVo.getCardPosition(mBizType, detailVo.customerAnalysisCard);
        if (CollectionUtil.isNotEmpty(detailVo.customerAnalysisCard)) {
            // If the list is empty or null, this field keeps its value from an earlier load or
            // from getAnalysisCardVo.
            customerAnalysisCardVo = detailVo.customerAnalysisCard.get(mPosition);
            if (customerAnalysisCardVo != null) {
                // Cards go in a fixed order: the analysis card first, then bias biz circle, bias
                // building, house looking, expected price and house looking time, each only when
                // its section is non-null.
                AnalysisCardInfo cardInfo = new AnalysisCardInfo();
                cardInfo.customerAnalysisCardVo = customerAnalysisCardVo;
                card.addCardInfo(cardInfo);
            }
        }

        if (detailVo.biasBizCircleInfo != null) {
            // 偏向商圈
            BizBiasCardInfo biasBizCircleCardInfo = new BizBiasCardInfo();
            biasBizCircleCardInfo.biasBizCircleInfo = detailVo.biasBizCircleInfo;
            card.addCardInfo(biasBizCircleCardInfo);
        }

        if (detailVo.biasBuildingInfo != null) {
            // 偏向楼栋
            BiasBuildingCardInfo biasBuildingCardInfo = new BiasBuildingCardInfo();
            // The building vo goes into the field named biasBizCircleInfo, which is the only field
            // BiasBuildingCardInfo has.
            biasBuildingCardInfo.biasBizCircleInfo = detailVo.biasBuildingInfo;
            card.addCardInfo(biasBuildingCardInfo);
        }

        if (detailVo.houseLooking != null) {
            // 找房介绍
            HouseLookingIntroductionCardInfo houseLookingIntroductionCardInfo = new HouseLookingIntroductionCardInfo();
            houseLookingIntroductionCardInfo.houseLooking = detailVo.houseLooking;
            card.addCardInfo(houseLookingIntroductionCardInfo);
        }

        if (detailVo.expectedPriceInfo != null) {
            // 预期价格
            ExpectedPriceCardInfo expectedPriceCardInfo = new ExpectedPriceCardInfo();
            expectedPriceCardInfo.expectedPriceInfo = detailVo.expectedPriceInfo;
            card.addCardInfo(expectedPriceCardInfo);
        }

        if (detailVo.houseLookingTime != null) {
            // 看房时间
            HouseLookingTimeCardInfo houseLookingTimeCardInfo = new HouseLookingTimeCardInfo();
            houseLookingTimeCardInfo.houseLookingTime = detailVo.houseLookingTime;
            card.addCardInfo(houseLookingTimeCardInfo);
        }

        // Once getAnalysisCardVo has run, this field is non-null even when a load brought no
        // analysis card, so the header can then be set from an empty vo.
        if (customerAnalysisCardVo != null) {
            // Only the tab whose type equals the passed status sets the header on load; other tabs
            // set it later, when the fragment becomes visible.
            if (TextUtils.equals(mCurrentBizType, mBizType)) {
                fragment.setupHeaderView(customerAnalysisCardVo);
            }
        }
    }

    public CustomerAnalysisCardVo getAnalysisCardVo() {
        // Lazily stores an empty vo so callers never get null; setupCardInfoList replaces it when
        // a load brings analysis cards.
        if (customerAnalysisCardVo == null) {
            customerAnalysisCardVo = new CustomerAnalysisCardVo();
        }
        return customerAnalysisCardVo;
    }

}
