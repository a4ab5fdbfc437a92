/*
 * Base presenter for the box-editing screens. It builds two RecyclerView adapters: a non-scrolling
 * five-column header grid and a four-column full list. Their click hooks route to subclass
 * methods. The presenter holds the view only through a WeakReference and reaches the Activity
 * through that view, so every use first goes through getView or getActivity, and init does nothing
 * once the view is gone. toggleEdit keeps the two adapters in step, and a full-list item counts as
 * selected only when its code is also in the header. Requests registered with addCall, and
 * main-thread runnables posted under getTagTask, are cancelled together in onDestroy.
 */
package com.cydetec.link.platform.main.presenter.impl;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.cydetec.alliance.common.handler.MainThreadHandler;
import com.cydetec.alliance.common.model.ConfigItemVo;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.main.BasicBoxActivity;
import com.cydetec.link.platform.main.MainApi;
import com.cydetec.link.platform.main.iview.IBasicBoxView;
import com.cydetec.link.platform.main.model.Box;
import com.cydetec.link.platform.main.models.BoxItemModel;
import com.cydetec.link.platform.main.models.BoxTitemItemModel;
import com.cydetec.link.platform.main.presenter.IBasicBoxPresenter;
import com.cydetec.recyclerview.adapter.CommonAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.hook.ClickHookView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BasicBoxPresenterImpl<V extends IBasicBoxView, A extends BasicBoxActivity>
        implements IBasicBoxPresenter<V> {

    /**
     * The service instance is created lazily by createApi and then reused.
     */
    private MainApi mApi;
    /**
     * Held weakly so the presenter does not keep a destroyed view, and its Activity, alive;
     * getView returns null once the view has been collected.
     */
    private WeakReference<V> mView;
    /***标记界面是否为编辑状态***/
    private boolean isEditing;

    protected CommonAdapter mTotalBoxAdapter;
    protected CommonAdapter mHeaderAdapter;
    /**
     * Holds every request registered through addCall until onDestroy cancels and clears them.
     */
    private final List<HttpCall> mCalls = new ArrayList<>();

    public BasicBoxPresenterImpl(V view) {
        mView = new WeakReference<>(view);
    }

    @Override
    public void init() {
        V v = getView();
        A a = getActivity();
        // If the view or Activity is already gone, both adapters stay null. In that case the
        // getters return null, toggleEdit skips both lists, getHeaderBoxsLayoutHeight returns 0,
        // and addTotalBoxs fails if getTotalBoxs returns a list.
        if (v == null || a == null) {
            return;
        }

        mHeaderAdapter = new CommonAdapter();
        mHeaderAdapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {

            @Override
            public void onClick(View view, OrdinaryAdapter.ViewHolderWrapper vh, int position, OrdinaryAdapter.AbstractModel<?> model) {
                onHeaderBoxClick(view, vh, position, model);
            }

            @Override
            public List<? extends View> onBindArrays(OrdinaryAdapter.ViewHolderWrapper vh) {
                // Only the views returned here react to clicks; by default this is the img_edit
                // view of each cell.
                return onHeaderBoxClickViews(vh);
            }
        });
        /**添加全量功能表适配器*/
        mTotalBoxAdapter = new CommonAdapter();
        mTotalBoxAdapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {
            @Override
            public void onClick(View view, OrdinaryAdapter.ViewHolderWrapper holder, int position, OrdinaryAdapter.AbstractModel<?> model) {
                onTotalBoxClick(view, holder, position, model);
            }

            @Override
            public List<? extends View> onBindArrays(OrdinaryAdapter.ViewHolderWrapper holder) {
                return onTotaBoxClickViews(holder);
            }
        });

        /***绑定头部数据***/
        GridLayoutManager headLayoutManager;
        // Vertical scrolling is turned off so the header grid lays out at its full height;
        // getHeaderBoxsLayoutHeight gives the height for that five-column layout.
        headLayoutManager = new GridLayoutManager(a, 5) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // The span lookup comes from the adapter, so models can take a different span, such as a
        // group title taking a full row.
        headLayoutManager.setSpanSizeLookup(mHeaderAdapter.getSpanSizeLookup());
        v.setHeaderLayoutManager(headLayoutManager);
        v.setHeaderAdapter(mHeaderAdapter);

        /**添加全量功能表数据绑定**/
        GridLayoutManager totalBoxLayoutManager = new GridLayoutManager(a, 4);
        totalBoxLayoutManager.setSpanSizeLookup(mTotalBoxAdapter.getSpanSizeLookup());
        v.setTotalBoxLayoutManager(totalBoxLayoutManager);
        v.setTotalBoxAdapter(mTotalBoxAdapter);
    }

    protected List<? extends View> onHeaderBoxClickViews(OrdinaryAdapter.ViewHolderWrapper v) {
        return Arrays.asList(v.findViewById(R.id.img_edit));
    }

    protected List<? extends View> onTotaBoxClickViews(OrdinaryAdapter.ViewHolderWrapper holder) {
        return Arrays.asList(holder.findViewById(R.id.img_edit));
    }

    protected abstract void onHeaderBoxClick(View v,
                                             OrdinaryAdapter.ViewHolderWrapper vh,
                                             int position,
                                             OrdinaryAdapter.AbstractModel<?> model);

    protected abstract void onTotalBoxClick(View v,
                                            OrdinaryAdapter.ViewHolderWrapper holder,
                                            int position,
                                            OrdinaryAdapter.AbstractModel<?> model);

    @Override
    public CommonAdapter getHeaderBoxsAdapter() {
        return mHeaderAdapter;
    }

    @Override
    public CommonAdapter getTotalBoxsAdapter() {
        return mTotalBoxAdapter;
    }

    @Override
    public void toggleEdit(boolean isEditing) {
        // Asking for the mode already in effect returns at once, without rebinding any model.
        if (isEditing == isEditing()) {
            return;
        }
        this.isEditing = isEditing;
        // Collects the codes of the header items, which are the user's chosen boxes, so that the
        // full list can mark those same items as selected.
        List<String> codes = new ArrayList<>();
        // handle header
        if (null != mHeaderAdapter) {
            List<OrdinaryAdapter.AbstractModel<?>> models = mHeaderAdapter.getModels();
            for (OrdinaryAdapter.AbstractModel model : models) {
                if (!(model instanceof BoxItemModel)) {
                    continue;
                }
                BoxItemModel item = (BoxItemModel) model;
                /***处于编辑状态***/
                item.setEditing(isEditing);
                /***标记为选中状态***/
                item.setSelect(true);
                String code = item.getCode();

                /***将编辑列表的code存入列表，用于设置全量数据中的选中状态***/
                if (!TextUtils.isEmpty(code)) {
                    codes.add(code);
                }
                mHeaderAdapter.notifyModelChanged(model);
            }
        }
        // handle total boxs
        if (null != mTotalBoxAdapter) {
            List<OrdinaryAdapter.AbstractModel<?>> models = mTotalBoxAdapter.getModels();
            for (OrdinaryAdapter.AbstractModel model : models) {
                if (!(model instanceof BoxItemModel)) {
                    continue;
                }
                BoxItemModel item = (BoxItemModel) model;
                item.setEditing(isEditing);
                String code = item.getCode();

                /***处理全量功能表选中状态***/
                if (!TextUtils.isEmpty(code)) {
                    // A full-list item is selected only when its code appears in the header.
                    // Example: header codes {a, b} leave full-list item c unselected. Items with
                    // an empty code keep whatever select state they had.
                    item.setSelect(codes.contains(code));
                }
                mTotalBoxAdapter.notifyModelChanged(model);
            }
        }
    }

    /**
     * @param mCustomBoxs - 使用公共box类型
     */
    protected void addHeaderBoxs(List<ConfigItemVo> mCustomBoxs) {
    }

    /**
     * @param configs {@link Box.TabConfig}
     */
    protected List<ConfigItemVo> addTotalBoxs(List<Box.TabConfig> configs) {
        // Title entries become BoxTitemItemModel rows and all other entries become BoxItemModel
        // cells. The adapter contents are replaced only when getTotalBoxs returns a list, and a
        // null return leaves the current contents unchanged.
        List<ConfigItemVo> vos = getTotalBoxs(configs);
        if (null != vos) {
            List<OrdinaryAdapter.AbstractModel<?>> models = new ArrayList<>();
            for (ConfigItemVo vo : vos) {
                // Requires init to have created mTotalBoxAdapter before this runs.
                if (vo.isTitle) {
                    models.add(new BoxTitemItemModel(vo.title));
                } else {
                    models.add(new BoxItemModel(vo));
                }
            }
            mTotalBoxAdapter.replace(models);
        }
        return vos;
    }

    /**子类实现自己的逻辑，界面上显示哪些
     * @param configs {@link Box.TabConfig}
     */
    protected List<ConfigItemVo> getTotalBoxs(List<Box.TabConfig> configs) {
        return null;
    }

    /**
     * @param configs {@link Box.TabConfig}
     */
    protected List<Box.TabTitle> getFormattedTabs(List<Box.TabConfig> configs) {
        return null;
    }

    @Override
    public boolean isEditing() {
        return isEditing;
    }

    /**
     * Returns the first BoxItemModel whose code matches. It returns null when there is no adapter,
     * the code is empty, or nothing matches.
     */
    protected BoxItemModel findModelByCode(CommonAdapter adapter, String code) {
        if (adapter == null || TextUtils.isEmpty(code)) {
            return null;
        }

        List<OrdinaryAdapter.AbstractModel<?>> models = adapter.getModels();
        for (OrdinaryAdapter.AbstractModel model : models) {
            if (!(model instanceof BoxItemModel)) {
                continue;
            }
            if (TextUtils.equals(code, ((BoxItemModel) model).getCode())) {
                return (BoxItemModel) model;
            }

        }
        return null;
    }

    /**
     * Returns every BoxItemModel with the code, which may be an empty list. It returns null only
     * when there is no adapter or the code is empty.
     */
    protected List<BoxItemModel> findModelsByCode(CommonAdapter adapter, String code) {
        if (adapter == null || TextUtils.isEmpty(code)) {
            return null;
        }

        List<BoxItemModel> items = new ArrayList<>();
        List<OrdinaryAdapter.AbstractModel<?>> models = adapter.getModels();
        for (OrdinaryAdapter.AbstractModel model : models) {
            if (!(model instanceof BoxItemModel)) {
                continue;
            }
            if (TextUtils.equals(code, ((BoxItemModel) model).getCode())) {
                items.add((BoxItemModel) model);
            }

        }
        return items;
    }

    @Override
    public int getHeaderBoxsLayoutHeight() {
        if (mHeaderAdapter == null) {
            return 0;
        }
        /**头部常用功能的行数*/
        int itemCount = mHeaderAdapter.getItemCount();
        // Rounds up to whole rows of five and gives each row 76dp. Example: 7 items make 2 rows,
        // so 152dp converted to pixels; 10 items also make 2 rows, and 0 items make 0.
        int count = itemCount % 5 == 0 ? itemCount / 5 : itemCount / 5 + 1;
        return UIUtils.dip2px(getActivity(), count * 76);
    }

    @Override
    public void onDestroy() {
        // Every call that was registered is cancelled, including calls that have already
        // completed. The list is then cleared so the same calls are not cancelled twice.
        for (HttpCall call : mCalls) {
            call.cancel();
        }
        mCalls.clear();
        // Also removes any pending main-thread runnables posted under this presenter's tag.
        MainThreadHandler.cancelAllRunnables(getTagTask());
    }

    protected MainApi createApi() {
        if (null == mApi) {
            mApi = ServiceGenerator.createService(MainApi.class);
        }
        return mApi;
    }

    /**
     * Null calls are ignored, so the result of a request builder can be passed in directly.
     */
    protected void addCall(HttpCall call) {
        if (null != call) {
            mCalls.add(call);
        }
    }

    protected V getView() {
        return null == mView ? null : mView.get();
    }

    protected A getActivity() {
        V v = getView();
        // The cast to A is unchecked; a view whose Activity is not of type A would fail only where
        // the result is used as A.
        return v == null ? null : (A) v.getActivity();
    }

    protected final Object getTagTask() {
        // The tag is built from the class name and the identity-style hash, which gives each
        // presenter instance its own tag. It does not depend on any toString override, and it is
        // final so that every subclass posts and cancels runnables under the same tag.
        return getClass().getName() + "@" + Integer.toHexString(hashCode());
    }
}
