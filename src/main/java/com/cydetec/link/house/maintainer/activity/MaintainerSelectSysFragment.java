/*
 * Loads the holders the system recommends as maintainer for a newly added house and lets the user
 * pick one and give a reason before submitting. The house list arrives as JSON in the arguments:
 * onCreate keeps the raw string for the recommendation request and the first parsed house for the
 * submit. The adapter's agent field holds the current choice, and setSubmitEnable reads it
 * together with the reason text to enable the submit button. A submit that fails with a server
 * dialog can be confirmed from that dialog, which sends the same request to a verify endpoint;
 * both calls close the activity with RESULT_OK once usable data returns.
 */
package com.cydetec.link.house.maintainer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.reflect.TypeToken;
import com.cydetec.alliance.common.base.fragment.BaseHttpCallFragment;
import com.cydetec.alliance.common.dialog.CheckCommonDialog;
import com.cydetec.alliance.common.model.house.DialogVo;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.MathUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.add.bean.AddHouseResultVo;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.maintainer.adapter.HouseMaintainerAdapter;
import com.cydetec.link.house.maintainer.bean.RecommendHolderVo;
import com.cydetec.link.house.maintainer.bean.RecommendSelectVo;
import com.cydetec.link.house.maintainer.bean.RecommendSubmitVo;
import com.cydetec.link.house.maintainer.bean.SubmitResultVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 维护人分配 - 系统推荐维护人
 */
public class MaintainerSelectSysFragment extends BaseHttpCallFragment<RecommendSelectVo> {
    /**
     * Argument key under which newInstance stores the JSON house list and onCreate reads it back.
     */
    private static final String KEY_ADD_HOUSE_RESULT = "add_house_result";

    /**
     * Raw JSON from the arguments, passed unchanged to the recommendation request in getLinkCall.
     */
    private String mHouseListJson;
    /**
     * First house parsed from mHouseListJson; it stays null when arguments are missing or the list
     * is empty, and checkSubmitParam then refuses to build a request.
     */
    private AddHouseResultVo.AddRstDetailVo mHouseVo;
    private ScrollView mScroll;
    private EditText mReason;
    private SelectAdapter mAdapter;
    private View mSubmit;
    /**
     * Pending submit call, kept so a repeat submit cancels the earlier one and onDestroyView can
     * cancel it.
     */
    private HttpCall<Result<SubmitResultVo>> mSubmitCall;
    /**
     * Pending verify call, handled the same way as mSubmitCall.
     */
    private HttpCall<Result<SubmitResultVo>> mSubmitVerifyCall;

    /**
     * Stores the JSON in the argument bundle, which Android keeps when it recreates the fragment.
     */
    public static MaintainerSelectSysFragment newInstance(String addHouseResult) {
        MaintainerSelectSysFragment fragment = new MaintainerSelectSysFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ADD_HOUSE_RESULT, addHouseResult);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both the JSON and mHouseVo stay null, so getLinkCall sends null and
        // every submit stops at the mHouseVo check.
        if (getArguments() == null) {
            return;
        }
        mHouseListJson = getArguments().getString(KEY_ADD_HOUSE_RESULT);
        // The JSON is read as a list, but only its first element is kept for the submit.
        List<AddHouseResultVo.AddRstDetailVo> houseList = GsonUtils.getInstance()
            .fromJson(mHouseListJson, new TypeToken<List<AddHouseResultVo.AddRstDetailVo>>() {
            }.getType());
        if (null != houseList && !houseList.isEmpty()) {
            mHouseVo = houseList.get(0);
        } else {
            // A null or empty list only shows a toast; loading still goes ahead with the raw JSON.
            ToastUtilWrapper.toast(R.string.house_maintainer_error3);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_maintainer_select_sys;
    }

    @Override
    protected HttpCall<Result<RecommendSelectVo>> getLinkCall() {
        // Sends the whole JSON list, not just the first house, to get the recommended holders.
        return ServiceGenerator.createService(HouseSourceApi.class).getMaintainerSelectHolder(mHouseListJson);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        TextView tips = (TextView) view.findViewById(R.id.tv_maintainer_tips);
        tips.setText(Html.fromHtml(getString(R.string.house_maintainer_tip)));

        mScroll = (ScrollView) view.findViewById(R.id.sl_container);
        final TextView countLeft = (TextView) view.findViewById(R.id.tv_count_left);
        mReason = (EditText) view.findViewById(R.id.et_reason);
        // Limits the reason to 100 characters, not counting line breaks, and re-checks the submit
        // button on every edit.
        mReason.addTextChangedListener(new TextWatcher() {
            private int mSelectionStart;
            private int mSelectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setSubmitEnable();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Line breaks are stripped before counting, so "ab\ncd" counts as 4.
                int length = editable.toString().replaceAll("\n", "").length();
                mSelectionStart = mReason.getSelectionStart();
                mSelectionEnd = mReason.getSelectionEnd();
                if (length > 100) {
                    // Deletes the character before the cursor. For example, typing a 101st
                    // character at the end gives selection 101 and delete(100, 101). The deletion
                    // fires the watcher again, so a longer paste is trimmed one character per pass
                    // until it is back to 100.
                    editable.delete(mSelectionStart - 1, mSelectionEnd);
                } else {
                    countLeft.setText(length + "/" + 100);
                    mReason.setSelection(mSelectionEnd);
                }
            }
        });
        mReason.clearFocus();

