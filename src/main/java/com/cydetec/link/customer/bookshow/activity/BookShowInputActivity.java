/*
 * Lets a user fill in and submit a showing schedule for a customer across several steps. onCreate
 * reads the intent extras and turns any passed BookShowDetailVo into a BookShowInputForm and a
 * house list, then requests the showing-type options from BookShowApi. Only when that reply has a
 * non-empty showingType list are the step fragment and time fragment created. After that, the
 * fragments move between the time, house and summary steps through the InputStepInterface
 * callbacks, all sharing the single mInputData form. commit posts that form, may show a protection
 * notice and then a share-coupon dialog, and finishes the activity.
 */
package com.cydetec.link.customer.bookshow.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.alliance.share.ShareDialog;
import com.cydetec.alliance.share.util.ShareConstants;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.config.BookShowApi;
import com.cydetec.link.customer.bookshow.fragment.BookShowInputHouseFragment;
import com.cydetec.link.customer.bookshow.fragment.BookShowInputStepFragment;
import com.cydetec.link.customer.bookshow.fragment.BookShowInputSummaryFragment;
import com.cydetec.link.customer.bookshow.fragment.BookShowInputTimeFragment;
import com.cydetec.link.customer.bookshow.model.BookShowDataVo;
import com.cydetec.link.customer.bookshow.model.BookShowDetailVo;
import com.cydetec.link.customer.bookshow.model.BookShowHouseVo;
import com.cydetec.link.customer.bookshow.model.BookShowInputForm;
import com.cydetec.link.customer.bookshow.model.BookShowInputTypeOptionsVo;
import com.cydetec.link.customer.bookshow.model.CustomerShowHouse;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.common.utils.ShareCouponUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Response;

public class BookShowInputActivity extends BaseActivity implements InputStepInterface {

    /**
     * Read from the "requestCode" extra in onCreate, with 0 when it is absent. It decides the
     * requestType sent to the server and whether RESULT_OK is set on success.
     */
    private int requestCode;

    /**
     * Callers pass one of these as intentId, and it is used both as the startActivityForResult
     * code and as the "requestCode" extra. Value 2 makes both requests send type 1; any other
     * value sends 0.
     */
    public static final int REQUEST_CODE_FROM_DETAIL = 1;
    public static final int REQUEST_CODE_FROM_BOOKSHOW = 2;


    // 从json转成对象
    private ArrayList<BookShowInputHouseFragment.HouseAdapterItem> mBookShowHouseList = null;

    // view
    private LinkTitleBar mTitleBar;
    /**
     * Modal spinner shown only while commit's request is in flight.
     */
    private MyProgressBar mProgressBar;
    /**
     * Shows loading, content or a retryable network error for the type-options request.
     */
    private ProgressLayout mProgressLayout;

    // http
    private HttpCall<Result<BookShowDataVo>> mHttpCall;

    // 输入框数据
    private BookShowInputForm mInputData;
    /**
     * Set only by a successful options reply and handed to the time fragment, so it is null until
     * initFragment runs.
     */
    private BookShowInputTypeOptionsVo mInputTypeOptions;

    // 需求
    private String mSelectedDemand;

    // fragment
    private BookShowInputHouseFragment mHouseFragment;
    private BookShowInputTimeFragment mTimeFragment;
    private BookShowInputSummaryFragment mSummaryFragment;
    /**
     * Null until the first switchFragment call, even though the time fragment is already shown by
     * then.
     */
    private Fragment mCurrentFragment;
    private BookShowInputStepFragment mStepFragment;

    /**
     * //从客户列表带看详情页跳转
     *
     * @param context
     * @param vo       详情类
     * @param intentId 来源
     */
    public static void startForResult(Activity context, BookShowDetailVo vo, int intentId) {
        // Sends the whole detail object as JSON under "data", so initData can rebuild the id,
        // times and house list from it.
        Intent intent = new Intent(context, BookShowInputActivity.class);
        intent.putExtra("data", GsonUtils.toJson(vo));
        intent.putExtra("requestCode", intentId);
        context.startActivityForResult(intent, intentId);
    }

    /**
     * 从带看看房列表跳转至本页
     *
     * @param context
     * @param customerId 客户id
     */
    public static void startForResult(Activity context, String customerId, int intentId) {
        // Only customerId is filled in, so transDataFormat gets a zero startTime and sets no day,
        // and there is no house list.
        Intent intent = new Intent(context, BookShowInputActivity.class);
        BookShowDetailVo vo = new BookShowDetailVo();
        vo.customerId = customerId;
        intent.putExtra("data", GsonUtils.toJson(vo));
        intent.putExtra("requestCode", intentId);
        context.startActivityForResult(intent, intentId);
    }

