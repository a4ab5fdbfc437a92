/*
 * Shows a house's credential papers as a list, which the base list activity loads from
 * getCredentialInfo(mHouseId), and handles taps on single papers. Tapping an "identify" paper
 * fetches the host certificate detail and, on success, opens HostCertificateActivity. Any other
 * type fetches a TemplateInputVo and opens TemplateInputActivity to edit it. The editor's result
 * then starts a save or clear request built from the tapped paper and the fetched template, and
 * the list reloads afterwards. Any save or clear response marks the page modified, and that is
 * handed back to the caller as RESULT_OK on back.
 */
package com.cydetec.link.house.hostcertificate.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.Gson;
import com.cydetec.alliance.common.base.activity.BaseHttpCallListActivity;
import com.cydetec.alliance.common.base.adapter.BaseDataAdapter;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.template.TemplateInputActivity;
import com.cydetec.alliance.common.template.TemplateInputVo;
import com.cydetec.alliance.common.util.KnowledgeNotificationHelper;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.link.house.hostcertificate.adapter.HouseCredentialListAdapter;
import com.cydetec.link.house.hostcertificate.bean.HostCertificateVo;
import com.cydetec.link.house.hostcertificate.bean.HouseCredentialPaperVo;
import com.cydetec.link.house.hostcertificate.bean.HouseCredentialRoleVo;
import com.cydetec.link.house.hostcertificate.view.HouseCredentialPaperItemView;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.Map;

import retrofit2.Response;

/**
 * @desc: 房屋证件信息列表页
 */
