/*
 * Shows a sequence of contract PDFs as pager tabs and gates each confirm button behind a 9-second
 * read countdown. The countdown starts only once the current PDF has loaded. Moving past the last
 * form submits either online signing or offline printing for the house, then opens
 * SendContractToUserActivity with the server's FormSubmitTipVo. The print path first holds a
 * 5-second stamping progress dialog. A weakly referenced CountHandler drives both countdowns, and
 * mCurrentIndex and mFormPreList are shared by navigation, the button text and the handler
 * callbacks.
 */
package com.cydetec.link.house.onlineCommission;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.base.activity.BaseViewPagerActivity;
import com.cydetec.alliance.common.pdf.OnPdfLoadingStateListener;
import com.cydetec.alliance.common.pdf.PdfViewFragment;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.util.channel.PackageChannel;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.onlineCommission.api.OnlineCommissionApi;
import com.cydetec.link.house.onlineCommission.bean.FormPreviewVo;
import com.cydetec.link.house.onlineCommission.bean.FormSubmitTipVo;
import com.cydetec.plugin.alliance.event.HouseDetailRefreshEvent;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

@PageId("a/app/housedel/view/cert/sign/preview")
public class ContractPaperPDFActivity extends BaseViewPagerActivity implements View.OnClickListener, OnPdfLoadingStateListener {

    public static final String PDF_PREVIEW = "PDF_PREVIEW";
    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();
    private LinkTitleBar mLinkTitleBar;
    private TextView mTvNext;
    private TextView mTvPre;
    private FormPreviewVo mFormPreviewVo;
    private final String FORM_ID = "FROMID";
    private MyProgressBar mProgressBar;
    private TextView mTvPrint;
    private String mHouseId;

    HttpCall<Result<FormSubmitTipVo>> mSubmitPdfViewCall;
    private Result<FormSubmitTipVo> mNextPageEntity;

    /**
     * Puts the house id under "house_id" and the preview under PDF_PREVIEW; initData reads both
     * back, the preview through getSerializableExtra.
     */
    public static void start(Context context, String houseId, FormPreviewVo formPreviewVo) {
        Intent intent = new Intent(context, ContractPaperPDFActivity.class);
        intent.putExtra("house_id", houseId);
        intent.putExtra(PDF_PREVIEW, formPreviewVo);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister at the end of onDestroy; it lets a
        // HouseDetailRefreshEvent close this screen.
        PluginEventBusUtil.register(this);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.house_activity_contract_paper_layout;
    }


    private List<FormPreviewVo.FormPDFVo> mFormPreList = new ArrayList<>();
    private List<TabInfo> mTabList = new ArrayList<>();
    private int mCurrentIndex = 0;

    /**
     * Builds one PdfViewFragment tab per form, passing the PDF url and form id as arguments. It
     * reads mFormPreList, so it yields no tabs unless initData has already filled that list. Every
     * tab is a PdfViewFragment, which is what the casts in onPageSelected and the loading
     * callbacks rely on.
     */
    @Override
    protected List<TabInfo> getTabs() {
        mTabList.clear();
        if (CollectionUtil.isNotEmpty(mFormPreList)) {
            for (FormPreviewVo.FormPDFVo formVo : mFormPreList) {
                Bundle bundle = new Bundle();
                bundle.putString("url", formVo.url);
                bundle.putString(FORM_ID, formVo.formId);
                TabInfo tabInfo = new TabInfo(PdfViewFragment.class, formVo.name, bundle);
                mTabList.add(tabInfo);
            }
        }
        return mTabList;
    }

    @Override
    protected void initView() {
        mTvNext = (TextView) findViewById(R.id.tv_house_contract_pdf_next);
        mTvPrint = (TextView) findViewById(R.id.tv_house_contract_pdf_print);
        mTvPre = (TextView) findViewById(R.id.tv_house_contract_pdf_pre);
        mTvPre.setOnClickListener(this);
        mTvPrint.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
        mLinkTitleBar = (LinkTitleBar) findViewById(R.id.titlebar_house_contract_pdf);
        mLinkTitleBar.mLeftView.setVisibility(View.VISIBLE);
        mLinkTitleBar.setOnLeftClickListener(this);

    }


