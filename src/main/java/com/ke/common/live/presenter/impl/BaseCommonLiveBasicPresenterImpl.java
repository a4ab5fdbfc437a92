/*
 * Loads a live room's token and host info through a lazily created API, hands results to the view,
 * reports analytics data from the host info and runs a once-per-second lottery countdown. A
 * successful token load stores the token in LiveServiceGeneratorManager before notifying the view,
 * and a successful host-info load notifies the view before building the analytics biz data.
 * onLotteryCountdown starts a background handler thread whose messages post a tick to the main
 * thread, and each tick sends the next message, so ticking repeats about every second. The ticks
 * write mLotteryStatus, mCurrentLotteryRule and mDuration, which lottery() and realLottery() read;
 * onDestroy quits the thread.
 */
package com.ke.common.live.presenter.impl;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.ke.common.live.activity.BaseCommonLiveActivity;
import com.ke.common.live.api.CommonLiveApi;
import com.ke.common.live.entity.LiveHostInfo;
import com.ke.common.live.entity.Lottery;
import com.ke.live.basicshowing.entity.Token;
import com.ke.common.live.network.service.CommonLiveServiceGenerator;
import com.ke.common.live.presenter.IBaseCommonLiveBaiscPresenter;
import com.ke.common.live.utils.TimeUtil;
import com.ke.common.live.utils.Utils;
import com.ke.common.live.view.IBaseCommonLiveBasicView;
import com.ke.common.live.utils.LiveConstant;
import com.ke.live.basic.CoreParameter;
import com.ke.live.basic.utils.LogUtil;
import com.ke.live.compose.utils.MainThreadHandler;
import com.ke.live.controller.network.LiveCallbackAdapter;
import com.ke.live.controller.network.LiveServiceGeneratorManager;
import com.ke.live.controller.network.Result;
import com.ke.live.controller.utils.toast.ToastWrapperUtil;
import com.ke.live.framework.core.DigParams;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import java.util.List;
import java.util.Map;

import retrofit2.Response;

