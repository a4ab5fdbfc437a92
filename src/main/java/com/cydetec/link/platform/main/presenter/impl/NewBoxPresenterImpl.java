/*
 * Drives the box-customization screen. It loads the user's chosen boxes and the full catalog from
 * the server, then fills a header adapter, which ends with a shared dummy placeholder, and a total
 * adapter. In edit mode it keeps the two lists in step by matching codes: adding copies a catalog
 * config into a new header model, and removing clears the select flag on every catalog model with
 * that code. onSave posts the header codes joined by commas, and onCancel rebuilds the header from
 * the cached snapshot of the last saved configs. Outside edit mode, a click opens the item's
 * action URL and records statistics with a row_column position.
 */
package com.cydetec.link.platform.main.presenter.impl;

import android.text.TextUtils;
import android.view.View;

import com.cydetec.alliance.common.bus.MethodRouterUtil;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.model.ConfigItemVo;
import com.cydetec.alliance.common.storage.MainPageConfigSPUtil;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.tab.VerticalTabLayout;
import com.cydetec.base.util.ActivityRecordUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.dig.PlatformDigStatisticsManager;
import com.cydetec.link.platform.main.MainApi;
import com.cydetec.link.platform.main.NewBoxActivity;
import com.cydetec.link.platform.main.event.NewClickEvent;
import com.cydetec.link.platform.main.event.TreasureChangePositionEvent;
import com.cydetec.link.platform.main.iview.INewBoxView;
import com.cydetec.link.platform.main.model.Box;
import com.cydetec.link.platform.main.model.HideBoxs;
import com.cydetec.link.platform.main.models.BoxItemDummyModel;
import com.cydetec.link.platform.main.models.BoxItemModel;
import com.cydetec.link.platform.main.presenter.INewBoxPresenter;
import com.cydetec.recyclerview.adapter.CommonAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Response;

public class NewBoxPresenterImpl extends BasicBoxPresenterImpl<INewBoxView, NewBoxActivity> implements INewBoxPresenter {

    /**
     * Both limits are compared against the header adapter's item count. When the dummy is present,
     * isMinCount and isMaxCount add one to allow for it.
     */
    private final static int MIN_COUNT = 6; //规定宝箱下限，其实+dummy下限是7
    private final static int MAX_COUNT = 14; //规定宝箱上限，其实+dummy上限是15
    /**
     * Set when the box response arrives, whether it succeeded or failed. Click statistics report
     * the milliseconds elapsed since then.
     */
    private long mEnterTime;
    /**
     * A single instance is reused, so every contains, remove and add call in this class works on
     * this one object in the header adapter.
     */
    private BoxItemDummyModel mDummyModel = new BoxItemDummyModel();
    private List<ConfigItemVo> mHeaderConfigs = new ArrayList<>();//缓存已保存的宝箱配置，取消编辑时恢复
    /**
     * Static, so it is shared by every presenter instance. A value cached by one instance is
     * returned by getHomePageRole in later ones.
     */
    private static String page_name;

    public static String getPageName() {
        return page_name;
    }



    public NewBoxPresenterImpl(INewBoxView iView) {
        super(iView);
        // If the router gives no String, this stores the empty string, which is not treated as
        // cached, so the next getHomePageRole call asks the router again.
        page_name =  getHomePageRole();
    }

    public String  getHomePageRole(){
        // Returns the cached role first and only falls back to the method router when the cache is
        // empty.
        if (!TextUtils.isEmpty(page_name)){
            return page_name;
        }
        Object role = MethodRouterUtil.call("lianjiaatom://main/method/getMainPageRole");
        if(role instanceof String){
            return (String) role;
        }
        return "";
    }

    @Override
    protected List<? extends View> onHeaderBoxClickViews(OrdinaryAdapter.ViewHolderWrapper holder) {
        // Both the edit icon and the whole item are registered as click targets. The click handler
        // tells them apart by comparing the clicked view with holder.itemView.
        return Arrays.asList(holder.findViewById(R.id.img_edit), holder.itemView);
    }

