/*
 * Shows a paged list of houses that the user can tick, and reports the ticked set to the host
 * activity. The creation arguments carry the base query parameters, the already selected items, a
 * come-from type and a delType, and onCreate reads them back. performRequest first loads the sort
 * options and puts the default sort into the parameters, and only then starts the base list load.
 * getLinkCall builds each page request from the base parameters overlaid with the search filters.
 * Ticks arrive from card callbacks or plugin bus events and go through onItemSelect, which toggles
 * the item in selectedItems and passes that list to the activity; onItemsSelected pushes a
 * selection made elsewhere back onto the loaded rows.
 */
package com.cydetec.link.house.selected.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.base.PluginDialogContext;
import com.cydetec.alliance.common.base.adapter.BaseDataAdapter;
import com.cydetec.alliance.common.base.fragment.BaseListFragment;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.dialog.ListOrderDialog;
import com.cydetec.alliance.common.dialog.ListOrderDialogVo;
import com.cydetec.alliance.common.event.HouseSelectVoEvent;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.house.HouseSelectListVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.WaterMarkUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.listener.HouseListRefreshListener;
import com.cydetec.link.house.common.view.CommonHouseCardView;
import com.cydetec.link.house.selected.activity.HouseSelectActivity;
import com.cydetec.link.house.selected.activity.HouseSelectSearchResultActivity;
import com.cydetec.link.house.selected.adapter.HouseSelectListAdapter;
import com.cydetec.link.house.selected.listener.HouseSelectActivityListener;
import com.cydetec.link.house.selected.listener.HouseSelectFragmentListener;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

import shell.com.performanceprofiler.core.ActivityInfoManager;

public class HouseSelectListFragment extends BaseListFragment<HouseSelectListVo, ListVo<HouseSelectListVo>> implements HouseListRefreshListener, HouseSelectFragmentListener {
    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();
    private static final String KEY_COME_FROM_TYPE = "comeFromType";
    private static final String KEY_SELECT_ITEMS = "selectItems";
    private static final String KEY_PARAMETERS = "parameters";
    private static final String KEY_DEL_TYPE = "delType";
    private ImageView orderIv;
    private HouseSelectListAdapter listAdapter;
    private HouseSourceApi service;
    /**
     * Page index of the last request built by getLinkCall; fillView shows the total-count toast
     * only when this is 0.
     */
    private int currentPageIndex;
    private List<ListOrderDialogVo.Config> orderConfigs;
    /**
     * Base query parameters plus the chosen sort key. onCreate replaces this map with the copy
     * from the arguments, and sort changes are written straight into it.
     */
    private Map<String, String> parameters = new HashMap<>(0);
    /**
     * Search filters from the last onRefreshActionWithSearchConfig, kept apart from parameters so
     * a new search replaces the old filters without touching the sort or base keys.
     */
    private Map<String, String> filterParameters = new HashMap<>();
    private int mComeFromType;
    private int mDelType;
    /**
     * Currently ticked items. onItemSelect adds to and removes from this list, and onItemsSelected
     * may replace it with the caller's own list.
     */
    private List<HouseSelectListVo> selectedItems;

