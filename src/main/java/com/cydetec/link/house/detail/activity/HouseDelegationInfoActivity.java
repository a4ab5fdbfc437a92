/*
 * Shows the delegation details of one house, taking the house id from the "house_id" extra and
 * fetching them with getHouseDelegation. initView reads the id, creates the service and binds the
 * views before the base class calls getLinkCall. fillView builds a row of thumbnails, and tapping
 * one opens the picture viewer on the full-size list at that position; when there are no images
 * the scroll strip is hidden. The remaining text fields are then filled from the response, with
 * dates and prices formatted by helper utilities.
 */
package com.cydetec.link.house.detail.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.activity.BaseHttpCallActivity;
import com.cydetec.alliance.common.model.house.HouseDelegationInfoVo;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.MathUtils;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.utils.NavigateUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public class HouseDelegationInfoActivity extends BaseHttpCallActivity<HouseDelegationInfoVo> {
    private String houseId;
    private HorizontalScrollView imgListHs;
    private LinearLayout gallery;
    private TextView agreementCodeTv;
    private TextView delegationDateTv;
    private TextView delegationDeadlineTv;
    private TextView delegationTypeTv;
    private TextView sellPriceTv;
    private TextView deadLineTimeTv;
    private TextView sellDepositPriceTv;
    private TextView remarkTv;
    private HouseSourceApi service;


    /**
     * An empty or null id throws before the Intent is built; the extra key must match the one read
     * in initView.
     */
    public static void starWithHouseId(Context context, String houseId) {
        if (TextUtils.isEmpty(houseId)) {
            throw new NullPointerException("houseId == null");
        }

        Intent intent = new Intent(context, HouseDelegationInfoActivity.class);
        intent.putExtra("house_id", houseId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_delegate_info_layout;
    }

    @Override
    protected HttpCall<Result<HouseDelegationInfoVo>> getLinkCall() {
        return service.getHouseDelegation(houseId);
    }

    @Override
    protected void initView(View root) {
        // Runs before the request is made, because getLinkCall needs both houseId and service.
        houseId = getIntent().getStringExtra("house_id");
        service = ServiceGenerator.createService(HouseSourceApi.class);
        imgListHs = (HorizontalScrollView) findViewById(R.id.sv_img_list);
        gallery = (LinearLayout) findViewById(R.id.img_list);
        agreementCodeTv = (TextView) findViewById(R.id.tv_agreement_code);
        delegationDateTv = (TextView) findViewById(R.id.tv_delegation_date);
        delegationDeadlineTv = (TextView) findViewById(R.id.tv_delegation_deadline);
        delegationTypeTv = (TextView) findViewById(R.id.tv_delegation_type);
        sellPriceTv = (TextView) findViewById(R.id.tv_sell_price);
        deadLineTimeTv = (TextView) findViewById(R.id.tv_delegation_deadline_time);
        sellDepositPriceTv = (TextView) findViewById(R.id.tv_sell_deposit_price);
        remarkTv = (TextView) findViewById(R.id.tv_remark);
    }

    @Override
    protected void fillView(HouseDelegationInfoVo data) {
        List<HouseDelegationInfoVo.Image> imgList = data.imgList;
        if (imgList != null && !imgList.isEmpty()) {
            // Two parallel lists filled in the same loop, so index i refers to the same image in
            // both; the thumbnails are loaded into the strip and the HD list is handed to the
            // viewer.
            final List<String> thumbnail = new ArrayList<>(imgList.size());
            final List<String> HDUrls = new ArrayList<>(imgList.size());
            for (HouseDelegationInfoVo.Image image : data.imgList) {
                thumbnail.add(image.thumbnail);
                HDUrls.add(image.hd);
            }
            final int size = imgList.size();
            for (int i = 0; i < size; i++) {
                // Inflated with attachToRoot false so that gallery's layout params apply, then
                // attached by the explicit addView below.
                final ImageView imageView = (ImageView) LayoutInflater.from(this).inflate(R.layout.house_view_gallery_item, gallery, false);
                // Copies the loop index into a final local so each click listener opens the viewer
                // at its own image.
                final int finalIndex = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        NavigateUtils.toPictureViewerActivity(HouseDelegationInfoActivity.this, HDUrls, finalIndex);
                    }
                });

                // The default drawable is passed for both the placeholder and the error arguments.
                ImageUtil.loadCenterCrop(this, thumbnail.get(i), R.drawable.img_default, R.drawable.img_default, imageView);

                gallery.addView(imageView);
            }
        } else {
            imgListHs.setVisibility(View.GONE);
        }

        agreementCodeTv.setText(data.id);
        // The raw time value is formatted by DateUtil before display.
        delegationDateTv.setText(DateUtil.getDateString(data.time));
        deadLineTimeTv.setText(data.deadlineTime);
        delegationDeadlineTv.setText(data.deadLineType);
        delegationTypeTv.setText(data.delegateType);
        // The deposit is formatted by MathUtils.getNumber with argument 2, and a currency-unit
        // suffix is appended; the sale price uses its own getBuyPrice formatting.
        sellDepositPriceTv.setText(MathUtils.getNumber(data.depositPrice, 2) + "元");
        sellPriceTv.setText(MathUtils.getBuyPrice(data.price));
        remarkTv.setText(data.remark);
    }
}
