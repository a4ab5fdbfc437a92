/*
 * Asks the signed-in user to confirm account deletion, showing a tip chosen by the app's package
 * channel. Confirming shows a progress overlay and sends a delete request built from today's date
 * and the current agent's stored info. A correct response closes the dialog and logs the user out
 * through the platform router. A custom error hides the overlay and shows a failure toast.
 * Cancelling only dismisses.
 */
package com.cydetec.link.platform.self.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.channel.PackageChannel;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.base.DataSupport;
import com.cydetec.base.model.login.AgentInfoVo;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformMethodRouterUtil;
import com.cydetec.link.platform.self.UserApi;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Response;

/**
 * 删除账户弹窗
 */
public class DeleteAccountDialog extends DialogFragment implements View.OnClickListener {
    private ProgressLayout mProgressLayout;

    /**
     * Creates the dialog without arguments; it keeps no state besides the progress layout found in
     * its view.
     */
    public static DeleteAccountDialog newInstance() {
        DeleteAccountDialog fragment = new DeleteAccountDialog();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Requests FEATURE_NO_TITLE on the dialog's window to remove the title bar. This has to
        // happen before the dialog's content is set, so it comes before inflation.
        DeleteAccountDialog.this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_delete_account, container);
        return view;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView btnCancel = (TextView) view.findViewById(R.id.btn_delete_cancel);
        TextView btnCommit = (TextView) view.findViewById(R.id.btn_delete_confirm);
        TextView tvTip = (TextView) view.findViewById(R.id.tv_delete_tips);
        // The first matching channel wins: the FJH tip, then the B_PLUS tip, otherwise the default
        // text.
        if (PackageChannel.FJH.isCurrentChannel()) {
            tvTip.setText(R.string.delete_account_tips_fjh);

        } else if (PackageChannel.B_PLUS.isCurrentChannel()) {
            tvTip.setText(R.string.delete_account_tips_b_plus);

        } else {
            tvTip.setText(R.string.delete_account_tips);
        }

        mProgressLayout = (ProgressLayout) view.findViewById(R.id.progress_layout);
        btnCancel.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }

        int viewID = v.getId();
        if (viewID == R.id.btn_delete_cancel) {
            dismiss();

        } else if (viewID == R.id.btn_delete_confirm) {
            // 提交注销
            showProgress();
            // Formats the date as a four-digit year, month and day joined by hyphens. The fixed
            // locale keeps the format from varying with device settings.
            String dateStr = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
            AgentInfoVo agentInfoVo = DataSupport.Companion.getInstance().getAgentInfo();
            // The user code is sent twice, followed by the agent's name, a fixed reason string and
            // two "1" values. The agent info must be present, or reading usercode fails.
            ServiceGenerator.createService(UserApi.class)
                    .deleteAccount(dateStr, agentInfoVo.usercode, agentInfoVo.usercode, agentInfoVo.name, "经纪人主动离职", "1", "1")
                    .enqueue(new LinkCallbackAdapter<Result>(LibConfig.getContext()) {

                        @Override
                        public void onResponse(Result mResult, Response<?> response, Throwable throwable) {
                            // The adapter's own handling runs first. The inherited dataCorrect
                            // flag is read afterwards to decide success.
                            super.onResponse(mResult, response, throwable);
                            hideProgress();
                            // Only on success does the dialog close and logout run. Otherwise the
                            // dialog stays open with the overlay hidden.
                            if (dataCorrect) {
                                dismiss();
                                PlatformMethodRouterUtil.logout();
                            }
                        }

                        @Override
                        public boolean onOtherCustomError(Result mResult) {
                            // Hides the overlay and shows the failure toast, then returns true to
                            // the adapter.
                            hideProgress();
                            ToastUtilWrapper.toast("操作失败，请稍后再试");
                            return true;
                        }
                    });
        }
    }

    /**
     * Both progress helpers check for null because the layout exists only once onViewCreated has
     * run.
     */
    public void showProgress() {
        if (mProgressLayout != null) {
            mProgressLayout.showLoading();
            mProgressLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgress() {
        if (mProgressLayout != null) {
            mProgressLayout.showContent();
            mProgressLayout.setVisibility(View.GONE);
        }
    }

}
