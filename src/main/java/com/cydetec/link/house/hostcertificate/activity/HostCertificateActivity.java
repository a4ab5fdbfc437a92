/*
 * Shows a list of property-certificate entries loaded from the house-source service, lets the user
 * add or edit entries through the template input screen, and submits or revokes them. The base
 * class calls getLinkCall to fetch the detail and then fillView, which stores the result in
 * hostCertificateVo and binds its detailList to the adapter; later steps read and change that same
 * object. Item clicks and the title-bar add button set currentStatus, plus editPosition for edits,
 * before launching the input screen, and onActivityResult reads those fields to decide whether the
 * returned rows are appended, replace an entry or remove one.
 */
package com.cydetec.link.house.hostcertificate.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.base.activity.BaseHttpCallActivity;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.template.TemplateInputActivity;
import com.cydetec.alliance.common.template.TemplateInputItemVo;
import com.cydetec.alliance.common.template.TemplateInputVo;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.LinkDividerDecoration;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.hostcertificate.adapter.HostCertificateInfoAdapter;
import com.cydetec.link.house.hostcertificate.bean.HostCertificateVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * @description 产权证上传页面
 **/

public class HostCertificateActivity extends BaseHttpCallActivity<HostCertificateVo> implements View.OnClickListener {
    /**
     * Created in fillView, so it is null until the detail has loaded.
     */
    private HostCertificateInfoAdapter adapter;
    private final HouseSourceApi service = ServiceGenerator.createService(HouseSourceApi.class);
    private static final String TYPE = "type";
    private static final String ID = "id";

    /**
     * These three values come from the launch extras in initView and are passed to every service
     * request this screen makes.
     */
    private String type;
    private String certificateId;
    private String houseId;
    private HostCertificateVo hostCertificateVo;
    /**
     * Set to STATUS_ADD or STATUS_EDIT just before the input screen is launched, so
     * onActivityResult knows whether to append the returned rows or replace an entry.
     */
    private int currentStatus;
    /**
     * Index of the entry opened for editing; onActivityResult also uses it when the input screen
     * returns the EXIT result code and the entry is removed.
     */
    private int editPosition;
    /**
     * Both calls are kept in fields so an earlier request can be cancelled before a new one starts
     * and again in onDestroy.
     */
    private HttpCall<Result> submitCall;
    private HttpCall<Result> cancelCall;
    private LinkTitleBar titleBar;
    private TextView emptyContentTv;
    private RecyclerView recyclerView;
    private ViewGroup bottomContainer;
    private TextView cancelTv;
    private TextView submitTv;
    /**
     * Becomes true whenever the input screen returns, whatever its result code, and makes the back
     * key ask for confirmation.
     */
    private boolean hasChanged = false;

    private static final int STATUS_ADD = 1;
    private static final int STATUS_EDIT = 2;

    /**
     * Request code for the template input screen; onActivityResult ignores results that arrive
     * with any other code.
     */
    private static final int REQUEST_CODE = 11;

    @Retention(RetentionPolicy.SOURCE)
    private @interface Status {
    }

    /*弹框类型：撤销，弹框，保存未成功退出*/
    private static final int ABANDON = 1;
    /**
     * ABANDON and EXIT select the message and the positive-button action in showDialogWithType.
     */
    private static final int EXIT = 2;