    @Override
    protected void initData() {
        super.initData();
        mFormPreList.clear();

        Intent intent = getIntent();
        mFormPreviewVo = (FormPreviewVo) intent.getSerializableExtra(PDF_PREVIEW);
        mHouseId = intent.getStringExtra("house_id");
        // A null preview or an empty list leaves mFormPreList empty; setInitText then still
        // dereferences mFormPreviewVo when index 0 equals size - 1 is false, so with zero forms it
        // takes the "next" branch.
        if (mFormPreviewVo != null && !CollectionUtil.isEmpty(mFormPreviewVo.list)) {
            mFormPreList.addAll(mFormPreviewVo.list);
        }

        setInitText();
    }

    @Override
    protected void onFragmentCreated(int index) {
        // Only creation of the first fragment re-runs onPageSelected(0), so page one gets its
        // loading listener, title and button state as soon as it exists.
        if (index == 0) {
            onPageSelected(0);
        }
    }

    @Override
    public void onClick(View v) {
        // A return value of 1 from the analytics bridge consumes the click, and no navigation
        // runs.
        if (1 == AnalyticsEventsBridge.onViewClick(v,this))return;

        // The back button and a click with the id left both step backwards; the title bar's left
        // click listener is this activity, set in initView.
        if (v.getId() == R.id.tv_house_contract_pdf_pre || v.getId() == R.id.left) {
            preStep();
        } else if (v.getId() == R.id.tv_house_contract_pdf_next) {
            nextStep();
        } else if (v.getId() == R.id.tv_house_contract_pdf_print) {
            offlinePrint();
        }

    }

    /**
     * Attaches this activity as the fragment's loading listener once, sets the title from the
     * matching form and replays the fragment's current load state. The button text and countdown
     * therefore always match the page shown. currentItem must be a valid index into mFormPreList.
     */
    @Override
    public void onPageSelected(int currentItem) {

        if (currentFragment == null) {
            return;
        }

        if (currentFragment instanceof PdfViewFragment) {
            PdfViewFragment fragment = (PdfViewFragment) currentFragment;
            if (fragment.getOnPdfLoadingStateListener() == null) {
                fragment.setOnPdfLoadingStateListener(this);
            }
        }

        mCurrentIndex = currentItem;
        FormPreviewVo.FormPDFVo pdfVo = mFormPreList.get(currentItem);
        mLinkTitleBar.setTitleText(pdfVo.name);
        switch (((PdfViewFragment) currentFragment).getState()) {
            case PDF_LOADING:
                onPdfIsLoading();
                break;
            case PDF_ERROR:
                onPdfLoadingError();
                break;
            case PDF_COMPLETE:
                onPdfLoadingComplete();
                break;
            default:
                // For any state other than the three handled ones, a countdown left over from
                // another page is cancelled and the buttons return to their disabled initial text.
                mHandler.removeMessages(CountHandler.MSG_CONFIRM_COUNTDOWN);
                setInitText();
        }

    }

    private final int PDF_LOADING = 1;
    private final int PDF_COMPLETE = 2;
    private final int PDF_ERROR = 3;

    /**
     * On a first load, the buttons reset to 9 and a message carrying 9 is posted one second later.
     * The handler then shows 8, 7, … 1 and enables the buttons on the tick that reaches 0, about 9
     * seconds after loading. On later loads of the same fragment, the buttons are enabled at once.
     */
    @Override
    public void onPdfLoadingComplete() {

        if (currentFragment == null) {
            return;
        }

        if (((PdfViewFragment) currentFragment).isFirstLoading()) {
            setInitText();
            mHandler.removeMessages(CountHandler.MSG_CONFIRM_COUNTDOWN);

            Message message = mHandler.obtainMessage();
            message.what = CountHandler.MSG_CONFIRM_COUNTDOWN;
            message.obj = 9;
            mHandler.sendMessageDelayed(message, 1000);
        } else {
            setTimeFinish();
            mHandler.removeMessages(CountHandler.MSG_CONFIRM_COUNTDOWN);
        }

    }

    @Override
    public void onPdfLoadingError() {
        // A failed load cancels any running countdown, so the buttons stay disabled until a later
        // successful load.
        mHandler.removeMessages(CountHandler.MSG_CONFIRM_COUNTDOWN);
        setInitText();
    }

    @Override
    public void onPdfIsLoading() {
        mHandler.removeMessages(CountHandler.MSG_CONFIRM_COUNTDOWN);
        setInitText();
    }


