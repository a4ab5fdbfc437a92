/*
 * Lets the user add or edit a potential customer and send it to the server. Launchers pass an
 * AddPotentialVo under "data", optional call record and share pool IDs under "id", and a modify
 * flag under "type". onCreate reads the flag and builds an EditCustomerPresenter whose hooks call
 * back into this activity: its onInitIntentData fills the form, and its commit hooks validate the
 * input and then call createPotential or modifyPotential. Both requests serialize the object from
 * buildAddPotentialVo with Gson, and a correct response sets RESULT_OK and finishes.
 */
package com.cydetec.link.customer.clue.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.util.ExceptionUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.clue.model.AddPotentialValueVo;
import com.cydetec.link.customer.clue.model.AddPotentialVo;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.model.ID;
import com.cydetec.link.customer.common.model.PhoneForm;
import com.cydetec.link.customer.input.presenter.EditCustomerPresenter;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;

import retrofit2.Response;

/**
 * 新增潜在客户页面
 */
@PageId("qianke/luru")
public class AddPotentialCustomerActivity extends BaseActivity {

    private static final String TAG = AddPotentialCustomerActivity.class.getSimpleName();
    private LinkTitleBar mTitleBar;
    private ProgressLayout mProgressLayout;

    private EditCustomerPresenter mEditCustomerPresenter;

    /**
     * Form model used for both filling and submitting: initIntentData sets it, and
     * buildAddPotentialVo overwrites its fields in place and returns the same object.
     */
    private AddPotentialVo mAddPotentialVo;

    /**
     * Read from index 0 of the "id" extra; it stays null without that extra and is passed as-is to
     * addPotential.
     */
    private String mCallRecordId;

    /**
     * Read from index 1 of the "id" extra; it stays null without that extra.
     */
    private String mSharePoolId;
    private boolean isModify = false;//true修改，false新增 默认新增
    /**
     * Shown before each request and dismissed when the response arrives while the activity is
     * still alive.
     */
    private MyProgressBar progressBar;

    /**
     * Opens add mode with no extras, so initIntentData starts from an empty AddPotentialVo and
     * leaves both IDs null.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AddPotentialCustomerActivity.class);
        context.startActivity(intent);
    }

    /**
     * Prefills add mode with request code 0; without an "id" extra, no call record or share pool
     * IDs are sent.
     */
    public static void startActivityForResult(Activity activity, AddPotentialVo vo) {
        Intent intent = new Intent(activity, AddPotentialCustomerActivity.class);
        intent.putExtra("data", vo);
        activity.startActivityForResult(intent, 0);
    }

    /**
     * Packs both IDs into one two-element array that initIntentData splits by position.
     */
    public static void startActivityForResult(Activity activity, AddPotentialVo vo, String id, String sharePoolId) {
        Intent intent = new Intent(activity, AddPotentialCustomerActivity.class);
        intent.putExtra("data", vo);
        intent.putExtra("id", new String[]{id, sharePoolId});
        activity.startActivityForResult(intent, 0);
    }

