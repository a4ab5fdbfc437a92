/*
 * Builds the first page of a house listing. The user picks sale or rent, then a project from a
 * search screen, then a building from a dialog, then unit, floor and door from a second dialog,
 * and then enters owner contacts. The project choice drives the building request, and only a
 * building chosen in the dialog supplies the id for the unit request, so each step depends on the
 * one before it. One HouseDelAddForm, read from the arguments, is filled step by step and passed
 * back to the host activity after each change. isFormValid checks the three address fields and the
 * contacts, then merges the contacts into that form.
 */
package com.cydetec.link.house.add.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.alliance.common.itf.OnItemClickListener;
import com.cydetec.alliance.common.model.DistrictVo;
import com.cydetec.alliance.common.model.HouseDelAddForm;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.add.activity.AddHouseSourceActivity;
import com.cydetec.link.house.add.api.AddHouseApi;
import com.cydetec.link.house.add.listener.AddHouseSourceCallback;
import com.cydetec.link.house.add.utils.OwnerContactHelper;
import com.cydetec.link.house.add.view.SelectBuildingNumberDialog;
import com.cydetec.link.house.add.view.SelectDetailAddressDialog;
import com.cydetec.link.house.common.bean.BuildingInfoVo;
import com.cydetec.link.house.common.bean.UnitInfoVo;
import com.cydetec.link.house.common.utils.ManagerPredictor;
import com.cydetec.link.house.communitydynamic.activity.ResBlockSearchActivity;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

import retrofit2.Response;

/**
 * Comment：委托：地址和联系人
 */

