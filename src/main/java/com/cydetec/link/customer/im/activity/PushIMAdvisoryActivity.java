/*
 * Shows one pushed advisory conversation, identified by the "convId" Intent extra, and lets the
 * user send a reply of at most 30 characters. initView binds the views and finishes early when
 * convId is empty. getLinkCall loads the conversation detail, and fillView hands it to initData,
 * which fills in the name, house card and message list and then starts a countdown. When the
 * countdown fires, an empty reply closes the screen, a typed but unsent reply locks the send
 * button, and an already sent reply just cancels the timer. onSend posts the text with the stored
 * agent id and the loaded userId and finishes on success. onDestroy cancels both the pending send
 * and the timer.
 */
package com.cydetec.link.customer.im.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.activity.BaseHttpCallActivity;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.ResizableHelper;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.NestedListView;
import com.cydetec.common.ui.view.MyScrollView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.presenter.HouseCardHelper;
import com.cydetec.link.customer.im.adapter.IMAdivisoryAdapter;
import com.cydetec.link.customer.im.model.IMAdvisoryData;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Response;

public class PushIMAdvisoryActivity extends BaseHttpCallActivity<IMAdvisoryData> implements View.OnClickListener {
	/**
	 * The answer length cap. It is enforced by the InputFilter in initData and shown in the
	 * counter text.
	 */
	public static final int MAX_LEGNTH = 30;

	private LinearLayout mLayoutContainer;
	private MyScrollView mScrollView;
	private EditText mEditTextAnswer;
	private TextView mTextViewNumber;
	private TextView mTvNote;
	private NestedListView mListView;
	private TextView mTvSend;
	private FrameLayout mLayoutHouseCard;
	/**
	 * Kept so that onDestroy can cancel a send that is still in flight.
	 */
	private HttpCall<Result> mSendHttpCall;
	private Timer mTimer;
	private LinearLayout mLayoutName;
	/**
	 * Set once a send passes the empty check, and it stays true even if that request then fails.
	 * The countdown reads it to choose between cancelling itself and locking the send button.
	 */
	private boolean mIsOnClickSend;
	private View mDivider;
	/**
	 * The countdown length in seconds. The default of 150 is replaced by the server's timeout when
	 * one is given, and setTimer multiplies it by 1000.
	 */
	public long mTimeOut =150;

	private String mConvId;
	private IMAdvisoryData mIMAdvisoryData;
    @Override
    protected int getLayoutResId() {
        return R.layout.cu_activity_im_adivisory;
    }

	@Override
	protected HttpCall<Result<IMAdvisoryData>> getLinkCall() {
		// Without a conversation id no request is built, and null is returned.
		if(TextUtils.isEmpty(mConvId)){
			return null;
		}
        CustomerApi service = ServiceGenerator.createService(CustomerApi.class);
        return  service.getPushIMAdvisoryDetail(mConvId);
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		// Android calls onContentChanged after the content view is set, so the resize helper is
		// attached to the real layout.
		ResizableHelper.assistActivity(this);
	}