    /**
     * Called with false when a countdown ends, so that fragment's next completion takes the
     * immediate-enable branch of onPdfLoadingComplete.
     */
    public void setCurrentFragmentComplete(boolean isComplete) {
        if (currentFragment != null) {
            ((PdfViewFragment) currentFragment).setFirstLoading(isComplete);
        }
    }

    private CountHandler mHandler = new CountHandler(this);

    /**
     * With mCurrentIndex + 1 at or beyond the tab count, this is the last form and the online-sign
     * request is sent; otherwise it just advances one page. With zero tabs, index 0 already counts
     * as last.
     */
    private void nextStep() {

        if (mCurrentIndex + 1 >= mTabList.size()) {
            final MyProgressBar progressBar = new MyProgressBar(this);
            progressBar.show();
            // Stored in the shared field so onDestroy can cancel it if the screen closes
            // mid-request.
            mSubmitPdfViewCall = mOnlineCommissionApi.submitPdfView(mHouseId);
            mSubmitPdfViewCall.enqueue(new LinkCallbackAdapter<Result<FormSubmitTipVo>>(this) {
                @Override
                public void onResponse(Result<FormSubmitTipVo> result, Response<?> rawData, Throwable error) {
                    super.onResponse(result, rawData, error);
                    progressBar.dismiss();
                    if (result != null) {
                        // Success requires the adapter's dataCorrect flag, non-null data and
                        // data.success. Any other result toasts result.error, and a null result
                        // toasts the network error string.
                        if (dataCorrect && result.data != null && result.data.success) {
                            SendContractToUserActivity.start(ContractPaperPDFActivity.this, result.data, mHouseId);
                        } else {
                            ToastUtilWrapper.toast(result.error);
                        }

                    } else {
                        ToastUtilWrapper.toast(R.string.network_error);
                    }
                }
            });

        } else {
            mCurrentIndex = mCurrentIndex + 1;
            setCurrentItem(mCurrentIndex);
        }

    }

    /**
     * Decrements first, so on page 0 the index becomes -1 and the activity finishes instead of
     * paging.
     */
    private void preStep() {
        mCurrentIndex = mCurrentIndex - 1;
        if (mCurrentIndex < 0) {
            finish();
        } else {
            setCurrentItem(mCurrentIndex);
        }
    }


    private OnlineCommissionApi mOnlineCommissionApi = ServiceGenerator.createService(OnlineCommissionApi.class);

    /**
     * Sends the offline-print request for the house. It reuses mSubmitPdfViewCall and follows the
     * same success test as nextStep. On success it stores the result for finishWaitLoadingAndGo
     * and starts the stamping countdown instead of navigating right away.
     */
    private void offlinePrint() {
        final MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();
        mSubmitPdfViewCall = mOnlineCommissionApi.submitPrintPdf(mHouseId);
        mSubmitPdfViewCall.enqueue(new LinkCallbackAdapter<Result<FormSubmitTipVo>>(this) {
            @Override
            public void onResponse(Result<FormSubmitTipVo> result, Response<?> rawData, Throwable error) {
                super.onResponse(result, rawData, error);
                progressBar.dismiss();
                if (result != null) {
                    if (dataCorrect && result.data != null && result.data.success) {
                        mNextPageEntity = result;
                        showWaitLoading();
                    } else {
                        ToastUtilWrapper.toast(result.error);
                    }

                } else {
                    ToastUtilWrapper.toast(R.string.network_error);
                }
            }

        });

    }


    /**
     * Shows the stamping dialog at 5 and posts 5 one second later. The handler then displays 4, 3,
     * 2, 1 and 0, and at 0 calls finishWaitLoadingAndGo, about 5 seconds after the print request
     * succeeded.
     */
    private void showWaitLoading() {
        mProgressBar = new MyProgressBar(this);
        mProgressBar.show("协议盖章中5s");

        // Clears any earlier stamping countdown so two chains never tick the same dialog.
        mHandler.removeMessages(CountHandler.MSG_UPDATE_BAR_TEXT);
        Message message = mHandler.obtainMessage();

        message.what = CountHandler.MSG_UPDATE_BAR_TEXT;
        message.obj = 5;
        mHandler.sendMessageDelayed(message, 1000);

    }


