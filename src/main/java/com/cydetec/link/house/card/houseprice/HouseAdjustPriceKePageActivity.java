/*
 * Shows a house's price-change log as a Kepage screen. starWithParameters checks the house id and
 * deal type and passes them as extras. onCreate reads them back to build the page URL, title and
 * static top card, and Kepage then fills the container view.
 */
package com.cydetec.link.house.card.houseprice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.util.StatusBarUtil;
import com.cydetec.common.kepage.Kepage;
import com.cydetec.common.kepage.PageConfig;
import com.cydetec.link.house.R;

/**
 * 房源调价二级页
 */
public class HouseAdjustPriceKePageActivity extends BaseActivity {

    /**
     * Extra key for the deal type; the house id uses the literal key houseId in both places, and
     * the two must stay in sync.
     */
    private static final String DEAL_TYPE = "delType";

    private String houseId;
    private String delType;

    public static void starWithParameters(Context context, String houseId, String delType) {
        // Empty strings are rejected as well, each with a NullPointerException.
        if(TextUtils.isEmpty(houseId)){
            throw new NullPointerException("houseId == null");
        }
        if(TextUtils.isEmpty(delType)){
            throw new NullPointerException("delType == null");
        }

        Intent intent = new Intent(context, HouseAdjustPriceKePageActivity.class);
        intent.putExtra("houseId", houseId);
        intent.putExtra(DEAL_TYPE,delType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.color_2e313c));
        setContentView(R.layout.activity_kepage_builder);

        houseId = getIntent().getStringExtra("houseId");
        delType = getIntent().getStringExtra(DEAL_TYPE);

        // Both values go into the query as housedelCode and delType; for example, houseId 123 and
        // delType 1 give changeLog?housedelCode=123&delType=1.
        PageConfig pageConfig = new PageConfig.Builder(this)
                .setPageUrl("/alliancehouse/app/alliance/priceChange/changeLog?housedelCode=" + houseId+ "&delType=" + delType)
                .setTitle("调价记录")
                .addTopCard(new HouseAdjustPriceTopCardInfo())
                .build();
        Kepage.with(this, pageConfig).into(R.id.fl_kepage_builder_container);
    }
}