    /**
     * 带已选需求跳转至本页
     * @param context
     * @param customerId
     * @param selectedInfo
     * @param intentId
     */
    public static void startForResult(Activity context, String customerId, String selectedInfo, int intentId){
        // Same as the customerId overload, plus a "selected_info" extra that initData stores as
        // the preselected demand for the time fragment.
        Intent intent = new Intent(context, BookShowInputActivity.class);
        BookShowDetailVo vo = new BookShowDetailVo();
        vo.customerId = customerId;
        intent.putExtra("data", GsonUtils.toJson(vo));
        intent.putExtra("requestCode", intentId);
        intent.putExtra("selected_info", selectedInfo);
        context.startActivityForResult(intent, intentId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cu_activity_bookshow_input);

        // Read before initData, because transDataFormat and requestInputTypeOptions both branch on
        // it.
        requestCode = getIntent().getIntExtra("requestCode", 0);

        // Must come before initData: requestInputTypeOptions calls mProgressLayout.showLoading,
        // and that view is looked up here.
        initSelfView();
        initData();
    }

    private void initData() {
        BookShowDetailVo detailVO = null;

        // The fallback branch below runs when "data" does not yield an object. It then reads a
        // "customerId" extra and replaces the selected demand with the "delType" extra.
        if (getIntent() != null) {
            // 从带看详情页跳转至本页
            String data = getIntent().getStringExtra("data");
            detailVO = GsonUtils.getData(data, BookShowDetailVo.class);

            mSelectedDemand = getIntent().getStringExtra("selected_info");

            if (detailVO == null) {
                // 从带看看房列表跳转至本页
                String customerId = getIntent().getStringExtra("customerId");

                if (!TextUtils.isEmpty(customerId)) {
                    detailVO = new BookShowDetailVo();
                    detailVO.customerId = customerId;
                }

                mSelectedDemand = getIntent().getStringExtra("delType");
            }
        }

        // 带看数据
        if (detailVO != null) {
            // Whichever branch ran, mInputData is non-null after this method.
            // requestInputTypeOptions, including retries, depends on that for customerId.
            mInputData = transDataFormat(detailVO);

            // 房源数据
            if (detailVO.houseData != null && CollectionUtil.isNotEmpty(detailVO.houseData.voList)) {
                // Houses without houseInfo or with an empty houseID are skipped. If none are left,
                // the list is still non-null but empty.
                mBookShowHouseList = new ArrayList<>(detailVO.houseData.voList.size());
                for (BookShowHouseVo vo : detailVO.houseData.voList) {
                    if (vo.houseInfo != null && !TextUtils.isEmpty(vo.houseInfo.houseID)) {
                        CustomerShowHouse showHouse = new CustomerShowHouse(vo.houseInfo.houseID);
                        // Accompaniers and cooperateHolderInfo are copied together, and only when
                        // the accompanier list is non-empty, so a house with a holder but no
                        // accompaniers loses the holder too.
                        if (CollectionUtil.isNotEmpty(vo.daikanAccompanierInfoDTOList)) {
                            showHouse.showingAccompanies = vo.daikanAccompanierInfoDTOList;
                            showHouse.cooperateHolderInfo = vo.cooperateHolderInfo;
                        }
                        mBookShowHouseList.add(new BookShowInputHouseFragment.HouseAdapterItem(showHouse, vo.houseInfo));
                    }
                }
            }
        } else {
            // 新建带看
            mInputData = new BookShowInputForm();
        }

        requestInputTypeOptions();
    }

    // 初始化fragment
    private void initFragment() {
        // The house and summary fragments are created but not attached here; switchFragment adds
        // each one the first time it is shown.
        mStepFragment = new BookShowInputStepFragment();
        mHouseFragment = BookShowInputHouseFragment.newInstance(mBookShowHouseList);
        mSummaryFragment = new BookShowInputSummaryFragment();

        // An empty or null demand uses the overload without a preselected demand.
        if (!TextUtils.isEmpty(mSelectedDemand)) {
            mTimeFragment = BookShowInputTimeFragment.newInstance(mInputTypeOptions, mSelectedDemand);
        } else {
            mTimeFragment = BookShowInputTimeFragment.newInstance(mInputTypeOptions);
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.layout_step_place_holder, mStepFragment, "STEP");
        transaction.add(R.id.layout_content_place_holder, mTimeFragment, "TIME");
        // commitAllowingStateLoss lets this run from the network callback even if the activity
        // state has already been saved.
        transaction.commitAllowingStateLoss();
    }

