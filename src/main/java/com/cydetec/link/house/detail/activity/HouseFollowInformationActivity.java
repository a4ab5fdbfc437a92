/*
 * Lists a house's follow-up records on three swipeable pages: all, text and voice. The user can
 * write a new text follow-up from the title bar's right button, or right at launch when the dialog
 * flag is set. A confirmed entry is posted to HouseSourceApi with the house id from the launch
 * intent, the same id that all three fragments load with. On success the all and text pages are
 * refreshed, and a HouseDetailRefreshEvent is posted on the plugin event bus.
 */
package com.cydetec.link.house.detail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.dialog.EnterTextDialogBuilder;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.PagerSlidingTabStrip;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.ui.view.MyViewPager;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.detail.adapter.follow.HouseFollowPagerAdapter;
import com.cydetec.link.house.detail.fragment.HouseFollowInfoListFragment;
import com.cydetec.plugin.alliance.event.HouseDetailRefreshEvent;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import retrofit2.Response;

public class HouseFollowInformationActivity extends BaseActivity {

    /**
     * Extra key for the open-with-dialog flag; onCreate reads it back with a default of false.
     */
    private static final String SHOW_DIALOG_TAG = "showDialogTag";
    private HouseFollowInfoListFragment mAllFollowFragment;
    private HouseFollowInfoListFragment mTextFollowFragment;
    private String mHouseId;
    private PagerSlidingTabStrip mTabs;
    /**
     * Cached in onCreate and used by setTabsValue to convert the tab text size from dp to pixels.
     */
    private DisplayMetrics mDM;
    /**
     * 进入页面就显示填写跟进框
     */
    private boolean showDialogWhenEnter;

    /**
     * A null or empty house id throws before launching. Passing true for the flag opens the input
     * dialog as soon as the views are built.
     */
    public static void starWithHouseId(Context context, String houseId, boolean showDialogTag) {
        if (TextUtils.isEmpty(houseId)) {
            throw new NullPointerException("houseId == null");
        }

        Intent intent = new Intent(context, HouseFollowInformationActivity.class);
        intent.putExtra("houseId", houseId);
        intent.putExtra(SHOW_DIALOG_TAG, showDialogTag);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so both fields are set while the base class's
        // onCreate runs.
        mHouseId = getIntent().getStringExtra("houseId");
        showDialogWhenEnter = getIntent().getBooleanExtra(SHOW_DIALOG_TAG, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_follow_info_activity);
        mDM = getResources().getDisplayMetrics();
        initView();
    }

    private void initView() {
        LinkTitleBar titleBar = (LinkTitleBar) findViewById(R.id.title_bar);
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                writeFollowUp();
            }
        });

        // The order of adds fixes the tab order: position 0 is all, 1 is text and 2 is voice. The
        // voice fragment is held only in the list, so it is not refreshed after a new follow-up.
        mAllFollowFragment = HouseFollowInfoListFragment.newInstance(mHouseId, FOLLOW_TYPE.type_all);
        mTextFollowFragment = HouseFollowInfoListFragment.newInstance(mHouseId, FOLLOW_TYPE.type_text);
        HouseFollowInfoListFragment mSoundFollowFragment = HouseFollowInfoListFragment.newInstance(mHouseId, FOLLOW_TYPE.type_sound);
        List<Fragment> list = new ArrayList<>();
        list.add(mAllFollowFragment);
        list.add(mTextFollowFragment);
        list.add(mSoundFollowFragment);
        HouseFollowPagerAdapter adapter = new HouseFollowPagerAdapter(getSupportFragmentManager(), list);

        MyViewPager pager = (MyViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);

        mTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        mTabs.setViewPager(pager);
        setTabsValue();
        // The dialog opens at the end of initView, after the pager and tabs are in place.
        if (showDialogWhenEnter) {
            writeFollowUp();
        }
    }

    /**
     * 填写跟进
     */
    private void writeFollowUp() {
        // Input is capped at 500 characters, and cancelling does nothing. The post uses the house
        // id read in onCreate.
        EnterTextDialogBuilder builder = new EnterTextDialogBuilder(HouseFollowInformationActivity.this)
                .setEnterTextCallback(new EnterTextDialogBuilder.EnterTextDialogCallback() {
                    @Override
                    public void onConfirm(String content) {

                        HouseSourceApi houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
                        HttpCall<Result> call = houseSourceApi.createFollowTop(mHouseId, content);
                        call.enqueue(new LinkCallbackAdapter<Result>(HouseFollowInformationActivity.this) {
                            @Override
                            public void onResponse(Result resultData, Response<?> response, Throwable throwable) {
                                super.onResponse(resultData, response, throwable);
                                // Only the all and text lists are refreshed, and the voice list
                                // keeps its current content. A failed post shows no success toast
                                // and triggers no refresh.
                                if (dataCorrect) {
                                    ToastUtilWrapper.toast("跟进录入成功");
                                    mAllFollowFragment.onRefresh();
                                    mTextFollowFragment.onRefresh();
                                    PluginEventBusUtil.post(new HouseDetailRefreshEvent());
                                }
                            }
                        });

                    }

                    @Override
                    public void onCancel() {
                    }
                });
        builder.setTitle(getResources().getString(R.string.house_write_followup))
                .setTextMaxLength(500)
                .show();
    }

    /**
     * 设置TAB的样式
     */
    private void setTabsValue() {
        // 16 dp is converted with the cached display metrics; for example, at density 2.0 this
        // gives 32 px.
        mTabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, mDM));
        mTabs.setSelectedTextColorResource(R.color.main_color);
        mTabs.setTextColorResource(R.color.main_text_sub);
    }

    /**
     * Values passed to HouseFollowInfoListFragment.newInstance to choose which follow-ups each
     * page lists.
     */
    private interface FOLLOW_TYPE {
        // 全部
        int type_all = 0;
        // 文字
        int type_text = 1;
        // 语音
        int type_sound = 2;
    }

}
