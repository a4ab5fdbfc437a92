/*
 * Opens a contract's detail page without rendering anything itself. startActivity checks the
 * context and id, then launches this activity with the id in the "contract_id" extra. onCreate
 * reads the id back through ExtraUtil, giving it both accepted key names, and hands the id to the
 * Flutter interceptor. It then finishes at once.
 */
package com.cydetec.link.platform.contract;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.util.ExtraUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.contract.model.ContractDetailVo;
import com.cydetec.link.platform.flutter.PlatformFlutterInterceptor;

public class ContractDetailActivity extends BaseActivity {

    /**
     * startActivity uses this key. onCreate also passes EXTRA_H5_CONTARCT_ID to the lookup, so a
     * caller that put the id under "contractId" reaches the same page.
     */
    public static final String EXTRA_CONTRACT_ID = "contract_id";
    public static final String EXTRA_H5_CONTARCT_ID = "contractId";
    public static final int REQUEST_CODE_MAIN_CONTRACT = 100;

    private String mId;

    private LinkTitleBar mTitleBar;
    private ImageView mImage;
    private TextView mNumber;
    private TextView mPrice;
    private TextView mState;
    private TextView mLocation;
    private TextView mTime;
    private TextView mCustomerName;
    private ImageView mCustomerCallImage;
    private TextView mCustomerNumber;
    private TextView mOwnerName;
    private ImageView mOwnerCallImage;
    private View mButtonLayout;
    private TextView mSignTime;
    private TextView mContractPersion;
    private TextView mStatementNumber;
    private TextView mTradeType;
    private TextView mMainContact;
    private TextView mSaleReason;
    private TextView mPaymentList;
    private TextView mBuyReason;
    private TextView mHouseNumber;
    private TextView mBackInfo;
    private TextView mSaleReport;
    private TextView mRefundRequestList;
    private View mRefundMoneyButton;
    private View mReceiveMoneyButton;
    private TextView mPerformanceReview;
    private ProgressLayout mProgressLayout;

    private View mDividerPayment;
    private View mDividerRefundRequest;
    private View mDividerSaleReport;
    private View mDividerBackInfo;
    private ViewGroup mSignTimeLayout;
    private ViewGroup mReasonTimeLayout;
    private ViewGroup mReasonLayout;
    private ContractDetailVo mContractDetailVo;
    private boolean isFromToBizDelivery;


    public static void startActivity(Context context, String contractId) {
        // check param
        if (context == null || TextUtils.isEmpty(contractId)) {
            ToastUtilWrapper.toast(R.string.error_param_invalid);
            return;
        }
        Intent intent = new Intent(context, ContractDetailActivity.class)
                .putExtra(EXTRA_CONTRACT_ID, contractId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mId = ExtraUtil.getString(getIntent().getExtras(), EXTRA_CONTRACT_ID, EXTRA_H5_CONTARCT_ID);

        // the detail page is shown by flutter
        PlatformFlutterInterceptor.startContractDetailActivity(mId);
        // Finishing right after the hand-off takes this activity off the back stack, so going back
        // from the Flutter page does not land on an empty screen.
        finish();
    }
}