@PageId("ershoufang/xiangqing/zhengjian")
public class HouseCredentialInfoActivity extends BaseHttpCallListActivity<HouseCredentialRoleVo,
        ListVo<HouseCredentialRoleVo>> implements HouseCredentialPaperItemView.OnPaperItemClickListener {

    /**
     * Request code for the template edit page opened for every paper type except "identify". Its
     * result drives a save (RESULT_OK) or a clear (TemplateInputActivity.RESULT_RIGHT_CLICK).
     */
    private static final int REQUEST_CODE = 9087;

    /**
     * Shared API proxy for the list, papers detail, save and clear calls; the identify detail call
     * creates its own proxy instead.
     */
    private HouseSourceApi mService = ServiceGenerator.createService(HouseSourceApi.class);
    private View mCertificateFooterView;
    /**
     * Kept so the next non-identify tap can cancel a still pending detail request before it starts
     * a new one.
     */
    private HttpCall<Result<TemplateInputVo>> housePapersDetail;
    /**
     * Paper from the last tap; onActivityResult reads its credentialId, and for save also its
     * credentialType, after the editor returns.
     */
    private HouseCredentialPaperVo selectedHousePaperListVo;
    /**
     * Save and clear calls are kept so that a new request of the same kind cancels the pending one
     * first.
     */
    private HttpCall<Result> saveHousePapers;
    private HttpCall<Result> cancelHousePapers;
    /**
     * Template returned by the papers detail request; its version is sent with both save and
     * clear.
     */
    private TemplateInputVo selectedHouseTemplateInputVo;
    private String mHouseId;// 房源ID
    /**
     * Request code for HostCertificateActivity, which is opened only for the "identify" paper
     * type.
     */
    private static final int REQUEST_CODE_CERTIFICATE = 2;// 房屋证件录入页面
    private HttpCall<Result<HostCertificateVo>> hostCertificateDetail;// 房主身份证 item点击事件
    /**
     * Set when any save or clear response arrives, successful or not. On back it becomes RESULT_OK so the
     * caller knows to reload.
     */
    private boolean hasModify;
    private String mDelType;// 房源类型

    /**
     * Puts houseId and delType as string extras under the keys that onCreate and the param
     * injector read. The caller gets RESULT_OK back only when a save or clear response arrived.
     */
    @SuppressWarnings("unused")
    public static void startActivityForResult(Activity activity, String houseId, String delType, final int requestCode) {
        Intent intent = new Intent(activity, HouseCredentialInfoActivity.class);
        intent.putExtra("houseId", houseId);
        intent.putExtra("delType", delType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_certificate_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so both fields already hold the extras if the base class
        // builds the adapter or starts the list request during its own onCreate.
        mHouseId = getIntent().getStringExtra("houseId");
        mDelType = getIntent().getStringExtra("delType");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected HttpCall<Result<ListVo<HouseCredentialRoleVo>>> getLinkCall(int pageIndex, int pageSize) {
        // pageIndex and pageSize are ignored, so every load sends the same request for mHouseId.
        return mService.getCredentialInfo(mHouseId);
    }

    @Override
    protected BaseDataAdapter<HouseCredentialRoleVo> createAdapter() {
        // The adapter receives this activity as its paper click listener, so paper taps arrive in
        // onPaperItemClick. Row clicks below are left empty.
        return new HouseCredentialListAdapter(this, this, mDelType);
    }

    @Override
    protected void onItemClick(View view, int position, HouseCredentialRoleVo o) {

    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        LinkTitleBar titleBar = (LinkTitleBar)root.findViewById(R.id.title_bar);
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return value of 1 from the analytics bridge ends the click here, and the
                // question page is not opened.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                //常识问题跳转
                HouseCredentialQuestionActivity.startActivity(HouseCredentialInfoActivity.this, mDelType);
            }
        });

        // footer view
        if (null == mCertificateFooterView) {
            // Inflated only while the field is null, so a repeated initView on the same activity
            // does not add a second footer.
            mCertificateFooterView = LayoutInflater.from(HouseCredentialInfoActivity.this).
                    inflate(R.layout.house_certificate_footer_view, null);
            mListView.addFooterView(mCertificateFooterView);
        }

        View defaultHeaderView = new View(this);
        mListView.addHeaderView(defaultHeaderView);
        KnowledgeNotificationHelper.trySetKnowledgeNotificationViewOnTitleBar(this,titleBar,getPageId(),true);
    }

    @Override
    public void onPaperItemClick(final HouseCredentialPaperVo item) {
        // The view event is posted before the type check, so taps on both kinds of paper are
        // counted.
        HouseDigStaticsManager.postSeeCertificateEvent(mDelType, mHouseId, item.credentialTypeDesc);
        // Stored for onActivityResult, which needs the tapped paper's ids once the editor returns.
        selectedHousePaperListVo = item;
        //房主证件
        if (item.credentialType.equals("identify")) {
            final MyProgressBar progressBar = new MyProgressBar(HouseCredentialInfoActivity.this);
            progressBar.show();
            // A still pending identify request from an earlier tap is cancelled before it is
            // replaced.
            if (null != hostCertificateDetail) {
                hostCertificateDetail.cancel();
            }
            hostCertificateDetail = ServiceGenerator.createService(HouseSourceApi.class)
                    .getHostCertificateDetail(mHouseId, item.credentialType, item.credentialId);
            lifeCycle(hostCertificateDetail).enqueue(new LinkCallbackAdapter<Result<HostCertificateVo>>(
                    HouseCredentialInfoActivity.this) {
                @Override
                public void onResponse(Result<HostCertificateVo> result, Response<?> response, Throwable throwable) {
                    super.onResponse(result, response, throwable);
                    // The progress bar is dismissed for every response, whether or not a result
                    // arrived.
                    progressBar.dismiss();
                    if (result != null) {
                        // dataCorrect is inherited from the callback adapter and decides between
                        // opening the page and showing result.errno with result.error. A null
                        // result shows nothing.
                        if (dataCorrect) {
                            // Only the ids are passed on; the fetched HostCertificateVo itself is
                            // not used.
                            HostCertificateActivity.startActivityForResult(
                                    HouseCredentialInfoActivity.this, mHouseId, item.credentialType,
                                    item.credentialId, REQUEST_CODE_CERTIFICATE);
                        } else {
                            showError(result.errno, result.error);
                        }
                    }
                }
            });
        } else {
            // A pending papers detail request is cancelled first, so at most one is in flight.
            if (null != housePapersDetail) {
                housePapersDetail.cancel();
            }
            housePapersDetail = mService.getHousePapersDetail(mHouseId, item.credentialType, item.credentialId);
            final MyProgressBar progressBar = new MyProgressBar(HouseCredentialInfoActivity.this);
            progressBar.show();
            lifeCycle(housePapersDetail).enqueue(new LinkCallbackAdapter<Result<TemplateInputVo>>(HouseCredentialInfoActivity.this) {
                @Override
                public void onResponse(Result<TemplateInputVo> result, Response<?> response, Throwable throwable) {
                    super.onResponse(result, response, throwable);
                    progressBar.dismiss();
                    if (result != null) {
                        if (dataCorrect) {
                            // Saved for the save and clear calls, which send its version. If data
                            // is null, the editor is not opened.
                            selectedHouseTemplateInputVo = result.data;
                            if (selectedHouseTemplateInputVo != null) {
                                // 跳转编辑页
                                TemplateInputActivity.startActivityForResult(HouseCredentialInfoActivity.this, selectedHouseTemplateInputVo, item.credentialType, mHouseId, REQUEST_CODE);
                            }
                        } else {
                            showError(result.errno, result.error);
                        }
                    }
                }
            });
        }
    }

    private void showError(int errorCode, String error) {
        // 93000: 弹窗提示，其余错误直接toast
        if (errorCode == 93000) {
            // The dialog has one button, with the i_know text and no listener; the negative button
            // is passed nulls.
            MyAlertDialog dialog = new MyAlertDialog(HouseCredentialInfoActivity.this);
            dialog.setPositiveButton(UIUtils.getString(R.string.i_know), null);
            dialog.setNegativeButton(null, null);
            dialog.setAutoDismiss(true);
            dialog.setIcon(R.drawable.icon_alert_happy);
            dialog.setMessage(error);
            dialog.show();
            return;
        }
        // Every other error code shows only the error text, without the code.
        ToastUtilWrapper.toast(error);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from both launched pages arrive here; REQUEST_CODE belongs to the template
        // editor.
        if (requestCode == REQUEST_CODE) {
            // With no tapped paper stored there are no ids to send, so the result is dropped.
            if (selectedHousePaperListVo == null) {
                return;
            }

            // One progress bar serves whichever request starts below. For a result code other than
            // the two handled, nothing is sent and the bar is never shown.
            final MyProgressBar progressBar = new MyProgressBar(HouseCredentialInfoActivity.this);
            // RESULT_RIGHT_CLICK from the edit page means the paper was cleared. The clear request
            // sends the stored credentialId and template version.
            if (resultCode == TemplateInputActivity.RESULT_RIGHT_CLICK) {
                // 清除输入框
                if (cancelHousePapers != null) {
                    cancelHousePapers.cancel();
                }
                cancelHousePapers = mService.cancelHousePapers(mHouseId, selectedHousePaperListVo.credentialId, selectedHouseTemplateInputVo.version);
                progressBar.show();
                lifeCycle(cancelHousePapers).enqueue(new LinkCallbackAdapter<Result>(HouseCredentialInfoActivity.this) {
                    @Override
                    public void onResponse(Result result, Response<?> response, Throwable throwable) {
                        super.onResponse(result, response, throwable);
                        progressBar.dismiss();
                        hasModify = true;
                        if (result != null) {
                            if (dataCorrect) {
                                // Failures show no message here; only a correct result shows a
                                // toast, and its text is result.error.
                                ToastUtilWrapper.toast(result.error);
                            }
                        }
                        // The list reloads after every clear response, successful or not.
                        onRefresh();
                    }
                });
            } else if (resultCode == Activity.RESULT_OK) {
                // 更新list
                Map<String, String> params = (Map<String, String>) data.getSerializableExtra("result_params");
                if (saveHousePapers != null) {
                    saveHousePapers.cancel();
                }
                // Unlike the clear request, save also sends the paper's credentialType.
                saveHousePapers = mService.saveHousePapers(new Gson().toJson(params), mHouseId, selectedHousePaperListVo.credentialType, selectedHousePaperListVo.credentialId, selectedHouseTemplateInputVo.version);
                progressBar.show();
                lifeCycle(saveHousePapers).enqueue(new LinkCallbackAdapter<Result>(HouseCredentialInfoActivity.this) {
                    @Override
                    public void onResponse(Result result, Response<?> response, Throwable throwable) {
                        super.onResponse(result, response, throwable);
                        progressBar.dismiss();
                        hasModify = true;
                        if (result != null) {
                            if (dataCorrect) {
                                ToastUtilWrapper.toast(result.error);
                            }
                        }
                        // The list reloads after every save response, whether or not it succeeded.
                        onRefresh();
                    }
                });
            }
        }
        // Checked separately from REQUEST_CODE. An OK from the certificate page reloads the list
        // but does not set hasModify, so back does not report it.
        if (requestCode == REQUEST_CODE_CERTIFICATE) {
            if (resultCode == Activity.RESULT_OK) {// 确定
                onRefresh();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // the result must be set before finishing, otherwise it is not delivered
        if (hasModify) {
            // With no change, no result is set here, so the caller gets RESULT_CANCELED unless a
            // result was set elsewhere.
            setResult(Activity.RESULT_OK);
        }
        super.onBackPressed();
    }
}
