/*
 * Lists a house's current publish or visit-time entries and lets the user change or cancel them.
 * The base class fetches the data through getLinkCall and hands it to fillView. Adapter clicks
 * open a Flutter page or HousePublishLookActivity, depending on delType. After any successful
 * change, RESULT_OK is set for the caller and the request runs again, so the list redraws.
 */
package com.cydetec.link.house.publish.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.base.activity.BaseHttpCallActivity;
import com.cydetec.alliance.common.bus.FlutterBusUtil;
import com.cydetec.alliance.common.dialog.EnterTextDialogBuilder;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.detail.adapter.HousePublishAdapter;
import com.cydetec.link.house.publish.bean.HousePublishItemVo;

import retrofit2.Response;

/**
 * 当前发布列表及带看设置列表
 */
public class HousePublishActivity extends BaseHttpCallActivity<HousePublishItemVo> implements HousePublishAdapter.Callback {
    /**
     * Sent as the "type" value when opening the Flutter edit page.
     */
    private static final String MODIFY_PUBLISH_TIME = "modify";
    private HouseSourceApi houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
    private String houseId;
    private String delType;
    /**
     * The two request codes let onActivityResult tell native and Flutter edit results apart.
     */
    private static final int REQUEST_CODE = 1;
    private static final int REQUEST_FLUTTER_CODE = 2;

    /**
     * Rejects a null activity or an empty id up front. The extra keys match those read in
     * initView, and the caller's requestCode receives RESULT_OK when anything changed.
     */
    public static void starForResultWithHouseId(Activity activity, String trim, String delType, int requestCode) {
        if (activity == null) {
            throw new IllegalArgumentException("context == null");
        }
        if (TextUtils.isEmpty(trim)) {
            throw new IllegalArgumentException("houseId == null");
        }
        Intent intent = new Intent(activity, HousePublishActivity.class);
        intent.putExtra("del_type", delType);
        intent.putExtra("house_id", trim);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_source_publish_layout;
    }

    @Override
    protected HttpCall<Result<HousePublishItemVo>> getLinkCall() {
        // Relies on houseId having been read from the intent in initView.
        return houseSourceApi.getHousePublishItemList(houseId);
    }

    @Override
    protected void initView(View contentView) {
        houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
        // Reads the extras put by starForResultWithHouseId; a missing extra leaves the field null.
        houseId = getIntent().getStringExtra("house_id");
        delType = getIntent().getStringExtra("del_type");
    }

    @Override
    protected void fillView(HousePublishItemVo data) {
        // A null or empty list shows the empty state and sets no adapter.
        if (data.list == null || data.list.size() == 0) {
            mProgressLayout.showNone();
            return;
        }
        // A new adapter is set on every fill, so a refresh replaces the whole list.
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        HousePublishAdapter housePublishAdapter = new HousePublishAdapter(this, data.list);
        housePublishAdapter.setCallback(this);
        recyclerView.setAdapter(housePublishAdapter);
    }

    @Override
    public void onModifyClick(int position, HousePublishItemVo.PublishItem item) {
        // delType "1" opens the Flutter showing-time page for the whole house; any other value,
        // including null, edits the tapped item natively.
        if (String.valueOf(1).equals(delType)) {
            Bundle bundle = new Bundle();
            bundle.putString("house_id", this.houseId);
            bundle.putString("type", MODIFY_PUBLISH_TIME);
            FlutterBusUtil.startFlutterActivityForResult(this, "alliance/house/publish/showing/time",
                    REQUEST_FLUTTER_CODE, bundle);
        } else {
            HousePublishLookActivity.startActivityForResult(this, houseId,
                    item, REQUEST_CODE);
        }
    }

    @Override
    public void onCancelClick(int position, HousePublishItemVo.PublishItem item) {
        showVisitTimeCancelDialog(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results refresh. The Flutter request counts only while delType is "1",
        // which matches how that page was opened.
        if (resultCode == Activity.RESULT_OK) {
            // 修改时间后，回传结果并刷新
            if (requestCode == REQUEST_CODE) {
                setResultAndRefresh();
            }

            // Flutter页面修改时间后，回传结果并刷新
            if (requestCode == REQUEST_FLUTTER_CODE && String.valueOf(1).equals(delType)) {
                setResultAndRefresh();
            }
        }

    }

    private void setResultAndRefresh() {
        // RESULT_OK tells the caller of starForResultWithHouseId that something changed, even if
        // the user leaves without further action.
        setResult(Activity.RESULT_OK);
        // Re-runs getLinkCall, so fillView redraws with the updated list.
        performRequest(true);
    }

    // 显示取消带看对话框
    private void showVisitTimeCancelDialog(HousePublishItemVo.PublishItem myLookVo) {

        EnterTextDialogBuilder builder = new EnterTextDialogBuilder(this);
        builder.setEnterTextCallback(new EnterTextDialogBuilder.EnterTextDialogCallback() {
            @Override
            public void onConfirm(String text) {
                // The entered reason is sent with the item's visitTimeId; the list refreshes only
                // when the response is judged correct.
                houseSourceApi.removeVisitTime(houseId, myLookVo.visitTimeId, text)
                        .enqueue(new LinkCallbackAdapter<Result>(HousePublishActivity.this) {
                            @Override
                            public void onResponse(Result result, Response<?> response, Throwable t) {
                                super.onResponse(result, response, t);
                                if (dataCorrect) {
                                    setResultAndRefresh();
                                }
                            }
                        });
            }

            @Override
            public void onCancel() {
            }
        }).setTitle(getResources().getString(R.string.house_publish_remove_visit_time_title))
                .setHint(getResources().getString(R.string.house_publish_remove_visit_time_reason))
                .setTextMaxLength(200)
                .show();
    }
}
