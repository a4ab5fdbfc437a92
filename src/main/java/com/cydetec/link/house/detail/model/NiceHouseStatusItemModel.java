/*
 * Binds the nice-house status row from a status object given at construction and exposes its
 * record URL, reward URL and the object itself to callers. The full bind fills the participant
 * line from the on_bet_number string with the total user and coin counts. The payload bind sets
 * only the countdown text, from the hour, minute and second strings carried in the payload.
 */
package com.cydetec.link.house.detail.model;

import android.graphics.Color;
import android.widget.TextView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.common.ui.utils.UIUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.widget.SpannableTextView;
import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.bean.HouseNiceHouseStatusVo;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.ArrayList;
import java.util.List;

public class NiceHouseStatusItemModel extends OrdinaryAdapter.AbstractModelWrapper {
    private static final int TIME_COLOR = Color.parseColor("#FF9704");
    private static final int CONTENT_COLOR = Color.parseColor("#9B9B9B");
    private HouseNiceHouseStatusVo mNiceHouseItem;

    public NiceHouseStatusItemModel(HouseNiceHouseStatusVo item) {
        mNiceHouseItem = item;
    }

    /**
     * Both URL getters return null when no status object was given.
     */
    public String getCoinRecordUrl(){
        return mNiceHouseItem!=null?mNiceHouseItem.coinRecordUrl:null;
    }

    public String getRewardExplainUrl(){
        return mNiceHouseItem!=null?mNiceHouseItem.awardUrl:null;
    }

    public HouseNiceHouseStatusVo getNiceHouseItem(){
        return mNiceHouseItem;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.house_nice_house_status_item_layout;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        // Returns before any view lookup when the holder or the item is null, leaving the row as
        // it was.
        if(holder==null || mNiceHouseItem==null){
            return ;
        }
        TextView onBetNumberText = (TextView) holder.findViewById(R.id.house_nice_house_on_bet_number);
        String text = UIUtil.getString(LibConfig.getContext(),R.string.on_bet_number);

        onBetNumberText.setText(StringUtil.getFromHtmlString(text,mNiceHouseItem.totalUserNum,mNiceHouseItem.totalCoinNum));
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder, List<Object> payload) {
        super.bindData(holder, payload);
        SpannableTextView timer = (SpannableTextView) holder.findViewById(R.id.house_nice_on_bet_count_down);
        // Colors and sizes go in number/label pairs: each number gets TIME_COLOR and 24, and each
        // unit label gets CONTENT_COLOR and 12.
        timer.setColors(TIME_COLOR, CONTENT_COLOR,
                TIME_COLOR, CONTENT_COLOR,
                TIME_COLOR, CONTENT_COLOR);
        timer.setSizes(24, 12, 24, 12, 24, 12);
        // The first payload element must be an ArrayList<String> holding hours, minutes and
        // seconds in that order. For example, ["02","15","09"] reads "02 小时 15 分 09 秒  截止".
        ArrayList<String> countDownText = (ArrayList<String>) payload.get(0);
        timer.setContents(countDownText.get(0), " 小时 ",
                countDownText.get(1), " 分 ",
                countDownText.get(2), " 秒  截止");
    }
}
