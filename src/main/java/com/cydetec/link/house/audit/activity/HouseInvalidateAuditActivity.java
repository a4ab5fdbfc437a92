/*
 * Shows pending invalid-house applications, or in record mode the audit history, on top of
 * BaseHttpCallListActivity. The mode is read from the intent and picks the server list type, the
 * adapter and the title. In pending mode each row's pass, refuse and modify buttons report back
 * through the adapter's Callback. Pass and refuse send updateInvalidateAudit, then drop the row on
 * success or reload the list on failure. Modify opens the apply form, and the form's
 * InvalidateAuditRefreshEvent reloads the list. Only the pending page registers on the event bus,
 * and onDestroy unregisters under the same condition.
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
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.audit.adapter.HouseInvalidateAuditAdapter;
import com.cydetec.link.house.audit.adapter.HouseInvalidateRecordAdapter;
import com.cydetec.link.house.audit.bean.check.HouseInvalidateAuditVo;
import com.cydetec.link.house.audit.event.InvalidateAuditRefreshEvent;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

/**
 * 失效审核（lianjiaatom://ershou/house/auditing/invalid）：待审核的房源无效申请，可通过、驳回或修改；
 * 标题栏右侧进入审核记录（同一页面，记录模式）。
 */
public class HouseInvalidateAuditActivity
        extends BaseHttpCallListActivity<HouseInvalidateAuditVo, ListVo<HouseInvalidateAuditVo>>
        implements HouseInvalidateAuditAdapter.Callback {

    /**
     * Boolean extra that opens the page in record mode. When it is absent, the page shows the
     * pending list.
     */
    private static final String KEY_RECORD = "isRecord";

    /**
     * List type sent to the server: pending applications or the audit records.
     */
    private static final String TYPE_APPLY_LIST = "applyList";
    private static final String TYPE_RECORD_LIST = "approvalList";

    /**
     * Action codes of updateInvalidateAudit, as for the beyond-price audit: 0 refuses, 1 passes.
     */
    private static final int ACTION_REFUSE = 0;
    private static final int ACTION_PASS = 1;

    private final HouseSourceApi houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);

    private boolean isRecord;
    /**
     * Created only in pending mode. updateAudit relies on it and is reached only through this
     * adapter's callbacks, so in record mode the field stays null and is never read.
     */
    private HouseInvalidateAuditAdapter mAuditAdapter;

    private static void startRecord(Context context) {
        Intent intent = new Intent(context, HouseInvalidateAuditActivity.class);
        // Record mode opens as a separate instance of this same activity, stacked over the pending
        // list.
        intent.putExtra(KEY_RECORD, true);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_audit_invalidate_audit_layout;
    }

    @Override
    protected void initView(View root) {
        // Read before super.initView, so the mode is known before any base setup that may ask for
        // the adapter or the request.
        isRecord = getIntent().getBooleanExtra(KEY_RECORD, false);
        super.initView(root);
        LinkTitleBar titleBar = (LinkTitleBar) findViewById(R.id.house_audit_invalidate_titlebar);
        if (isRecord) {
            titleBar.setTitleText(UIUtils.getString(R.string.house_audit_invalidate_record_title));
        } else {
            titleBar.setTitleText(UIUtils.getString(R.string.house_audit_invalidate_title));
            // Only the pending page offers the way into the records, so a record page never opens
            // another record page.
            titleBar.setRightView(0, UIUtils.getString(R.string.house_audit_invalidate_record_text));
            titleBar.setRightViewVisible(View.VISIBLE);
            titleBar.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    startRecord(HouseInvalidateAuditActivity.this);
                }
            });
            // Registered only here, in pending mode. onDestroy unregisters under the same
            // !isRecord test, which keeps registration and removal paired.
            PluginEventBusUtil.register(this);
        }
    }

    @Override
    protected HttpCall<Result<ListVo<HouseInvalidateAuditVo>>> getLinkCall(int offset, int pageSize) {
        // offset and pageSize come from the base list's paging, while the mode alone chooses
        // between applyList and approvalList.
        return houseSourceApi.getInvalidateAuditList(isRecord ? TYPE_RECORD_LIST : TYPE_APPLY_LIST, offset, pageSize);
    }

    @Override
    protected BaseDataAdapter<HouseInvalidateAuditVo> createAdapter() {
        if (isRecord) {
            return new HouseInvalidateRecordAdapter(this);
        }
        mAuditAdapter = new HouseInvalidateAuditAdapter(this);
        mAuditAdapter.setCallback(this);
        return mAuditAdapter;
    }

    @Override
    protected void onItemClick(View view, int position, HouseInvalidateAuditVo data) {
    }

    @Override
    public void onPassClick(int position, HouseInvalidateAuditVo item) {
        updateAudit(ACTION_PASS, item);
    }

    /**
     * Refusing asks first, passing does not.
     */
    @Override
    public void onRefuseClick(int position, final HouseInvalidateAuditVo item) {
        // On confirm the dialog closes first and then the refusal is sent. Cancel sends nothing.
        new MyAlertDialog(this).setIcon(R.drawable.icon_alert_prompt)
                .setMessage(getString(R.string.house_audit_invalidate_refuse_tip))
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        dialog.dismiss();
                        updateAudit(ACTION_REFUSE, item);
                    }
                }).setNegativeButton(R.string.cancel, null).show();
    }

    /**
     * Opens the invalid-apply form of the house; submitting it posts InvalidateAuditRefreshEvent,
     * which reloads this list.
     */
    @Override
    public void onModifyClick(int position, HouseInvalidateAuditVo item) {
        // Without a house card there is no house id or delete type to pass, so the tap is ignored.
        if (item.houseCard == null) {
            return;
        }
        Router.create("lianjiaatom://ershou/house/detail/applyInvalid")
                .with("houseId", item.houseCard.houseID)
                .with("delType", String.valueOf(item.houseCard.delType))
                .navigate(this);
    }

    @Override
    public void onEmptyData() {
        // Reached when the adapter has removed its last row after a pass or a refusal.
        mProgressLayout.showNone(getString(R.string.house_audit_invalidate_no_data));
    }

    private void updateAudit(int action, final HouseInvalidateAuditVo item) {
        final MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();
        // item.id identifies the application, and action is either ACTION_PASS or ACTION_REFUSE.
        lifeCycle(houseSourceApi.updateInvalidateAudit(action, item.id))
                .enqueue(new LinkCallbackAdapter<Result>(this) {
                    @Override
                    public void onResponse(Result result, Response<?> response, Throwable error) {
                        super.onResponse(result, response, error);
                        progressBar.dismiss();
                        // Once the page is finishing, nothing else touches the views, though the
                        // progress bar has already been dismissed.
                        if (isFinishing()) {
                            return;
                        }
                        if (dataCorrect) {
                            ToastUtilWrapper.toast(result.error);
                            // On success only the handled row is dropped, with no reload. If that
                            // empties the list, the adapter calls onEmptyData.
                            mAuditAdapter.removeItemAndNotifyChanged(item);
                        } else {
                            // On failure the whole list is reloaded so it matches the server
                            // again.
                            onRefresh();
                        }
                    }
                });
    }

    @Subscribe
    public void onEvent(InvalidateAuditRefreshEvent event) {
        // Posted by the apply form after a modified application is submitted.
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        if (!isRecord) {
            PluginEventBusUtil.unregister(this);
        }
        super.onDestroy();
    }
}
