/*
 * Shows the user's house browsing history as a paged list in which houses can be ticked for
 * sending. Pages come from getLinkCall. handleData then marks the first row, and each row whose
 * viewTime differs from the row before, as a group title. bindDataToAdapter re-ticks the rows that
 * match selectedItems. A tap on a row's selector toggles that row in selectedItems through
 * onItemSelect, while onItemsSelected lets the host replace the whole list and resync every
 * visible check mark. The bottom bar reads selectedItems to send the houses back or to open the
 * editor, and updateSelectedCount keeps the count label in step.
 */
package com.cydetec.link.house.selected.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.base.adapter.BaseDataAdapter;
import com.cydetec.alliance.common.base.fragment.BaseListFragment;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.house.HouseSelectListVo;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.BottomBtnsLayout;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.common.view.CommonHouseCardView;
import com.cydetec.link.house.selected.activity.HouseSelectEditorActivity;
import com.cydetec.link.house.selected.adapter.HouseBrowsingHistoryAdapter;
import com.cydetec.link.house.selected.bean.HouseBrowsingHistoryVo;
import com.cydetec.link.house.selected.listener.HouseSelectedNotifyListener;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 浏览记录（历史选房）
 */

public class HouseBrowsingHistoryFragment extends BaseListFragment<HouseBrowsingHistoryVo, ListVo<HouseBrowsingHistoryVo>>
        implements View.OnClickListener, HouseSelectedNotifyListener {

    /**
     * Same object that createAdapter returns; it stays null until createAdapter runs, which is why
     * onItemsSelected checks it before walking its items.
     */
    private HouseBrowsingHistoryAdapter mListAdapter;
    private BottomBtnsLayout mBottomBtnsLayout;
    /**
     * Looked up in initView and null before that, a case updateSelectedCount guards against.
     */
    private TextView mCountTv;
    // 入口类型，区分是从哪里进入
    private int comeFromType;
    // 从IM选房进入时的会话id
    private long imConvId;
    // 当前已选房源
    private List<HouseSelectListVo> selectedItems = new ArrayList<>();

    /**
     * The keys written here, comeFromType and convId, are the ones onCreate reads back, so they
     * must change together.
     */
    public static Fragment newInstanceWithParameters(int comeFromType, long imConvId) {
        Fragment f = new HouseBrowsingHistoryFragment();
        Bundle args = new Bundle();
        args.putInt("comeFromType", comeFromType);
        args.putLong("convId", imConvId);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            // If the argument is missing, comeFromType falls back to -1, which isFromIm never
            // treats as IM entry; convId falls back to 0.
            comeFromType = bundle.getInt("comeFromType", -1);
            imConvId = bundle.getLong("convId", 0);
        }
    }

    /**
     * Entry counts as IM selection only when comeFromType is 3, and the result decides the page
     * name passed on in onItemClick.
     */
    private boolean isFromIm() {
        return 3 == comeFromType;
    }

    @Override
    protected HttpCall<Result<ListVo<HouseBrowsingHistoryVo>>> getLinkCall(int page, int pageSize) {
        HouseSourceApi api = ServiceGenerator.createService(HouseSourceApi.class);
        // page and pageSize come from the list base class; the other two arguments are the same
        // for every request.
        return api.getHouseBrowsingRecords(1, page, pageSize, 3);
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        mBottomBtnsLayout = (BottomBtnsLayout) findViewById(R.id.house_select_layout_bottom_buttons);
        // Both buttons use this fragment as their listener, and onClick tells them apart by these
        // ids.
        mBottomBtnsLayout.addRightBtn(R.string.house_select_send_client, R.id.house_select_bottom_submit_tv, this);
        mBottomBtnsLayout.addRightBtn(R.string.house_select_count, R.id.house_select_bottom_count_tv, this);
        mCountTv = (TextView) findViewById(R.id.house_select_bottom_count_tv);
    }

    @Override
    protected BaseDataAdapter<HouseBrowsingHistoryVo> createAdapter() {
        mListAdapter = new HouseBrowsingHistoryAdapter(getPluginContext());
        // Selector taps inside a card reach onItemSelect through this callback, and null items are
        // dropped before they get there.
        mListAdapter.setCallback(new CommonHouseCardView.Callback() {
            @Override
            public void onItemSelected(HouseSelectListVo item) {
                if (item != null) {
                    onItemSelect(item);
                }
            }
        });

        return mListAdapter;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_house_browsing_history;
    }

    @Override
    public void onClick(View v) {
        // A return value of 1 from the analytics bridge ends handling here, before the selection
        // is checked.
        if (AnalyticsEventsBridge.onViewClick(v, this)==1){
            return;
        }
        int id = v.getId();

        // Both buttons need at least one house; with an empty selection only a toast is shown and
        // nothing is sent or opened.
        if (selectedItems.size() == 0) {
            ToastUtilWrapper.toast(R.string.house_select_editor_house_refuse_tip);
            return;
        }

        if (id == R.id.house_select_bottom_submit_tv) {
            // Hands the current selection and the conversation id back through the bus helper.
            HouseBusUtil.backForResultWithSelectedHouse(getPluginContext(), selectedItems, imConvId);
        } else if (id == R.id.house_select_bottom_count_tv) {
            HouseSelectEditorActivity.startForResult(getActivity(), selectedItems, 3, imConvId);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Each time the tab becomes visible the list restarts from page index 0, so houses
            // browsed elsewhere in the meantime show up.
            mPageIndex = 0;
            performRequest(false);
        }
    }

    @Override
    protected void bindDataToAdapter(List<HouseBrowsingHistoryVo> descList) {
        super.bindDataToAdapter(descList);
        // Rows equal to a selected house get isChecked set, so check marks survive reloads and
        // paging; because of the break, only the first matching row per selected house is marked.
        if (selectedItems != null && !selectedItems.isEmpty()) {
            // 给item打标记
            for (HouseSelectListVo houseSelectListVo : selectedItems) {
                int size = descList.size();
                for (int i = 0; i < size; i++) {
                    if (descList.get(i).equals(houseSelectListVo)) {
                        descList.get(i).isChecked = true;
                        break;
                    }
                }
            }
        }
        super.bindDataToAdapter(descList);
    }

    @Override
    public List<HouseBrowsingHistoryVo> handleData(List<HouseBrowsingHistoryVo> itemList) {
        // A null or empty page yields null rather than an empty list.
        if (itemList == null || itemList.size() == 0) {
            return null;
        }

        // 按浏览时间标记分组标题
        if (itemList.size() == 1) {
            HouseBrowsingHistoryVo houseBrowsingHistoryVo = itemList.get(0);
            // Only the first row's title goes through getDate, so it can read 今天; later titles
            // show viewTime unchanged.
            houseBrowsingHistoryVo.showTitle = getDate(houseBrowsingHistoryVo.viewTime);
            houseBrowsingHistoryVo.isTitle = true;
        } else {
            for (int i = 0; i < itemList.size(); i++) {
                if (i == 0) {
                    HouseBrowsingHistoryVo houseBrowsingHistoryVo = itemList.get(0);
                    houseBrowsingHistoryVo.showTitle = getDate(houseBrowsingHistoryVo.viewTime);
                    houseBrowsingHistoryVo.isTitle = true;
                } else {
                    HouseBrowsingHistoryVo previousVo = itemList.get(i - 1);
                    HouseBrowsingHistoryVo vo = itemList.get(i);
                    // A row with an empty viewTime, or one that follows such a row, never starts a
                    // group here.
                    if (TextUtils.isEmpty(previousVo.viewTime) || TextUtils.isEmpty(vo.viewTime)) {
                        continue;
                    }

                    // Example: viewTimes A, A, B, B give titles on row 0 (from the first-row
                    // branch) and row 2, since only row 2 differs from the row before it.
                    if (!previousVo.viewTime.equals(vo.viewTime)) {
                        vo.showTitle = vo.viewTime;
                        vo.isTitle = true;
                    }
                }
            }
        }
        return itemList;
    }

    // 点击选择
    private void onItemSelect(HouseSelectListVo item) {
        // The flag and list membership are toggled together; removal finds the entry by equals.
        if (!item.isChecked) {
            item.isChecked = true;
            selectedItems.add(item);
        } else {
            item.isChecked = false;
            selectedItems.remove(item);
        }

        // 刷新
        mAdapter.notifyDataSetChanged();

        updateSelectedCount();
    }

    @Override
    protected void onItemClick(View v, int position, HouseBrowsingHistoryVo item) {
        if (item != null) {
            String pageName = null;
            if (isFromIm()) {
                pageName = "im选房页面";
            }
            // Row taps open the detail screen from the row's scheme URL and house id, separately
            // from the selector tap that ticks the house.
            NewCommonBusUtil.startHostingOrHouseDetailActivity(getActivity(), item.schemeUrl, item.houseID,
                    item.isJumpToInfo, pageName);
        }
    }

    // 获取浏览时间
    private String getDate(String time) {
        // A null or empty time gives an empty title.
        if (TextUtils.isEmpty(time)) return "";
        Calendar cal = Calendar.getInstance();
        // Today's date is built without zero padding, so only a viewTime in exactly that unpadded
        // form becomes 今天; any other value is returned as given.
        String nianyuereri = String.format("%d年%d月%d日", cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
        if (time.equals(nianyuereri)) {
            return "今天";
        } else {
            return time;
        }
    }

    // 刷新Count数
    private void updateSelectedCount() {
        // The braces are literal, so two selected houses read 已选{2}套.
        String text = String.format("已选{%d}套", selectedItems.size());
        // Before initView the label is missing, and the text is neither monitored nor shown.
        if (mCountTv != null) {
            SensitiveDataMonitor.monitor(text);
            mCountTv.setText(text);
        }
    }

    @Override
    public void onItemsSelected(List<HouseSelectListVo> items) {
        // Keeps a reference to the caller's list, not a copy, so later toggles in onItemSelect
        // change that same list.
        selectedItems = items;
        if (mListAdapter != null) {
            List<HouseBrowsingHistoryVo> droplist = mListAdapter.getItems();
            int size = droplist.size();
            for (int i = 0; i < size; i++) {
                // Every visible row is cleared first and then re-ticked if any house in the new
                // selection equals it, so houses removed elsewhere lose their mark.
                droplist.get(i).isChecked = false;
                for (HouseSelectListVo houseSelectListVo : items) {
                    if (houseSelectListVo.equals(droplist.get(i))) {
                        droplist.get(i).isChecked = true;
                        break;
                    }

                }
            }
            mListAdapter.notifyDataSetChanged();
        }
        // Runs even when the adapter is not yet created, so the label follows the new size once it
        // exists.
        updateSelectedCount();
    }
}
