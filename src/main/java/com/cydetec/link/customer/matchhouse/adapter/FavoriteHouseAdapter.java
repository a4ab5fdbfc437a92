/*
 * Binds each favorited house of one customer to the shared match-house item layout. Each row shows
 * the house card, an optional recommendation line, a delete button and a share button. Deleting
 * opens a confirmation dialog and then sends a remove-favorite request with the house ID and the
 * customer ID given at construction. When the response is correct, the listener passed in is
 * called so the owner can reload. A single progress bar made per adapter is shared by every row's
 * delete request, and the nested holder caches the layout's views on the row's tag so recycled
 * rows skip the lookups.
 */
package com.cydetec.link.customer.matchhouse.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.dialog.HouseShareHelper;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.presenter.HouseCardHelper;
import com.cydetec.link.customer.matchhouse.model.MatchHouseInfo;
import com.cydetec.link.customer.matchhouse.presenter.MatchHouseViewHolder;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

public class FavoriteHouseAdapter extends ResourceListAdapter<MatchHouseInfo> {

    /**
     * One indicator per adapter; it is shown while a delete request is in flight and dismissed in
     * that request's callback whatever the outcome.
     */
    private MyProgressBar mProgressBar;
    private String mCustomerID;
    /**
     * May be null; the delete callback checks it before calling onSuccess.
     */
    private MatchHouseViewHolder.OnDataChangeListener mDataChangeListener;

    public FavoriteHouseAdapter(Context context, String customerID, MatchHouseViewHolder.OnDataChangeListener dataChangeListener) {
        super(context, R.layout.cu_match_house_item);
        mCustomerID = customerID;
        mDataChangeListener = dataChangeListener;
        mProgressBar = new MyProgressBar(context);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void bindView(View convertView, int position, final MatchHouseInfo item) {
        // A fresh row has no tag, so the cast yields null and a holder is created and stored; a
        // recycled row hands back the holder it already carries.
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        if (convertView.getTag() == null) {
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        // The favorite label is hidden for every row of this adapter. Each bind sets the buttons'
        // text, color and listener again, so a recycled row never keeps handlers bound to another
        // item.
        viewHolder.mTvFavorite.setVisibility(View.GONE);
        viewHolder.mBtnLeft.setText(UIUtils.getString(R.string.delete));
        viewHolder.mBtnLeft.setTextColor(UIUtils.getColor(R.color.accent_color));
        viewHolder.mBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click ends here and no dialog opens; the
                // share and dialog handlers use the same early return.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                new MyAlertDialog(mContext).setMessage(mContext.getString(R.string.cu_favorite_delete_hint)).setNegativeButton(R.string.cu_retain, null).setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        // Without house info there is no ID to send, so confirming only closes the
                        // dialog and makes no request.
                        if (item.houseInfo == null) {
                            return;
                        }
                        mProgressBar.show();
                        CustomerApi call = ServiceGenerator.createService(CustomerApi.class);
                        // The request is asynchronous, and the callback closes over this row's
                        // item, so it removes the house that was bound when the dialog opened.
                        call.removeFavoriteHouse(item.houseInfo.houseID, mCustomerID).enqueue(new LinkCallbackAdapter<Result>(mContext) {
                            @Override
                            public void onResponse(Result result, Response<?> response, Throwable t) {
                                // The base callback runs before dataCorrect is read, and the
                                // progress bar is dismissed on success and on failure alike.
                                super.onResponse(result, response, t);
                                mProgressBar.dismiss();
                                // The adapter's data is not edited here; refreshing the list after
                                // a successful delete is left to the listener.
                                if (dataCorrect && mDataChangeListener != null) {
                                    mDataChangeListener.onSuccess();
                                }
                            }
                        });
                    }
                }).show();
            }
        });

        // Shows the right button together with its divider.
        viewHolder.setRightBtnVisibility(View.VISIBLE);
        viewHolder.mBtnRight.setText(UIUtils.getString(R.string.share));
        viewHolder.mBtnRight.setTextColor(UIUtils.getColor(R.color.main_color));
        viewHolder.mBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Sharing needs an Activity context and house info; without either, the tap does
                // nothing.
                if (mContext instanceof Activity && item.houseInfo != null) {
                    HouseShareHelper.toShareHouse(mContext, item.houseInfo.houseID, false, false, false);
                }
            }
        });

        // The house card is drawn only when a house ID is present. Otherwise the container is
        // hidden.
        if (item.houseInfo != null && !TextUtils.isEmpty(item.houseInfo.houseID)) {
            viewHolder.mFlHouseContainer.setVisibility(View.VISIBLE);
            HouseCardHelper.showHouseCardAndCanClick(viewHolder.mFlHouseContainer, item.houseInfo);
        } else {
            viewHolder.mFlHouseContainer.setVisibility(View.GONE);
        }
        // A null or empty reason hides the whole recommendation row. Otherwise the reason is
        // formatted into the string resource, and part of the result is colored by StringUtil
        // using the fixed span arguments.
        if (TextUtils.isEmpty(item.recommendReason)) {
            viewHolder.mRlRecommend.setVisibility(View.GONE);
        } else {
            viewHolder.mRlRecommend.setVisibility(View.VISIBLE);
            String recommend = mContext.getString(R.string.cu_recommendation_with_digital, item.recommendReason);
            viewHolder.mTvRecommendReason.setText(StringUtil.getColorString(recommend,
                    UIUtils.getColor(R.color.main_text_sub), 0, 5));
        }
    }

    /**
     * Looks up the item layout's views once per row. The two visibility setters keep each button
     * paired with its divider so both show or hide together.
     */
    public static class ViewHolder {

        private ViewGroup mRlRecommend;
        private TextView mTvFavorite;
        private FrameLayout mFlHouseContainer;
        private TextView mTvRecommendReason;
        private ViewGroup mLayoutBottomBtn;
        private Button mBtnLeft;
        private View mLeftDiv;
        private Button mBtnMiddle;
        private View mRightDiv;
        private Button mBtnRight;

        public ViewHolder(View rootView) {
            initSelfView(rootView);
        }

        private void initSelfView(View rootView) {
            mTvFavorite = (TextView) rootView.findViewById(R.id.tv_favorite);
            mFlHouseContainer = (FrameLayout) rootView.findViewById(R.id.fl_house_container);

            mRlRecommend = (ViewGroup) rootView.findViewById(R.id.rl_recommend);
            mTvRecommendReason = (TextView) rootView.findViewById(R.id.tv_recommend_reason);

            mLayoutBottomBtn = (ViewGroup) rootView.findViewById(R.id.ll_bottom_btn);
            mBtnLeft = (Button) rootView.findViewById(R.id.btn_left);
            mLeftDiv = rootView.findViewById(R.id.iv_divider_left);
            mBtnMiddle = (Button) rootView.findViewById(R.id.btn_middle);
            mRightDiv = rootView.findViewById(R.id.iv_divider_right);
            mBtnRight = (Button) rootView.findViewById(R.id.btn_right);
        }

        /**
         * The middle button and the left divider always share one visibility.
         */
        public void setMiddleBtnVisibility(int visibility) {
            mBtnMiddle.setVisibility(visibility);
            mLeftDiv.setVisibility(visibility);
        }

        public void setRightBtnVisibility(int visibility) {
            mBtnRight.setVisibility(visibility);
            mRightDiv.setVisibility(visibility);
        }
    }

}
