/*
 * Shows a notice card made of a tab strip and a display-only list of order details for the
 * selected tab, and moves to the next tab every 5 seconds. initContainerViewWithData binds the
 * views, wires the tab listener and builds the tabs from the bean's list. Each tab change restarts
 * the timer and calls updateNoticeContent, which swaps the list data, reports item exposure,
 * adjusts padding and points the card click at that tab's URL. The timer runs on a shared
 * main-thread handler under a tag unique to this instance. Page-change events and window
 * attach/detach start it, stop it, or register and unregister the event subscription.
 */
package com.cydetec.link.platform.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.handler.MainThreadHandler;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ViewShowHelper;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformBusUtil;
import com.cydetec.link.platform.dig.PlatformDigStatisticsManager;
import com.cydetec.link.platform.main.adapter.NoticeAdapter;
import com.cydetec.link.platform.main.model.NoticeFeedCardBean;
import com.cydetec.link.platform.main.model.NoticeFeedCardTabBean;
import com.cydetec.plugin.alliance.event.PageIdChangeEvent;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class NoticeFeedCardView extends BaseFeedCardView<NoticeFeedCardBean> {

    private ListView mLvNoticeContent;
    private View mClNoticeTabContent;

    private NoticeFeedCardTabView mNoticeFeedCardTabView;

    public NoticeFeedCardView(Context context) {
        super(context);
    }

    public NoticeFeedCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoticeFeedCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void initContainerViewWithData(View parentView, final NoticeFeedCardBean item) {

        // Returning here leaves the view fields null; the auto-play task checks for null, so a
        // later timer or page event then does nothing.
        if (item == null || CollectionUtil.isEmpty(item.list)) {
            return;
        }


        mClNoticeTabContent = findViewById(R.id.cl_notice_tab_content);
        mLvNoticeContent = findViewById(R.id.lv_notice_content);
        // The list only displays rows; clicks are handled by the tab content container set up in
        // updateNoticeContent.
        mLvNoticeContent.setEnabled(false);
        mLvNoticeContent.setClickable(false);
        mNoticeFeedCardTabView = findViewById(R.id.tabView);

        mNoticeFeedCardTabView.setOnTabChanged(new NoticeFeedCardTabView.OnNoticeTabChangeListener() {
            @Override
            public void onTabChanged(int selectPosition) {
                autoPlay();
                updateNoticeContent(item.list.get(selectPosition));
            }
        });
        mNoticeFeedCardTabView.initTabView(item.list);
        autoPlay();
    }

    private void updateNoticeContent(final NoticeFeedCardTabBean item) {
        // The first call creates the adapter, and later calls reuse it and replace only its data.
        // The cast relies on this method being the only place that sets the adapter.
        if (mLvNoticeContent.getAdapter() == null) {
            mLvNoticeContent.setAdapter(new NoticeAdapter(item.orderDetailList));
        } else {
            ((NoticeAdapter) mLvNoticeContent.getAdapter()).setData(item.orderDetailList);
        }

        postItemShowDig(item.orderDetailList);
        setListViewHeightBasedOnChildren(mLvNoticeContent);

        // The listener is replaced on every tab change, so a click opens the notice list URL of
        // the tab currently shown.
        mClNoticeTabContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return value of 1 from the analytics bridge ends the click here, and no page
                // opens.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                PlatformBusUtil.startCommonWebViewWithData(getContext(), item.noticeListUrl, null);
                PlatformDigStatisticsManager.postNoticeCardClick();

            }
        });
    }

    private final long mDelayTime = 5000;
    /**
     * Moves to the next tab and wraps around: with 3 tabs and current index 2, (2 + 1) % 3 = 0
     * selects the first tab. The task is posted once per autoPlay call and does not repost itself
     * here.
     */
    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (mLvNoticeContent != null && mNoticeFeedCardTabView != null && mNoticeFeedCardTabView.getChildCount() > 0) {
                mNoticeFeedCardTabView.setTabChecked((mNoticeFeedCardTabView.getmCurrentIndex() + 1) % mNoticeFeedCardTabView.getChildCount());
            }
        }
    };

    private void autoPlay() {
        // Cancelling before posting keeps at most one pending advance for this view's tag.
        MainThreadHandler.cancelSpecificRunnable(getTaskTag(), mAutoPlayTask);
        MainThreadHandler.postDelayed(getTaskTag(), mAutoPlayTask, mDelayTime);
    }

    private void stopPlay() {
        // This cancels every runnable posted under this view's tag, not only the auto-play task.
        MainThreadHandler.cancelAllRunnables(getTaskTag());
    }

    private Object getTaskTag() {
        // The class name plus the identity hash in hex gives each card instance its own tag on the
        // shared handler, so stopping one card leaves the others running.
        return getClass().getName() + '@' + Integer.toHexString(hashCode());
    }

    @Override
    public int getContainerViewLayoutId() {
        return R.layout.pl_feed_card_notice;
    }

    @Override
    protected void initMoreViewWithData(TextView viewMore, NoticeFeedCardBean item) {

    }

    /**
     * 动态设置ListView的高度
     *
     * @param listView
     */
    private void setListViewHeightBasedOnChildren(ListView listView) {
        // Despite the name, only the padding changes, not the height. Only the first row is
        // measured. With exactly one row, half of that row's height plus the divider goes above
        // and below it: an 80px row with a 2px divider gives 41px of padding at top and bottom.
        // With more rows, the padding is cleared.
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null || listAdapter.getCount() == 0) {
            return;
        }
        int totalHeight = 0; // 获取ListView的总高度
        // The list's current width is used with UNSPECIFIED mode, and that width is 0 before the
        // first layout pass.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View listItem = listAdapter.getView(0, null, listView);
        listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        listItem.measure(
                desiredWidth,
                View.MeasureSpec.UNSPECIFIED);
        totalHeight += (listItem.getMeasuredHeight() + listView.getDividerHeight());
        if (listAdapter.getCount() == 1) {
            listView.setPadding(0, totalHeight / 2, 0, totalHeight / 2);
        } else {
            listView.setPadding(0, 0, 0, 0);
        }
        requestLayout();
    }

    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();

    @Subscribe
    public void onPageIdChanged(final PageIdChangeEvent event) {
        // Auto-play runs only while the current page id is "HomePage"; any other page id stops it.
        if ("HomePage".equals(event.getPageId())) {
            autoPlay();
        } else {
            stopPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unsubscribing and cancelling on detach keep the timer from switching tabs on a view that
        // is no longer on screen.
        PluginEventBusUtil.unregister(this);
        stopPlay();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Events reach this card only while it is attached, because registration is paired with
        // the unregister in onDetachedFromWindow.
        PluginEventBusUtil.register(this);
    }

    private void postItemShowDig(List<NoticeFeedCardTabBean.NoticeDetailBean> list) {

        if (CollectionUtil.isEmpty(list))
            return;

        // Only the first two details are reported, and only while the list is visible to the user
        // and its window has focus; otherwise this update sends nothing.
        for (int i = 0; i < list.size(); i++) {
            if (i < 2) {
                if (ViewShowHelper.isVisibleToUser(mLvNoticeContent) && mLvNoticeContent.hasWindowFocus()) {
                    PlatformDigStatisticsManager.postNoticeCardItemShow(list.get(i).orderCode);
                }
            }
        }
    }

}
