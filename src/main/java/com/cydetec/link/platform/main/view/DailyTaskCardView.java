/*
 * A daily-task feed card that lists up to three jobs from a DailyTaskCardBean. Each row shows a
 * name, an award text, an optional team badge and an action button. Clicking an unfinished job's
 * button stores its id in mCheckedId and opens its URL. While the card is attached to a window it
 * listens on the plugin event bus. A DailyTaskCardUpdateEvent then triggers an update request for
 * the stored id, and the reply's job and status update mCardBean and the matching button in
 * mButtons. mCheckedId, mCardBean and mButtons are the shared state that links the click, the
 * event and the network reply.
 */
package com.cydetec.link.platform.main.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.dig.PageIdUtil;
import com.cydetec.alliance.common.util.LogUtil;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.dig.PlatformDigStatisticsManager;
import com.cydetec.link.platform.main.MainApi;
import com.cydetec.link.platform.main.model.DailyTaskCardBean;
import com.cydetec.link.platform.main.model.DailyTaskCardUpdateBean;
import com.cydetec.link.platform.main.model.DailyTaskCardUpdateEvent;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

/**
 * 每日任务
 */
public class DailyTaskCardView extends BaseFeedCardView<DailyTaskCardBean> {

    private final String TAG = DailyTaskCardView.class.getSimpleName();
    private final String eventBusName;

    /**
     * Upper limit on rendered rows. With five jobs, only indices 0 to 2 are shown.
     */
    private final int MAX_SHOW_CONUT = 3;
    /**
     * Sentinel for mCheckedId meaning no job button has been clicked since the last update.
     */
    private final long INVALID_ID = -1;

    private long mCheckedId;
    private DailyTaskCardBean mCardBean;
    /**
     * Maps each rendered job's id to its button, so a network reply can find the button to
     * relabel. Duplicate ids keep the last button.
     */
    private HashMap<Long, Button> mButtons;

    public DailyTaskCardView(Context context) {
        // The base constructor only builds the frame, so these fields are set before any fill or
        // event can use them.
        super(context);
        eventBusName = PluginEventBusIPC.class.getName();
        mCheckedId = INVALID_ID;
        mButtons = new HashMap<>();
    }

