/*
 * Paged list of houses waiting for an over-price audit within one org, where each row can be
 * passed at once or refused after a confirmation dialog. The org comes from the BeyondAuditItem
 * that startActivity puts in the data extra; initView reads it back, and getLinkCall uses its
 * orgCode together with the base list activity's offset and page size. Both actions send
 * updateBeyondAuditHouse with an action code, house code and apply id, and show a progress bar
 * during the call. On success they drop the row locally; otherwise the whole list is refreshed.
 */
package com.cydetec.link.house.audit.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.activity.BaseHttpCallListActivity;
import com.cydetec.alliance.common.base.adapter.BaseDataAdapter;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.audit.adapter.HouseInvalidateBeyondAdapter;
import com.cydetec.link.house.audit.bean.check.HouseBeyondAuditDetailVo;
import com.cydetec.link.house.audit.bean.check.HouseBeyondAuditVo;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

public class HouseBeyondPriceAuditActivity
        extends BaseHttpCallListActivity<HouseBeyondAuditVo, ListVo<HouseBeyondAuditVo>>
        implements HouseInvalidateBeyondAdapter.Callback {

    /**
     * Action codes sent as the first argument of updateBeyondAuditHouse: 0 refuses and 1 passes.
     */
    private static final int ACTION_REFUSE = 0;
    private static final int ACTION_PASS = 1;

    private final HouseSourceApi houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);

    /**
     * Set in initView and read by getLinkCall, so it must be filled before the first page is
     * requested; a launch without the data extra leaves it null.
     */
    private HouseBeyondAuditDetailVo.BeyondAuditItem mAuditItem;
    private TextView mTipsView;
    private HouseInvalidateBeyondAdapter mAdapter;

    public static void startActivity(Activity activity, HouseBeyondAuditDetailVo.BeyondAuditItem item, int requestCode) {
        Intent intent = new Intent(activity, HouseBeyondPriceAuditActivity.class);
        // The key must match the getSerializableExtra call in initView.
        intent.putExtra("data", item);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_audit_beyond_audit_activity_layout;
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        mTipsView = (TextView) findViewById(R.id.house_audit_tip_tv);
        mAuditItem = (HouseBeyondAuditDetailVo.BeyondAuditItem) getIntent().getSerializableExtra("data");
    }

    @Override
    protected HttpCall<Result<ListVo<HouseBeyondAuditVo>>> getLinkCall(int offset, int pageSize) {
        return houseSourceApi.getBeyondAuditHouseList(mAuditItem.orgCode,offset,pageSize);
    }

    @Override
    protected void onItemClick(View view, int position, HouseBeyondAuditVo data) {
        //空实现
    }

    @Override
    protected BaseDataAdapter<HouseBeyondAuditVo> createAdapter() {
        // The adapter is also kept in mAdapter so the response handlers can remove rows, and its
        // callback routes the row buttons to onPassClick and onRefuseClick.
        mAdapter = new HouseInvalidateBeyondAdapter(this);
        mAdapter.setCallback(this);
        return mAdapter;
    }

    @Override
    public void onPassClick(int position, final HouseBeyondAuditVo item) {
        final MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();
        // Passing has no confirmation step, unlike refusing.
        houseSourceApi.updateBeyondAuditHouse(ACTION_PASS, item.houseCode, item.applyId).
                enqueue(new LinkCallbackAdapter<Result>(this) {
                    @Override
                    public void onResponse(Result result, Response<?> response, Throwable error) {
                        super.onResponse(result, response, error);
                        // Dismissed before the finishing check, so the bar is closed even if the
                        // activity is going away.
                        progressBar.dismiss();
                        if (isFinishing()) {
                            return;
                        }
                        // When dataCorrect is set, the text in result.error is shown as the
                        // message and only this row is removed, matched by item rather than by
                        // position; otherwise onRefresh reloads the list.
                        if (dataCorrect) {
                            ToastUtilWrapper.toast(result.error);
                            mAdapter.removeItemAndNotifyChanged(item);
                        } else {
                            onRefresh();
                        }
                    }
                });
    }

    @Override
    public void onRefuseClick(int position, final HouseBeyondAuditVo item) {
        new MyAlertDialog(this).setIcon(R.drawable.icon_alert_prompt).setMessage(
                getString(R.string.house_audit_beyond_tip)).setPositiveButton(
                R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)){
                            return;
                        }
                        // The confirm dialog is closed before the request starts; the cancel
                        // button just closes it with no call.
                        dialog.dismiss();
                        final MyProgressBar progressBar = new MyProgressBar(HouseBeyondPriceAuditActivity.this);
                        progressBar.show();
                        houseSourceApi.updateBeyondAuditHouse(ACTION_REFUSE,
                                item.houseCode, item.applyId)
                                .enqueue(new LinkCallbackAdapter<Result>(
                                        HouseBeyondPriceAuditActivity.this) {
                                    @Override
                                    public void onResponse(Result result, Response<?> response, Throwable error) {
                                        super.onResponse(result, response, error);
                                        progressBar.dismiss();
                                        if (isFinishing()) {
                                            return;
                                        }
                                        // Same handling as in onPassClick: a toast and local
                                        // removal on success, a full refresh otherwise.
                                        if (dataCorrect) {
                                            ToastUtilWrapper.toast(result.error);
                                            mAdapter.removeItemAndNotifyChanged(item);
                                        } else {
                                            onRefresh();
                                        }
                                    }
                                });
                    }
                }).setNegativeButton(R.string.cancel,null).show();
    }

    @Override
    public void onEmptyData() {
        // Replaces the base empty state with the over-price specific message.
        mProgressLayout.showNone(getString(R.string.house_audit_beyond_no_data));
    }

    @Override
    protected void fillView(ListVo<HouseBeyondAuditVo> listVo) {
        super.fillView(listVo);
        // The tip text from prompt is shown only for a non-empty page; a null or empty list
        // switches to the empty state instead.
        if (listVo != null && listVo.voList != null && listVo.voList.size() > 0) {
            mTipsView.setText(listVo.prompt);
        } else {
            onEmptyData();
        }
    }
}
