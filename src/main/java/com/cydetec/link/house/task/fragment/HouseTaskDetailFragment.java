/*
 * Loads one page of grouped house tasks for a single nav type, using the paging of
 * BaseListFragment. onCreate reads the type and the tab object. initView builds a filter bar from
 * the tab's config list for the "wait" and "all" types only. getLinkCall reads each filter's
 * current selection into the request, and fillView counts the loaded tasks and posts a
 * HouseTaskCountEvent that the parent pager fragment receives. Changing a filter or submitting
 * from an item calls onRefresh to reload the list.
 */
package com.cydetec.link.house.task.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.prirevio.crashlyinterface.log.KeLog;
import com.cydetec.alliance.common.base.adapter.BaseDataAdapter;
import com.cydetec.alliance.common.base.fragment.BaseListFragment;
import com.cydetec.common.kepage.commonfilter.bean.MapInfoVo;
import com.cydetec.alliance.common.model.login.ConfigVo;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.selection.ListPopWindowFactory;
import com.cydetec.alliance.common.view.selection.ModelSingleList;
import com.cydetec.alliance.common.view.selection.SelectionTabGroup;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.link.house.task.adapter.HouseTaskDetailAdapter;
import com.cydetec.link.house.task.bean.HouseTaskCountEvent;
import com.cydetec.link.house.task.bean.HouseTaskListVo;
import com.cydetec.link.house.task.bean.HouseTaskVo;
import com.cydetec.link.house.task.view.ItemLongClickMask;

import java.util.ArrayList;
import java.util.List;

/**
 * List items are HouseTaskDetailVo groups, and each response is a HouseTaskListVo.
 */
public class HouseTaskDetailFragment extends BaseListFragment<HouseTaskListVo.HouseTaskDetailVo, HouseTaskListVo> {

    private static final String TYPE_UNFINISHED = "wait";
    private static final String TYPE_ALL = "all";
    private SelectionTabGroup mSelectionTabGroup;
    private View mFootView;
    private ItemLongClickMask mMask;

