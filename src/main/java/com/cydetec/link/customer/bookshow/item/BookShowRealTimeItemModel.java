/*
 * Builds one row of the real-time showing lists for the recycler adapter. bindData fills the row's
 * views from a BookShowListItemVo, choosing the time title by action status and status code, and
 * the status colour through getStatusColor. The page type, tab type and action status given by the
 * list decide whether the add-customer button may appear. The button's clicks go out through
 * OnAddCustomerListener with the showing id, so the list screen does the binding or the
 * navigation. getBookShowItem hands the row's data back to the list.
 */
package com.cydetec.link.customer.bookshow.item;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.tag.TagLayout;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.model.BookShowDetailVo;
import com.cydetec.link.customer.bookshow.model.BookShowListItemVo;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.common.utils.TagUtil;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * One showing of the real-time lists: customer, house, time, status (coloured by status code)
 * and tags, and the button that binds a customer to the showing (type 1) or opens the customer
 * input page by link (type 2). Accompany tasks have no such button.
 */
public class BookShowRealTimeItemModel extends OrdinaryAdapter.AbstractModelWrapper {

    private final BookShowListItemVo mItemVo;
    /**
     * Page and tab type are used only together with the action status, to decide whether this row
     * is an accompany task.
     */
    private final String mPageType;
    private final String mTabType;
    /**
     * Compared with ACTION_VR to pick the time title, and passed to the accompany check.
     */
    private final int mActionStatus;
    private final OnAddCustomerListener mOnAddCustomerListener;

    /**
     * Implemented by the list screen: onAddCustomer serves button type 1, and onAddCustomerByUrl
     * serves type 2 with the full link.
     */
    public interface OnAddCustomerListener {
        void onAddCustomer(String bookShowId);

        void onAddCustomerByUrl(String bookShowId, String url);
    }

    public BookShowRealTimeItemModel(BookShowListItemVo itemVo, String pageType, String tabType, int actionStatus,
                                     OnAddCustomerListener onAddCustomerListener) {
        mItemVo = itemVo;
        mPageType = pageType;
        mTabType = tabType;
        mActionStatus = actionStatus;
        mOnAddCustomerListener = onAddCustomerListener;
    }

    public BookShowListItemVo getBookShowItem() {
        return mItemVo;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cu_item_bookshow_list;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        // Every view is set on each bind, because the holder's views may still show an earlier
        // item.
        super.bindData(holder);
        TextView tvName = (TextView) holder.findViewById(R.id.tv_name);
        TextView tvHouse = (TextView) holder.findViewById(R.id.tv_house);
        TextView tvLookTime = (TextView) holder.findViewById(R.id.tv_look_time);
        TextView tvTimeTitle = (TextView) holder.findViewById(R.id.tv_look_time_title);
        TextView tvStatus = (TextView) holder.findViewById(R.id.tv_status);
        TextView tvAddCustomer = (TextView) holder.findViewById(R.id.tv_add_customer);
        TagLayout tagLayout = (TagLayout) holder.findViewById(R.id.tl_tag);

        tvName.setText(mItemVo.callName);
        tvHouse.setText(mItemVo.title);
        tvStatus.setText(mItemVo.statusDesc);
        tvLookTime.setText(mItemVo.bookShowTime);
        // The action status wins over the status code. A VR action always shows the connect-time
        // title whatever its status; otherwise a showing waiting to be arranged shows the
        // booking-time title, and every other showing shows the viewing-time title.
        if (BookShowListItemVo.ACTIONN_STATUS.ACTION_VR == mActionStatus) {
            tvTimeTitle.setText(UIUtils.getString(R.string.cu_bookshow_connect_time));
        } else if (BookShowDetailVo.STATUS_TYPE.STATUS_WAITING_ARRANGED == mItemVo.statusCode) {
            tvTimeTitle.setText(UIUtils.getString(R.string.cu_bookshow_book_time));
        } else {
            tvTimeTitle.setText(UIUtils.getString(R.string.cu_bookshow_look_time));
        }
        // getStatusColor returns a resource id, which is turned into a colour value here.
        tvStatus.setTextColor(UIUtils.getColor(getStatusColor(mItemVo.statusCode)));
        bindAddCustomer(tvAddCustomer);
        TagUtil.setShowTag(mItemVo.inviteTags, tagLayout);
    }

    private void bindAddCustomer(TextView tvAddCustomer) {
        // The button is hidden and its listener removed first, because a reused view may still
        // carry another item's button; every early return below leaves it hidden.
        tvAddCustomer.setVisibility(View.GONE);
        tvAddCustomer.setOnClickListener(null);
        // Accompany tasks, and rows built without a listener, never show the button.
        if (BookShowListItemVo.isAccompany(mPageType, mTabType, mActionStatus) || mOnAddCustomerListener == null) {
            return;
        }
        if (mItemVo.insertCustomerButtonType == 1) {
            tvAddCustomer.setVisibility(View.VISIBLE);
            // An empty customerId gives the add text and a filled one the modify text, so the same
            // button binds a first customer or changes the bound one.
            tvAddCustomer.setText(UIUtils.getString(TextUtils.isEmpty(mItemVo.customerId)
                    ? R.string.cu_bookshow_add_select_customer : R.string.cu_bookshow_modify_select_customer));
            tvAddCustomer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    // The statistics event is posted before the id goes to the list screen.
                    CustomerDigStaticsManager.postBookShowListClickAddCustomer();
                    mOnAddCustomerListener.onAddCustomer(mItemVo.id);
                }
            });
        } else if (mItemVo.insertCustomerButtonType == 2 && !TextUtils.isEmpty(mItemVo.insertCustomerButtonSchema)) {
            tvAddCustomer.setVisibility(View.VISIBLE);
            tvAddCustomer.setText(UIUtils.getString(R.string.cu_go_to_add_customer));
            // The fixed scheme prefix is added once at bind time, and the full string is captured
            // for the click.
            final String schema = "lianjiaatom://" + mItemVo.insertCustomerButtonSchema;
            tvAddCustomer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    mOnAddCustomerListener.onAddCustomerByUrl(mItemVo.id, schema);
                }
            });
        }
    }

    /**
     * Waiting states orange, confirmed states green, done or cancelled states grey,
     * STATUS_WAITING_ARRANGED red.
     */
    private static int getStatusColor(int statusCode) {
        switch (statusCode) {
            case BookShowDetailVo.STATUS_TYPE.STATUS_WAITING_RECEIVE:
            case BookShowDetailVo.STATUS_TYPE.STATUS_WAITING_INPUT:
                return R.color.color_ff862d;
            case BookShowDetailVo.STATUS_TYPE.STATUS_ARRANGED_NOT_INPUT:
            case BookShowDetailVo.STATUS_TYPE.STATUS_STATUS_VISITING:
            case BookShowDetailVo.STATUS_TYPE.STATUS_RECEIVE_AND_WAITING_ARRANGE:
                return R.color.main_color;
            case BookShowDetailVo.STATUS_TYPE.STATUS_WAITING_ARRANGED:
                return R.color.color_FF7575;
            // Every status code not listed above falls to grey.
            default:
                return R.color.color_9297A6;
        }
    }
}
