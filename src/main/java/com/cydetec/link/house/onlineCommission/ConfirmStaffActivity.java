/*
 * Loads confirmation data for one house code, then shows the consignor's name and phone and one
 * placeholder row for each licensed staff member required. Tapping a placeholder opens
 * StaffSelectActivity, and the JSON result replaces that row with a staff card and adds the staff
 * member to mSelectedStaffList. Deleting a card puts a placeholder back at the same position and
 * removes that staff member from the list. Next checks that enough staff are chosen with no
 * repeats, submits them as JSON and opens the PDF preview when pages come back. mNeedReplaceView
 * ties the tapped row to the later result, and a HouseDetailRefreshEvent on the plugin event bus
 * closes the screen.
 */
package com.cydetec.link.house.onlineCommission;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.base.activity.BaseHttpCallActivity;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.onlineCommission.api.OnlineCommissionApi;
import com.cydetec.link.house.onlineCommission.bean.ConfirmFirmInfoVo;
import com.cydetec.link.house.onlineCommission.bean.FormPreviewVo;
import com.cydetec.link.house.onlineCommission.bean.LicenceInfoReq;
import com.cydetec.link.house.onlineCommission.bean.SelectStaffInfoVo;
import com.cydetec.plugin.alliance.event.HouseDetailRefreshEvent;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

/**
 * 在线委托：确认从业人员界面
 */
@PageId("a/app/housedel/view/cert/sign/persons")
public class ConfirmStaffActivity extends BaseHttpCallActivity<ConfirmFirmInfoVo> implements View.OnClickListener {

    /**
     * Request code for StaffSelectActivity, matched again in onActivityResult.
     */
    private static final int REQUEST_SELECT_STAFF = 101;
    /**
     * Row heights in dp, converted to pixels with dip2px when each row is built.
     */
    private static final int CHOICE_ITEM_HEIGHT = 50;
    private static final int STAFF_ITEM_HEIGHT = 75;
    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();

    private TextView mTvConsignorName;
    private TextView mTvConsignorPhone;
    private LinearLayout mConfirmWorkerLayout;
    private TextView mTvLicenseDesc;
    private TextView mTvPre;
    private TextView mTvNext;

    private OnlineCommissionApi mCommissionApi;
    private String mHouseDelCode;
    /**
     * Row waiting to be replaced. It is set when a placeholder is tapped or a card is deleted, and
     * onActivityResult reads it.
     */
    private View mNeedReplaceView;
    /**
     * Set in fillView. onClick reads licenceUserNum from it.
     */
    private ConfirmFirmInfoVo mConfirmFirmInfoVo;

    /**
     * Rebuilt from mSelectedStaffList on every click, then sent as JSON.
     */
    private List<LicenceInfoReq.LicenceUser> mLicenceUserList;
    /**
     * Chosen staff in the order they were picked, not in layout order. Its size is compared with
     * licenceUserNum.
     */
    private List<SelectStaffInfoVo> mSelectedStaffList;

    public ConfirmStaffActivity() {
        this.mCommissionApi = ServiceGenerator.createService(OnlineCommissionApi.class);
        // The code starts empty rather than null and is replaced with the intent extra in
        // onInitIntentData.
        this.mHouseDelCode = "";
        this.mLicenceUserList = new ArrayList<>();
        this.mSelectedStaffList = new ArrayList<>();
    }

