/*
 * Shows one grab-order lead in a list and steps it through three states: not started, in progress
 * and finished. Each state sets the grab button's label, background and enabled flag, and a
 * countdown updates the time text. All fields are bound in onAttachedToWindow, where the model's
 * status picks the starting state and timer. When the pre-start timer ends, it switches to the
 * in-progress state and starts a second timer of defaultCloseTime seconds. Tapping the enabled
 * button sends a grab request and shows a result dialog, and the listener is then told whether to
 * refresh as a success. Detaching cancels both the running timer and any pending request.
 */
package com.cydetec.link.customer.clue.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.PluginDialogContext;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.tag.TagLayout;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.clue.model.ClueGrabOrderItemVo;
import com.cydetec.link.customer.clue.model.ClueGrabResultVo;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.utils.TagUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

public class ClueHomeGrabOrderItemView extends RelativeLayout {
    /**
     * The plain context is used for scheme jumps and layout inflation; the activity is used for
     * the progress bar, the dialogs and the network callback.
     */
    private Context mContext;
    private Activity mActivity;
    /**
     * The model is fixed at construction, so every attach rebuilds the view from these same
     * values, including the original countDown.
     */
    private ClueGrabOrderItemVo mClueGrabOrderItemVo;

    private TextView mTvClueName;
    private TextView mTvClueDemand;
    // 意向区域
    private TextView mTvClueRegion;
    private TextView mTvClueSource;
    private TextView mTvGrabOrder;
    private TextView mTvCountTime;
    private View mBottomDivider;
    private TagLayout mTagLayout;
    /**
     * Only one timer runs at a time, and both countdown stages share this field: each stage
     * cancels the previous timer before starting its own.
     */
    private CountDownTimer mCountDownTimer;

    /**
     * Holds the latest grab request so that a repeated tap or a detach can cancel it.
     */
    private HttpCall<Result<ClueGrabResultVo>> mToGrabOrderCall;
    private MyProgressBar mProgressBar;

    private GrabOrderListener mListener;

