/*
 * Shows a house's comment record: a status tag, a title, and a list of comments. Depending on the
 * "source" extra and on whether a comment id was passed, it loads either the full history or a
 * single comment. From the house detail screen, the title bar offers reject or edit according to
 * the permissions returned. From the audit list, a bottom bar offers pass or refuse, and a refusal
 * asks for a reason in a dialog. A successful audit post closes the screen. While alive, the
 * screen listens on the plugin event bus and reloads through onRefresh when a
 * HouseRefreshCommentEvent arrives.
 */
package com.cydetec.link.house.detail.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.base.activity.BaseHttpCallActivity;
import com.cydetec.alliance.common.dialog.EnterTextDialogBuilder;
import com.cydetec.alliance.common.model.TagItemVo;
import com.cydetec.alliance.common.model.house.CustomerTag;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.BottomBtnsLayout;
import com.cydetec.alliance.common.view.tag.TagColorView;
import com.cydetec.alliance.common.view.tag.TagLayout;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.bean.HouseMsgVo;
import com.cydetec.link.house.detail.adapter.HouseCommentAdapter;
import com.cydetec.link.house.detail.bean.CommentHistoryVo;
import com.cydetec.link.house.event.HouseRefreshCommentEvent;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

/**
 * 房源点评记录    房源点评
 */
public class HouseCommentActivity extends BaseHttpCallActivity<CommentHistoryVo> {
    private HouseSourceApi houseSourceApi;
    private String houseId;
    private String mCommentId;
    /**
     * Holds one of the HouseCommentSource values, or null when the screen was started through
     * starWithHouseId, which sets no source and no comment id.
     */
    private String mSource;
    private LinkTitleBar mTitleBar;
    private BottomBtnsLayout mBottomLayout;

    public static final String KEY_COMMENT_ID = "commentId";

    /**
     * Starting with only a house id always loads the full history, because no comment id is
     * passed.
     */
    public static void starWithHouseId(Context context, String houseId) {
        if (TextUtils.isEmpty(houseId)) {
            throw new NullPointerException("houseId == null");
        }
        Intent intent = new Intent(context, HouseCommentActivity.class);
        intent.putExtra("house_id", houseId);
        context.startActivity(intent);
    }

    /**
     * The comment id and source page decide which request getLinkCall makes and which actions
     * fillView shows. Only the house id is checked for emptiness.
     */
    public static void startWithHouseCommentId(Context context, String houseId, String commentId, String sourcePage) {
        if (TextUtils.isEmpty(houseId)) {
            throw new NullPointerException("houseId == null");
        }
        Intent intent = new Intent(context, HouseCommentActivity.class);
        intent.putExtra("house_id", houseId);
        intent.putExtra(KEY_COMMENT_ID, commentId);
        intent.putExtra("source", sourcePage);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_source_comment_layout;
    }

    /**
     * The DETAIL source, or a missing comment id, loads the full history. Every other source loads
     * the single comment given by mCommentId.
     */
    @Override
    protected HttpCall<Result<CommentHistoryVo>> getLinkCall() {
        if (TextUtils.equals(mSource, HouseCommentSource.DETAIL) || TextUtils.isEmpty(mCommentId)) {
            return houseSourceApi.getHouseCommentHistory(houseId);
        } else {
            return houseSourceApi.getHouseCommentDetail(houseId, mCommentId);
        }
    }

    @Override
    protected void initView(View root) {
        Intent intent = getIntent();
        if (intent != null) {
            houseId = intent.getStringExtra("house_id");
            mCommentId = intent.getStringExtra(KEY_COMMENT_ID);
            mSource = intent.getStringExtra("source");
        }
        houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
        mTitleBar = (LinkTitleBar) findViewById(R.id.house_comment_title_bar);
        mBottomLayout = (BottomBtnsLayout) findViewById(R.id.house_source_comment_bottom_button);
        // The bottom bar stays hidden unless fillView finds the audit-list source.
        mBottomLayout.setVisibility(View.GONE);
        // This registration is matched by the unregister call in onDestroy.
        PluginEventBusUtil.register(this);
    }

    @Override
    protected void fillView(CommentHistoryVo data) {
        TagLayout layoutStatus = (TagLayout) findViewById(R.id.house_source_comment_layout_status_taglayout);        //标签
        TagItemVo tagItemVo = new TagItemVo();
        CustomerTag status = data.status;
        tagItemVo.name = status.name;
        tagItemVo.color = status.color;
        tagItemVo.borderColor = status.borderColor;
        tagItemVo.backgroundColor = status.backgroundColor;
        // The tag container is emptied before adding the new tag, so a refresh replaces the tag
        // instead of stacking a second one.
        layoutStatus.removeAllViews();
        TagColorView tagColorView = new TagColorView(this, tagItemVo);
        layoutStatus.addView(tagColorView);
        TextView titleTv = (TextView) findViewById(R.id.house_source_comment_layout_title_tv);
        titleTv.setText(data.title);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.house_source_comment_layout_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        HouseCommentAdapter adapter = new HouseCommentAdapter(this, data.commentList);
        recyclerView.setAdapter(adapter);

        if (TextUtils.equals(mSource, HouseCommentSource.DETAIL)) {
            setTitleBarAction(data);
        } else if (TextUtils.equals(mSource, HouseCommentSource.AUDIT_LIST)) {
            showBottomLayout(recyclerView);
        }
    }

