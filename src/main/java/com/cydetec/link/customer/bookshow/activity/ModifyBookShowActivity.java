/*
 * Edits an existing booked showing passed in as JSON under the "data" extra; if no detail can be
 * parsed, it shows an error notice and stops before building anything else. Otherwise it builds an
 * EditBookShowPresenter whose onCommit override sends the presenter's schedule through
 * modifyBookShow and, on a correct result, returns RESULT_OK and finishes. initDraft then fills
 * the presenter from the parsed detail, and the Callback getters answer the presenter from that
 * detail and the current customer id. Picker results are tried against AddBookShowActivity's
 * static handlers and then the local customer handler, stopping at the first one that accepts
 * them.
 */
package com.cydetec.link.customer.bookshow.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.newim.ChatBtnPresenter;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.config.BookShowApi;
import com.cydetec.link.customer.bookshow.model.BookShowDetailVo;
import com.cydetec.link.customer.bookshow.presenter.EditBookShowPresenter;
import com.cydetec.link.customer.common.model.ID;

import retrofit2.Response;

public class ModifyBookShowActivity extends BaseActivity implements EditBookShowPresenter.Callback {
    public static final int REQUEST_NEARBY_HOUSE = 4;
    /**
     * The detail travels as a JSON string, which onCreate turns back into a BookShowDetailVo with
     * GsonUtils.getData under the same "data" key.
     */
    public static void startActivityForResult(Activity activity, BookShowDetailVo detail, int requestCode) {
        Intent intent = new Intent(activity, ModifyBookShowActivity.class);
        intent.putExtra("data", GsonUtils.toJson(detail));
        activity.startActivityForResult(intent, requestCode);
    }

