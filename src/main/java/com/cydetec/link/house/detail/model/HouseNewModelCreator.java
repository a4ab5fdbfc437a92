/*
 * Turns the card list of a house detail response into the flat, ordered list of adapter models
 * that a recycler shows. getModels walks each card in turn: it adds a header model chosen by the
 * card type, expands each item into one or more models by item type, then appends a divider model.
 * The good-house block, which item types 13 and 18 can carry, is built by generateNiceList
 * together with its group and detail helpers. All methods are static and each call builds a fresh
 * list, so nothing is kept between calls; the only side effect is setting isFirst on the group
 * beans passed in.
 */
package com.cydetec.link.house.detail.model;

import android.graphics.Color;
import android.text.TextUtils;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.mvp.SpiltModel;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.bean.HouseNiceHouseDetailVo;
import com.cydetec.link.house.detail.bean.HouseNiceHouseStatusVo;
import com.cydetec.link.house.detail.bean.HouseNiceHouseVo;
import com.cydetec.link.house.detail.bean.newdetail.HouseNewDetailCardVo;
import com.cydetec.link.house.detail.bean.newdetail.HouseNewDetailItemVo;
import com.cydetec.link.house.detail.bean.newdetail.MultiItemVo;
import com.cydetec.link.house.detail.bean.newdetail.NumItemVo;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.ArrayList;
import java.util.List;

public class HouseNewModelCreator {

