/*
 * Lets the user split quick functions into an added list and a not-added list, and saves the added
 * order to MMKV. initData builds both lists from the stored comma-separated type keys and falls
 * back to a router call when nothing is stored. It must run before initView, because the adapters
 * are built on those lists. Each tap moves an item between the lists, rewrites the stored string
 * with a fixed header, notifies the platform through the router and refreshes which sections are
 * visible.
 */
package com.cydetec.link.platform.self.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.base.dig.DigStatisticsManager;
import com.cydetec.common.utils.mmkv.MMKVUtils;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.dig.PlatformDigStatisticsManager;
import com.cydetec.link.platform.self.adapter.QuickFunctionAdapter;
import com.cydetec.link.platform.self.adapter.QuickFunctionClickInterface;
import com.cydetec.link.platform.self.entity.QuickFunctionItemBean;
import com.cydetec.link.platform.self.entity.QuickFunctionType;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public class QuickFunctionManagerActivity extends BaseActivity implements QuickFunctionClickInterface {

    private TextView tvHasAdd;
    private TextView tvNotAdd;
    private RecyclerView rvHasAdd;
    private RecyclerView rvOther;
    private QuickFunctionAdapter mAdapterHasAdd;
    private QuickFunctionAdapter mAdapterNotAdd;

    private List<QuickFunctionItemBean> hasAddList;
    private List<QuickFunctionItemBean> notAddList;
    /**
     * MMKV key under which the added types are stored as the header followed by comma-separated
     * type keys.
     */
    public static final String QuickFunctionKey = "quick_function_list_add";
    /**
     * The prefix marks a saved value. A user who removed every item therefore stores
     * "QuickFunction:" rather than an empty string, and is not reset to the router's initial data
     * on the next visit.
     */
    public static final String QuickFunctionHeader = "QuickFunction:";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must come first, because initView builds both adapters on the lists it creates.
        initData();
        initView();
    }

    private void initView() {
        tvHasAdd = findViewById(R.id.quick_function_has_add);
        tvNotAdd = findViewById(R.id.quick_function_add_more);

        rvHasAdd = findViewById(R.id.quick_function_has_add_rv);
        rvOther = findViewById(R.id.quick_function_add_more_rv);
        mAdapterHasAdd = new QuickFunctionAdapter(this, hasAddList, this);
        mAdapterNotAdd = new QuickFunctionAdapter(this, notAddList, this);
        rvHasAdd.setAnimation(null);
        rvOther.setAnimation(null);
        rvHasAdd.setAdapter(mAdapterHasAdd);
        rvOther.setAdapter(mAdapterNotAdd);
        resetVisible();
        findViewById(R.id.quick_function_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v,this)){
                    return;
                }

                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posts a page-view statistics event on every resume, not only on creation.
        DigStatisticsManager.post("1,3", "Page_View", "a_app", "mymenu_set", null);
    }

    private void initData() {

        // An empty value means nothing was saved, and only then is the initial list requested
        // through the router. A null result leaves the string empty, and a stored value without
        // the header is used as is.
        String allCache = MMKVUtils.getInstance().getString(QuickFunctionKey, "");
        if (TextUtils.isEmpty(allCache)) {
            Object call = Router.create("lianjiaatom://platform/quickFunctionInitData").call();
            if (call != null) {
                allCache = call.toString();
            }
        } else if (allCache.startsWith(QuickFunctionHeader)) {
            // 去除标识符key值
            allCache = allCache.substring(QuickFunctionHeader.length());
        }

        // Tokens are matched against every QuickFunctionType key in stored order, and a token with
        // no matching type is dropped. For example, "a,x,b" with a and b known gives the added
        // list [a, b].
        String[] split = allCache.split(",");
        QuickFunctionType[] quickFunctionTypes = QuickFunctionType.getValues();
        hasAddList = new ArrayList<>();
        for (String item : split) {
            for (QuickFunctionType type : quickFunctionTypes) {
                if (type.getType().equals(item)) {
                    hasAddList.add(type.convertToDataBean(1));
                    break;
                }
            }
        }

        notAddList = new ArrayList<>();
        for (QuickFunctionType type : quickFunctionTypes) {
            // SETTING is never offered in the not-added list, though it stays in the added list if
            // the stored string contains it.
            if (QuickFunctionType.SETTING.getType().equals(type.getType())) {
                continue;
            }
            // Scans the added list so that any type already added is left out of the not-added
            // list.
            boolean notContain = true;
            for (QuickFunctionItemBean beanItem : hasAddList) {
                if (beanItem.getType().equals(type.getType())) {
                    notContain = false;
                    break;
                }
            }
            if (notContain) {
                notAddList.add(type.convertToDataBean(0));
            }
        }


    }

    @Override
    protected int getLayoutResId() {
        return R.layout.pl_activity_quick_function_manager;
    }

    @Override
    public void onClickCallback(int position, QuickFunctionItemBean data, TextView v) {

        if (data.getCurrentStatus() == 0) {
            notAddList.remove(position);
            mAdapterNotAdd.notifyDataSetChanged();

            data.setCurrentStatus(1);
            // Moved items go to the end of the other list, so the stored order follows the order
            // in which items were added.
            hasAddList.add(data);
            mAdapterHasAdd.notifyDataSetChanged();
            PlatformDigStatisticsManager.postClick3DTouchItem(data.getTitle(), "add");
        } else {
            hasAddList.remove(position);
            mAdapterHasAdd.notifyDataSetChanged();

            data.setCurrentStatus(0);
            notAddList.add(data);
            mAdapterNotAdd.notifyDataSetChanged();
            PlatformDigStatisticsManager.postClick3DTouchItem(data.getTitle(), "delete");
        }
        // Rebuilds the stored value from the whole added list. For example, types a and b give
        // "QuickFunction:a,b" once the trailing comma is trimmed.
        StringBuffer buffer = new StringBuffer();
        for (QuickFunctionItemBean addedItem : hasAddList) {
            buffer.append(addedItem.getType() + ",");
        }
        String finalResult = buffer.toString();
        if (finalResult.endsWith(",")) {
            finalResult = finalResult.substring(0, finalResult.length() - 1);
        }

        finalResult = QuickFunctionHeader + finalResult;

        MMKVUtils.getInstance().saveString(QuickFunctionKey, finalResult);

        //这里利用路由去通知平台更新3d touch菜单
        Router.create("lianjiaatom://platform/quickFunctionInit").with("selectMenu", finalResult).call();
        // Runs after each move, because either list may have just become empty or non-empty.
        resetVisible();
    }

    /**
     * Hides a section's title and its list together when that section's list is empty.
     */
    private void resetVisible() {
        if (hasAddList.isEmpty()) {
            tvHasAdd.setVisibility(View.GONE);
            rvHasAdd.setVisibility(View.GONE);
        } else {
            tvHasAdd.setVisibility(View.VISIBLE);
            rvHasAdd.setVisibility(View.VISIBLE);
        }
        if (notAddList.isEmpty()) {
            tvNotAdd.setVisibility(View.GONE);
            rvOther.setVisibility(View.GONE);
        } else {
            tvNotAdd.setVisibility(View.VISIBLE);
            rvOther.setVisibility(View.VISIBLE);
        }
    }
}
