/*
 * Fills the home page with the feed cards listed in the stored main page config. initView adds one
 * empty slot per card in config order, then loadCard starts that card's own request, and
 * getCardCall picks the request by card type, with fixed sizes for some types. When an answer with
 * data arrives while the fragment is still added, CardFactory builds a view that goes into the
 * card's reserved slot. Cards therefore appear in config order however the requests finish.
 */
package com.cydetec.link.platform.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.alliance.common.model.FeedCardsVo;
import com.cydetec.alliance.common.model.MainpageConfigVo;
import com.cydetec.alliance.common.model.login.CityCodeVo;
import com.cydetec.alliance.common.storage.MainPageConfigSPUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.login.utils.SpInfoUtils;
import com.cydetec.link.platform.R;

import retrofit2.Response;

/**
 * 首页: the feed cards of the stored main page config, in their order; each card's data comes from
 * its own url and CardFactory builds the card (a card without data is left out).
 */
public class NewMainPageFragment extends BaseFragment {

    /**
     * Page size of the notice and rank cards.
     */
    private static final int CARD_PAGE_SIZE = 4;

    /**
     * Items of the content card.
     */
    private static final int CONTENT_LIMIT = 10;

    private LinearLayout mCardContainer;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_new_main_page;
    }

    @Override
    protected void initView(View view) {
        mCardContainer = (LinearLayout) view.findViewById(R.id.ll_card_container);
        MainpageConfigVo config = MainPageConfigSPUtil.getMainPageConfigVo();
        // A missing config or card list leaves the container empty; nothing is requested and
        // nothing is retried here.
        if (config == null || config.feedCards == null) {
            return;
        }
        for (FeedCardsVo card : config.feedCards) {
            // One slot per card keeps the configured order whatever order the answers come in.
            FrameLayout slot = new FrameLayout(getContext());
            mCardContainer.addView(slot, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            loadCard(card, slot);
        }
    }

    private void loadCard(final FeedCardsVo card, final FrameLayout slot) {
        // A type getCardCall does not know yields null and no request; that slot stays empty and,
        // being wrap_content, takes no height.
        HttpCall<? extends Result<?>> call = getCardCall(ServiceGenerator.createService(MainApi.class), card);
        if (call == null) {
            return;
        }
        ((HttpCall<Result<Object>>) call).enqueue(new LinkCallbackAdapter<Result<Object>>(getActivity()) {
            @Override
            public void onResponse(Result<Object> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // dataCorrect is read only after super.onResponse has run; isAdded guards against
                // a fragment already detached when the answer comes, where getContext would be
                // null.
                if (!dataCorrect || result == null || result.data == null || !isAdded()) {
                    return;
                }
                View cardView = CardFactory.getCard(getContext(), slot, card, result.data);
                // A null view from CardFactory leaves the slot empty.
                if (cardView != null) {
                    slot.addView(cardView);
                }
            }
        });
    }

    private HttpCall<? extends Result<?>> getCardCall(MainApi api, FeedCardsVo card) {
        switch (card.type) {
            case FeedCardsVo.TYPE_DEALNEWS:
                return api.getDealNews(card.url);
            case FeedCardsVo.TYPE_TODO:
                return api.getTodoList(card.url);
            case FeedCardsVo.TYPE_TENANT_DEMANDS:
                return api.getTenantDemands(card.url);
            case FeedCardsVo.TYPE_TURING_WEEKLY:
                return api.getTuringWeekly(card.url);
            case FeedCardsVo.TYPE_MARKETING_CONTENT:
                CityCodeVo cityCode = SpInfoUtils.getCityCode();
                // The city code is null when none is stored; the content list asks for
                // CONTENT_LIMIT (10) items with the fixed arguments 1 and 0.
                return api.getNewContentList(card.url, cityCode == null ? null : cityCode.code, 1, 0, CONTENT_LIMIT);
            case FeedCardsVo.TYPE_NOTICE:
                // Notice and rank cards both ask for CARD_PAGE_SIZE (4) entries.
                return api.getNotice(card.url, CARD_PAGE_SIZE);
            case FeedCardsVo.TYPE_RANKING_LIST:
                return api.getRankList(card.url, CARD_PAGE_SIZE);
            case FeedCardsVo.TYPE_CADESK_DATABOARD:
                return api.getDataBoardCardList(card.url);
            case FeedCardsVo.TYPE_BANNER:
                return api.getBanner(card.url);
            case FeedCardsVo.TYPE_READING:
                return api.getReadingCardList(card.url);
            case FeedCardsVo.TYPE_NEW_NOTICE:
                return api.getNewNotice(card.url);
            case FeedCardsVo.TYPE_DAILY_TASK:
                return api.getDailyTask(card.url);
            // Any type not listed here gets no request and so no card.
            default:
                return null;
        }
    }
}
