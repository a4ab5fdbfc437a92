/*
 * Lists pending special-house applications, or in record mode the audit history, on top of
 * BaseHttpCallListActivity. The int extra mType is sent to the server as the list type and to
 * HouseSpecialAuditAdapter, which reports taps through its Callback. Passing goes straight to
 * update, while refusing and cancelling the special mark first ask through confirm. update sends
 * the action code with the item id, then updates the row in the adapter on success or reloads the
 * whole list on failure. Agent names and house cards open the agent's page and the house detail.
 */
package com.cydetec.link.house.audit.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.cydetec.alliance.common.base.activity.BaseHttpCallListActivity;
import com.cydetec.alliance.common.base.adapter.BaseDataAdapter;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.audit.adapter.HouseSpecialAuditAdapter;
import com.cydetec.link.house.audit.bean.check.HouseSpecialCheckVo;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

/**
 * 特殊房源审核（lianjiaatom://ershou/house/specialHouseAuditList）：待审核的特殊房源申请可通过或驳回；
 * 标题栏右侧进入审核记录，记录里可取消特殊房源。
 */
public class HouseSpecialAuditActivity
        extends BaseHttpCallListActivity<HouseSpecialCheckVo, ListVo<HouseSpecialCheckVo>>
        implements HouseSpecialAuditAdapter.Callback {

    /**
     * Int extra carrying TYPE_CHECKING or TYPE_CHECKED. When it is absent, the page shows pending
     * applications.
     */
    private static final String KEY_TYPE = "type";

    /**
     * Adapter (and list) types: 0 pending applications, 1 audit records.
     */
    private static final int TYPE_CHECKING = 0;
    private static final int TYPE_CHECKED = 1;

    /**
     * Action codes of updateSpecialHouseAudit: 0 refuses, 1 passes, 2 cancels the special mark.
     */
    private static final int ACTION_REFUSE = 0;
    private static final int ACTION_PASS = 1;
    private static final int ACTION_CANCEL = 2;

    private final HouseSourceApi houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);

    private int mType;
    private HouseSpecialAuditAdapter mAdapter;

    private static void startRecord(Context context) {
        Intent intent = new Intent(context, HouseSpecialAuditActivity.class);
        // Record mode opens as another instance of this activity, stacked over the pending list.
        intent.putExtra(KEY_TYPE, TYPE_CHECKED);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_special_audit_layout;
    }

    @Override
    protected void initView(View root) {
        // Read before super.initView, so mType is set before any base setup that asks for the
        // adapter or the request.
        mType = getIntent().getIntExtra(KEY_TYPE, TYPE_CHECKING);
        super.initView(root);
        LinkTitleBar titleBar = (LinkTitleBar) findViewById(R.id.house_special_audit_titlebar);
        if (mType == TYPE_CHECKED) {
            titleBar.setTitleText(UIUtils.getString(R.string.house_special_audit_record_title));
        } else {
            titleBar.setTitleText(UIUtils.getString(R.string.house_special_audit_title));
            // Only the pending page shows the record entry, and it reuses the invalid-audit record
            // label.
            titleBar.setRightView(0, UIUtils.getString(R.string.house_audit_invalidate_record_text));
            titleBar.setRightViewVisible(View.VISIBLE);
            titleBar.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    startRecord(HouseSpecialAuditActivity.this);
                }
            });
        }
    }

    @Override
    protected HttpCall<Result<ListVo<HouseSpecialCheckVo>>> getLinkCall(int offset, int pageSize) {
        // The same mType value serves as the server's list type: 0 for pending, 1 for records.
        return houseSourceApi.getSpecialHouseAuditList(mType, offset, pageSize);
    }

    @Override
    protected BaseDataAdapter<HouseSpecialCheckVo> createAdapter() {
        // The adapter receives the mode and this activity as its callback. mAdapter is kept for
        // update to use.
        mAdapter = new HouseSpecialAuditAdapter(this, mType, this);
        return mAdapter;
    }

    @Override
    protected void onItemClick(View view, int position, HouseSpecialCheckVo data) {
    }

    @Override
    public void onCancelHouseSpecial(final HouseSpecialCheckVo item) {
        // Cancelling the special mark is offered from the records and asks for confirmation, as
        // refusing does.
        confirm(R.string.house_special_audit_cancel_tip, ACTION_CANCEL, item);
    }

    @Override
    public void onPassHouseSpecial(HouseSpecialCheckVo item) {
        update(ACTION_PASS, item);
    }

    @Override
    public void onRefuseHouseSpecial(HouseSpecialCheckVo item) {
        confirm(R.string.house_special_audit_refuse_tip, ACTION_REFUSE, item);
    }

    @Override
    public void onGotoAgentActivity(HouseSpecialCheckVo item) {
        HouseBusUtil.goToUserActivity(this, item.userId);
    }

    @Override
    public void onHouseInfoClick(HouseSpecialCheckVo item) {
        // Rows without a house card open nothing.
        if (item.houseCard != null) {
            HouseBusUtil.goToHouseDetailActivity(this, item.houseCard.houseID, item.houseCard.delType);
        }
    }

    @Override
    public void onEmpty() {
        // Shows the empty text when the adapter reports that it has no rows.
        mProgressLayout.showNone(getString(R.string.house_special_audit_no_data));
    }

    private void confirm(int messageRes, final int action, final HouseSpecialCheckVo item) {
        new MyAlertDialog(this).setIcon(R.drawable.icon_alert_prompt)
                .setMessage(getString(messageRes))
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        // The dialog closes before the request starts, and the negative button
                        // only closes it.
                        dialog.dismiss();
                        update(action, item);
                    }
                }).setNegativeButton(R.string.cancel, null).show();
    }

    private void update(int action, final HouseSpecialCheckVo item) {
        final MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();
        lifeCycle(houseSourceApi.updateSpecialHouseAudit(action, item.id))
                .enqueue(new LinkCallbackAdapter<Result>(this) {
                    @Override
                    public void onResponse(Result result, Response<?> response, Throwable error) {
                        super.onResponse(result, response, error);
                        progressBar.dismiss();
                        // The progress bar is dismissed on every response, but a finishing page is
                        // left alone after that.
                        if (isFinishing()) {
                            return;
                        }
                        if (dataCorrect) {
                            ToastUtilWrapper.toast(result.error);
                            // On success the adapter updates the handled row itself instead of
                            // reloading. A failure reloads the list from the server.
                            mAdapter.updateAdapter(item);
                        } else {
                            onRefresh();
                        }
                    }
                });
    }
}
