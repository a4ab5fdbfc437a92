/*
 * A form for registering a key for one house. The user picks a key type loaded from the server,
 * then a key count or a key code, a keeping store, an optional protocol code and remarks, and up
 * to five evidence pictures. Init code, saveParams and the store search result all write into the
 * shared mParams map, and every input change calls setSaveButtonClickable to recheck the save
 * button. On save, saveParams runs, then checkParamsValidate, then doSave. doSave uploads the
 * pictures, adds their paths to mParams and posts the map. On success the activity finishes with
 * RESULT_OK, or for a smart lock it first offers to open the binding screen.
 */
package com.cydetec.link.house.detail.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.dialog.ListPickerDialogBuilder;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.model.KeyVal;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.permission.PermissionHelper;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.template.input.FileUploadInputContainer;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.detail.utils.HouseKeyEvidenceUploadUtil;
import com.cydetec.link.house.search.bean.HouseSearchStoreVo;
import com.cydetec.photocollection.PageName;
import com.cydetec.photocollection.PhotoMainActivity;
import com.cydetec.photocollection.PictureEntity;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class HouseRegisterKeyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The request key under which initData stores the house id. It differs from the "house_id"
     * extra that carries the id into the activity.
     */
    private static String KEY_HOUSE_ID = "housedelCode";
    /**
     * These type codes are compared with the key field of the server's type list, and the normal
     * type is the default before any pick.
     */
    private final String KEY_TYPE_NORMAL = "1";
    private final String KEY_TYPE_CODE = "2";
    private final String KEY_TYPE_SMART_LOCK = "3";
    /**
     * The key count choices. Their order matches keyCountList, so a picker position maps straight
     * back to an entry here.
     */
    private final String[] TEN = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
    /**
     * Filled in initData with one display label for each entry of TEN, in the same order.
     */
    private final List<String> keyCountList = new ArrayList<>(TEN.length);
    private TextView mUploadPictureTv;
    private EditText mProtocolCodeEt;
    private TextView mKeyTypeSelectorTv;
    private LinearLayout mKeyCountLayout;
    private LinearLayout mKeepingOrgLayout;
    private LinearLayout mKeyCodeLayout;
    private TextView mUploaderOrgNameTv;
    private EditText mKeyCodeEt;
    private TextView mStoreOrgNameTv;
    private TextView mKeyCountTv;
    private TextView mSaveBtn;
    /**
     * Stays null until the photo screen returns a list through mOnDataBack.
     */
    private List<PictureEntity> mPicList;
    private final HouseSourceApi houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
    private String mKeyType = KEY_TYPE_NORMAL;
    /**
     * Replaced by the server's list each time the type picker is opened.
     */
    private List<KeyVal> mTypeList = new ArrayList<>();
    /**
     * The last picked type index, used as the initial selection when the type picker opens again.
     */
    private int mTypePosition;
    private PhotoMainActivity.OnDataBack mOnDataBack;
    /**
     * The picked count as an entry of TEN, such as "3". It is null until the user picks a count.
     */
    private String mKeyNumber;
    /**
     * This map is sent as the request body on save. Entries are added over time, and only cleared
     * remarks, protocol code or key code entries are removed.
     * So a key number or code saved under an earlier key type stays in the map after the type
     * changes.
     */
    private Map<String, String> mParams = new HashMap<>();
    private static String KEY_KEEPING_ORG_CODE = "keyKeepingOrgCode";
    private static String KEY_KEEPING_ORG_NAME = "keyKeepingOrgName";
    private static String KEY_KEY_TYPE = "keyType";
    private static String KEY_KEY_NUMBER = "keyNumber";
    private static String KEY_KEY_CODE = "passwdContent";
    private static String KEY_KEY_PROTOCOL_ID = "keyNo";
    private static String KEY_AGREEMENT_PHOTO = "agreementPhoto";
    private String mHouseId;
    private static final int REQUEST_CODE_SEARCH = 1;
    private final int REMARKS_LIMIT = 100;
    private static final String KEY_KEY_REMARKS = "remarks";
    private EditText mRemarksEditText;
    private TextView mRemarksLimit;

    /**
     * Throws IllegalArgumentException when the activity is null or houseId is empty. The id
     * travels under "house_id", which onCreate and the param injector both read.
     */
    public static void startForResult(Activity context, String houseId, int requestCode) {
        if (context == null) {
            throw new IllegalArgumentException("activity == null");
        }

        if (TextUtils.isEmpty(houseId)) {
            throw new IllegalArgumentException("activity == null");
        }

        Intent i = new Intent(context, HouseRegisterKeyActivity.class);
        i.putExtra("house_id", houseId);
        context.startActivityForResult(i, requestCode);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden when the screen opens and pans the window, rather than
        // resizing it, when a field gets focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_keyinfo_layout);
        // Must run before initData, which copies mHouseId into mParams.
        mHouseId = getIntent().getStringExtra("house_id");
        // initView seeds mParams with the agent's ucid and org, and initData then adds the house
        // id and the count labels.
        initView();
        initData();
        initSelectPictureDataBack();
    }


    protected void initView() {
        mProtocolCodeEt = findViewById(R.id.house_key_info_protocol_code_et);

        mKeyTypeSelectorTv = findViewById(R.id.house_key_info_type_selector_tv);
        mKeyCountLayout = findViewById(R.id.ll_house_key_count);
        mKeyCodeLayout = findViewById(R.id.ll_house_key_code);

        mKeyCountTv = findViewById(R.id.house_key_info_count_selector_tv);
        mKeyCodeEt = findViewById(R.id.house_key_info_code_et);

        mStoreOrgNameTv = findViewById(R.id.house_key_info_store_org_selector_tv);

        mUploadPictureTv = findViewById(R.id.house_key_info_upload_picture_tv);

        mUploaderOrgNameTv = findViewById(R.id.house_key_info_uploader_org_tv);
        mKeepingOrgLayout = (LinearLayout)findViewById(R.id.ll_house_key_keeping_org);

        mRemarksEditText = findViewById(R.id.et_remarks_input);
        mRemarksLimit = findViewById(R.id.tv_remarks_input_limit);
        mRemarksEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The length is read after the change. Above 100 a toast is shown and the counter
                // is not updated, so it keeps its last value.
                int userInputLimit = mRemarksEditText.length();
                if (userInputLimit > REMARKS_LIMIT) {
                    ToastUtilWrapper.toast(R.string.house_key_info_remarks_limit);
                    return;
                }

                mRemarksLimit.setText(userInputLimit + "/" + REMARKS_LIMIT);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // When no agent info is stored, the ucid and org values become empty strings. They are
        // still put into mParams, so containsKey checks on them succeed.
        AgentInfoVo agentInfoVo = ConfigSpUtils.getAgentInfoVo();
        String ucid = agentInfoVo != null ? agentInfoVo.id : "";
        String orgName = agentInfoVo != null ? agentInfoVo.orgName : "";
        String orgCode = agentInfoVo != null ? agentInfoVo.orgCode : "";
        mStoreOrgNameTv.setText(orgName);
        mUploaderOrgNameTv.setText(orgName);

        mParams.put("ucid", ucid);
        // The keeping store defaults to the agent's own org until onActivityResult stores a store
        // picked by search.
        mParams.put(KEY_KEEPING_ORG_CODE, orgCode);
        mParams.put(KEY_KEEPING_ORG_NAME, orgName);

        mKeyTypeSelectorTv.setOnClickListener(this);
        mKeyCountTv.setOnClickListener(this);
        mStoreOrgNameTv.setOnClickListener(this);
        mUploadPictureTv.setOnClickListener(this);

        mSaveBtn = findViewById(R.id.house_key_info_save_btn);
        mSaveBtn.setOnClickListener(this);

        // Rechecks the save button after each edit, so clearing the code disables saving while the
        // code type is chosen.
        mKeyCodeEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                setSaveButtonClickable();
            }
        });
    }


    protected void initData() {
        mParams.put(KEY_HOUSE_ID, mHouseId);
        // Builds the count labels by adding a fixed suffix to each entry of TEN. For example, "1"
        // becomes "1" followed by the suffix.
        for (String temp : TEN) {
            keyCountList.add(temp + "把");
        }
    }

    /**
     * This callback receives the picture list from the photo screen. A null list is treated as
     * empty. The save button is rechecked after every return.
     */
    private void initSelectPictureDataBack() {
        // mPicList takes the returned list itself, and a null list becomes an empty one. The label
        // shows the picture count, or is cleared when the list is empty.
        mOnDataBack = new PhotoMainActivity.OnDataBack() {
            @Override
            public void onDataBack(List<PictureEntity> datasBack) {
                mPicList = datasBack;
                if (mPicList == null) {
                    mPicList = new ArrayList<>();
                }
                if (mPicList.size() == 0) {
                    mUploadPictureTv.setText("");
                    setSaveButtonClickable();
                } else {
                    mUploadPictureTv.setText(getString(R.string.house_import_already, mPicList.size()));
                    setSaveButtonClickable();
                }
            }
        };
    }

    @Override
    public void onClick(View view) {
        // When the analytics bridge returns 1, the click is dropped and none of the branches below
        // run.
        if(1 == AnalyticsEventsBridge.onViewClick(view,this)){
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.house_key_info_save_btn) {
            //保存方法

            saveParams();
            // saveParams has to run first, because checkParamsValidate reads mParams rather than
            // the views.
            if (!checkParamsValidate()) {
                return;
            } else {
                doSave();
            }
        } else if (viewId == R.id.house_key_info_count_selector_tv) {
            // The picker's start index is mKeyNumber's position in TEN, or that of "1" when
            // nothing is picked yet. For example, "4" gives index 3 and null gives 0.
            int number = Arrays.asList(TEN).indexOf(TextUtils.isEmpty(mKeyNumber) ? "1" : mKeyNumber);
            ListPickerDialogBuilder.ListPickerCallback keyCountCallback = new ListPickerDialogBuilder.ListPickerCallback() {
                @Override
                public void onComfirm(String msg, int position) {
                    // The position indexes TEN because keyCountList was built in the same order.
                    // For example, position 2 gives "3".
                    mKeyNumber = TEN[position];
                    mKeyCountTv.setText(msg);
                    setSaveButtonClickable();
                }

                @Override
                public void onCancel() {
                }
            };
            buildListPickerDialog(UIUtils.getString(R.string.house_key_info_please_pick_number), keyCountList, number, keyCountCallback);
        } else if (viewId == R.id.house_key_info_type_selector_tv) {
            getKeyType();
        } else if (viewId == R.id.house_key_info_store_org_selector_tv) {
            // Passes the shown store name as the search seed, and onActivityResult handles the
            // chosen store.
            HouseStoreSearchActivity.startForResult(this, TextUtils.isEmpty(mStoreOrgNameTv.getText()) ? "" : mStoreOrgNameTv.getText().toString(), REQUEST_CODE_SEARCH);
        } else if (viewId == R.id.house_key_info_upload_picture_tv) {
            selectEvidencePicture();
        }
    }

    private void buildListPickerDialog(String title, List<String> data, int initSelected, ListPickerDialogBuilder.ListPickerCallback callback) {
        new ListPickerDialogBuilder(this)
                .setTitle(title)
                .setData(data)
                .setInitSelected(initSelected)
                .setListPickerCallback(callback)
                .show();
    }

    /**
     * The type list is fetched from the server on every tap, and the picker is shown only when the
     * response is correct and holds at least one type. Otherwise only the progress bar is shown
     * and dismissed.
     */
    private void getKeyType() {

        ListPickerDialogBuilder.ListPickerCallback keyTypeCallback = new ListPickerDialogBuilder.ListPickerCallback() {
            @Override
            public void onComfirm(String msg, int position) {
                mKeyTypeSelectorTv.setText(msg);
                mTypePosition = position;
                // The picker only opens after mTypeList has been filled, so the position indexes
                // that list.
                if (CollectionUtil.isNotEmpty(mTypeList)) {
                    mKeyType = mTypeList.get(position).key;
                }
                // Maps the type string to a layout case. A key that matches none of the three
                // leaves -1, and then no visibility is changed.
                int typeCode = -1;
                switch (mKeyType) {
                    case KEY_TYPE_NORMAL:
                        typeCode = 0;
                        break;
                    case KEY_TYPE_CODE:
                        typeCode = 1;
                        break;
                    case KEY_TYPE_SMART_LOCK:
                        typeCode = 2;
                        break;
                }

                switch (typeCode) {
                    // Normal keys show the count row and hide the code field, and both shown key
                    // types keep the store row.
                    case 0:
                        mKeyCountLayout.setVisibility(View.VISIBLE);
                        mKeyCodeLayout.setVisibility(View.GONE);
                        mKeepingOrgLayout.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        mKeyCodeLayout.setVisibility(View.VISIBLE);
                        mKeyCountLayout.setVisibility(View.GONE);
                        mKeepingOrgLayout.setVisibility(View.VISIBLE);
                        break;
                    // A smart lock needs neither a count nor a code, and its store row is hidden
                    // too.
                    case 2:
                        mKeyCountLayout.setVisibility(View.GONE);
                        mKeyCodeLayout.setVisibility(View.GONE);
                        mKeepingOrgLayout.setVisibility(View.GONE);
                        break;
                }
                setSaveButtonClickable();
            }

            @Override
            public void onCancel() {

            }
        };
        final MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();
        lifeCycle(houseSourceApi.getKeyType()).enqueue(new LinkCallbackAdapter<Result<ListVo<KeyVal>>>(this) {
            @Override
            public void onResponse(Result<ListVo<KeyVal>> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // The progress bar is dismissed whether or not the data checks below pass.
                progressBar.dismiss();
                if (dataCorrect && result != null && result.data != null
                        && CollectionUtil.isNotEmpty(result.data.voList)) {
                    mTypeList.clear();
                    mTypeList.addAll(result.data.voList);
                    List<String> typeList = new ArrayList<>();
                    for (KeyVal val : mTypeList) {
                        typeList.add(val.value);
                    }
                    // The picker reopens at the last picked type position.
                    buildListPickerDialog(UIUtils.getString(R.string.house_key_info_pick_type), typeList, mTypePosition, keyTypeCallback);
                }
            }
        });
    }

    /**
     * Saving is allowed only when at least one picture exists and the field for the type is
     * filled: a count for normal keys, code text for code keys, nothing more for smart locks. For
     * example, a normal key with two pictures but no count keeps the button disabled.
     */
    private void setSaveButtonClickable() {
        if (CollectionUtil.isNotEmpty(mPicList) && ((isKeyTypeNormal() && !TextUtils.isEmpty(mKeyNumber)) ||
                (isKeyTypeCode() && !TextUtils.isEmpty(mKeyCodeEt.getText())) || isKeyTypeSmartLock())) {
            mSaveBtn.setEnabled(true);
        } else {
            mSaveBtn.setEnabled(false);
        }
    }

    private boolean isParamsFull() {
        // By operator precedence this reads as (smart lock, or (type field present and org code
        // and org name present)) and key type present. Smart locks skip the org checks. Only
        // presence is tested, so empty strings pass.
        return (isKeyTypeSmartLock() || (isKeyTypeNormal() && mParams.containsKey(KEY_KEY_NUMBER) || (isKeyTypeCode() && mParams.containsKey(KEY_KEY_CODE)))
                     && mParams.containsKey(KEY_KEEPING_ORG_CODE)
                && mParams.containsKey(KEY_KEEPING_ORG_NAME)) && mParams.containsKey(KEY_KEY_TYPE);
    }

    private boolean checkParamsValidate() {
        if (!isParamsFull()) {
            ToastUtilWrapper.toast(UIUtils.getString(R.string.house_key_info_params_missed_alert));
            return false;
        }

        // The picture count must be from 1 to 5. Five matches the maximum passed to the photo
        // screen.
        if (CollectionUtil.isEmpty(mPicList)) {
            ToastUtilWrapper.toast(UIUtils.getString(R.string.house_key_info_need_picture_alert));
            return false;
        }

        if (mPicList.size() > 5) {
            ToastUtilWrapper.toast(UIUtils.getString(R.string.house_key_info_pictures_beyond_limit));
            return false;
        }

        return true;
    }

    private void saveParams() {
        // A cleared protocol code is removed, so a code typed earlier is not sent.
        String agreeMent = mProtocolCodeEt.getText().toString();
        if (!TextUtils.isEmpty(agreeMent)) {
            mParams.put(KEY_KEY_PROTOCOL_ID, agreeMent);
        } else {
            mParams.remove(KEY_KEY_PROTOCOL_ID);
        }
        // The type is written on every save, so the key-type check in isParamsFull always passes
        // on this path.
        mParams.put(KEY_KEY_TYPE, mKeyType);

        String keyCode = mKeyCodeEt.getText().toString();
        // A normal key with no count adds nothing here, so isParamsFull fails and the
        // missing-params toast is shown.
        if (isKeyTypeNormal() && !TextUtils.isEmpty(mKeyNumber)) {
            mParams.put(KEY_KEY_NUMBER, mKeyNumber);
        } else if (isKeyTypeCode() && !TextUtils.isEmpty(keyCode)) {
            mParams.put(KEY_KEY_CODE, keyCode);
        } else if (isKeyTypeCode()) {
            mParams.remove(KEY_KEY_CODE);
        }

        // Remarks follow the same put-or-remove rule as the protocol code.
        String remarks = mRemarksEditText.getText().toString();
        if (!TextUtils.isEmpty(remarks)) {
            mParams.put(KEY_KEY_REMARKS, remarks);
        } else {
            mParams.remove(KEY_KEY_REMARKS);
        }
    }

    private boolean isKeyTypeNormal() {
        return TextUtils.equals(KEY_TYPE_NORMAL, mKeyType);
    }

    private boolean isKeyTypeCode() {
        return TextUtils.equals(KEY_TYPE_CODE, mKeyType);

    }

    private boolean isKeyTypeSmartLock() {
        return TextUtils.equals(KEY_TYPE_SMART_LOCK, mKeyType);

    }

    /**
     * Joins the pictures' scale paths with commas, for example three pictures give "a,b,c".
     * Validation has already ensured that at least one picture exists.
     */
    private void setKeyAgreementPhoto() {
        StringBuilder agreementPhotos = new StringBuilder();
        for (int i = 0; i < mPicList.size(); i++) {
            if (i == 0) {
                agreementPhotos.append(mPicList.get(i).getScalePath());
            } else {
                agreementPhotos.append(",");
                agreementPhotos.append(mPicList.get(i).getScalePath());
            }
        }
        mParams.put(KEY_AGREEMENT_PHOTO, agreementPhotos.toString());
    }

    private void doSave() {
        // The pictures are uploaded first, and the form is posted only from the upload's onSuccess
        // callback.
        HouseKeyEvidenceUploadUtil.startUpload(this, "alliancehouse/api/app/housekey/image/upload.json", mPicList, null,
                new FileUploadInputContainer.OnUploadListener() {
                    @Override
                    public void onSuccess() {
                        final MyProgressBar progressBar = new MyProgressBar(HouseRegisterKeyActivity.this);
                        progressBar.show();
                        // The photo paths are written just before the request, so they reflect the
                        // list that was uploaded.
                        setKeyAgreementPhoto();
                        HttpCall<Result> call = houseSourceApi.createKeyInfo(mParams);
                        lifeCycle(call).enqueue(new LinkCallbackAdapter<Result>(HouseRegisterKeyActivity.this) {
                            @Override
                            public void onResponse(Result result, Response<?> response, Throwable throwable) {
                                super.onResponse(result, response, throwable);
                                progressBar.dismiss();
                                if (dataCorrect) {
                                    // Smart locks get a dialog that cannot be dismissed by back or
                                    // an outside touch. Binding opens the binding screen and
                                    // finishes without setting a result, while cancel finishes
                                    // with RESULT_OK.
                                    if (isKeyTypeSmartLock()) {
                                        MyAlertDialog alertDialog = new MyAlertDialog(HouseRegisterKeyActivity.this);
                                        alertDialog.setCancelable(false);
                                        alertDialog.setCanceledOnTouchOutside(false);
                                        alertDialog.setMessage(UIUtils.getString(R.string.house_key_info_smart_lock_alert))
                                                .setPositiveButton(R.string.house_key_info_smart_lock_to_bind, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        if(1 == AnalyticsEventsBridge.onDialogButtonClick(dialog,which)){
                                                            return;
                                                        }
                                                        dialog.dismiss();
                                                        HouseBusUtil.goToSmartLockBindingActivity(HouseRegisterKeyActivity.this, mHouseId);
                                                        finish();
                                                    }
                                                })
                                                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        if(1 == AnalyticsEventsBridge.onDialogButtonClick(dialog,which)){
                                                            return;
                                                        }
                                                        dialog.dismiss();
                                                        ToastUtilWrapper.toast(UIUtils.getString(R.string.save_success));
                                                        setResult(RESULT_OK);
                                                        finish();
                                                    }
                                                })
                                                .show();
                                    } else {
                                        // Other key types report success and return RESULT_OK at
                                        // once.
                                        ToastUtilWrapper.toast(UIUtils.getString(R.string.save_success));
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                }
                            }
                        });
                    }
                });
    }

    private void selectEvidencePicture() {
        // With no pictures yet, the user chooses camera or album, and the third entry, cancel,
        // matches no case. With pictures, the sorting page opens instead.
        if (CollectionUtil.isEmpty(mPicList)) {
            List<String> dataList = new ArrayList<>();
            dataList.add(UIUtils.getString(R.string.photograph));
            dataList.add(UIUtils.getString(R.string.select_from_album));
            dataList.add(UIUtils.getString(R.string.cancel));
            DialogUtils.showListDialog(this, dataList, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if(1 == AnalyticsEventsBridge.onItemClick(parent,view,position,id)){
                        return;
                    }
                    switch (position) {
                        case 0:
                            //拍照
                            goToPhotoMainActivity(PageName.CameraPage);
                            break;
                        case 1:
                            goToPhotoMainActivity(PageName.AlbumPage);
                            break;
                    }
                }
            });
        } else {
            goToPhotoMainActivity(PageName.SortPage);
        }
    }

    private void goToPhotoMainActivity(final PageName pageName) {
        // The photo screen opens only after camera and storage permissions are granted.
        PermissionHelper.requestPermission(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                UIUtils.getString(com.cydetec.alliance.common.R.string.permission_hint2),
                false, new PermissionHelper.OnRequestResultListener() {
                    @Override
                    public void onGranted() {
                        // Passes the current list, a limit of 5 pictures and mOnDataBack, which
                        // receives the edited list.
                        Intent intent = PhotoMainActivity.getStartActivityIntent((ArrayList<PictureEntity>) mPicList, pageName, 5, 0, HouseRegisterKeyActivity.this, true, mOnDataBack, UIUtils.getString(R.string.house_key_info_sort_page_title));
                        startActivity(intent);
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the store search is handled, and its "data" extra holds the picked
        // store.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_SEARCH) {
                HouseSearchStoreVo.KeyStoreVo keyStoreVo = (HouseSearchStoreVo.KeyStoreVo) data.getSerializableExtra("data");
                mStoreOrgNameTv.setText(keyStoreVo.name);
                // The store's value becomes the keeping org code, and its name is both shown and
                // sent.
                mParams.put(KEY_KEEPING_ORG_CODE, keyStoreVo.value);
                mParams.put(KEY_KEEPING_ORG_NAME, keyStoreVo.name);
            }
        }
    }
}
