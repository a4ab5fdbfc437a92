/*
 * Runs the screen for hiding apps. loadHideBoxs fetches tabs of app configs and flattens them into
 * a full list with title rows. It fills a header adapter with the items whose visibleStatus is 0.
 * Both adapters wrap the same ConfigItemVo objects, so clicks in either list change visibleStatus
 * once. They move models into or out of the header, keeping a shared dummy model and an empty-hint
 * model placed by item count. setUpHeadListUI sizes the header area, and onSave posts the header's
 * codes, then closes the screen or reloads.
 */
package com.cydetec.link.platform.main.presenter.impl;

import android.text.TextUtils;
import android.view.View;

import com.cydetec.alliance.common.model.ConfigItemVo;
import com.cydetec.alliance.common.storage.MainPageConfigSPUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.tab.VerticalTabLayout;
import com.cydetec.base.util.ActivityRecordUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.platform.dig.PlatformDigStatisticsManager;
import com.cydetec.link.platform.main.HideBoxActivity;
import com.cydetec.link.platform.main.iview.IHideBoxView;
import com.cydetec.link.platform.main.model.Box;
import com.cydetec.link.platform.main.models.BoxHideHeadTextModel;
import com.cydetec.link.platform.main.models.BoxItemDummyModel;
import com.cydetec.link.platform.main.models.BoxItemModel;
import com.cydetec.link.platform.main.models.BoxTitemItemModel;
import com.cydetec.link.platform.main.presenter.IHideBoxPresenter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class HideBoxPresenterImpl extends BasicBoxPresenterImpl<IHideBoxView, HideBoxActivity> implements IHideBoxPresenter {

    /**
     * Set from each load response; an item whose code appears here is refused when the user tries
     * to hide it, see notAddHeaderBoxs.
     */
    public List<ConfigItemVo> customResources = new ArrayList<>();
    /**
     * Replaced with the hidden items found by each getHideBoxs call, including an empty list when
     * nothing is hidden.
     */
    public List<ConfigItemVo> hideResources = new ArrayList<>();
    /**
     * Set once a save succeeds and read through isSaveSuccess().
     */
    private boolean isSaveSuccess = false;
    /**
     * One instance is reused so that contains and remove calls on the header adapter can find it
     * again.
     */
    private BoxItemDummyModel mDummyModel = new BoxItemDummyModel();
    /**
     * Placed after the dummy model when the header holds no hidden item.
     */
    private BoxHideHeadTextModel mEmptyHintModel = new BoxHideHeadTextModel(80,
            "暂未隐藏应用哦～",
            2);

    public HideBoxPresenterImpl(IHideBoxView iView) {
        super(iView);


    }

    /*
     * 只有已隐藏的才会走这里
     * */
    @Override
    protected void onHeaderBoxClick(View view, OrdinaryAdapter.ViewHolderWrapper holder, int position,
                                    OrdinaryAdapter.AbstractModel<?> model) {
        // Nothing changes while no view is attached.
        IHideBoxView iView = getView();
        if (iView == null) {
            return;
        }

        if (model instanceof BoxItemModel) {
            BoxItemModel boxItemModel = (BoxItemModel) model;
            // The header model is a separate object, so the matching full-list model is found by
            // code; both wrap the same ConfigItemVo because getTotalBoxs adds the response objects
            // themselves.
            BoxItemModel itemModel = findModelByCode(mTotalBoxAdapter, boxItemModel.getCode());
            if (itemModel == null) {
                return;
            }
            ConfigItemVo configItemVo = itemModel.getConfigItem();
            if (configItemVo == null) {
                return;
            }


            // Only a hidden item is unhidden here; its header model is removed and the
            // placeholders are rebalanced.
            if (configItemVo.visibleStatus == 0) { // 已隐藏
                configItemVo.visibleStatus = 1;
                mHeaderAdapter.remove(boxItemModel);
                setUpHeaderAdapter();

            }
            // Redraws the full-list row so it shows the new status; this runs even when the status
            // was not 0.
            mTotalBoxAdapter.notifyModelChanged(itemModel);
        }
    }

    /**
     * Rebalances placeholders after a header removal, using the total model count including
     * placeholders. Eleven means 10 items plus dummy, so the dummy goes, as in a fresh load of
     * exactly 10. Nine without a dummy means 9 items, so a dummy is appended. One means only the
     * dummy is left, so the empty hint is appended.
     */
    private void setUpHeaderAdapter() {
        if (mHeaderAdapter.getItemCount() == 11) {
            if (mHeaderAdapter.contains(mDummyModel)) {
                mHeaderAdapter.remove(mDummyModel);
            }

        } else if (mHeaderAdapter.getItemCount() == 9) {
            if (!mHeaderAdapter.contains(mDummyModel)) {
                mHeaderAdapter.addModel(mDummyModel);
            }

        } else if (mHeaderAdapter.getItemCount() == 1) {
            if (!mHeaderAdapter.contains(mEmptyHintModel)) {
                mHeaderAdapter.addModel(mEmptyHintModel);
            }
        }
        setUpHeadListUI();
    }

    /*
     * 会走已隐藏到常用或者常用到已隐藏
     * */
    @Override
    protected void onTotalBoxClick(View view, OrdinaryAdapter.ViewHolderWrapper holder, int position,
                                   OrdinaryAdapter.AbstractModel<?> model) {
        // Nothing changes while no view is attached.
        IHideBoxView iView = getView();
        if (iView == null) {
            return;
        }

        if (model instanceof BoxItemModel) {

            BoxItemModel boxItemModel = (BoxItemModel) model;

            ConfigItemVo configItemVo = boxItemModel.getConfigItem();
            if (configItemVo == null) {
                return;
            }
            // Unhiding: the header copy is found by code, because the clicked model belongs to the
            // full list.
            if (configItemVo.visibleStatus == 0) { // 已隐藏
                configItemVo.visibleStatus = 1;
                BoxItemModel itemModel = findModelByCode(mHeaderAdapter, boxItemModel.getCode());
                if (itemModel != null) {
                    mHeaderAdapter.remove(itemModel);
                }
                setUpHeaderAdapter();
            } else {
                // Items listed in customResources cannot be hidden; the user gets a hint and
                // nothing changes.
                if (notAddHeaderBoxs(configItemVo)) {
                    iView.showHintText("添加至首页的应用无法隐藏");
                    return;
                }
                configItemVo.visibleStatus = 0;

                // The header is then [dummy, hint], so the item goes to index 0 and the hint is
                // dropped, giving [item, dummy].
                if (mHeaderAdapter.contains(mEmptyHintModel)) {
                    BoxItemModel boxItem = new BoxItemModel(true, configItemVo, true);
                    mHeaderAdapter.addModel(0, boxItem);
                    mHeaderAdapter.remove(mEmptyHintModel);
                } else {
                    // With fewer than 10 models the dummy is last, so the item goes just before
                    // it; for [4 items, dummy] it lands at index 4.
                    if (mHeaderAdapter.getItemCount() < 10) {
                        BoxItemModel boxItem = new BoxItemModel(true, configItemVo, true);
                        mHeaderAdapter.addModel(mHeaderAdapter.getItemCount() - 1, boxItem);

                    } else if (mHeaderAdapter.getItemCount() == 10) {
                        // [9 items, dummy] becomes 10 items with no dummy, matching addHeaderBoxs'
                        // rule for exactly 10.
                        if (mHeaderAdapter.contains(mDummyModel)) {
                            BoxItemModel boxItem = new BoxItemModel(true, configItemVo, true);
                            mHeaderAdapter.addModel(mHeaderAdapter.getItemCount() - 1, boxItem);
                            mHeaderAdapter.remove(mDummyModel);

                        } else {
                            // Ten models without a dummy are 10 items, so the new item and then a
                            // dummy are appended, giving 11 items plus dummy.
                            BoxItemModel boxItem = new BoxItemModel(true, configItemVo, true);
                            mHeaderAdapter.addModel(mHeaderAdapter.getItemCount(), boxItem);
                            mHeaderAdapter.addModel(mDummyModel);
                        }
                    } else {
                        // Above 10 models the dummy is last, so the item is inserted just before
                        // it.
                        BoxItemModel boxItem = new BoxItemModel(true, configItemVo, true);
                        mHeaderAdapter.addModel(mHeaderAdapter.getItemCount() - 1, boxItem);

                    }
                }
                // Only the layout is refreshed here; placeholder changes were made in the branches
                // above.
                setUpHeadListUI();

            }
            mTotalBoxAdapter.notifyModelChanged(model);
        }
    }

    /**
     * Returns true when any customResources entry has the same code; a null list allows hiding.
     */
    private boolean notAddHeaderBoxs(ConfigItemVo configItemVo) {
        if (customResources == null) {
            return false;
        }
        for (ConfigItemVo configItem : customResources) {
            if (configItem.code.equals(configItemVo.code)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void loadApi() {
        loadHideBoxs();
    }

    /**
     * Requests the configuration for the cached role key and fills the tabs, header and full list
     * from one response.
     */
    private void loadHideBoxs() {
        final HideBoxActivity act = getActivity();
        final IHideBoxView iView = getView();
        if (act == null || iView == null) {
            return;
        }
        String roleKeyFromCash = MainPageConfigSPUtil.getInstance().getRoleKeyFromCash();
        iView.showLoading();
        HttpCall<Result<Box>> boxs = createApi().getBoxs("1", roleKeyFromCash);
        boxs.enqueue(new LinkCallbackAdapter<Result<Box>>(act, false, false) {
            @Override
            public void onResponse(Result<Box> result, Response<?> raw, Throwable err) {
                // Called before super.onResponse, so it runs whatever the result.
                ActivityRecordUtil.reRenderComplete(act);
                super.onResponse(result, raw, err);

                // dataCorrect is an inherited callback field read after super.onResponse.
                if (dataCorrect && result.data != null) {
                    // Assigned before any list is built, so later hide clicks check against this
                    // response's custom items.
                    customResources = result.data.customResources;
                    addHeaderBoxs(getHideBoxs(result.data.totalResources));

                    iView.addTabTitles(getFormattedTabs(result.data.totalResources));
                    addTotalBoxs(result.data.totalResources);
                    iView.showContent();
                } else {
                    iView.showFailed();
                }
            }
        });

        addCall(boxs);
    }

    //所有应用中筛选出已隐藏应用
    private List<ConfigItemVo> getHideBoxs(List<Box.TabConfig> totalList) {
        List<ConfigItemVo> datas = getTotalBoxs(totalList);
        List<ConfigItemVo> hideBoxs = new ArrayList<>();
        if (datas == null || datas.isEmpty()) {
            hideResources = hideBoxs;
            return hideBoxs;
        }

        for (ConfigItemVo data : datas) {
            if (!data.isTitle && data.visibleStatus == 0) {
                hideBoxs.add(data);
            }
        }
        hideResources = hideBoxs;
        return hideBoxs;
    }


    /*
     * 1、将title先扁平化
     * 2、常用tab下的应用pageSource置为recommend
     * */
    @Override
    protected List<ConfigItemVo> getTotalBoxs(List<Box.TabConfig> totalList) {
        // Flattens tab, then group, then item. A tab with groups A (2 items) and B (3 items)
        // yields [A title, a1, a2, B title, b1, b2, b3]. Tab titles are not added, and empty tabs
        // and groups are skipped.
        List<ConfigItemVo> datas = new ArrayList<ConfigItemVo>();
        if (totalList == null || totalList.size() == 0) {
            return datas;
        }

        for (Box.TabConfig tabConfig : totalList) {
            if (tabConfig != null && tabConfig.list != null && !tabConfig.list.isEmpty()) {
                // Items under the tab titled exactly "常用" get pageSource "recommend"; the response
                // objects are changed in place.
                boolean isCommonTab = TextUtils.equals("常用", tabConfig.title);
                for (Box.ConfigItemList configItemList : tabConfig.list) {
                    if (configItemList != null && configItemList.voList != null && !configItemList.voList.isEmpty()) {

                        datas.add(new ConfigItemVo(configItemList.title, true));
                        for (ConfigItemVo configItemVo : configItemList.voList) {
                            if (isCommonTab) {
                                configItemVo.pageSource = "recommend";
                            }
                            datas.add(configItemVo);
                        }


                    }
                }
            }
        }
        return datas;
    }

    @Override
    protected void addHeaderBoxs(List<ConfigItemVo> datas) {
        // Empty input yields [dummy, hint]. Otherwise every item is added and a dummy follows
        // unless there are exactly 10, so 3 items give 4 models and 10 items give 10.
        List<OrdinaryAdapter.AbstractModel<?>> models = new ArrayList<>();
        if (datas == null || datas.isEmpty()) {
            models.add(mDummyModel);
            models.add(mEmptyHintModel);

        } else {
            int count = datas.size();
            for (ConfigItemVo data : datas) {
                BoxItemModel boxItem = new BoxItemModel(true, data, true);
                models.add(boxItem);
            }
            if (count != 10) {
                models.add(mDummyModel);
            }

        }
        mHeaderAdapter.replace(models);
        setUpHeadListUI();
    }

    /*
     * 设置head值，additem和removeitem的时候都会调用
     * */
    public void setUpHeadListUI() {
        // Counts only BoxItemModel entries. Above 10, the fold switch shows and the collapsed
        // state limits the area to 2 rows with the count hint. Exactly 10 fills 2 rows without a
        // switch. Fewer use the row count of all models.
        int headerBoxsLength = getHeaderBoxsLength();
        if (headerBoxsLength > 10) {
            showUnfoldCollapsedSwitch();
            if (getView().getHeadListCollapsedState()) {
                setHeaderBoxsLayoutHeight(2);
                showHeaderListHintCountTv();
            } else {
                setHeaderBoxsLayoutHeight(getHeaderBoxsLayoutRowNumber());
                hindHeaderListHintCountTv();
            }
        } else if (headerBoxsLength == 10) {
            hideUnfoldCollapsedSwitch();
            setHeaderBoxsLayoutHeight(2);
            hindHeaderListHintCountTv();
        } else {
            hideUnfoldCollapsedSwitch();
            setHeaderBoxsLayoutHeight(getHeaderBoxsLayoutRowNumber());
            hindHeaderListHintCountTv();

        }
    }

    /**
     * Wrappers in this and the methods below skip the view call when no view is attached.
     */
    private void hindHeaderListHintCountTv() {
        IHideBoxView iView = getView();
        if (iView != null) {
            iView.hindHeaderListHintCountTv();
        }
    }

    private void showHeaderListHintCountTv() {
        IHideBoxView iView = getView();
        if (iView != null) {
            iView.showHeaderListHintCountTv();
        }
    }

    private void setHeaderBoxsLayoutHeight(int rowNumber) {
        IHideBoxView iView = getView();
        if (iView != null) {
            iView.setHeaderBoxsLayoutHeight(rowNumber);
        }
    }

    /**
     * Computes the ceiling of model count over 5, with placeholders counted: 12 models give 3
     * rows, 10 give 2, and an absent adapter gives 0.
     */
    public int getHeaderBoxsLayoutRowNumber() {
        if (mHeaderAdapter == null) {
            return 0;
        }
        //计算Header行数 每行5个item
        int headerCount = mHeaderAdapter.getItemCount();
        return headerCount % 5 == 0 ? headerCount / 5 : headerCount / 5 + 1;
    }

    @Override
    protected List<Box.TabTitle> getFormattedTabs(List<Box.TabConfig> totalList) {
        // Each title's position is the index in getTotalBoxs' flat list where that tab starts.
        List<Box.TabTitle> tabTitles = new ArrayList<>();
        if (totalList == null || totalList.size() == 0) {
            return tabTitles;
        }

        // Advanced by one title row plus the item count for each non-empty group, using the same
        // skip rules as getTotalBoxs. Groups of 2 and 3 items put the next tab at 7; a tab whose
        // groups are all empty gets the same position as the tab after it.
        int posCount = 0;
        for (int position = 0; position < totalList.size(); position++) {
            Box.TabConfig tabConfig = totalList.get(position);
            if (tabConfig != null && tabConfig.list != null && !tabConfig.list.isEmpty()) {
                Box.TabTitle tabTitle = new Box.TabTitle();
                tabTitle.title = tabConfig.title;
                tabTitle.position = posCount;
                for (Box.ConfigItemList configItemList : tabConfig.list) {
                    if (configItemList != null && configItemList.voList != null && !configItemList.voList.isEmpty()) {
                        posCount += 1 + configItemList.voList.size();
                    }
                }
                tabTitles.add(tabTitle);
            }
        }
        return tabTitles;
    }

    //所有的应用转换为列表item
    @Override
    protected List<ConfigItemVo> addTotalBoxs(List<Box.TabConfig> totalList) {
        // Rebuilds the flat list here, reusing the same ConfigItemVo objects that the header
        // models wrap.
        List<ConfigItemVo> datas = getTotalBoxs(totalList);
        if (datas == null) {
            return null;
        }
        List<OrdinaryAdapter.AbstractModel<?>> models = new ArrayList<>();
        for (ConfigItemVo data : datas) {
            // Title rows become BoxTitemItemModel rows; all other entries become item models.
            if (data.isTitle) {
                models.add(new BoxTitemItemModel(data.title));
            } else {
                BoxItemModel boxItem = new BoxItemModel(true, data, true);
                models.add(boxItem);
            }
        }
        mTotalBoxAdapter.replace(models);
        return datas;
    }

    @Override
    public void onTabSelect(VerticalTabLayout.Tab tab) {

    }

    @Override
    public void onTabExpose(VerticalTabLayout.Tab tab) {

    }

    @Override
    public void onSave() {
        // Collects the ConfigItemVo of every header item, in header order.
        List<ConfigItemVo> visibleStatus = new ArrayList<>();

        StringBuilder stringBuilder = new StringBuilder();

        //保存顺序的时候使用
        final List<? extends OrdinaryAdapter.AbstractModel> models = mHeaderAdapter.getModels();
        int size = models.size();
        for (int i = 0; i < size; i++) {
            OrdinaryAdapter.AbstractModel model = models.get(i);
            // Skips the dummy and hint placeholders.
            if (!(model instanceof BoxItemModel)) {
                continue;
            }

            BoxItemModel boxItemModel = (BoxItemModel) model;
            ConfigItemVo configItemVo = boxItemModel.getConfigItem();
            if (configItemVo != null) {
                visibleStatus.add(configItemVo);
            }

            // Items with empty codes are left out of the string: codes "a", "", "b" give "a,b".
            String cmd = boxItemModel.getCode();
            if (TextUtils.isEmpty(cmd)) {
                continue;
            }

            if (!TextUtils.isEmpty(stringBuilder)) {
                stringBuilder.append(",");
            }
            stringBuilder.append(cmd);
        }


        // The view and activity are checked only after the codes are built and before the request
        // is made.
        HideBoxActivity activity = getActivity();
        IHideBoxView iView = getView();
        if (activity == null || iView == null) {
            return;
        }
        // Kept final so the callback can send the same codes to the statistics call.
        final String codes = stringBuilder.toString();
        HttpCall<Result> call = createApi().saveHideResource(codes);
        iView.showLoading(false);
        call.enqueue(new LinkCallbackAdapter<Result>(activity) {
            @Override
            public void onResponse(Result result, Response<?> raw, Throwable err) {
                super.onResponse(result, raw, err);
                iView.showContent();
                // On success the flag is set, the screen closes and the save is reported with the
                // sent codes.
                if (dataCorrect) {
                    if (!isSaveSuccess) {
                        isSaveSuccess = true;
                    }
                    ToastUtilWrapper.toast("保存成功");
                    iView.finishActivity();
                    PlatformDigStatisticsManager.postHideBoxSaveClick(codes);

                } else {

                    ToastUtilWrapper.toast("保存失败，刷新后请重试");
                    // On failure the lists are reloaded from the server, which drops unsaved local
                    // changes.
                    loadApi();

                }

            }

            // Overrides a callback adapter hook to return false.
            protected boolean needAlertMessage() {
                return false;
            }

            // Overrides a callback adapter hook to return true.
            @Override
            public boolean onOtherCustomError(Result result) {
                return true;
            }
        });

        addCall(call);

    }

    private void showUnfoldCollapsedSwitch() {
        IHideBoxView iView = getView();
        if (iView != null) {
            iView.showUnfoldCollapsedSwitch();
        }
    }

    private void hideUnfoldCollapsedSwitch() {
        IHideBoxView iView = getView();
        if (iView != null) {
            iView.hideUnfoldCollapsedSwitch();
        }
    }

    @Override
    public boolean isSaveSuccess() {
        return isSaveSuccess;
    }


    /**
     * Counts only BoxItemModel entries, so the dummy and hint are excluded, unlike getItemCount,
     * which the placement code uses.
     */
    public int getHeaderBoxsLength() {
        List<? extends OrdinaryAdapter.AbstractModel> models = mHeaderAdapter.getModels();
        if (models == null || models.size() == 0) {
            return 0;
        }
        int count = 0;
        for (int i = 0, size = models.size(); i < size; i++) {
            OrdinaryAdapter.AbstractModel model = models.get(i);
            if (model instanceof BoxItemModel) {
                count++;
            }
        }
        return count;
    }

}
