/*
 * Fills the two process-wide registries that card pages use to turn data into views. bindCard
 * links each CardInfo class to the Card class that renders it, and each link takes the next view
 * type number from CardFactory's shared static counter. bindCardInfo links data type strings to
 * CardInfo classes, all parsed with CardInfoFactory's default Gson parser. After init a page can
 * map a type string to a CardInfo, the CardInfo class to a view type, and the view type back to a
 * Card.
 */
package com.cydetec.common.kepage.card;

import com.cydetec.link.customer.analysis.card.AnalysisCard;
import com.cydetec.link.customer.analysis.card.BiasBuildingCard;
import com.cydetec.link.customer.analysis.card.BizBiasCard;
import com.cydetec.link.customer.analysis.card.ExpectedPriceCard;
import com.cydetec.link.customer.analysis.card.HouseLookingIntroductionCard;
import com.cydetec.link.customer.analysis.card.HouseLookingTimeCard;
import com.cydetec.link.customer.analysis.card.cardinfo.AnalysisCardInfo;
import com.cydetec.link.customer.analysis.card.cardinfo.BiasBuildingCardInfo;
import com.cydetec.link.customer.analysis.card.cardinfo.BizBiasCardInfo;
import com.cydetec.link.customer.analysis.card.cardinfo.ExpectedPriceCardInfo;
import com.cydetec.link.customer.analysis.card.cardinfo.HouseLookingIntroductionCardInfo;
import com.cydetec.link.customer.analysis.card.cardinfo.HouseLookingTimeCardInfo;
import com.cydetec.link.customer.bookshow.card.NewVrBookShowAllHousesCard;
import com.cydetec.link.customer.bookshow.card.NewVrBookShowAllHousesCardInfo;
import com.cydetec.link.customer.bookshow.card.NewVrBookShowBaseInfoCard;
import com.cydetec.link.customer.bookshow.card.NewVrBookShowBaseInfoCardInfo;
import com.cydetec.link.customer.bookshow.card.NewVrBookShowHouseCard;
import com.cydetec.link.customer.bookshow.card.NewVrBookShowHouseCardInfo;
import com.cydetec.link.customer.bookshow.card.NewVrBookShowLevelInfoCardInfo;
import com.cydetec.link.customer.detail.fragment.FooCard;
import com.cydetec.link.customer.detail.fragment.FooCardInfo;
import com.cydetec.link.house.card.houseprice.HouseAdjustPriceCard;
import com.cydetec.link.house.card.houseprice.HouseAdjustPriceCardInfo;
import com.cydetec.link.house.card.houseprice.HouseAdjustPriceTopCard;
import com.cydetec.link.house.card.houseprice.HouseAdjustPriceTopCardInfo;
import com.cydetec.link.house.focus.FocusHouseBottomCard;
import com.cydetec.link.house.focus.FocusHouseBottomCardInfo;
import com.cydetec.link.house.focus.FocusHouseCard;
import com.cydetec.link.house.focus.FocusHouseCardInfo;
import com.cydetec.plugin.alliance.CompilePlaceholdCard;
import com.cydetec.plugin.alliance.CompilePlaceholdCardInfo;

public class CardBindInitializer {

    /**
     * Registration order fixes the view type numbers. getInstance first builds the singleton, and
     * its constructor takes two numbers for its built-in cards. If no other factory registered
     * earlier, NewVrBookShowBaseInfoCardInfo gets 3, NewVrBookShowAllHousesCardInfo gets 4, and so
     * on up to ExpectedPriceCardInfo at 17. Calling this again re-registers every pair under fresh
     * numbers, and the old numbers stay mapped to their Card classes.
     */
    public static void bindCard() {
        // 注册 Card
        GlobalCardFactory.getInstance().register(NewVrBookShowBaseInfoCardInfo.class, NewVrBookShowBaseInfoCard.class);
        GlobalCardFactory.getInstance().register(NewVrBookShowAllHousesCardInfo.class, NewVrBookShowAllHousesCard.class);
        GlobalCardFactory.getInstance().register(AnalysisCardInfo.class, AnalysisCard.class);
        GlobalCardFactory.getInstance().register(CompilePlaceholdCardInfo.class, CompilePlaceholdCard.class);
        GlobalCardFactory.getInstance().register(HouseLookingTimeCardInfo.class, HouseLookingTimeCard.class);
        GlobalCardFactory.getInstance().register(FocusHouseBottomCardInfo.class, FocusHouseBottomCard.class);
        GlobalCardFactory.getInstance().register(HouseLookingIntroductionCardInfo.class, HouseLookingIntroductionCard.class);
        GlobalCardFactory.getInstance().register(BizBiasCardInfo.class, BizBiasCard.class);
        GlobalCardFactory.getInstance().register(BiasBuildingCardInfo.class, BiasBuildingCard.class);
        GlobalCardFactory.getInstance().register(HouseAdjustPriceTopCardInfo.class, HouseAdjustPriceTopCard.class);
        GlobalCardFactory.getInstance().register(NewVrBookShowHouseCardInfo.class, NewVrBookShowHouseCard.class);
        GlobalCardFactory.getInstance().register(FooCardInfo.class, FooCard.class);
        GlobalCardFactory.getInstance().register(FocusHouseCardInfo.class, FocusHouseCard.class);
        GlobalCardFactory.getInstance().register(HouseAdjustPriceCardInfo.class, HouseAdjustPriceCard.class);
        GlobalCardFactory.getInstance().register(ExpectedPriceCardInfo.class, ExpectedPriceCard.class);

    }

    /**
     * Keys are matched exactly by the HashMap, so they must equal the incoming type strings
     * character for character, and registering a key again replaces its class. Several CardInfo
     * classes bound in bindCard, such as AnalysisCardInfo, get no key here and are not produced
     * from type strings by these registrations.
     */
    public static void bindCardInfo() {
        GlobalCardInfoFactory.getInstance().register("customer_card_1", FooCardInfo.class);
        GlobalCardInfoFactory.getInstance().register("New_VR_Bookshow_Base_Info_Card", NewVrBookShowBaseInfoCardInfo.class);
        GlobalCardInfoFactory.getInstance().register("New_VR_Bookshow_All_Houses_Card", NewVrBookShowAllHousesCardInfo.class);
        GlobalCardInfoFactory.getInstance().register("House_AdjustPrice_Card", HouseAdjustPriceCardInfo.class);
        GlobalCardInfoFactory.getInstance().register("FouceHouseBottomCard", FocusHouseBottomCardInfo.class);
        GlobalCardInfoFactory.getInstance().register("FocusHouseCard", FocusHouseCardInfo.class);
        // bindCard registers no Card for NewVrBookShowLevelInfoCardInfo itself, so
        // CardFactory.genCard resolves it only through a registered superclass or another factory
        // in the set.
        GlobalCardInfoFactory.getInstance().register("New_VR_Bookshow_Level_Info_Card", NewVrBookShowLevelInfoCardInfo.class);
        GlobalCardInfoFactory.getInstance().register("New_VR_Bookshow_House_Card", NewVrBookShowHouseCardInfo.class);
        GlobalCardInfoFactory.getInstance().register("CompilePlaceholdCardInfo_Type", CompilePlaceholdCardInfo.class);

    }

    /**
     * The two steps fill separate registries and do not depend on each other. Call this once,
     * since each repeat of bindCard draws new view type numbers.
     */
    public static void init() {
        bindCard();
        bindCardInfo();
    }

}