    public DailyTaskCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        eventBusName = PluginEventBusIPC.class.getName();
        mCheckedId = INVALID_ID;
        mButtons = new HashMap<>();
    }

    public DailyTaskCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        eventBusName = PluginEventBusIPC.class.getName();
        mCheckedId = INVALID_ID;
        mButtons = new HashMap<>();
    }

    @Override
    public int getContainerViewLayoutId() {
        return R.layout.main_card_daily_task;
    }

    /**
     * “查看全部”
     */
    @Override
    protected void initMoreViewWithData(TextView tvMore, final DailyTaskCardBean data) {
        // Without both a name and a URL, the "more" text keeps its state from the layout, and no
        // listener is attached.
        if (data == null || TextUtils.isEmpty(data.showMoreName) || TextUtils.isEmpty(data.showMoreUrl)) {
            return;
        }
        tvMore.setText(data.showMoreName);
        tvMore.setVisibility(VISIBLE);
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                PlatformDigStatisticsManager.postDailyTaskCardMoreClick();
                SchemeAction.doUriAction(getContext(), data.showMoreUrl);
            }
        });
    }

    @Override
    public boolean isCardEmpty(DailyTaskCardBean data) {
        // A bean that the reflective check sees as non-empty still counts as empty when jobList is
        // null or empty. For example, with showMoreName set but no jobs, the result is true.
        return super.isCardEmpty(data) || data == null || CollectionUtil.isEmpty(data.jobList);
    }

    /**
     * 初始化内容布局
     */
    @Override
    protected void initContainerViewWithData(View containerView, final DailyTaskCardBean data) {
        LogUtil.i(TAG, "initContainerViewWithData()");
        if (data == null) {
            return;
        }
        boolean isViewGroup = containerView instanceof ViewGroup;
        if (isViewGroup) {
            // The bean is kept for later updates only when the container can hold rows.
            mCardBean = data;
            if (CollectionUtil.isNotEmpty(data.jobList)) {
                // 最多展示 MAX_SHOW_CONUT 条任务
                for (int i = 0; i < data.jobList.size() && i < MAX_SHOW_CONUT; i++) {
                    LogUtil.i(TAG, "initContainerViewWithData(), i = " + i);
                    final DailyTaskCardBean.Job job = data.jobList.get(i);
                    View item = LayoutInflater.from(getContext()).inflate(R.layout.main_card_daily_task_item, (ViewGroup) containerView, false);
                    TextView tvName = item.findViewById(R.id.tv_name);
                    tvName.setText(job.jobName);

                    TextView tvAward = item.findViewById(R.id.tv_award);
                    tvAward.setText(job.boothName);

                    // A groupStatus of 1 reveals the team image, and any other value leaves it as
                    // inflated by the layout.
                    if (job.groupStatus == 1) { // groupStatus=1 时显示组队标签
                        item.findViewById(R.id.task_group_image).setVisibility(VISIBLE);
                    }

                    final Button button = item.findViewById(R.id.btn_action);
                    button.setText(job.getActionText());
                    // A completed job gets a disabled button and no click listener, but its button
                    // is still registered in mButtons below.
                    if (job.isCompleted()) {
                        button.setEnabled(false);
                    } else {
                        button.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                                    return;
                                }
                                PlatformDigStatisticsManager.postDailyTaskCardItemClick();
                                // This records which job to refresh when the next update event
                                // arrives.
                                mCheckedId = job.id;
                                String url = job.getActionUrl();
                                if (TextUtils.isEmpty(url)) {
                                    // A job without its own action URL falls back to the
                                    // card-level "more" URL.
                                    url = data.showMoreUrl;
                                }
                                LogUtil.i(TAG, "onClick(), id = " + mCheckedId + ", url = " + url);
                                SchemeAction.doUriAction(getContext(), url);
                            }
                        });
                    }

                    mButtons.put(job.id, button);

                    if (isViewGroup) {
                        // One exposure statistic is posted for each row added, carrying the
                        // current page id.
                        PlatformDigStatisticsManager.postDailyTaskCardItemExpo(PageIdUtil.getPageId(getContext()));
                        ((ViewGroup) containerView).addView(item);
                    }
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Event-bus registration follows window attachment, so update events reach the card only
        // while it is on screen.
        PluginEventBusUtil.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        PluginEventBusUtil.unregister(this);
    }


    @Subscribe
    public void onResumeToUpdate(DailyTaskCardUpdateEvent event) {
        LogUtil.i(TAG, "onResumeToUpdate()");
        // Events are ignored unless a job button was clicked after the last update.
        if (mCheckedId == INVALID_ID || event == null) {
            return;
        }
        MainApi api = ServiceGenerator.createService(MainApi.class);
        api.updateDailyTask(mCheckedId).enqueue(new LinkCallbackAdapter<Result<DailyTaskCardUpdateBean>>(getContext()) {
            @Override
            public void onResponse(Result<DailyTaskCardUpdateBean> result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);// 内部判断回包是否正常
                // dataCorrect is set by the super call. The job to update comes from the reply's
                // assignJobId, not from mCheckedId, which is already cleared by then.
                if (dataCorrect && result.data != null && mCardBean != null) {
                    long id = result.data.assignJobId;
                    int status = result.data.statusCode;
                    LogUtil.i(TAG, "onResponse(), id = " + id + ", status = " + status);
                    DailyTaskCardBean.Job job = mCardBean.update(id, status);
                    Button button = mButtons.get(id);
                    if (job != null && button != null) {
                        button.setText(job.getActionText());
                        // A button is only ever disabled here, never re-enabled. An incomplete
                        // status changes only its text.
                        if (job.isCompleted()) {
                            button.setEnabled(false);
                        }
                    }
                }
            }
        });
        // The id is cleared right after the request is queued, so another update event before a
        // new click sends no request.
        mCheckedId = INVALID_ID;
    }
}
