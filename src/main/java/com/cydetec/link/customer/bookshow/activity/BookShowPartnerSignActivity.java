package com.cydetec.link.customer.bookshow.activity;

import android.content.DialogInterface;
import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.util.BDLocationUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.config.BookShowApi;
import com.cydetec.link.customer.bookshow.model.SigninCreateVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

public class BookShowPartnerSignActivity extends BaseActivity {

    /**
     * Kept as fields so onDestroy can release the client and listener together.
     */
    private BDLocationListener mBDListener;
    private LocationClient mLocationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent extras go straight to the sign flow; an absent type becomes 1.
        handleBookShowSignUri(getIntent().getStringExtra("id"), getIntent().getStringExtra("house_id"), getIntent().getIntExtra("type", 1));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BDLocationUtil.destroy(mLocationClient, mBDListener);
    }

    /**
     * 处理看房签到相关方法
     */
    private void handleBookShowSignUri(final String id, final String houseId, final int type) {
        // The listener captures id, houseId and type so later retries can reuse them.
        mBDListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // A fix signs with its coordinates and permitFlag 0.
                if (bdLocation != null) {
                    createSign(id, houseId, type, 0, bdLocation.getLongitude(), bdLocation.getLatitude());
                } else {
                    DialogUtils.showChoiceDialog(BookShowPartnerSignActivity.this,
                            getString(R.string.cu_bookshow_no_location_hint),
                            R.string.cu_bookshow_continue_sign, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // When AnalyticsEventsBridge.onDialogButtonClick returns 1,
                                    // the handler returns without acting.
                                    if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                        return;
                                    }
                                    // Signs without a location: permitFlag 1 and both coordinates
                                    // null.
                                    createSign(id, houseId, type, 1, null, null);
                                }
                            }, R.string.i_know, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                        return;
                                    }
                                    finish();
                                }
                            });
                }
            }
        };
        mLocationClient = new LocationClient(this);
        BDLocationUtil.getBDLocation(mLocationClient, mBDListener);
    }

    /**
     * 签到
     */
    private void createSign(final String id, final String houseId, final int type, final int permitFlag, final Double exactlyLongitude, final Double exactlyLatitude) {
        BookShowApi bookShowApi = ServiceGenerator.createService(BookShowApi.class);
        lifeCycle(bookShowApi.createSign(id, houseId, exactlyLongitude, exactlyLatitude, type, 0, permitFlag))
                .enqueue(new LinkCallbackAdapter<Result<SigninCreateVo>>(this) {
                    @Override
                    public void onResponse(Result<SigninCreateVo> result, Response<?> response, Throwable throwable) {
                        super.onResponse(result, response, throwable);
                        if (dataCorrect && result.data != null) {
                            // Status 1 means success: toast, then close.
                            if (result.data.status == 1) {
                                // 签到成功
                                ToastUtilWrapper.toast(R.string.cu_bookshow_sign_success);
                                finish();
                            } else {
                                // Any other status asks whether to sign despite the distance.
                                DialogUtils.showChoiceDialog(BookShowPartnerSignActivity.this,
                                        getString(R.string.cu_bookshow_far_location_hint),
                                        R.string.cu_bookshow_continue_sign, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                                    return;
                                                }
                                                // Retries with the same coordinates but permitFlag
                                                // 1; if the server still answers with another
                                                // status, the same dialog appears again.
                                                createSign(id, houseId, type, 1, exactlyLongitude, exactlyLatitude);
                                            }
                                        }, R.string.i_know, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                                    return;
                                                }
                                                finish();
                                            }
                                        });
                            }
                        } else {
                            // A failed call or empty data closes the screen without a message of
                            // its own.
                            finish();
                        }
                    }
                });
    }
}