    @Override
    protected List<? extends View> onTotaBoxClickViews(OrdinaryAdapter.ViewHolderWrapper holder) {
        return Arrays.asList(holder.findViewById(R.id.img_edit), holder.itemView);
    }

    @Override
    protected void onHeaderBoxClick(View v, OrdinaryAdapter.ViewHolderWrapper holder, int position, OrdinaryAdapter.AbstractModel<?> model) {
        INewBoxView iView = getView();
        if (iView == null) {
            return;
        }
        if (model instanceof BoxItemModel) {
            if (v == holder.itemView) {//item
                //编辑中点击item，无效
                if (!isEditing() && position <= 3) {
                    onItemClick((BoxItemModel) model, mHeaderAdapter);
                }
            } else {//右上角删除按钮
                //从已添加宝箱中移除
                BoxItemModel headerModel = (BoxItemModel) model;
                headerModel.setSelect(false);
                mHeaderAdapter.remove(headerModel);
                //补回dummy占位
                if (!mHeaderAdapter.contains(mDummyModel)) {
                    mHeaderAdapter.addModel(mDummyModel);
                }
                //同步更新全部宝箱中的宝箱状态
                List<BoxItemModel> models = findModelsByCode(mTotalBoxAdapter, headerModel.getCode());
                if (models != null && !models.isEmpty()) {
                    for (BoxItemModel m : models) {
                        m.setSelect(false);
                        mTotalBoxAdapter.notifyModelChanged(m);
                    }
                }
                // The header's item count has changed, so its layout height is recalculated.
                iView.changeHeaderBoxsLayoutHeight(getHeaderBoxsLayoutHeight());
            }
        }
    }

    @Override
    protected void onTotalBoxClick(View v, OrdinaryAdapter.ViewHolderWrapper holder, int position, OrdinaryAdapter.AbstractModel<?> model) {
        INewBoxView iView = getView();
        if (iView == null) {
            return;
        }

        if (model instanceof BoxItemModel) {
            if (v == holder.itemView) {//item
                //编辑中点击item，无效
                if (!isEditing()) {
                    onItemClick((BoxItemModel) model, mTotalBoxAdapter);
                }
            } else { //右上角加号按钮
                final BoxItemModel totalModel = (BoxItemModel) model;
                // The corner button toggles: a selected item is removed from the header, and an
                // unselected one is added.
                if (totalModel.isSelect()) { //已添加
                    //更新宝箱状态
                    List<BoxItemModel> models = findModelsByCode(mTotalBoxAdapter, totalModel.getCode());
                    if (models != null && !models.isEmpty()) {
                        for (BoxItemModel m : models) {
                            m.setSelect(false);
                            mTotalBoxAdapter.notifyModelChanged(m);
                        }
                    }
                    //已添加宝箱中删除对应的宝箱
                    BoxItemModel boxItemModel = findModelByCode(mHeaderAdapter, totalModel.getCode());
                    if (boxItemModel != null) {
                        mHeaderAdapter.remove(boxItemModel);
                    }
                    //补回dummy占位
                    if (!mHeaderAdapter.contains(mDummyModel)) {
                        mHeaderAdapter.addModel(mDummyModel);
                    }
                } else {//未添加
                    // At the maximum, enableAddBox shows a toast and nothing is changed.
                    if (!enableAddBox()) {
                        return;
                    }
                    //更新宝箱状态
                    List<BoxItemModel> models = findModelsByCode(mTotalBoxAdapter, totalModel.getCode());
                    if (models != null && !models.isEmpty()) {
                        for (BoxItemModel m : models) {
                            m.setSelect(true);
                            mTotalBoxAdapter.notifyModelChanged(m);
                        }
                    }
                    //添加宝箱至已添加列表(往最后一个位置添加，需排除dummy)
                    BoxItemModel headerModel = new BoxItemModel(true, totalModel.getConfigItem());
                    // Inserting at getItemCount() - 1 places the box just before the dummy, which
                    // addHeaderBoxs puts last. For example, with 8 items including the dummy, the
                    // new box goes in at index 7 and the dummy moves to 8.
                    mHeaderAdapter.addModel(mHeaderAdapter.getItemCount() - 1, headerModel);
                    // Once 14 real boxes are present (15 counting the dummy), the dummy is dropped
                    // so the header shows exactly 14.
                    if (isMaxCount()) {
                        mHeaderAdapter.remove(mDummyModel);
                    }
                }
                iView.changeHeaderBoxsLayoutHeight(getHeaderBoxsLayoutHeight());
            }
        }
    }