    /**
     * Builds the models in card order: header, then item models, then divider. houseKey is passed
     * only to the picture, role and tenant-demand models. When hasMargin is false, every card
     * divider is left out, but the split models added inside type 16 items and the good-house
     * block still appear. cardList is iterated directly, so it must not be null.
     */
    public static List<OrdinaryAdapter.AbstractModel<?>> getModels(List<HouseNewDetailCardVo> cardList, String houseKey, boolean hasMargin) {
        List<OrdinaryAdapter.AbstractModel<?>> modelList = new ArrayList<>();

        for (HouseNewDetailCardVo card : cardList) {
            // Types 100 and 106 get a generic card title, 102 gets a task frame title and 105 a
            // role title; any other type gets no header.
            if (isCradTitleModel(card.type)) {
                modelList.add(new DetailCardTitleModel(card));
            } else if (card.type == 102) {
                // The child count is the title itself plus the card's items; for example, three
                // items give 4, and an empty list gives 1.
                modelList.add(new HouseTaskFrameTitleModel(card.desTitle, CollectionUtil.isEmpty(card.detailPageItemList) ? 1 : 1 + card.detailPageItemList.size()));
            } else if (card.type == 105) {
                modelList.add(new HouseRoleTitleModel(card.desTitle));
            }

            // A card with no items still gets its header and, unless dividers are off, the full
            // two-part divider; the type 104 variant is not applied on this path.
            if (CollectionUtil.isEmpty(card.detailPageItemList)) {
                // add spiltModel
                if (hasMargin && !noDividerCard(card.type)) {
                    modelList.add(new SpiltModel(UIUtils.dip2px(LibConfig.getContext(), 24), UIUtils.getColor(R.color.white),
                            UIUtils.dip2px(LibConfig.getContext(), 12), Color.parseColor("#F8F8F8")));
                }
                continue;
            }

            // Item types not listed fall to default and add nothing.
            for (HouseNewDetailItemVo cardItem : card.detailPageItemList) {
                switch (cardItem.type) {
                    case 1:
                        modelList.add(new DetailPictureModel(cardItem.headImageItemVO, houseKey));
                        break;
                    case 2:
                        modelList.add(new HeadBasicInfoModel(cardItem.headBasicItemVO));
                        break;
                    case 3:
                        modelList.add(new ExplainItemModel(cardItem.explainItemVO));
                        break;
                    case 4:
                        if (cardItem.numberItemVO != null) {
                            // Only numeric lists of one to four entries yield a model; a null
                            // result is dropped rather than added.
                            OrdinaryAdapter.AbstractModelWrapper abstractModelWrapper = getNumModel(cardItem.numberItemVO.numList);
                            if (abstractModelWrapper != null) {
                                modelList.add(abstractModelWrapper);
                            }
                        }
                        break;
                    case 5:
                        if (cardItem.singleLineItemVO != null) {
                            modelList.add(new SingleLineModel(cardItem.singleLineItemVO));
                        }
                        break;
                    case 6:
                        modelList.add(new SingleShrinkModel(cardItem.singleLineExpandItemVO));
                        break;
                    case 7:
                        MultiItemVo multiItemVo = cardItem.multiLineItemVO;
                        if (multiItemVo != null && multiItemVo.singleLineItemList != null) {
                            int size = multiItemVo.singleLineItemList.size();
                            // Lines are paired into two-column rows, and an odd leftover sits
                            // alone with a null right side. For example, five lines give the rows
                            // (0,1), (2,3) and (4,null).
                            for (int i = 0; i + 1 < size; i += 2) {
                                modelList.add(new SingleLineTwoRow(multiItemVo.singleLineItemList.get(i), multiItemVo.singleLineItemList.get(i + 1)));
                            }
                            if (size % 2 == 1) {
                                modelList.add(new SingleLineTwoRow(multiItemVo.singleLineItemList.get(size - 1), null));
                            }
                        }
                        break;
                    case 8:
                        modelList.add(new ButtonItemModel(cardItem.buttonItemVO));
                        break;
                    case 9:
                        modelList.add(new FollowItemModel(cardItem.followItemVO));
                        break;
                    case 10:
                        modelList.add(new TwoLineItemModel(cardItem.twoLineItemVO));
                        break;
                    case 11:
                        modelList.add(new RoleItemModel(cardItem.roleItemVO, houseKey));
                        break;
                    case 12:
                        modelList.add(new HouseTaskFrameItemModel(cardItem.taskItemVO));
                        break;
                    case 13:
                        // 加载好房信息
                        if (cardItem.haofang != null) {
                            // The good-house list may come back empty, and then addAll adds
                            // nothing; when it is not empty, it already ends with its own grey
                            // split.
                            List<OrdinaryAdapter.AbstractModel<?>> list = generateNiceList(cardItem.haofang);
                            modelList.addAll(list);
                        }
                        break;

                    case 14:
                        modelList.add(new DetailHouseShowModel(cardItem.houseShowItemVO));
                        break;

                    case 15:
                        if (cardItem.outsideShowItemVo != null && CollectionUtil.isNotEmpty(cardItem.outsideShowItemVo.outsideShows)) {
                            // The loop body runs once, with i at 0. At most one model is added,
                            // pairing the first two shows, and only when there are at least two
                            // shows.
                            for (int i = 0; i < 2; i += 2) {
                                if (cardItem.outsideShowItemVo.outsideShows.size() > i + 1) {
                                    modelList.add(new DetailOutSideShowModel(cardItem.outsideShowItemVo.title,
                                            cardItem.outsideShowItemVo.outsideShows.get(i), cardItem.outsideShowItemVo.outsideShows.get(i + 1)));
                                }
                            }
                        }
                        break;

                    case 16:
                        modelList.add(new SimilarHouseModel(cardItem.houseRecommendItemVo));
                        // A 1dp grey split follows every recommendation model, whatever hasMargin
                        // is.
                        modelList.add(new SpiltModel(UIUtils.dip2px(LibConfig.getContext(), 1), Color.parseColor("#F8F8F8")));

                        break;

                    case 17:
                        modelList.add(new TenantDemandModel(cardItem.newRecommendDemand2HouseVo, houseKey, true));
                        break;

                    case 18:
                        // Reward content is a title followed by one model per mission; each model
                        // holds the whole info object and its own index. A good-house block in the
                        // same item is appended after them.
                        if (cardItem.houseRewardInfoVo != null && CollectionUtil.isNotEmpty(cardItem.houseRewardInfoVo.missionList)) {
                            modelList.add(new HouseRewardTitleModel(cardItem.houseRewardInfoVo));
                            for (int i = 0; i < cardItem.houseRewardInfoVo.missionList.size(); i++) {
                                modelList.add(new HouseRewardItemModel(cardItem.houseRewardInfoVo, i));
                            }
                        }
                        if (cardItem.haofang != null) {
                            modelList.addAll(generateNiceList(cardItem.haofang));
                        }
                        break;
                    default:
                        break;
                }
            }

            // add spiltModel
            if (hasMargin && !noDividerCard(card.type)) {
                // Type 104 gets only the 12dp grey strip; every other card that takes a divider
                // gets the 24dp white part together with the 12dp grey strip.
                if (noDividerTopMargin(card.type)) {
                    modelList.add(new SpiltModel(UIUtils.dip2px(LibConfig.getContext(), 12), Color.parseColor("#F8F8F8")));
                } else {
                    modelList.add(new SpiltModel(UIUtils.dip2px(LibConfig.getContext(), 24), UIUtils.getColor(R.color.white),
                            UIUtils.dip2px(LibConfig.getContext(), 12), Color.parseColor("#F8F8F8")));
                }
            }
        }

        return modelList;
    }

