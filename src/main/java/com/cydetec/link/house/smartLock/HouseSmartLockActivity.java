/*
 * Screen for opening and locking a house's smart lock by sliding. start passes the house id.
 * getLinkCall supplies the lock-info request, and fillView receives its data, stores the lock id,
 * has the presenter set up its client and enables the slider. Sliding triggers doOpen or doLock,
 * which show a loading state and ask the presenter to act. Results arrive through
 * setSearchComplete, setSlidingOpenComplete and setSlidingCloseComplete, and each path that
 * reports an outcome ends in setSlidingResult, which updates the views and slider state and saves
 * the outcome to the server.
 */
package com.cydetec.link.house.smartLock;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.activity.BaseHttpCallActivity;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.link.house.smartLock.bean.HouseSmartLockInfoVo;
import com.cydetec.link.house.smartLock.view.SlidingUnlockView;
import com.cydetec.link.house.smartLock.view.WaveView;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.smartlock.SmartLockResponse;

import pl.droidsonroids.gif.GifImageView;

public class HouseSmartLockActivity extends BaseHttpCallActivity<HouseSmartLockInfoVo>
        implements SlidingUnlockView.OnSlideListener, View.OnClickListener {
    /**
     * Operation codes: they select the branch in setSlidingResult and are sent as the op of the
     * saved operation record.
     */
    private final int OPERATION_OPEN = 1;
    private final int OPERATION_LOCK = 2;
    /**
     * Result codes sent both to the server record and to the statistics posts; getOperationStatus
     * maps a boolean onto them.
     */
    private final int OPERATION_RESULT_SUCCESS = 1;
    private final int OPERATION_RESULT_FAIL = 0;

    private String mLockId;
    private String mHouseId;
    private WaveView mWaveView;
    private SlidingUnlockView mSlidingView;
    private TextView mLockProgressDesc;
    private TextView mLockResultTv;
    private GifImageView mCircleCenter;
    private HouseSmartLockPresenter mPresenter;

    private final HouseSourceApi mHouseApi;
    /**
     * The most recent save-record request, kept so that a newer save can cancel one that is still
     * running.
     */
    private HttpCall<Result> mSaveResultCall;

    /**
     * Writes the house id under the key that onInitIntentData reads, so the two keys must match.
     */
    public static void start (Context from, String houseId) {
        Intent intent = new Intent(from, HouseSmartLockActivity.class);
        intent.putExtra("house_id", houseId);
        from.startActivity(intent);
    }

    /**
     * mHouseApi is final, so it is built here, before getLinkCall or saveResult can use it.
     */
    public HouseSmartLockActivity() {
        mHouseApi = ServiceGenerator.createService(HouseSourceApi.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fillView, doOpen, doLock and onDestroy all go through this presenter.
        mPresenter = new HouseSmartLockPresenter(this);
    }

    @Override
    protected void onInitIntentData() {
        mHouseId = getIntent().getStringExtra("house_id");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_house_smart_lock;
    }

    @Override
    protected HttpCall<Result<HouseSmartLockInfoVo>> getLinkCall() {
        // The house id comes from onInitIntentData and is passed to the request as it is, even
        // when the extra was missing.
        return mHouseApi.getSmartLockInfo(mHouseId);
    }

    @Override
    protected void initView(View view) {
        LinkTitleBar titleBar = findViewById(R.id.title_bar);
        mWaveView = findViewById(R.id.iv_circle_wave_view);
        mLockProgressDesc = findViewById(R.id.tv_lock_desc);
        mSlidingView = findViewById(R.id.slideView);
        mLockResultTv = findViewById(R.id.tv_lock_result);
        mCircleCenter = findViewById(R.id.iv_circle_center);
        findViewById(R.id.tv_problems_feedback).setOnClickListener(this);
        titleBar.setOnRightClickListener(this);

        initWaveView();
    }

    /**
     * Sizes are converted from dp so the rings look alike on any screen density: they grow from a
     * 95dp to a 180dp radius with a 1dp white stroke, over a duration of 5000.
     */
    private void initWaveView() {
        mWaveView.setDuration(5000);
        mWaveView.setStrokeWidth(UIUtils.dip2px(this, 1.0f));
        mWaveView.setInitialRadius(UIUtils.dip2px(this, 95.0f));
        mWaveView.setMaxRadius(UIUtils.dip2px(this, 180.0f));
        mWaveView.setStyle(Paint.Style.STROKE);
        mWaveView.setColor(Color.WHITE);
        mWaveView.setInterpolator(new LinearOutSlowInInterpolator());
    }

    @Override
    protected void fillView(@NonNull HouseSmartLockInfoVo data) {
        // The numeric lock id is kept as text for the statistics posts.
        mLockId = String.valueOf(data.lockId);
        mPresenter.initClient(data);
        // The slider is enabled and listened to only once lock info has arrived, so no open or
        // lock can start before the presenter has received the lock data.
        setOperationEnable();
    }

    private void setOperationEnable() {
        mWaveView.start();
        mLockProgressDesc.setText(UIUtils.getString(R.string.house_smart_lock_please_open));
        mSlidingView.setEnable(true);
        mSlidingView.addSlideListener(this);
    }

    /**
     * The loading image and the opening text are shown first. If openSmartLock returns false, the
     * failure is shown at once with the default message and is saved like any other result.
     */
    @Override
    public void doOpen() {
        mCircleCenter.setImageResource(R.drawable.house_smart_lock_loading);
        mLockResultTv.setVisibility(View.GONE);
        mLockProgressDesc.setText(UIUtils.getString(R.string.house_smart_lock_opening));
        if (!mPresenter.openSmartLock()) {
            setSlidingResult(OPERATION_OPEN, false, null);
        }
    }

    /**
     * Mirrors doOpen for locking: it shows the loading state, then reports an immediate failure
     * when lockSmartLock returns false.
     */
    @Override
    public void doLock() {
        mCircleCenter.setImageResource(R.drawable.house_smart_lock_loading);
        mLockResultTv.setVisibility(View.GONE);
        mLockProgressDesc.setText(UIUtils.getString(R.string.house_smart_lock_locking));
        if (!mPresenter.lockSmartLock()) {
            setSlidingResult(OPERATION_LOCK, false, null);
        }
    }

    /**
     * Only errors matter here; a search with errno 0 changes nothing. The slider's lock state
     * tells which operation was under way: 3 while opening and 4 while locking. The failure is
     * then posted to statistics and shown with the response message, and any other state ignores
     * the error.
     */
    public void setSearchComplete(SmartLockResponse resp) {
        if (resp.errno != 0) {
            // 3：开锁中，4：关锁中
            if (mSlidingView.getLockState() == 3) {
                HouseDigStaticsManager.postSmartLockOperation("21584", mHouseId,
                        mLockId, resp.message, getOperationStatus(false));
                setSlidingResult(OPERATION_OPEN, false, resp.message);
            }
            else if (mSlidingView.getLockState() == 4) {
                HouseDigStaticsManager.postSmartLockOperation("21585", mHouseId,
                        mLockId, resp.message, getOperationStatus(false));
                setSlidingResult(OPERATION_LOCK, false, resp.message);
            }
        }
    }

    /**
     * errno 0 means success, and the same test decides both the statistics status and the result
     * shown. Statistics are posted before the views change.
     */
    public void setSlidingOpenComplete(SmartLockResponse resp) {
        HouseDigStaticsManager.postSmartLockOperation("21584", mHouseId,
                mLockId, resp.message, getOperationStatus(resp.errno == 0));
        setSlidingResult(OPERATION_OPEN, resp.errno == 0, null);
    }

    public void setSlidingCloseComplete(SmartLockResponse resp) {
        HouseDigStaticsManager.postSmartLockOperation("21585", mHouseId,
                mLockId, resp.message, getOperationStatus(resp.errno == 0));
        setSlidingResult(OPERATION_LOCK, resp.errno == 0, null);
    }

    /**
     * A successful open sets slider state 1 and shows the success text in both the result view and
     * the progress line. A failed open sets state 2 and shows errorMsg, or the default failure
     * text when errorMsg is null or empty. Locking mirrors this with the states swapped. For
     * example, (OPERATION_LOCK, false, null) sets state 1, shows the default lock-failed text and
     * saves op 2 with result 0. Every call, including an unknown operation, ends by saving the
     * record.
     */
    public void setSlidingResult(int operation, boolean success, String errorMsg) {
        switch (operation) {
            case OPERATION_OPEN:
                if (success) {
                    mLockResultTv.setVisibility(View.VISIBLE);
                    mCircleCenter.setImageResource(R.drawable.house_smart_lock_circle);
                    // A failed open sets 2, the same state as a successful lock, and a failed lock
                    // sets 1, the same as a successful open.
                    mSlidingView.setLockState(1);
                    mLockResultTv.setText(UIUtils.getString(R.string.house_smart_lock_open_success));
                    mLockProgressDesc.setText(UIUtils.getString(R.string.house_smart_lock_open_success));
                } else {
                    mSlidingView.setLockState(2);
                    if (TextUtils.isEmpty(errorMsg)) {
                        mLockProgressDesc.setText(UIUtils.getString(R.string.house_smart_lock_open_failed));
                    } else {
                        mLockProgressDesc.setText(errorMsg);
                    }
                    mLockResultTv.setVisibility(View.GONE);
                    mCircleCenter.setImageResource(R.drawable.house_smart_lock_open_failed_circle);
                }
                break;
            case OPERATION_LOCK:
                if (success) {
                    mLockResultTv.setVisibility(View.VISIBLE);
                    mCircleCenter.setImageResource(R.drawable.house_smart_lock_circle);
                    mSlidingView.setLockState(2);
                    mLockResultTv.setText(UIUtils.getString(R.string.house_smart_lock_lock_up_success));
                    mLockProgressDesc.setText(UIUtils.getString(R.string.house_smart_lock_lock_up_success));
                } else {
                    mSlidingView.setLockState(1);
                    if (TextUtils.isEmpty(errorMsg)) {
                        mLockProgressDesc.setText(UIUtils.getString(R.string.house_smart_lock_lock_up_failed));
                    } else {
                        mLockProgressDesc.setText(errorMsg);
                    }
                    mLockResultTv.setVisibility(View.GONE);
                    mCircleCenter.setImageResource(R.drawable.house_smart_lock_lock_up_failed_circle);
                }
                break;
            default:
                break;
        }
        saveResult(operation, getOperationStatus(success));
    }

    /**
     * Any save still in flight is cancelled before a new one starts, so only the latest outcome is
     * being sent. The call is wrapped by the base activity's lifeCycle and its response goes to a
     * plain LinkCallbackAdapter.
     */
    private void saveResult(int op, int result) {
        if (mSaveResultCall != null) {
            mSaveResultCall.cancel();
        }
        mSaveResultCall = mHouseApi.saveSmartLockOperateRecord(mHouseId, op, result);
        lifeCycle(mSaveResultCall).enqueue(new LinkCallbackAdapter(this));
    }

    @Override
    public void onClick(View v) {
        // The analytics bridge can consume the click; when it returns 1, neither action runs.
        if(1== AnalyticsEventsBridge.onViewClick(v, this)){return;}
        if (v.getId() == R.id.tv_problems_feedback) {
            HouseDigStaticsManager.postSmartLockProblemFeedbackClick(mHouseId);
            // A new progress bar and a new helper are made on every tap. The helper's callback
            // shows the bar before the request and dismisses it when the response arrives.
            final MyProgressBar progressBar = new MyProgressBar(HouseSmartLockActivity.this);
            HouseKeyHolderHelper.create(this).loadDataAndShowDialog(mHouseId, new HouseKeyHolderHelper.Callback() {
                @Override
                public void onPreLoading() {
                    progressBar.show();
                }

                @Override
                public void onLoadingCompleted() {
                    progressBar.dismiss();
                }
            });
        } else if (v.getId() == R.id.right) {
            HouseDigStaticsManager.postSmartLockSettingIntroClick(mHouseId);
            String url = "https://m.lockhelp.example/subject/75894.h5";
            HouseBusUtil.startCommonWebView(this, url, UIUtils.getString(R.string.house_smart_lock_setting_intro));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The lock is released through the presenter, and the wave view is stopped, after the base
        // teardown has run.
        mPresenter.destroyLock();
        mWaveView.stopImmediately();
    }

    private int getOperationStatus(boolean success) {
        return success ? OPERATION_RESULT_SUCCESS : OPERATION_RESULT_FAIL;
    }

    /**
     * Carries lock-library events back to the screen; HouseSmartLockCallBack forwards the end of a
     * search, open or close to it.
     */
    public interface OnLockReturnCallback {
        /**
         * 搜索回调
         * @param resp
         */
        void onSearchCallback(SmartLockResponse resp);
        /**
         * 打开回调
         * @param resp
         */
        void onOpenCallback(SmartLockResponse resp);
        /**
         * 关锁回调
         * @param resp
         */
        void onCloseCallback(SmartLockResponse resp);
    }
}