    /**
     * Sets "type" to true for modify mode; in that mode initIntentData casts the "data" extra to
     * AddPotentialValueVo to read tagOptionsList.
     */
    public static void startModifyActivityForResult(Activity activity, AddPotentialValueVo vo) {
        Intent intent = new Intent(activity, AddPotentialCustomerActivity.class);
        intent.putExtra("data", vo);
        intent.putExtra("type", true);
        activity.startActivityForResult(intent, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cu_activity_customer_input);
        // Read before the presenter is built, because isModify is passed to its constructor and
        // also decides the title and which commit path runs.
        isModify = getIntent().getBooleanExtra("type", false);
        mTitleBar = (LinkTitleBar) findViewById(R.id.title_bar);

        mProgressLayout = (ProgressLayout) findViewById(R.id.progress_layout);
        progressBar = new MyProgressBar(this);
        // An anonymous subclass routes the presenter's progress layout, commit and intent-loading
        // hooks back into this activity.
        mEditCustomerPresenter = new EditCustomerPresenter(this, "", isModify, false, 1) {
            @Override
            public ProgressLayout getProgressLayout() {
                return mProgressLayout;
            }

            @Override
            public void onAddCommit() {
                // A failed validation returns early, so no request is sent.
                if (!mEditCustomerPresenter.validate()) return;
                createPotential();
            }

            @Override
            public void onModifyCommit() {
                if (!mEditCustomerPresenter.validate()) return;
                modifyPotential();
            }

            @Override
            public void onInitIntentData() {
                // Points the field at this presenter before initIntentData uses it; without this,
                // a call made during construction would find the field still null.
                mEditCustomerPresenter = this;
                initIntentData(AddPotentialCustomerActivity.this.getIntent());
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从通讯录选择联系人返回
        if (resultCode == RESULT_OK && requestCode == EditCustomerPresenter.PICK_CONTACT_REQUEST) {
            // Reached only for an OK result from the contact picker; a null parse result leaves
            // the name and phone unchanged.
            Pair<String, PhoneForm> result = mEditCustomerPresenter.resolveAddressBookData(data);
            if (result != null) {
                mEditCustomerPresenter.setName(result.first, true);
                mEditCustomerPresenter.updatePhoneInfo(result.second);
            }
        }
    }

    /**
     * Name, sex and tags are set only in modify mode, while phones and the delegate source are
     * applied in both modes when present.
     */
    private void initIntentData(Intent data) {
        String[] id;
        id = data.getStringArrayExtra("id");
        // Without an "id" extra both IDs stay null; when the array is present it needs at least
        // two elements, or index 1 throws.
        if (id != null) {
            mCallRecordId = id[0];
            mSharePoolId = id[1];
        }
        mAddPotentialVo = (AddPotentialVo) data.getSerializableExtra("data");
        // Falls back to an empty object so the field reads below and buildAddPotentialVo do not
        // meet a null model.
        if (mAddPotentialVo == null) {
            mAddPotentialVo = new AddPotentialVo();
        }
        //设置标题
        mTitleBar.setTitleText(isModify ? getString(R.string.cu_modify_potential_customer) : getString(R.string.cu_add_potential_customer));
        //1.设置姓名
        if (isModify) {
            mEditCustomerPresenter.setName(mAddPotentialVo.name, true);
            mEditCustomerPresenter.setSex(String.valueOf(mAddPotentialVo.sex));
            // The cast succeeds only when the launch passed an AddPotentialValueVo, as
            // startModifyActivityForResult does.
            mEditCustomerPresenter.setTags(((AddPotentialValueVo) mAddPotentialVo).tagOptionsList);
        }
        //2.设置手机号码
        if (mAddPotentialVo.phoneList != null) {
            // In modify mode the first phone is locked against editing and an empty list is
            // skipped; add mode passes the list unchanged.
            if (isModify) {
                ArrayList<PhoneForm> phoneList = mAddPotentialVo.phoneList;
                if (CollectionUtil.isNotEmpty(phoneList)) {
                    phoneList.get(0).canEditable = false;
                    mEditCustomerPresenter.setPhone(mAddPotentialVo.phoneList);
                }
            } else {
                mEditCustomerPresenter.setPhone(mAddPotentialVo.phoneList);
            }
        }
        // 3.设置委托来源（一级和二级）
        if (!TextUtils.isEmpty(mAddPotentialVo.delSourceFirst)) {
            // Runs only when a first-level source ID exists; the second-level values are passed
            // along even if they are empty.
            mEditCustomerPresenter.setDelSource(mAddPotentialVo.delSourceFirst, mAddPotentialVo.delSourceFirstText, mAddPotentialVo.delSourceSecond, mAddPotentialVo.delSourceSecondText, false);
        }
    }

    /**
     * 新增潜在客户
     */
    private void createPotential() {
        // The progress bar stays up until a response arrives while the activity is alive.
        progressBar.show();
        CustomerApi customerApi = ServiceGenerator.createService(CustomerApi.class);
        String param = new Gson().toJson(buildAddPotentialVo());
        // Sends the JSON form together with the call record and share pool IDs, which are null
        // when the page was opened without an "id" extra.
        lifeCycle(customerApi.addPotential(param, mCallRecordId, mSharePoolId)).enqueue(new LinkCallbackAdapter<Result<ID>>(this) {
            @Override
            public void onResponse(Result<ID> data, Response<?> response, Throwable e) {
                // Returns before any UI work if the activity is already destroyed; the progress
                // bar is then left undismissed.
                if (isDestroyed()) {
                    return;
                }
                progressBar.dismiss();
                // dataCorrect is checked only after the superclass has handled the response.
                super.onResponse(data, response, e);

                if (dataCorrect) {
                    // When the response returns an ID, PlatformClueDetailActivity opens for it;
                    // with no ID the page still reports RESULT_OK and closes.
                    if (data.data != null) {
                        PlatformClueDetailActivity.startActivity(AddPotentialCustomerActivity.this, data.data.id);
                    }

                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    /**
     * 修改潜在客户
     */
    private void modifyPotential() {
        // Unlike createPotential, this sends only the serialized form, with no call record or
        // share pool IDs.
        progressBar.show();
        CustomerApi customerAPI = ServiceGenerator.createService(CustomerApi.class);
        String param = new Gson().toJson(buildAddPotentialVo());
        lifeCycle(customerAPI.modifyPotential(param)).enqueue(new LinkCallbackAdapter<Result<ID>>(this) {
            @Override
            public void onResponse(Result<ID> data, Response<?> response, Throwable e) {
                if (isDestroyed()) {
                    return;
                }
                progressBar.dismiss();
                super.onResponse(data, response, e);
                // On success, shows a toast, then returns RESULT_OK to the caller and closes.
                if (dataCorrect) {
                    ToastUtilWrapper.toast(getString(R.string.cu_modify_success));
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    /**
     * Copies the presenter's current input back into mAddPotentialVo and returns that same
     * instance, so fields the form does not touch keep their launch values.
     */
    private AddPotentialVo buildAddPotentialVo() {
        //1.赋值 姓名
        mAddPotentialVo.name = mEditCustomerPresenter.getName();
        //2.赋值 性别
        try {
            String sex = mEditCustomerPresenter.getSex();
            // Non-numeric sex text throws NumberFormatException; it is logged and the earlier sex
            // value is kept.
            mAddPotentialVo.sex = Integer.valueOf(sex);
        } catch (NumberFormatException e) {
            ExceptionUtil.handException(TAG, e.getMessage());
        }
        //3.赋值 手机信息
        mAddPotentialVo.phoneList = mEditCustomerPresenter.getPhoneList();
        //4.赋值 委托来源
        Pair<String, String> pair = mEditCustomerPresenter.getDelSource();
        // Only the two source IDs are written back; delSourceFirstText and delSourceSecondText
        // keep whatever the launch object held.
        mAddPotentialVo.delSourceFirst = pair.first;
        mAddPotentialVo.delSourceSecond = pair.second;
        //5.赋值 标签
        mAddPotentialVo.tags = mEditCustomerPresenter.getTag();
        return mAddPotentialVo;
    }

    @Override
    public void onBackPressed() {
        // Modify mode asks for confirmation before leaving; add mode exits at once.
        if (isModify) {
            String message = getString(R.string.cu_finish_add_customer_notice);
            DialogInterface.OnClickListener positiveButtonClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // If the analytics bridge returns 1, the click is dropped and the page stays
                    // open.
                    if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                        return;
                    }
                    // Calls the superclass directly, so leaving after confirmation skips this
                    // override and the dialog does not reappear.
                    AddPotentialCustomerActivity.super.onBackPressed();
                }
            };
            DialogUtils.showComfirmDialog(this, message, positiveButtonClickListener);
        } else {
            super.onBackPressed();
        }
    }
}