    /**
     * Sizes 1 to 4 each map to their own model class; the single-entry model takes just element 0.
     * Any other size, zero included, returns null.
     */
    private static OrdinaryAdapter.AbstractModelWrapper getNumModel(List<NumItemVo.NumVo> numList) {
        int size = CollectionUtil.size(numList);
        switch (size) {
            case 1:
                return new NumberSingleItem(numList.get(0));
            case 2:
                return new NumberDoubleItem(numList);

            case 3:
                return new NumberTripleItem(numList);

            case 4:
                return new NumberFourItem(numList);
        }
        return null;
    }

    /**
     * Card types that take the generic DetailCardTitleModel header.
     */
    private static boolean isCradTitleModel(int type) {
        return type == 100 || type == 106;
    }

    /**
     * Card types that never get a trailing divider, even when hasMargin is true.
     */
    private static boolean noDividerCard(int type) {
        return type == 101
                || type == 102
                || type == 103;
    }

    /**
     * Card type whose divider leaves out the white 24dp part.
     */
    private static boolean noDividerTopMargin(int type) {
        return type == 104;
    }

    /**
     * Builds the good-house block in display order. First come the title and vote status, then the
     * out-show model and the maintainer text or a close model. Next come each group's title and
     * items, with an expand button after the first group, followed by a split and a close model. A
     * grey split comes last, and it is added only when something came before it.
     */
    private static List<OrdinaryAdapter.AbstractModel<?>> generateNiceList(HouseNiceHouseVo houseNiceVo) {
        List<OrdinaryAdapter.AbstractModel<?>> list = new ArrayList<>();
        HouseNiceHouseDetailVo houseNiceHouseDetailVo = houseNiceVo.detailView;
        HouseNiceHouseStatusVo voteInfo = houseNiceVo.voteInfo;
        // A null voteInfo skips the title and status but still lets the detail content through. A
        // non-null voteInfo that rejects isHaoFang ends the block with an empty list.
        if (voteInfo != null) {
            if (!voteInfo.shouldShow(voteInfo.isHaoFang)) {
                return list;
            }
            // 信息，Item之间有一个Title
            list.add(new NiceHouseTitleImageModel(voteInfo));
            // The vote status row has its own flag, checked only once the title has been added.
            if (voteInfo.shouldShow(voteInfo.isHaoFangVote)) {
                list.add(new NiceHouseStatusItemModel(voteInfo));
            }
        }

        if (houseNiceHouseDetailVo != null) {
            // 出具状况
            if (houseNiceHouseDetailVo.hasOutShowInfo()) {
                list.add(new NiceHouseOutShowModel(houseNiceHouseDetailVo));
            }
            // 维修师傅的描述
            if (!TextUtils.isEmpty(houseNiceHouseDetailVo.getHouseDesc())) {
                // Maintainer text takes precedence. Without it, a close model follows the out-show
                // model instead, and when neither exists nothing is added here.
                list.add(new MaintainerSpeakHouseModel(houseNiceHouseDetailVo.getHouseDesc()));
            } else if (houseNiceHouseDetailVo.hasOutShowInfo()) {
                list.add(new NiceHouseCloseModel());
            }

            List<HouseNiceHouseDetailVo.GroupList> groupList = houseNiceHouseDetailVo.getGroupList();
            NiceHouseExpandButtonModel expandModel = null;
            // 处理Group层级
            if (CollectionUtil.isNotEmpty(groupList)) {
                // Each group adds its title and then its item models. isFirst is written onto the
                // group bean before the title model is created, because the title model takes that
                // flag.
                int size = groupList.size();
                for (int i = 0; i < size; i++) {
                    HouseNiceHouseDetailVo.GroupList group = groupList.get(i);
                    group.isFirst = i == 0;
                    addNiceGroupModel(list, group);

                    List<HouseNiceHouseDetailVo.ItemList> groupItems = group.getItemList();
                    if (CollectionUtil.isNotEmpty(groupItems)) {
                        for (HouseNiceHouseDetailVo.ItemList itemList : groupItems) {
                            addNiceDetailItemModel(list, itemList);
                        }
                    }
                    // Only when there is more than one group does an expand button go right after
                    // the first group's items, so every later group sits behind it.
                    if (i == 0 && size > 1) {
                        expandModel = new NiceHouseExpandButtonModel();
                        list.add(expandModel);
                    }

                }

                // The split and the close model end the group section and are added even when
                // there is a single group.
                list.add(new HouseNiceSplitModel());
                NiceHouseCloseModel closeModel = new NiceHouseCloseModel();
                list.add(closeModel);
            }

            // The remind size counts the models after the button minus one, which leaves out the
            // final close model; it is taken before the trailing grey split is added. For example,
            // a list of nine with the button at index 4 gives 9 - 4 - 1 - 1 = 3: the second
            // group's title and item plus the split.
            if (expandModel != null) {
                int expandModelPos = list.indexOf(expandModel);
                expandModel.setRemindSize(list.size() - expandModelPos - 1 - 1);
            }
        }
        if (!list.isEmpty()) {
            // 在需要展示好房Item的时候，在最后补一个Split
            list.add(new SpiltModel(UIUtils.dip2px(LibConfig.getContext(), 12), Color.parseColor("#F8F8F8")));
        }
        return list;
    }

