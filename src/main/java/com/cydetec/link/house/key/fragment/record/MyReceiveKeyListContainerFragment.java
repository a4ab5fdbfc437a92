/*
 * Shows two pages in a ViewPager under custom tabs: a native list of received keys and a Flutter
 * page for key validation tasks. onCreate reads the starting page and org code from the arguments,
 * then fetches the pending task count, and fetches it again each time the refresh notification
 * arrives. Each successful result updates the badge on the task tab and is posted as a completion
 * notification carrying the count. Only one count request is tracked; it is cancelled when a new
 * one starts and in onDestroy, which also unsubscribes the observer.
 */
package com.cydetec.link.house.key.fragment.record;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ke.flutter.one_notification.OneNotification;
import com.ke.flutter.one_notification.OneNotificationCenter;
import com.ke.flutter.one_notification.OneNotificationItem;
import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.alliance.common.bus.FlutterBusUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.kmui.tab.KStatusTabItem;
import com.cydetec.kmui.tab.KTabLayout;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.key.api.HouseKeyApi;
import com.cydetec.link.house.key.bean.HouseKeyValidationTaskCntVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class MyReceiveKeyListContainerFragment extends BaseFragment {
    private KTabLayout mTabHost;

    private ViewPager mViewPager;

    private int mSelectedIndex;

    /**
     * The single tracked count request, kept so a newer request or onDestroy can cancel it.
     */
    private HttpCall<Result<HouseKeyValidationTaskCntVo>> mTaskCntCall;

    private String mOrgCode;

    /**
     * Set by initTabLayout; while it is null, updateTaskCnt skips the badge.
     */
    private KStatusTabItem taskTab;

    private int mTaskCnt;

    /**
     * Receiving this notification triggers a new count request; the Complete name below is posted
     * with the result under the key "taskCnt".
     */
    private static String ONHouseMyKeyRefreshNumberNotification = "ONHouseMyKeyRefreshNumberNotification";
    public static String ONHouseMyKeyRefreshNumberCompleteNotification = "ONHouseMyKeyRefreshNumberCompleteNotification";

    /**
     * Stores the starting page index under "type"; onCreate reads it back and uses 0 when there
     * are no arguments, so type 1 opens the validation task page.
     */
    public static MyReceiveKeyListContainerFragment newInstance(int type, String orgCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("orgCode", orgCode);
        MyReceiveKeyListContainerFragment fragment = new MyReceiveKeyListContainerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.house_fragment_receive_key_list_container_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mSelectedIndex = bundle.getInt("type", 0);
            mOrgCode = bundle.getString("orgCode");
        }
        // The request starts before the view exists, so the response updates the badge only if
        // initTabLayout has already created taskTab.
        requestTaskCnt();
        // Subscribing with this fragment as owner is what lets unsubscribe(this) in onDestroy
        // remove the observer.
        OneNotification.subscribe(this, ONHouseMyKeyRefreshNumberNotification, new OneNotificationCenter.IObserverCallback() {
            @Override
            public void onReceive(OneNotificationItem item) {
                requestTaskCnt();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancelling here and unsubscribing below together stop both sources of count callbacks
        // for this fragment.
        if (mTaskCntCall != null) {
            mTaskCntCall.cancel();
        }
        OneNotification.unsubscribe(this);
        super.onDestroy();
    }

    @Override
    protected void initView(View root) {
        mTabHost = root.findViewById(R.id.tl_title);
        mViewPager = root.findViewById(R.id.vp_receive_key_list_container);
        mTabHost.setupWithViewPager(mViewPager, false);

        // The order of pages fixes the index meaning: 0 is the native key list and 1 the
        // validation task page, matching the order of tabs in initTabLayout and the "type"
        // argument.
        List<Fragment> fragmentList = new ArrayList<>();
        MyReceiveKeyListFragment myKeyListFragment = new MyReceiveKeyListFragment();
        fragmentList.add(myKeyListFragment);

        String validationTaskUri = "alliance/house/key/validation/task/page";
        Fragment flutterFragment = FlutterBusUtil.createFlutterRunnerFragment(getActivity(), validationTaskUri);
        fragmentList.add(flutterFragment);

        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Titles are blank because each tab shows the custom view added in initTabLayout.
                return "";
            }
        });

        // Runs after the adapter is set: it clears any existing tabs and adds the two custom tabs
        // in page order.
        initTabLayout();
        // ViewPager clamps an out-of-range index to the nearest valid page, 0 or 1.
        mViewPager.setCurrentItem(mSelectedIndex);
    }

    protected void initTabLayout() {
        mTabHost.removeAllTabs();
        CustomKStatusTabItem allKeysTab = new CustomKStatusTabItem(getContext());
        allKeysTab.setTabText(UIUtils.getString(R.string.house_my_key_all));
        mTabHost.addTab(mTabHost.newTab().setCustomView(allKeysTab));

        taskTab = new CustomKStatusTabItem(getContext());
        taskTab.setTabText(UIUtils.getString(R.string.house_key_validation_task));
        // The badge stays empty and hidden until a positive count arrives.
        taskTab.setStatusText("");
        taskTab.setStatusVisible(View.GONE);
        mTabHost.addTab(mTabHost.newTab().setCustomView(taskTab));
    }


    /**
     * For example, cnt 3 shows the badge "3", while 0 or a negative value hides it.
     */
    protected void updateTaskCnt(int cnt) {
        if (taskTab != null) {
            if (cnt > 0) {
                taskTab.setStatusVisible(View.VISIBLE);
                taskTab.setStatusText(String.valueOf(cnt));
            } else {
                taskTab.setStatusVisible(View.GONE);
            }
        }
    }
    /**
     * Must not be called before initView, because mViewPager is still null until then.
     */
    public void setCurrentItem(int position) {
        mViewPager.setCurrentItem(position);
    }


    /**
     * Cancels any request still pending before starting a new one, so repeated refresh
     * notifications do not pile up.
     */
    protected void requestTaskCnt() {
        if (mTaskCntCall != null) {
            mTaskCntCall.cancel();
        }
        mTaskCntCall = ServiceGenerator.createService(HouseKeyApi.class).getHouseKeyValidationTaskCnt();
        mTaskCntCall.enqueue(new LinkCallbackAdapter<Result<HouseKeyValidationTaskCntVo>>(getContext()) {
            @Override
            public void onResponse(Result<HouseKeyValidationTaskCntVo> result, Response<?> response, Throwable error) {
                super.onResponse(result, response, error);
                // A missing result or data changes nothing and posts nothing, so listeners keep
                // the last count they received.
                if (result != null && result.data != null) {
                    mTaskCnt = result.data.count;
                    updateTaskCnt(mTaskCnt);
                    Map<String, Object> map = new HashMap<>();
                    map.put("taskCnt", mTaskCnt);
                    // Posts with a null second argument and a map such as {taskCnt=5}.
                    OneNotification.post(ONHouseMyKeyRefreshNumberCompleteNotification, null, map);
                }

            }
        });

    }

}
