/*
 * Fetches a house's address by id and shows it in a bottom sheet with today's and total view
 * counts. The constructor inflates the sheet layout once and keeps its text views, so each
 * loadDataAndShowDialog call only refills them and shows the same dialog. The optional Callback
 * brackets loading: onPreLoading runs before the request is queued, and onLoadingCompleted runs on
 * every response, success or not. The close view dismisses the sheet through this class's onClick.
 */
package com.cydetec.link.house.detail.utils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.alliance.common.dialog.BottomSheetDialog;
import com.cydetec.alliance.common.dig.DigStatisticsManager;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.bean.HouseAddressVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.HashMap;

import retrofit2.Response;

/**
 * 功能描述： 查看房源 地址显示
 */
public class HouseAddressHelper implements View.OnClickListener {

    private Context context;
    private HouseSourceApi sourceApi;

    private BottomSheetDialog addressDialog;
    private TextView countTv;
    private TextView resblockTv;
    private TextView buildingTv;
    private TextView unitTv;
    private TextView houseTv;

    /**
     * All view lookups and the dialog are built at creation, so one instance can serve repeated
     * loads.
     */
    public static HouseAddressHelper create(Activity context) {
        return new HouseAddressHelper(context);
    }

    private HouseAddressHelper(Activity context) {
        this.context = context;
        sourceApi = ServiceGenerator.createService(HouseSourceApi.class);
        // Inflated without a parent; the layout params passed to setContentView below set full
        // width and wrapped height.
        View view = LayoutInflater.from(context).inflate(R.layout.house_source_address_dialog_layout, null, false);
        countTv = (TextView) view.findViewById(R.id.house_address_showing_count_tv);
        resblockTv = (TextView) view.findViewById(R.id.house_address_resblock_tv);
        buildingTv = (TextView) view.findViewById(R.id.house_address_building_tv);
        unitTv = (TextView) view.findViewById(R.id.house_address_unit_tv);
        houseTv = (TextView) view.findViewById(R.id.house_address_house_tv);
        View closeTv = view.findViewById(R.id.house_address_close_tv);
        closeTv.setOnClickListener(this);
        addressDialog = new BottomSheetDialog(context);

        addressDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void loadDataAndShowDialog(String houseId, final Callback callback) {
        HttpCall<Result<HouseAddressVo>> call = sourceApi.getHouseAddress(houseId);
        if (callback != null) {
            callback.onPreLoading();
        }
        call.enqueue(new LinkCallbackAdapter<Result<HouseAddressVo>>(context) {
            @Override
            public void onResponse(Result<HouseAddressVo> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // Runs before the success check, so the caller's loading state ends on failures
                // too.
                if (callback != null) {
                    callback.onLoadingCompleted();
                }
                // On failure or a null result the sheet stays hidden and no exposure event is
                // posted.
                if (!dataCorrect || result == null) return;
                HouseAddressVo addressVo = result.data;
                // With todayCount 3 and totalCount 10, this shows 今日已查看: 3/10次.
                countTv.setText("今日已查看: " + addressVo.todayCount + "/" + addressVo.totalCount + "次");
                resblockTv.setText(addressVo.resblockName);
                buildingTv.setText(addressVo.buildingName);
                unitTv.setText(addressVo.unitName);
                houseTv.setText(addressVo.houseName);
                addressDialog.show();

                // Posted only after the sheet is shown, with an empty parameter map.
                DigStatisticsManager.post("10601", "AppModuleExpo", new HashMap<String, Object>());
            }
        });
    }


    @Override
    public void onClick(View v) {
        // A bridge result of 1 means the click was consumed, and the sheet stays open.
        Integer res = AnalyticsEventsBridge.onViewClick(v,this);
        if (null != res && res == 1) {
            return;
        }
        addressDialog.dismiss();
    }


    /**
     * Both hooks are optional, and a null callback skips them.
     */
    public interface Callback {
        void onPreLoading();

        void onLoadingCompleted();
    }

}