    public static void startWithHouseId(Context context, String houseDelCode) {
        Intent intent = new Intent(context, ConfirmStaffActivity.class);
        // The "house_id" key must match the one read in onInitIntentData.
        intent.putExtra("house_id", houseDelCode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onReceveFinishEvent fires only while
        // the screen exists.
        PluginEventBusUtil.register(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_activity_confirm_staff_layout;
    }

    @Override
    protected HttpCall<Result<ConfirmFirmInfoVo>> getLinkCall() {
        // Uses mHouseDelCode, which stays empty until onInitIntentData has read the extra.
        return mCommissionApi.getConfirmInfo(mHouseDelCode);
    }

    @Override
    protected void initView(View view) {
        mTvConsignorName = (TextView) view.findViewById(R.id.tv_consignor_name);
        mTvConsignorPhone = (TextView) view.findViewById(R.id.tv_consignor_phone);
        mConfirmWorkerLayout = (LinearLayout) view.findViewById(R.id.ll_confirm_worker_info);
        mTvLicenseDesc = (TextView) view.findViewById(R.id.tv_license_desc);
        mTvPre = (TextView) view.findViewById(R.id.tv_house_confirm_people_pre);
        mTvNext = (TextView) view.findViewById(R.id.tv_house_confirm_people_next);
    }

    @Override
    protected void fillView(ConfirmFirmInfoVo data) {
        mConfirmFirmInfoVo = data;

        // An empty name hides the row. Otherwise the label string is put in front of the value,
        // and the phone row below follows the same rule.
        if (TextUtils.isEmpty(data.userName)) {
            mTvConsignorName.setVisibility(View.GONE);
        } else {
            String consignorName = UIUtils.getString(R.string.house_online_confirm_consignor_name);
            mTvConsignorName.setText(consignorName + data.userName);
        }

        if (TextUtils.isEmpty(data.phoneNumber)) {
            mTvConsignorPhone.setVisibility(View.GONE);
        } else {
            String consignorPhone = UIUtils.getString(R.string.house_online_confirm_consignor_phone);
            mTvConsignorPhone.setText(consignorPhone + data.phoneNumber);
        }

        // Adds one placeholder per required staff member: licenceUserNum 2 gives two "choose"
        // rows. A value of zero or less hides the whole section.
        if (data.licenceUserNum > 0) {
            mConfirmWorkerLayout.setVisibility(View.VISIBLE);
            UIUtils.setTextEmptyGone(mTvLicenseDesc, data.licenceDesc);
            for (int i = 0; i < data.licenceUserNum; i++) {
                View view = generateNonItemView();
                mConfirmWorkerLayout.addView(view);
            }
        } else {
            mConfirmWorkerLayout.setVisibility(View.GONE);
        }

        // Click listeners are attached only here, so the buttons reach onClick only after data has
        // filled the screen and mConfirmFirmInfoVo is set.
        mTvPre.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
    }

    @Override
    protected void onInitIntentData() {
        super.onInitIntentData();
        mHouseDelCode = getIntent().getStringExtra("house_id");
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, the click is consumed and nothing else runs.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }

        // Cleared first so that repeated Next taps do not add the same users again.
        mLicenceUserList.clear();

        int id = v.getId();
        if (id == R.id.tv_house_confirm_people_pre) {
            // Previous only closes the screen.
            finish();
        } else if (id == R.id.tv_house_confirm_people_next) {
            LicenceInfoReq req = new LicenceInfoReq();
            if (mConfirmFirmInfoVo.licenceUserNum > 0) {
                // Every required slot must be filled. For example, 2 required with 1 chosen shows
                // a toast and stops.
                if (mSelectedStaffList.size() < mConfirmFirmInfoVo.licenceUserNum) {
                    ToastUtilWrapper.toast(R.string.house_online_confirm_staff_exit_empty);
                    return;
                } else {
                    // Each selection becomes a LicenceUser made of its licenceId and its userName
                    // as licenceName.
                    int size = CollectionUtil.size(mSelectedStaffList);
                    for (int i = 0; i < size; i++) {
                        SelectStaffInfoVo staffInfoVo = mSelectedStaffList.get(i);
                        LicenceInfoReq.LicenceUser user = new LicenceInfoReq.LicenceUser();
                        user.licenceId = staffInfoVo.licenceId;
                        user.licenceName = staffInfoVo.userName;
                        mLicenceUserList.add(user);
                    }
                    // The HashSet merges entries that LicenceUser counts as equal. If two chosen
                    // staff compare equal, the set is smaller than the selection (2 against 1), so
                    // a toast reports the repeat and nothing is sent.
                    if (mSelectedStaffList.size() != new HashSet<>(mLicenceUserList).size()) {
                        ToastUtilWrapper.toast(R.string.house_online_add_repeat_staff);
                        return;
                    }
                }
            }

            req.housedelCode = mHouseDelCode;
            req.licenceUsers = mLicenceUserList;

            // The progress bar is dismissed as the first step of the callback, so it closes on
            // every response path.
            final MyProgressBar progressBar = new MyProgressBar(this);
            progressBar.show();

            // Sends the house code and the user list as JSON, bound to the screen's lifecycle.
            // When no staff are required, the list is empty.
            lifeCycle(mCommissionApi.submitLicence(mHouseDelCode, GsonUtils.toJson(mLicenceUserList)))
                    .enqueue(new LinkCallbackAdapter<Result<FormPreviewVo>>(this) {
                        @Override
                        public void onResponse(Result<FormPreviewVo> result, Response<?> response, Throwable t) {
                            super.onResponse(result, response, t);
                            progressBar.dismiss();

                            // A null result, a false dataCorrect from the adapter or missing data
                            // all show the network error toast.
                            if (result == null || !dataCorrect || result.data == null) {
                                ToastUtilWrapper.toast(R.string.network_error);
                            } else {
                                // An empty PDF list shows a notice. Otherwise the preview screen
                                // opens with the house code and the returned data.
                                if (CollectionUtil.isEmpty(result.data.list)) {
                                    ToastUtilWrapper.toast(UIUtils.getString(R.string.house_online_confirm_non_pdf));
                                } else {
                                    ContractPaperPDFActivity.start(ConfirmStaffActivity.this, mHouseDelCode, result.data);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * A detail refresh event closes this screen.
     */
    @Subscribe
    public void onReceveFinishEvent(HouseDetailRefreshEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PluginEventBusUtil.unregister(this);
    }

    /**
     * Builds a full-width placeholder row 50dp high. Before opening the staff picker, its tap
     * stores this row in mNeedReplaceView, so the result replaces exactly this row.
     */
    private View generateNonItemView() {
        final View view = UIUtils.inflate(R.layout.house_confirm_staff_layout_non_item);
        TextView tvMore = (TextView) view.findViewById(R.id.tv_confirm_choice_staff);
        view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(this, CHOICE_ITEM_HEIGHT)));

        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                mNeedReplaceView = view;
                StaffSelectActivity.startForResult(ConfirmStaffActivity.this, REQUEST_SELECT_STAFF);
            }
        });

        return view;
    }

    /**
     * Builds a card for one chosen staff member, 75dp high with a 16dp bottom margin. Its delete
     * button turns the card back into a placeholder.
     */
    private View generateStaffItemView(final SelectStaffInfoVo staffInfoVo) {
        final View selectedView = UIUtils.inflate(R.layout.house_confirm_staff_layout_selected_item);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(this, STAFF_ITEM_HEIGHT));
        layoutParams.bottomMargin = UIUtils.dip2px(this, 16);
        selectedView.setLayoutParams(layoutParams);

        ImageView deleteView = (ImageView) selectedView.findViewById(R.id.iv_selected_delete);
        ImageView iconView = (ImageView) selectedView.findViewById(R.id.iv_selected_icon);
        TextView qualificationView = (TextView) selectedView.findViewById(R.id.tv_selected_qualification);
        TextView addressView = (TextView) selectedView.findViewById(R.id.tv_selected_address);
        TextView nameView = (TextView) selectedView.findViewById(R.id.tv_selected_name);

        // icon_manual_input is passed as both fallback drawables for the circular avatar.
        ImageUtil.loadCenterCropWithCircle(this, staffInfoVo.avatar, UIUtils.getDrawable(R.drawable.icon_manual_input),
                UIUtils.getDrawable(R.drawable.icon_manual_input), iconView);

        // Empty licenceId or userName values hide their text views.
        UIUtils.setTextEmptyGone(qualificationView, staffInfoVo.licenceId);
        UIUtils.setTextEmptyGone(nameView, staffInfoVo.userName);

        // Without an org name, the address line is hidden. The qualification is then centered
        // vertically, aligned to the end with a 20dp right margin, and the name is also centered
        // vertically.
        if (TextUtils.isEmpty(staffInfoVo.orgName)) {
            addressView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) qualificationView.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
            params.rightMargin = UIUtils.dip2px(this, 20);
            qualificationView.setLayoutParams(params);

            RelativeLayout.LayoutParams nameParams = (RelativeLayout.LayoutParams) nameView.getLayoutParams();
            nameParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            nameView.setLayoutParams(nameParams);
        } else {
            addressView.setText(staffInfoVo.orgName);
        }

        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }

                mNeedReplaceView = selectedView;
                View nonItemView = generateNonItemView();

                // An index of -1 means the card is no longer in the layout, so nothing changes.
                int index = mConfirmWorkerLayout.indexOfChild(mNeedReplaceView);
                if (index == -1) {
                    return;
                }

                mConfirmWorkerLayout.removeView(mNeedReplaceView);
                // The placeholder takes the card's index, so the row count and order stay the
                // same.
                mConfirmWorkerLayout.addView(nonItemView, index);
                // Removes the same instance that onActivityResult added for this card.
                mSelectedStaffList.remove(staffInfoVo);
            }
        });

        return selectedView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No result data, such as when the picker closes without a selection, leaves the screen
        // unchanged.
        if (data == null) {
            return;
        }

        if (resultCode == RESULT_OK && requestCode == REQUEST_SELECT_STAFF) {
            // The picker returns the staff member as JSON under "SELECT_RESULT". If parsing yields
            // null, the result is ignored.
            String result = data.getStringExtra("SELECT_RESULT");
            SelectStaffInfoVo selectVo = GsonUtils.getData(result, SelectStaffInfoVo.class);
            if (selectVo == null) {
                return;
            }

            // With no stored row, or a row no longer in the layout, the selection is dropped.
            // Otherwise the card takes that row's index, and the staff member is added to the end
            // of mSelectedStaffList.
            if (mNeedReplaceView != null) {
                int index = mConfirmWorkerLayout.indexOfChild(mNeedReplaceView);
                if (index == -1) {
                    return;
                }
                mConfirmWorkerLayout.removeView(mNeedReplaceView);
                View selectedItemView = generateStaffItemView(selectVo);
                mConfirmWorkerLayout.addView(selectedItemView, index);
                mSelectedStaffList.add(selectVo);
            }
        }
    }
}
