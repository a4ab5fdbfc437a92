/*
 * Shows a bottom sheet of floor information for a house, loaded from the house source API.
 * create() makes one per Activity. The constructor inflates the layout and builds the dialog once,
 * and each call to loadDataAndShowDialog refills the same three text views and shows the sheet
 * again. The optional Callback marks the start and end of each request, and the close view
 * dismisses the sheet through onClick.
 */
package com.cydetec.link.house.detail.utils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.alliance.common.dialog.BottomSheetDialog;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.detail.bean.HouseFloorInfoVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

public class HouseFloorHelper implements View.OnClickListener {

    /**
     * onPreLoading runs before the request is queued; onLoadingCompleted runs in every response
     * callback, before the data check.
     */
    public interface Callback {
        /**
         * 准备加载数据
         */
        void onPreLoading();

        /**
         * 加载完成
         */
        void onLoadingCompleted();
    }

    private Context context;
    private TextView countTv;
    private TextView houseFloorInfoTitleTv;
    private TextView houseFloorInfoContentTv;
    // 弹窗
    private BottomSheetDialog checkFloorDialog;
    //接口
    private HouseSourceApi sourceApi;

    public static HouseFloorHelper create(Activity context) {
        return new HouseFloorHelper(context);
    }

    /**
     * Private, so instances come from create(); the service and the view are built once and reused
     * by every load.
     */
    private HouseFloorHelper(Activity context) {
        this.context = context;
        this.sourceApi = ServiceGenerator.createService(HouseSourceApi.class);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.house_source_check_floor_dialog_layout, null, false);
        countTv = view.findViewById(R.id.house_floor_checking_count_tv);
        houseFloorInfoTitleTv = view.findViewById(R.id.house_floor_info_title_tv);
        houseFloorInfoContentTv = view.findViewById(R.id.house_floor_info_content_tv);
        // The close view is the only view that uses this class as its click listener.
        view.findViewById(R.id.house_check_floor_close_tv).setOnClickListener(this);
        checkFloorDialog = new BottomSheetDialog(context);
        checkFloorDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void loadDataAndShowDialog(String houseId, final Callback callback) {
        // A local call that is not kept in a field, so nothing in this class can cancel it.
        HttpCall<Result<HouseFloorInfoVo>> houseFloorInfo = sourceApi.getHouseFloorInfo(houseId);
        if (callback != null) {
            callback.onPreLoading();
        }
        houseFloorInfo.enqueue(new LinkCallbackAdapter<Result<HouseFloorInfoVo>>(context) {
            @Override
            public void onResponse(Result<HouseFloorInfoVo> response, Response<?> httpResponse, Throwable error) {
                super.onResponse(response, httpResponse, error);
                // Runs before the data check, so callers get it on failure too, for example to
                // hide their own loading state.
                if (callback != null) {
                    callback.onLoadingCompleted();
                }
                // Only correct data refills the texts and shows the sheet; otherwise the sheet is
                // not shown.
                if (dataCorrect && response != null) {
                    HouseFloorInfoVo houseFloorInfoVo = response.data;
                    countTv.setText(houseFloorInfoVo.lookInfo);
                    houseFloorInfoTitleTv.setText(houseFloorInfoVo.floorInfoTitle);
                    houseFloorInfoContentTv.setText(houseFloorInfoVo.floorInfoContent);
                    checkFloorDialog.show();
                }
            }
        });
    }

    @Override
    public void onClick(final View v) {
        // When the analytics bridge returns 1 the sheet stays open.
        if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
            return;
        }
        checkFloorDialog.dismiss();
    }
}
