/*
 * Turns a feed card's config (FeedCardsVo) and its loaded data bean into an Android View for the
 * platform home feed. getCard switches on the config type and hands each case to one builder. Some
 * builders inflate a shared container layout, set its header through initTitle, and then fill its
 * ViewStub with either a data layout or an empty-state layout, chosen with the reflection check in
 * isCardEmpty. Other builders create dedicated card view classes. Click handlers first call the
 * analytics bridge and stop if it returns 1. Several builders return null when there is nothing to
 * show, so callers must handle a null view.
 */
package com.cydetec.link.platform.main;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.model.FeedCardsVo;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.platform.BannerCardBean;
import com.cydetec.alliance.common.util.ManagerPredictor;
import com.cydetec.alliance.common.util.MiddleRealTimeReportUtil;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.util.ViewShowHelper;
import com.cydetec.alliance.common.view.BannerView;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.dig.PlatformDigStatisticsManager;
import com.cydetec.link.platform.main.adapter.TuringWeeklyAdapter;
import com.cydetec.link.platform.main.model.BroadcastCardBean;
import com.cydetec.link.platform.main.model.ContentCardModel;
import com.cydetec.link.platform.main.model.DailyTaskCardBean;
import com.cydetec.link.platform.main.model.NewNoticeCardBean;
import com.cydetec.link.platform.main.model.NoticeFeedCardBean;
import com.cydetec.link.platform.main.model.RankListCardBean;
import com.cydetec.link.platform.main.model.ReadingCardBean;
import com.cydetec.link.platform.main.model.TenantDemandCardBean;
import com.cydetec.link.platform.main.model.TodoCardBean;
import com.cydetec.link.platform.main.model.TuringWeeklyCardBean;
import com.cydetec.link.platform.main.presenter.ContentCardPresenter;
import com.cydetec.link.platform.main.view.BaseFeedCardView;
import com.cydetec.link.platform.main.view.ContentCardView;
import com.cydetec.link.platform.main.view.DailyTaskCardView;
import com.cydetec.link.platform.main.view.DataBoardCardView;
import com.cydetec.link.platform.main.view.NewNoticeCardView;
import com.cydetec.link.platform.main.view.NoticeFeedCardView;
import com.cydetec.link.platform.main.view.RankListCardView;
import com.cydetec.link.platform.main.view.ReadingCardView;
import com.cydetec.link.platform.main.view.TenantCardView;
import com.cydetec.link.platform.main.view.TuringWeeklyGridItemDecoration;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 卡片工厂
 */
public class CardFactory {

    private static final int MAX_ITEM = 3;
    /**
     * Index of the first element, used to read the first banner item and to check the element type
     * of a banner list.
     */
    public static final int DEFAULT_POINT_POSITION = 0; //默认存放的位置

