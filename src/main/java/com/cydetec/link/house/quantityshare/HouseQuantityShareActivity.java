/*
 * Hosts a list of shared listings for batch sharing and deleting, with a bottom bar that shows a
 * share or a delete button depending on a normal or manage mode toggled from the title bar. The
 * embedded list fragment reports selection changes through HouseQuantityShareListener, and this
 * activity keeps the fragment's own selected list as mSelectedItems to drive the count label, the
 * share button state and the select-all box. Sharing turns the selection into deduplicated id and
 * recommendation records for HouseShareHelper. Deleting posts the records as JSON and refreshes
 * the list on success. A long-press mask on a row sends a single-item delete back here through
 * itemClick.
 */
package com.cydetec.link.house.quantityshare;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.dig.DigStatisticsManager;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.utils.HouseShareHelper;
import com.cydetec.link.house.quantityshare.model.HouseQuantityShareRecordListVo;
import com.cydetec.link.house.quantityshare.model.HouseQuantityShareVo;
import com.cydetec.link.house.quantityshare.view.HouseQuantityShareItemLongClickMaskHelper;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class HouseQuantityShareActivity extends BaseActivity
        implements View.OnClickListener, HouseQuantityShareListener, HouseQuantityShareItemLongClickMaskHelper.ItemClickCallback {

    /**
     * 是否以管理态进入本页
     */
    public static final String IS_IN_MANAGER = "isInManager";
    /**
     * Service proxy created once per activity and used only for delete requests.
     */
    private final HouseSourceApi mHouseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
    private LinkTitleBar mTitleBar;
    private CheckBox mCbSelectAll;
    private TextView mCountTv;
    private TextView mShareBtn;
    private TextView mDeleteBtn;
    private HouseQuantityShareListFragment mListFragment;
    /**
     * The very list object the fragment mutates, assigned in onItemsSelected and not copied. It
     * stays null until the fragment first reports a selection.
     */
    private List<HouseQuantityShareVo> mSelectedItems;
    private boolean mIsInManage;
    /**
     * Latest delete request. A pending one is cancelled before a new one starts, so only the
     * newest response can refresh the list.
     */
    private HttpCall<Result> mQuantityDeleteCall;

    public static void start(Context context, String houseId) {
        // Opens the page in normal (share) mode.
        start(context, houseId, false);
    }

    /**
     * @param isInManager 进入时是否为管理态
     */
    public static void start(Context context, String houseId, boolean isInManager) {
        Intent intent = new Intent(context, HouseQuantityShareActivity.class);
        // The fragment later pre-selects every row whose houseID equals this id.
        intent.putExtra("house_id", houseId);
        intent.putExtra(IS_IN_MANAGER, isInManager);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views.
        setContentView(R.layout.house_quantity_share_activity);
        initView();
    }

    protected void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        // Runs after mTitleBar is found, because it sets the title bar's right-hand text for the
        // starting mode.
        initBottomView();
        mTitleBar.setOnRightClickListener(this);
        // The house id goes to the fragment so that matching rows are checked when data arrives.
        mListFragment = HouseQuantityShareListFragment.newInstance(getIntent().getStringExtra("house_id"));
        // Makes this activity the target of the long-press delete button. Selection callbacks
        // reach the activity separately, through getActivity() in the fragment.
        mListFragment.setDeleteCallback(this);
        IntentUtils.replaceFragment(getSupportFragmentManager(), R.id.house_quantity_share_content_placeholder, mListFragment, false);
    }

    private void initBottomView() {
        mIsInManage = getIntent().getBooleanExtra(IS_IN_MANAGER, false);
        mCbSelectAll = findViewById(R.id.cb_select_all);
        mCountTv = findViewById(R.id.tv_selected_count);
        mShareBtn = findViewById(R.id.btn_share);
        mDeleteBtn = findViewById(R.id.btn_delete);
        // Manage mode shows "finish" and the delete button; normal mode shows "manage" and the
        // share button.
        if (mIsInManage) {
            mTitleBar.setRightView(0, UIUtils.getString(R.string.finish));
            mShareBtn.setVisibility(View.GONE);
            mDeleteBtn.setVisibility(View.VISIBLE);
        } else {
            mTitleBar.setRightView(0, UIUtils.getString(R.string.house_quantity_share_manage));
            mShareBtn.setVisibility(View.VISIBLE);
            mDeleteBtn.setVisibility(View.GONE);
        }
        mShareBtn.setOnClickListener(this);
        mDeleteBtn.setOnClickListener(this);
        mCbSelectAll.setOnClickListener(this);
        // Must come after setOnClickListener, which makes a view clickable again. Here the share
        // button is set back to non-clickable while nothing is selected.
        updateSelectedCount();
    }

    private void updateSelectedCount() {
        // mSelectedItems may still be null here, before the fragment's first callback.
        int size = CollectionUtil.size(mSelectedItems);
        // The count is placed into the resource pattern by MessageFormat, so the resource needs a
        // {0}-style placeholder.
        String countStr = MessageFormat.format(UIUtils.getString(R.string.house_select_count), size);
        mCountTv.setText(countStr);
        // Only the share button is gated by the count. The delete button checks for an empty
        // selection when it is clicked.
        if (size > 0) {
            mShareBtn.setBackgroundColor(UIUtils.getColor(R.color.main_color));
            mShareBtn.setClickable(true);
        } else {
            mShareBtn.setBackgroundColor(UIUtils.getColor(R.color.color_999999));
            mShareBtn.setClickable(false);
        }
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, the click is not handled any further.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        // Any click on this page first closes an open long-press mask.
        mListFragment.otherItemClicked();
        // Switching modes leaves the current selection and count unchanged.
        if (v.getId() == R.id.right) {
            // 切换管理态
            if (mIsInManage) {
                // 点击完成 当前为管理态
                mIsInManage = false;
                mTitleBar.setRightView(0, UIUtils.getString(R.string.house_quantity_share_manage));
                mShareBtn.setVisibility(View.VISIBLE);
                mDeleteBtn.setVisibility(View.GONE);
            } else {
                // 点击管理
                mIsInManage = true;
                mTitleBar.setRightView(0, UIUtils.getString(R.string.finish));
                mShareBtn.setVisibility(View.GONE);
                mDeleteBtn.setVisibility(View.VISIBLE);
            }
        } else if (v.getId() == R.id.cb_select_all) {
            // 全选
            if (mCbSelectAll.isChecked()) {
                // A CheckBox has already flipped its state by the time onClick runs, so checked
                // here means the user just chose select all.
                mListFragment.selectAll();
            } else {
                mListFragment.unSelectAll();
            }
        } else if (v.getId() == R.id.btn_share) {
            quantityShare();
            DigStatisticsManager.post("23820", "AppClick", null);
        } else if (v.getId() == R.id.btn_delete) {
            // Covers both a null and an empty selection, so quantityDelete never iterates a null
            // list.
            if (CollectionUtil.isEmpty(mSelectedItems)) {
                ToastUtilWrapper.toast(UIUtils.getString(R.string.house_quantity_share_delete_please_select));
                return;
            }
            // Only the positive "delete" button leads to the request; cancel just closes the
            // dialog.
            DialogUtils.showChoiceDialog(this, UIUtils.getString(R.string.house_quantity_share_confirm_delete_house), R.string.delete,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                return;
                            }
                            dialog.dismiss();
                            quantityDelete();
                        }
                    }, R.string.cancel);
        }
    }

    private void quantityShare() {
        // Reached only from the share button, which updateSelectedCount leaves clickable only when
        // at least one item is selected, so mSelectedItems is non-null.
        List<HouseQuantityShareRecordListVo> datas = new ArrayList<>();
        for (HouseQuantityShareVo selectedItem : mSelectedItems) {
            HouseQuantityShareRecordListVo houseShareItemForServer = new HouseQuantityShareRecordListVo(selectedItem.houseID, selectedItem.recommendation);
            // Duplicates are judged by the record class's equals, so equal records are sent only
            // once.
            if (!datas.contains(houseShareItemForServer)) {
                datas.add(houseShareItemForServer);
            }
        }
        // Hands the deduplicated records to the share flow; nothing is refreshed here.
        HouseShareHelper.toQuantityShareHouse(this, datas);
    }

    private void quantityDelete() {
        // Unlike sharing, records are not deduplicated before deleting.
        List<HouseQuantityShareRecordListVo> datas = new ArrayList<>();
        for (HouseQuantityShareVo selectedItem : mSelectedItems) {
            HouseQuantityShareRecordListVo houseShareItemForServer = new HouseQuantityShareRecordListVo(selectedItem.houseID, selectedItem.recommendation);
            datas.add(houseShareItemForServer);
        }
        MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();
        if (mQuantityDeleteCall != null) {
            mQuantityDeleteCall.cancel();
        }
        // The record list is sent as one JSON string built by GsonUtils.
        mQuantityDeleteCall = mHouseSourceApi.deleteQuantityShareHouse(GsonUtils.toJson(datas));
        lifeCycle(mQuantityDeleteCall).enqueue(new LinkCallbackAdapter<Result>(this) {
            @Override
            public void onResponse(Result result, Response<?> rawResponse, Throwable throwable) {
                super.onResponse(result, rawResponse, throwable);
                // The progress bar is closed on every response before the result is checked.
                progressBar.dismiss();
                // The list is reloaded only when dataCorrect holds and the result carries non-null
                // data; otherwise only the progress bar goes away.
                if (dataCorrect && result.data != null) {
                    refreshList();
                }
            }
        });
    }

    /**
     * Deletes the one long-pressed item without a confirmation dialog. It shares
     * mQuantityDeleteCall with the batch delete, so each cancels the other if it is still pending.
     */
    private void quantityDelete(HouseQuantityShareVo selectedItem) {
        List<HouseQuantityShareRecordListVo> datas = new ArrayList<>();
        HouseQuantityShareRecordListVo houseShareItemForServer = new HouseQuantityShareRecordListVo(selectedItem.houseID, selectedItem.recommendation);
        datas.add(houseShareItemForServer);
        MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();
        if (mQuantityDeleteCall != null) {
            mQuantityDeleteCall.cancel();
        }
        mQuantityDeleteCall = mHouseSourceApi.deleteQuantityShareHouse(GsonUtils.toJson(datas));
        lifeCycle(mQuantityDeleteCall).enqueue(new LinkCallbackAdapter<Result>(this) {
            @Override
            public void onResponse(Result result, Response<?> rawResponse, Throwable throwable) {
                super.onResponse(result, rawResponse, throwable);
                progressBar.dismiss();
                if (dataCorrect && result.data != null) {
                    refreshList();
                }
            }
        });
    }

    @Override
    public void onItemsSelected(List<HouseQuantityShareVo> selectedItems) {
        // Keeps a reference to the fragment's list rather than a copy, then updates the count and
        // the share button.
        mSelectedItems = selectedItems;
        updateSelectedCount();
    }

    @Override
    public void onSelectAllStatusChanged(int totalItemCount) {
        changeSelectAllStatus(totalItemCount);
    }

    /**
     * Keeps the select-all box in step with the selection. Example: with 5 items and the box
     * checked, unticking one gives size 4 < 5, so the box is unchecked; ticking it again gives 5
     * == 5, so the box is checked.
     */
    private void changeSelectAllStatus(int total) {
        if (mCbSelectAll.isChecked() && CollectionUtil.size(mSelectedItems) < total) {
            mCbSelectAll.setChecked(false);
        } else if (!mCbSelectAll.isChecked() && CollectionUtil.size(mSelectedItems) == total) {
            mCbSelectAll.setChecked(true);
        }
    }

    private void refreshList() {
        // Asks the fragment to reload its data.
        mListFragment.onRefresh();
        if (mSelectedItems != null) {
            // Because this is the fragment's own list object, clearing it also empties the
            // fragment's selection.
            mSelectedItems.clear();
        }
        updateSelectedCount();
        if (mCbSelectAll.isChecked()) {
            // setChecked does not fire the OnClickListener, so this does not trigger unSelectAll.
            mCbSelectAll.setChecked(false);
        }
    }

    @Override
    public void itemClick(HouseSourceListVo houseSourceListVo) {
        if (houseSourceListVo instanceof HouseQuantityShareVo) {
            HouseQuantityShareVo houseQuantityShareVo = (HouseQuantityShareVo) houseSourceListVo;
            quantityDelete(houseQuantityShareVo);
        }
    }
}
