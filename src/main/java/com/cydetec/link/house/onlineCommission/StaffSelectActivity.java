/*
 * Lets a user find an agent by licence number, or enter one by hand, and returns the chosen
 * SelectStaffInfoVo to the caller as JSON under STAFF_RESULT with RESULT_OK. Pressing the
 * keyboard's search action sends a lookup. A hit fills and shows the result row and stores the
 * agent in mStaffInfoVo, and tapping that row returns it. The manual dialog's completion callback
 * stores its agent and returns it the same way. Only the latest lookup is kept: a new search
 * cancels the previous call, and onDestroy cancels any call still pending.
 */
package com.cydetec.link.house.onlineCommission;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.SoftInputUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.onlineCommission.bean.SelectStaffInfoVo;
import com.cydetec.link.house.onlineCommission.dialog.StaffManualInputDialog;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

/**
 * 查询经纪人
 *
 */
public class StaffSelectActivity extends BaseActivity implements View.OnClickListener,
        StaffManualInputDialog.OnStaffManualDialogListener {


    private RelativeLayout mSearchResultLayout;
    private TextView mTvStaffName;
    private TextView mTvStaffAddress;
    private TextView mTvStaffNumber;
    private EditText mEtSearch;
    private ImageView mIvStaffIcon;
    private TextView mTvManual;
    /**
     * Key of the result extra; the caller reads the JSON string under this key in
     * onActivityResult.
     */
    public static final String STAFF_RESULT = "SELECT_RESULT";
    /**
     * Agent to return, set by a successful search or by the manual dialog; while it is null,
     * finishActivity leaves the page open.
     */
    private SelectStaffInfoVo mStaffInfoVo;
    /**
     * Latest lookup request, held so that a newer search or onDestroy can cancel it.
     */
    private HttpCall<Result<SelectStaffInfoVo>> mLicenceUserCall;

    /**
     * The caller receives the result in onActivityResult under the same requestCode.
     */
    public static void startForResult(Activity context, int requestCode) {
        Intent intent = new Intent(context, StaffSelectActivity.class);
        context.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_select_staff_layout);

        mEtSearch = findViewById(R.id.et_search_staff_search);
        mSearchResultLayout = findViewById(R.id.rl_search_staff_result_layout);
        mTvStaffName = findViewById(R.id.tv_online_select_staff_name);
        mTvStaffAddress = findViewById(R.id.tv_online_select_staff_address);
        mTvStaffNumber = findViewById(R.id.tv_online_select_staff_number);

        mIvStaffIcon = findViewById(R.id.iv_online_select_staff_icon);
        mTvManual = findViewById(R.id.tv_online_select_staff_manual);

        mSearchResultLayout.setOnClickListener(this);
        mTvManual.setOnClickListener(this);

        mEtSearch.setOnEditorActionListener(mSearchListener);
        // The search IME action is what mSearchListener checks for, so these two settings must
        // stay matched.
        mEtSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEtSearch.setCursorVisible(true);
        SoftInputUtil.forceShowKeyBoard(this, mEtSearch);
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        // The result row is visible only after a successful search, so this path returns the agent
        // that search found.
        if (v.getId() == R.id.rl_search_staff_result_layout) {
            finishActivity();
        } else if (v.getId() == R.id.tv_online_select_staff_manual) {
            showManualDialog();
        }

    }

    private void showManualDialog() {
        StaffManualInputDialog staffManualInputDialog = new StaffManualInputDialog.ManualInputDialogBuilder().build();
        staffManualInputDialog.show(getSupportFragmentManager());
        // The listener is attached after show; finishing the dialog calls onCompleteClickListener.
        staffManualInputDialog.setManualDialogListener(this);
    }

    private void finishActivity() {
        // With no agent chosen the tap is ignored and the page stays open.
        if (mStaffInfoVo == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(STAFF_RESULT, GsonUtils.toJson(mStaffInfoVo));
        setResult(RESULT_OK, intent);
        finish();
    }

    private TextView.OnEditorActionListener mSearchListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                executeSearch();
            }
            // Returning false reports the action as not handled, so the editor's default handling
            // still runs after the search starts.
            return false;
        }
    };

    private void executeSearch() {
        String licenceNo = mEtSearch.getText().toString();
        // Empty input sends no request and leaves any earlier result as it is.
        if (TextUtils.isEmpty(licenceNo)) {
            return;
        }
        // Cancels the earlier request so only the call for the newest licence number is held.
        if (mLicenceUserCall != null) {
            mLicenceUserCall.cancel();
        }
        mLicenceUserCall = ServiceGenerator.createService(HouseSourceApi.class).getLicenceUser(licenceNo);
        final MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();
        mLicenceUserCall.enqueue(new LinkCallbackAdapter<Result<SelectStaffInfoVo>>(this) {
            @Override
            public void onResponse(Result<SelectStaffInfoVo> result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                progressBar.dismiss();
                // A response counts as a hit only if it carries a non-empty licenceId; anything
                // else hides the result row.
                if (dataCorrect && result.data != null && !TextUtils.isEmpty(result.data.licenceId)) {
                    showStaffItemView(result.data);
                    mStaffInfoVo = result.data;
                } else {
                    mSearchResultLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    private void showStaffItemView(SelectStaffInfoVo staffInfoVo) {
        mSearchResultLayout.setVisibility(View.VISIBLE);
        // The same manual-input icon serves as placeholder and error image while the avatar loads
        // as a centre-cropped circle.
        ImageUtil.loadCenterCropWithCircle(this, staffInfoVo.avatar, UIUtils.getDrawable(R.drawable.icon_manual_input),
                UIUtils.getDrawable(R.drawable.icon_manual_input), mIvStaffIcon);
        // Each text field is hidden when its value is empty, so a missing organisation name drops
        // that line from the row.
        UIUtils.setTextEmptyGone(mTvStaffAddress, staffInfoVo.orgName);
        UIUtils.setTextEmptyGone(mTvStaffName, staffInfoVo.userName);
        UIUtils.setTextEmptyGone(mTvStaffNumber, staffInfoVo.licenceId);
    }

    @Override
    public void onCompleteClickListener(SelectStaffInfoVo staffBean) {
        // 选择完成
        mStaffInfoVo = staffBean;
        // A manually entered agent replaces any search result and is returned at once.
        finishActivity();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels only a call that is still live, so a request a newer search already cancelled is
        // not cancelled twice.
        if (mLicenceUserCall != null && !mLicenceUserCall.isCanceled()) {
            mLicenceUserCall.cancel();
        }
    }
}
