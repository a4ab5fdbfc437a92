/*
 * Loads pages of cards from one URL and turns each response item into a CardInfo. Each request
 * builds its URL from the page URL, the request parameters and the paging state through UrlHelper.
 * The JSON response is mapped to CommonCardListData with Gson, and its more flag decides whether
 * further pages follow. Its voList items are converted by the global card factory according to
 * each item's cardType.
 */
package com.cydetec.common.kepage.commonpage;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.cydetec.common.kepage.KePageCoreInit;
import com.cydetec.common.kepage.card.CardDebugUtils;
import com.cydetec.common.kepage.card.CardInfo;
import com.cydetec.common.kepage.card.CardInfoFactory;
import com.cydetec.common.kepage.card.GlobalCardInfoFactory;
import com.cydetec.common.kepage.cardpage.CardListPresenter;
import com.cydetec.common.kepage.cardpage.DeliveryCardList;
import com.cydetec.common.kepage.cardpage.ICardPageView;
import com.cydetec.common.kepage.cardpage.IPaging;
import com.cydetec.common.kepage.net.IKePageNetworkRequestor;
import com.cydetec.common.kepage.net.KePageNetWorkRequestorHolder;
import com.cydetec.common.kepage.util.GsonUtils;
import com.cydetec.common.kepage.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 普通CardList Presenter
 */
public class CommonCardListPresenter extends CardListPresenter<CommonCardListData> {

    private String mPageUrl = null;

    protected CommonCardListPresenter(ICardPageView iCardPageView,String pageUrl) {
        super(iCardPageView);
        this.mPageUrl = pageUrl;
    }

    @Override
    protected IKePageNetworkRequestor getPageDataHttpCall(Map<String, String> params, IPaging paging) {
        // When the processed URL is null or empty, no requestor is created and null is returned.
        String processUrl = UrlHelper.processUrl(mPageUrl, params,paging);
        if (!TextUtils.isEmpty(processUrl)) {
            return KePageNetWorkRequestorHolder.getNetworkRequestGenerator().generatorRequestor(processUrl);
        }
        return null;
    }

    /**
     * 返回CommonCardListData
     * @param rawJsonData 接口返回的json对象
     * @return 返回CommonCardListData
     */
    @Override
    protected CommonCardListData convertRequestData(JsonObject rawJsonData) {
        // Serializes the JSON tree back to text so GsonUtils can map it onto CommonCardListData.
        return GsonUtils.getData(rawJsonData.toString(),CommonCardListData.class);
    }

    @Override
    protected void onUpdateLoadMeta(CommonCardListData responseData, LoadMeta loadMeta) {
        updateHasMore(responseData.more);
    }

    @Override
    protected void setupCardInfoList(CommonCardListData responseData, DeliveryCardList deliveryCardList, LoadMeta loadMeta) {
        CardInfoFactory factory = GlobalCardInfoFactory.getInstance();
        List<CardInfo> cardInfoList = new ArrayList<>();
        // A null voList returns before addCardInfo, so nothing is delivered for that response. An
        // empty voList still delivers an empty list.
        if(responseData.voList == null){
            return;
        }
        for(JsonObject cardItemJson : responseData.voList){
            // Requires cardType to be present and primitive; a JSON null, object or array goes to
            // the else branch. A numeric value such as 3 is accepted and read as the string "3".
            if(cardItemJson.get("cardType")!=null && cardItemJson.get("cardType").isJsonPrimitive()) {
                String cardType = cardItemJson.get("cardType").getAsString();
                try {
                    // An unknown type yields null. Both that case and a thrown exception add a
                    // debug card only when KePageCoreInit.isDebug is set, and otherwise drop the
                    // item, so the delivered list can be shorter than voList.
                    CardInfo card = factory.genCardInfo(cardType, cardItemJson);
                    if (card != null) {
                        cardInfoList.add(card);
                    } else {
                        if(KePageCoreInit.isDebug){
                            String error = String.format("Cant not found CardInfo by cardType [%s]", cardType);
                            cardInfoList.add(CardDebugUtils.createDebugCardInfo(error));
                            LogUtil.d("Kepage",error);
                        }
                    }
                } catch (Exception e) {
                    if(KePageCoreInit.isDebug){
                        // Uses the exception's own message when it has no cause.
                        String otherError = String.valueOf((e.getCause() != null ? e.getCause() : e).getMessage());
                        cardInfoList.add(CardDebugUtils.createDebugCardInfo(otherError));
                        LogUtil.d("Kepage", otherError);
                    }
                }
            }else{
                if(KePageCoreInit.isDebug){
                    cardInfoList.add(CardDebugUtils.createDebugCardInfo("List item is not cardtype"));
                    LogUtil.d("Kepage","List item is not cardtype");
                }
            }
        }
        // All cards for the response are delivered in one call, in voList order.
        deliveryCardList.addCardInfo(cardInfoList);
    }
}
