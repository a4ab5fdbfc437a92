/*
 * Anchor-side presenter that pages the live attendee list into a list dialog, toggles the
 * exclusive service setting, and counts up the live duration. Once live info loads, it registers a
 * live-node listener for the room. When the live start succeeds, that listener seeds a one-second
 * timer with the seconds already elapsed. onDestroy cancels the timer and unregisters the
 * listener. Attendee loading keeps a page counter and a running display number shared by the first
 * load, load-more requests from the dialog and refreshes, and each request goes to addCall so
 * destroy cancels it.
 */
package com.ke.common.live.presenter.impl;

import android.content.Intent;
import android.os.CountDownTimer;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ke.common.live.activity.CommonLiveAnchorActivity;
import com.ke.common.live.entity.LiveHostInfo;
import com.ke.common.live.entity.LiveMemberInfo;
import com.ke.common.live.model.AttendMemberModel;
import com.ke.common.live.presenter.ICommonLiveAnchorBasicPresenter;
import com.ke.common.live.utils.Utils;
import com.ke.common.live.view.ICommonLiveAnchorBasicView;
import com.ke.live.basic.CoreParameter;
import com.ke.live.basic.utils.UIUtils;
import com.ke.live.compose.dialog.ListDialog;
import com.ke.live.controller.LiveController;
import com.ke.live.controller.OnLiveNodeListener;
import com.ke.live.controller.SimpleLiveNodeImpl;
import com.ke.live.controller.network.LiveCallbackAdapter;
import com.ke.live.controller.network.Result;
import com.ke.live.controller.video.entity.LiveInfo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Response;

public class CommonLiveAnchorBasicPresenterImpl extends BaseCommonLiveBasicPresenterImpl<CommonLiveAnchorActivity, ICommonLiveAnchorBasicView> implements ICommonLiveAnchorBasicPresenter {

    /**
     * Last page requested; increasePage bumps it before each request and failures roll it back.
     */
    private int page = 0;
    private ListDialog mAttendMemberDialog;
    /**
     * Next display number for an attendee, reset to 1 on a first-page load and carried across
     * load-more pages.
     */
    private int mAttendMemberIndex = 1;
    private CountDownTimer mLiveDuartionCountdown;


    public CommonLiveAnchorBasicPresenterImpl(ICommonLiveAnchorBasicView view) {
        super(view);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        CommonLiveAnchorActivity act = getActivity();
        if (act == null) {
            return;
        }

    }


    @Override
    public void onLoadLiveInfoSuccessed(LiveHostInfo liveInfo) {
        super.onLoadLiveInfoSuccessed(liveInfo);

        if (liveInfo != null && liveInfo.liveInfo != null) {
            // Keyed by the room id as a string; onDestroy unregisters with the same kind of key
            // built from getRoomId.
            LiveController.registerLiveNodeListener("" + liveInfo.liveInfo.roomId, mLiveNodeListener);
        }
    }