    // 请求带看种类
    private void requestInputTypeOptions() {
        // Also reached from the retry button. The 1/0 flag mirrors the requestType that
        // transDataFormat puts into the form.
        mProgressLayout.showLoading();
        BookShowApi service = ServiceGenerator.createService(BookShowApi.class);
        HttpCall<Result<BookShowInputTypeOptionsVo>> inputTypeOptionsCall =
                service.getBookShowInputTypeOptions(mInputData.customerId, requestCode == REQUEST_CODE_FROM_BOOKSHOW ? 1 : 0);
        // The lifecycle-wrapped call is the one enqueued.
        inputTypeOptionsCall = lifeCycle(inputTypeOptionsCall);
        inputTypeOptionsCall.enqueue(new LinkCallbackAdapter<Result<BookShowInputTypeOptionsVo>>(this) {
            @Override
            public void onResponse(Result<BookShowInputTypeOptionsVo> entity, Response<?> response, Throwable t) {
                super.onResponse(entity, response, t);
                // dataCorrect is read after the superclass handler has run. An empty showingType
                // list is treated like a failure and shows the retryable error state, so no
                // fragments are created.
                if (dataCorrect && entity.data != null && CollectionUtil.isNotEmpty(entity.data.showingType)) {
                    mProgressLayout.showContent();
                    mInputTypeOptions = entity.data;
                    initFragment();
                } else {
                    mProgressLayout.showNetError();
                }
            }
        });
    }

    // Fragemnt切换
    private void switchFragment(Fragment from, Fragment to) {
        // Asking for the fragment already current, or switching while finishing, does nothing.
        // Otherwise the first visit adds the target to the content container and later visits only
        // show it, so each fragment keeps its own state across switches.
        if (mCurrentFragment != to && !isFinishing()) {
            mCurrentFragment = to;
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            if (!to.isAdded()) {
                // 先隐藏当前的Fragment，再添加目标Fragment
                transaction.hide(from)
                        .add(R.id.layout_content_place_holder, to)
                        .commitAllowingStateLoss();
            } else {
                transaction.hide(from)
                        .show(to)
                        .commitAllowingStateLoss();
            }
        }
    }

    /**
     * Copies ids and times and sets requestType to 1 only for REQUEST_CODE_FROM_BOOKSHOW. A zero
     * startTime leaves day unset.
     */
    private BookShowInputForm transDataFormat(BookShowDetailVo vo) {
        BookShowInputForm result = new BookShowInputForm();

        result.customerId = vo.customerId;
        result.id = vo.id;

        result.startTime = vo.startTime;
        result.endTime = vo.endTime;

        result.requestType = requestCode == REQUEST_CODE_FROM_BOOKSHOW ? 1 : 0;

        // 计算日期
        if (result.startTime != 0) {
            // A start time at or before yesterday 23:50:00 counts as "yesterday" and anything
            // later as "today". For example, a start at 23:55 yesterday is classed as "today".
            if (result.startTime <= getYesterdayTimeMills()) {
                result.day = "yesterday";
            } else {
                result.day = "today";
            }
        }

        return result;
    }

    // 昨天23:50的时间戳
    private long getYesterdayTimeMills() {
        // Calendar is lenient, so on the first of a month the day argument 0 rolls back to the
        // last day of the previous month, at 23:50. The current millisecond value is kept, because
        // this set call does not touch that field.
        Calendar currentCalendar = Calendar.getInstance(Locale.CHINA);
        currentCalendar.set(currentCalendar.get(Calendar.YEAR),
                currentCalendar.get(Calendar.MONTH),
                currentCalendar.get(Calendar.DAY_OF_MONTH) - 1,
                23, 50, 00);
        return currentCalendar.getTimeInMillis();
    }

    // 展示带看时间
    @Override
    public void showTimeFragment() {
        // Each step callback uses a fixed from→to pair and needs initFragment to have run; before
        // the options reply the fragment fields are null.
        switchFragment(mHouseFragment, mTimeFragment);
        mStepFragment.showTimeStep();
    }

    // 展示选择房源
    @Override
    public void showHouseFragment() {
        switchFragment(mTimeFragment, mHouseFragment);
        mStepFragment.showHouseStep();
    }

    // 展示预约摘要
    @Override
    public void showSummaryFragment() {
        // Only the house fragment is hidden here, so the summary step is expected to be reached
        // from the house step.
        switchFragment(mHouseFragment, mSummaryFragment);
        mStepFragment.showSummaryStep();
    }

    // 返回选择
    @Override
    public void backHouseFragment() {
        switchFragment(mSummaryFragment, mHouseFragment);
        mStepFragment.showBackHouseStep();
    }

    // 获取用户输入数据
    @Override
    public BookShowInputForm getInputData() {
        // Returns the shared form itself, not a copy, so fragments write their input straight into
        // what commit sends.
        return mInputData;
    }

