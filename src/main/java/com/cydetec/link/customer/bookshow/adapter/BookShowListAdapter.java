/*
 * Binds booking list rows for one tab, fixed at construction, and the tab decides each row's time
 * label, background and status-text colour mapping. Each row also gets an add-customer button
 * whose form follows the item's insertCustomerButtonType, and taps are reported to
 * OnAddCustomerListener with the booking id. The ViewHolder is cached in the row's tag and records
 * the layout's original status colours. Each binding first restores those colours and then applies
 * the tab's colour map. Tags are rebuilt from inviteTags on every binding of a non-null item.
 */
package com.cydetec.link.customer.bookshow.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.tag.TagLayout;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.model.BookShowDetailVo;
import com.cydetec.link.customer.bookshow.model.BookShowListItemVo;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.common.utils.TagUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class BookShowListAdapter extends ResourceListAdapter<BookShowListItemVo> {
    /**
     * Tab status compared against the ACTIONN_STATUS constants. It is only written in the
     * constructor, so one adapter serves exactly one tab.
     */
    private int mTabActionStatus;
    /**
     * Receives add-customer taps and may be null. When it is null, type 1 buttons do nothing on
     * tap and type 2 buttons are hidden.
     */
    private OnAddCustomerListener mOnAddCustomerListener;

    /**
     * tabStatus picks the labelling and colour rules for every row this adapter binds.
     */
    public BookShowListAdapter(Context context, int tabStatus, OnAddCustomerListener onAddCustomerListener) {
        super(context, R.layout.cu_item_bookshow_list);
        mTabActionStatus = tabStatus;
        mOnAddCustomerListener = onAddCustomerListener;
    }

    @Override
    public void bindView(View view, int position, final BookShowListItemVo itemVo) {
        // The holder is created once per inflated view and then reused from the tag on recycling.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        // A null item leaves the row showing whatever an earlier binding set.
        if (itemVo != null) {
            holder.mTvName.setText(itemVo.callName);
            holder.mTvHouse.setText(itemVo.title);
            holder.mTvStatus.setText(itemVo.statusDesc);
            holder.mTvLookTime.setText(itemVo.bookShowTime);
            // In the accompany tab, items whose detail has not been checked get a tinted
            // background.
            if (BookShowListItemVo.ACTIONN_STATUS.ACTION_ACCOMPANY == mTabActionStatus) {
                // Rows default to white; only rows whose detail has not been checked get
                // color_1AD2D2D2. This tab never sets the time title, so the title keeps the
                // layout's own text.
                int backgroundColor = R.color.white;
                if (!itemVo.checkDetailFlag) {
                    backgroundColor = R.color.color_1AD2D2D2;
                }
                holder.mItemLayout.setBackgroundColor(UIUtils.getColor(backgroundColor));
            } else if (BookShowListItemVo.ACTIONN_STATUS.ACTION_VR == mTabActionStatus) {
                // The VR tab labels the time as a connection time and always uses a white row.
                holder.mTvTimeTitle.setText(UIUtils.getString(R.string.cu_bookshow_connect_time));
                holder.mItemLayout.setBackgroundColor(UIUtils.getColor(R.color.white));
            } else {
                // In the other tabs, STATUS_WAITING_ARRANGED uses the booking-time label and a
                // tinted row; all other statuses use the viewing-time label.
                if (BookShowDetailVo.STATUS_TYPE.STATUS_WAITING_ARRANGED == itemVo.statusCode) {
                    holder.mTvTimeTitle.setText(UIUtils.getString(R.string.cu_bookshow_book_time));
                    holder.mItemLayout.setBackgroundColor(UIUtils.getColor(R.color.color_1AD2D2D2));
                } else {
                    holder.mTvTimeTitle.setText(UIUtils.getString(R.string.cu_bookshow_look_time));
                    holder.mItemLayout.setBackgroundColor(UIUtils.getColor(R.color.white));
                }
            }

            // Type 0 hides the add-customer button, 1 shows it with a local callback, and 2 shows
            // it as a link. Other values hide it.
            switch (itemVo.insertCustomerButtonType) {
                case 0:
                    holder.mTvAddCustomer.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.mTvAddCustomer.setVisibility(View.VISIBLE);
                    holder.mTvAddCustomer.setTextColor(UIUtils.getColor(R.color.color_FF7575));
                    // A non-empty customerId switches the label from add to modify. The tap still
                    // reports only the booking id.
                    if (!TextUtils.isEmpty(itemVo.customerId)) {
                        holder.mTvAddCustomer.setText(UIUtils.getString(R.string.cu_bookshow_modify_select_customer));
                    } else {
                        holder.mTvAddCustomer.setText(UIUtils.getString(R.string.cu_bookshow_add_select_customer));
                    }
                    holder.mTvAddCustomer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                            // The statistics event is posted even when no listener is set.
                            CustomerDigStaticsManager.postBookShowListClickAddCustomer();
                            if (mOnAddCustomerListener != null) {
                                mOnAddCustomerListener.onAddCustomer(itemVo.id);
                            }
                        }
                    });
                    break;
                case 2:
                    // If type 2 has no schema or no listener, the button is hidden.
                    if (!TextUtils.isEmpty(itemVo.insertCustomerButtonSchema) && mOnAddCustomerListener != null) {
                        holder.mTvAddCustomer.setVisibility(View.VISIBLE);
                        holder.mTvAddCustomer.setTextColor(UIUtils.getColor(R.color.color_FF7575));
                        holder.mTvAddCustomer.setText(UIUtils.getString(R.string.cu_go_to_add_customer));
                        // The item's schema is prefixed with a fixed app URL scheme, and the full
                        // link is handed with the booking id to onAddCustomerByUrl.
                        final String schema = "lianjiaatom://" + itemVo.insertCustomerButtonSchema;
                        holder.mTvAddCustomer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                                // The listener was checked for null at bind time and is only set
                                // in the constructor, so it is non-null here.
                                mOnAddCustomerListener.onAddCustomerByUrl(itemVo.id, schema);

                            }
                        });
                    } else {
                        holder.mTvAddCustomer.setVisibility(View.GONE);
                    }
                    break;
                default:
                    holder.mTvAddCustomer.setVisibility(View.GONE);
                    break;

            }


            // The accompany tab has its own colour map per status code; codes not listed here use
            // the layout's default text colour.
            holder.mTvStatus.setTextColor(holder.mDefaultStatusColors);
            if (BookShowListItemVo.ACTIONN_STATUS.ACTION_ACCOMPANY == mTabActionStatus) {
                // Status codes are grouped into three colours here; unlisted codes keep the
                // restored default.
                switch (itemVo.statusCode) {
                    // Every status still awaiting action shares color_ff862d in this tab. That
                    // includes the waiting-for-arrangement and arranged states, which other tabs
                    // colour separately.
                    case BookShowDetailVo.STATUS_TYPE.STATUS_WAITING_RECEIVE:
                    case BookShowDetailVo.STATUS_TYPE.STATUS_ARRANGED_NOT_INPUT:
                    case BookShowDetailVo.STATUS_TYPE.STATUS_STATUS_VISITING:
                    case BookShowDetailVo.STATUS_TYPE.STATUS_WAITING_INPUT:
                    case BookShowDetailVo.STATUS_TYPE.STATUS_RECEIVE_AND_WAITING_ARRANGE:
                    case BookShowDetailVo.STATUS_TYPE.STATUS_WAITING_ARRANGED:
                        holder.mTvStatus.setTextColor(UIUtils.getColor(R.color.color_ff862d));
                        break;
                    // Ended, expired and cancelled statuses share color_9297A6.
                    case BookShowDetailVo.STATUS_TYPE.STATUS_BROKER_NO_RECEIVE:
                    case BookShowDetailVo.STATUS_TYPE.STATUS_BROKER_CANCEL:
                    case BookShowDetailVo.STATUS_TYPE.STATUS_USER_CANCEL:
                    case BookShowDetailVo.STATUS_TYPE.STATUS_PAST_DUE:
                    case BookShowDetailVo.STATUS_TYPE.STATUS_CLIENT_CANCEL_BEFORE_AGENT_RECEIVE:
                    case BookShowDetailVo.STATUS_TYPE.STATUS_CLIENT_CANCEL_AFTER_AGENT_RECEIVE:
                        holder.mTvStatus.setTextColor(UIUtils.getColor(R.color.color_9297A6));
                        break;

                    // Only STATUS_INPUTTED gets color_00ae66, and only in this tab.
                    case BookShowDetailVo.STATUS_TYPE.STATUS_INPUTTED:
                        holder.mTvStatus.setTextColor(UIUtils.getColor(R.color.color_00ae66));
                        break;

                }

            } else {
                // In other tabs, STATUS_INPUTTED is greyed out rather than shown in green, and
                // STATUS_WAITING_ARRANGED has its own colour.
                switch (itemVo.statusCode) {
                    // Outside the accompany tab, only waiting-to-receive and waiting-to-input keep
                    // color_ff862d.
                    case BookShowDetailVo.STATUS_TYPE.STATUS_WAITING_RECEIVE:
                    case BookShowDetailVo.STATUS_TYPE.STATUS_WAITING_INPUT:
                        holder.mTvStatus.setTextColor(UIUtils.getColor(R.color.color_ff862d));
                        break;
                    case BookShowDetailVo.STATUS_TYPE.STATUS_INPUTTED:
                    case BookShowDetailVo.STATUS_TYPE.STATUS_BROKER_NO_RECEIVE:
                    case BookShowDetailVo.STATUS_TYPE.STATUS_BROKER_CANCEL:
                    case BookShowDetailVo.STATUS_TYPE.STATUS_USER_CANCEL:
                    case BookShowDetailVo.STATUS_TYPE.STATUS_PAST_DUE:
                    case BookShowDetailVo.STATUS_TYPE.STATUS_CLIENT_CANCEL_BEFORE_AGENT_RECEIVE:
                    case BookShowDetailVo.STATUS_TYPE.STATUS_CLIENT_CANCEL_AFTER_AGENT_RECEIVE:
                        holder.mTvStatus.setTextColor(UIUtils.getColor(R.color.color_9297A6));
                        break;

                    // Waiting-for-arrangement rows match their tinted background with color_FF7575
                    // text.
                    case BookShowDetailVo.STATUS_TYPE.STATUS_WAITING_ARRANGED:
                        holder.mTvStatus.setTextColor(UIUtils.getColor(R.color.color_FF7575));
                        break;
                    // Arranged, visiting and received-but-not-arranged statuses use main_color.
                    case BookShowDetailVo.STATUS_TYPE.STATUS_ARRANGED_NOT_INPUT:
                    case BookShowDetailVo.STATUS_TYPE.STATUS_STATUS_VISITING:
                    case BookShowDetailVo.STATUS_TYPE.STATUS_RECEIVE_AND_WAITING_ARRANGE:
                        holder.mTvStatus.setTextColor(UIUtils.getColor(R.color.main_color));
                        break;

                }
            }

            // Runs on every bound item, so the tag area follows the current item's inviteTags.
            TagUtil.setShowTag(itemVo.inviteTags, holder.mTagLayout);
        }
    }

    /**
     * onAddCustomer gets the booking id from type 1 buttons. onAddCustomerByUrl gets the id plus
     * the prefixed schema from type 2 buttons.
     */
    public interface OnAddCustomerListener {
        void onAddCustomer(String showId);

        void onAddCustomerByUrl(String id, String url);
    }

    /**
     * Views of one row, looked up once when the holder is created.
     */
    public static class ViewHolder {
        private TextView mTvName;
        private TextView mTvHouse;
        private TextView mTvLookTime;
        private TextView mTvTimeTitle;
        private TextView mTvStatus;
        private TextView mTvAddCustomer;
        private ConstraintLayout mItemLayout;
        private TagLayout mTagLayout;
        /**
         * Status text colours as the layout defines them, used to undo the previous binding's
         * colour.
         */
        private ColorStateList mDefaultStatusColors;


        public ViewHolder(View view) {
            initSelfView(view);
        }

        private void initSelfView(View view) {
            mTvName = view.findViewById(R.id.tv_name);
            mTvHouse = view.findViewById(R.id.tv_house);
            mTvLookTime = view.findViewById(R.id.tv_look_time);
            mTvTimeTitle = view.findViewById(R.id.tv_look_time_title);
            mTvStatus = view.findViewById(R.id.tv_status);
            // Read right after lookup, before any binding recolours the view, so it holds the
            // layout's own colours.
            mDefaultStatusColors = mTvStatus.getTextColors();
            mTvAddCustomer = view.findViewById(R.id.tv_add_customer);
            mItemLayout = view.findViewById(R.id.item_layout);
            mTagLayout = view.findViewById(R.id.tl_tag);
        }
    }


}
