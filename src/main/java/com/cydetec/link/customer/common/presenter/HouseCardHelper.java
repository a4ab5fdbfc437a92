/*
 * Static helpers that put a house listing into a card view. Binding reuses a HouseCardHolder
 * cached in the view's tag and creates one on first use. Adding inflates a fresh card into a
 * parent, and showing chooses between the two depending on whether the group already has a child.
 * The shorter overloads default click to true and the listener to null. Every path ends in
 * HouseCardHolder.bindValueToViewHolder.
 */
package com.cydetec.link.customer.common.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.link.customer.R;

public class HouseCardHelper {

    public static void bindHouseCardView(View convertView, HouseSourceListVo houseVo) {
        bindHouseCardView(convertView, houseVo, true);
    }

    public static void addHouseCardView(ViewGroup parent, HouseSourceListVo houseVo) {
        addHouseCardView(parent, houseVo, true);
    }

    public static void bindHouseCardView(View convertView, HouseSourceListVo houseVo, boolean click) {
        bindHouseCardView(convertView, houseVo, click, null);
    }

    public static void addHouseCardView(ViewGroup parent, HouseSourceListVo houseVo, boolean click) {
        addHouseCardView(parent, houseVo, click, null);
    }

    public static void bindHouseCardView(View convertView, HouseSourceListVo houseVo, boolean click, HouseCardHolder.OnClickListener listener) {
        // The tag is the holder cache; a tag of any other type would make this cast throw
        // ClassCastException.
        HouseCardHolder holder = (HouseCardHolder) convertView.getTag();
        if (holder == null) {
            holder = new HouseCardHolder(convertView);
            // Storing the holder makes later binds on the same view skip the view lookups.
            convertView.setTag(holder);
        }

        HouseCardHolder.bindValueToViewHolder(convertView.getContext(), holder, houseVo, click, listener);
    }

    /**
     * Inflates the card without attaching it and then appends it to parent, so the holder is built
     * on the card itself. No holder is stored in a tag.
     */
    public static void addHouseCardView(ViewGroup parent, HouseSourceListVo houseVo, boolean click, HouseCardHolder.OnClickListener listener) {
        Context context = parent.getContext();
        View convertView = LayoutInflater.from(context).inflate(R.layout.cu_house_list_item, parent, false);
        parent.addView(convertView);
        HouseCardHolder holder = new HouseCardHolder(convertView);
        HouseCardHolder.bindValueToViewHolder(context, holder, houseVo, click, listener);
    }

    /**
     * Both wrappers pass a null listener; they differ only in the click flag.
     */
    public static void showHouseCardAndCanClick(ViewGroup convertViewGroup,HouseSourceListVo houseVo){
        showHouseCardView(convertViewGroup,houseVo,true,null);
    }

    public static void showHouseCardAndNotClick(ViewGroup convertViewGroup,HouseSourceListVo houseVo){
        showHouseCardView(convertViewGroup,houseVo,false,null);
    }

    // Reuses the first child as the card if present, otherwise inflates a new one
    public static void showHouseCardView(ViewGroup convertViewGroup,HouseSourceListVo houseVo,boolean clickAble,HouseCardHolder.OnClickListener listener){
        // Only the first child is examined. A card created by addHouseCardView carries no tag, so
        // the first later bind on it builds a holder and caches it then.
        if(convertViewGroup.getChildCount()!=0){
            View convertView = convertViewGroup.getChildAt(0);
            bindHouseCardView(convertView, houseVo, clickAble,listener);
        }else {
            addHouseCardView(convertViewGroup,houseVo, clickAble,listener);
        }
    }
}
