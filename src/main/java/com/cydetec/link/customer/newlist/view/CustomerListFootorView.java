/*
 * Builds a horizontal row of equal-width text buttons for one customer card and runs the action
 * behind each one. setListItemVo rebuilds the row at once from the item's foot options and adds a
 * "more" button when footMore has entries. The activity and the group-change listener are read
 * only when a button is tapped, so they can be set after the item. Taps from the row and from the
 * "more" dialog both end in onOptionClick, which dispatches on the option type and records the
 * customer in CustomerListFootorOnClickUtils for chat and call.
 */
package com.cydetec.link.customer.newlist.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.link.customer.common.utils.CustomerContactUtils;
import com.cydetec.link.customer.newlist.bean.CustomerListItemVo;
import com.cydetec.link.customer.newlist.bean.CustomerListOptionVo;
import com.cydetec.link.customer.newlist.dialog.CustomerAddGroupDialog;
import com.cydetec.link.customer.newlist.utils.CustomerListFootorOnClickUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

/**
 * Action row under a customer list card: one equal-width button per footer action of the row
 * (chat, call, write follow-up, add to group; other actions open their value as a link), and a
 * "more" button listing the overflow actions.
 */
public class CustomerListFootorView extends LinearLayout {

    /** Request code of a call from the list; the list offers the follow-up page after it. */
    public static final int REQUEST_CODE_CALL = 10031;

    private CustomerListItemVo mListItemVo;
    private Activity mActivity;
    private String mCurTypeValue;
    private String mMainType;
    private int mPosition;
    private String mSourceType;
    /**
     * Handed to the add-to-group dialog so the list hears of group changes. It may be null if
     * never set.
     */
    private CustomerAddGroupDialog.IOnCustomerGroupChangeListener mListener;

    public CustomerListFootorView(Context context) {
        this(context, null);
    }

    public CustomerListFootorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setListItemVo(CustomerListItemVo listItemVo) {
        mListItemVo = listItemVo;
        // Rebuilding here means a recycled view shows the buttons of its new item, never those of
        // the item bound before.
        buildButtons();
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void setCurTypeValue(String curTypeValue) {
        mCurTypeValue = curTypeValue;
    }

    public void setMainType(String mainType) {
        mMainType = mainType;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public void setSourceType(String sourceType) {
        mSourceType = sourceType;
    }

    public void setListener(CustomerAddGroupDialog.IOnCustomerGroupChangeListener listener) {
        mListener = listener;
    }

    private void buildButtons() {
        // Clears the previous item's buttons first. Without this step each rebind would append
        // another set.
        removeAllViews();
        if (mListItemVo == null) {
            return;
        }
        if (CollectionUtil.isNotEmpty(mListItemVo.foot)) {
            for (final CustomerListOptionVo option : mListItemVo.foot) {
                // Null entries in foot are skipped, so they take no slot in the row.
                if (option == null) {
                    continue;
                }
                addButton(option.name, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A return of 1 from the analytics bridge ends the click here without
                        // running the action.
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                        onOptionClick(option);
                    }
                });
            }
        }
        // The "more" button is added last and only when there are overflow options. For example,
        // three foot options plus some footMore entries give four buttons.
        if (CollectionUtil.isNotEmpty(mListItemVo.footMore)) {
            addButton(UIUtils.getString(R.string.cu_list_footor_more), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    showMore(mListItemVo.footMore);
                }
            });
        }
    }

    private void addButton(String text, OnClickListener listener) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        int padding = UIUtils.dip2px(getContext(), 10);
        button.setPadding(0, padding, 0, padding);
        button.setOnClickListener(listener);
        // Zero width with weight 1 splits the row evenly, so with four buttons each one takes a
        // quarter of the width.
        addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    private void showMore(final List<CustomerListOptionVo> options) {
        String[] names = new String[options.size()];
        for (int i = 0; i < options.size(); i++) {
            // Null options become blank entries so the dialog's indices still line up with the
            // options list. Tapping such a blank entry does nothing.
            names[i] = options.get(i) == null ? "" : options.get(i).name;
        }
        new AlertDialog.Builder(getContext()).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (options.get(which) != null) {
                    onOptionClick(options.get(which));
                }
            }
        }).show();
    }

    private void onOptionClick(CustomerListOptionVo option) {
        // Every action needs the card's top block for the customer id and an activity to start
        // from. If either is missing, the tap is ignored.
        if (mListItemVo.top == null || mActivity == null) {
            return;
        }
        final String customerId = mListItemVo.top.customerId;
        String type = option.type;
        if (CustomerListOptionVo.ActionType.IM_TYPE.equals(type)) {
            CustomerDigStaticsManager.postCustomerListClickIM(customerId);
            CustomerContactUtils.checkIMToChatCustomerPlugin(mActivity, mActivity, customerId, mListItemVo.top.customerUid,
                    new CustomerContactUtils.OnCheckIMSuccess() {
                        @Override
                        public void goToChatSuccess() {
                            // Recorded only once the chat check succeeds, so a failed check leaves
                            // the last recorded customer and the chat flag unchanged.
                            CustomerListFootorOnClickUtils.setCustomerId(customerId);
                            CustomerListFootorOnClickUtils.setIMClicked(true);
                        }
                    });
        } else if (CustomerListOptionVo.ActionType.CALL_TYPE.equals(type)) {
            CustomerDigStaticsManager.postCustomerListClickCall(customerId);
            // The customer is recorded before the call is started with REQUEST_CODE_CALL, so the
            // id is already in place whenever the call returns.
            CustomerListFootorOnClickUtils.setCustomerId(customerId);
            CustomerContactUtils.goToCallCustomerPlugin(mActivity, customerId, mActivity, REQUEST_CODE_CALL);
        } else if (CustomerListOptionVo.ActionType.WRITE_FOLLOW_UP.equals(type)) {
            CustomerBusUtil.startWriteFollowUp(mActivity, customerId);
        } else if (CustomerListOptionVo.ActionType.GROUP.equals(type)) {
            new CustomerAddGroupDialog(mActivity, customerId, mListener).show();
        } else if (!TextUtils.isEmpty(option.value)) {
            SchemeAction.doUriAction(mActivity, option.value);
        }
    }
}