    /**
     * Reuses the one dialog created in showWaitLoading; any exception from show is only printed,
     * so a failed update does not stop the countdown chain.
     */
    private void updateProgressBarText(String text) {
        try {
            mProgressBar.show(String.format("协议盖章中%ss", text));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void finishWaitLoadingAndGo() {
        if (mProgressBar != null && mProgressBar.isShowing()) {
            mProgressBar.dismiss();
        }
        // Depends on mNextPageEntity having been set by the offline-print success branch, which is
        // the only path that starts this countdown.
        SendContractToUserActivity.start(ContractPaperPDFActivity.this, mNextPageEntity.data, mHouseId);

    }

    /**
     * Called on every countdown tick. It keeps both buttons grey and unclickable while the text
     * shows the remaining seconds. On the last form, the text says sign-online plus print when
     * offline printing is allowed, or sign only otherwise; earlier forms show "next". Print
     * visibility is left as setInitText set it.
     */
    private void setTimeText(int time) {

        mTvNext.setBackgroundColor(UIUtils.getColor(R.color.color_9297A6));
        mTvNext.setTextColor(UIUtils.getColor(R.color.white));
        mTvNext.setClickable(false);

        mTvPrint.setBackgroundColor(UIUtils.getColor(R.color.color_9297A6));
        mTvPrint.setTextColor(UIUtils.getColor(R.color.white));
        mTvPrint.setClickable(false);

        if (mCurrentIndex == mFormPreList.size() - 1) {
            if (mFormPreviewVo.canOfflinePrint) {
                String signText = String.format(UIUtils.getString(R.string.house_online_confirm_and_sign_online_format), time);
                mTvNext.setText(signText);
                String printText = String.format(UIUtils.getString(R.string.house_online_confirm_and_print_format), time);
                mTvPrint.setText(printText);
            } else {
                String signText = String.format(UIUtils.getString(R.string.house_online_confirm_and_sign_format), time);
                mTvNext.setText(signText);
            }

        } else {
            String nextText = String.format(UIUtils.getString(R.string.house_online_confirm_and_next_format), time);
            mTvNext.setText(nextText);
        }
    }

    /**
     * Makes the buttons clickable and coloured once reading time is over. The print button's
     * colour depends on whether the LINK package channel is current. On the last form, print is
     * shown only when canOfflinePrint is true; on earlier forms it is hidden.
     */
    private void setTimeFinish() {
        mTvNext.setBackgroundColor(UIUtils.getColor(R.color.main_color));
        mTvNext.setTextColor(UIUtils.getColor(R.color.white));
        mTvNext.setClickable(true);

        if (PackageChannel.LINK.isCurrentChannel()) {
            mTvPrint.setBackgroundColor(UIUtils.getColor(R.color.color_ff862d));
        } else {
            mTvPrint.setBackgroundColor(UIUtils.getColor(R.color.color_44c2ff));
        }
        mTvPrint.setTextColor(UIUtils.getColor(R.color.white));
        mTvPrint.setClickable(true);

        if (mCurrentIndex == mFormPreList.size() - 1) {
            if (mFormPreviewVo.canOfflinePrint) {
                mTvNext.setText(UIUtils.getString(R.string.house_online_confirm_and_sign_online));
                mTvPrint.setText(UIUtils.getString(R.string.house_online_confirm_and_print));
                mTvPrint.setVisibility(View.VISIBLE);
            } else {
                mTvNext.setText(UIUtils.getString(R.string.house_online_confirm_and_sign));
            }


        } else {
            mTvNext.setText(UIUtils.getString(R.string.house_online_confirm_and_next));
            mTvPrint.setVisibility(View.GONE);
        }
    }

    /**
     * Returns both buttons to the disabled state with the full 9-second value in their text. It is
     * called before a countdown starts and whenever loading restarts or fails.
     */
    private void setInitText() {
        mTvNext.setBackgroundColor(UIUtils.getColor(R.color.color_9297A6));
        mTvNext.setTextColor(UIUtils.getColor(R.color.white));
        mTvNext.setClickable(false);

        mTvPrint.setBackgroundColor(UIUtils.getColor(R.color.color_9297A6));
        mTvPrint.setTextColor(UIUtils.getColor(R.color.white));
        mTvPrint.setClickable(false);

        if (mCurrentIndex == mFormPreList.size() - 1) {
            initTvState();

        } else {
            String nextText = String.format(UIUtils.getString(R.string.house_online_confirm_and_next_format), 9);
            mTvNext.setText(nextText);
            mTvPrint.setVisibility(View.GONE);
        }


    }

    /**
     * Sets the last form's labels: both sign-online and print at 9 when offline printing is
     * allowed, otherwise sign only with print hidden.
     */
    private void initTvState() {
        if (mFormPreviewVo.canOfflinePrint) {
            String signText = String.format(UIUtils.getString(R.string.house_online_confirm_and_sign_online_format), 9);
            mTvNext.setText(signText);
            String printText = String.format(UIUtils.getString(R.string.house_online_confirm_and_print_format), 9);
            mTvPrint.setText(printText);
            mTvPrint.setVisibility(View.VISIBLE);
        } else {
            String signText = String.format(UIUtils.getString(R.string.house_online_confirm_and_sign_format), 9);
            mTvNext.setText(signText);
            mTvPrint.setVisibility(View.GONE);
        }
    }

    /**
     * Any HouseDetailRefreshEvent posted on the plugin bus closes this screen.
     */
    @Subscribe
    public void onReceveFinishEvent(HouseDetailRefreshEvent event) {
        finish();
    }


    /**
     * Ticks once per second: counts down the confirm buttons (MSG_CONFIRM_COUNTDOWN)
     * and the stamping progress text (MSG_UPDATE_BAR_TEXT).
     */
    static class CountHandler extends Handler {
        public static final int MSG_CONFIRM_COUNTDOWN = 1;
        public static final int MSG_UPDATE_BAR_TEXT = 2;
        /**
         * Holds the activity weakly so queued delayed messages do not keep a finished activity
         * alive; if it has been collected, the message is ignored and the chain stops.
         */
        private WeakReference<ContractPaperPDFActivity> mWeakReference;

        public CountHandler(ContractPaperPDFActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ContractPaperPDFActivity activity = mWeakReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case MSG_CONFIRM_COUNTDOWN:
                        // Each message carries the value shown one second earlier. The tick
                        // subtracts one, displays the result and reschedules while it is above 0.
                        // So a chain started with 9 enables the buttons after nine ticks.
                        int time = (int) msg.obj - 1;

                        activity.setTimeText(time);

                        if (time > 0) {
                            Message message = obtainMessage(MSG_CONFIRM_COUNTDOWN);
                            message.obj = time;
                            message.what = MSG_CONFIRM_COUNTDOWN;
                            sendMessageDelayed(message, 1000);
                        } else {
                            activity.setTimeFinish();
                            activity.setCurrentFragmentComplete(false);
                        }

                        break;

                    case MSG_UPDATE_BAR_TEXT:
                        time = (int) msg.obj - 1;

                        activity.updateProgressBarText(String.valueOf(time));

                        if (time > 0) {
                            // The message's what is overwritten to MSG_UPDATE_BAR_TEXT on the next
                            // line, so the stamping chain keeps re-entering this case rather than
                            // the confirm countdown.
                            Message message = obtainMessage(MSG_CONFIRM_COUNTDOWN);
                            message.obj = time;
                            message.what = MSG_UPDATE_BAR_TEXT;
                            sendMessageDelayed(message, 1000);
                        } else {
                            activity.finishWaitLoadingAndGo();
                        }

                        break;
                }

            }
        }
    }


    /**
     * Returns false, leaving the base pager's scroll option off; page changes in this class come
     * from setCurrentItem in preStep and nextStep.
     */
    @Override
    protected boolean enableScroll() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels whichever submit request was last started, so its callback does not run against
        // the destroyed activity.
        if (mSubmitPdfViewCall != null) {
            mSubmitPdfViewCall.cancel();
        }
        // Drops both pending countdown chains, so no tick reaches the activity after destruction.
        if (mHandler != null) {
            mHandler.removeMessages(CountHandler.MSG_CONFIRM_COUNTDOWN);
            mHandler.removeMessages(CountHandler.MSG_UPDATE_BAR_TEXT);
        }
        if (mProgressBar != null && mProgressBar.isShowing()) {
            mProgressBar.dismiss();
        }

        PluginEventBusUtil.unregister(this);
    }

}
