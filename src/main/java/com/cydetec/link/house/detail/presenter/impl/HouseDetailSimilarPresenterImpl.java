/*
 * Loads a list of similar houses for a house detail tab and turns it into list models. It also
 * opens a tapped card's detail page and reports exposure for visible cards. init puts the house
 * id, delType and limit into the shared params map that loadApi sends. A successful response
 * rebuilds models as a title, up to eight house models and thin separators between them. onExpose
 * maps the RecyclerView's last visible adapter position onto that models list, and realOnExpose
 * posts each not-yet-exposed house once on a background pool.
 */
package com.cydetec.link.house.detail.presenter.impl;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.alliance.common.mvp.SpiltModel;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.threadpool.LJThreadPool;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.link.house.detail.activity.HouseDetailActivity;
import com.cydetec.link.house.detail.activity.HouseNewDetailActivity;
import com.cydetec.link.house.detail.iview.IHouseDetailView;
import com.cydetec.link.house.detail.model.CommonTitleModel;
import com.cydetec.link.house.detail.model.SimilarHouseModel;
import com.cydetec.link.house.detail.presenter.IBaseHouseDetailTabPresenter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

//房源详情 - 相似房源

public class HouseDetailSimilarPresenterImpl extends BaseHouseDetailTabPresenterImpl<IHouseDetailView> {
    public static final String HOUSE_ID = "house_id";

    public HouseDetailSimilarPresenterImpl(IHouseDetailView view) {
        super(view);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        // A missing or empty id leaves houseId out of the request, while delType and limit are put
        // in every case.
        String houseId = intent.getStringExtra(HOUSE_ID);
        if (!TextUtils.isEmpty(houseId)) {
            params.put("houseId", houseId);
        }
        params.put("delType", "1");
        params.put("limit", "8");
    }

    @Override
    public void loadApi(boolean isRefresh) {
        final IHouseDetailView view = getView();
        final HouseNewDetailActivity activity = getActivity();
        // When the view or activity is gone or finishing, no request starts and httpStatus keeps
        // its previous value.
        if (view == null || activity == null || activity.isFinishing()) {
            return;
        }
        httpStatus = IBaseHouseDetailTabPresenter.HttpCallStatus.LOADING;
        execute(new HouseHttpCall<ListVo<HouseSourceListVo>>(isRefresh) {
            @Override
            public HttpCall<Result<ListVo<HouseSourceListVo>>> createHttpCall() {
                HouseSourceApi houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
                return houseSourceApi.getSimilarHouseList(params);
            }

            @Override
            public void onSuccess(ListVo<HouseSourceListVo> result) {
                super.onSuccess(result);
                // models is replaced before the empty check, so a null or empty response leaves an
                // empty list with no title rather than the previous data.
                models = new ArrayList<>();
                if (result == null || result.voList == null || result.voList.isEmpty()) {
                    return;
                }

                models.add(new CommonTitleModel("相似房源"));
                // The card count is capped at eight even if the server returns more. For example,
                // three results give a title, three houses and two separators, which is six
                // models.
                int max = 8;
                if (result.voList.size() < max) {
                    max = result.voList.size();
                }

                for (int i = 0; i < max; i++) {
                    final HouseSourceListVo houseSourceListVo = result.voList.get(i);
                    models.add(new SimilarHouseModel(houseSourceListVo));
                    // A separator, 1dp tall with a left margin, goes only between cards and never
                    // after the last one.
                    if (i < max - 1) {
                        SpiltModel model = new SpiltModel(UIUtils.dip2px(getActivity(), 1), Color.parseColor("#F8F8F8"));
                        model.setMarginLeft(true);
                        models.add(model);
                    }

                }

            }
        });
    }

    @Override
    public void onClick(View view, OrdinaryAdapter.ViewHolderWrapper wrapper, int position, OrdinaryAdapter.AbstractModel model) {
        //房源卡
        if (view.getId() == R.id.view_house_card && model instanceof SimilarHouseModel) {
            final HouseSourceListVo houseSourceItem = ((SimilarHouseModel) model).getHouseSourceItem();
            if (houseSourceItem != null) {
                // The click statistic is sent only for delType 1 items, but navigation happens for
                // any non-null item.
                if (houseSourceItem.delType == 1) {
                    HouseDigStaticsManager.postDetailRecommendHouseClick(houseSourceItem.houseID, houseSourceItem.fbExpoId, position);
                }
                HouseDetailActivity.startWithHouseId(view.getContext(), houseSourceItem.houseID);
            }
        }
    }

    @Override
    public List<View> onClickViews(OrdinaryAdapter.ViewHolderWrapper wrapper) {
        // Only the card view is registered for clicks, which matches the id check in onClick.
        return Arrays.asList(wrapper.findViewById(R.id.view_house_card));
    }

    @Override
    public void onExpose(RecyclerView recyclerView) {
        super.onExpose(recyclerView);
        if (CollectionUtil.isEmpty(models)) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            //只知道滑动过程中最后显示的Item的position，不能保证第一个显示的Item的Position
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            // Only the last visible position is used, so exposure is always counted from the
            // section's first model position.
            int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            // 当前屏幕全部为相似房源，可以直接曝光整个推荐区域
            if (getLastModelPosition() <= lastVisibleItemPosition) {
                realOnExpose(getFirstModePosition(), getLastModelPosition());
            } else if (getFirstModePosition() <= lastVisibleItemPosition) {
                // 当前屏幕存在相似房源数据，但不是全部，取当前屏幕曝光
                realOnExpose(getFirstModePosition(), lastVisibleItemPosition);
            }
        }
    }

    private void realOnExpose(int firstVisibleItemPosition, int lastVisibleItemPosition) {
        //Model的总数比最后显示的itemPosition要大
        if (firstVisibleItemPosition - getFirstModePosition() < 0 || lastVisibleItemPosition - getFirstModePosition() >= models.size()) {
            return;
        }
        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
            Object model = models.get(i - getFirstModePosition());
            if (model instanceof SimilarHouseModel) {
                final HouseSourceListVo item = ((SimilarHouseModel) model).getHouseSourceItem();
                if (item != null && !item.isExposed) {
                    // The flag is set before posting, so later scroll passes skip this item.
                    item.isExposed = true;
                    final int index = i;
                    LJThreadPool.post(new Runnable() {
                        @Override
                        public void run() {
                            // The reported index counts the title and separators. For example, the
                            // first house is 1 and the second is 3. getFirstModePosition is read
                            // when the task runs, not when it is posted.
                            HouseDigStaticsManager.postDetailRecommendHouseExpo(item.fbExpoId, index - getFirstModePosition());
                        }
                    });
                }
            }
        }
    }
}
