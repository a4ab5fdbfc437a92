/*
 * Renders a notice feed card made of a tab row with one tab per notice category and a vertical
 * list of the selected category's details. The overrides initContainerViewWithData and
 * initMoreViewWithData bind the views and build the unread-count link. Selecting a tab highlights
 * its label and hands that category to ItemAdapter. The adapter reports exposure once per detail
 * list and a show event once per detail. A main-thread timer, keyed by a per-instance tag,
 * advances the selection every five seconds. Touching a tab label or the tab row stops the timer,
 * and detaching cancels it and clears the tabs.
 */
package com.cydetec.link.platform.main.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.handler.MainThreadHandler;
import com.cydetec.alliance.common.util.MiddleRealTimeReportUtil;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.view.tab.KeTabLayout;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.dig.PlatformDigStatisticsManager;
import com.cydetec.link.platform.main.model.NewNoticeCardBean;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NewNoticeCardView extends BaseFeedCardView<NewNoticeCardBean> {

    private KeTabLayout tabLayout;
    private RecyclerView recyclerView;
    /**
     * The auto-play interval in milliseconds: 5 * 1000 = 5000, one tab step every five seconds.
     */
    private final static long RATE = 5 * 1000;
    private final static String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();

    public NewNoticeCardView(Context context) {
        super(context);
    }

    @Override
    public int getContainerViewLayoutId() {
        return R.layout.main_card_notice;
    }

    @Override
    protected void initMoreViewWithData(TextView view, NewNoticeCardBean cardBean) {
        // A null bean leaves the more view as the layout defined it, with no text or listener.
        if (cardBean != null) {
            view.setVisibility(View.VISIBLE);

            if (cardBean.unreadCount == 0) {
                // 未读消息数为0，显示查看全部
                view.setText("查看全部");
            } else {
                Spannable spannable;
                int indexOf;
                // Example: 7 unread gives "7条未读", where indexOf finds 1, so characters 0 and 1
                // ("7条") turn red. 150 gives "150+未读", where indexOf finds 3, so "150+" turns red.
                // Negative counts also take the "+" branch.
                if (cardBean.unreadCount > 0 && cardBean.unreadCount < 100) {
                    // 100条以内，显示实际未读数
                    String text = cardBean.unreadCount + "条未读";
                    spannable = new SpannableString(text);
                    indexOf = text.indexOf("条");
                } else {
                    // 其他情况，显示未读数加+
                    String text = cardBean.unreadCount + "+未读";
                    spannable = new SpannableString(text);
                    indexOf = text.indexOf("+");
                }

                // 高亮数字及其后的单位字符
                spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FA3F3F)),
                        0, indexOf + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                view.setText(spannable);
            }

            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    // The target uses the same zero test as the label: the all-notices URL when
                    // nothing is unread, otherwise the unread URL.
                    SchemeAction.doUriAction(getContext(), cardBean.unreadCount == 0 ? cardBean.actionAllUrl : cardBean.actionUnreadUrl);
                    PlatformDigStatisticsManager.postNewNoticeCardUnreadClick();
                }
            });
        }
    }

    /**
     * Cancels this card's pending steps before posting, so repeated starts keep a single chain.
     */
    private void startAutoPlay() {
        stopAutoPlay();
        MainThreadHandler.postDelayed(getTaskTag(), autoPlayTask, RATE);
    }

    private void stopAutoPlay() {
        MainThreadHandler.cancelAllRunnables(getTaskTag());
    }

    /**
     * Each run selects the next tab, wrapping after the last, and reposts itself, so with 3 tabs
     * the selection goes 0, 1, 2, 0. The selection fires the tab listener, which refreshes the
     * list. When there are no tabs the task does not repost, and the chain ends.
     */
    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            int tabCount = tabLayout.getTabCount();
            if (recyclerView != null && tabLayout != null && tabCount > 0) {
                // tab轮播：依次选中下一个tab
                int selectedTabPosition = tabLayout.getSelectedTabPosition();
                tabLayout.getTabAt((selectedTabPosition + 1) % tabCount).select();

                MainThreadHandler.postDelayed(getTaskTag(), this, RATE);
            }
        }
    };

    /**
     * Stops the timer chain so it no longer changes tabs after detach; the tab row stays empty
     * until initTab runs again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoPlay();
        tabLayout.removeAllTabs();
    }

    /**
     * Shared by every tab label and the tab row. It returns false so the touch still gets its
     * normal handling, and its only effect is to stop auto-play until startAutoPlay is called
     * again.
     */
    private View.OnTouchListener stopAutoOnTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            stopAutoPlay();
            return false;
        }
    };

    @Override
    protected void initContainerViewWithData(View containerView, NewNoticeCardBean cardBean) {
        tabLayout = containerView.findViewById(R.id.main_card_notice_tab_layout);
        recyclerView = containerView.findViewById(R.id.main_card_notice_recyclerview);
        initRecyclerView(recyclerView);
        initTab(tabLayout, cardBean.list);
    }

    private void initTab(final KeTabLayout tabLayout, final List<NewNoticeCardBean.NoticeEntry> list) {
        // With no entries, no tabs, listener or timer are set up, and the list stays empty.
        if (list == null || list.size() == 0) {
            return;
        }

        int size = list.size();
        for (int i = 0; i < size; i++) {
            // The custom view is cast straight to TextView, so main_card_notice_tab must have a
            // TextView as its root.
            KeTabLayout.Tab tab = tabLayout.newTab().setCustomView(R.layout.main_card_notice_tab);
            TextView label = (TextView)tab.getCustomView();
            label.setOnTouchListener(stopAutoOnTouchListener);
            changeTabState(label, false);
            label.setText(list.get(i).orderContentTypeName);
            tabLayout.addTab(tab);
        }

        // Reselect is handled like select, so tapping the current tab still refreshes the list.
        // Tab positions index into list, so tabs and list must stay in the same order.
        tabLayout.addOnTabSelectedListener(new KeTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(KeTabLayout.Tab tab) {
                updateTab(tab, list);
            }

            @Override
            public void onTabUnselected(KeTabLayout.Tab tab) {
                changeTabState((TextView) tab.getCustomView(), false);
            }

            @Override
            public void onTabReselected(KeTabLayout.Tab tab) {
                updateTab(tab, list);
            }
        });

        tabLayout.setOnTouchListener(stopAutoOnTouchListener);
        // Selecting after the listener is attached loads the first category into the list;
        // auto-play then starts from there.
        tabLayout.getTabAt(0).select();
        startAutoPlay();
    }

    private void initRecyclerView(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(getContext(), 0, 0, 0, 8));
        recyclerView.setAdapter(new ItemAdapter(getContext()));
    }

    /**
     * Only the newly selected label is highlighted here; onTabUnselected resets the previous one.
     */
    private void updateTab(KeTabLayout.Tab tab, List<NewNoticeCardBean.NoticeEntry> list) {
        changeTabState((TextView)tab.getCustomView(), true);
        ((ItemAdapter) recyclerView.getAdapter()).updateItems(list.get(tab.getPosition()));
    }

    private void changeTabState(TextView label, boolean focus) {
        if (focus) {
            label.setSelected(true);
            label.setTextColor(getResources().getColor(R.color.color_ffffffff));
            label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            label.setSelected(false);
            label.setTextColor(getResources().getColor(R.color.color_222222));
            label.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    // 本实例定时任务的标识
    private Object getTaskTag() {
        // Joins the class name and the hex hash code with "@". Calls on the same card give equal
        // strings, and cards with different hash codes give different tags, so stopping one card's
        // timer leaves the others running.
        return getClass().getName() + "@" + Integer.toHexString(hashCode());
    }

    /**
     * Shows the details of one category at a time; being static, it holds no reference to the card
     * view.
     */
    static class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ViewHolder> {

        private Context context;
        private NewNoticeCardBean.NoticeEntry noticeEntry;
        private List<NewNoticeCardBean.NoticeEntry.Detail> items;

        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView labelTv;
            TextView titleTv;
            TextView missionAwardTv;

            ViewHolder(View itemView) {
                super(itemView);
                labelTv = itemView.findViewById(R.id.main_card_notice_label_tv);
                titleTv = itemView.findViewById(R.id.main_card_notice_title_tv);
                missionAwardTv = itemView.findViewById(R.id.main_card_notice_mission_award_tv);
            }
        }

        // 消息实际显示，进行实时上报
        private Set<NewNoticeCardBean.NoticeEntry.Detail> hasPostDetails;
        /**
         * Both sets grow for the adapter's lifetime. hasPostDetails limits the show event to once
         * per detail, and hasReportEntries limits the exposure report to once per detail list,
         * even when the tabs cycle back.
         */
        private Set<List<NewNoticeCardBean.NoticeEntry.Detail>> hasReportEntries;

        ItemAdapter(Context context) {
            this.context = context;
            hasPostDetails = new HashSet<>();
            hasReportEntries = new HashSet<>();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.main_card_notice_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // items is set here because getItemCount returns 0 until updateItems assigns a list.
            final NewNoticeCardBean.NoticeEntry.Detail detail = items.get(position);
            if (TextUtils.isEmpty(detail.labelName)) {
                holder.labelTv.setVisibility(View.GONE);
            } else {
                holder.labelTv.setVisibility(View.VISIBLE);
                holder.labelTv.setText(detail.labelName);
            }

            if(TextUtils.isEmpty(detail.missionAward)) {
                holder.missionAwardTv.setVisibility(View.GONE);
            }else{
                holder.missionAwardTv.setVisibility(View.VISIBLE);
                holder.missionAwardTv.setText(detail.missionAward);
            }
            holder.titleTv.setText(detail.title);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    SchemeAction.doUriAction(context, detail.url);
                    PlatformDigStatisticsManager.postNewNoticeCardItemClick(detail.orderCode);
                    MiddleRealTimeReportUtil.appClickReport(context, detail.orderCode, MiddleRealTimeReportUtil.MODULETYPE_NOTICE);
                }
            });

            // add returns false for a detail already seen, so rebinding on scroll or on a tab
            // change posts no second show event.
            if (hasPostDetails.add(detail)) {
                PlatformDigStatisticsManager.postNewNoticeCardItemShow(detail.orderCode);
            }
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        void updateItems(NewNoticeCardBean.NoticeEntry noticeEntry) {
            // Identity comparison: passing the entry already shown neither rebinds nor reports.
            if (this.noticeEntry != noticeEntry) {
                this.noticeEntry = noticeEntry;
                items = noticeEntry.orderDetailList;
                notifyDataSetChanged();

                if (hasReportEntries.add(noticeEntry.orderDetailList)) {
                    StringBuilder builder = new StringBuilder();
                    // Joins the order codes with commas and no trailing comma, so codes A, B and C
                    // become "A,B,C".
                    for (int i = 0, size = noticeEntry.orderDetailList.size(); i < size; i++) {
                        builder.append(noticeEntry.orderDetailList.get(i).orderCode);
                        if (i != size - 1) {
                            builder.append(",");
                        }
                    }
                    MiddleRealTimeReportUtil.appExposureReport(context, builder.toString(), MiddleRealTimeReportUtil.MODULETYPE_NOTICE);
                }
            }
        }
    }
}
