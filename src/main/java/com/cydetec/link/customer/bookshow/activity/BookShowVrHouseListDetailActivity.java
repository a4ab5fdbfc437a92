/*
 * Shows one VR showing item, passed in as JSON, as a static card page. startActivity serialises
 * the item into an extra, and onCreate parses it back. fillView then turns it into a base-info
 * card followed by one card per house. The cards are rendered through Kepage into the container,
 * with loading, refresh and load-more all off.
 */
package com.cydetec.link.customer.bookshow.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.common.kepage.Kepage;
import com.cydetec.common.kepage.PageConfig;
import com.cydetec.common.kepage.card.CardInfo;
import com.cydetec.common.kepage.commonpage.IKePageJoyCon;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.card.NewVrBookShowListCardFactory;
import com.cydetec.link.customer.bookshow.model.BookShowNewVrItemVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 带看VR列表跳转到列表近期房源详情页
 */
public class BookShowVrHouseListDetailActivity extends BaseActivity {
    private static final String BOOKSHOW_VR_ITEM_VO = "bookShowVrItemVo";
    private BookShowNewVrItemVo mBookShowNewVrItemVo;

    /**
     * The item travels as a JSON string, so onCreate sees only what GsonUtils serialised.
     */
    public static void startActivity(Context context, BookShowNewVrItemVo bookShowVrItemVo) {
        Intent intent = new Intent(context, BookShowVrHouseListDetailActivity.class);
        intent.putExtra(BOOKSHOW_VR_ITEM_VO, GsonUtils.toJson(bookShowVrItemVo));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cu_activity_vr_daikan_layout_house_list);
        // If parsing yields null, fillView returns at once and the page stays empty.
        mBookShowNewVrItemVo = GsonUtils.getData(getIntent().getStringExtra(BOOKSHOW_VR_ITEM_VO), BookShowNewVrItemVo.class);
        fillView();
    }



    private void fillView() {
        if (mBookShowNewVrItemVo == null) return;
        List<CardInfo> cardInfoList = new ArrayList<>();
        if (mBookShowNewVrItemVo.baseInfo != null) {
            cardInfoList.add(NewVrBookShowListCardFactory.getBaseInfo(mBookShowNewVrItemVo));
        }
        // The card page is built only when there is at least one house; a base-info card alone is
        // never rendered.
        if(CollectionUtil.isNotEmpty(mBookShowNewVrItemVo.houseInfoList)) {
            for (BookShowNewVrItemVo.VrBookShowHouseInfo vrBookShowHouseInfo : mBookShowNewVrItemVo.houseInfoList) {
                cardInfoList.add(NewVrBookShowListCardFactory.getHouseCard(vrBookShowHouseInfo));
            }
            // All cards are supplied up front, so auto load, refresh and load-more are turned off
            // in the config and again on the returned controller.
            IKePageJoyCon kePageJoyCon = Kepage.with(this, new PageConfig.Builder(this)
                    .setInitialContentCards(cardInfoList).setAutoLoad(false).setEnableLoadMore(false).setEnableLoadRefresh(false).setmShowTitle(false).build())
                    .into(R.id.fl_kepage_builder_container);
            kePageJoyCon.setEnableRefresh(false);
            kePageJoyCon.setEnableLoadMore(false);
        }
    }

}