    /**
     * The layout is inflated with attachToRoot set to true, so the returned view is this layout
     * itself and the lookups below search its children.
     */
    public ClueHomeGrabOrderItemView(Context context, Activity activity, ClueGrabOrderItemVo clueGrabOrderItemVo) {
        super(context, null);
        this.mContext = context;
        this.mActivity = activity;
        this.mClueGrabOrderItemVo = clueGrabOrderItemVo;
        mProgressBar = new MyProgressBar(mActivity);
        View view = LayoutInflater.from(context).inflate(R.layout.cu_item_clue_home_grab_order, this, true);
        mTvClueName = (TextView) view.findViewById(R.id.tv_clue_name);
        mTvClueDemand = (TextView) view.findViewById(R.id.tv_clue_demand);
        mTvClueRegion = (TextView) view.findViewById(R.id.tv_clue_region);
        mTvClueSource = (TextView) view.findViewById(R.id.tv_clue_source);
        mTvGrabOrder = (TextView) view.findViewById(R.id.tv_grab_order_status);
        mTvCountTime = (TextView) view.findViewById(R.id.tv_grab_order_desc);
        mTagLayout = (TagLayout) view.findViewById(R.id.ll_tag);
        mBottomDivider = view.findViewById(R.id.bottom_divider);

        // Tapping anywhere on the item only shows a hint toast; grabbing happens only through the
        // button's own listener set in initViews. When the analytics bridge returns 1, the click
        // ends there.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                ToastUtilWrapper.toast(UIUtils.getString(R.string.cu_grab_order_item_click_info));
            }
        });
    }

    public void setListener(GrabOrderListener listener) {
        mListener = listener;
    }

    /**
     * Runs on every attach, so text, listeners, tags and the timer are all rebuilt each time. Each
     * text is passed to SensitiveDataMonitor.monitor before it is shown. If the model is null, the
     * inflated layout stays unchanged.
     */
    private void initViews() {
        if (mClueGrabOrderItemVo != null) {
            SensitiveDataMonitor.monitor(mClueGrabOrderItemVo.clueName);
            mTvClueName.setText(mClueGrabOrderItemVo.clueName);

            SensitiveDataMonitor.monitor(mClueGrabOrderItemVo.demand);
            mTvClueDemand.setText(mClueGrabOrderItemVo.demand);

            SensitiveDataMonitor.monitor(mClueGrabOrderItemVo.districtIntention);
            mTvClueRegion.setText(mClueGrabOrderItemVo.districtIntention);

            SensitiveDataMonitor.monitor(mClueGrabOrderItemVo.clueSourceName);
            mTvClueSource.setText(mClueGrabOrderItemVo.clueSourceName);

            // Status 0 starts the pre-start countdown, status 1 counts down the remaining
            // countDown seconds to the end, and status 2 shows the finished state with no timer.
            // Any other value leaves the button and the time text as inflated and starts no timer.
            switch (mClueGrabOrderItemVo.status) {
                case 0:// 抢单尚未开始
                    setViewWhileStartBefore();
                    setGrabProcessingTimer(mClueGrabOrderItemVo);
                    break;
                case 1:// 抢单进行中
                    setViewWhileProcessing();
                    setStartGrabTimer(mClueGrabOrderItemVo.countDown);
                    break;
                case 2:// 抢单已结束
                    setViewWhileFinished();
                    break;
            }

            mTvGrabOrder.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    onClickGrabOrder(mClueGrabOrderItemVo);
                }
            });

            TagUtil.setShowTag(mClueGrabOrderItemVo.tags, mTagLayout);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        initViews();
    }

    public void setDividerVisibility(int visibility) {
        mBottomDivider.setVisibility(visibility);
    }

    /**
     * Does nothing for a null model or an empty clueId. An earlier unfinished request is cancelled
     * first, so only the newest tap can open a result dialog.
     */
    public void onClickGrabOrder(ClueGrabOrderItemVo clueGrabOrderItemVo) {
        if (clueGrabOrderItemVo == null || TextUtils.isEmpty(clueGrabOrderItemVo.clueId)) {
            return;
        }
        if (mToGrabOrderCall != null && !mToGrabOrderCall.isCanceled()) {
            mToGrabOrderCall.cancel();
        }
        mToGrabOrderCall = ServiceGenerator.createService(CustomerApi.class)
                .toGrabOrder(clueGrabOrderItemVo.clueId);
        // The progress bar is shown before the request is queued and dismissed at the very start
        // of onResponse, so it closes whatever the outcome.
        if (mProgressBar != null) {
            mProgressBar.show();
        }
        mToGrabOrderCall.enqueue(new LinkCallbackAdapter<Result<ClueGrabResultVo>>(mActivity) {
            @Override
            public void onResponse(Result<ClueGrabResultVo> entity, Response<?> response, Throwable throwable) {
                if (mProgressBar != null) {
                    mProgressBar.dismiss();
                }
                super.onResponse(entity, response, throwable);
                // dataCorrect is read only after super.onResponse has run. When it is false or
                // there is no data, no dialog opens and the listener is not called.
                if (dataCorrect && entity.data != null) {
                    // Status code 6 with a non-empty customerUcid offers an IM contact choice;
                    // every other result falls to the single-button alert below.
                    if (!TextUtils.isEmpty(entity.data.customerUcid)
                            && entity.data.grabResultStatusCode == 6) {
                        DialogUtils.showChoiceDialog(
                                new PluginDialogContext(mActivity, LibConfig.getContext()),
                                entity.data.grabResultStatusDesc,
                                entity.data.grabResultContent,
                                "IM联系客户",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                            return;
                                        }

                                        // The IM button refreshes with true only when a jump
                                        // scheme exists. With an empty scheme it does nothing, so
                                        // the listener is not called.
                                        if (!TextUtils.isEmpty(entity.data.imJumpSchema)) {
                                            SchemeAction.doUriAction(mContext, entity.data.imJumpSchema);
                                            if (mListener != null) {
                                                mListener.onRefresh(true);
                                            }
                                        }
                                    }
                                },
                                "暂不联系",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                            return;
                                        }
                                        if (mListener != null) {
                                            mListener.onRefresh(false);
                                        }
                                    }
                                }
                        );

                    } else {
                        // The alert cannot be dismissed by a back press or an outside touch, so
                        // the user must press its button, which runs the switch on the status
                        // code.
                        MyAlertDialog dialog = new MyAlertDialog(mActivity, LibConfig.getContext());
                        dialog.setSubTitle(entity.data.grabResultStatusDesc);
                        dialog.setMessage(entity.data.grabResultContent);
                        dialog.setPositiveButton(UIUtils.getString(R.string.cu_platform_clue_i_know), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialogInterface, i)) {
                                    return;
                                }
                                dialogInterface.cancel();
                                // Code 0 refreshes as a failure. Code 1 opens the clue list page
                                // and refreshes as a success. Any other code only closes the
                                // dialog without calling the listener.
                                switch (entity.data.grabResultStatusCode) {
                                    case 0:
                                        // 抢线索失败
                                        if (mListener != null) {
                                            mListener.onRefresh(false);
                                        }
                                        break;
                                    case 1:
                                        // 抢线索成功，跳转到线索列表页
                                        NewCommonBusUtil.startClueListFlutterPage(LibConfig.getContext(),
                                                "clue", 3);
                                        if (mListener != null) {
                                            mListener.onRefresh(true);
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                }
            }
        });
    }

    /**
     * The pre-start stage. Its onFinish moves straight to the in-progress state and then times the
     * grab window with defaultCloseTime, not with the model's countDown.
     */
    private void setGrabProcessingTimer(final ClueGrabOrderItemVo clueGrabOrderItemVo) {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        // Seconds are turned into milliseconds with an extra 500. For example, a countDown of 90
        // gives 90500 ms, so the first tick reads 1分30秒后. The half second also keeps later
        // slightly late ticks from dropping a second through truncation.
        mCountDownTimer = new CountDownTimer(clueGrabOrderItemVo.countDown * 1000 + 500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                SensitiveDataMonitor.monitor(getTimeParseString(millisUntilFinished) + "开始");
                mTvCountTime.setText(getTimeParseString(millisUntilFinished) + "开始");
            }

            @Override
            public void onFinish() {
                setViewWhileProcessing();
                setStartGrabTimer(clueGrabOrderItemVo.defaultCloseTime);
            }
        }.start();
    }

    /**
     * The in-progress stage. When it ends, the item shows the finished state and no further timer
     * starts.
     */
    private void setStartGrabTimer(int countDown) {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        mCountDownTimer = new CountDownTimer(countDown * 1000 + 500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                SensitiveDataMonitor.monitor(getTimeParseString(millisUntilFinished) + "结束");
                mTvCountTime.setText(getTimeParseString(millisUntilFinished) + "结束");
            }

            @Override
            public void onFinish() {
                setViewWhileFinished();
            }
        }.start();
    }

    /**
     * The label is the same start text as in the in-progress state; only the gray background, the
     * red time color and the disabled button tell the two apart.
     */
    private void setViewWhileStartBefore() {
        SensitiveDataMonitor.monitor(UIUtils.getString(R.string.cu_grab_order_start));
        mTvGrabOrder.setText(UIUtils.getString(R.string.cu_grab_order_start));
        mTvGrabOrder.setBackground(UIUtils.getDrawable(R.drawable.bg_btn_gray_clue_home));
        mTvCountTime.setVisibility(VISIBLE);
        mTvCountTime.setTextColor(UIUtils.getColor(R.color.color_fa3f3f));
        mTvGrabOrder.setEnabled(false);
    }

    private void setViewWhileProcessing() {
        SensitiveDataMonitor.monitor(UIUtils.getString(R.string.cu_grab_order_start));
        mTvGrabOrder.setText(UIUtils.getString(R.string.cu_grab_order_start));
        mTvGrabOrder.setBackground(UIUtils.getDrawable(R.drawable.bg_btn_yellow_clue_home));
        mTvCountTime.setVisibility(VISIBLE);
        mTvCountTime.setTextColor(UIUtils.getColor(R.color.color_ff862d));
        mTvGrabOrder.setEnabled(true);
    }

    /**
     * Hides the time text entirely, so the last tick's value is not left on screen.
     */
    private void setViewWhileFinished() {
        SensitiveDataMonitor.monitor(UIUtils.getString(R.string.cu_grab_order_finish));
        mTvGrabOrder.setText(UIUtils.getString(R.string.cu_grab_order_finish));
        mTvGrabOrder.setBackground(UIUtils.getDrawable(R.drawable.bg_btn_gray_clue_home));
        mTvCountTime.setVisibility(GONE);
        mTvGrabOrder.setEnabled(false);
    }

    /**
     * Truncates to whole minutes and seconds, and minutes are not capped at 60. For example,
     * 125400 ms gives minute 2 and second 5, which reads 2分5秒后.
     */
    private String getTimeParseString(long time) {
        int minute = (int) (time / 60000);
        int second = (int) (time % 60000 / 1000);
        StringBuilder builder = new StringBuilder();
        builder.append(minute).append("分").append(second).append("秒").append("后");
        return builder.toString();
    }

    /**
     * Cancelling here stops ticks from updating a detached view and keeps a late response from
     * opening dialogs. The call field is not cleared, and the next tap's isCanceled check accepts
     * the cancelled call.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }

        if (mToGrabOrderCall != null) {
            mToGrabOrderCall.cancel();
        }
    }

    public interface GrabOrderListener {

        /**
         * Called with true after a successful grab or an IM jump, and with false after a failed
         * grab or when the user declines to contact.
         */
        void onRefresh(boolean isGrabResultSuccess);
    }
}