    /**
     * A null group adds nothing; otherwise the title model takes the group's title and its isFirst
     * flag.
     */
    private static void addNiceGroupModel(List<OrdinaryAdapter.AbstractModel<?>> list, HouseNiceHouseDetailVo.GroupList group) {
        if (group == null) {
            return;
        }
        list.add(new NiceHouseGroupTitleModel(group.getTitle(), group.isFirst));
    }

    /**
     * Type 1 adds one nested item model. Type 2 adds a tag model and then one nested model per
     * refer entry, each wrapped in a new ItemList. Other types, and a null item, add nothing.
     */
    private static void addNiceDetailItemModel(List<OrdinaryAdapter.AbstractModel<?>> list, HouseNiceHouseDetailVo.ItemList itemList) {
        if (itemList == null) {
            return;
        }
        int curType = itemList.getType();

        switch (curType) {
            case 1:
                list.add(new NiceHouseNestItemModel(itemList));
                break;
            case 2:
                // 加一个Tag
                list.add(new NiceHouseTagRefModel());
                List<HouseNiceHouseDetailVo.ReferList> referlist = itemList.getReferlist();
                if (CollectionUtil.isNotEmpty(referlist)) {
                    for (HouseNiceHouseDetailVo.ReferList reflist : referlist) {
                        HouseNiceHouseDetailVo.ItemList nestItemList = new HouseNiceHouseDetailVo.ItemList(reflist);
                        list.add(new NiceHouseNestItemModel(nestItemList));
                    }
                }
                break;
        }
    }
}