    @Override
    public void loadApi() {
        // Both requests are started together; only the box request shows and hides the loading
        // state.
        loadNewBox();
        loadHideRecommendDialog();
    }

    /**
     * 加载隐藏推荐宝箱弹窗
     */
    private void loadHideRecommendDialog() {
        final NewBoxActivity activity = getActivity();
        final INewBoxView iView = getView();
        if (activity == null || iView == null) {
            return;
        }
        // The role key comes from the cached main-page config and is sent as the request
        // parameter.
        String homeRole =  MainPageConfigSPUtil.getInstance().getRoleKeyFromCash();
        HttpCall<Result<HideBoxs>> call = createApi().getHidePage(homeRole);
        call.enqueue(new LinkCallbackAdapter<Result<HideBoxs>>(activity, false, false) {
            @Override
            public void onResponse(Result<HideBoxs> hideBoxsResult, Response<?> response, Throwable throwable) {
                super.onResponse(hideBoxsResult, response, throwable);
                // dataCorrect is checked only after the adapter's own onResponse has run. A failed
                // or empty result shows no dialog.
                if (dataCorrect && hideBoxsResult != null && hideBoxsResult.data != null) {
                    iView.showHideBoxDialog(hideBoxsResult.data);
                }
            }
        });
        addCall(call);
    }

    @Override
    public void loadNewBox() {
        final NewBoxActivity act = getActivity();
        final INewBoxView iView = getView();
        if (act == null || iView == null) {
            return;
        }
        // The view is put into loading state and reset before the request, so a reload starts from
        // an empty screen.
        iView.showLoading();
        iView.reset();
        String homeRole =  MainPageConfigSPUtil.getInstance().getRoleKeyFromCash();
        HttpCall<Result<Box>> call = createApi().getBoxs("", homeRole);
        call.enqueue(new LinkCallbackAdapter<Result<Box>>(act, false, false) {
            @Override
            public void onResponse(Result<Box> boxResult, Response<?> response, Throwable throwable) {
                // The re-render notice is sent before the shared response handling, whatever the
                // outcome.
                ActivityRecordUtil.reRenderComplete(act);
                super.onResponse(boxResult, response, throwable);
                if (dataCorrect && boxResult.data != null) {
                    Box box = boxResult.data;
                    iView.showTopContent(box.customResources);
                    addHeaderBoxs(box.customResources);
                    // Tab titles are computed from the same totalResources before addTotalBoxs,
                    // and their positions index into the flattened list that getTotalBoxs builds.
                    iView.addTabTitles(getFormattedTabs(box.totalResources));
                    addTotalBoxs(box.totalResources);
                    iView.showContent();
                } else {
                    iView.showFailed();
                }
                mEnterTime = System.currentTimeMillis();
            }
        });
        addCall(call);
    }