    /**
     * Entry point: picks a builder from cardModel.type. It returns null for a null config, for an
     * unknown type, or when the chosen builder finds no data. For the tenant-demand, reading and
     * new-notice types, cardBean is cast directly, so it must be null or of the matching bean
     * class; any other class throws ClassCastException.
     */
    public static View getCard(Context context, ViewGroup parent, FeedCardsVo cardModel, Object cardBean) {
        if (cardModel == null) return null;

        View view = null;
        switch (cardModel.type) {
            case FeedCardsVo.TYPE_DEALNEWS://成交动态
                view = getDealNewsCard(context, parent, cardModel, cardBean);
                break;
            case FeedCardsVo.TYPE_TODO://待办事项
                view = getTodoListCard(context, parent, cardModel, cardBean);
                break;
            case FeedCardsVo.TYPE_TENANT_DEMANDS://最新客需
                view = getNewTenantCard(context, (TenantDemandCardBean) cardBean);
                break;
            case FeedCardsVo.TYPE_TURING_WEEKLY://图灵周榜
                view = getTuringWeeklyCard(context, parent, cardModel, cardBean);
                break;
            case FeedCardsVo.TYPE_RANKING_LIST://排行榜
                view = getRankListCard(context, parent, cardModel, cardBean);
                break;
            case FeedCardsVo.TYPE_NOTICE://平台通知
                view = getNotificationCard(context, parent, cardModel, cardBean);
                break;
            case FeedCardsVo.TYPE_MARKETING_CONTENT://内容卡片
                view = getContentCard(context, parent, cardModel, cardBean);
                break;
            case FeedCardsVo.TYPE_CADESK_DATABOARD://数据看板
                // The data board view takes the raw config and bean as they are; this factory does
                // no empty check for this type.
                view = new DataBoardCardView(context, cardModel, cardBean);
                break;
            case FeedCardsVo.TYPE_BANNER://轮播图
                view = getBanner(context, parent, cardModel, cardBean);
                break;
            case FeedCardsVo.TYPE_READING://未读消息
                view = getReadingCard(context, cardModel, (ReadingCardBean) cardBean);
                break;
            case FeedCardsVo.TYPE_NEW_NOTICE://平台通知
                view = getNewNotificationCard(context, (NewNoticeCardBean) cardBean, cardModel);
                break;
            // If the bean is not a DailyTaskCardBean (including null), view stays null, so no
            // daily task card is returned.
            case FeedCardsVo.TYPE_DAILY_TASK://每日任务
                if (cardBean instanceof DailyTaskCardBean) {
                    view = new DailyTaskCardView(context)
                            .setTitle(cardModel.name)
                            .setTopDividerVisible(true)
                            .fillView((DailyTaskCardBean) cardBean);
                }
                break;
            // Unknown types return at once, so no view is built for them.
            default: return null;
        }
        return view;
    }

