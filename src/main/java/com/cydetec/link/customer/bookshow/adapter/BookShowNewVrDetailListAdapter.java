/*
 * Shows a VR booking detail as a list of mixed cards. getItemViewType maps each CommonCardInfo
 * type string to one of five view types, and any unrecognised string becomes a divider. getView
 * inflates that type's layout only when no view is recycled, then delegates to bindView. bindView
 * obtains its holder once per view from NewVrBookShowListCardFactory and picks a binder by the
 * holder's class. Only the base-info card receives the type id and the select flag.
 */
package com.cydetec.link.customer.bookshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.common.kepage.card.CardViewHolder;
import com.cydetec.common.kepage.commonpage.CommonCardInfo;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.activity.BookShowVrHouseListDetailActivity;
import com.cydetec.link.customer.bookshow.card.BookShowNewVrAllHousesHolder;
import com.cydetec.link.customer.bookshow.card.BookShowNewVrBaseInfoHolder;
import com.cydetec.link.customer.bookshow.card.BookShowNewVrLevelInfoHolder;
import com.cydetec.link.customer.bookshow.card.NewVrBookShowListCardFactory;
import com.cydetec.link.customer.bookshow.model.BookShowNewVrItemVo;
import com.cydetec.link.customer.bookshow.presenter.BookShowNewVrHouseHolder;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class BookShowNewVrDetailListAdapter extends ResourceListAdapter<CommonCardInfo> {
    // 新VR看房列表ITEM的View类型
    // 基础信息View
    public static final int ITEM_TYPE_BASE_INFO = 0;
    // 房屋信息View
    public static final int ITEM_TYPE_HOUSE_INFO = 1;
    // level管理View
    public static final int ITEM_TYPE_LEVEL_INFO = 2;
    // all houses View
    public static final int ITEM_TYPE_ALL_HOUSES = 3;
    // 分隔线
    public static final int ITEM_TYPE_DIVIDER = 4;

    /**
     * Passed unchanged to the base-info binder.
     */
    private String mTypeId;
    private Context mContext;
    /**
     * Read by the base-info binder on each binding. The setter does not refresh the list, so a
     * change shows at the next binding.
     */
    private boolean mIsEnableSelect;

    public BookShowNewVrDetailListAdapter(Context context, String typeId) {
        // Layout id 0 because getView inflates a layout per view type itself.
        super(context, 0);
        mContext = context;
        mTypeId = typeId;
    }

    public void setIsEnableSelect(boolean enableSelect) {
        mIsEnableSelect = enableSelect;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The analytics hook sees every getView call before any view is built.
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        View view = convertView;
        // A recycled view is kept as is, relying on the list to hand back only views of the same
        // type.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case ITEM_TYPE_BASE_INFO:
                if (view == null) {
                    view = mInflater.inflate(R.layout.cu_bookshow_new_vr_daikan_base_info, parent, false);
                }
                break;
            case ITEM_TYPE_HOUSE_INFO:
                if (view == null) {
                    view = mInflater.inflate(R.layout.cu_bookshow_new_vr_detail_house_list_item, parent, false);
                }
                break;
            case ITEM_TYPE_LEVEL_INFO:
                if (view == null) {
                    view = mInflater.inflate(R.layout.cu_bookshow_vr_detail_level_info, parent, false);
                }
                break;
            case ITEM_TYPE_ALL_HOUSES:
                if (view == null) {
                    view = mInflater.inflate(R.layout.cu_bookshow_new_vr_all_houses, parent, false);
                }
                break;
            case ITEM_TYPE_DIVIDER:
                if (view == null) {
                    view = mInflater.inflate(R.layout.cu_bookshow_new_vr_detail_list_divider, parent, false);
                }
                break;
        }
        CommonCardInfo itemData = getItem(position);
        bindView(view, position, itemData);
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        // Mapping happens in two steps: the card type string gives a type or -1, and the switch
        // below folds -1 into the divider type.
        CommonCardInfo commonCardInfo = mData.get(position);
        int itemViewType;
        String cardType = commonCardInfo.getType();
        switch (cardType) {
            case "New_VR_Bookshow_Base_Info_Card":
                itemViewType = ITEM_TYPE_BASE_INFO;
                break;
            case "New_VR_Bookshow_House_Card":
                itemViewType = ITEM_TYPE_HOUSE_INFO;
                break;
            case "New_VR_Bookshow_Level_Info_Card":
                itemViewType = ITEM_TYPE_LEVEL_INFO;
                break;
            case "New_VR_Bookshow_All_Houses_Card":
                itemViewType = ITEM_TYPE_ALL_HOUSES;
                break;
            default:
                itemViewType = -1;
                break;
        }

        int realViewType;
        switch (itemViewType) {
            case ITEM_TYPE_BASE_INFO:
                realViewType = ITEM_TYPE_BASE_INFO;
                break;
            case ITEM_TYPE_HOUSE_INFO:
                realViewType = ITEM_TYPE_HOUSE_INFO;
                break;
            case ITEM_TYPE_LEVEL_INFO:
                realViewType = ITEM_TYPE_LEVEL_INFO;
                break;
            case ITEM_TYPE_ALL_HOUSES:
                realViewType = ITEM_TYPE_ALL_HOUSES;
                break;
            default:
                // Here every unknown card type becomes a divider row, so this method only returns
                // values 0 to 4.
                realViewType = ITEM_TYPE_DIVIDER;
                break;
        }

        return realViewType;
    }

    /**
     * Must exceed every value getItemViewType returns (0 to 4), since the list keeps recycled
     * views per type.
     */
    @Override
    public int getViewTypeCount() {
        // 房屋、base信息、level信息、分隔线
        //需要加上ALL HOUSES（所有住宅列表）
        return 5;
    }

    @Override
    public void bindView(View view, final int position, final CommonCardInfo itemData) {
        CardViewHolder holder = (CardViewHolder) view.getTag();
        if (holder == null) {
            // The factory chooses the holder class from the view type. A holder that matches none
            // of the four branches below gets no binding, and the row shows its inflated layout
            // unchanged.
            holder = NewVrBookShowListCardFactory.createCardViewHolder(getItemViewType(position), view);
            view.setTag(holder);
        }
        // Each branch casts cardContent to the model its card expects, so a card type string
        // paired with the wrong content class fails at the cast.
        if (holder instanceof BookShowNewVrHouseHolder) {
            // 房屋信息View
            BookShowNewVrHouseHolder.bindValueToViewHolder(
                    mContext,
                    (BookShowNewVrHouseHolder) holder,
                    (BookShowNewVrItemVo.VrBookShowHouseInfo) itemData.cardContent
            );
        } else if (holder instanceof BookShowNewVrBaseInfoHolder) {
            // base信息View
            BookShowNewVrBaseInfoHolder.bindValueToViewHolder(
                    mContext,
                    (BookShowNewVrBaseInfoHolder) holder,
                    (BookShowNewVrItemVo) itemData.cardContent,
                    mTypeId,
                    mIsEnableSelect
            );
        } else if (holder instanceof BookShowNewVrLevelInfoHolder) {
            // level信息View
            BookShowNewVrLevelInfoHolder.bindValueToViewHolder(
                    mContext,
                    (BookShowNewVrLevelInfoHolder) holder,
                    (BookShowNewVrItemVo.LevelInfo) itemData.cardContent
            );
        } else if (holder instanceof BookShowNewVrAllHousesHolder) {
            // 所有住宅View
            BookShowNewVrAllHousesHolder allHousesViewHolder = (BookShowNewVrAllHousesHolder) holder;
            // The listener is rebound on each binding and captures this item's content.
            allHousesViewHolder.mTvShowAllHouses.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                        return;
                    }
                    // Opens the full house-list screen with the whole BookShowNewVrItemVo from
                    // this card.
                    BookShowVrHouseListDetailActivity.startActivity(mContext, (BookShowNewVrItemVo) itemData.cardContent);
                }
            });
        }
    }

    @Override
    public void setDatas(List<CommonCardInfo> datas) {
        // Stores the new list first, then refreshes so rows rebind against it.
        super.setDatas(datas);
        notifyDataSetChanged();
    }
}