public class HouseAddAddressFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request code for the project search screen; onActivityResult only acts on this code with
     * RESULT_OK.
     */
    private static final int REQUEST_CHOOSE_RESBLOCK = 100;
    /**
     * Values stored in mHouseDelAddForm.delType. A multi value is shown with the sale radio, and
     * setHouseType then saves it as sale.
     */
    private static final int HOUSE_TYPE_SALE = 1;  //二手
    private static final int HOUSE_TYPE_RENT = 2; //租房
    private static final int HOUSE_TYPE_MULTI = 3; //多点委托

    private RadioButton mSaleTypeDelegateRadio;    // 委托类型为  二手
    private RadioButton mRentTypeDelegateRadio;    // 委托类型为 租房
    // 开发楼盘
    private TextView mTvDevelopmentProject;
    // 楼号
    private TextView mTvBuildingNumber;
    // 楼栋地址
    private TextView mTvBuildingAddress;
    /**
     * Gates the building dialog in getBuidingNumber. It is set false when a new project is picked
     * and back to true only when that project's building list comes back non-empty.
     */
    private boolean mHasBuildingNumber = true;
    /**
     * The host activity, cast in onAttach. Any activity that does not implement
     * AddHouseSourceCallback fails there with a ClassCastException.
     */
    private AddHouseSourceCallback mViewListener;
    private HouseDelAddForm mHouseDelAddForm;
    /**
     * Position of the chosen row in buildingInfoVo, or -1 when none is chosen. It preselects the
     * row in the building dialog and lets a repeat pick of the same row skip the reset.
     */
    private int mBuildingNumberIdx = -1;
    private int mFrom;
    /**
     * Buildings of the current project, loaded by getBuildingNumberAndUnitData and shown by
     * showDialog.
     */
    private List<BuildingInfoVo> buildingInfoVo;
    /**
     * Kept so that a new project or onDestroyView can cancel the building request.
     */
    private HttpCall<Result<ListVo<BuildingInfoVo>>> mHouseResblockBuildingCall;
    private final AddHouseApi houseSourceApi = ServiceGenerator.createService(AddHouseApi.class);
    private HttpCall<Result<ListVo<UnitInfoVo>>> mUnitInfoHttpCallback;
    /**
     * Set only when a building is picked in the dialog. getHouseDetailAddress does nothing while
     * it is 0.
     */
    private long mBuildNumberId;
    private OwnerContactHelper mAddOwnerContactHelper;

    /**
     * onCreate reads back the keys "HouseDelAddForm" and "from", so the names here and there must
     * stay in step.
     */
    public static HouseAddAddressFragment newInstance(HouseDelAddForm output, int from) {
        HouseAddAddressFragment fragment = new HouseAddAddressFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("HouseDelAddForm", output);
        bundle.putInt("from", from);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Done on attach so the host is known before initView and any click handler uses it.
        mViewListener = (AddHouseSourceCallback) getActivity();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_add_house_address;
    }

    @Override
    protected void initView(View root) {
        TextView tv_add_house_alert = root.findViewById(R.id.tv_add_house_alert);
        AgentInfoVo agentInfoVo = ConfigSpUtils.getAgentInfoVo();
        // The banner is shown only when agent info is stored; its name and user code fill the
        // string's two placeholders.
        if (agentInfoVo != null) {
            tv_add_house_alert.setText(LibConfig.getResources().getString(R.string.house_add_alert, agentInfoVo.name, agentInfoVo.usercode));
            tv_add_house_alert.setVisibility(View.VISIBLE);
        } else {
            tv_add_house_alert.setVisibility(View.GONE);
        }
        initHouseType(root);
        mTvDevelopmentProject = root.findViewById(R.id.tv_development_project);
        mTvBuildingNumber = root.findViewById(R.id.tv_building_number);
        mTvBuildingAddress = root.findViewById(R.id.tv_building_address);
        mTvBuildingAddress.setOnClickListener(this);
        TextView mTvHouseAddressHelperTip = root.findViewById(R.id.house_address_helper_tip);

        if (AddHouseSourceActivity.FROM_RENT_MGR == mFrom) {
            mTvHouseAddressHelperTip.setText(Html.fromHtml(UIUtils.getString(R.string.house_address_helper_tip_rent_mgr)));
        } else {
            mTvHouseAddressHelperTip.setText(Html.fromHtml(UIUtils.getString(R.string.house_address_helper_tip)));
        }

        mTvDevelopmentProject.setText(mHouseDelAddForm.buildingProject);
        mTvBuildingNumber.setText(mHouseDelAddForm.buildingNumber);
        // The address shows only when all three parts are set. For example, unit "2", floor "5"
        // and door "501" give "2-5-501", the same format displayHouseDetailInfo writes.
        if (!TextUtils.isEmpty(mHouseDelAddForm.buildingUnit) &&
                !TextUtils.isEmpty(mHouseDelAddForm.buildingFloor) &&
                !TextUtils.isEmpty(mHouseDelAddForm.buildingDoor)) {
            mTvBuildingAddress.setText(String.format("%s-%s-%s", mHouseDelAddForm.buildingUnit,
                    mHouseDelAddForm.buildingFloor, mHouseDelAddForm.buildingDoor));
        }

        // 其他来源时开发楼盘、楼号不可选择
        switch (mFrom) {
            // Only these four sources make the project and building buttons clickable; for any
            // other source those fields stay as preset from the form.
            case AddHouseSourceActivity.FROM_BUSINESS:
                root.findViewById(R.id.btn_development_project).setOnClickListener(this);
                root.findViewById(R.id.btn_building_number).setOnClickListener(this);
                break;
            case AddHouseSourceActivity.FROM_RENT_MGR:
                // 写出租委托增加管家时
                root.findViewById(R.id.btn_development_project).setOnClickListener(this);
                root.findViewById(R.id.btn_building_number).setOnClickListener(this);
                break;
            case AddHouseSourceActivity.FROM_HOUSE:
                root.findViewById(R.id.btn_development_project).setOnClickListener(this);
                root.findViewById(R.id.btn_building_number).setOnClickListener(this);
                break;
            case AddHouseSourceActivity.FROM_CODE_GUEST:
                root.findViewById(R.id.btn_development_project).setOnClickListener(this);
                root.findViewById(R.id.btn_building_number).setOnClickListener(this);
                break;
        }

        // The helper works on the same form and controls whether the phone is masked. The returned
        // instance is kept for isFormValid and onDestroyView.
        OwnerContactHelper helper = OwnerContactHelper.newInstance(mHouseDelAddForm).setContext(getActivity());
        // The owner's phone is masked for every source except these two.
        mAddOwnerContactHelper = helper.setIsCoverPhone(AddHouseSourceActivity.FROM_CODE_GUEST != mFrom
                && AddHouseSourceActivity.FROM_RENT_MGR != mFrom).initView(root);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // 所有委托信息都包含在这里，其他地方也要用到
            mHouseDelAddForm = (HouseDelAddForm) arguments.getSerializable("HouseDelAddForm");
            mFrom = arguments.getInt("from");
        }
        // A missing or unreadable form resets mFrom to FROM_HOUSE, so a partial bundle is never
        // paired with a source-specific layout; FROM_HOUSE still enables both pickers.
        if (mHouseDelAddForm == null) {
            mHouseDelAddForm = new HouseDelAddForm();
            mFrom = AddHouseSourceActivity.FROM_HOUSE;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked project comes back as JSON in the "data" extra and is parsed into a
        // DistrictVo.
        if (requestCode == REQUEST_CHOOSE_RESBLOCK && resultCode == Activity.RESULT_OK) {
            DistrictVo districtVo = GsonUtils.getData(data.getStringExtra("data"), DistrictVo.class);
            // The old building text, index and address belong to the previous project, so they are
            // cleared before the new name is shown and stored.
            setBuildingNumberEmpty();
            mTvDevelopmentProject.setText(districtVo.showName);
            mHouseDelAddForm.buildingProject = districtVo.showName;
            // The previous project's list and flag are dropped first, so a failed or empty lookup
            // leaves the picker blocked.
            buildingInfoVo = null;
            mHasBuildingNumber = false;
            getBuildingNumberAndUnitData(districtVo.resblockId);
        }
    }

    /**
     * 初始化卖房卖房  or 出租委托
     */
    private void initHouseType(View root) {
        mSaleTypeDelegateRadio = root.findViewById(R.id.rb_delegate_type_sale);
        mSaleTypeDelegateRadio.setOnClickListener(this);
        mRentTypeDelegateRadio = root.findViewById(R.id.rb_delegate_type_rent);
        mRentTypeDelegateRadio.setOnClickListener(this);

        // Picks the starting type in order of precedence. mFrom equal to 7 forces rent. Next, a
        // stored delType of 1, 2 or 3 is kept. Otherwise the manager checks decide, with sale
        // preferred when both apply. If none applies, no radio is set here and delType is left
        // alone.
        if (7 == mFrom) {
            setHouseType(HOUSE_TYPE_RENT);
        } else if (mHouseDelAddForm.delType == HOUSE_TYPE_SALE ||
                mHouseDelAddForm.delType == HOUSE_TYPE_RENT ||
                mHouseDelAddForm.delType == HOUSE_TYPE_MULTI) {
            setHouseType(mHouseDelAddForm.delType);
        } else if (ManagerPredictor.hasRentHouse() && ManagerPredictor.hasSecondHandHouse()) {
            //优先默认二手
            setHouseType(HOUSE_TYPE_SALE);
        } else if (ManagerPredictor.hasRentHouse()) {
            setHouseType(HOUSE_TYPE_RENT);
        } else if (ManagerPredictor.hasSecondHandHouse()) {
            setHouseType(HOUSE_TYPE_SALE);
        }
    }


    /**
     * @param type 卖房 或者出租 类型
     */
    private void setHouseType(int type) {
        // The radios are updated first and delType is then read back from whichever one is
        // checked. A type outside the three cases leaves the radios as they were. For example,
        // delType 3 checks sale; since 3 differs from 1, statFunction and dealProperty are cleared
        // and delType becomes 1.
        switch (type) {
            case HOUSE_TYPE_MULTI:
                setDelegateTypeChange(mSaleTypeDelegateRadio);
                break;
            case HOUSE_TYPE_SALE:
                setDelegateTypeChange(mSaleTypeDelegateRadio);
                break;
            case HOUSE_TYPE_RENT:
                setDelegateTypeChange(mRentTypeDelegateRadio);
                break;
        }
        if (mRentTypeDelegateRadio.isChecked()) {
            if (mHouseDelAddForm.delType != HOUSE_TYPE_RENT) {//切换类型时清空无关选择数据
                mHouseDelAddForm.statFunction = null;
                mHouseDelAddForm.dealProperty = null;
            }
            mHouseDelAddForm.delType = HOUSE_TYPE_RENT;
        } else if (mSaleTypeDelegateRadio.isChecked()) {
            if (mHouseDelAddForm.delType != HOUSE_TYPE_SALE) {//切换类型时清空无关选择数据
                mHouseDelAddForm.statFunction = null;
                mHouseDelAddForm.dealProperty = null;
            }
            mHouseDelAddForm.delType = HOUSE_TYPE_SALE;
        }
        // Every type change, even one with no real switch, sends the form to the host.
        if (null != mViewListener) {
            mViewListener.setHouseDelAddForm(mHouseDelAddForm);
        }

    }

    private void setDelegateTypeChange(RadioButton radioButton) {
        // Checks the given radio and unchecks the other, so at most one of the two is on.
        mRentTypeDelegateRadio.setChecked(radioButton == mRentTypeDelegateRadio);
        mSaleTypeDelegateRadio.setChecked(radioButton == mSaleTypeDelegateRadio);
    }

    private void showDialog(int titleResId) {
        // The dialog gets the current list and the current index as its preselection.
        SelectBuildingNumberDialog dialog = new SelectBuildingNumberDialog(getActivity(), titleResId, buildingInfoVo, mBuildingNumberIdx);
        dialog.setDialogItemClickListener(new OnItemClickListener<BuildingInfoVo>() {
            @Override
            public void onItemClick(int which, BuildingInfoVo buildingNumberVo, View v) {
                // Only a different row resets things. The old standard house id and address text
                // belong to the previous building, so both are cleared, and the new name and id
                // are stored. Picking the same row again only sends the form.
                if (mBuildingNumberIdx != which) {
                    mBuildingNumberIdx = which;
                    mTvBuildingNumber.setText(buildingNumberVo.name);
                    mBuildNumberId = buildingNumberVo.buildingId;
                    mHouseDelAddForm.buildingNumber = buildingNumberVo.name;
                    mHouseDelAddForm.standardHouseId = null;//发生变动时清楚标准户id
                    mTvBuildingAddress.setText("");//发生变动时清楚标准楼层地址
                    mViewListener.setNextButtonEnable();
                }
                mViewListener.setHouseDelAddForm(mHouseDelAddForm);
            }
        });
        dialog.show();
    }

    /**
     * 获取楼号和楼栋单元号
     *
     * @param resBlockId 楼盘id
     */
    private void getBuildingNumberAndUnitData(long resBlockId) {
        // A previous call that has already run is cancelled, so a late reply for the old project
        // cannot replace the new list.
        if (mHouseResblockBuildingCall != null) {
            if (mHouseResblockBuildingCall.isExecuted()) {
                mHouseResblockBuildingCall.cancel();
            }
        }

        mHouseResblockBuildingCall = houseSourceApi.loadHouseBuildingNumber(resBlockId);
        final MyProgressBar progressBar = new MyProgressBar(getContext());
        progressBar.show();
        mHouseResblockBuildingCall.enqueue(new LinkCallbackAdapter<Result<ListVo<BuildingInfoVo>>>(getActivity()) {
            @Override
            public void onResponse(Result<ListVo<BuildingInfoVo>> result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                // The progress bar is dismissed whatever the outcome.
                progressBar.dismiss();
                if (result != null) {
                    // A non-empty list turns the picker on. An empty list keeps it off, so the
                    // building button shows the "no building" toast. An error shows the server
                    // message, and a null result shows the no-network toast.
                    if (dataCorrect && result.data != null) {
                        if (CollectionUtil.isNotEmpty(result.data.voList)) {
                            mHasBuildingNumber = true;
                            buildingInfoVo = result.data.voList;
                        } else {
                            mHasBuildingNumber = false;
                        }
                    } else {
                        ToastUtilWrapper.toast(result.error);
                    }
                } else {
                    ToastUtilWrapper.toast(R.string.error_no_net);
                }
            }
        });
    }


    /**
     * Only the screen and the index are reset here; the form's buildingNumber changes on the next
     * pick in the dialog.
     */
    private void setBuildingNumberEmpty() {
        mTvBuildingNumber.setText("");
        mBuildingNumberIdx = -1;
        mTvBuildingAddress.setText("");
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1 the click stops here. Any other value goes on to the
        // view-id dispatch below.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {

        } else {
            int id = v.getId();
            if (id == R.id.rb_delegate_type_sale) {
                // 委托类型为二手房
                setHouseType(HOUSE_TYPE_SALE);
                // After a type change, the host is asked to re-evaluate its next button.
                mViewListener.setNextButtonEnable();
            } else if (id == R.id.rb_delegate_type_rent) {
                // 委托类型为租房
                setHouseType(HOUSE_TYPE_RENT);
                mViewListener.setNextButtonEnable();
            } else if (id == R.id.btn_development_project) {
                // The result comes back through onActivityResult with REQUEST_CHOOSE_RESBLOCK.
                startActivityForResult(new Intent(getActivity(), ResBlockSearchActivity.class), REQUEST_CHOOSE_RESBLOCK);
            } else if (id == R.id.btn_building_number) {
                getBuidingNumber();
            } else if (id == R.id.tv_building_address) {
                getHouseDetailAddress();
            }
        }
    }


    private void getBuidingNumber() {
        // The shown project text, not the form, decides whether a project is chosen. The "no
        // building" message depends on whether mFrom is 7.
        if (!TextUtils.isEmpty(mTvDevelopmentProject.getText().toString())) {
            if (mHasBuildingNumber) {
                showDialog(R.string.house_choose_building_number);
            } else {
                if (7 == mFrom) {
                    ToastUtilWrapper.toast(R.string.house_no_building_number_rent_mgr);
                } else {
                    ToastUtilWrapper.toast(R.string.house_no_building_number);
                }
            }
        } else {
            ToastUtilWrapper.toast(R.string.house_plz_choose_building_project);
        }
    }

    private void getHouseDetailAddress() {
        // Nothing happens until a building is chosen in the building dialog, which alone sets
        // mBuildNumberId; a building number preset by the form has no id to ask units for.
        if (!TextUtils.isEmpty(mTvBuildingNumber.getText().toString()) && mBuildNumberId != 0) {
            // Any earlier unit request is cancelled before a new one starts, so only the latest
            // building's units can open the dialog.
            if (mUnitInfoHttpCallback != null) {
                mUnitInfoHttpCallback.cancel();
            }
            final MyProgressBar progressBar = new MyProgressBar(getContext());
            progressBar.show();
            mUnitInfoHttpCallback = houseSourceApi.loadUnitInfoByBuildingNumber(mBuildNumberId);
            mUnitInfoHttpCallback.enqueue(new LinkCallbackAdapter<Result<ListVo<UnitInfoVo>>>(getContext()) {
                @Override
                public void onResponse(Result<ListVo<UnitInfoVo>> result, Response<?> response, Throwable t) {
                    progressBar.dismiss();
                    super.onResponse(result, response, t);
                    if (result != null) {
                        // Success here is errno 0 with data present. An empty unit list opens
                        // nothing and shows no message.
                        if (result.errno == 0 && result.data != null) {
                            if (CollectionUtil.size(result.data.voList) > 0) {
                                displayHouseDetailInfo(result.data.voList);
                            }
                        } else {
                            ToastUtilWrapper.toast(result.error);
                        }
                    } else {
                        ToastUtilWrapper.toast(R.string.error_no_net);
                    }
                }
            });
        }
    }

    private void displayHouseDetailInfo(final List<UnitInfoVo> unitInfoVos) {
        SelectDetailAddressDialog dialog = new SelectDetailAddressDialog(getActivity(), unitInfoVos);
        dialog.setCallback(new SelectDetailAddressDialog.TripleListPickerCallback() {
            @Override
            public void onConfirm(int unitIndex, int floorIndex, int roomIndex, String unitString, String floorString, String roomString) {
                mHouseDelAddForm.buildingUnit = unitString;
                mHouseDelAddForm.buildingFloor = floorString;
                mHouseDelAddForm.buildingDoor = roomString;
                String standardHouseId = unitInfoVos.get(unitIndex).floorList.get(floorIndex).houseList.get(roomIndex).houseId + "";
                if (!TextUtils.equals(standardHouseId, mHouseDelAddForm.standardHouseId)) {
                    mHouseDelAddForm.standardHouseId = standardHouseId;//标准户id
                    mHouseDelAddForm.dealProperty = null;//切换标准户时清空无关数据
                    mHouseDelAddForm.statFunction = null;
                }
                // The same "unit-floor-door" text that initView builds, so isFormValid sees a
                // non-empty address.
                mTvBuildingAddress.setText(unitString + "-" + floorString + "-" + roomString);
                mViewListener.setHouseDelAddForm(mHouseDelAddForm);
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    public boolean isFormValid() {
        // The project, then the building, then the address are checked; the first empty one shows
        // a toast and returns false. Only when all are set does the contact helper decide. On
        // success its contacts are merged and the full form is sent to the host.
        if (TextUtils.isEmpty(mTvDevelopmentProject.getText())) {
            ToastUtilWrapper.toast(UIUtils.getString(R.string.house_input_community));
            return false;
        }
        if (TextUtils.isEmpty(mTvBuildingNumber.getText())) {
            ToastUtilWrapper.toast(R.string.house_choose_building_number);
            return false;
        }
        if (TextUtils.isEmpty(mTvBuildingAddress.getText())) {
            ToastUtilWrapper.toast(R.string.house_choose_address_detail);
            return false;
        }
        if (mAddOwnerContactHelper.isContactValid()) {
            addContactFormData(mAddOwnerContactHelper.getHouseDelAddForm());
            mViewListener.setHouseDelAddForm(mHouseDelAddForm);
            return true;
        } else {
            return false;
        }
    }

    private void addContactFormData(HouseDelAddForm form) {
        // Copies nine contact fields from the helper's form. The address, type and other fields of
        // mHouseDelAddForm are left as they are.
        mHouseDelAddForm.ownerName = form.ownerName;
        mHouseDelAddForm.ownerMobilePhone1 = form.ownerMobilePhone1;
        mHouseDelAddForm.ownerHomePhone = form.ownerHomePhone;
        mHouseDelAddForm.ownerMobilePhone2 = form.ownerMobilePhone2;
        mHouseDelAddForm.ownerWeixin = form.ownerWeixin;
        mHouseDelAddForm.linkerOtherName = form.linkerOtherName;
        mHouseDelAddForm.linkerOtherRelation = form.linkerOtherRelation;
        mHouseDelAddForm.linkerOtherRelationValue = form.linkerOtherRelationValue;
        mHouseDelAddForm.linkerOtherMobilePhone = form.linkerOtherMobilePhone;
    }


    @Override
    public void onDestroyView() {
        // Cancels both network requests and releases the contact helper when the view is torn
        // down.
        super.onDestroyView();
        if (null != mHouseResblockBuildingCall) {
            mHouseResblockBuildingCall.cancel();
        }
        if (null != mUnitInfoHttpCallback) {
            mUnitInfoHttpCallback.cancel();
        }
        mAddOwnerContactHelper.onDestroy();
    }
}