    /**
     * Each entry pairs a filter popup with its parsed choices, in the same order as the tabs added
     * to mSelectionTabGroup.
     */
    private List<ModelSingleList> mModelList = new ArrayList<>();
    private HouseTaskVo.HouseTaskTabVo mTabVo;
    private String mType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mType = bundle.getString("type");
            mTabVo = GsonUtils.getData(bundle.getString("data"), HouseTaskVo.HouseTaskTabVo.class);
        }
        // One mask per fragment, handed to the adapter in createAdapter.
        mMask = new ItemLongClickMask(getContext());
    }
    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mSelectionTabGroup = (SelectionTabGroup) rootView.findViewById(R.id.tab_group);
        //若为待处理任务或者全部任务
        if(TextUtils.equals(mType, TYPE_UNFINISHED)||TextUtils.equals(mType, TYPE_ALL)){
            //显示筛选条件栏
            mSelectionTabGroup.setVisibility(View.VISIBLE);
            //填充筛选条件
            fillQueryVo();
        }else{
            //隐藏筛选条件栏
            mSelectionTabGroup.setVisibility(View.GONE);
        }

        // The 10dp divider separates the task groups, and the inflated footer is added below the
        // list.
        getListView().setDividerHeight(UIUtils.dip2px(getContext(), 10));
        mFootView = LayoutInflater.from(getContext()).inflate(R.layout.house_task_foot_view, null);
        getListView().addFooterView(mFootView);

    }

    @Override
    protected HttpCall<Result<HouseTaskListVo>> getLinkCall(int pageNo, int pageSize) {
        String taskType = "";          // 任务类型
        String profitType = "";        // 任务赏金类型
        String adviserHouse = "";

        for (ModelSingleList model : mModelList) {
            MapInfoVo vo = model.getSelectInfo();
            if (vo == null) {
                continue;
            }
            if ("taskType".equals(vo.key)) {
                // val is cast to String, so a non-String value would throw ClassCastException
                // here.
                taskType = (String) vo.val;
            } else if ("profitType".equals(vo.key)) {
                profitType = (String) vo.val;
            } else if ("houseType".equals(vo.key)) {
                adviserHouse = (String) vo.val;
            }
        }
        // mType is sent as the list type next to the three filter values.
        return ServiceGenerator.createService(HouseSourceApi.class).getHouseTaskList(pageNo, pageSize, mType,
                taskType, profitType, adviserHouse);
    }

    @Override
    protected void fillView(HouseTaskListVo houseTaskListVo) {
        super.fillView(houseTaskListVo);
        // Counts tasks across every loaded group: groups holding 2 and 3 houseTasks give 5, and
        // groups with null houseTasks add nothing.
        int count = 0;
        if (mDataList != null) {
            for (HouseTaskListVo.HouseTaskDetailVo detailVo : mDataList) {
                if (detailVo.houseTasks != null) {
                    count += detailVo.houseTasks.size();
                }
            }
        }
        // The event carries the response's extraData, this page's type and the task count, which
        // the parent fragment checks against its visible tab.
        PluginEventBusUtil.post(new HouseTaskCountEvent(houseTaskListVo.extraData, mType, count));
    }

    @Override
    protected BaseDataAdapter<HouseTaskListVo.HouseTaskDetailVo> createAdapter() {
        HouseTaskDetailAdapter adapter = new HouseTaskDetailAdapter(getActivity(), mType, mMask);
        adapter.setOnClickSubmitListener(new HouseTaskDetailAdapter.OnClickSubmitListener() {
            @Override
            public void onSubmit() {
                // A submit inside any item reloads the whole list from the first page.
                onRefresh();
            }
        });
        return adapter;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_house_task_list_layout;
    }

    /**
     * Builds one filter tab per ConfigVo that parses into single-choice data and skips any that do
     * not parse. An empty or null config list returns early and leaves mModelList unchanged.
     */
    private void fillQueryVo() {
        List<ConfigVo> list = mTabVo.list;
        if (list == null || list.size() == 0) {
            return;
        }
        mModelList.clear();
        for (ConfigVo vo : list) {
            final ModelSingleList.SingleChoiceData singleChoiceData = ModelSingleList.parseSingleChoiceData(vo);
            if (singleChoiceData == null) {
                continue;
            }
            ListPopWindowFactory factory = new ListPopWindowFactory(mSelectionTabGroup, singleChoiceData.titles, new ListPopWindowFactory.OnItemClickListener() {
                @Override
                public void onItemClick(int selectedIndex) {
                    // The bounds check guards the titles lookup before the statistics event.
                    // onRefresh runs whatever index comes back, so getLinkCall reads the new
                    // selection.
                    if (selectedIndex >= 0 && selectedIndex < singleChoiceData.titles.length) {
                        String selectValue = singleChoiceData.titles[selectedIndex];
                        HouseDigStaticsManager.postHouseTaskFilterEvent(vo.name, selectValue);
                    }
                    onRefresh();
                }
            });
            // Starts from the parsed initial index, and an optional first-item text can replace
            // the default label.
            factory.setDefaultIndex(singleChoiceData.mInitSelected);
            if (!TextUtils.isEmpty(singleChoiceData.mTitleshowAsFirst)) {
                factory.setDefaultAsFirstText(singleChoiceData.mTitleshowAsFirst);
            }
            try {
                if (singleChoiceData.values != null && singleChoiceData.values.length > 0) {
                    // The first value equal to the config's defaultValue becomes the current item,
                    // and if none matches, the default index set above stays.
                    for (int i = 0; i < singleChoiceData.values.length; i++) {
                        if (TextUtils.equals(singleChoiceData.values[i], vo.defaultValue)) {
                            factory.setCurrentItem(i);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                // An exception while preselecting is only logged, so the tab is still added with
                // its default index.
                KeLog.release(1, 1, "fillQueryVo", "e: " + e);
            }
            mSelectionTabGroup.addTab(factory);
            // The tab and its model are added in the same order, which keeps the two lists
            // aligned.
            mModelList.add(new ModelSingleList(factory, singleChoiceData));
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