    @Override
    public void loadAttendMembers(final boolean isLoadMore) {

        final CommonLiveAnchorActivity act = getActivity();
        final ICommonLiveAnchorBasicView iView = getView();
        if (act == null || iView == null) {
            return;
        }
        // A first-page load resets paging, so the request below asks for page 1 and numbering
        // restarts at 01.
        if (!isLoadMore) {
            act.showLoading();
            page = 0;
            mAttendMemberIndex = 1;
        }

        // increasePage runs while the call is built, so page already holds the requested number
        // while the request is in flight.
        HttpCall<Result<LiveMemberInfo>> call = createApi().getMembersList(getRoomId(), CoreParameter.getBcSource(), increasePage());
        call.enqueue(new LiveCallbackAdapter<Result<LiveMemberInfo>>() {
            @Override
            public void onResponse(Result<LiveMemberInfo> response, Response<?> raw, Throwable error) {
                super.onResponse(response, raw, error);
                iView.closeLoading();
                if (dataCorrect && response != null && response.data != null) {
                    showAttendMembers(response.data, isLoadMore);
                } else {
                    // An empty first page closes the dialog and shows a notice; a failed load-more
                    // ends the spinner and, when a body came back (onError has not rolled it back),
                    // rolls the page back.
                    if (!isLoadMore) {
                        iView.showLoadFailedDialog("直播参与人", "暂无参与人员");
                        if (mAttendMemberDialog != null) {
                            mAttendMemberDialog.dismiss();
                        }
                    } else {
                        if (response != null) {
                            decreasePage();
                        }
                        if (mAttendMemberDialog != null && mAttendMemberDialog.isShowing()) {
                            mAttendMemberDialog.loadMoreFinish();
                        }
                    }
                }

            }

            @Override
            public void onError(Throwable t, HttpCall<?> raw) {
                super.onError(t, raw);
                // Rolls back the increment made when the request was built, so the next load-more
                // asks for the same page again.
                decreasePage();
            }
        });

        // Registered so onDestroy cancels it if the screen goes away before the reply arrives.
        addCall(call);
    }

    @Override
    public void switchExclusiveService(boolean isAllowed) {
        final ICommonLiveAnchorBasicView iView = getView();
        if (iView == null) {
            return;
        }
        iView.showLoading();
        // The switch is sent as "1" or "0"; the view only changes when errno is 0, so a refused or
        // missing response leaves the switch as it was.
        HttpCall<Result> call = createApi().switchExclusive(getRoomId(), isAllowed ? "1" : "0");
        call.enqueue(new LiveCallbackAdapter<Result>() {
            @Override
            public void onResponse(Result response, Response<?> raw, Throwable error) {
                super.onResponse(response, raw, error);
                iView.closeLoading();
                if (response != null && response.errno == 0) {
                    iView.updateExclusiveSwitch(isAllowed);
                }
            }
        });
        addCall(call);
    }

