/*
 * Loads the banner list through HouseSourceBannerModel and passes it to the view held by the base
 * presenter.
 */
package com.cydetec.link.house.list.presenter.impl;

import android.content.Context;

import com.cydetec.alliance.common.util.LogUtil;
import com.cydetec.link.house.list.callback.HouseSourceAsyncCallback;
import com.cydetec.link.house.list.model.HouseSourceBannerModel;
import com.cydetec.link.house.list.model.bean.HouseSourceBannerListVo;
import com.cydetec.link.house.list.presenter.IHouseBannerListPresenter;
import com.cydetec.link.house.list.view.IHouseBannerListView;

public class HouseBannerListPresenterImpl extends HouseBasePresenter<IHouseBannerListView>
        implements IHouseBannerListPresenter {

    private static final String TAG = "HouseBannerListPresente";

    public HouseBannerListPresenterImpl(Context context, IHouseBannerListView view) {
        super(context, view);
    }

    @Override
    public void getHouseBannerList(String searchInfo) {
        HouseSourceBannerModel.getHouseBannerList(mContext, searchInfo,
                new HouseSourceAsyncCallback<HouseSourceBannerListVo>() {
            @Override
            public void onSuccess(HouseSourceBannerListVo result) {
                // The view is held weakly, so it may be gone when the reply arrives; the result is
                // then dropped.
                IHouseBannerListView view = getView();
                if (view == null) {
                    return;
                }
                view.onGetHouseBannerList(result);
            }

            @Override
            public void onFailed(String msg, int errorCode) {
                // Failures are only logged and the view is not told, so it keeps whatever it
                // showed before.
                LogUtil.e(TAG, "msg = " + msg + " errno = " + errorCode);
            }
        });
    }
}