    /**
     * The house id goes under the literal key "house_id" and the other two under TYPE and ID;
     * initView reads them back with the same keys.
     */
    public static void startActivityForResult(Activity activity, String houseId, String type, String certificateId, int requestCode) {
        Intent intent = new Intent(activity, HostCertificateActivity.class);
        intent.putExtra("house_id", houseId);
        intent.putExtra(TYPE, type);
        intent.putExtra(ID, certificateId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_host_certificate_detail_layout;
    }

    @Override
    protected HttpCall<Result<HostCertificateVo>> getLinkCall() {
        // Uses fields filled in initView, so the base class has to call initView before it calls
        // this.
        return service.getHostCertificateDetail(houseId, type, certificateId);
    }

    @Override
    protected void initView(View view) {
        houseId = getIntent().getStringExtra("house_id");
        type = getIntent().getStringExtra(TYPE);
        certificateId = getIntent().getStringExtra(ID);
        titleBar = findViewById(R.id.host_certificate_layout_titlebar);
        emptyContentTv = findViewById(R.id.host_certificate_layout_empty_tv);
        recyclerView = findViewById(R.id.host_certificate_layout_recyclerview);
        bottomContainer = findViewById(R.id.host_certificate_layout_bottom_container);
        cancelTv = findViewById(R.id.host_certificate_layout_cancel_tv);
        submitTv = findViewById(R.id.host_certificate_layout_submit_tv);
    }

    @Override
    protected void fillView(HostCertificateVo data) {
        hostCertificateVo = data;
        // A null list is replaced with an empty one, so the later add, set, remove and size calls
        // never meet null.
        if (data.detailList == null) {
            data.detailList = new ArrayList<>();
        }
        // The add icon appears only when the entry can be updated; its click reaches onClick with
        // the id R.id.right.
        if (data.canUpdate) {
            titleBar.setRightView(R.drawable.icon_add, null);
            titleBar.setOnRightClickListener(this);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        adapter = new HostCertificateInfoAdapter(this, data.detailList, data.canUpdate);
        adapter.setCallback(new HostCertificateInfoAdapter.Callback() {
            @Override
            public void onItemClick(int position) {
                currentStatus = STATUS_EDIT;
                // Positions outside the list are ignored, although currentStatus has already been
                // switched to edit.
                if (position >= 0 && position < data.detailList.size()) {
                    List<TemplateInputItemVo> orderDetailVoList = data.detailList.get(position).rows;
                    editPosition = position;
                    // canDelete is true only when the list holds more than one entry, so the input
                    // screen never offers to delete the last remaining one.
                    startTemplateInputActivityForResult(HostCertificateActivity.this, data, orderDetailVoList, false, !(data.detailList.size() == 1), houseId);
                }
            }
        });
        recyclerView.addItemDecoration(new LinkDividerDecoration(this));
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        TemplateInputVo.Button cornerButton = data.cornerButton;
        TemplateInputVo.Button submitButton = data.submitButton;
        // Corner type "1" shows the revoke button and "0" hides it; any other type leaves the
        // visibility set by the layout.
        if (cornerButton != null) {
            if (cornerButton.type.equals("1")) {
                cancelTv.setVisibility(View.VISIBLE);
                cancelTv.setOnClickListener(this);
                cancelTv.setText(cornerButton.text);
            } else if (cornerButton.type.equals("0")) {
                cancelTv.setVisibility(View.GONE);
            }
        }

        // Submit type "3" shows the submit button and "0" hides it; other types keep the layout
        // default.
        if (submitButton != null) {
            if (submitButton.type.equals("3")) {
                submitTv.setVisibility(View.VISIBLE);
                submitTv.setOnClickListener(this);
                submitTv.setText(submitButton.text);
            } else if (submitButton.type.equals("0")) {
                submitTv.setVisibility(View.GONE);
            }
        }
        notifyDataVisibleChange();
    }

    private void notifyDataVisibleChange() {
        // With no entries only the empty-state text is shown, and the list and the bottom buttons
        // are hidden.
        if (hostCertificateVo.detailList == null || hostCertificateVo.detailList.size() == 0) {
            emptyContentTv.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            bottomContainer.setVisibility(View.GONE);
        } else {
            emptyContentTv.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            bottomContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, the click is consumed before any of this screen's
        // logic runs.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
        int i = v.getId();
        if (i == R.id.host_certificate_layout_cancel_tv) {
            showDialogWithType(ABANDON);
        } else if (i == R.id.host_certificate_layout_submit_tv) {
            Map<String, Object> sendMap = new HashMap<>();
            List<Map<String, String>> otherOwnerList = new ArrayList<>();
            if (hostCertificateVo.detailList != null) {
                // The first entry's rows become top-level keys of the payload; rows whose key or
                // value is empty are left out.
                List<TemplateInputItemVo> firstList = hostCertificateVo.detailList.get(0).rows;
                for (TemplateInputItemVo item : firstList) {
                    if (!TextUtils.isEmpty(item.key) && !TextUtils.isEmpty(item.value)) {
                        sendMap.put(item.key, filterPhotoIds(item));
                    }
                }
                // Each later entry becomes its own map in otherOwner; with three entries the first
                // fills the top level and otherOwner holds two maps. The otherOwner key is present
                // only when there is more than one entry.
                if (hostCertificateVo.detailList.size() > 1) {
                    int size = hostCertificateVo.detailList.size();
                    for (int i1 = 1; i1 < size; i1++) {
                        List<TemplateInputItemVo> itemVoList = hostCertificateVo.detailList.get(i1).rows;
                        Map<String, String> map = new HashMap<>();
                        for (TemplateInputItemVo item : itemVoList) {
                            if (!TextUtils.isEmpty(item.key) && !TextUtils.isEmpty(item.value)) {
                                map.put(item.key, filterPhotoIds(item));
                            }
                        }
                        otherOwnerList.add(map);
                    }
                    sendMap.put("otherOwner", otherOwnerList);
                }
            }
            submit(GsonUtils.getInstance().toJson(sendMap));
        } else if (i == R.id.right) {
            // The first entry is built from the template at limitList index 0, and each later one
            // from the template at index 1.
            List<TemplateInputItemVo> submitVoList = (hostCertificateVo.detailList != null && hostCertificateVo.detailList.size() != 0)
                    ? hostCertificateVo.limitList.get(1).rows : hostCertificateVo.limitList.get(0).rows;
            currentStatus = STATUS_ADD;
            startTemplateInputActivityForResult(this, hostCertificateVo, submitVoList, true, false, houseId);
        }
    }

    private void submit(String json) {
        // A submit still in flight is cancelled first, so only the newest request reaches the
        // callback.
        cancelSubmitCallIfExecute();
        submitCall = service.submitCertificateForm(json, houseId, type, certificateId, hostCertificateVo.version);
        submitCall.enqueue(new LinkCallbackAdapter<Result>(this) {
            @Override
            public void onResponse(Result data, Response<?> rawResponse, Throwable error) {
                super.onResponse(data, rawResponse, error);
                // dataCorrect is set by the base callback adapter inside super.onResponse. The
                // server message is always shown, but the screen closes only when errno is 0.
                if (dataCorrect) {
                    ToastUtilWrapper.toast(data.error);
                    if (data.errno == 0) {
                        setResultAndFinish();
                    }

                }
            }
        });
    }

    private void setResultAndFinish() {
        // RESULT_OK tells the launching activity that the certificate changed.
        setResult(RESULT_OK);
        finish();
    }

    private static void startTemplateInputActivityForResult(Activity activity, HostCertificateVo hostCertificateVo, List<TemplateInputItemVo> itemVoList, boolean isNew,
                                                            boolean canDelete, String houseId) {

        // Header fields are copied from the certificate into a new input model. The item list is a
        // new ArrayList holding the same item objects, so adding or removing rows there does not
        // alter detailList.
        TemplateInputVo templateInputVo = new TemplateInputVo();
        templateInputVo.error = hostCertificateVo.error;
        templateInputVo.name = hostCertificateVo.name;
        templateInputVo.description = hostCertificateVo.description;
        templateInputVo.version = hostCertificateVo.version;
        templateInputVo.helpText = hostCertificateVo.helpText;
        templateInputVo.helpUri = hostCertificateVo.helpUrl;
        templateInputVo.exception = hostCertificateVo.exception;
        templateInputVo.canUpdate = hostCertificateVo.canUpdate;
        templateInputVo.list = new ArrayList<>(itemVoList);
        if (canDelete) {
            TemplateInputVo.Button button = new TemplateInputVo.Button();
            // The delete corner button is attached only when canDelete is true.
            button.type = "HOUSE_DELETE";
            button.text = "删除";
            templateInputVo.cornerButton = button;
        }

        // A save button is always attached, whether the entry is new or being edited.
        templateInputVo.submitButton = new TemplateInputVo.Button();
        templateInputVo.submitButton.type = "PAPERS_SAVE";
        templateInputVo.submitButton.text = "保存";
        // Launched with REQUEST_CODE so that the result comes back to onActivityResult.
        TemplateInputActivity.startActivityForResult(activity, templateInputVo, "identify", houseId, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            // Set before the result code is checked, so even a return without saving counts as a
            // change.
            hasChanged = true;
            if (resultCode == RESULT_OK) {
                HostCertificateVo.Row itemVo = new HostCertificateVo.Row();
                // The saved rows come back under the "data" extra and are wrapped in a new Row.
                itemVo.rows = (List<TemplateInputItemVo>) data.getSerializableExtra("data");
                if (currentStatus == STATUS_ADD) {
                    // After appending, the new last index is refreshed, and visibility is updated
                    // because the list may have gone from empty to one entry.
                    this.hostCertificateVo.detailList.add(itemVo);
                    adapter.notifyItemInserted(this.hostCertificateVo.detailList.size() - 1);
                    notifyDataVisibleChange();
                } else if (currentStatus == STATUS_EDIT) {
                    // Replaces the entry at editPosition and redraws only that item.
                    hostCertificateVo.detailList.set(editPosition, itemVo);
                    adapter.notifyItemChanged(editPosition);
                }
            } else if (resultCode == EXIT) {
                hostCertificateVo.detailList.remove(editPosition);
                adapter.notifyItemRemoved(editPosition);
                notifyDataVisibleChange();
            }
        }
    }

    /**
     * Builds the message from the dialog type; the positive button then runs the matching action,
     * and the negative button only closes the dialog.
     */
    private void showDialogWithType(final int type) {
        String content = null;
        String postText = null;

        switch (type) {
            case ABANDON:
                content = "你确定要撤销已发起的审核吗？";
                postText = "撤销证件";
                break;
            case EXIT:
                content = "证件信息尚未发起审核，您确定要结束此次填写吗？";
                postText = "确定";
                break;
            default:
                break;
        }


        new MyAlertDialog(HostCertificateActivity.this)
                .setMessage(content)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(postText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which))
                            return;
                        switch (type) {
                            case ABANDON:
                                cancelCancelCallIfExecute();
                                // The revoke request closes the screen with RESULT_OK whatever the
                                // response; the message is shown only when a body came back.
                                cancelCall = service.cancelHousePapers(houseId, certificateId, null);
                                cancelCall.enqueue(new LinkCallbackAdapter<Result>(HostCertificateActivity.this) {
                                    @Override
                                    public void onResponse(Result data, Response<?> rawResponse, Throwable error) {
                                        super.onResponse(data, rawResponse, error);
                                        if (data != null) {
                                            ToastUtilWrapper.toast(data.error);
                                        }
                                        setResultAndFinish();
                                    }
                                });
                                break;
                            case EXIT:
                                // Leaving after the EXIT prompt closes the screen without setting
                                // a result.
                                finish();
                                break;

                            default:
                                break;
                        }
                    }
                }).show();
    }

    /**
     * Non-photo values are returned unchanged. For "photo" the value is split on ";" and only the
     * parts at indexes 0, 3, 6 and so on are kept and joined with commas; for example
     * "a;b;c;d;e;f" gives "a,d". String.split drops trailing empty parts before the indexes are
     * counted.
     */
    private static String filterPhotoIds(TemplateInputItemVo item) {
        if (!item.key.equals("photo")) {
            return item.value;
        }
        List<String> strings = new ArrayList<>();
        String[] split = item.value.split(";");
        int length = split.length;
        for (int i = 0; i < length; i++) {
            if (i % 3 == 0) {
                strings.add(split[i]);
            }
        }
        StringBuilder sb = new StringBuilder();
        int size = strings.size();
        for (int i = 0; i < size; i++) {
            sb.append(strings.get(i));
            // The comma goes between parts only, never after the last one.
            if (i != strings.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    private void cancelSubmitCallIfExecute() {
        // The call is cancelled only when it has been executed, so a call that was created but
        // never run is left as it is.
        if (submitCall != null && submitCall.isExecuted()) {
            submitCall.cancel();
        }
    }

    private void cancelCancelCallIfExecute() {
        if (cancelCall != null && cancelCall.isExecuted()) {
            cancelCall.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // The confirmation appears only when entries exist and the input screen has returned at
        // least once; otherwise the default back handling runs.
        if (hostCertificateVo != null && hostCertificateVo.detailList != null
                && hostCertificateVo.detailList.size() != 0 && hasChanged) {
            showDialogWithType(EXIT);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending submit and revoke calls are cancelled so that their callbacks do not run after
        // the activity is gone.
        cancelSubmitCallIfExecute();
        cancelCancelCallIfExecute();
    }
}
