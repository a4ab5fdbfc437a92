/*
 * Shows a list of clues that can be grabbed, and runs a per-row countdown that moves each row from
 * "not started" to "open" to "finished". bindView picks the row's starting state from the item
 * status and starts a CountDownTimer. The timer rewrites the countdown text every second and
 * switches the row's look when it runs out. Tapping the open button sends one grab request and
 * shows the result in a dialog that cannot be dismissed; that dialog can ask the host to refresh
 * through CallBackListener, or open another screen. The host must call onDestroy so that no timer
 * or request outlives it.
 */
package com.cydetec.link.customer.clue.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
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

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class ClueHomeGrabOrderListAdapter extends ResourceListAdapter<ClueGrabOrderItemVo> {

    /**
     * Created once per adapter from the activity and reused for every grab request; shown before
     * the request is enqueued and dismissed first thing in the response.
     */
    private MyProgressBar mProgressBar;
    /**
     * Holds the holder of the most recently bound row.
     */
    private ViewHolder mViewHolder;
    /**
     * Every holder created by this adapter, so onDestroy can reach each row's timer.
     */
    private final List<ViewHolder> mViewHolders = new ArrayList<>();
    /**
     * Only the latest grab request is kept, so starting a new grab cancels one still in flight,
     * and onDestroy can cancel the pending one.
     */
    private HttpCall<Result<ClueGrabResultVo>> mToGrabOrderCall;
    private Activity mActivity;
    private CallBackListener mListener;

    /**
     * Implemented by the host to reload the list after a grab whose result status code is 0.
     */
    public interface CallBackListener {
        void onRefresh();
    }

    public ClueHomeGrabOrderListAdapter(Activity activity) {
        super(activity, R.layout.cu_item_clue_home_grab_order);
        mProgressBar = new MyProgressBar(activity);
        mActivity = activity;
    }

    /**
     * The list inflates rows with the given context, while the progress bar and result dialog
     * still use the activity.
     */
    public ClueHomeGrabOrderListAdapter(Activity activity, Context context) {
        super(context, R.layout.cu_item_clue_home_grab_order);
        mProgressBar = new MyProgressBar(activity);
        mActivity = activity;
    }

    public void setListener(CallBackListener listener) {
        mListener = listener;
    }

    @Override
    public void bindView(View view, int position, final ClueGrabOrderItemVo grabOrderItemVo) {
        // A recycled row already carries its holder in the tag; only a fresh row gets a new
        // holder, which is also recorded so onDestroy can reach it.
        if (view.getTag() == null) {
            mViewHolder = new ViewHolder(view);
            mViewHolders.add(mViewHolder);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }
        if (grabOrderItemVo != null) {
            mViewHolder.mTvClueName.setText(grabOrderItemVo.clueName);
            mViewHolder.mTvClueDemand.setText(grabOrderItemVo.demand);
            mViewHolder.mTvClueRegion.setText(grabOrderItemVo.districtIntention);
            mViewHolder.mTvClueSource.setText(grabOrderItemVo.clueSourceName);
            // Status 0 counts down to the opening time, status 1 counts down to the closing time,
            // and status 2 is already closed; for any other value the row's state and timer are
            // left as they were.
            switch (grabOrderItemVo.status) {
                case 0:
                    setViewWhileStartBefore(mViewHolder);
                    setGrabProcessingTimer(mViewHolder, grabOrderItemVo);
                    break;
                case 1:
                    setViewWhileProcessing(mViewHolder);
                    setStartGrabTimer(mViewHolder, grabOrderItemVo.countDown);
                    break;
                case 2:
                    // The reused holder may still run a timer left from the row it showed before;
                    // it is stopped so it cannot later switch this row back to an open or counting
                    // state.
                    if (mViewHolder.mCountDownTimer != null) {
                        mViewHolder.mCountDownTimer.cancel();
                        mViewHolder.mCountDownTimer = null;
                    }
                    setViewWhileFinished(mViewHolder);
                    break;
                default:
                    break;
            }
            // The listener is replaced on every bind, so a recycled row always grabs the item it
            // currently shows.
            mViewHolder.mTvGrabOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the analytics bridge returns 1, the click goes no further.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this))
                        return;
                    onClickGrabOrder(grabOrderItemVo);
                }
            });
        }

        if (grabOrderItemVo != null) {
            TagUtil.setShowTag(grabOrderItemVo.tags, mViewHolder.mTagLayout);
        }
    }

    public void onClickGrabOrder(final ClueGrabOrderItemVo grabOrderItemVo) {
        if (grabOrderItemVo == null) {
            return;
        }
        // Without a clue id there is nothing to grab, so no request is sent and no progress bar is
        // shown.
        if (TextUtils.isEmpty(grabOrderItemVo.clueId))
            return;

        if (mToGrabOrderCall != null && !mToGrabOrderCall.isCanceled()) {
            mToGrabOrderCall.cancel();
        }

        CustomerApi customerApi = ServiceGenerator.createService(CustomerApi.class);
        mToGrabOrderCall = customerApi.toGrabOrder(grabOrderItemVo.clueId);
        if (mProgressBar != null) {
            mProgressBar.show();
        }
        mToGrabOrderCall.enqueue(new LinkCallbackAdapter<Result<ClueGrabResultVo>>(mActivity) {
            @Override
            public void onResponse(final Result<ClueGrabResultVo> entity, Response<?> response, Throwable throwable) {
                if (mProgressBar != null) {
                    mProgressBar.dismiss();
                }
                // The superclass handles the response before dataCorrect is read, and the dialog
                // appears only when that flag is set and data is present.
                super.onResponse(entity, response, throwable);
                if (dataCorrect && entity.data != null) {
                    Dialog dialog = new MyAlertDialog(mActivity, LibConfig.getContext())
                            .setSubTitle(entity.data.grabResultStatusDesc)
                            .setMessage(entity.data.grabResultContent)
                            .setPositiveButton(UIUtils.getString(R.string.cu_platform_clue_i_know), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which))
                                        return;
                                    dialog.cancel();
                                    // Code 0 asks the host to refresh the list, code 1 opens the
                                    // customer screen with the arguments "clue" and 3, and any
                                    // other code only closes the dialog.
                                    switch (entity.data.grabResultStatusCode) {
                                        case 0:
                                            // 刷新当前页面列表
                                            if (mListener != null) {
                                                mListener.onRefresh();
                                            }
                                            break;
                                        case 1:
                                            // 跳转到抢客户界面
                                            NewCommonBusUtil.startCustomerCallActivity(LibConfig.getContext(), "clue", 3);
                                            break;
                                        default:
                                            break;
                                    }

                                }
                            });
                    // The dialog can close only through its button, so the follow-up action in the
                    // switch always runs.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }
        });
    }

    /**
     * When the opening countdown ends, onFinish turns the row into the open state and chains a
     * second timer of defaultCloseTime seconds on the same holder field. Any earlier timer is
     * cancelled first, because a holder has only one timer slot.
     */
    private void setGrabProcessingTimer(final ViewHolder viewHolder, final ClueGrabOrderItemVo grabOrderItemVo) {
        if (viewHolder.mCountDownTimer != null) {
            viewHolder.mCountDownTimer.cancel();
            viewHolder.mCountDownTimer = null;
        }
        // The extra 500 ms keeps a tick that fires a few milliseconds late from truncating one
        // second too low. With countDown 90 the timer runs 90500 ms, and the first tick shows 1
        // minute 30 seconds.
        viewHolder.mCountDownTimer = new CountDownTimer(grabOrderItemVo.countDown * 1000 + 500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                viewHolder.mTvCountTime.setText(getTimeParseString(millisUntilFinished) + "开始");
            }

            @Override
            public void onFinish() {
                setViewWhileProcessing(viewHolder);
                setStartGrabTimer(viewHolder, grabOrderItemVo.defaultCloseTime);
            }
        }.start();
    }

    /**
     * Same scheme as setGrabProcessingTimer, but it counts down to closing with the end suffix,
     * and when it runs out the row goes to the finished state with no further timer.
     */
    private void setStartGrabTimer(final ViewHolder viewHolder, int countDown) {
        if (viewHolder.mCountDownTimer != null) {
            viewHolder.mCountDownTimer.cancel();
            viewHolder.mCountDownTimer = null;
        }
        viewHolder.mCountDownTimer = new CountDownTimer(countDown * 1000 + 500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                viewHolder.mTvCountTime.setText(getTimeParseString(millisUntilFinished) + "结束");
            }

            @Override
            public void onFinish() {
                setViewWhileFinished(viewHolder);
            }
        }.start();
    }

    /**
     * Before opening, the button keeps the start text but is gray and disabled, and the countdown
     * text is shown in red.
     */
    private void setViewWhileStartBefore(ViewHolder viewHolder) {
        viewHolder.mTvGrabOrder.setText(UIUtils.getString(R.string.cu_grab_order_start));
        viewHolder.mTvGrabOrder.setBackground(UIUtils.getDrawable(R.drawable.bg_btn_gray_clue_home));
        viewHolder.mTvCountTime.setVisibility(View.VISIBLE);
        viewHolder.mTvCountTime.setTextColor(UIUtils.getColor(R.color.color_fa3f3f));
        viewHolder.mTvGrabOrder.setEnabled(false);
    }

    /**
     * While open, the button is yellow and enabled, and the countdown text is shown in orange.
     */
    private void setViewWhileProcessing(ViewHolder viewHolder) {
        viewHolder.mTvGrabOrder.setText(UIUtils.getString(R.string.cu_grab_order_start));
        viewHolder.mTvGrabOrder.setBackground(UIUtils.getDrawable(R.drawable.bg_btn_yellow_clue_home));
        viewHolder.mTvCountTime.setVisibility(View.VISIBLE);
        viewHolder.mTvCountTime.setTextColor(UIUtils.getColor(R.color.color_ff862d));
        viewHolder.mTvGrabOrder.setEnabled(true);
    }

    /**
     * Once finished, the countdown text is hidden entirely and the button is gray and disabled
     * with the finish text.
     */
    private void setViewWhileFinished(ViewHolder viewHolder) {
        viewHolder.mTvGrabOrder.setText(UIUtils.getString(R.string.cu_grab_order_finish));
        viewHolder.mTvGrabOrder.setBackground(UIUtils.getDrawable(R.drawable.bg_btn_gray_clue_home));
        viewHolder.mTvCountTime.setVisibility(View.GONE);
        viewHolder.mTvGrabOrder.setEnabled(false);
    }

    /**
     * Splits milliseconds into whole minutes and the leftover whole seconds, both truncated. For
     * 90500 ms, minute = 90500 / 60000 = 1 and second = (90500 % 60000) / 1000 = 30, giving
     * "1分30秒后".
     */
    private String getTimeParseString(long milliseconds) {
        StringBuilder showTime = new StringBuilder();
        int minute = (int) (milliseconds / (1000 * 60));
        int second = (int) ((milliseconds % (1000 * 60)) / 1000);
        showTime.append(minute).append("分").append(second).append("秒后");
        return showTime.toString();
    }

    /**
     * Cancels the timers of every holder created by this adapter.
     */
    public void onDestroy() {
        // The list holds every holder ever created, including those for rows no longer on screen,
        // and each running timer is cancelled and cleared.
        for (ViewHolder holder : mViewHolders) {
            if (holder != null && holder.mCountDownTimer != null) {
                holder.mCountDownTimer.cancel();
                holder.mCountDownTimer = null;
            }
        }
        if (mToGrabOrderCall != null) {
            mToGrabOrderCall.cancel();
        }
    }

    /**
     * Caches one row's views, plus the single countdown timer that currently drives that row.
     */
    private class ViewHolder {
        private TextView mTvClueName;
        private TextView mTvClueDemand;
        private TextView mTvClueRegion;
        private TextView mTvClueSource;
        private TextView mTvGrabOrder;
        private TextView mTvCountTime;
        private CountDownTimer mCountDownTimer;
        private TagLayout mTagLayout;


        public ViewHolder(View view) {
            // For a null view, every field stays null.
            if (view == null) {
                return;
            }
            mTvClueName = (TextView) view.findViewById(R.id.tv_clue_name);
            mTvClueDemand = (TextView) view.findViewById(R.id.tv_clue_demand);
            mTvClueRegion = (TextView) view.findViewById(R.id.tv_clue_region);
            mTvClueSource = (TextView) view.findViewById(R.id.tv_clue_source);
            mTvGrabOrder = (TextView) view.findViewById(R.id.tv_grab_order_status);
            mTvCountTime = (TextView) view.findViewById(R.id.tv_grab_order_desc);
            mTagLayout = (TagLayout) view.findViewById(R.id.ll_tag);
        }
    }

}
