/*
 * Renders the bottom bar of the house focus list, showing the number of selected house IDs plus
 * delete and share buttons. The selection arrives as a string list in the page-scope Bundle under
 * KEY_HOUSE_SELECTED and SELECT_LIST; FocusHouseCard writes it whenever a row is toggled.
 * onCardCreate reads the current value and registers a listener that re-renders the card on each
 * change. Delete hands the list to the hosting HouseFocusActivity. Share wraps each ID in a share
 * record and passes the records to HouseShareHelper.
 */
package com.cydetec.link.house.focus;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.kepage.card.CardContext;
import com.cydetec.common.kepage.card.CardViewHolder;
import com.cydetec.common.kepage.cardpage.IPageScopeParams;
import com.cydetec.common.kepage.commonpage.CommonCard;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.utils.HouseShareHelper;
import com.cydetec.link.house.quantityshare.model.HouseQuantityShareRecordListVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public class FocusHouseBottomCard extends CommonCard<FocusHouseBottomCardInfo, FocusHouseBottomCard.FocusHouseBottomCardViewHolder> {

    /**
     * Page-scope key whose Bundle carries the selection; FocusHouseCard.notifyBottomBar writes it
     * and this card reads it.
     */
    public static final String KEY_HOUSE_SELECTED = "key_house_selected";
    public static final String SELECT_LIST = "select_list";

    /**
     * Selected house IDs. The field stays null until a Bundle with SELECT_LIST arrives, and
     * setupCard treats null as an empty selection.
     */
    private ArrayList<String> mSelectHouseItemList;

    @Override
    protected void onCardCreate() {
        super.onCardCreate();
        // card内部获取宿主相关情况
        Bundle bundle = getCardContext().getPageScopeParam(KEY_HOUSE_SELECTED);
        if (bundle != null) {
            mSelectHouseItemList = bundle.getStringArrayList(SELECT_LIST);
        }

        // Keeps the field current after creation; without this listener the bar would only show
        // the selection present at onCardCreate.
        getCardContext().addOnPageScopeParamChangeListener(KEY_HOUSE_SELECTED, new IPageScopeParams.OnPageScopeParamChangeListener() {
            @Override
            public void onPageScopeParamChange(String paramKey, Bundle oldValue, Bundle newValue) {
                if (newValue != null) {
                    mSelectHouseItemList = newValue.getStringArrayList(SELECT_LIST);
                }
                // A null new value keeps the previous list, but the card is still re-rendered.
                updateSelf();
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_fouce_bottom_bar;
    }

    @Override
    protected void setupCard(CardContext cardContext, FocusHouseBottomCardViewHolder holder, final FocusHouseBottomCardInfo itemInfo) {
        // card内展示
        holder.selectCount.setText(mSelectHouseItemList == null ? "0" : ("" + mSelectHouseItemList.size()));

        // 按钮状态展示
        holder.delete.setEnabled(mSelectHouseItemList != null && !mSelectHouseItemList.isEmpty());
        // The selected state mirrors the enabled state, so 0 IDs gives a disabled, unselected
        // button and 1 or more gives an enabled, selected one.
        holder.delete.setSelected(mSelectHouseItemList != null && !mSelectHouseItemList.isEmpty());

        // The listener is reattached on every setupCard call and reads the field at click time, so
        // it always sees the latest selection.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click is dropped before any handling.
                if(1 == AnalyticsEventsBridge.onViewClick(v, this)){
                    return;
                }

                // An empty selection shows a toast instead of deleting. Otherwise the whole list
                // goes to delHouseFocus, and the cast requires the card to be hosted in
                // HouseFocusActivity or it throws ClassCastException.
                if (mSelectHouseItemList == null || mSelectHouseItemList.isEmpty()) {
                    ToastUtilWrapper.toast(UIUtils.getString(R.string.house_focus_del_empty));
                    return;
                }

                ((HouseFocusActivity) getCardContext().getActivity()).delHouseFocus(mSelectHouseItemList);

            }
        });

        holder.shared.setEnabled(mSelectHouseItemList != null && !mSelectHouseItemList.isEmpty());
        holder.shared.setSelected(mSelectHouseItemList != null && !mSelectHouseItemList.isEmpty());
        holder.shared.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(1 == AnalyticsEventsBridge.onViewClick(v, this)){
                    return;
                }

                // Same empty check as delete, with the share-specific toast.
                if (mSelectHouseItemList == null || mSelectHouseItemList.isEmpty()) {
                    ToastUtilWrapper.toast(UIUtils.getString(R.string.house_focus_share_empty));
                    return;
                }

                share(v.getContext());
            }
        });
    }

    public class FocusHouseBottomCardViewHolder extends CardViewHolder {

        private final TextView selectCount;
        private final TextView delete;
        private final TextView shared;

        public FocusHouseBottomCardViewHolder(View itemView) {
            super(itemView);

            selectCount = (TextView) findViewById(R.id.tv_selected_count);
            delete = (TextView) findViewById(R.id.btn_delete);
            shared = (TextView) findViewById(R.id.btn_shared);
        }
    }

    /**
     * Builds one record per selected ID, all with the same fixed reason text. contains uses the
     * record type's equals to skip any record already in the list.
     */
    private void share(Context context) {
        List<HouseQuantityShareRecordListVo> houseQuantityShareRecordListVoList = new ArrayList<>();
        for (String selectHouseId : mSelectHouseItemList) {
            HouseQuantityShareRecordListVo houseQuantityShareRecordListVo = new HouseQuantityShareRecordListVo(selectHouseId, "推荐房源理由");
            if (!houseQuantityShareRecordListVoList.contains(houseQuantityShareRecordListVo)) {
                houseQuantityShareRecordListVoList.add(houseQuantityShareRecordListVo);
            }
        }

        // The share helper receives the built list and the context of the clicked view.
        HouseShareHelper.toQuantityShareHouse(context, houseQuantityShareRecordListVoList);
    }
}