    @Override
    public void onRefreshAttendMembers() {
        // Only reloads while the dialog is showing, and as a first-page load it replaces the list
        // and renumbers from 01.
        if (mAttendMemberDialog != null && mAttendMemberDialog.isShowing()) {
            loadAttendMembers(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLiveDuartionCountdown != null) {
            mLiveDuartionCountdown.cancel();
            mLiveDuartionCountdown = null;
        }

        // Same string key form as the registration in onLoadLiveInfoSuccessed.
        LiveController.unregisterLiveNodeListener("" + getRoomId(), mLiveNodeListener);
    }


    /**
     * Renders one page of members: numbers each one, then appends to or replaces the list of an
     * open dialog, or builds and shows a new dialog when none is showing, and finally applies the
     * page's hasMore flag.
     */
    private void showAttendMembers(LiveMemberInfo info, final boolean isLoadMore) {
        final CommonLiveAnchorActivity act = getActivity();
        final ICommonLiveAnchorBasicView iView = getView();
        if (act == null || act.isFinishing() || iView == null) {
            return;
        }
        List<LiveMemberInfo.Member> liveMembers = info.members;
        // An empty load-more page ends paging in an open dialog; otherwise an empty list shows the
        // notice.
        if (Utils.isEmpty(liveMembers)) {
            if (isLoadMore && mAttendMemberDialog != null && mAttendMemberDialog.isShowing()) {
                mAttendMemberDialog.setHasMore(false);
                mAttendMemberDialog.loadMoreCompleted();
                return;
            }
            iView.showLoadFailedDialog("直播参与人", "暂无参与人员");
            return;
        }

        List membersModels = new ArrayList<>();
        int size = liveMembers.size();
        LiveMemberInfo.Member tmpMember;
        for (int index = 0; index < size; index++) {
            tmpMember = liveMembers.get(index);
            // Zero-padded two-digit numbers continue across pages: if page 1 has 3 members they
            // get 01 to 03 and page 2 starts at 04; past 99 the width grows, e.g. 100.
            tmpMember.number = String.format(Locale.CHINA, "%02d", mAttendMemberIndex++);
            membersModels.add(new AttendMemberModel(tmpMember));
        }

        // A dialog that exists but was dismissed is not reused; a new one is built, with its
        // subtitle taken from this page's order counts.
        if (mAttendMemberDialog != null && mAttendMemberDialog.isShowing()) {
            if (isLoadMore) {
                mAttendMemberDialog.addModels(membersModels);
            } else {
                mAttendMemberDialog.notityModels(membersModels);
            }
        } else {
            mAttendMemberDialog = new ListDialog.Builder()
                    .models(membersModels)
                    .layoutManager(new LinearLayoutManager(act))
                    .title("直播参与人")
                    .loadMore(true)
                    .subTitle(String.format(Locale.CHINA, "预约客户%d人，已进入%d人（包含经纪人）", info.orderTotalNum, info.orderEnterNum))
                    .needClose(true)
                    .build(new ListDialog.ListHandler() {
                        @Override
                        protected int getHeight() {
                            // Dialog height is half the screen height.
                            return (int) (UIUtils.getScreenHeight() * 0.5f);
                        }

                        @Override
                        protected boolean isClickedDismiss() {
                            return false;
                        }
                    });

            mAttendMemberDialog.setOnLoadMoreListener(new ListDialog.OnLoadMoreListener() {
                @Override
                public void loadMore() {
                    loadAttendMembers(true);
                }
            });

            mAttendMemberDialog.show(act.getSupportFragmentManager());
        }
        // Runs for both a reused and a new dialog, so the load-more footer stops once the server
        // reports no more pages.
        mAttendMemberDialog.setHasMore(info.hasMore);
        mAttendMemberDialog.loadMoreCompleted();
    }

    private final OnLiveNodeListener mLiveNodeListener = new SimpleLiveNodeImpl() {

        @Override
        public void onStartLiveSuccess(LiveInfo liveInfo) {
            super.onStartLiveSuccess(liveInfo);
            if (liveInfo == null) {
                return;
            }
            long liveBeginTime = liveInfo.liveBeginTime;
            // Begin times above 1000 are read as epoch milliseconds: with liveBeginTime
            // 1,000,000,000,000 and now at 1,000,000,090 seconds, the timer starts from 90; a
            // begin time in the future, or one of at most 1000, starts it from 0.
            if (liveBeginTime > 1000) {
                long second = getSecondTimestamp() - liveBeginTime / 1000;
                if (second > 0) {
                    caculateLiveDuration(second);
                } else {
                    caculateLiveDuration(0);
                }
            } else {
                caculateLiveDuration(0);
            }
        }
    };

    private void caculateLiveDuration(long surplusTime) {
        // One-element array so the anonymous timer can change the running count.
        final long[] duration = {surplusTime};
        // Integer.MAX_VALUE milliseconds is about 24.8 days of one-second ticks; onDestroy cancels
        // the timer before that.
        mLiveDuartionCountdown = new CountDownTimer(Integer.MAX_VALUE, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The count is bumped before display, so a start of 90 first shows 91; ticks while
                // the view is gone still advance the count.
                duration[0] = duration[0] + 1;
                ICommonLiveAnchorBasicView iView = getView();
                if (iView == null) {
                    return;
                }
                iView.updateLiveTime(duration[0]);
            }

            @Override
            public void onFinish() {

            }
        };

        mLiveDuartionCountdown.start();
    }

    /**
     * Current time as whole epoch seconds, for comparison with liveBeginTime / 1000.
     */
    private long getSecondTimestamp() {
        long timestamp = System.currentTimeMillis();
        if (timestamp >= 1000) {
            timestamp /= 1000;
        } else {
            timestamp = 16 * 3600;
        }
        return timestamp;
    }

    /**
     * Pre-increment: starting from page 0, the first request sends 1.
     */
    private int increasePage() {
        return ++page;
    }

    private void decreasePage() {
        --page;
    }


}