    /**
     * Inflates the shared card frame without attaching it (attachToRoot false), so the parent is
     * used only for layout params and the caller decides where to add the view.
     */
    private static View getView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.main_card_container, parent, false);
    }

    /**
     * Short form for a header with no "more" link: an empty url hides the more view.
     */
    private static void initTitle(View view, String title) {
        initTitle(view, title, "", null, null);
    }

    /**
     * Sets the header title and the optional "more" link. The link shows desc only when url is
     * non-empty; otherwise it is set to GONE and desc and listener are ignored. The listener is
     * attached only when it is not null, so a link can be visible but do nothing on click.
     */
    private static void initTitle(View view, final String title, final String desc, final String url, View.OnClickListener listener) {
        TextView titleView = getTextView(view, R.id.title);
        titleView.setText(title);
        TextView moreView = getTextView(view, R.id.more);
        if (TextUtils.isEmpty(url)) {
            moreView.setVisibility(View.GONE);
        } else {
            moreView.setText(desc);
            if (listener != null) {
                moreView.setOnClickListener(listener);
            }
        }
    }

    /**
     * Builds the weekly ranking card in the shared frame. The header and its more link are set
     * only when the bean is a TuringWeeklyCardBean. The ViewStub is filled with the data grid for
     * a non-empty bean and with the empty layout for a null or all-default bean.
     */
    private static View getTuringWeeklyCard(final Context context, ViewGroup parent, final FeedCardsVo cardModel, final Object cardBean) {
        View view;
        view = getView(context, parent);
        boolean isTuringWeeklyCardBean = cardBean instanceof TuringWeeklyCardBean;
        if (isTuringWeeklyCardBean) {
            initTitle(view, cardModel.name, ((TuringWeeklyCardBean) cardBean).getUrlName(), ((TuringWeeklyCardBean) cardBean).getUrl(), new DigOnClickListener(cardModel) {
                @Override
                public void onClick(View v) {
                    // A return value of 1 from the bridge ends the click early, so neither the
                    // card-click report nor navigation happens.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) { //需要嵌入的埋点代码，在这个方法内部会调用插件自动生成的埋点代码
                        return;
                    }
                    // Runs DigOnClickListener's content-card click report before the link is
                    // opened.
                    super.onClick(v);
                    SchemeAction.doUriAction(context, ((TuringWeeklyCardBean) cardBean).getUrl());
                }
            });
        }

        // A ViewStub can be inflated only once, so each branch below inflates it at most one time.
        ViewStub stubView = view.findViewById(R.id.viewstub);
        if (cardBean != null && !isCardEmpty(cardBean)) {
            if (isTuringWeeklyCardBean) {
                TuringWeeklyCardBean turingWeeklyCardBean = (TuringWeeklyCardBean) cardBean;
                showTuringWeekly(stubView, turingWeeklyCardBean, cardModel);
            }
        } else {
            showEmpty(stubView);
        }

        return view;
    }

    /**
     * Content cards follow a model/view/presenter setup: the model wraps the raw bean, and the
     * presenter ties it to a new ContentCardView. init() must run before getView() so that the
     * returned view is already filled.
     */
    private static View getContentCard(Context context, ViewGroup parent, FeedCardsVo cardModel, Object cardBean) {
        ContentCardModel contentModel = new ContentCardModel<>(cardBean);
        ContentCardPresenter contentPresenter = new ContentCardPresenter<>(context, new ContentCardView(context), contentModel);
        contentPresenter.init();
        return contentPresenter.getView();
    }

    private static View getDealNewsCard(final Context context, ViewGroup parent, final FeedCardsVo cardModel, Object cardBean) {
        // The more-link scheme depends on ManagerPredictor.isXinxuan(). Both values are non-empty,
        // so initTitle always shows the more link for this card.
        final String MORE_SCHEME;
        if (ManagerPredictor.isXinxuan()) {
            MORE_SCHEME = "lianjiaatom://xinxuan/dealnews?type=0";
        } else {
            MORE_SCHEME = "lianjiaatom://newhouse/dealnews?type=0";
        }
        View view = getView(context, parent);
        initTitle(view, cardModel.name, "查看更多", MORE_SCHEME, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) { //需要嵌入的埋点代码，在这个方法内部会调用插件自动生成的埋点代码
                    return;
                }
                SchemeAction.doUriAction(context, MORE_SCHEME);
            }
        });
        ViewStub stubView = view.findViewById(R.id.viewstub);
        // A null bean, a bean whose fields are all default, or a bean of another class all show
        // the empty layout instead of broadcast rows.
        if (cardBean == null || isCardEmpty(cardBean) || !(cardBean instanceof BroadcastCardBean)) {
            showEmpty(stubView);
        } else {
            BroadcastCardBean broadcastCardBean = (BroadcastCardBean) cardBean;
            showBroadcastCard(stubView, broadcastCardBean, cardModel);
        }
        return view;
    }

    private static View getTodoListCard(final Context context, ViewGroup parent, final FeedCardsVo cardModel, Object cardBean) {
        // A fixed non-empty scheme, so the to-do card's more link is always visible and opens the
        // full list.
        final String MORE_SCHEME = "lianjiaatom://franchisee/todolist";
        View view = getView(context, parent);
        initTitle(view, cardModel.name, "查看更多", MORE_SCHEME, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) { //需要嵌入的埋点代码，在这个方法内部会调用插件自动生成的埋点代码
                    return;
                }
                SchemeAction.doUriAction(context, MORE_SCHEME);
            }
        });
        ViewStub stubView = view.findViewById(R.id.viewstub);
        if (cardBean == null || isCardEmpty(cardBean) || !(cardBean instanceof TodoCardBean)) {
            showEmpty(stubView);
        } else {
            TodoCardBean todoCardBean = (TodoCardBean) cardBean;
            showTodoListCard(stubView, todoCardBean, cardModel);
        }
        return view;
    }

    /**
     * Builds the image carousel. It returns null when the result holds no banner items, so no
     * empty banner is ever shown. The returned items list is shared by the click and show
     * listeners below.
     */
    private static View getBanner(Context context, ViewGroup parent, FeedCardsVo cardConfig, Object result) {
        final List<BannerCardBean> items = getBannerCardBean(result);
        if (CollectionUtil.isEmpty(items)) {
            return null;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_banner, parent, false);
        final BannerView bannerView = view.findViewById(R.id.banner_view);
        int screenWidth = UIUtils.getScreenWidth();
        // Fixes a 1125:255 aspect ratio from the screen width. Multiplying before dividing keeps
        // precision in integer math; for example, width 1080 gives 255*1080/1125 = 244 (244.8
        // truncated).
        int bannerHeight = 255 * screenWidth / 1125;     //图片高度
        // Changes the existing layout params object in place; no setLayoutParams call follows
        // here.
        ViewGroup.LayoutParams bannerViewLayoutParams = bannerView.getLayoutParams();
        bannerViewLayoutParams.width = screenWidth;
        bannerViewLayoutParams.height = bannerHeight;

        List<String> bannerUrls = new ArrayList<>();
        // The first slide is reported as shown at position 1 as soon as the card is built, because
        // the show listener below may not fire for the initial item.
        PlatformDigStatisticsManager.postBannerShowed(1, items.get(DEFAULT_POINT_POSITION).orderCode);
        for (BannerCardBean item : items) {
            bannerUrls.add(item.picUrl);
        }
        bannerView.setBannerUrl(bannerUrls);
        bannerView.setOnItemClickListener(new BannerView.OnBannerClickListener() {
            @Override
            public void onBannerItemClick(int position) {
                // Guards against positions beyond the item list, for example if the banner view
                // reports an index the list does not have.
                if (position >= items.size()) {
                    return;
                }

                String href = items.get(position).action;
                // Items with no action link are not clickable: they neither navigate nor report a
                // click.
                if (!TextUtils.isEmpty(href)) {
                    SchemeAction.doUriAction(context, href);
                    // Reports use 1-based positions, so position 0 is sent as 1. The same order
                    // code is sent to both statistics channels.
                    PlatformDigStatisticsManager.postBannerClicked(position + 1, items.get(position).orderCode);//位置从1开始
                    MiddleRealTimeReportUtil.appClickReport(context, items.get(position).orderCode, MiddleRealTimeReportUtil.MODULETYPE_BANNER);
                }
            }
        });

        bannerView.setOnItemShowListener(new BannerView.OnBannerShowListener() {
            @Override
            public void onBannerItemShow(int position) {
                if (position >= items.size()) {
                    return;
                }
                // An exposure counts only while the banner is visible to the user and its window
                // has focus. This keeps slides that auto-scroll off screen from being reported.
                if (ViewShowHelper.isVisibleToUser(bannerView) && bannerView.hasWindowFocus()) {
                    // Skips items the banner view already marks as shown by order code, so each
                    // order is reported at most once as decided by bannerView.isOrderShowed.
                    if (!bannerView.isOrderShowed(items.get(position).orderCode)) {
                        PlatformDigStatisticsManager.postBannerShowed(position + 1, items.get(position).orderCode);//位置从1开始
                        MiddleRealTimeReportUtil.appExposureReport(context, items.get(position).orderCode, MiddleRealTimeReportUtil.MODULETYPE_BANNER); // 打点上报
                    }
                }
            }
        });
        return view;
    }

    /**
     * Accepts only a ListVo whose voList is non-empty and whose first element is a BannerCardBean.
     * Only that first element is type-checked before the unchecked return. Every other input gives
     * a new empty list, never null.
     */
    private static List<BannerCardBean> getBannerCardBean(Object result) {
        if (result != null && result instanceof ListVo
                && ((ListVo) result).voList != null && ((ListVo) result).voList.size() != 0
                && ((ListVo) result).voList.get(DEFAULT_POINT_POSITION) instanceof BannerCardBean) {
            return ((ListVo) result).voList;
        }
        else {
            return new ArrayList<>();
        }
    }


    /**
     * Inflates the weekly ranking layout into the stub. This can be done only once per stub, so
     * calling it twice on the same stub throws. The header fields show the current role and the
     * update time.
     */
    public static void showTuringWeekly(ViewStub stub, TuringWeeklyCardBean turingWeeklyCardBean, FeedCardsVo cardModel) {
        stub.setLayoutResource(R.layout.main_card_turing_weekly_data);
        View view = stub.inflate();
        ((TextView) view.findViewById(R.id.tv_left_bottom_content)).setText(turingWeeklyCardBean.getCurrentRole());
        ((TextView) view.findViewById(R.id.tv_right_bottom_content)).setText(turingWeeklyCardBean.getUpdateTime());
        RecyclerView turingWeeklyList = view.findViewById(R.id.rv_index_list);
        // Shows three columns. The decoration receives 3 (the same as the span count), a 2, and a
        // divider drawn in the main divider color.
        turingWeeklyList.setLayoutManager(new GridLayoutManager(turingWeeklyList.getContext(), 3));
        turingWeeklyList.addItemDecoration(new TuringWeeklyGridItemDecoration(3, 2, new ColorDrawable(turingWeeklyList.getContext().getResources().getColor(R.color.main_divider))));
        turingWeeklyList.setAdapter(new TuringWeeklyAdapter(turingWeeklyList.getContext(), turingWeeklyCardBean.getList(), turingWeeklyList));
    }


    /**
     * Shows at most the first two broadcast items. Item content is parsed as HTML, so markup in
     * content is rendered as styled text. If the list is null or empty, the layout is inflated but
     * its rows are not filled.
     */
    public static void showBroadcastCard(ViewStub stub, BroadcastCardBean broadcastCardBean, final FeedCardsVo cardModel) {
        stub.setLayoutResource(R.layout.broadcast_card);
        View view = stub.inflate();
        if (broadcastCardBean.list != null && broadcastCardBean.list.size() > 0) {
            final BroadcastCardBean.CardItem item = broadcastCardBean.list.get(0);
            getTextView(view, R.id.title1).setText(Html.fromHtml(item.content));
            getTextView(view, R.id.des1).setText(item.description);
            getTextView(view, R.id.time1).setText(item.time);
            // Each row gets its own DigOnClickListener so the card click is reported before the
            // item's url is opened.
            view.findViewById(R.id.first_layout).setOnClickListener(new DigOnClickListener(cardModel) {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) { //需要嵌入的埋点代码，在这个方法内部会调用插件自动生成的埋点代码
                        return;
                    }
                    super.onClick(v);
                    // An item with an empty url still reports the card click but does not
                    // navigate.
                    if (!TextUtils.isEmpty(item.url)) {
                        SchemeAction.doUriAction(v.getContext(), item.url);
                    }
                }
            });

            if (broadcastCardBean.list.size() > 1) {
                final BroadcastCardBean.CardItem item2 = broadcastCardBean.list.get(1);
                getTextView(view, R.id.title2).setText(Html.fromHtml(item2.content));
                getTextView(view, R.id.des2).setText(item2.description);
                getTextView(view, R.id.time2).setText(item2.time);
                view.findViewById(R.id.second_layout).setOnClickListener(new DigOnClickListener(cardModel) {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) { //需要嵌入的埋点代码，在这个方法内部会调用插件自动生成的埋点代码
                            return;
                        }
                        super.onClick(v);
                        if (!TextUtils.isEmpty(item2.url)) {
                            SchemeAction.doUriAction(v.getContext(), item2.url);
                        }
                    }
                });
            } else {
                // With only one item, the second row is hidden so no empty row with placeholder
                // text is shown.
                view.findViewById(R.id.second_layout).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Base click listener that reports a content-card click with the card's type and name.
     * Subclasses override onClick and call super.onClick(v) to keep this report.
     */
    public static class DigOnClickListener implements View.OnClickListener {

        /**
         * The card config whose type and name go into the click report. It must not be null,
         * because onClick dereferences it.
         */
        FeedCardsVo mCardInfo;

        public DigOnClickListener(FeedCardsVo cardModel) {
            mCardInfo = cardModel;
        }

        @Override
        public void onClick(View v) {
            if (1 == AnalyticsEventsBridge.onViewClick(v, this)) { //需要嵌入的埋点代码，在这个方法内部会调用插件自动生成的埋点代码
                return;
            }
            PlatformDigStatisticsManager.postContentCardClicked(mCardInfo.type, mCardInfo.name);
        }
    }

    /**
     * Fills up to three to-do rows. Rows 2 and 3 and their dividers are only made visible here,
     * when the list has enough items. With four or more items, only the first three are shown. A
     * null or empty list writes a placeholder into row 1.
     */
    public static void showTodoListCard(ViewStub stub, TodoCardBean todoCardBean, FeedCardsVo cardModel) {
        stub.setLayoutResource(R.layout.main_card_todo);
        View view = stub.inflate();
        View dividerSecond = view.findViewById(R.id.divider_2);
        View dividerThird = view.findViewById(R.id.divider_3);
        if (todoCardBean == null || todoCardBean.list == null || todoCardBean.list.isEmpty()) {
            getTextView(view, R.id.tv_title_1).setText("暂无待办事项");
        } else if (todoCardBean.list.size() == 1) {
            getTextView(view, R.id.tv_title_1).setText(todoCardBean.list.get(0).todoTitle);
        } else if (todoCardBean.list.size() == 2) {
            dividerSecond.setVisibility(View.VISIBLE);
            getTextView(view, R.id.tv_title_2).setVisibility(View.VISIBLE);
            getTextView(view, R.id.tv_title_1).setText(todoCardBean.list.get(0).todoTitle);
            getTextView(view, R.id.tv_title_2).setText(todoCardBean.list.get(1).todoTitle);
        } else if (todoCardBean.list.size() >= 3) {
            dividerSecond.setVisibility(View.VISIBLE);
            dividerThird.setVisibility(View.VISIBLE);
            getTextView(view, R.id.tv_title_2).setVisibility(View.VISIBLE);
            getTextView(view, R.id.tv_title_3).setVisibility(View.VISIBLE);
            getTextView(view, R.id.tv_title_1).setText(todoCardBean.list.get(0).todoTitle);
            getTextView(view, R.id.tv_title_2).setText(todoCardBean.list.get(1).todoTitle);
            getTextView(view, R.id.tv_title_3).setText(todoCardBean.list.get(2).todoTitle);
        }
    }

    /**
     * Returns null unless the bean is a NoticeFeedCardBean with a non-empty list. Unlike most
     * cards here, the notice card hides its top divider.
     */
    private static View getNotificationCard(Context context, ViewGroup parent, FeedCardsVo cardModel, Object cardBean) {
        if (cardBean != null && cardBean instanceof NoticeFeedCardBean) {
            NoticeFeedCardBean bean = (NoticeFeedCardBean) cardBean;
            if (!CollectionUtil.isEmpty(bean.list)) {
                return new NoticeFeedCardView(context)
                        .setTopDividerVisible(false)
                        .fillView(bean);
            }
        }
        return null;
    }

    /**
     * Returns null unless the bean is a RankListCardBean with a non-empty list. The title comes
     * from the card config.
     */
    private static View getRankListCard(Context context, ViewGroup parent, FeedCardsVo cardModel, Object cardBean) {
        if (cardBean != null && cardBean instanceof RankListCardBean) {
            RankListCardBean bean = (RankListCardBean) cardBean;
            if (!CollectionUtil.isEmpty(bean.list)) {
                return new RankListCardView(context)
                        .setTopDividerVisible(true)
                        .setTitle(cardModel.name)
                        .fillView(bean);
            }
        }
        return null;
    }

    private static View getReadingCard(Context context, FeedCardsVo cardModel, ReadingCardBean readingCardBean) {
        // The card is shown only when there are unread orders: a null bean or an orderUnreadCount
        // of 0 gives no view.
        if (readingCardBean == null || readingCardBean.orderUnreadCount == 0) {
            return null;
        }
        BaseFeedCardView<ReadingCardBean> view = null;
        // The reading card view also receives the config, unlike the notice-style views that take
        // only a context.
        view = new ReadingCardView(context, cardModel);
        view.setTopDividerVisible(true);
        view.setTitle(cardModel.name);
        view.fillView(readingCardBean);
        return view;
    }

    private static View getNewNotificationCard(Context context, NewNoticeCardBean newNoticeCardBean, final FeedCardsVo cardModel) {
        // Returns null for a null bean or for a null or empty notice list, so no empty notice card
        // is added to the feed.
        if (newNoticeCardBean == null || newNoticeCardBean.list == null || newNoticeCardBean.list.size() == 0) {
            return null;
        }
        BaseFeedCardView<NewNoticeCardBean> view = null;
        view = new NewNoticeCardView(context);
        view.setTopDividerVisible(true);
        view.setTitle(cardModel.name);
        view.fillView(newNoticeCardBean);
        return view;
    }

    /**
     * Builds no title and does no emptiness check, so the tenant card is created even for a null
     * bean; fillView decides how it handles that.
     */
    private static View getNewTenantCard(Context context, TenantDemandCardBean tenantDemandCardBean) {
        BaseFeedCardView<TenantDemandCardBean> view = null;
        view = new TenantCardView(context);
        view.setTopDividerVisible(true);
        view.fillView(tenantDemandCardBean);
        return view;
    }

    /**
     * Fills the frame's stub with the shared empty-state layout. Like the other show methods, it
     * inflates the stub and so can be used only once per stub.
     */
    private static void showEmpty(ViewStub stubView) {
        stubView.setLayoutResource(R.layout.main_card_empty);
        stubView.inflate();
    }

    /**
     * Cast helper: the id must refer to a TextView in the given view, or the cast throws
     * ClassCastException.
     */
    private static TextView getTextView(View view, int resId) {
        return (TextView) view.findViewById(resId);
    }

    /**
     * Treats a bean as empty when every field declared on its own class (not inherited ones) is
     * null, a numeric zero, false, or an empty List. Any non-null value of another type, such as a
     * String (even an empty one), makes the bean non-empty. For example, a bean with fields
     * {count=0, list=[]} is empty, while {count=0, title=""} is not.
     */
    private static boolean isCardEmpty(Object card) {
        Field[] fields = card.getClass().getDeclaredFields();
        if (fields != null) {
            try {
                for (Field field : fields) {
                    // Private fields can only be read through reflection after
                    // setAccessible(true).
                    field.setAccessible(true);
                    Object obj = field.get(card);
                    if (obj != null) {
                        if (obj instanceof Integer) {
                            int num = (Integer) obj;
                            if (num != 0) {
                                return false;
                            }
                        } else if (obj instanceof Long) {
                            long num = (Long) obj;
                            if (num != 0) {
                                return false;
                            }
                        } else if (obj instanceof Float) {
                            float num = (Float) obj;
                            if (num != 0f) {
                                return false;
                            }
                        } else if (obj instanceof Double) {
                            double num = (Double) obj;
                            if (num != 0) {
                                return false;
                            }
                        } else if (obj instanceof Boolean) {
                            boolean b = (boolean) obj;
                            if (b) {
                                return false;
                            }
                        } else if (obj instanceof List) {
                            if (((List) obj).size() > 0) {
                                return false;
                            }
                        } else {
                            // Any non-null value of an unlisted type (String, nested object,
                            // array) counts as content, so the check stops here.
                            return false;
                        }
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Turns text marked with <em>…</em> into plain text with the marked parts colored by a span.
     * For example, "a<em>b</em>c" gives "abc" with "b" colored. If an opening tag has no closing
     * tag, that tag is dropped and the rest is appended uncolored: "x<em>y" gives "xy".
     */
    private static CharSequence getHighLightString(String source) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String prefix = "<em>";
        String suffix = "</em>";
        int from = 0;
        while (true) {
            int begin = source.indexOf(prefix, from);
            if (begin < 0) {
                break;
            }
            builder.append(source.substring(from, begin));
            // Skips past the 4 characters of "<em>" so that the next search and substring start at
            // the marked text.
            from = begin + 4;
            int end = source.indexOf(suffix, from);
            if (end < 0) {
                break;
            }

            String content = source.substring(from, end);
            int curLen = builder.length();
            builder.append(content);
            // INCLUSIVE_EXCLUSIVE means text later inserted at the start of the span takes on the
            // color, while text inserted at its end does not.
            builder.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#f66452")),
                    curLen, curLen + content.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            );
            // Skips the 5 characters of "</em>" so that the next loop step copies the plain text
            // after the closing tag.
            from = end + 5;
        }
        // Appends everything after the last handled tag. If no tag is found, this is the whole
        // source, unchanged.
        builder.append(source.substring(from));
        return builder;
    }
}
