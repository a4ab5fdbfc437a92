/*
 * Lets the current user assign themselves as maintainer of a newly added house, with a reason they
 * must type. onCreate parses the JSON house list passed as an argument and keeps only its first
 * entry. initView wires up the submit button. submit validates the input, builds a one-item
 * request, and posts it while a progress dialog is shown. At most one submit call is held: a new
 * submit cancels the previous one, and destroying the view cancels any pending call. A successful
 * answer finishes the host activity with RESULT_OK.
 */
package com.cydetec.link.house.maintainer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.reflect.TypeToken;
import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.add.bean.AddHouseResultVo;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.utils.HouseUtil;
import com.cydetec.link.house.maintainer.bean.RecommendSubmitVo;
import com.cydetec.link.house.maintainer.bean.SubmitResultVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 维护人分配 - 自己维护：以当前经纪人为维护人，填写留言后提交（与系统推荐页同一提交接口）。
 */
public class MaintainerSelectSelfFragment extends BaseFragment {
    /**
     * Argument key under which newInstance stores the JSON text that onCreate parses.
     */
    private static final String KEY_ADD_HOUSE_RESULT = "add_house_result";

    /**
     * First house of the parsed list. It stays null when arguments are missing or the list is
     * empty, and submit checks for that before sending.
     */
    private AddHouseResultVo.AddRstDetailVo mHouseVo;
    private EditText mReason;
    /**
     * The latest submit call, kept so a new submit or onDestroyView can cancel it.
     */
    private HttpCall<Result<SubmitResultVo>> mSubmitCall;

    /**
     * Expects the add-house result as the JSON text of a list of AddRstDetailVo; only the first
     * element is used.
     */
    public static MaintainerSelectSelfFragment newInstance(String addHouseResult) {
        MaintainerSelectSelfFragment fragment = new MaintainerSelectSelfFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ADD_HOUSE_RESULT, addHouseResult);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, mHouseVo stays null and no toast is shown yet; the error only appears
        // when submit is tapped.
        if (getArguments() == null) {
            return;
        }
        List<AddHouseResultVo.AddRstDetailVo> houseList = GsonUtils.getInstance()
            .fromJson(getArguments().getString(KEY_ADD_HOUSE_RESULT), new TypeToken<List<AddHouseResultVo.AddRstDetailVo>>() {
            }.getType());
        // A null or empty list toasts the error at once, and mHouseVo stays null.
        if (null != houseList && !houseList.isEmpty()) {
            mHouseVo = houseList.get(0);
        } else {
            ToastUtilWrapper.toast(R.string.house_maintainer_error3);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_maintainer_select_self;
    }

    @Override
    protected void initView(View view) {
        mReason = (EditText) view.findViewById(R.id.et_reason);
        view.findViewById(R.id.tv_recommend_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                submit();
            }
        });
    }

    private void submit() {
        if (mHouseVo == null) {
            ToastUtilWrapper.toast(R.string.house_maintainer_error3);
            return;
        }
        String reason = mReason.getText().toString();
        // An empty reason is refused: the hint is toasted and focus moves to the field.
        if (TextUtils.isEmpty(reason)) {
            ToastUtilWrapper.toast(R.string.house_recommend_reason_hint);
            mReason.requestFocus();
            return;
        }
        ArrayList<RecommendSubmitVo.RecommendItemVo> list = new ArrayList<>();
        // The request always holds exactly one item, which pairs this house's code with the
        // current user's id.
        list.add(new RecommendSubmitVo.RecommendItemVo(mHouseVo.housedelCode, HouseUtil.getUserId()));
        RecommendSubmitVo request = new RecommendSubmitVo(reason, list);

        final FragmentActivity activity = getActivity();
        // A new progress dialog is created for each submit and dismissed in that submit's
        // callback.
        final MyProgressBar progressBar = new MyProgressBar(activity);
        progressBar.show();
        // Cancelling the earlier call keeps at most one submit in flight when the button is tapped
        // again.
        if (null != mSubmitCall) {
            mSubmitCall.cancel();
        }
        mSubmitCall = ServiceGenerator.createService(HouseSourceApi.class).maintainerSelectSubmit(GsonUtils.toJson(request));
        mSubmitCall.enqueue(new LinkCallbackAdapter<Result<SubmitResultVo>>(activity) {
            @Override
            public void onResponse(Result<SubmitResultVo> response, Response<?> raw, Throwable error) {
                // dataCorrect is read only after the superclass handler has run. When it is false
                // or data is null, the dialog is dismissed and nothing else happens.
                super.onResponse(response, raw, error);
                progressBar.dismiss();
                if (!dataCorrect || response.data == null) {
                    return;
                }
                // The server's message is toasted whether or not the submit succeeded.
                ToastUtilWrapper.toast(response.data.msg);
                // The activity was captured when submit began, so this null check covers a
                // fragment that had no activity at that time.
                if (response.data.isSuccess() && activity != null) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a pending submit so the request is not left running after the view is gone.
        if (null != mSubmitCall) {
            mSubmitCall.cancel();
        }
    }
}
