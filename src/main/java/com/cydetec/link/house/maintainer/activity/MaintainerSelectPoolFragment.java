/*
 * Lets a maintainer choose a recommended pool for a house and submit it with a written reason.
 * onCreate reads the house from the fragment arguments, and getLinkCall loads the pool list for
 * that house's housedelCode. fillView turns the list into radio buttons and preselects the first
 * one. The radio listener and fillView both write mSelectedPool, which submit sends together with
 * the reason. After a successful submit, the code either shows a server-supplied dialog or shows a
 * toast and finishes the host activity with RESULT_OK.
 */
package com.cydetec.link.house.maintainer.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.reflect.TypeToken;
import com.cydetec.alliance.common.base.fragment.BaseHttpCallFragment;
import com.cydetec.alliance.common.dialog.CheckCommonDialog;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.house.DialogVo;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.SoftInputUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.add.bean.AddHouseResultVo;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.maintainer.bean.RecommendPoolVo;
import com.cydetec.link.house.maintainer.bean.SubmitResultVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

import retrofit2.Response;

public class MaintainerSelectPoolFragment extends BaseHttpCallFragment<ListVo<RecommendPoolVo>> {

    private RadioGroup mRecommendPool;

    /**
     * Pool code of the checked button, taken from its tag. It stays null until fillView preselects
     * a pool or the user picks one, and submit sends it as it is.
     */
    private String mSelectedPool;
    private EditText mReason;
    /**
     * First entry of the list passed in the arguments. When it is null, nothing is loaded and
     * submit does nothing beyond a toast.
     */
    private AddHouseResultVo.AddRstDetailVo mHouseVo;