    /**
     * The delType entry must parse as an int. Any exception while building the Bundle, such as a
     * non-numeric delType, makes this return null instead of a fragment.
     */
    public static Fragment newInstanceWithParameters(Map<String, String> sourceParamerters, List<HouseSelectListVo> selectedItems, int mComeFromType) {
        if (sourceParamerters == null)
            throw new IllegalArgumentException("params == null");
        if (sourceParamerters.get(KEY_DEL_TYPE) == null)
            throw new IllegalArgumentException("params must contains 'delType' key");

        try {
            HouseSelectListFragment fragment = new HouseSelectListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(KEY_COME_FROM_TYPE, mComeFromType);
            bundle.putInt(KEY_DEL_TYPE, Integer.valueOf(sourceParamerters.get(KEY_DEL_TYPE)));
            // Copies are stored, so later changes to the caller's map or list do not reach the
            // fragment.
            bundle.putSerializable(KEY_PARAMETERS, new HashMap<>(sourceParamerters));
            bundle.putSerializable(KEY_SELECT_ITEMS, new ArrayList<>(selectedItems));
            fragment.setArguments(bundle);
            return fragment;
        } catch (Exception e) {
            return null;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts for the fragment's whole life so that onPluginItemSelected receives
        // events; onDestroy unregisters.
        PluginEventBusUtil.register(this);
        service = ServiceGenerator.createService(HouseSourceApi.class);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mComeFromType = bundle.getInt(KEY_COME_FROM_TYPE, 0);
            parameters = (Map<String, String>) bundle.getSerializable(KEY_PARAMETERS);
            selectedItems = (List<HouseSelectListVo>) bundle.getSerializable(KEY_SELECT_ITEMS);
            mDelType = bundle.getInt(KEY_DEL_TYPE);
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Come-from types 5 and 6 draw a watermark with the stored username behind the list.
        if (mComeFromType == 5 || mComeFromType == 6) {
            WaterMarkUtil.setWatermarkBitmapBackground(getActivity(), mListView, ConfigSpUtils.getUsername());
        }
        // The dialog is built once here and reused by every click on the sort icon.
        final ListOrderDialog listOrderDialog = ListOrderDialog.createWithTitle(new PluginDialogContext(getActivity(), getPluginContext()), "排序");
        listOrderDialog.setCallback(new ListOrderDialog.Callback() {
            @Override
            public void onSubmitClick(ListOrderDialogVo.Config config) {
                // Removing and then putting leaves a single entry for the sort key, and the list
                // then reloads from the first page.
                parameters.remove(config.key);
                parameters.put(config.key, config.value);
                refreshList(parameters);
            }
        });
        orderIv = (ImageView) view.findViewById(R.id.house_source_sort_iv);
        orderIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this))
                    return;
                // orderConfigs is filled by performRequest; the icon becomes visible only when
                // that load succeeded.
                listOrderDialog.showDialog(orderConfigs);
            }
        });
        view.findViewById(R.id.house_map_icon).setVisibility(View.GONE);
    }

    @Override
    protected void performRequest() {
        mProgressLayout.showLoading();
        // The sort config is requested before the list, so the default sort is already in
        // parameters when the first page is built. The hosting endpoint is used when
        // isBookShowAndHosting holds.
        lifeCycle(isBookShowAndHosting() ? service.getHostingHouseOrderConfig() : service.getHouseOrderConfig(null, mDelType)).enqueue(new LinkCallbackAdapter<Result<ListOrderDialogVo>>(getActivity()) {
            @Override
            public void onResponse(Result<ListOrderDialogVo> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                orderIv.setVisibility(dataCorrect ? View.VISIBLE : View.INVISIBLE);
                if (dataCorrect && result != null && result.data != null) {
                    orderConfigs = result.data.list;
                    for (int i = 0, size = orderConfigs.size(); i < size; i++) {
                        ListOrderDialogVo.Config config = orderConfigs.get(i);
                        // Only the first matching config is marked selected; a missing
                        // defaultValue marks none.
                        if (result.data.defaultValue != null && result.data.defaultValue.equals(config.value)) {
                            config.isSelected = true;
                            parameters.put(config.key, config.value);
                            break;
                        }
                    }
                }
                // The list load starts whether or not the config request succeeded, so a failed
                // config only hides sorting.
                HouseSelectListFragment.super.performRequest();
            }
        });
    }

    @Override
    protected void fillView(ListVo<HouseSelectListVo> listVo) {
        super.fillView(listVo);
        // Example: a first page reporting a total of 37 shows one toast with 37; later pages do
        // not repeat it, and nothing shows while the fragment is hidden.
        if (isVisible() && currentPageIndex == 0) {
            ToastUtilWrapper.toast(String.format(Locale.US, "共有%d套房源", listVo.total));
        }
        // Render completion is reported once, after the first filled page.
        if (mIsFirstTime) {
            mIsFirstTime = false;
            ActivityInfoManager.getInstance().appendRerenderComplete(getActivity());
        }
    }

    @Override
    protected HttpCall<Result<ListVo<HouseSelectListVo>>> getLinkCall(int pageIndex, int perPageNum) {
        currentPageIndex = pageIndex;
        // A fresh map is built for each call, base parameters first and filters second, so a
        // filter with the same key wins. For example, base sort=1 and filter sort=2 sends sort=2.
        Map<String, String> parameters = new HashMap<>(2);
        parameters.putAll(this.parameters);
        parameters.putAll(filterParameters);
        return isBookShowAndHosting() ? service.getHostingHouseSelectList(pageIndex, perPageNum, parameters) :
                service.getHouseSelectList(pageIndex, perPageNum, parameters);
    }

    @Override
    protected BaseDataAdapter<HouseSelectListVo> createAdapter() {
        listAdapter = new HouseSelectListAdapter(getPluginContext());

        FragmentActivity activity = getActivity();
        // Only these two host activities wire card ticks to onItemSelect; other hosts receive
        // ticks through onPluginItemSelected instead.
        if (activity instanceof HouseSelectActivity || activity instanceof HouseSelectSearchResultActivity) {
            listAdapter.setCallback(new CommonHouseCardView.Callback() {
                @Override
                public void onItemSelected(HouseSelectListVo houseSourceListVo) {
                    HouseSelectListFragment.this.onItemSelect(houseSourceListVo);
                }
            });
        }
        return listAdapter;
    }

    @Override
    public List<HouseSelectListVo> handleData(List<HouseSelectListVo> houseList) {
        // Flags are set on each row before display: come-from type 5 marks rows as from book show,
        // and the hosting case marks them as hosting.
        for (HouseSelectListVo vo : houseList) {
            if (mComeFromType == 5) {
                vo.isFromBookShow = true;
            }
            if (isBookShowAndHosting()) {
                vo.isHosting = true;
            }
        }
        return houseList;
    }

    @Override
    protected void onItemClick(View view, int position, HouseSelectListVo vo) {
        if (vo != null) {
            NewCommonBusUtil.startHostingOrHouseDetailActivity(getActivity(), vo.schemeUrl, vo.houseID);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_source_list_layout;
    }

    @Override
    public void onRefreshActionWithSearchConfig(Map<String, String> parameters) {
        // Filters are replaced, not merged, and a null map clears them. refreshList(null) leaves
        // the base parameters as they are.
        filterParameters.clear();
        if (parameters != null)
            filterParameters.putAll(parameters);
        refreshList(null);
    }

    /**
     * refresh ui and parameters
     */
    private void refreshList(Map<String, String> parameters) {
        if (parameters != null) {
            this.parameters.putAll(parameters);
        }
        // Jumps to the first row after the headers before the reload, so the new results start at
        // the top.
        int headCount = getListView().getHeaderViewsCount();
        getListView().setSelection(headCount);
        onRefresh();
    }

    @Override
    protected void bindDataToAdapter(List<HouseSelectListVo> list) {
        // Each row equal to a selected item is replaced by that selected instance. The row then
        // shows its isChecked state, and later toggles change the same object that selectedItems
        // holds.
        if (selectedItems != null) {
            for (HouseSelectListVo item : selectedItems) {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    HouseSelectListVo itemList = list.get(i);
                    if (itemList.equals(item)) {
                        list.set(i, item);
                        break;
                    }
                }
            }
        }
        super.bindDataToAdapter(list);
    }

    @Subscribe
    public void onPluginItemSelected(HouseSelectVoEvent event) {
        FragmentActivity activity = getActivity();
        // Runs only when the host is not one of the two select activities, because those already
        // receive ticks through the adapter callback.
        if (!(activity instanceof HouseSelectActivity) && !(activity instanceof HouseSelectSearchResultActivity)) {
            HouseSelectListVo item = HouseSelectListVo.mapHouseSourceListVo(event.getItem(), event.isChecked());
            // When the event item equals a loaded row, the row with the same houseID is toggled so
            // the visible object changes; otherwise the mapped item itself is toggled.
            if (listAdapter.getItems().contains(item)) {
                for (HouseSelectListVo itemList : listAdapter.getItems()) {
                    if (itemList.houseID.equals(item.houseID)) {
                        onItemSelect(itemList);
                    }
                }
            } else {
                onItemSelect(item);
            }
        }
    }

    private void onItemSelect(HouseSelectListVo vo) {
        // single selection: drop every other selected item
        if (mComeFromType == 8) {
            // Come-from type 8 unticks and removes every selected item that is not equal to vo,
            // before the toggle. An item equal to vo stays in the list so the toggle below can
            // untick it.
            if (selectedItems != null) {
                Iterator<HouseSelectListVo> iterator = selectedItems.iterator();
                while (iterator.hasNext()) {
                    HouseSelectListVo item = iterator.next();
                    if (!item.equals(vo)) {
                        item.isChecked = false;
                        iterator.remove();
                    }
                }
            }
        }

        // An unticked item is ticked and appended, and a ticked one is unticked and removed. For
        // example, with two items selected, tapping the second again leaves one.
        if (!vo.isChecked) {
            vo.isChecked = true;
            selectedItems.add(vo);

        } else {
            vo.isChecked = false;
            selectedItems.remove(vo);
        }
        listAdapter.notifyDataSetChanged();

        // The activity is reached through the parent fragment, so getParentFragment must be
        // non-null here.
        Fragment fragment = getParentFragment();
        FragmentActivity activity = fragment.getActivity();
        if (activity instanceof HouseSelectActivityListener) {
            ((HouseSelectActivityListener) activity).onItemsSelected(selectedItems);
        }
    }

    @Override
    public void onItemsSelected(List<HouseSelectListVo> selectedItems) {
        // The caller's list is adopted itself, not copied, so later onItemSelect changes land in
        // that list.
        this.selectedItems = selectedItems;
        if (listAdapter != null) {
            List<HouseSelectListVo> adapterList = listAdapter.getItems();
            int size = adapterList.size();
            for (int i = 0; i < size; i++) {
                // Every row is reset and then ticked again if it equals some selected item, so
                // stale ticks are cleared; the work grows as rows times selected items.
                adapterList.get(i).isChecked = false;
                for (HouseSelectListVo vo : selectedItems) {

                    if (vo.equals(adapterList.get(i))) {
                        adapterList.get(i).isChecked = true;
                        break;
                    }
                }
            }
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PluginEventBusUtil.unregister(this);
    }

    /**
     * True only for come-from type 5 or 6 together with delType 101. It switches both the sort
     * config and the list requests to the hosting endpoints and marks rows as hosting.
     */
    private boolean isBookShowAndHosting() {
        return (mComeFromType == 5 || mComeFromType == 6)
                && mDelType == 101; //盘源带看特殊处理
    }
}