    /**
     * 设置标题栏点击事件
     */
    private void setTitleBarAction(CommentHistoryVo data) {
        // With both permissions, reject takes the right slot and edit the sub-right slot. With
        // only one permission, that action alone uses the right slot.
        if (data.rejectPermission && data.editPermission) {
            mTitleBar.setRightView(0, "驳回");
            mTitleBar.setOnRightClickListener(getRejectOnClickListener());
            mTitleBar.setSubRightView(0, "编辑");
            mTitleBar.setOnSubRightClickListener(getEditOnClickListener());
        } else if (data.rejectPermission) {
            mTitleBar.setRightView(0, "驳回");
            mTitleBar.setOnRightClickListener(getRejectOnClickListener());
        } else if (data.editPermission) {
            mTitleBar.setRightView(0, "编辑");
            mTitleBar.setOnRightClickListener(getEditOnClickListener());
        }
    }

    private View.OnClickListener getRejectOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                showRejectDialog();
            }
        };
    }

    private View.OnClickListener getEditOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                toCommentEdit();
            }
        };
    }

    private void toCommentEdit() {
        HouseCommentEditActivity.startWithHouseId(this, houseId);
    }

    private void showBottomLayout(RecyclerView recyclerView) {
        // This check must run before the bar is made visible, or the padding below would never be
        // applied.
        boolean firstShow = mBottomLayout.getVisibility() != View.VISIBLE;
        mBottomLayout.setVisibility(View.VISIBLE);
        // The buttons are rebuilt on each call, so repeated fills do not duplicate them.
        mBottomLayout.removeAllBtn();
        mBottomLayout.addRightBtn(R.string.house_audit_certificate_pass_text, R.id.house_certificate_pass_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // A pass sends no reason, and that null is how the response handler knows to skip
                // the rejection toast.
                requestPassOrRefuse(RequestType.PASS, null);
            }
        });
        mBottomLayout.addRightBtn(R.string.house_audit_certificate_refuse_text, R.id.house_certificate_refuse_tv, R.drawable.house_corner_red, R.color.main_color, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                showRejectDialog();
            }
        });

        if (firstShow) {
            // Bottom padding grows by the overlap between the list and the bar, so the last items
            // can scroll above the buttons. For example, a list bottom of 1800 and a bar top of
            // 1650 adds 150.
            int paddingBottom = recyclerView.getPaddingBottom() + (recyclerView.getBottom() - mBottomLayout.getTop());
            recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), paddingBottom);
        }
    }

    private void requestPassOrRefuse(int commentAuditStatus, final String rejectReason) {
        HouseSourceApi houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
        // mCommentId identifies the audited comment, and the status is a RequestType value.
        HttpCall<Result<HouseMsgVo>> call = houseSourceApi.postHouseCommentAuditResult(mCommentId, houseId, rejectReason, commentAuditStatus);
        lifeCycle(call).enqueue(new LinkCallbackAdapter<Result<HouseMsgVo>>(this) {
            @Override
            public void onResponse(Result<HouseMsgVo> result, Response<?> rawResponse, Throwable t) {
                super.onResponse(result, rawResponse, t);
                // On success the screen shows the rejection-reason toast for a refusal, and then
                // closes.
                if (dataCorrect) {
                    if (rejectReason != null) {
                        ToastUtilWrapper.toast("您填写的驳回原因，将会同步给经纪人");
                    }
                    finish();
                }
            }
        });
    }

    /**
     * The reason is limited to 50 characters, and the dialog is given an empty-input alert text.
     * Confirming sends a refusal with the entered text, and cancelling sends nothing.
     */
    private void showRejectDialog() {
        EnterTextDialogBuilder builder = new EnterTextDialogBuilder(HouseCommentActivity.this)
                .setEnterTextCallback(new EnterTextDialogBuilder.EnterTextDialogCallback() {
                    @Override
                    public void onConfirm(String text) {
                        requestPassOrRefuse(RequestType.REFUSE, text);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
        builder.setTitle(UIUtils.getString(R.string.house_source_more_reject_reason));
        builder.setMaxLength(50);
        builder.setHint(UIUtils.getString(R.string.house_source_more_reject_reason_hint));
        builder.setEmptyAlertText(UIUtils.getString(R.string.house_source_more_reject_reason_empty));
        builder.show();
    }

    /**
     * 点评页面来源
     */
    public interface HouseCommentSource {
        String AUDIT_LIST = "auditList";    //审核管理列表
        String AUDIT_RECORD_LIST = "auditRecordList";   //审核记录列表
        String DETAIL = "detail";   //房源详情
    }

    /**
     * The audit status codes sent as commentAuditStatus in requestPassOrRefuse.
     */
    public interface RequestType {
        int PASS = 2;   //通过
        int REFUSE = 4; //拒绝
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PluginEventBusUtil.unregister(this);
    }

    @Subscribe
    public void onRefreshComment(HouseRefreshCommentEvent event) {
        // Reloads the record, for example after an edit made in HouseCommentEditActivity is
        // announced by this event.
        onRefresh();
    }

}
