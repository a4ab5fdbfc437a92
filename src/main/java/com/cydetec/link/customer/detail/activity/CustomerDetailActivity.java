/*
 * Shows one customer's detail page. The base activity loads a CustomerInfoVo through getLinkCall
 * and passes it to fillView. fillView hands it to CustomerDetailPresenter for the body and to
 * CustomerBottomView for the bottom bar. getLinkCall reads mCustomerId, which initView sets, so
 * initView must run before the request. The page reloads through onRefresh, called from the bottom
 * view's change callback and from onActivityResult. A deletion or result code 11 closes the page,
 * and onDestroy releases the presenter and the bottom view.
 */
package com.cydetec.link.customer.detail.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.cydetec.alliance.common.base.activity.BaseHttpCallActivity;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.newim.ChatBtnPresenter;
import com.cydetec.alliance.common.util.ExtraUtil;
import com.cydetec.alliance.common.util.KnowledgeNotificationHelper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.detail.model.CustomerInfoVo;
import com.cydetec.link.customer.detail.presenter.CustomerDetailPresenter;
import com.cydetec.link.customer.detail.view.CustomerBottomView;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import shell.com.performanceprofiler.core.ActivityInfoManager;

@PageId("ershouke/xiangqing")
public class CustomerDetailActivity extends BaseHttpCallActivity<CustomerInfoVo> {
    public static final String EXTRA_NEED_REFRESH_PAGE = "EXTRA_NEED_REFRESH_PAGE";
    private static final String IM_BOOK_SHOW = "imbookshow";

    private String mCustomerId;
    private String mSourceFrom;
    private CustomerDetailPresenter mCustomerDetailPresenter;
    private LinkTitleBar mTitleBar;

    private boolean mIsFirst = true;

    private CustomerBottomView mCustomerBottomView;

    /**
     * Starts the page for one customer and passes its id under the "id" extra, which initView
     * reads.
     */
    public static void startActivity(Context context, String customerId) {
        Intent intent = new Intent(context, CustomerDetailActivity.class);
        intent.putExtra("id", customerId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_customer_detail_activity;
    }

    @Override
    protected HttpCall<Result<CustomerInfoVo>> getLinkCall() {
        return ServiceGenerator.createService(CustomerApi.class).getCustomerDetail(mCustomerId);
    }

    @Override
    protected void initView(View rootView) {
        mTitleBar = findViewById(R.id.title_bar);

        mCustomerId = ExtraUtil.getString(getIntent().getExtras(), "id", "customer_id");
        // Stays null when the extra is absent. The equals call in fillView is made on the
        // constant, so a null here simply skips the dialog.
        mSourceFrom = getIntent().getStringExtra("sourceFrom");

        mCustomerDetailPresenter = new CustomerDetailPresenter(this, rootView);

        final ChatBtnPresenter talkChatHelper = new ChatBtnPresenter(this);
        mTitleBar.getRightRootView().addView(talkChatHelper.getViewBtn());

        mCustomerBottomView = new CustomerBottomView(this);
        // The bottom view reports edits through onDataChange, which reloads the whole page. It
        // reports a deletion through onCustomerDelete, which returns RESULT_OK to the caller and
        // closes this page.
        mCustomerBottomView.setCallBackListener(new CustomerBottomView.CallBackListener() {
            @Override
            public void onDataChange() {
                onRefresh();
            }

            @Override
            public void onCustomerDelete() {
                setResult(RESULT_OK);
                finish();
            }
        });
        FrameLayout frameLayout = findViewById(R.id.fl_bottom_container);
        frameLayout.addView(mCustomerBottomView);
    }

    @Override
    protected void fillView(CustomerInfoVo customerInfoVo) {
        mCustomerDetailPresenter.fillView(customerInfoVo);
        if (mIsFirst) {
            // 仅在第一次进入时，才完结该事件
            ActivityInfoManager.getInstance().appendRerenderComplete(this);
            mIsFirst = false;
        }
        mCustomerBottomView.setCustomerInfo(customerInfoVo);
        KnowledgeNotificationHelper.trySetKnowledgeNotificationViewOnTitleBar(this, mTitleBar, getPageId(), true);
        // This check has no mIsFirst guard, so each call to fillView on a page opened with
        // sourceFrom "imbookshow" shows the dialog again.
        if(IM_BOOK_SHOW.equals(mSourceFrom)){
            Dialog imBookShowDialog = new MyAlertDialog(this).setMessage(UIUtils.getString(R.string.cu_detail_im_book_show_dialog_msg)).setPositiveButton(
                    R.string.cu_input_protect_dialog_btn, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // When the analytics bridge returns 1, the click stops here and the
                            // dialog stays open. Otherwise the button cancels the dialog.
                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                return;
                            }
                            dialog.cancel();
                        }
                    });
            // Taps outside the dialog do not dismiss it, so the positive button is the way to
            // close it.
            imBookShowDialog.setCanceledOnTouchOutside(false);
            imBookShowDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 13568, the page reloads only if data carries EXTRA_NEED_REFRESH_PAGE set to
        // true. For example, RESULT_OK with no data, or with the flag false, leaves the page as it
        // is. Any other request code with RESULT_OK reloads the page. Result code 11 closes the
        // page, and every other result is ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 13568) {
                if (data != null && data.getBooleanExtra(EXTRA_NEED_REFRESH_PAGE, false)) {
                    onRefresh();
                }
            } else {
                onRefresh();
            }
        } else if (resultCode == 11) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These null checks let onDestroy run even when initView never created these objects.
        if(mCustomerDetailPresenter != null){
            mCustomerDetailPresenter.release();
        }
        if(mCustomerBottomView!=null){
            mCustomerBottomView.onDestroy();
        }
    }
}
