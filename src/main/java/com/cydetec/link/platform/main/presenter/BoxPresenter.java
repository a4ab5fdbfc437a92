/*
 * Loads the function-box page for the role key cached on the device, saves a user's custom
 * selection and reports clicks on items marked as new, all through MainApi calls that run
 * asynchronously. A successful load goes to the view in a fixed order: the custom resources, then
 * the tab titles, then the flat item list, then the content state. The tab titles and the flat
 * list both come from totalResources and skip the same empty entries, so each tab's position is an
 * index into that flat list. cancelCall stops any pending requests and drops the context and view,
 * so responses that arrive later make no UI calls.
 */
package com.cydetec.link.platform.main.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.cydetec.alliance.common.model.ConfigItemVo;
import com.cydetec.alliance.common.storage.MainPageConfigSPUtil;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.base.util.ActivityRecordUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.main.MainApi;
import com.cydetec.link.platform.main.event.NewClickEvent;
import com.cydetec.link.platform.main.itf.IBoxView;
import com.cydetec.link.platform.main.itf.NewTreasureBoxContract;
import com.cydetec.link.platform.main.model.Box;
import com.cydetec.link.platform.main.model.Box.ConfigItemList;
import com.cydetec.link.platform.main.model.Box.TabConfig;
import com.cydetec.link.platform.main.model.Box.TabTitle;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class BoxPresenter implements NewTreasureBoxContract.Presenter {

    private Context mContext;
    private IBoxView mView;
    /**
     * Each request handle is kept only so cancelCall can stop it; starting the same request again
     * overwrites the handle, so only the latest request of each kind can be cancelled.
     */
    private HttpCall<Result<Box>> mAllFunctionCall;
    private HttpCall<Result> mSaveCall;
    private HttpCall<Result> mNewCall;

    public BoxPresenter(Context context, IBoxView view) {
        mContext = context;
        mView = view;
    }

    @Override
    public void loadData() {
        // The load is keyed by the locally cached role key, and the first argument to getBoxs is
        // sent empty.
        String key = MainPageConfigSPUtil.getInstance().getRoleKeyFromCash();
        mAllFunctionCall = ServiceGenerator.createService(MainApi.class).getBoxs("", key);
        if (mView != null) {
            mView.showLoading();
        }
        mAllFunctionCall.enqueue(new LinkCallbackAdapter<Result<Box>>(mContext, false, false) {
            @Override
            public void onResponse(Result<Box> result, Response<?> response, Throwable throwable) {
                // Render completion is recorded for the Activity on every response, failed or not,
                // before any UI update; a context that is not an Activity, or one already nulled
                // by cancelCall, skips this.
                if (mContext instanceof Activity) {
                    ActivityRecordUtil.reRenderComplete((Activity) mContext);
                }
                super.onResponse(result, response, throwable);
                // dataCorrect is read only after super.onResponse has run; the tab titles are
                // passed before the list they index into.
                if (dataCorrect && result.data != null && mView != null) {
                    mView.showSustomResources(result.data.customResources);
                    mView.addTabTitles(getFormattedTabs(result.data.totalResources));
                    mView.showTotalResources(getFormattedItemList(result.data.totalResources));
                    mView.showContent();
                } else {
                    // Reached for a bad response or for missing data; after cancelCall the view is
                    // null and nothing is shown.
                    if (mView != null)
                        mView.showFailed();
                }
            }
        });
    }

    /**
     * 计算分类的起始位置
     */
    private List<TabTitle> getFormattedTabs(List<TabConfig> configs) {
        // Each tab's position is the flat-list index where its first group header will sit.
        // Example: tab A has groups of 3 and 2 items and tab B follows. A gets 0, and B gets 0 +
        // (1 + 3) + (1 + 2) = 7.
        List<TabTitle> tabs = new ArrayList<>();
        if (configs == null || configs.size() == 0) {
            return tabs;
        }
        int size = configs.size();
        int pos = 0;
        for (int index = 0; index < size; index++) {
            TabConfig config = configs.get(index);
            if (config == null || config.list == null || config.list.isEmpty()) {
                continue;
            }
            TabTitle tabTitle = new TabTitle();
            tabTitle.title = config.title;
            // The position is taken before this tab's own groups are counted, so it points at the
            // tab's first header row.
            tabTitle.position = pos;
            for (ConfigItemList itemList : config.list) {
                if (itemList == null || itemList.voList == null || itemList.voList.isEmpty()) {
                    continue;
                }
                // The extra 1 is for the group title row that getFormattedItemList inserts before
                // the group's items.
                pos = pos + 1;
                pos = pos + itemList.voList.size();
            }
            // A tab whose groups are all null or empty is still added, and its position equals
            // that of the next tab.
            tabs.add(tabTitle);
        }
        return tabs;
    }

    /**
     * 格式化总的应用列表数据
     */
    private List<ConfigItemVo> getFormattedItemList(List<TabConfig> configs) {
        // Flattens the tabs into one list of header entries, each followed by its items, and skips
        // exactly the entries that getFormattedTabs skips so the indices match.
        List<ConfigItemVo> items = new ArrayList<>();
        if (configs == null || configs.size() == 0) {
            return items;
        }
        boolean isWorkbench;
        for (TabConfig config : configs) {
            if (config == null || config.list == null || config.list.isEmpty()) {
                continue;
            }
            // Items under the tab titled "常用" are tagged with pageSource "recommend". The tag is
            // written onto the ConfigItemVo objects from the response, not onto copies.
            isWorkbench = TextUtils.equals("常用", config.title);
            for (ConfigItemList itemList : config.list) {
                if (itemList == null || itemList.voList == null || itemList.voList.isEmpty()) {
                    continue;
                }
                ConfigItemVo title = new ConfigItemVo(itemList.title, true);
                items.add(title);
                if (isWorkbench) {
                    for (ConfigItemVo vo : itemList.voList) {
                        vo.pageSource = "recommend";
                        items.add(vo);
                    }
                } else {
                    items.addAll(itemList.voList);
                }
            }
        }
        return items;
    }

    @Override
    public void saveChanges(String codeSb) {
        mSaveCall = ServiceGenerator.createService(MainApi.class).saveNewCustomResource(codeSb);
        if (mView != null) {
            // The loading state is cleared on any response in the callback below, before the base
            // handler runs.
            mView.showLoading(false);
        }
        mSaveCall.enqueue(new LinkCallbackAdapter<Result>(mContext) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable throwable) {
                if (mView != null) {
                    mView.showContent();
                }
                super.onResponse(result, response, throwable);
                if (dataCorrect && mView != null) {
                    mView.onSaveComplete();
                }
            }
        });
    }

    @Override
    public void onNewClick(final ConfigItemVo item) {
        // item.code is read when the request is built, before the null check in the callback.
        mNewCall = ServiceGenerator.createService(MainApi.class).pressNew(item.code);
        mNewCall.enqueue(new LinkCallbackAdapter<Result>(mContext) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // The new flag is cleared and NewClickEvent is posted on every response, with no
                // dataCorrect check, so this happens even when the request fails.
                if (item != null) {
                    item.isNew = 0;
                    PluginEventBusUtil.post(new NewClickEvent(item));
                }
            }
        });
    }

    @Override
    public void cancelCall() {
        // Only calls that were created and are not already cancelled are cancelled. Calling this
        // more than once is harmless.
        if (mAllFunctionCall != null && !mAllFunctionCall.isCanceled()) {
            mAllFunctionCall.cancel();
        }
        if (mSaveCall != null && !mSaveCall.isCanceled()) {
            mSaveCall.cancel();
        }
        if (mNewCall != null && !mNewCall.isCanceled()) {
            mNewCall.cancel();
        }
        // With the context and view nulled, callbacks still in flight skip every view call and the
        // Activity render record.
        mContext = null;
        mView = null;
    }
}
