/*
 * Renders one row of the house focus list, bound to a HouseSelectListVo, and handles its
 * selection, navigation and long-press menu. Edit mode is read from the page-scope Bundle under
 * KEY_HOUSE_FOCUS and EDIT_MODE, both at creation and on every change. In edit mode, taps and long
 * presses do nothing, and selection toggles arrive through the CommonHouseCardView callback. Each
 * toggle rewrites the shared selected-ID list under FocusHouseBottomCard.KEY_HOUSE_SELECTED. A
 * long press outside edit mode shows the shared FocusHousePop over the row, offering customer
 * linking or removal; both actions are handed to the hosting HouseFocusActivity.
 */
package com.cydetec.link.house.focus;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.cydetec.alliance.common.model.house.HouseFocusCustomer;
import com.cydetec.alliance.common.model.house.HouseSelectListVo;
import com.cydetec.common.kepage.card.CardContext;
import com.cydetec.common.kepage.card.CardViewHolder;
import com.cydetec.common.kepage.cardpage.IPageScopeParams;
import com.cydetec.common.kepage.commonpage.CommonCard;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.link.house.common.view.CommonHouseCardView;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FocusHouseCard extends CommonCard<FocusHouseCardInfo, FocusHouseCard.FocusHouseCardViewHolder> {

    /**
     * Page-scope key that holds the edit-mode flag for every row.
     */
    public static final String KEY_HOUSE_FOCUS = "key_house_focus";
    public static final String EDIT_MODE = "edit_mode";

    /**
     * Starts false, so a page that never sets KEY_HOUSE_FOCUS shows rows in normal mode.
     */
    private boolean isEdit = false;
    public static final String SELECT_CUSTOMER = "select_customer";

    @Override
    protected void onCardCreate() {
        super.onCardCreate();
        // card内部获取宿主相关情况
        Bundle bundle = getCardContext().getPageScopeParam(KEY_HOUSE_FOCUS);
        if (bundle != null) {
            isEdit = bundle.getBoolean(EDIT_MODE, false);
        }

        // Re-renders this row on every change so that setData receives the new mode.
        getCardContext().addOnPageScopeParamChangeListener(KEY_HOUSE_FOCUS, new IPageScopeParams.OnPageScopeParamChangeListener() {
            @Override
            public void onPageScopeParamChange(String paramKey, Bundle oldValue, Bundle newValue) {
                if (newValue != null) {
                    // Bundle.getBoolean without a default still returns false when the key is
                    // missing.
                    isEdit = newValue.getBoolean(EDIT_MODE);
                }
                updateSelf();
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_focus_list_item;
    }

    public class FocusHouseCardViewHolder extends CardViewHolder {

        private final View rootView;
        private final CommonHouseCardView cardView;
        private final TextView linkCustomer;
        private final View showInfo;
        private final View quickTag;

        public FocusHouseCardViewHolder(View itemView) {
            super(itemView);
            rootView = findViewById(R.id.house_focus_list_item_layout);
            cardView = (CommonHouseCardView) findViewById(R.id.view_house_card);
            linkCustomer = (TextView) findViewById(R.id.tv_link_customer);
            showInfo = findViewById(R.id.house_item_showinfo_root);
            quickTag = findViewById(R.id.tv_house_list_quick_tag);
        }
    }

    @Override
    protected void setupCard(final CardContext cardContext, FocusHouseCardViewHolder holder, final FocusHouseCardInfo itemInfo) {

        // The select icon and alpha layer are hidden on each bind before setData gets the edit
        // flag, and the info block is hidden on every bind.
        holder.cardView.mIvSelectStatus.setVisibility(View.GONE);
        holder.cardView.mIvDisplayAlpha.setVisibility(View.GONE);
        holder.cardView.setData(itemInfo.cardContent, isEdit);
        holder.showInfo.setVisibility(View.GONE);

        // Customers linked to the house; a null or empty list hides the customer line.
        List<HouseFocusCustomer> customers = itemInfo.cardContent.customers;

        if (customers != null && !customers.isEmpty()) {
            holder.linkCustomer.setVisibility(View.VISIBLE);

            // Names are joined with "、" and then formatted into the string resource; for example,
            // customers A, B and C give "A、B、C".
            String nameStr = "";
            HouseFocusCustomer vo;
            for (int i = 0; i < customers.size(); i++) {

                // The separator goes before every name except the first, so a single customer
                // gives just that name.
                if (i > 0) {
                    nameStr += "、";
                }

                vo = customers.get(i);
                nameStr += vo.customerName;
            }

            holder.linkCustomer.setText(cardContext.getContext().getString(R.string.house_focus_link_customer_format, nameStr));
        } else {
            holder.linkCustomer.setVisibility(View.GONE);
        }


        // A new callback is set on each bind, and it captures this row's holder.
        holder.cardView.setCallback(new CommonHouseCardView.Callback() {
            @Override
            public void onItemSelected(HouseSelectListVo vo) {
                // Flips the flag on the object passed in, switches the icon to match, then pushes
                // the change to the bottom bar.
                vo.isChecked = !vo.isChecked;
                holder.cardView.mIvSelectStatus.setImageResource(vo.isChecked ? R.drawable.house_select_checked_status : R.drawable.ic_select_unchecked_status);

                notifyBottomBar(vo);
            }
        });

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the analytics bridge returns 1, the tap is dropped.
                if(1 == AnalyticsEventsBridge.onViewClick(view, this)){
                    return;
                }

                // In edit mode a tap does not open the detail page.
                if (isEdit) {
                    return;
                }

                // The detail page is opened with the house ID and delType from the card content.
                HouseBusUtil.goToHouseDetailActivity(view.getContext(), itemInfo.cardContent.houseID,
                        itemInfo.cardContent.delType);
            }
        });
        // Always returns true, so the long press is consumed and no click follows; in edit mode it
        // does nothing else.
        holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (isEdit) {
                    return true;
                }
                showItemMarkView((ViewGroup) view, itemInfo.cardContent);
                return true;
            }
        });
    }

    private void showItemMarkView(ViewGroup rootView, final HouseSelectListVo vo) {

        // Width stays at scale 1 while height grows from 0 to 1 about the view's centre, so the
        // overlay unfolds vertically from the middle over 200 ms.
        ScaleAnimation showAnim = new ScaleAnimation(1, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        showAnim.setDuration(200);

        // The popup is a single shared instance; setup builds it again when the context differs
        // from the one it was built with.
        final FocusHousePop pop = FocusHousePop.getInstance();
        // setup must come before showAsCoverView, which throws otherwise; the animation is stored
        // first because showing starts it.
        pop.setup(getCardContext().getContext());
        pop.setShowAnim(showAnim);
        // Sizes and places the popup exactly over the long-pressed row.
        pop.showAsCoverView(rootView);
        pop.getContentView().findViewById(R.id.link_customer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(1 == AnalyticsEventsBridge.onViewClick(view, this)){
                    return;
                }

                // Each customer becomes an object with id and uid as strings; for example,
                // customerId 12 gives "12". With no customers the array text is "[]".
                JSONArray jsonArrayCustomers = new JSONArray();
                if (vo.customers != null && !vo.customers.isEmpty()) {
                    HouseFocusCustomer customer;
                    for (int i = 0; i < vo.customers.size(); i++) {
                        customer = vo.customers.get(i);
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("id", String.valueOf(customer.customerId));
                            jsonObject.put("uid", String.valueOf(customer.customerUid));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        jsonArrayCustomers.put(jsonObject);
                    }
                }

                ((HouseFocusActivity) getCardContext().getActivity()).startLinkCustomer(jsonArrayCustomers.toString(), vo.houseID);
                // The array text and house ID have already gone to the activity; the popup then
                // closes and the link action is posted for statistics.
                pop.dismiss();
                HouseDigStaticsManager.postHouseFocusLinkCustomer(vo.houseID);
            }
        });
        pop.getContentView().findViewById(R.id.cancel_link_customer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(1 == AnalyticsEventsBridge.onViewClick(view, this)){
                    return;
                }

                // Closes the popup first, then removes focus for this one house through the same
                // activity method as bulk delete.
                pop.dismiss();
                delHouseFocus(vo.houseID);
            }
        });
    }

    /**
     * Wraps one ID in a list because delHouseFocus takes a list, which is also how the bottom bar
     * calls it.
     */
    private void delHouseFocus(String houseId) {
        ArrayList<String> mSelectHouseItemList = new ArrayList<>();
        mSelectHouseItemList.add(houseId);
        ((HouseFocusActivity) getCardContext().getActivity()).delHouseFocus(mSelectHouseItemList);
    }

    /**
     * Reads or creates the shared Bundle and its list, adds the ID when checked or removes it when
     * unchecked, and stores the Bundle back. For example, with [a], checking b gives [a, b], and
     * then unchecking a gives [b].
     */
    private void notifyBottomBar(HouseSelectListVo vo) {
        Bundle bundle = getCardContext().getPageScopeParam(FocusHouseBottomCard.KEY_HOUSE_SELECTED);
        if (bundle == null) {
            bundle = new Bundle();
        }

        ArrayList<String> mSelectHouseItemList = bundle.getStringArrayList(FocusHouseBottomCard.SELECT_LIST);
        if (mSelectHouseItemList == null) {
            mSelectHouseItemList = new ArrayList<>();
        }

        if (vo.isChecked) {
            mSelectHouseItemList.add(vo.houseID);
        } else {
            // remove(Object) drops only the first matching ID and changes nothing if the ID is
            // absent.
            mSelectHouseItemList.remove(vo.houseID);
        }

        bundle.putStringArrayList(FocusHouseBottomCard.SELECT_LIST, mSelectHouseItemList);

        // Writes under the key the bottom card registered its change listener for.
        getCardContext().setPageScopeParam(FocusHouseBottomCard.KEY_HOUSE_SELECTED, bundle);
    }
}