    @Override
    public LinkTitleBar getTitleBar() {
        return mTitleBar;
    }

    // 提交用户输入数据
    @Override
    public void commit() {
        // The spinner is dismissed in the callback before the result is checked, so it closes on
        // failure as well.
        mProgressBar.show();
        BookShowApi service = ServiceGenerator.createService(BookShowApi.class);
        mHttpCall = service.createBookShowSchedule(mInputData);
        mHttpCall.enqueue(new LinkCallbackAdapter<Result<BookShowDataVo>>(this) {
            @Override
            public void onResponse(Result<BookShowDataVo> entity, Response<?> response, Throwable t) {
                super.onResponse(entity, response, t);
                mProgressBar.dismiss();
                if (dataCorrect && entity.data != null) {
                    ToastUtilWrapper.toast(UIUtils.getString(R.string.cu_input_commit_success));
                    // In a protection period the notice dialog comes first and then leads on to
                    // the coupon dialog; otherwise the coupon step follows at once.
                    if (entity.data.isInProtection) {
                        // 处于保护期时先弹出提示
                        showProtectDialog(entity);
                    } else {
                        showShareCouponDialog(entity.data);
                    }
                }
            }
        });

        lifeCycle(mHttpCall);
    }

    // 预约带看成功后弹唤起分享优惠券弹窗
    private void showShareCouponDialog(BookShowDataVo booleanResult) {
        // Needs both the supply flag and a non-empty couponUrl. Otherwise the flow ends
        // immediately through bookShowSucess.
        if (booleanResult.isSupplyCoupon && !TextUtils.isEmpty(booleanResult.couponUrl)) {
            CustomerDigStaticsManager.postShareCouponDialogShow();
            ShareCouponUtil.showShareCouponDialog(booleanResult.couponUrl, this,
                    getSupportFragmentManager(),
                    new ShareDialog.IShareStateListener() {
                        @Override
                        public void onShareSucc(ShareConstants.ShareChannel shareChannel, List<String> params) {
                        }

                        @Override
                        public void onShareExecute(ShareConstants.ShareChannel shareChannel, ShareDialog.ShareToThirdAppBean shareBean) {
                            // Pressing a share channel or cancel ends the flow; a share-success
                            // callback alone does nothing.
                            CustomerDigStaticsManager.postClickShareCouponDialog();
                            bookShowSucess();
                        }


                    }, new ShareCouponUtil.OnCancelListener() {
                        @Override
                        public void onClickCancel() {
                            bookShowSucess();
                        }
                    }, null);
        } else {
            bookShowSucess();
        }
    }

    private void bookShowSucess() {
        // Both branches close the screen, but RESULT_OK is reported only when the request code was
        // one of the two known constants. The default 0 finishes without setting a result.
        if (requestCode == REQUEST_CODE_FROM_DETAIL ||
                requestCode == REQUEST_CODE_FROM_BOOKSHOW) {
            setResult(RESULT_OK);
            finish();
        } else {
            finish();
        }
    }

    /**
     * 保护期提示弹窗，确认后继续分享优惠券流程
     *
     * @param entity
     */
    private void showProtectDialog(final Result<BookShowDataVo> entity) {
        // Shows the server's remind text. The confirm button cancels the dialog and then continues
        // to the coupon step with the same data.
        DialogUtils.showComfirmDialog(BookShowInputActivity.this, entity.data.remind, R.string.cu_bookshow_protect_dialog_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A return value of 1 from the analytics bridge ends the handler before the dialog
                // is closed.
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                    return;
                }
                dialog.cancel();
                showShareCouponDialog(entity.data);
            }
        });
    }

    private void initSelfView() {
        mTitleBar = (LinkTitleBar) findViewById(R.id.title_bar);
        // Leaving via the title bar's left button needs confirmation, because the input is not
        // kept.
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As in the other handlers, a bridge result of 1 skips the rest of the click
                // handling.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                MyAlertDialog dialog = new MyAlertDialog(BookShowInputActivity.this);
                dialog.setSubTitle(R.string.cu_bookshow_input_back_title)
                        .setMessage(R.string.cu_bookshow_input_back_notice)
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                    return;
                                }
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                    return;
                                }
                                dialog.dismiss();
                                BookShowInputActivity.this.finish();
                            }
                        });
                dialog.show();

            }
        });

        mProgressLayout = (ProgressLayout) findViewById(R.id.progress_layout);
        mProgressLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Retry sends the same options request again, using the customerId already in
                // mInputData.
                requestInputTypeOptions();
            }
        });
        // Created here but shown only by commit.
        mProgressBar = new MyProgressBar(this);
    }
}