	@Override
	protected void initView(View contentView) {
		// getStringExtra returns null when the extra is absent; isEmpty treats null and "" alike.
		mConvId = getIntent() == null ? "" : getIntent().getStringExtra("convId");
		if(TextUtils.isEmpty(mConvId)){
			ToastUtilWrapper.toast(UIUtils.getString(R.string.cu_im_advisory_no_content));
			// finish does not stop this method, so the views below are still bound.
			finish();
		}
		mLayoutContainer = (LinearLayout) findViewById(R.id.ll_container);
		mScrollView = (MyScrollView) findViewById(R.id.sl_container);
		mEditTextAnswer = (EditText) findViewById(R.id.et_answer);
		mTextViewNumber = (TextView) findViewById(R.id.tv_answer_number);
		mTvNote = (TextView) findViewById(R.id.tv_note);
		mLayoutHouseCard = (FrameLayout) findViewById(R.id.fl_house);
		mListView = (NestedListView) findViewById(R.id.listView);
		mTvSend = (TextView) findViewById(R.id.tv_send);
		mTvSend.setOnClickListener(this);
		mLayoutName = (LinearLayout) findViewById(R.id.ll_name);
		mDivider = findViewById(R.id.divider);
		mScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
			@Override
			public void onScrollPosition(int scrollY) {

			}

			@Override
			public void onScroll(int dy) {
				// A positive scroll delta hides the soft keyboard.
				if(dy > 0){
					UIUtils.hideInputWindow(PushIMAdvisoryActivity.this);
				}
			}

			@Override
			public void onScrollBottom() {

			}

			@Override
			public void onTouchEvent(MotionEvent event) {

			}
		});
		addLayoutListener();
	}

	@Override
	protected void fillView(IMAdvisoryData imAdvisoryData) {
		initData(imAdvisoryData);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private void initData(IMAdvisoryData imAdvisoryData){
		mIMAdvisoryData = imAdvisoryData;
		// Seeds the counter before the watcher exists. The literal "/30" matches MAX_LEGNTH.
		mTextViewNumber.setText(mEditTextAnswer.getText().length()+ "/30");

		if (!TextUtils.isEmpty(imAdvisoryData.name)) {
			mLayoutName.setVisibility(View.VISIBLE);
			mTvNote.setText(imAdvisoryData.name);
		}else {
			mLayoutName.setVisibility(View.GONE);
		}
		// The length filter keeps the counter from ever going past 30/30.
		mEditTextAnswer.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LEGNTH)});
		mEditTextAnswer.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				mTextViewNumber.setText(s.length()+"/" + MAX_LEGNTH);
			}
		});
		// The house card, together with its divider, is shown only when the card has a non-empty
		// houseID.
		if (imAdvisoryData.housecard == null || TextUtils.isEmpty(imAdvisoryData.housecard.houseID)) {
			mDivider.setVisibility(View.GONE);
			mLayoutHouseCard.setVisibility(View.GONE);
		}else {
			mDivider.setVisibility(View.VISIBLE);
			mLayoutHouseCard.setVisibility(View.VISIBLE);
			HouseCardHelper.showHouseCardAndNotClick(mLayoutHouseCard, imAdvisoryData.housecard);
		}

		// With a null or empty message list, no adapter is set at all.
		if (imAdvisoryData.messagelist != null && imAdvisoryData.messagelist.size()>0) {
			IMAdivisoryAdapter adapter = new IMAdivisoryAdapter(this);
			adapter.setDatas(imAdvisoryData.messagelist);
			mListView.setAdapter(adapter);
		}

		if(!TextUtils.isEmpty(imAdvisoryData.timeout)){
			// For example, a timeout of "60" makes the countdown fire after 60 seconds instead of
			// 150.
			mTimeOut = Long.parseLong(imAdvisoryData.timeout);
		}

		setTimer();
	}
	private void setTimer() {
		mTimer = new Timer();
		// A one-shot task with a delay of mTimeOut*1000 ms, e.g. 150 gives 150000 ms. It fires on
		// the Timer's own thread, so the view work is posted with runOnUiThread.
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mEditTextAnswer.getText().length()>0){
							if (mIsOnClickSend){
								mTimer.cancel();
							}else {
								ToastUtilWrapper.toast(UIUtils.getString(R.string.cu_im_advisory_input_note));
								// The send button is greyed and made unclickable, but the screen
								// stays open with its text.
								mTvSend.setBackgroundColor(UIUtils.getColor(R.color.gray));
								mTvSend.setClickable(false);
							}
						}else {
							ToastUtilWrapper.toast(UIUtils.getString(R.string.cu_im_advisory_input_note));
							// With nothing typed, the screen closes when the countdown ends.
							finish();
						}
					}
				});
			}
		}, mTimeOut * 1000);
	}

	private void addLayoutListener() {
		mLayoutContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				mLayoutContainer.getWindowVisibleDisplayFrame(r);
				int screenHeight = UIUtils.getScreenHeight();
				// Screen height minus the bottom of the visible frame. Above 100 px it is treated
				// as the keyboard being shown. For example, 1920 - 1100 = 820 scrolls to the
				// bottom; otherwise the view returns to the top.
				int heightDifference = screenHeight - (r.bottom);
				if (heightDifference > 100) {
					mScrollView.smoothScrollTo(0, UIUtils.getScreenHeight());
				} else {
					mScrollView.scrollTo(0, 0);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// When the analytics bridge returns 1, the click counts as consumed and is not handled
		// here.
		if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
			return;
		}
		if (v.getId() == R.id.tv_send) {
			onSend();
		}
	}

	private void onSend() {
		// This check runs before mIsOnClickSend is set, so taps on an empty field do not count as
		// a send.
		if(mEditTextAnswer.getText().length() <= 0){
			ToastUtilWrapper.toast(UIUtils.getString(R.string.cu_im_advisory_null));
			return;
		}
		mIsOnClickSend = true;
		final MyProgressBar progressBar = new MyProgressBar(this);
		progressBar.show();
		// Sending needs a stored agent profile with a non-empty id.
		AgentInfoVo info = ConfigSpUtils.getAgentInfoVo();
		if(info != null && !TextUtils.isEmpty(info.id)){
			// mIMAdvisoryData is assigned only in initData, so this relies on the detail having
			// loaded.
			mSendHttpCall = ServiceGenerator.createService(CustomerApi.class).sendPushIMAdvisoryMessage(mConvId, info.id, mIMAdvisoryData.userId, mEditTextAnswer.getText().toString());
			mSendHttpCall.enqueue(new LinkCallbackAdapter<Result>(this) {
				@Override
				public void onResponse(Result result, Response<?> response, Throwable t) {
					super.onResponse(result, response, t);
					// The progress bar is dismissed on every outcome. On failure the screen stays
					// open with the typed text, and another tap sends again.
					progressBar.dismiss();
					if(dataCorrect){
						ToastUtilWrapper.toast(UIUtils.getString(R.string.cu_im_advisory_send_success));
						finish();
					}

				}
			});
		}else{
			progressBar.dismiss();
			ToastUtilWrapper.toast(UIUtils.getString(R.string.cu_im_advisory_no_content));
			// Without an agent id the reply cannot be sent, so the screen closes.
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops a reply request that is still in flight once the screen goes away.
		if(mSendHttpCall != null){
			mSendHttpCall.cancel();
		}
		if (null != mTimer) {
			mTimer.cancel();
		}
	}
}
