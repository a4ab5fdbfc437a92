/*
 * Drives the house detail screen. init builds a vertical list adapter and a horizontal
 * tab-indicator adapter, and loadApi fetches the first page and fills them, so init has to run
 * first. Each tab presenter owns a contiguous range of list rows, and the tabs are chained from
 * next. List clicks, click views and activity results are routed to the tab whose range holds the
 * row. Inserting or removing rows moves the ranges of the affected tabs so that the ranges keep
 * matching the adapter. A status card found in the loaded models drives a countdown that updates
 * that row every second and removes it when time runs out.
 */
package com.cydetec.link.house.detail.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.cydetec.alliance.common.mvp.LifeRecyclePresenterImpl;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.utils.MathUtil;
import com.cydetec.link.house.detail.activity.HouseNewDetailActivity;
import com.cydetec.link.house.detail.bean.HouseNiceHouseStatusVo;
import com.cydetec.link.house.detail.bean.newdetail.HouseNewDetailCardVo;
import com.cydetec.link.house.detail.bean.newdetail.HouseNewDetailVo;
import com.cydetec.link.house.detail.iview.IHouseDetailView;
import com.cydetec.link.house.detail.model.DetailPictureModel;
import com.cydetec.link.house.detail.model.HouseNewModelCreator;
import com.cydetec.link.house.detail.model.NiceHouseExpandButtonModel;
import com.cydetec.link.house.detail.model.NiceHouseStatusItemModel;
import com.cydetec.link.house.detail.presenter.IHouseDetailPresenter;
import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.hook.ClickHookView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import shell.com.performanceprofiler.core.ActivityInfoManager;