public abstract class BaseCommonLiveBasicPresenterImpl<A extends BaseCommonLiveActivity, V extends IBaseCommonLiveBasicView> extends BaseCommonLivePresenterImpl<A, V>
        implements IBaseCommonLiveBaiscPresenter {

    /**
     * Created on first use by createApi and reused for every later request.
     */
    private CommonLiveApi mApi;

    /**
     * Stays -1 until the first countdown tick; ticks then set 0 while a draw's duration runs, 1
     * when the nearest draw is under an hour away, 2 when it is further, and 3 when none is left.
     */
    private int mLotteryStatus = -1;

    /**
     * Its looper only relays ticks: each message schedules a main-thread runnable, and that
     * runnable sends the next message.
     */
    private HandlerThread mLotteryHandlerThread;
    private Handler mLotteryHandler;
    // 倒计时的包
    private LiveHostInfo.LotteryRule mCurrentLotteryRule;
    // 单位:秒
    private long mDuration;
    // 所有包遍历，最小剩余时间 单位：秒
    private long mMinLotteryTime;

    public BaseCommonLiveBasicPresenterImpl(V view) {
        super(view);
    }

    @Override
    public void loadToken() {
        // Nothing is requested without a view. Only the failure path closes the loading indicator
        // here.
        final V iView = getView();
        if (iView == null) {
            return;
        }
        iView.showLoading();
        final HttpCall<Result<Token>> call = createApi().getLiveToken(CoreParameter.getBcSource(), getLiveType(), getRoomId());
        call.enqueue(new LiveCallbackAdapter<Result<Token>>() {
            @Override
            public void onResponse(Result<Token> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // Success needs the adapter's dataCorrect flag plus a non-null result and payload;
                // anything else is handled as failure.
                if (dataCorrect && result != null && result.data != null) {
                    Token data = result.data;

                    // The room id is passed as a string, so room 1024 is stored as "1024".
                    LiveServiceGeneratorManager.getInstance().setToken(data.appKey, data.userToken, data.userId, getRoomId() + "");
                    LogUtil.i(BaseCommonLiveBasicPresenterImpl.this.TAG, "loadToken()...onLoadTokenSuccessed");
                    iView.onLoadTokenSuccessed(data);
                } else {
                    iView.onLoadTokenFailed();
                    iView.closeLoading();
                }
            }

        });
        addCall(call);
    }

    @Override
    public void loadLiveInfo() {
        final V iView = getView();
        if (iView == null) {
            return;
        }
        // On failure this only closes loading; the view gets no failure callback, unlike
        // loadToken.
        final HttpCall<Result<LiveHostInfo>> call = createApi().getLiveHostInfo(CoreParameter.getBcSource(), getRoomId(), getShareAgentUcId());

        call.enqueue(new LiveCallbackAdapter<Result<LiveHostInfo>>() {
            @Override
            public void onResponse(Result<LiveHostInfo> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                if (dataCorrect && result != null && result.data != null) {
                    LogUtil.i(BaseCommonLiveBasicPresenterImpl.this.TAG, "loadLiveInfo()...onLoadLiveInfoSuccessed");
                    iView.onLoadLiveInfoSuccessed(result.data);
                    // Runs after the view callback, so the view sees the host info before the
                    // analytics data is set.
                    handleDig(result.data);
                } else {
                    iView.closeLoading();
                }
            }
        });
        addCall(call);
    }

    @Override
    public void onLoadLiveInfoSuccessed(LiveHostInfo data) {
        super.onLoadLiveInfoSuccessed(data);
    }

    // 上报挖掘信息
    private void handleDig(LiveHostInfo hostInfo) {
        // For null host info no biz data is set. A missing userInfo leaves the role as "", and a
        // missing liveInfo leaves the city id as "".
        if (hostInfo == null) {
            return;
        }
        String userRole = "";
        LiveHostInfo.UserInfo userInfo = hostInfo.userInfo;
        if (userInfo != null) {
            userRole = userInfo.userRole + "";
        }

        String cityId = "";
        // ============================ 精准带看相关
        StringBuilder entityIds = new StringBuilder();
        List<LiveHostInfo.EntityInfo> entityInfo = hostInfo.entityInfo;
        // Joins entity ids with commas and no trailing comma: ids 11, 22 and 33 give "11,22,33". A
        // null or empty list gives "".
        if (!Utils.isEmpty(entityInfo)) {
            int len = entityInfo.size();
            for (int i = 0; i < len; i++) {
                LiveHostInfo.EntityInfo info = entityInfo.get(i);
                entityIds.append(info.entityId);
                if (i != len - 1) {
                    entityIds.append(",");
                }
            }
        }
        if (hostInfo.liveInfo != null) {
            cityId = hostInfo.liveInfo.cityId;
        }

        Map<String, String> ext = DigParams.buildCommonLiveExt(userRole, entityIds.toString(), cityId, getAnchorId());
        DigParams.BizData bizData = DigParams.buildBizData(getUserId(), getRoomId() + "", userRole, "-1", ext);
        DigParams.getInstance().setBizData(bizData);
    }

    @Override
    public void lottery() {
        final V view = getView();
        final A activity = getActivity();
        if (view != null && activity != null) {
            // Status 0 opens the draw unless the current rule is already drawn; the delay falls
            // back to 0 without a rule. Statuses 1 and 2 show the same toast, and -1 or 3 do
            // nothing.
            if (mLotteryStatus == 0) {
                if (mCurrentLotteryRule != null && mCurrentLotteryRule.hasDraw) {
                    ToastWrapperUtil.toast(activity, "您已参与过本次抽奖~");
                    return;
                }
                view.onShowLottery(mCurrentLotteryRule != null ? mCurrentLotteryRule.delayTime : 0);
            } else if (mLotteryStatus == 1) {
                ToastWrapperUtil.toast(activity, "抽奖即将开始，请不要走开");
            } else if (mLotteryStatus == 2) {
                ToastWrapperUtil.toast(activity, "抽奖即将开始，请不要走开");
            }
        }
    }

    @Override
    public void realLottery() {
        final V iView = getView();
        // A current rule exists only once a countdown tick has found a rule at zero; before that
        // nothing is requested.
        if (iView == null || mCurrentLotteryRule == null) {
            return;
        }
        final HttpCall<Result<Lottery>> call = createApi().lottery(getRoomId() + "", mCurrentLotteryRule.lotteryId);
        call.enqueue(new LiveCallbackAdapter<Result<Lottery>>() {
            @Override
            public boolean onOtherCustomError(Result result) {
                return true;
            }

            @Override
            public void onResponse(Result<Lottery> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // The rule is marked drawn on every response, including failures, so lottery()
                // then shows the already-joined toast and the countdown stops decrementing that
                // rule.
                if (mCurrentLotteryRule != null) {
                    mCurrentLotteryRule.hasDraw = true;
                }
                if (result == null || result.data == null || result.data.lotteryInfo == null) {
                    // A missing payload or lotteryInfo is reported as a loss with empty title and
                    // prize name.
                    iView.onRealLotteryFinished(false, "", "");
                } else {
                    Lottery.Result lotteryInfo = result.data.lotteryInfo;
                    iView.onRealLotteryFinished(lotteryInfo.lotteryRet, lotteryInfo.lotteryTitle, lotteryInfo.prizeName);
                }
            }
        });
        addCall(call);
    }

    @Override
    public void onLotteryCountdown() {
        final V iView = getView();
        if (iView == null) {
            return;
        }
        final List<LiveHostInfo.LotteryRule> lotteryReules = findLotteryReules();
        // With no rules the status becomes 3 and the end text is shown after one second, without
        // starting the handler thread.
        if (Utils.isEmpty(lotteryReules)) {
            mLotteryStatus = 3;
            // 结束，没有抽奖数据
            MainThreadHandler.postDelayed(getTaskTag(), new Runnable() {
                @Override
                public void run() {
                    iView.onLotteryStatusChanged("抽奖结束");
                }
            }, 1000);
            return;
        }
        mLotteryHandlerThread = new HandlerThread("THREAD_LOTTERY");
        mLotteryHandlerThread.start();
        mLotteryHandler = new Handler(mLotteryHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Runs on the handler thread but does its work in a main-thread runnable one
                // second later, so the rules and fields are only changed on the main thread.
                LogUtil.e("BaseCommonLiveBasicPresenterImpl", "currentTimeMillis..."+System.currentTimeMillis());
                MainThreadHandler.postDelayed(getTaskTag(), new Runnable() {
                    @Override
                    public void run() {
                        // Sending the next message first keeps the loop going each second for as
                        // long as the thread's looper runs.
                        mLotteryHandler.sendEmptyMessage(0);
                        for (LiveHostInfo.LotteryRule lotteryRule : lotteryReules) {
                            if (lotteryRule.hasDraw) {
                                continue;
                            }
                            // Undrawn rules lose one second per tick; drawn rules keep their last
                            // value.
                            lotteryRule.leftTime -= 1;
                        }
                        // Long.MAX_VALUE marks that no rule with time left has been found; it
                        // survives only if no rule before the break has a positive leftTime.
                        mMinLotteryTime = Long.MAX_VALUE;
                        for (LiveHostInfo.LotteryRule lotteryRule : lotteryReules) {
                            // The first undrawn rule at exactly 0 becomes the current draw. The
                            // break skips the minimum scan for any rules after it.
                            if (lotteryRule.leftTime == 0 && !lotteryRule.hasDraw) {
                                mCurrentLotteryRule = lotteryRule;
                                // One extra second is added because the same tick subtracts one
                                // below: a duration of 60 becomes 61, then 60, so status 0 lasts
                                // for ticks 60 down to 1.
                                mDuration = mCurrentLotteryRule.duration + 1;
                                break;
                            }
                            if (lotteryRule.leftTime > 0) {
                                mMinLotteryTime = Math.min(mMinLotteryTime, lotteryRule.leftTime);
                            }
                        }
                        // Keeps falling below zero after a draw ends; only whether it is positive
                        // is checked.
                        mDuration -= 1;
                        if (mDuration > 0) { // 抽奖中 -- 自己判断时间
                            mLotteryStatus = 0;
                            iView.onLotteryStatusChanged("正在抽奖");
                        } else {
                            // Example: a nearest rule 125 seconds away gives status 1 and
                            // formtMMSS(125000), since the seconds are turned into milliseconds.
                            if (mMinLotteryTime < 3600) { // 距最近一次抽奖不足1小时，显示倒计时
                                mLotteryStatus = 1;
                                iView.onLotteryStatusChanged(TimeUtil.formtMMSS(mMinLotteryTime * 1000));
                            } else if (mMinLotteryTime < Long.MAX_VALUE) {
                                mLotteryStatus = 2;
                                iView.onLotteryStatusChanged("即将开奖");
                            } else { // 结束了
                                mLotteryStatus = 3;
                                iView.onLotteryStatusChanged("抽奖结束");
                            }
                        }
                    }
                }, 1000);
            }
        };
        // Starts the loop; the first status change comes about one second later.
        mLotteryHandler.sendEmptyMessage(0);
    }

    private List<LiveHostInfo.LotteryRule> findLotteryReules() {
        final LiveHostInfo liveHostInfo = getLiveHostInfo();
        // Returns the lottery rules of the first child lottery icon, or null if there is none.
        if (liveHostInfo == null || Utils.isEmpty(liveHostInfo.rightIconList)) {
            return null;
        }
        for (LiveHostInfo.RightIconInfo rightIconInfo : liveHostInfo.rightIconList) {
            if (rightIconInfo == null) {
                continue;
            }
            List<LiveHostInfo.IconInfo> childIconList = rightIconInfo.childIconList;
            if (Utils.isEmpty(childIconList)) {
                continue;
            }
            for (LiveHostInfo.IconInfo iconInfo : childIconList) {
                if (iconInfo == null) {
                    continue;
                }
                // The list inside the host info is returned as is, so the countdown's changes to
                // leftTime and hasDraw change the rules held by getLiveHostInfo().
                if (iconInfo.type == LiveConstant.IconType.TYPE_LOTTERY) {
                    return iconInfo.lotteryRule;
                }
            }
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLotteryHandlerThread != null) {
            // Quitting the looper stops further messages, which ends the relay of ticks.
            mLotteryHandlerThread.quit();
        }
        if (mLotteryHandler != null) {
            mLotteryHandler.removeCallbacks(null);
        }
    }

    protected CommonLiveApi createApi() {
        if (mApi == null) {
            mApi = CommonLiveServiceGenerator.createService(CommonLiveApi.class);
        }
        return mApi;
    }
}