    private static final String TAG = ModifyBookShowActivity.class.getSimpleName();
    /**
     * Parsed copy of the showing being edited; updateDkId writes a new id into it, so later
     * getDkId calls return that id.
     */
    private BookShowDetailVo mSourceDetail;
    private EditBookShowPresenter mEditPresenter;
    private boolean isShowing;
    /**
     * Starts as the detail's customer id and is replaced by handleSelectCustomer when a customer
     * is picked.
     */
    private String mCustomerId;
    /**
     * Computed once in onCreate from the original customer id and not recomputed when a customer
     * is selected later.
     */
    private boolean mIsOffline;
    private ChatBtnPresenter mChatBtnPresenter;
    private ProgressLayout mProgressLayout;
    private LinkTitleBar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cu_add_bookshow_activity);

        if (getIntent() != null) {
            mSourceDetail = GsonUtils.getData(getIntent().getStringExtra("data"), BookShowDetailVo.class);
        }
        mProgressLayout = (ProgressLayout) findViewById(R.id.progress_layout);
        // Covers a missing intent, a missing extra and unparseable JSON alike; the early return
        // leaves both presenters null, which is why onDestroy checks them.
        if (mSourceDetail == null) {
            mProgressLayout.showNone("数据异常，请返回重试");
            return;
        }

        // STATUS_STATUS_VISITING counts as "showing"; while showing, the start time and location
        // are passed to the presenter with the editable flag false, so they are shown but locked.
        isShowing = mSourceDetail.status == BookShowDetailVo.STATUS_TYPE.STATUS_STATUS_VISITING;
        mCustomerId = mSourceDetail.customerId;
        mIsOffline = TextUtils.isEmpty(mCustomerId);

        mChatBtnPresenter = new ChatBtnPresenter(this);
        mTitleBar = (LinkTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitleText(getString(R.string.cu_modify_book_show));

        // The chat presenter's button is placed in the title bar's right-hand area.
        mTitleBar.getRightRootView().addView(mChatBtnPresenter.getViewBtn());

        mEditPresenter = new EditBookShowPresenter(this, this) {
            @Override
            public void onCommit(boolean isCommit) {
                // The customer check applies only when isCommit is true; with false the modify
                // request is sent even without a customer id.
                if (isCommit && TextUtils.isEmpty(mCustomerId)) {
                    ToastUtilWrapper.toast(R.string.cu_bookshow_add_select_customer_notice);
                    return;
                }
                final MyProgressBar progressBar = new MyProgressBar(ModifyBookShowActivity.this);
                progressBar.show();
                BookShowApi bookShowApi = ServiceGenerator.createService(BookShowApi.class);
                // The request body is the presenter's createSchedule() result serialized to a JSON
                // string.
                lifeCycle(bookShowApi.modifyBookShow(GsonUtils.getInstance().toJson(mEditPresenter.createSchedule())))
                        .enqueue(new LinkCallbackAdapter<Result<ID>>(ModifyBookShowActivity.this) {
                            @Override
                            public void onResponse(Result<ID> result, Response<?> response, Throwable e) {
                                // The adapter's onResponse runs first, and its dataCorrect flag
                                // then decides success; the progress bar is dismissed for failures
                                // as well, and only a correct result closes the screen.
                                super.onResponse(result, response, e);
                                progressBar.dismiss();
                                if (dataCorrect) {
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            }
                        });
            }
        };

        // Runs after the presenter exists but before the draft is filled in.
        mEditPresenter.updateBottomLayout();

        initDraft();
    }

    private void initDraft() {
        mEditPresenter.setName(mSourceDetail.callName);
        // A start time of 0 is treated as unset, so setStartTime is skipped and the presenter
        // keeps whatever start time it already has.
        if (mSourceDetail.scheduleStartTime != 0) {
            mEditPresenter.setStartTime(mSourceDetail.scheduleStartTime, !isShowing);
        }
        // The location is passed even when meetAddrStr is null or empty, locked while the showing
        // is in progress.
        mEditPresenter.setLocation(mSourceDetail.meetAddrStr, !isShowing);
        // The house list is set only when houseData exists and its voList has entries.
        if (mSourceDetail.houseData != null && CollectionUtil.isNotEmpty(mSourceDetail.houseData.voList)) {
            mEditPresenter.setHouseList(mSourceDetail.houseData.voList);
        }
    }

    @Override
    public String getUcId() {
        return mSourceDetail.ucid;
    }

    @Override
    public String getCustomerId() {
        return mCustomerId;
    }

    @Override
    public String getDkId() {
        return mSourceDetail.id;
    }

    @Override
    public void updateDkId(String id) {
        mSourceDetail.id = id;
    }

    @Override
    public boolean getIsOffline() {
        return mIsOffline;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each handler returns true once it has consumed the result, so later handlers are not
        // tried for the same request.
        if (AddBookShowActivity.handleHouseSelectResult(requestCode, resultCode, data, mEditPresenter)) {
            return;
        }
        if (AddBookShowActivity.handleMapSelectResult(requestCode, resultCode, data, mEditPresenter)) {
            return;
        }
        if (AddBookShowActivity.handleRecommendReason(requestCode, resultCode, data, mEditPresenter)) {
            return;
        }
        if (handleSelectCustomer(requestCode, resultCode, data, mEditPresenter)) {
        }
    }

    private boolean handleSelectCustomer(int requestCode, int resultCode, Intent data, EditBookShowPresenter presenter) {
        // The chosen customer's id replaces the customer id used by the commit check and
        // getCustomerId.
        if (requestCode == EditBookShowPresenter.REQUEST_SELECT_CUSTOMER && resultCode == RESULT_OK && data != null) {
            mCustomerId = data.getStringExtra("id");
            if (presenter != null) {
                presenter.setName(data.getStringExtra("name"));
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Both checks are needed because onCreate may return before either presenter is created.
        if (mChatBtnPresenter != null) {
            mChatBtnPresenter.unbind();
        }
        if (mEditPresenter != null) {
            mEditPresenter.cancelRequest();
        }
        super.onDestroy();
    }

}