        mAdapter = new SelectAdapter(getActivity());
        // Count info stays off until fillView receives holders and turns it back on.
        mAdapter.setCountInfoGone(true);
        ListView listView = (ListView) view.findViewById(R.id.lv_recommend_list);
        listView.setAdapter(mAdapter);

        mSubmit = view.findViewById(R.id.tv_recommend_submit);
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click is treated as consumed and nothing
                // is submitted.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                submit();
            }
        });
    }

    /**
     * Enabled only when a holder is selected and the reason is non-empty; called from the text
     * watcher and from radio clicks.
     */
    private void setSubmitEnable() {
        String reason = mReason.getText().toString();
        mSubmit.setEnabled(mAdapter.agent != null && !TextUtils.isEmpty(reason));
    }

    /**
     * Validates the input, shows a progress bar and sends the request as JSON. Success closes the
     * activity with RESULT_OK; a failure that carries a dialog shows it so the user can confirm.
     */
    private void submit() {
        final RecommendSubmitVo request = checkSubmitParam();
        if (request == null) {
            return;
        }

        final FragmentActivity activity = getActivity();
        final MyProgressBar progressBar = new MyProgressBar(activity);
        progressBar.show();
        HouseSourceApi api = ServiceGenerator.createService(HouseSourceApi.class);
        // Cancelling the earlier call means only the latest submit's response is handled.
        if (null != mSubmitCall) {
            mSubmitCall.cancel();
        }
        mSubmitCall = api.maintainerSelectSubmit(GsonUtils.toJson(request));
        mSubmitCall.enqueue(new LinkCallbackAdapter<Result<SubmitResultVo>>(activity) {
            @Override
            public void onResponse(Result<SubmitResultVo> response, Response<?> raw, Throwable error) {
                super.onResponse(response, raw, error);
                progressBar.dismiss();
                // The progress bar is dismissed before this check, so it closes even when the
                // adapter flags the data as incorrect or no payload came back.
                if (!dataCorrect || response.data == null) {
                    return;
                }
                if (response.data.isSuccess()) {
                    ToastUtilWrapper.toast(response.data.msg);
                    // The activity was captured when the submit started and may be null if the
                    // fragment was detached then.
                    if (activity != null) {
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                } else {
                    // A failure without a dialog ends here silently, apart from whatever
                    // super.onResponse does.
                    if (response.data.isShowDialog() && response.data.dialogVo != null){
                        final CheckCommonDialog dialog = CheckCommonDialog.newInstance(getActivity());
                        dialog.setData(response.data.dialogVo);
                        dialog.setCallBack(new CheckCommonDialog.CallBack() {
                            @Override
                            public void onDialogDismiss(DialogVo.ButtonVo buttonVo, DialogVo dialogVo) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onJumpPage(Context context, DialogVo.ButtonVo buttonVo, DialogVo dialogVo) {
                                // 支持跳转页面
                                CheckCommonDialog.doUrlAction(context, buttonVo.url);
                                dialog.dismiss();
                            }

                            @Override
                            public void onBusinessHandler(Context context, DialogVo.ButtonVo buttonVo, DialogVo dialogVo) {
                                // 马上提交
                                dialog.dismiss();
                                // Resends the request captured at submit time, so edits made while
                                // the dialog is open are not included.
                                submitRecommenderVerify(GsonUtils.toJson(request));
                            }
                        });
                        dialog.show();
                    }
                }
            }
        });
    }

    /**
     * Unlike submit, any response with data closes the activity with RESULT_OK, whatever the
     * data's success flag says.
     */
    private void submitRecommenderVerify(String json) {
        final MyProgressBar progressBar = new MyProgressBar(getActivity());
        progressBar.show();
        if (null != mSubmitVerifyCall) {
            mSubmitVerifyCall.cancel();
        }
        HouseSourceApi api = ServiceGenerator.createService(HouseSourceApi.class);
        mSubmitVerifyCall = api.submitRecommenderVerify(json);
        mSubmitVerifyCall.enqueue(new LinkCallbackAdapter<Result<SubmitResultVo>>(getActivity()) {
            @Override
            public void onResponse(Result<SubmitResultVo> response, Response<?> raw, Throwable error) {
                super.onResponse(response, raw, error);
                progressBar.dismiss();
                if (!dataCorrect || response.data == null) {
                    return;
                }
                ToastUtilWrapper.toast(response.data.msg);
                // The response can arrive after the fragment has left its activity, so getActivity
                // is checked before use.
                if (getActivity() != null) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Returns null unless a holder is selected, the reason is non-empty and mHouseVo exists. A
     * missing selection fails silently, while the other two show a toast.
     */
    private RecommendSubmitVo checkSubmitParam() {
        // 1.检查选择
        RecommendHolderVo agent = this.mAdapter.agent;
        if (agent == null) {
            return null;
        }

        // 2.检查填写
        String reason = mReason.getText().toString();
        if (TextUtils.isEmpty(reason)) {
            ToastUtilWrapper.toast(R.string.house_recommend_reason_hint);
            mReason.requestFocus();
            return null;
        }

        if (mHouseVo == null) {
            ToastUtilWrapper.toast(R.string.house_maintainer_error3);
            return null;
        }

        ArrayList<RecommendSubmitVo.RecommendItemVo> list = new ArrayList<>();
        RecommendSubmitVo params = new RecommendSubmitVo(reason, list);
        // Only the first house from the argument list is submitted.
        RecommendSubmitVo.RecommendItemVo request = new RecommendSubmitVo.RecommendItemVo(mHouseVo.housedelCode,
            agent.ucid);
        list.add(request);
        return params;
    }

    @Override
    protected void fillView(RecommendSelectVo data) {
        // A null or empty list switches the progress layout to its empty message and leaves the
        // adapter untouched.
        if (data.sellHolders == null || data.sellHolders.isEmpty()) {
            mProgressLayout.showNone(getString(R.string.house_maintainer_sys_none));
            return;
        }

        // The adapter's notifyDataSetChanged override clears any old selection and disables
        // submit; binding then preselects row 0 again.
        mAdapter.setDatas(data.sellHolders);
        mAdapter.setCountInfoGone(false);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onLoadCompleted(Result<RecommendSelectVo> result) {
        // 获取ListView的父容器，获取焦点，让ListView获取不到焦点，这样就不会默认显示软键盘了
        View child = mScroll.getChildAt(0);
        child.setFocusable(true);
        child.setFocusableInTouchMode(true);
        child.requestFocus();
    }

    /**
     * Cancels both pending submits so their callbacks do not run against a destroyed view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != mSubmitCall) {
            mSubmitCall.cancel();
        }
        if (null != mSubmitVerifyCall) {
            mSubmitVerifyCall.cancel();
        }
    }

    /**
     * Adds single-choice selection to the list: agent is the chosen holder and lastSelect is the
     * radio button currently checked.
     */
    private class SelectAdapter extends HouseMaintainerAdapter {
        private RecommendHolderVo agent;
        private RadioButton lastSelect;

        public SelectAdapter(Context context) {
            super(context);
        }

        @Override
        public void bindView(View view, int position, RecommendHolderVo item) {
            super.bindView(view, position, item);
            HouseMaintainerAdapter.ItemHolder holder = getHolder(view);
            Resources res = this.mContext.getResources();
            // A distance of zero or less shows an error text instead of a highlighted value.
            if (item.distanceValue <= 0) {
                holder.tv_show_count.setText(R.string.error_no_distance);
            } else {
                String distance = MathUtils.getDistance(item.distanceValue);
                String distanceHint = res.getString(R.string.house_maintainer_distance, distance);
                holder.tv_show_count.setText(getColorSequence(distanceHint, distance, res.getColor(R.color.main_color)));
            }

            // The show count is highlighted inside its hint in the main colour, the same way as
            // the distance.
            String showNumHint = res.getString(R.string.house_maintainer_showNum, item.showNum);
            holder.tv_deal_count.setText(getColorSequence(showNumHint, item.showNum, res.getColor(R.color.main_color)));

            RadioButton button = (RadioButton) view.findViewById(R.id.rb_select_agent);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    // Records the clicked row and unchecks the previously checked button, so only
                    // one row stays checked.
                    agent = item;
                    if (lastSelect != null && lastSelect != v) {
                        lastSelect.setChecked(false);
                    }
                    lastSelect = (RadioButton) v;
                    setSubmitEnable();
                }
            });
            // Rows are rebound as they scroll, so the checked state is recomputed from a ucid
            // match rather than kept on the view.
            if (agent != null) {
                button.setChecked(TextUtils.equals(item.ucid, agent.ucid));
            } else if (position == 0) {
                // With no choice yet, the row at position 0 becomes the default. Submit is not
                // enabled here; the next reason edit or radio click does that.
                agent = item;
                lastSelect = button;
                button.setChecked(true);
            }
        }

        /**
         * Any data change resets the choice and disables submit; the next bind of row 0 then picks
         * it again.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            if (lastSelect != null) {
                lastSelect.setChecked(false);
            }
            agent = null;
            mSubmit.setEnabled(false);
        }
    }
}
