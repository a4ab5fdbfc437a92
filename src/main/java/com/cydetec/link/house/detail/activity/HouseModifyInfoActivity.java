/*
 * Lets the user edit one house's base details (room layout, orientation, area, indoor area, owner
 * contacts and one other contact) and send them in a single save request. The detail response
 * arrives in fillView, which stores it in data, applies the edit permissions, shows the values and
 * seeds the params map that becomes the save request body. Tapping save runs a chain: the
 * orientation check, the local area check, a server area validation, an optional over-limit
 * confirmation, the name, contact and other-contact checks that write into params, an optional
 * contact confirmation, and finally the save call. A successful save returns RESULT_OK to the
 * caller and closes the screen. The params map, data, currentOrientationStrings and houseTypeBean
 * are shared by the click handlers, the dialogs and the async callbacks.
 */
package com.cydetec.link.house.detail.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.activity.BaseHttpCallActivity;
import com.cydetec.alliance.common.dialog.BaseDialog;
import com.cydetec.alliance.common.dialog.BaseDialogListAdapter;
import com.cydetec.alliance.common.dialog.MutiListDialog;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.itf.OnItemClickListener;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.BottomBtnsLayout;
import com.cydetec.alliance.common.view.EditInputFilter;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.bean.HouseBaseDetailVo;
import com.cydetec.link.house.common.bean.HouseTypeBean;
import com.cydetec.link.house.common.dialog.HouseTypeWheelDialog;
import com.cydetec.link.house.detail.dialog.HousePriceExceedMaxDialog;
import com.cydetec.link.house.publish.bean.HousePriceValidateVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class HouseModifyInfoActivity extends BaseHttpCallActivity<HouseBaseDetailVo> implements View.OnClickListener {
    private static final String KEY_HOUSEID = "houseId";
    private static final String KEY_REASON = "reason";
    private static final String KEY_BEDROOMAMOUNT = "bedroomAmount";
    private static final String KEY_PARLORAMOUNT = "parlorAmount";
    private static final String KEY_TOILETAMOUNT = "toiletAmount";
    private static final String KEY_COOKROOMAMOUNT = "cookroomAmount";
    private static final String KEY_ORIENTATION = "orientation";
    private static final String KEY_SIZE = "size";
    private static final String KEY_INDOOR_SIZE = "indoorSize";
    private static final String KEY_NAME = "name";
    private static final String KEY_PHONELIST = "phoneList";
    private static final String KEY_HOMEPHONE = "homePhone";
    private static final String KEY_WECHAT = "wechat";
    private static final String KEY_TAGS = "tags";
    private static final String KEY_LINKEROTHERNAME = "linkerOtherName";
    private static final String KEY_LINKEROTHERRELATION = "linkerOtherRelation";
    private static final String KEY_LINKEROTHERMOBILEPHONE = "linkerOtherMobilePhone";

    private HouseSourceApi houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
    /**
     * Kept in a field so a newer save can cancel an older one and onDestroy can cancel a pending
     * one.
     */
    private HttpCall<Result<HouseBaseDetailVo>> saveHouseBaseInfoCall;
    private TextView frameTypeTv;
    private TextView orientationTv;
    private TextView areaTv;
    private TextView inDoorTv;
    private ViewGroup hostInfoContainer;
    private TextView hostAddCellphone2Tv;
    private EditText hostNameEt;
    private EditText hostCellphoneEt;
    private EditText hostTelephoneEt;
    private EditText wechatEt;
    private ViewGroup hostCellphone2Container;
    private ImageView hostDeleteCellphone2Iv;
    private EditText hostCellphone2Et;
    private ImageView hostAddOtherContactIv;
    private ViewGroup otherInfoContainer;
    private EditText otherNameEt;
    private TextView otherRelationshipTv;
    private EditText otherPhoneEt;
    private TextView otherDeleteContactTv;
    private String houseId;
    private HouseBaseDetailVo data;
    /**
     * Display names of every orientation option, in response order; these are the choices offered
     * by the orientation dialog.
     */
    private List<String> allOrientationStrings;
    /**
     * Names of the orientations now selected; getOrientationNameAndValue turns them back into
     * option values when needed.
     */
    private List<String> currentOrientationStrings;
    /**
     * Current layout counts; the wheel dialog opens with these values and replaces this bean when
     * the user makes a choice.
     */
    private HouseTypeBean houseTypeBean;
    /**
     * Request body for the save call. It is filled gradually: houseId in initView, loaded values
     * in fillView, and edited values only after each check passes. Mobile, landline, wechat and
     * other contact keys are removed when those fields are cleared or hidden; other keys stay once
     * put.
     */
    private Map<String, String> params = new HashMap<>();

    /**
     * Rejects a null activity and an empty house id before starting. The id travels under the
     * "house_id" extra, which initView reads back, and the caller gets RESULT_OK only after a
     * successful save.
     */
    public static void startForResultWithHouseId(Activity activity, String houseId, int requestCode) {
        if (activity == null) {
            throw new IllegalArgumentException("activity == null");
        }
        if (TextUtils.isEmpty(houseId)) {
            throw new IllegalArgumentException("houseId == null");
        }
        Intent intent = new Intent(activity, HouseModifyInfoActivity.class);
        intent.putExtra("house_id", houseId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_base_detail_layout;
    }

    @Override
    protected HttpCall<Result<HouseBaseDetailVo>> getLinkCall() {
        // Uses the houseId that initView reads from the intent, so this request depends on
        // initView having run first.
        return houseSourceApi.getHouseBaseDetail(houseId);
    }

    @Override
    protected void initView(View rootView) {
        houseId = getIntent().getStringExtra("house_id");
        // houseId is the first key in the request body and is never removed.
        params.put(KEY_HOUSEID, houseId);
        frameTypeTv = (TextView) findViewById(R.id.house_base_layout_type_value_tv);
        orientationTv = (TextView) findViewById(R.id.house_base_layout_orientation_value_tv);
        areaTv = (TextView) findViewById(R.id.house_base_layout_area_value_et);
        inDoorTv = (TextView) findViewById(R.id.house_base_layout_indoor_area_value_et);
        hostInfoContainer = (ViewGroup) findViewById(R.id.house_base_layout_host_container);
        hostAddCellphone2Tv = (TextView) findViewById(R.id.house_base_layout_host_add_cellphone2_tv);
        hostNameEt = (EditText) findViewById(R.id.house_base_layout_host_name_et);
        hostCellphoneEt = (EditText) findViewById(R.id.house_base_layout_host_cellphone_et);
        hostTelephoneEt = (EditText) findViewById(R.id.house_base_layout_host_telephone_et);
        wechatEt = (EditText) findViewById(R.id.house_base_layout_host_wechat_et);
        hostCellphone2Container = (ViewGroup) findViewById(R.id.house_base_layout_host_cellphone2_container);
        hostDeleteCellphone2Iv = (ImageView) findViewById(R.id.house_base_layout_host_delete_cellphone2_iv);
        hostCellphone2Et = (EditText) findViewById(R.id.house_base_layout_host_cellphone2_et);
        hostAddOtherContactIv = (ImageView) findViewById(R.id.house_base_layout_host_add_other_contact_iv);
        otherInfoContainer = (ViewGroup) findViewById(R.id.house_base_layout_other_container);
        otherNameEt = (EditText) findViewById(R.id.house_base_layout_other_name_et);
        otherRelationshipTv = (TextView) findViewById(R.id.house_base_layout_other_relationship_tv);
        otherPhoneEt = (EditText) findViewById(R.id.house_base_layout_other_phone_et);
        otherDeleteContactTv = (TextView) findViewById(R.id.house_base_layout_other_delete_contact_tv);

        BottomBtnsLayout bottomContainer = (BottomBtnsLayout) findViewById(R.id.house_base_layout_bottom_button_container);
        // The save button gets its own id and this activity as listener, so its taps reach the
        // save branch of onClick.
        bottomContainer.addRightBtn(R.string.save, R.id.house_base_info_save_tv, this);
    }

    @Override
    protected void fillView(HouseBaseDetailVo resultData) {
        data = resultData;

        // 是否能修改户型
        boolean modifyFramePermission = resultData.modifyFramePermission;
        // Without a click listener the layout text cannot open its dialog. Removing the compound
        // drawables and greying the text shows that the field is read-only.
        if (modifyFramePermission) {
            frameTypeTv.setOnClickListener(this);
        } else {
            frameTypeTv.setCompoundDrawables(null, null, null, null);
            frameTypeTv.setTextColor(getResources().getColor(R.color.main_text_sub));
        }
        // 是否能修改朝向
        boolean modifyOrientationPermission = resultData.modifyOrientationPermission;
        if (modifyOrientationPermission) {
            orientationTv.setOnClickListener(this);
        } else {
            orientationTv.setCompoundDrawables(null, null, null, null);
            orientationTv.setTextColor(getResources().getColor(R.color.main_text_sub));
        }
        // 面积是否能修改
        boolean modifySizePermission = resultData.modifySizePermission;
        // Only the area field depends on a permission; the indoor-area field stays editable in
        // every case.
        if (modifySizePermission) {
            areaTv.setEnabled(true);
        } else {
            areaTv.setEnabled(false);
            areaTv.setTextColor(getResources().getColor(R.color.main_text_sub));
        }
        // 业主联系方式是否能修改
        boolean modifyOwnerPermission = resultData.modifyOwnerPermission;
        // When the owner section is hidden, isHostNameValid and isHostContactValid return true at
        // once and leave the owner keys in params untouched.
        if (modifyOwnerPermission) {
            hostInfoContainer.setVisibility(View.VISIBLE);
            // 设置点击事件
            hostAddCellphone2Tv.setOnClickListener(this);
            hostDeleteCellphone2Iv.setOnClickListener(this);
            hostAddOtherContactIv.setOnClickListener(this);
            otherDeleteContactTv.setOnClickListener(this);
            otherRelationshipTv.setOnClickListener(this);
        } else {
            hostInfoContainer.setVisibility(View.GONE);
        }

        // Arguments are bedroom, parlor, cookroom, toilet, so kitchen comes before toilet here
        // even though the request keys list toilet first.
        this.houseTypeBean = new HouseTypeBean(String.valueOf(resultData.houseInfo.bedroomAmount),
                String.valueOf(resultData.houseInfo.parlorAmount),
                String.valueOf(resultData.houseInfo.cookroomAmount),
                String.valueOf(resultData.houseInfo.toiletAmount));
        // Both orientation lists are read without a null check, so the response must carry them.
        // They are reduced to names because the multi-select dialog works only with strings.
        List<HouseBaseDetailVo.CustomerOptions> currentOrientations = resultData.houseInfo.orientation;
        currentOrientationStrings = new ArrayList<>(currentOrientations.size());
        int currentOrientLen = currentOrientations.size();
        for (int i = 0; i < currentOrientLen; i++) {
            currentOrientationStrings.add(currentOrientations.get(i).name);
        }
        List<HouseBaseDetailVo.CustomerOptions> orientations = resultData.houseInfo.orientationOptions;
        allOrientationStrings = new ArrayList<>(orientations.size());
        int allOrientLen = orientations.size();
        for (int i = 0; i < allOrientLen; i++) {
            allOrientationStrings.add(orientations.get(i).name);
        }

        initHouseTypeText(houseTypeBean);
        // Seeds the orientation key with the comma-joined option values of the loaded selection,
        // so it is present even before the user changes anything.
        String[] nameAndValue = getOrientationNameAndValue(currentOrientationStrings);
        orientationTv.setText(nameAndValue[0]);
        params.put(KEY_ORIENTATION, nameAndValue[1]);

        areaTv.setText(resultData.houseInfo.size);
        areaTv.setFilters(new InputFilter[]{new EditInputFilter(9.9999999999E08, 2)});
        // The loaded sizes are seeded here and replaced with the edited text only after every save
        // check passes.
        params.put(KEY_SIZE, resultData.houseInfo.size);
        inDoorTv.setText(resultData.houseInfo.indoorSize);
        inDoorTv.setFilters(new InputFilter[]{new EditInputFilter(9.9999999999E08, 2)});
        params.put(KEY_INDOOR_SIZE, resultData.houseInfo.indoorSize);

        HouseBaseDetailVo.OwnerInfo ownerInfo = resultData.ownerInfo;
        if (ownerInfo != null) {
            hostNameEt.setText(ownerInfo.name);
            List<String> phoneList = ownerInfo.phoneList;
            // One number shows the first field and keeps "add second phone" enabled. Two numbers
            // fill both fields and disable it. Three or more numbers match neither branch, so the
            // phone views keep their layout defaults.
            if(phoneList != null && phoneList.size() != 0) {
                if (phoneList.size() == 1) {
                    hostCellphoneEt.setText(phoneList.get(0));
                    hostAddCellphone2Tv.setTextColor(getResources().getColor(R.color.main_color));
                    hostAddCellphone2Tv.setEnabled(true);
                    hostCellphone2Container.setVisibility(View.GONE);
                } else if (phoneList.size() == 2) {
                    hostCellphoneEt.setText(phoneList.get(0));
                    hostCellphone2Et.setText(phoneList.get(1));
                    hostAddCellphone2Tv.setTextColor(getResources().getColor(R.color.main_text_sub));
                    hostAddCellphone2Tv.setEnabled(false);
                    hostCellphone2Container.setVisibility(View.VISIBLE);
                }
            } else {
                hostAddCellphone2Tv.setTextColor(getResources().getColor(R.color.main_color));
                hostAddCellphone2Tv.setEnabled(true);
                hostCellphone2Container.setVisibility(View.GONE);
            }
            hostTelephoneEt.setText(ownerInfo.homePhone);
            wechatEt.setText(ownerInfo.wechat);

            String otherName = ownerInfo.linkerOtherName;
            // The other-contact block is shown only when both a name and a mobile are present. The
            // relation is then read without a null check.
            if (!TextUtils.isEmpty(otherName)
                    && !TextUtils.isEmpty(ownerInfo.linkerOtherMobilePhone)) {
                otherInfoContainer.setVisibility(View.VISIBLE);
                otherNameEt.setText(otherName);
                otherRelationshipTv.setText(ownerInfo.linkerOtherRelation.name);
                otherPhoneEt.setText(ownerInfo.linkerOtherMobilePhone);
            } else {
                otherInfoContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps selected names back to options by scanning every option for each name, so the output
     * follows the selection order. Names with no matching option are dropped, and an option name
     * that occurs twice adds both options. Example: options A (value 1) and B (value 2) with
     * selection [B, A] give {"B,A", "2,1"}. Index 0 is for display and index 1 is for the request.
     */
    private String[] getOrientationNameAndValue(List<String> orientationStrings) {
        if (orientationStrings != null && orientationStrings.size() != 0) {
            List<HouseBaseDetailVo.CustomerOptions> list = new ArrayList<>(orientationStrings.size());
            for (String ortStr : orientationStrings) {
                for (HouseBaseDetailVo.CustomerOptions customerOptions : data.houseInfo.orientationOptions) {
                    if (customerOptions.name.equals(ortStr)) {
                        list.add(customerOptions);
                    }
                }
            }
            StringBuilder names = new StringBuilder();
            StringBuilder values = new StringBuilder();
            int len = list.size();
            for (int i = 0; i < len; i++) {
                HouseBaseDetailVo.CustomerOptions option = list.get(i);
                names.append(option.name);
                values.append(option.value);
                if (i != len - 1) {
                    names.append(",");
                    values.append(",");
                }
            }
            String[] strings = new String[2];
            strings[0] = names.toString();
            strings[1] = values.toString();

            return strings;
        } else {
            // For a null or empty selection both entries are null, so callers set null text and a
            // null orientation value.
            return new String[2];
        }
    }

    /**
     * Displays the layout as count plus unit for each part; counts 3, 2, 1, 2 read "3室2厅1厨2卫". It
     * also writes the four counts into params, so the request always matches the layout on screen,
     * whether it was loaded or picked in the wheel.
     */
    private void initHouseTypeText(HouseTypeBean bean) {
        String room = bean.getRoomString();
        String living = bean.getLivingString();
        String kitchen = bean.getKitchenString();
        String toilet = bean.getToiletString();

        StringBuilder builder = new StringBuilder();
        builder.append(bean.getRoomString()).append("室")
                .append(bean.getLivingString()).append("厅")
                .append(bean.getKitchenString()).append("厨")
                .append(bean.getToiletString()).append("卫");
        frameTypeTv.setText(builder.toString());

        params.put(KEY_BEDROOMAMOUNT, room);
        params.put(KEY_PARLORAMOUNT, living);
        params.put(KEY_COOKROOMAMOUNT, kitchen);
        params.put(KEY_TOILETAMOUNT, toilet);
    }

    @Override
    public void onClick(View v) {
        // A return value of 1 from the analytics bridge ends click handling here.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.house_base_layout_type_value_tv) {
            showHouseFrameTypeDialog();
        } else if (id == R.id.house_base_layout_orientation_value_tv) {
            showHouseOrientationDialog();
        } else if (id == R.id.house_base_layout_host_add_cellphone2_tv) {
            // Adding or deleting the second phone only toggles its row and the add button.
            // Deleting does not clear the typed number; isHostContactValid ignores the row while
            // it is hidden.
            hostAddCellphone2Tv.setTextColor(getResources().getColor(R.color.main_text_sub));
            hostAddCellphone2Tv.setEnabled(false);
            hostCellphone2Container.setVisibility(View.VISIBLE);
        } else if (id == R.id.house_base_layout_host_delete_cellphone2_iv) {
            hostAddCellphone2Tv.setTextColor(getResources().getColor(R.color.main_color));
            hostAddCellphone2Tv.setEnabled(true);
            hostCellphone2Container.setVisibility(View.GONE);
        } else if (id == R.id.house_base_layout_host_add_other_contact_iv) {
            otherInfoContainer.setVisibility(View.VISIBLE);
        } else if (id == R.id.house_base_layout_other_delete_contact_tv) {
            // Hiding the block is enough to drop the other contact, because isOtherValid removes
            // its three keys whenever the block is not visible.
            otherInfoContainer.setVisibility(View.GONE);
        } else if (id == R.id.house_base_layout_other_relationship_tv) {
            showRelationshipDialog();
        } else if (id == R.id.house_base_info_save_tv) {
            // Only the first two steps run synchronously. Everything after the area check
            // continues inside the callback of the area validation request.
            boolean ortVaild = isHouseOrientationValid();
            if (ortVaild) {
                checkHouseAreaAndSequenceValid();
            }
        }
    }

    /**
     * Builds the message from params, not from the views, so it must run after the contact checks
     * have written them. Example: phone list "A,B" and landline "C" give "业主: A,B、C". Only the
     * positive button goes on to save.
     */
    private void showConfirmBaseInfoDialog() {
        StringBuilder builder = new StringBuilder();
        builder.append("请确定联系方式是否正确 \n");
        builder.append("业主: ");
        String phones = params.get(KEY_PHONELIST);
        String homePhone = params.get(KEY_HOMEPHONE);
        if (!TextUtils.isEmpty(phones)) {
            builder.append(phones);
            if (!TextUtils.isEmpty(homePhone)) {
                builder.append('、').append(homePhone);
            }
        } else {
            builder.append(homePhone);
        }
        String otherPhone = params.get(KEY_LINKEROTHERMOBILEPHONE);
        if (!TextUtils.isEmpty(otherPhone)) {
            builder.append('，').append("其他联系人: ").append(otherPhone);
        }
        new MyAlertDialog(this)
                .setMessage(builder.toString())
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        executeSaveHouseBaseInfo();
                    }
                })
                .show();
    }

    /**
     * Cancels any save still in flight so that only the latest request can finish the screen, then
     * sends the whole params map. dataCorrect is checked only after super.onResponse has run. On
     * success the result's error text is toasted, RESULT_OK is set and the activity finishes.
     */
    private void executeSaveHouseBaseInfo() {
        if (saveHouseBaseInfoCall != null && !saveHouseBaseInfoCall.isCanceled()) {
            saveHouseBaseInfoCall.cancel();
        }
        saveHouseBaseInfoCall = houseSourceApi.saveHouseBaseInfo(params);
        saveHouseBaseInfoCall.enqueue(new LinkCallbackAdapter<Result<HouseBaseDetailVo>>(this) {
            @Override
            public void onResponse(Result<HouseBaseDetailVo> result, Response<?> originResp, Throwable t) {
                super.onResponse(result, originResp, t);
                if (dataCorrect) {
                    ToastUtilWrapper.toast(result.error);
                    HouseModifyInfoActivity.this.setResult(RESULT_OK);
                    HouseModifyInfoActivity.this.finish();
                }
            }
        });
    }

    /**
     * Returns without a dialog when there is no owner info. The list opens on the index of the
     * current relation; List.indexOf gives -1 when that relation is null or not in the options. A
     * pick updates both the label and data.ownerInfo.linkerOtherRelation, and isOtherValid reads
     * that object's value.
     */
    private void showRelationshipDialog() {
        if (data.ownerInfo == null) {
            return;
        }
        List<HouseBaseDetailVo.CustomerOptions> options = data.ownerInfo.linkerOtherRelationOptions;
        HouseBaseDetailVo.CustomerOptions currentOption = data.ownerInfo.linkerOtherRelation;
        BaseDialog<HouseBaseDetailVo.CustomerOptions> dialog = new BaseDialog<HouseBaseDetailVo.CustomerOptions>(
                this, R.string.house_choose_relationship, options, options.indexOf(currentOption)) {
            @Override
            protected BaseDialogListAdapter<HouseBaseDetailVo.CustomerOptions> initAdapter() {
                return new BaseDialogListAdapter<HouseBaseDetailVo.CustomerOptions>(HouseModifyInfoActivity.this) {
                    @Override
                    protected String getItemData(HouseBaseDetailVo.CustomerOptions customerOptions) {
                        return customerOptions.name;
                    }
                };
            }
        };

        dialog.setDialogItemClickListener(new OnItemClickListener<HouseBaseDetailVo.CustomerOptions>() {
            @Override
            public void onItemClick(int position, HouseBaseDetailVo.CustomerOptions customerOptions, View view) {
                otherRelationshipTv.setText(customerOptions.name);
                data.ownerInfo.linkerOtherRelation = customerOptions;
            }
        });
        dialog.show();
    }

    /**
     * Opens the wheel on the current layout. A selection replaces the bean and goes through
     * initHouseTypeText, which refreshes both the text and the four layout keys.
     */
    private void showHouseFrameTypeDialog() {
        new HouseTypeWheelDialog(this, houseTypeBean, new HouseTypeWheelDialog.Callback() {
            @Override
            public void onSelected(HouseTypeBean bean) {
                HouseModifyInfoActivity.this.houseTypeBean = bean;
                initHouseTypeText(bean);
            }
        }).show();
    }

    /**
     * The dialog callback replaces the selection and updates only the label. The orientation key
     * in params is rewritten later by isHouseOrientationValid when the user saves.
     */
    private void showHouseOrientationDialog() {
        new MutiListDialog(this, getString(R.string.house_detail_toward), allOrientationStrings, currentOrientationStrings,
                new OnItemClickListener<List<String>>() {
                    @Override
                    public void onItemClick(int i, List<String> selectOrts, View view) {
                        currentOrientationStrings = selectOrts;
                        String[] nameAndValue = getOrientationNameAndValue(currentOrientationStrings);
                        orientationTv.setText(nameAndValue[0]);
                    }
                }).show();
    }

    /**
     * Blocks saving with a toast when no orientation is selected. Otherwise it turns the current
     * selection into comma-joined option values for the request.
     */
    private boolean isHouseOrientationValid() {
        if (currentOrientationStrings == null || currentOrientationStrings.size() == 0) {
            ToastUtilWrapper.toast(R.string.house_plz_choose_house_towards);
            return false;
        }
        String[] nameAndValue = getOrientationNameAndValue(currentOrientationStrings);
        params.put(KEY_ORIENTATION, nameAndValue[1]);
        return true;
    }

    /**
     * Both area texts are trimmed. Only the area must be non-empty and above zero; the indoor area
     * may be empty. The method returns true as soon as the validation request is queued, so true
     * means the check has started, not that it passed; the caller ignores the value.
     */
    private boolean checkHouseAreaAndSequenceValid() {
        String area = StringUtil.trim(areaTv.getText().toString());
        final String inDoorArea = StringUtil.trim(inDoorTv.getText().toString());
        if (TextUtils.isEmpty(area)) {
            ToastUtilWrapper.toast(R.string.house_please_input_area);
            return false;
        } else {
            if (Double.valueOf(area) <= 0) {
                ToastUtilWrapper.toast(R.string.house_area_valid);
                return false;
            }
        }

        final String finalArea = area;
        // The area sent for validation is the same trimmed string that is later stored as the
        // size.
        houseSourceApi.validateHouseArea(this.houseId, area).enqueue(new LinkCallbackAdapter<Result<HousePriceValidateVo>>(this) {
            @Override
            public void onResponse(Result<HousePriceValidateVo> result, Response<?> originResp, Throwable t) {
                super.onResponse(result, originResp, t);

                // A failed request or an empty data body stops the save chain silently after the
                // adapter's own handling.
                if(!dataCorrect || result.data == null) {
                    return;
                }

                HousePriceValidateVo priceValVo = result.data;
                // priceType 1: price beyond the limit, ask for confirmation first
                if (priceValVo.priceType == 1) {
                    showBeyondPriceDialog(finalArea, inDoorArea, priceValVo);
                } else {
                    // The && order means the first failing check shows its toast and the later
                    // checks do not run or write their keys. The sizes enter params only after all
                    // three checks pass.
                    if (isHostNameValid() && isHostContactValid() && isOtherValid()) {
                        params.put(KEY_SIZE, finalArea);
                        params.put(KEY_INDOOR_SIZE, inDoorArea);
                        // The contact confirmation appears only when owner contacts can be edited;
                        // otherwise the save is sent at once.
                        if (data.modifyOwnerPermission) {
                            showConfirmBaseInfoDialog();
                        } else {
                            executeSaveHouseBaseInfo();
                        }
                    }
                }
            }
        });
        return true;
    }


    /**
     * Repeats the tail of the non-over-limit path in the area callback, but only after the user
     * presses a button in the over-limit dialog. A change to either copy must be made in both
     * places.
     */
    private void showBeyondPriceDialog(final String area, final String indoorArea, HousePriceValidateVo vo) {
        new HousePriceExceedMaxDialog(this, vo).show(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                    return;
                }
                if (isHostNameValid() && isHostContactValid() && isOtherValid()) {
                    params.put(KEY_SIZE, area);
                    params.put(KEY_INDOOR_SIZE, indoorArea);
                    if (data.modifyOwnerPermission) {
                        showConfirmBaseInfoDialog();
                    } else {
                        executeSaveHouseBaseInfo();
                    }
                }
            }
        });
    }

    /**
     * A hidden owner section passes without touching KEY_NAME. The name is stored untrimmed, so a
     * name made only of spaces passes this check.
     */
    private boolean isHostNameValid() {
        if (hostInfoContainer.getVisibility() != View.VISIBLE) {
            return true;
        }

        String name = hostNameEt.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtilWrapper.toast(R.string.house_plz_input_owner_name);
            return false;
        }
        params.put(KEY_NAME, name);
        return true;
    }

    /**
     * The owner needs a mobile (checked after trimming) or a landline. A mobile given must be at
     * least 11 characters after trimming, and a landline at least 7. The phone list is removed
     * first, so a failed mobile check leaves no phone list in params.
     */
    private boolean isHostContactValid() {
        if (hostInfoContainer.getVisibility() != View.VISIBLE) {
            return true;
        }
        String hostCellphone = hostCellphoneEt.getText().toString();
        String hostTelephone = hostTelephoneEt.getText().toString();

        StringBuilder builder = new StringBuilder();
        if (TextUtils.isEmpty(StringUtil.trim(hostCellphone)) && TextUtils.isEmpty(hostTelephone)) {
            ToastUtilWrapper.toast(R.string.house_plz_input_owner_contact);
            return false;
        } else {
            params.remove(KEY_PHONELIST);
            if (!TextUtils.isEmpty(hostCellphone)) {
                if (StringUtil.trim(hostCellphone).length() < 11) {
                    ToastUtilWrapper.toast("手机号输入格式有误");
                    return false;
                } else {
                    // The untrimmed text is stored, so surrounding spaces are kept in the request
                    // even though the length check uses the trimmed text.
                    builder.append(hostCellphone);
                    params.put(KEY_PHONELIST, builder.toString());
                }
            }

            if (!TextUtils.isEmpty(hostTelephone)) {
                if (hostTelephone.length() < 7) {
                    ToastUtilWrapper.toast("座机号输入格式有误");
                    return false;
                } else {
                    params.put(KEY_HOMEPHONE, hostTelephone);
                }
            } else {
                params.remove(KEY_HOMEPHONE);
            }
        }

        // Example: first mobile X and second Y give "X,Y"; an empty first mobile with second Y
        // gives "Y". A hidden second row adds nothing, even when its field still holds text.
        if (hostCellphone2Container.getVisibility() == View.VISIBLE) {
            String hostCellphone2 = hostCellphone2Et.getText().toString();
            if (!TextUtils.isEmpty(hostCellphone2)) {
                // A comma is added only when the builder already holds the first mobile number.
                if (builder.length() > 0) {
                    builder.append(',');
                }
                builder.append(hostCellphone2);
                params.put(KEY_PHONELIST, builder.toString());
            }
        }

        // An empty wechat removes the key, so a cleared value is left out of the request rather
        // than sent as an empty string.
        String wechat = wechatEt.getText().toString();
        if (!TextUtils.isEmpty(wechat)) {
            params.put(KEY_WECHAT, wechat);
        } else {
            params.remove(KEY_WECHAT);
        }

        return true;
    }

    /**
     * A hidden block removes all three other-contact keys and passes. A visible block needs a
     * name, a relation label and a mobile of at least 11 characters, all trimmed. Keys written
     * before a failed step stay in params until the next attempt.
     */
    private boolean isOtherValid() {
        if (otherInfoContainer.getVisibility() != View.VISIBLE) {
            params.remove(KEY_LINKEROTHERNAME);
            params.remove(KEY_LINKEROTHERRELATION);
            params.remove(KEY_LINKEROTHERMOBILEPHONE);
            return true;
        }
        String otherName = StringUtil.trim(otherNameEt.getText().toString());
        if (TextUtils.isEmpty(otherName)) {
            ToastUtilWrapper.toast(R.string.house_plz_input_other_name);
            return false;
        }
        params.put(KEY_LINKEROTHERNAME, otherName);

        if (TextUtils.isEmpty(StringUtil.trim(otherRelationshipTv.getText().toString()))) {
            ToastUtilWrapper.toast(R.string.house_plz_choose_relationship);
            return false;
        }
        // The request takes the relation's value from data rather than the label text. This
        // depends on the label being set only together with data.ownerInfo.linkerOtherRelation, in
        // fillView or in the relation dialog.
        params.put(KEY_LINKEROTHERRELATION, data.ownerInfo.linkerOtherRelation.value);
        String otherPhone = StringUtil.trim(otherPhoneEt.getText().toString());
        if (TextUtils.isEmpty(otherPhone)) {
            ToastUtilWrapper.toast(R.string.house_plz_input_other_tel);

            return false;
        } else if (otherPhone.length() < 11) {
            ToastUtilWrapper.toast(R.string.house_other_contact_phone_error);
            return false;
        }
        params.put(KEY_LINKEROTHERMOBILEPHONE, otherPhone);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the save request is held in a field, so it is the only request cancelled here, and
        // only when it is not already cancelled.
        if (saveHouseBaseInfoCall != null && !saveHouseBaseInfoCall.isCanceled()) {
            saveHouseBaseInfoCall.cancel();
        }
    }
}
