/*
 * Loads a paged house list whose requests combine fixed parameters passed in when the fragment is
 * created with filter parameters delivered through onConfigsChange. newInstanceWithParameters
 * stores the map as a JSON string in the arguments, and onCreate parses it back into
 * outerParameters. initView sets up pull-to-refresh, slogans, the selection tab child fragment and
 * an end footer. When onConfigsChange delivers new filters, filterParameters is replaced and a
 * refresh runs. Every page request rebuilds its query map through getAllParams, where filter
 * values override outer values that share a key.
 */
package com.cydetec.link.house.list.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.base.recyclerview.BaseRecyclerViewFragment;
import com.cydetec.alliance.common.base.recyclerview.CommonMultiTypeRvAdapter;
import com.cydetec.alliance.common.bus.MethodRouterUtil;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.base.dig.DigStatisticsManager;
import com.cydetec.common.widget.CommonSwipeRefreshLayout;
import com.cydetec.common.widget.IRefreshableLayout;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.common.listener.HouseSelectionConfigListener;
import com.cydetec.link.house.common.listener.HouseSourceGroupedListener;
import com.cydetec.link.house.search.adapter.SpecialHouseListAdapter;
import com.cydetec.link.house.search.bean.HouseNiceHouseListVo;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class SpecialHouseSourceFragment extends BaseRecyclerViewFragment<HouseSourceListVo, HouseNiceHouseListVo<HouseSourceListVo>>
        implements HouseSourceGroupedListener, HouseSelectionConfigListener, BaseRecyclerViewFragment.ScrollStateChangedCallback {
    private CommonSwipeRefreshLayout mRefreshLayout;

    /**
     * 自定义参数
     */
    private Map<String, String> outerParameters = new HashMap<>();

    /**
     * 搜索组件参数
     */
    private Map<String, String> filterParameters = new HashMap<>();

    private Fragment mSelectionTabFragment;

    private HouseSourceApi mService;

    private static final String KEY_OUTER_PARAMETERS = "outerParameters";

    /**
     * @param parameters 自定义参数，全部拼建和入参
     */
    public static Fragment newInstanceWithParameters(Map<String, String> parameters) {
        SpecialHouseSourceFragment fragment = new SpecialHouseSourceFragment();
        Bundle bundle = new Bundle();
        String maps = GsonUtils.toJson(parameters);
        // The map is stored as a JSON String. onCreate reads it back with getString, which returns
        // that String object.
        bundle.putSerializable(KEY_OUTER_PARAMETERS, maps);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mService = ServiceGenerator.createService(HouseSourceApi.class);
        Bundle bundle = getArguments();
        if (null != bundle && bundle.containsKey(KEY_OUTER_PARAMETERS)) {
            String params = bundle.getString(KEY_OUTER_PARAMETERS);
            // The TypeToken carries the generic Map<String, String> type, so Gson builds a
            // string-to-string map.
            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            Map<String, String> parameters = GsonUtils.getInstance().fromJson(params, type);
            // A null parse result leaves outerParameters empty.
            if (parameters != null) {
                outerParameters.putAll(parameters);
            }
        }
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_special_house_group;
    }

    @Override
    protected HttpCall<Result<HouseNiceHouseListVo<HouseSourceListVo>>> getLinkCall(int page, int pagesize) {
        // The extra parameters are rebuilt on every call, so each page uses whatever filters are
        // current.
        return mService.getSpecialHouseList(page, pagesize, getAllParams());
    }

    protected Map<String, String> getAllParams() {
        // Example: outer {a=1, type=x} and filter {type=y} give {a=1, type=y}. The capacity of 3
        // is only an initial size and the map grows as needed.
        final Map<String, String> map = new HashMap<>(3);
        map.putAll(outerParameters);
        map.putAll(filterParameters);
        return map;
    }

    @Override
    protected CommonMultiTypeRvAdapter<HouseSourceListVo> createAdapter() {
        return new SpecialHouseListAdapter(getPluginContext(), mRecyclerView);
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        // Registers this fragment as the scroll callback, and its scrollStateChanged does nothing.
        super.setScrollStateChangedCallback(this);
        mRefreshLayout = (CommonSwipeRefreshLayout) findViewById(R.id.refresh_layout);
        mRefreshLayout.setScrollView(mRecyclerView);
        // Pull-to-refresh calls the base reset and then performRequest(false). onLoadCompleted
        // turns the spinner off afterwards.
        mRefreshLayout.setOnRefreshListener(new IRefreshableLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reset();
                performRequest(false);
            }
        });

        Bundle bundle = new Bundle();
        bundle.putInt("sloganType", 3);
        // The router result is cast to String[], so it must be a String array or null. The same
        // slogan type 3 is set on the layout below.
        String[] slogans = (String[]) MethodRouterUtil.call("lianjiaatom://main/method/get_slogans", bundle);
        mRefreshLayout.setSlogans(slogans);
        mRefreshLayout.setSloganType(3);

        // 加载搜索组件
        mSelectionTabFragment = HouseSelectionTabGroupFragment.newInstance(12, null);
        // commitNow attaches the child synchronously before initView returns. The reference is
        // kept so onActivityResult can forward to it.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.house_source_layout_search_tab_placeholder, mSelectionTabFragment)
                .commitNow();

        View view = createFootView();
        setEndFoot(view);
    }

    @Override
    protected void fillView(HouseNiceHouseListVo<HouseSourceListVo> vo) {
        super.fillView(vo);
    }

    @Override
    public void initOnCompleted() {

    }

    @Override
    public void onConfigsChange(Map<String, String> parameters) {
        // Clearing first drops keys that the new configuration no longer contains. HashMap.putAll
        // throws on a null map, so parameters must not be null.
        filterParameters.clear();
        filterParameters.putAll(parameters);
        onRefreshActionWithSearchConfig();
    }

    @Override
    public void onRefreshAction() {

    }

    @Override
    protected void itemClick(View view, int pos, HouseSourceListVo item) {
        // Items without a houseID are ignored, so no navigation happens and no statistics event is
        // sent.
        if (null != item && !TextUtils.isEmpty(item.houseID)) {
            HouseBusUtil.goToHouseDetailActivity(getActivity(), item.houseID, item.delType);

            // The click event carries the house id after the detail screen is opened.
            Map<String, String> map = new HashMap<>(1);
            map.put("house_id", item.houseID);
            DigStatisticsManager.post("44405", "AppModuleClick", map);
        }
    }

    @Override
    public void initOnError() {
    }

    @Override
    public void scrollStateChanged() {

    }

    @Override
    protected void onLoadCompleted(Result<HouseNiceHouseListVo<HouseSourceListVo>> data) {
        super.onLoadCompleted(data);
        // The spinner is stopped only when the layout reports a refresh in progress.
        if (mRefreshLayout.getRefreshState()) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to the selection tab child, unless it is missing or detached.
        if (mSelectionTabFragment != null && !mSelectionTabFragment.isDetached()) {
            mSelectionTabFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private View createFootView() {
        View footView = getPluginLayoutInflater().inflate(R.layout.lib_view_end_footer, null, false);
        TextView msg = footView.findViewById(R.id.msg);

        Bundle bundle = new Bundle();
        bundle.putInt("sloganType", 7);
        String slogan = (String) MethodRouterUtil.call("lianjiaatom://main/method/get_random_slogan", bundle);
        // An empty slogan leaves the footer text from the layout unchanged.
        if (!TextUtils.isEmpty(slogan)) {
            SensitiveDataMonitor.monitor(slogan);
            msg.setText(slogan);
        }
        return footView;
    }

    public void onRefreshActionWithSearchConfig() {
        // Runs the base class refresh directly, not this class's empty onRefreshAction.
        super.onRefresh();
    }
}