    /**
     * addData must be a JSON array of AddRstDetailVo. It is stored under "add_house_result", which
     * onCreate reads back.
     */
    public static MaintainerSelectPoolFragment newInstance(String addData) {

        Bundle bundle = new Bundle();
        bundle.putString("add_house_result", addData);
        MaintainerSelectPoolFragment fragment = new MaintainerSelectPoolFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, or with an empty or unparseable list, mHouseVo stays null:
        // getLinkCall then loads nothing and submit only shows the toast.
        if (getArguments() == null) {
            return;
        }
        String data = getArguments().getString("add_house_result");
        List<AddHouseResultVo.AddRstDetailVo> houseList = GsonUtils.getInstance().fromJson(data, new TypeToken<List<AddHouseResultVo.AddRstDetailVo>>(){}.getType());
        if (houseList == null || houseList.isEmpty()) {
            ToastUtilWrapper.toast(R.string.house_maintainer_error3);
            return;
        }
        // Only the first house in the list is used; any further entries are ignored.
        mHouseVo = houseList.get(0);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_maintainer_select_pool;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mRecommendPool = view.findViewById(R.id.rb_select_pool);
        mRecommendPool.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // When the group is cleared, checkedId is -1, which is View.NO_ID, so no button is
                // found and the previous selection is kept.
                RadioButton button = group.findViewById(checkedId);
                if (button != null) {
                    mSelectedPool = (String) button.getTag();
                }
            }
        });
        TextView submit = view.findViewById(R.id.tv_recommend_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click is consumed and submit is not
                // called. The same pattern guards every click handler below.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                submit();
            }
        });
        TextView countLeft = view.findViewById(R.id.tv_count_left);
        mReason = view.findViewById(R.id.et_reason);
        mReason.addTextChangedListener(new TextWatcher() {
            private int mSelectionStart;
            private int mSelectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This only runs after an edit, so submit() checks for an empty reason again on
                // its own.
                submit.setEnabled(!TextUtils.isEmpty(s));
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Line breaks are not counted. For example, 98 letters plus 3 newlines counts as
                // 98 and shows "98/100".
                int length = s.toString().replaceAll("\n", "").length();
                mSelectionStart = mReason.getSelectionStart();
                mSelectionEnd = mReason.getSelectionEnd();
                if (length > 100) {
                    // Over the limit: drop the character just typed
                    s.delete(mSelectionStart - 1, mSelectionEnd);
                } else {
                    countLeft.setText(length + "/" + 100);
                    // Puts the cursor back at the end of the selection that was read before the
                    // counter update.
                    mReason.setSelection(mSelectionEnd);
                }
            }
        });
        mReason.requestFocus();
    }

    @Override
    protected HttpCall<Result<ListVo<RecommendPoolVo>>> getLinkCall() {
        // With no house there is no request to build, so the list is never loaded.
        if (mHouseVo == null) {
            return null;
        }
        HouseSourceApi service = ServiceGenerator.createService(HouseSourceApi.class);
        return service.getMaintainerSelectPool(mHouseVo.housedelCode);
    }

    @Override
    protected void onLoadCompleted(Result<ListVo<RecommendPoolVo>> result) {
        super.onLoadCompleted(result);
        // A successful response (errno 0) with no payload gets an empty ListVo, so later code sees
        // an empty list instead of null.
        if (result != null && result.errno == 0 && result.data == null) {
            result.data = new ListVo<>();
        }
    }

    @Override
    protected void fillView(ListVo<RecommendPoolVo> listVo) {
        // Removes the buttons from any earlier load, so a reload does not add duplicates.
        mRecommendPool.removeAllViews();
        if (CollectionUtil.isEmpty(listVo.voList)) {
            // With no pools, the pool section is hidden and mSelectedPool keeps its earlier value,
            // which is null if no pool was ever chosen.
            findViewById(R.id.ll_pool).setVisibility(View.GONE);
            return;
        }
        for (int i = 0; i < listVo.voList.size(); i++) {
            RecommendPoolVo poolVo = listVo.voList.get(i);
            RadioButton button = (RadioButton) getLayoutInflater().inflate(R.layout.house_maintainer_select_pool_item, mRecommendPool, false);
            button.setText(poolVo.poolName);
            button.setTag(poolVo.poolCode);
            // RadioGroup tracks the checked button by its id, so each button gets a freshly
            // generated id offset by its index.
            button.setId(View.generateViewId() + i);
            if (i == 0) {
                // The button is checked before addView, so the group's listener does not run yet;
                // that is why mSelectedPool is set directly on the next line.
                button.setChecked(true);
                mSelectedPool = poolVo.poolCode;
            }
            mRecommendPool.addView(button);
        }
    }

    private void submit() {
        if (mHouseVo == null) {
            ToastUtilWrapper.toast(R.string.house_maintainer_error3);
            return;
        }
        String reason = mReason.getText().toString();
        if (TextUtils.isEmpty(reason)) {
            ToastUtilWrapper.toast(R.string.house_recommend_reason_hint);
            return;
        }
        final FragmentActivity activity = getActivity();
        MyProgressBar progressBar = new MyProgressBar(activity);
        progressBar.show();
        HouseSourceApi service = ServiceGenerator.createService(HouseSourceApi.class);
        // The progress bar is dismissed in onResponse before any outcome check, so it closes on
        // failure as well.
        service.maintainerSelectToPools(mHouseVo.housedelCode, reason, mSelectedPool).enqueue(new LinkCallbackAdapter<Result<SubmitResultVo>>(activity) {
            @Override
            public void onResponse(Result<SubmitResultVo> result, Response<?> cgiRsp, Throwable error) {
                super.onResponse(result, cgiRsp, error);
                progressBar.dismiss();
                // dataCorrect is the callback adapter's flag, read after super.onResponse; when it
                // is false the page stays open.
                if (!dataCorrect) {
                    return;
                }
                // A successful response with null data does nothing, so the page stays open.
                if (result.data != null) {
                    // The dialog is used only when the server asks for it, supplies dialogVo, and
                    // the activity is still alive. Otherwise the else branch shows a toast and
                    // finishes.
                    if (result.data.isShowDialog() && result.data.dialogVo != null
                            && activity != null && !activity.isFinishing()) {
                        final CheckCommonDialog dialog = CheckCommonDialog.newInstance(activity);
                        dialog.setData(result.data.dialogVo);
                        dialog.setCallBack(new CheckCommonDialog.CallBack() {
                            @Override
                            public void onDialogDismiss(DialogVo.ButtonVo buttonVo, DialogVo dialogVo) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onJumpPage(Context context, DialogVo.ButtonVo buttonVo, DialogVo dialogVo) {
                                // Opens the button's URL and dismisses the dialog while the page
                                // stays open.
                                CheckCommonDialog.doUrlAction(context, buttonVo.url);
                                dialog.dismiss();
                            }

                            @Override
                            public void onBusinessHandler(Context context, DialogVo.ButtonVo buttonVo, DialogVo dialogVo) {
                                // Business buttons behave exactly like exit: dismiss, RESULT_OK,
                                // finish.
                                onExitPage(buttonVo, dialogVo);
                            }

                            @Override
                            public void onExitPage(DialogVo.ButtonVo buttonVo, DialogVo dialogVo) {
                                dialog.dismiss();
                                if (activity != null) {
                                    activity.setResult(Activity.RESULT_OK);
                                    activity.finish();
                                }
                            }
                        });
                        dialog.show();
                    } else {
                        ToastUtilWrapper.toast(result.data.msg);
                        if (activity != null) {
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentActivity activity = getActivity();
        // Hiding this fragment also closes the soft keyboard if it is showing.
        if (hidden && SoftInputUtil.isSoftShowing(activity)) {
            SoftInputUtil.hideSoftInput(activity, activity.getWindow().getDecorView().getWindowToken());
        }
    }
}