public class HouseDetailPresenterImpl extends LifeRecyclePresenterImpl<IHouseDetailView, HouseNewDetailActivity>
        implements IHouseDetailPresenter {

    /**
     * Request code whose RESULT_OK reloads the whole page, unless a tab presenter takes the result
     * first.
     */
    public static final int CODE_REFRESH = 1;
    private String mHouseId;
    private DefaultAdapter mAdapter;
    private DefaultAdapter mIndicatorAdapter;
    /**
     * Rows cut out of the loaded models after the expand-button row. handleHouseNiceModels adds
     * them later at a given position.
     */
    private List<OrdinaryAdapter.AbstractModel<?>> houseNiceRemindModels = new ArrayList<>();
    private CountDownTimer mCountDownTimer;
    private NiceHouseStatusItemModel mNiceHouseStatusModel;
    private String mStartTime;
    private boolean isClickedTab = false;
    /**
     * Head of the tab presenter chain. reset sets it to null, so no clicks are routed until it is
     * set again.
     */
    public BaseHouseDetailTabPresenterImpl next;
    private boolean isMoveAgain = false;
    /**
     * Row of the last list click, or -1 for none. onActivityResult uses it to pass the result back
     * to the tab that owns the row.
     */
    private int mClickedPosition = -1;
    /**
     * Makes the first-render timing be reported once only, not again on each reload.
     */
    private boolean mIsFirstTime = true;

    public HouseDetailPresenterImpl(IHouseDetailView view) {
        super(view);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);

        mHouseId = intent.getStringExtra("house_id");
        mStartTime = intent.getStringExtra("house_detail_page_start_time");
        final IHouseDetailView iView = getView();
        final HouseNewDetailActivity activity = getActivity();

        // Returns before any adapter is created when the view is gone or the activity is
        // finishing.
        if (iView == null || activity == null || activity.isFinishing()) {
            return;
        }

        iView.setLayoutManager(new LinearLayoutManager(activity));
        mAdapter = new DefaultAdapter();
        mAdapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {
            @Override
            public void onClick(View view, OrdinaryAdapter.ViewHolderWrapper viewHolderWrapper, int position, OrdinaryAdapter.AbstractModel model) {
                // Remembered so that the result of an activity opened from this click can later be
                // handed to the owning tab.
                mClickedPosition = position;
                BaseHouseDetailTabPresenterImpl presenter = next;
                while (presenter != null) {
                    int firstModePosition = presenter.getFirstModePosition();
                    int lastModelPosition = presenter.getLastModelPosition();
                    // The first tab whose inclusive range holds the position gets the click. A tab
                    // still at -1/-2 can never match, so unloaded tabs are skipped.
                    if (position >= firstModePosition && position <= lastModelPosition) {
                        presenter.onClick(view, viewHolderWrapper, position, model);
                        return;
                    }
                    presenter = presenter.next;
                }
            }

            @Override
            public List<? extends View> onBindArrays(OrdinaryAdapter.ViewHolderWrapper viewHolderWrapper) {
                // Clickable views are gathered from every tab in the chain, not only from the tab
                // owning the row, and put into one list.
                BaseHouseDetailTabPresenterImpl presenter = next;
                List<View> views = new ArrayList<>();
                while (presenter != null) {
                    List<View> clickViews = presenter.onClickViews(viewHolderWrapper);
                    if (clickViews != null && !clickViews.isEmpty()) {
                        views.addAll(clickViews);
                    }
                    presenter = presenter.next;
                }
                return views;
            }
        });

        iView.setAdapter(mAdapter);

        iView.setIndicatorLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        mIndicatorAdapter = new DefaultAdapter();

        mIndicatorAdapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {
            @Override
            public void onClick(View view, OrdinaryAdapter.ViewHolderWrapper viewHolderWrapper, int position, OrdinaryAdapter.AbstractModel model) {
                // Sets the flag that isClickedTab reports, before the list scrolls.
                setClickedTab(true);

                iView.scrollIndicatorToTarget(position);

                BaseHouseDetailTabPresenterImpl presenter = iView.findPresenterByIndicator(position);
                if (presenter == null) {
                    return;
                }

                // Scrolls the list to the first row of the tab that the tapped indicator maps to.
                iView.scrollToTarget(presenter.getFirstModePosition());
            }

            @Override
            public View onBind(OrdinaryAdapter.ViewHolderWrapper viewHolderWrapper) {
                return viewHolderWrapper.itemView;
            }
        });

        iView.setIndicatorAdapter(mIndicatorAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        IHouseDetailView iView = getView();
        if (iView == null) {
            return;
        }

        if (resultCode == Activity.RESULT_OK) {

            // A pending list click takes priority: when a tab holds it, the result goes to that tab
            // and CODE_REFRESH is not handled. The position is cleared either way.
            if (mClickedPosition > -1) {
                BaseHouseDetailTabPresenterImpl presenter = iView.findPresenterByPosition(mClickedPosition);
                mClickedPosition = -1;
                if (presenter != null) {
                    presenter.onActivityResult(requestCode, resultCode, data);
                    return;
                }
            }

            switch (requestCode) {
                case CODE_REFRESH: {
                    loadApi();
                }
                break;
                default:
                    break;
            }
        }
    }

    @Override
    public void loadApi() {

        IHouseDetailView iView = getView();
        if (iView == null) {
            return;
        }

        iView.showLoading();

        execute(new HttpCallCreatorImpl<HouseNewDetailVo>() {

            @Override
            public HttpCall<Result<HouseNewDetailVo>> createHttpCall() {
                HouseSourceApi api = ServiceGenerator.createService(HouseSourceApi.class);
                return api.getHouseNewDetailFirstPageInfo(mHouseId);
            }

            @Override
            public void onSuccess(HouseNewDetailVo bean) {

                // Clears both adapters, the tab chain and the countdown before rebuilding. This
                // lets a CODE_REFRESH reload run without leaving the old rows in the list.
                reset();

                // The server may return another house code. Later requests such as the browse
                // record, and any reload, then use it.
                if (!TextUtils.isEmpty(bean.housedelCodeInB)) {
                    mHouseId = bean.housedelCodeInB;
                }

                if (mIsFirstTime) {
                    ActivityInfoManager.getInstance().appendRerenderComplete(getActivity());
                    if (!TextUtils.isEmpty(mStartTime)) {
                        // Reports the time since the start time passed in the intent, which is
                        // parsed as epoch milliseconds to match Date.getTime.
                        ActivityInfoManager.getInstance().appendCustomDuration1(getActivity(), new Date().getTime() - Long.parseLong(mStartTime));
                    }
                    mIsFirstTime = false;
                }


                // The view gets the nav bars before any detail rows are added.
                iView.onLoadBaseApiSuccessed(bean.topNavBars);

                showBaseInfo(bean);

                submitBrowseRecords();
            }
        });
    }

    @Override
    public void addModel(OrdinaryAdapter.AbstractModel<?> model) {
        // Inserts at index 0. showBaseInfo uses this to put the picture row above every other row.
        addModel(model, 0);
    }

    @Override
    public void addModel(OrdinaryAdapter.AbstractModel<?> model, int position) {
        mAdapter.addModel(position, model);
    }

    @Override
    public void addModels(List<OrdinaryAdapter.AbstractModel<?>> models) {
        if(models == null || models.isEmpty()){
            return;
        }
        mAdapter.addModels(models);
    }

    @Override
    public void insertModelsBefore(List<OrdinaryAdapter.AbstractModel<?>> models, int position) {

        IHouseDetailView view = getView();
        if (view==null){
            //null check
            return;
        }

        if(models == null || models.isEmpty()){
            return;
        }

        // When the adapter has no model at position, the rows are appended at the end instead.
        OrdinaryAdapter.AbstractModel model = mAdapter.getModel(position);

        if(model != null){
            mAdapter.insertBefore(models, model);
        }else {
            mAdapter.addModels(models);
        }

        final int modelSize = models.size();

        BaseHouseDetailTabPresenterImpl presenter = view.findPresenterByPosition(position);

        // When no tab owns the position, the last tab in the chain is used for the range updates.
        if (presenter == null) {
            presenter = view.findLastPresenter();
            if (presenter == null)
                return;
        }

        // Insertion at or before this tab's start grows the previous tab's range and shifts every
        // later tab, including this one. With no previous tab, this tab and later ones are shifted.
        if(position <= presenter.getFirstModePosition()){

            // Example: tab A owns 0..4 and tab B owns 5..9, and 2 rows are inserted at 5. A grows
            // to 0..6 and B moves to 7..11, as does every tab after it.
            BaseHouseDetailTabPresenterImpl preBasePresent = view.findPresenterByPosition(position - 1);
            if (preBasePresent != null) {
                int lastModelPosition = preBasePresent.getLastModelPosition() + modelSize;
                preBasePresent.setLastModelPosition(lastModelPosition);

                BaseHouseDetailTabPresenterImpl next = preBasePresent.next;
                while (next != null) {
                    next.setFirstModePosition(next.getFirstModePosition() + modelSize);
                    next.setLastModelPosition(next.getLastModelPosition() + modelSize);
                    next = next.next;
                }
            } else {
                BaseHouseDetailTabPresenterImpl tempPresenter = presenter;
                while (tempPresenter != null) {
                    tempPresenter.setFirstModePosition(tempPresenter.getFirstModePosition() + modelSize);
                    tempPresenter.setLastModelPosition(tempPresenter.getLastModelPosition() + modelSize);
                    tempPresenter = tempPresenter.next;
                }
            }
        } else if (position <= presenter.getLastModelPosition()) { // 当前presenter已加载model

            // Example: B owns 5..9 and 2 rows are inserted at 7. B becomes 5..11, and each later
            // tab moves by 2.
            presenter.setLastModelPosition(presenter.getLastModelPosition() + modelSize);
            BaseHouseDetailTabPresenterImpl tempPresenter = presenter.next;
            while (tempPresenter != null) {
                tempPresenter.setFirstModePosition(tempPresenter.getFirstModePosition() + modelSize);
                tempPresenter.setLastModelPosition(tempPresenter.getLastModelPosition() + modelSize);
                tempPresenter = tempPresenter.next;
            }
        } else {    // 当前presenter未加载model
            // The tab takes the inserted rows as its range. For example, 3 rows at position 20
            // give it 20..22.
            presenter.setFirstModePosition(position);
            presenter.setLastModelPosition(position + models.size() - 1);
        }
    }

    @Override
    public void removeModel(int position) {
        removeModels(position, 1);
    }

    @Override
    public void removeModels(int positionStart, int itemCount) {
        IHouseDetailView view = getView();
        if (view==null){
            //null check
            return;
        }

        int itemSumCount = positionStart + itemCount;
        // A removal that would run past the end changes nothing. For example, with 10 rows, start
        // 8 and count 3 gives 11 > 10, so the method returns.
        if (itemSumCount > mAdapter.getItemCount()) {
            return;
        }

        BaseHouseDetailTabPresenterImpl presenter = view.findPresenterByPosition(positionStart);

        // Shortens the tab holding positionStart and shifts every tab after it by itemCount. A start below
        // itemCount is left unchanged, so a small start index is not reduced below zero.
        if (presenter != null) {
            // Example: A owns 0..9 and B owns 10..14, and 2 rows are removed at 6. A becomes 0..7
            // and B becomes 8..12.
            presenter.setLastModelPosition(presenter.getLastModelPosition() - itemCount);
            presenter = presenter.next;
        }
        while (presenter != null) {
            int firstModePosition = presenter.getFirstModePosition();
            if (firstModePosition >= itemCount) {
                firstModePosition = firstModePosition - itemCount;
            }
            presenter.setFirstModePosition(firstModePosition);
            presenter.setLastModelPosition(presenter.getLastModelPosition() - itemCount);
            presenter = presenter.next;
        }

        // Removes the same index each time, because each removal moves the following rows down by
        // one.
        for (int i = 0; i < itemCount; i++) {
            mAdapter.remove(mAdapter.getModel(positionStart));
        }

        // Sets the same flag as an indicator tap after rows are removed.
        setClickedTab(true);

    }

    @Override
    public void notifyModel(OrdinaryAdapter.AbstractModel<?> model) {
        if(model != null){
            mAdapter.notifyModelChanged(model);
        }
    }

    @Override
    public boolean isContainModel(OrdinaryAdapter.AbstractModel<?> model) {
        return mAdapter.contains(model);
    }

    @Override
    public void handleHouseNiceModels(int modelCount) {
        if (CollectionUtil.isNotEmpty(houseNiceRemindModels)) {
            // The remind rows go in at modelCount only if that is before the last row. For
            // example, with 10 rows, a modelCount of 9 fails 9 < 9, so the rows are appended at
            // the end.
            if (modelCount < getModelCount() - 1) {
                insertModelsBefore(houseNiceRemindModels, modelCount);
            } else {
                addModels(houseNiceRemindModels);
            }
        }
    }

    @Override
    public int getModelCount() {
        return mAdapter.getItemCount();
    }

    @Override
    public void addIndicatorModel(OrdinaryAdapter.AbstractModel<?> model) {
        mIndicatorAdapter.addModel(model);
    }

    @Override
    public boolean isClickedTab() {
        return isClickedTab;
    }

    @Override
    public void setClickedTab(boolean clickedTab) {
        this.isClickedTab = clickedTab;
    }

    @Override
    public boolean isMoveAgain() {
        return isMoveAgain;
    }

    @Override
    public void setMoveAgain(boolean moveAgain) {
        isMoveAgain = moveAgain;
    }

    @Override
    public String getHouseId() {
        return this.mHouseId;
    }

    @Override
    public void reset() {
        isMoveAgain = false;
        isClickedTab = false;
        // The countdown is cancelled here as well, so its ticks cannot reach a status row that has
        // been removed. Setting next to null drops the old tab ranges along with the old rows.
        mIndicatorAdapter.removeAll();
        mAdapter.removeAll();
        mNiceHouseStatusModel = null;
        houseNiceRemindModels.clear();
        mClickedPosition = -1;
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = null;
        next = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    private void showBaseInfo(HouseNewDetailVo bean) {
        if (CollectionUtil.isEmpty(bean.detailPageCardList)) {
            return;
        }

        boolean hasBaseInfoCard = false;
        List<HouseNewDetailCardVo> detailPageCardList = bean.detailPageCardList;
        for (HouseNewDetailCardVo card : detailPageCardList) {
            // A card of type 101 with at least one item sets hasBaseInfoCard. Without such a card,
            // a picture row with no data is put at the top of the list.
            if (card.type == 101
                    && CollectionUtil.isNotEmpty(card.detailPageItemList)) {
                hasBaseInfoCard = true;
                break;
            }
        }

        if (!hasBaseInfoCard) {
            addModel(new DetailPictureModel(null, null));
        }

        // The status card is looked up in the full list first. Then handleNiceHouse cuts the
        // remind rows out, so addModels adds the list without them.
        List modelList = HouseNewModelCreator.getModels(bean.detailPageCardList, mHouseId, true);

        handleNiceHouseStatus(modelList);

        handleNiceHouse(modelList);

        addModels(modelList);
    }

    private void handleNiceHouse(List<OrdinaryAdapter.AbstractModel<?>> models) {
        if(CollectionUtil.isEmpty(models)){
            return;
        }

        int modelSize = models.size();
        int remindStartIndex = -1;
        int remindSize = -1;
        for (int i = 0; i < modelSize; i++) {
            OrdinaryAdapter.AbstractModel<?> model = models.get(i);
            if (model instanceof NiceHouseExpandButtonModel) {
                remindStartIndex = i;
                remindSize = ((NiceHouseExpandButtonModel) model).getRemindSize();
                break;
            }
        }

        // Rows are cut only when the button reports a size and there are that many rows after it.
        // For example, with 10 rows, the button at 4 and a size of 3 gives 7 < 10, so rows 5, 6
        // and 7 are moved out, each taken from index 5.
        if (!(remindSize == -1||remindSize + remindStartIndex >= modelSize)){
            for (int i = 0; i < remindSize; i++) {
                houseNiceRemindModels.add(models.remove(remindStartIndex + 1));
            }
        }
    }

    private void handleNiceHouseStatus(List<OrdinaryAdapter.AbstractModel<?>> models) {
        final IHouseDetailView iView = getView();
        if (CollectionUtil.isEmpty(models) || iView == null) {
            return;
        }
        for (OrdinaryAdapter.AbstractModel model : models
        ) {
            if (model instanceof NiceHouseStatusItemModel) {
                mNiceHouseStatusModel = (NiceHouseStatusItemModel) model;
                break;
            }
        }
        if (mNiceHouseStatusModel != null) {
            HouseNiceHouseStatusVo vo = mNiceHouseStatusModel.getNiceHouseItem();
            if (vo == null) {
                return;
            }
            // The view's bet icon is shown while the countdown runs, and onFinish hides it again.
            iView.visiableBetIcon();
            // 转换成时间戳
            String stopTimeStamp = MathUtil.convertDateStringToTimeStamp(vo.voteEndTime, "yyyy-MM-dd HH:mm:ss");
            String currentTimeStamp = MathUtil.convertDateStringToTimeStamp(vo.currentTime, "yyyy-MM-dd HH:mm:ss");
            long stopTime = Long.valueOf(stopTimeStamp);
            long currentTime = Long.valueOf(currentTimeStamp);

            // Difference of the two converted time strings, which CountDownTimer takes as
            // milliseconds. Each tick is one second.
            long interval = stopTime - currentTime;
            mCountDownTimer = new CountDownTimer(interval, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Splits the remaining time into hours, minutes and seconds, each padded to
                    // two digits. For example, 3725000 ms gives 1, 2 and 5, shown as "01", "02"
                    // and "05". Hours are not capped at 24.
                    int centum = (int) (millisUntilFinished / 3600000);
                    int decade = (int) ((millisUntilFinished % 3600000) / 60000);
                    int unit = (int) ((millisUntilFinished % 60000) / 1000);
                    final List<String> list = new ArrayList<>();
                    list.add(centum < 10 ? "0" + centum : String.valueOf(centum));
                    list.add(decade < 10 ? "0" + decade : String.valueOf(decade));
                    list.add(unit < 10 ? "0" + unit : String.valueOf(unit));
                    // The three strings are passed as a change payload for the status row, rather
                    // than rebuilding the model.
                    mAdapter.notifyModelChanged(mNiceHouseStatusModel, list);
                }

                @Override
                public void onFinish() {
                    mCountDownTimer.cancel();
                    // Removes the status row at its current index through removeModels, so the tab
                    // ranges after it move up by one.
                    removeModel(mAdapter.indexOfModel(mNiceHouseStatusModel));
                    iView.invisiablebetIcon();
                }
            };
            mCountDownTimer.start();
        }
    }

    private void submitBrowseRecords() {
        execute(new HttpCallCreatorImpl() {
            @Override
            public HttpCall<Result> createHttpCall() {
                HouseSourceApi api = ServiceGenerator.createService(HouseSourceApi.class);
                // Records the view under mHouseId, which may have been replaced by the code from
                // the loaded page. No result handling is overridden.
                return api.submitBrowseRecords(mHouseId, String.valueOf(1));
            }
        });
    }
}