    @Override
    public void onSaveHideBoxItems(String hideCodes, final String hideType) {
        final NewBoxActivity activity = getActivity();
        final INewBoxView iView = getView();
        if (activity == null || iView == null) {
            return;
        }
        // The loading overlay is shown during the save and cleared in onResponse whatever the
        // result.
        iView.showLoading(false);
        HttpCall<Result> call = createApi().saveHidePage(hideCodes, hideType);
        call.enqueue(new LinkCallbackAdapter<Result>(activity, false, false) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                iView.showContent();
                if (dataCorrect) {
                    // Only hideType "1" gets a success toast and a full reload; other types
                    // succeed silently. On failure, the hide dialog is requested again so the user
                    // can retry.
                    if (TextUtils.equals("1", hideType)) {
                        ToastUtilWrapper.toast("保存成功");
                        loadNewBox();
                    }
                } else {
                    ToastUtilWrapper.toast("设置失败，刷新后请重试");
                    loadHideRecommendDialog();
                }
            }
        });
        addCall(call);
    }

    @Override
    public void toggleEdit(boolean isEdit) {
        // Repeated requests for the current state are ignored, so the base toggle and the dummy
        // check run only on a real change.
        if (isEdit != isEditing()) {
            super.toggleEdit(isEdit);
            //保证dummy保持显示
            if (!mHeaderAdapter.contains(mDummyModel)) {
                mHeaderAdapter.addModel(mDummyModel);
            }
        }
    }

    @Override
    public void onCancel() {
        // Each cached config gets a fresh model, so edits made since the last save are discarded.
        // An empty cache leaves the header as it is, and select flags in the catalog are not
        // touched here.
        if (CollectionUtil.isNotEmpty(mHeaderConfigs)) {
            List<OrdinaryAdapter.AbstractModel<?>> headerModels = new ArrayList<>();
            for (ConfigItemVo itemVo : mHeaderConfigs) {
                headerModels.add(new BoxItemModel(itemVo));
            }
            //完全替换为编辑前的宝箱列表
            if (mHeaderAdapter != null) {
                mHeaderAdapter.replace(headerModels);
            }
        }
    }

    @Override
    public void onSave() {
        if (isEditing() && mHeaderAdapter != null) {
            //保证用户的使用体验，至少6个，上限14个
            if (mHeaderAdapter.contains(mDummyModel)) {
                // With the dummy counted, 6 items means only 5 boxes, so the save is blocked. 7
                // items, meaning 6 boxes, passes. Without the dummy, any count below 6 is blocked.
                if (mHeaderAdapter.getItemCount() <= MIN_COUNT) {
                    ToastUtilWrapper.toast("保证您的使用体验，请至少选择6个应用");
                    return;
                }
            }else {
                if (mHeaderAdapter.getItemCount() < MIN_COUNT) {
                    ToastUtilWrapper.toast("保证您的使用体验，请至少选择6个应用");
                    return;
                }
            }
            // Configs and codes are collected in header order from BoxItemModel entries. A null
            // config or an empty code is left out of its list.
            final List<ConfigItemVo> selectItemVos = new ArrayList<>();
            StringBuilder codes = new StringBuilder();
            List<OrdinaryAdapter.AbstractModel<?>> headerBoxModels = mHeaderAdapter.getModels();
            for (int i = 0, len = headerBoxModels.size(); i < len; i++) {
                OrdinaryAdapter.AbstractModel<?> m = headerBoxModels.get(i);
                if (m instanceof BoxItemModel) {
                    BoxItemModel itemModel = (BoxItemModel) m;
                    ConfigItemVo itemVo = itemModel.getConfigItem();
                    if (itemVo != null) {
                        selectItemVos.add(itemVo);
                    }
                    String code = itemModel.getCode();
                    if (!TextUtils.isEmpty(code)) {
                        // A comma goes only between non-empty codes, so codes A, B and C produce
                        // "A,B,C".
                        if (!TextUtils.isEmpty(codes)) {
                            codes.append(",");
                        }
                        codes.append(code);
                    }
                }
            }
            final INewBoxView iView = getView();
            final NewBoxActivity activity = getActivity();
            if (iView == null || activity == null) {
                return;
            }
            // Kept in a final variable so the callback can reuse the exact string for statistics.
            final String codeString = codes.toString();
            HttpCall<Result> call = createApi().saveNewCustomResource(codeString);
            iView.showLoading(false);
            // This callback uses the single-argument adapter constructor, unlike the other
            // requests here, and overrides the two hooks below.
            call.enqueue(new LinkCallbackAdapter<Result>(activity) {
                @Override
                public void onResponse(Result result, Response<?> response, Throwable throwable) {
                    super.onResponse(result, response, throwable);
                    //移除dummy
                    mHeaderAdapter.remove(mDummyModel);
                    iView.showContent();
                    if (dataCorrect) {
                        iView.showHeaderBoxCount("等" + selectItemVos.size() + "个");
                        iView.onSaveComplete();
                        //更新列表
                        updateHeaderConfigs(selectItemVos);
                        //通知宝箱位置变化
                        PluginEventBusUtil.post(new TreasureChangePositionEvent(null, selectItemVos));
                        //保存宝箱,打埋点
                        PlatformDigStatisticsManager.postTreasureBoxSaveClicked(getHomePageRole(),  codeString);
                        ToastUtilWrapper.toast("保存成功");
                    } else {
                        // On failure both initial requests are run again, which rebuilds the
                        // header from the server.
                        loadApi();
                        ToastUtilWrapper.toast("保存失败，刷新后请重试");
                    }
                }

                @Override
                public boolean onOtherCustomError(Result result) {
                    // Returns true for every custom error result; the outcome is then handled in
                    // onResponse through dataCorrect.
                    return true;
                }

                protected boolean needAlertMessage() {
                    return false;
                }
            });
            addCall(call);
        }
    }

    @Override
    public void onTabSelect(VerticalTabLayout.Tab tab) {
        // Tab statistics are sent only outside edit mode and only when the tab has text.
        if (tab != null && tab.getText() != null && !isEditing()) {
            PlatformDigStatisticsManager.postNewBoxTabClick(tab.getText().toString());
        }
    }

    @Override
    public void onTabExpose(VerticalTabLayout.Tab tab) {
        if (tab != null && tab.getText() != null && !isEditing()) {
            PlatformDigStatisticsManager.postNewBoxTabExpose(tab.getText().toString());
        }
    }

    @Override
    protected void addHeaderBoxs(List<ConfigItemVo> headerBoxs) {
        // A null or empty list leaves the header adapter and the count label unchanged, but the
        // snapshot below is still cleared.
        if (headerBoxs != null && !headerBoxs.isEmpty()) {
            List<OrdinaryAdapter.AbstractModel<?>> models = new ArrayList<>();
            for (ConfigItemVo itemVo : headerBoxs) {
                models.add(new BoxItemModel(itemVo));
            }
            // The dummy goes last, which the insert at getItemCount() - 1 depends on.
            models.add(mDummyModel);
            //加载已添加宝箱列表
            mHeaderAdapter.replace(models);
        }
        //显示总量
        INewBoxView view = getView();
        if (view != null  && headerBoxs != null && !headerBoxs.isEmpty()) {
            view.showHeaderBoxCount("等" + headerBoxs.size() + "个");
        }
        updateHeaderConfigs(headerBoxs);

    }

    private void onItemClick(BoxItemModel holder, CommonAdapter boxAdapter) {
        NewBoxActivity activity = getActivity();
        if (holder == null || activity == null) {
            return;
        }
        ConfigItemVo itemVo = holder.getConfigItem();
        if (itemVo == null) {
            return;
        }
        // Two action URL patterns are matched by substring and sent to dedicated splash pages.
        // Every other URL goes to the generic scheme handler.
        if (itemVo.actionUrl.contains("lianjiaatom://zhidao/home/splash")) { //智道闪屏页特殊处理
            NewCommonBusUtil.startZhidaoSplashPage(activity, itemVo.actionUrl);
        } else if (itemVo.actionUrl.contains("lianjiaatom://office/broadcast")){ //乐播闪屏页特殊处理
            NewCommonBusUtil.startLeplaySplashPage(activity, itemVo.actionUrl);
        } else {
            SchemeAction.doUriAction(activity, itemVo.actionUrl);
        }

        // A nonzero isNew flag starts the request that clears the red dot.
        if (itemVo.isNew != 0) {
            onNewClick(itemVo);
        }

        // If no box response has arrived yet, mEnterTime is 0 and this value is the full current
        // time in milliseconds.
        final String enterTime = String.valueOf(System.currentTimeMillis() - mEnterTime);
        //新的位置信息
        String clickNum = getClickNum(holder,boxAdapter);
        //宝箱点击打点
        PlatformDigStatisticsManager.postTreasureBoxClicked(itemVo.hitKey, itemVo.title, NewCommonBusUtil.isNewBoxPageNewUser() ? "0" : "1",
                itemVo.code, itemVo.getPageSource(), enterTime, clickNum, getPageName());
    }

    private  void onNewClick(final ConfigItemVo configItem ) {
        NewBoxActivity act = getActivity();
        if (act == null
                || configItem == null || TextUtils.isEmpty(configItem.code)) {
            return;
        }
        // The service is created here directly from MainApi instead of through createApi.
        HttpCall<Result> call = ServiceGenerator.createService(MainApi.class).pressNew(configItem.code);
        call.enqueue(new LinkCallbackAdapter<Result>(act, false, false) {
            @Override
            public void onResponse(Result response, Response<?> raw, Throwable throwable) {
                super.onResponse(response, raw, throwable);
                // 请求返回后清除小红点
                configItem.isNew = 0;
                PluginEventBusUtil.post(new NewClickEvent(configItem));
            }
        });
        addCall(call);
    }


    @Override
    protected List<Box.TabTitle> getFormattedTabs(List<Box.TabConfig> totalResources) {
        // Computes each tab's starting index in the flattened catalog list. Each visible item
        // takes one slot, and each group with at least one visible item adds one more for its
        // header.
        List<Box.TabTitle> formattedTabs = new ArrayList<>();
        if (totalResources == null || totalResources.size() == 0) {
            return formattedTabs;
        }
        int count = 0;
        Box.TabConfig tabConfig;
        Box.TabTitle tabItem;
        Box.ConfigItemList itemList;
        boolean hasVisibleItem;
        // i holds the running count at the start of each tab. For example, if tab A has one group
        // with 3 visible items, A gets position 0 and count becomes 4, so the next valid tab gets
        // position 4. Invalid tabs are skipped without changing i.
        for (int i = 0, cursor0 = 0, len = totalResources.size(); cursor0 < len; cursor0++) {
            tabConfig = totalResources.get(cursor0);
            if (tabConfig == null || tabConfig.list == null || tabConfig.list.isEmpty()) {
                continue; //某个tab无效，跳过
            }
            tabItem = new Box.TabTitle();
            tabItem.title = tabConfig.title;
            tabItem.position = i;
            hasVisibleItem = false;
            for (int k = 0, childrenSize = tabConfig.list.size(); k < childrenSize; k++) {
                itemList = tabConfig.list.get(k);
                if (itemList == null || itemList.voList == null || itemList.voList.isEmpty()) {
                    continue; //某组无效，跳过
                }
                boolean groupHasVisible = false;
                for (int cursor2 = 0, size = itemList.voList.size(); cursor2 < size; cursor2++) {
                    // Only visibleStatus equal to 1 is counted here, and list elements are read
                    // without a null check.
                    if (itemList.voList.get(cursor2).visibleStatus == 1) {
                        ++count;
                        hasVisibleItem = true;
                        groupHasVisible = true;
                    }
                }
                if (groupHasVisible) {
                    count += 1 ; //header类型也是占一格
                }
            }
            //某个tab下所有子项都不可见则跳过该tab
            if (hasVisibleItem) {
                formattedTabs.add(tabItem);
            }
            i = count;
        }
        return formattedTabs;
    }

    @Override
    protected List<ConfigItemVo> getTotalBoxs(List<Box.TabConfig> totalResources) {
        List<ConfigItemVo> totalItemVos = new ArrayList<>();
        if (totalResources == null || totalResources.size() == 0) {
            return totalItemVos;
        }
        boolean isHotCategory;
        for (int cursor0 = 0, len = totalResources.size(); cursor0 < len; cursor0++) {
            Box.TabConfig tabConfig = totalResources.get(cursor0);
            if (tabConfig == null || tabConfig.list == null || tabConfig.list.isEmpty()) {
                continue; //某个tab无效，跳过
            }
            // Items in the "常用" category get pageSource "recommend". This changes the shared
            // config objects, so the source then shows up in click statistics.
            isHotCategory = TextUtils.equals("常用", tabConfig.title);
            for (int k = 0, childrenSize = tabConfig.list.size(); k < childrenSize; k++) {
                Box.ConfigItemList itemList = tabConfig.list.get(k);
                if (itemList == null || itemList.voList == null || itemList.voList.isEmpty()) {
                    continue; //某组无效，跳过
                }
                List<ConfigItemVo> visibleItems = new ArrayList<>();
                for (int cursor2 = 0, size = itemList.voList.size(); cursor2 < size; cursor2++) {
                    ConfigItemVo itemVo = itemList.voList.get(cursor2);
                    // Only visibleStatus 0 is filtered out here.
                    if (itemVo.visibleStatus == 0) {
                        continue;
                    }
                    if (isHotCategory) {
                        //常用分类的来源标记为推荐
                        itemVo.pageSource = "recommend";
                    }
                    visibleItems.add(itemVo);
                }
                //某组下所有子项都不可见则跳过该组
                if (!visibleItems.isEmpty()) {
                    // A header entry made from the group title comes before its visible items. A
                    // group with no visible items adds nothing.
                    totalItemVos.add(new ConfigItemVo(itemList.title, true));
                    totalItemVos.addAll(visibleItems);
                }
            }
        }
        return totalItemVos;
    }

    private void updateHeaderConfigs(List<ConfigItemVo> vos) {
        // Clearing first makes the snapshot match the latest list exactly. A null or empty list
        // leaves it empty, and onCancel then does nothing.
        mHeaderConfigs.clear();
        if (vos != null && !vos.isEmpty()) {
            mHeaderConfigs.addAll(vos);
        }
    }

    /**
     * 添加前判断
     *
     * @return true：可添加，false：最多添加14个
     */
    private boolean enableAddBox() {
        // Shows the limit toast only when adding is refused.
        if (isMaxCount()) {
            ToastUtilWrapper.toast("最多可添加14个");
            return false;
        }
        return true;
    }

    /**
     * 移除前判断
     *
     * @return true：可移除，false：至少使用6个
     */
    private boolean enableRemoveBox() {
        // Same rule as the minimum check in onSave, but applied to a removal.
        if (isMinCount()) {
            ToastUtilWrapper.toast("保证您的使用体验，请至少选择6个应用");
            return false;
        }
        return true;
    }

    /**
     * 是否已达添加上限
     *
     * @return true:已达上限，false:未达上限
     */
    private boolean isMaxCount() {
        // With no adapter, the header counts as full, so adding is blocked.
        if (mHeaderAdapter == null) {
            return true;
        }
        int actualSize = mHeaderAdapter.getItemCount(); //有dummy时，把dummy考虑进去
        // For example, 14 boxes plus the dummy makes 15 items, and 15 >= 15 returns true. 14 items
        // with no dummy also returns true.
        return mHeaderAdapter.contains(mDummyModel) ? actualSize >= MAX_COUNT + 1 : actualSize >= MAX_COUNT;
    }

    /**
     * 是否已达删除下限
     * @return true:已达下限，false:未达下限
     */
    private boolean isMinCount() {
        if (mHeaderAdapter == null) {
            // With no adapter, the header counts as at its minimum.
            return true;
        }
        int actualSize = mHeaderAdapter.getItemCount(); //有dummy时，把dummy考虑进去
        // For example, 6 boxes plus the dummy makes 7 items, and 7 <= 7 returns true.
        return mHeaderAdapter.contains(mDummyModel) ? actualSize <= MIN_COUNT + 1 : actualSize <= MIN_COUNT;
    }


    private String  getClickNum(BoxItemModel holder,CommonAdapter adapter){
        if (adapter != null && holder !=null){
            // The index counts every model in the adapter, including group header entries in the
            // catalog list. With 5 per row, index 7 gives row 2 and column 3, so the result is
            // "2_3".
            int indexOf = adapter.indexOfModel(holder);
            // 每行5个宝箱
            int row = indexOf / 5 + 1;
            int coloum = indexOf % 5+ 1;
            return row + "_" + coloum;
        }
        // Returns null when the model or adapter is missing, and the statistics call then receives
        // null.
        return null;
    }
}
