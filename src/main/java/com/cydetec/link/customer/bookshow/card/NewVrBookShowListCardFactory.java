/*
 * Wraps new-VR book-show models into typed card-info objects and builds the view holders that
 * display them. Each get* method creates a card info, stamps it with its type string through
 * setType and stores the given model in its cardContent field. createCardViewHolder separately
 * maps an integer view type onto a holder around an already-inflated view.
 */
package com.cydetec.link.customer.bookshow.card;

import android.view.View;

import com.cydetec.common.kepage.card.CardViewHolder;
import com.cydetec.link.customer.bookshow.model.BookShowNewVrItemVo;
import com.cydetec.link.customer.bookshow.presenter.BookShowNewVrHouseHolder;

public class NewVrBookShowListCardFactory {

    /**
     * Each of these four strings is set by exactly one builder below, so a card's type tells which
     * builder made it and which model its cardContent holds.
     */
    public static final String HOUSE_CARD_TYPE = "New_VR_Bookshow_House_Card";
    public static final String BASE_INFO_CARD_TYPE = "New_VR_Bookshow_Base_Info_Card";
    public static final String LEVEL_INFO_CARD_TYPE = "New_VR_Bookshow_Level_Info_Card";
    public static final String ALL_HOUSES_CARD_TYPE = "New_VR_Bookshow_All_Houses_Card";

    public static NewVrBookShowHouseCardInfo getHouseCard(BookShowNewVrItemVo.VrBookShowHouseInfo content) {
        NewVrBookShowHouseCardInfo info = new NewVrBookShowHouseCardInfo();
        info.setType(HOUSE_CARD_TYPE);
        info.cardContent = content;
        return info;
    }

    public static NewVrBookShowBaseInfoCardInfo getBaseInfo(BookShowNewVrItemVo content) {
        NewVrBookShowBaseInfoCardInfo info = new NewVrBookShowBaseInfoCardInfo();
        info.setType(BASE_INFO_CARD_TYPE);
        info.cardContent = content;
        return info;
    }

    public static NewVrBookShowLevelInfoCardInfo getLevelInfo(BookShowNewVrItemVo.LevelInfo content) {
        NewVrBookShowLevelInfoCardInfo info = new NewVrBookShowLevelInfoCardInfo();
        info.setType(LEVEL_INFO_CARD_TYPE);
        info.cardContent = content;
        return info;
    }

    public static NewVrBookShowAllHousesCardInfo getAllHousesInfo(BookShowNewVrItemVo content){
        NewVrBookShowAllHousesCardInfo info = new NewVrBookShowAllHousesCardInfo();
        info.setType(ALL_HOUSES_CARD_TYPE);
        info.cardContent = content;
        return info;
    }

    /**
     * The integer codes do not follow the constant order: 0 is base info, 1 house, 2 level info
     * and 3 all houses, while the constants list house first.
     */
    public static CardViewHolder createCardViewHolder(int viewType, View view) {
        switch (viewType) {
            case 0:
                return new BookShowNewVrBaseInfoHolder(view);
            case 1:
                return new BookShowNewVrHouseHolder(view);
            case 2:
                return new BookShowNewVrLevelInfoHolder(view);
            case 3:
                return new BookShowNewVrAllHousesHolder(view);
        }
        // Any other view type, for example 4 or -1, falls through the switch and yields null, so
        // callers must cope with a null holder.
        return null;
    }
}
