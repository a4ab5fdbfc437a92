/*
 * Lists the houses recommended for one customer, with the customer id and an entry type read from
 * arguments in initView. The fragment joins the plugin event bus in initView and leaves it in
 * onDestroyView. Selection events and becoming visible redraw the adapter, whose selection state
 * comes from the hosting activity through getSelectList. With no customer id no request is made,
 * because getLinkCall returns null, and onResume shows a no-customer message instead.
 */
package com.cydetec.link.customer.bookshow.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.base.adapter.BaseDataAdapter;
import com.cydetec.alliance.common.base.fragment.BaseListFragment;
import com.cydetec.alliance.common.event.HouseSelectVoEvent;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.util.WaterMarkUtil;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.adapter.HouseSelectAdapter;
import com.cydetec.link.customer.bookshow.config.BookShowApi;
import com.cydetec.link.customer.bookshow.model.HouseVoteSelectListVo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description 推荐房源列表Fragment
 */
public class RecommendHouseListFragment extends BaseListFragment<HouseVoteSelectListVo,
        ListVo<HouseVoteSelectListVo>> implements HouseSelectAdapter.Callback {

    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();

    private String mCustomerId;
    private int mComeFromType;
    private HouseSelectAdapter mAdapter;

    /**
     * Arguments are stored under "id" and "comeFromType", the keys read back in initView.
     */
    public static Fragment initFragment(Activity activity, String customerId, int comeFromType) {
        Bundle bundle = new Bundle();
        bundle.putString("id", customerId);
        bundle.putInt("comeFromType", comeFromType);
        return Fragment.instantiate(activity, RecommendHouseListFragment.class.getName(), bundle);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_recommend_house_list;
    }

    @Override
    protected void initView(View fragmentView) {
        super.initView(fragmentView);
        // Registration pairs with the unregister in onDestroyView so the bus holds no reference
        // after the view is gone.
        PluginEventBusUtil.register(this);
        mCustomerId = getArguments().getString("id");
        mComeFromType = getArguments().getInt("comeFromType");
        //没有推荐房源，显示无内容
        ProgressLayout progressLayout = (ProgressLayout) fragmentView.findViewById(R.id.progress_layout);
        progressLayout.setNoContentInfo(getString(R.string.cu_no_recommend_house));
        //设置列表空白处的水印图片
        WaterMarkUtil.setWatermarkBitmapBackground(
                getActivity(), mListView, ConfigSpUtils.getUsername()
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        // TextUtils.isEmpty treats both null and "" as missing; the message is shown again on
        // every resume.
        if (TextUtils.isEmpty(mCustomerId)) {
            mProgressLayout.showNone(UIUtils.getString(R.string.cu_no_customer_no_recommand));
        }
    }

    @Override
    protected HttpCall<Result<ListVo<HouseVoteSelectListVo>>> getLinkCall(int pageNo, int pageSize) {
        if (TextUtils.isEmpty(mCustomerId)) {
            return null;
        }
        BookShowApi api = ServiceGenerator.createService(BookShowApi.class);
        // The request carries only the customer id, regardless of pageNo and pageSize.
        return api.getRecommendHouseList(mCustomerId);
    }

    @Override
    protected BaseDataAdapter<HouseVoteSelectListVo> createAdapter() {
        mAdapter = new HouseSelectAdapter(getActivity(), this);
        return mAdapter;
    }

    @Override
    public List<HouseVoteSelectListVo> handleData(List<HouseVoteSelectListVo> list) {
        // When comeFromType is 5, every item with a houseInfo is flagged isFromBookShow; items
        // without one are skipped, and the same list is returned after being changed in place.
        if (mComeFromType == 5) {
            for (HouseVoteSelectListVo houseVoteSelectListVo : list) {
                if (houseVoteSelectListVo.houseInfo != null) {
                    houseVoteSelectListVo.houseInfo.isFromBookShow = true;//标记 从带看过来获取的信息
                }

            }
        }
        return list;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemSelect(HouseSelectVoEvent event) {
        // Only the visible fragment redraws here; a hidden one catches up when
        // setUserVisibleHint(true) arrives.
        if (getUserVisibleHint()) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // mAdapter is null until createAdapter runs, and setUserVisibleHint can be called
            // before the view is created.
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public List<HouseSourceListVo> getSelectList() {
        // Forwards to the activity when it implements Callback, otherwise returns a new empty
        // list, so the adapter never receives null.
        return ((getActivity() instanceof HouseSelectAdapter.Callback) ? ((HouseSelectAdapter.Callback) getActivity()).getSelectList() : (new ArrayList<HouseSourceListVo>()));
    }

    @Override
    protected void onItemClick(View view, int position, HouseVoteSelectListVo houseVoteListVo) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        PluginEventBusUtil.unregister(this);
    }
}
