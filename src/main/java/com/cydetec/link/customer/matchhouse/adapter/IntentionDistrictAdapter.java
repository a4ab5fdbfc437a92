/*
 * Binds houses matched by intended district into the shared match-house layout, and reuses
 * MatchHouseViewHolder for the favorite and arrange-viewing buttons. Whether the card and the
 * recommendation rows show depends on the item's data. The button row depends on whether the
 * current user is a manager and on the delete-type flag passed in.
 */
package com.cydetec.link.customer.matchhouse.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.presenter.HouseCardHelper;
import com.cydetec.link.customer.matchhouse.model.MatchHouseInfo;
import com.cydetec.link.customer.matchhouse.presenter.MatchHouseViewHolder;

public class IntentionDistrictAdapter extends ResourceListAdapter<MatchHouseInfo> {

    /**
     * This initializer runs after the super constructor, so it sees whatever mContext the base
     * constructor set. The one bar is passed to every holder this adapter creates.
     */
    private MyProgressBar mProgressBar = new MyProgressBar(mContext);
    private String mCustomerID;
    /**
     * Only 2 hides the arrange-viewing button; any other value shows and wires it.
     */
    private int mDelType;
    private MatchHouseViewHolder.OnDataChangeListener mDataChangeListener;


    public IntentionDistrictAdapter(Context context, String customerID, int delType, MatchHouseViewHolder.OnDataChangeListener dataChangeListener) {
        super(context, R.layout.cu_match_house_item);
        mCustomerID = customerID;
        mDelType = delType;
        mDataChangeListener = dataChangeListener;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void bindView(View convertView, int position, final MatchHouseInfo item) {
        MatchHouseViewHolder viewHolder = (MatchHouseViewHolder) convertView.getTag();
        if (convertView.getTag() == null) {
            viewHolder = new MatchHouseViewHolder(convertView, mProgressBar, mContext, mDataChangeListener, mCustomerID);
            convertView.setTag(viewHolder);
        }

        // Set visible first so each bind starts from a known state; the branches below may hide it
        // again.
        viewHolder.setRightBtnVisibility(View.VISIBLE);
        if (item.houseInfo != null && !TextUtils.isEmpty(item.houseInfo.houseID)) {
            viewHolder.mFlHouseContainer.setVisibility(View.VISIBLE);
            HouseCardHelper.showHouseCardAndCanClick(viewHolder.mFlHouseContainer, item.houseInfo);
        } else {
            viewHolder.mFlHouseContainer.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(item.recommendReason)) {
            viewHolder.mRlRecommend.setVisibility(View.GONE);
        } else {
            viewHolder.mRlRecommend.setVisibility(View.VISIBLE);
            String recommend = mContext.getString(R.string.cu_recommendation_with_digital, item.recommendReason);
            viewHolder.mTvRecommendReason.setText(StringUtil.getColorString(recommend,
                    UIUtils.getColor(R.color.main_text_sub), 0, 5));
        }
        // For managers the favorite label is always shown and the right button is hidden. The left
        // favorite button is not configured in this branch.
        if (CommonMethodRouterUtil.isManager()) {
            viewHolder.mTvFavorite.setVisibility(View.VISIBLE);
            viewHolder.setRightBtnVisibility(View.GONE);
        } else {
            // Non-managers see the label only for houses already favorited.
            if (item.isFavorite) {
                viewHolder.mTvFavorite.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mTvFavorite.setVisibility(View.GONE);
            }
            //设置收藏按钮
            viewHolder.setFavoriteButton(viewHolder.mBtnLeft, item);
            //设置“安排带看”按钮
            if (mDelType == 2) {
                viewHolder.setRightBtnVisibility(View.GONE);
            } else {
                viewHolder.setRightBtnVisibility(View.VISIBLE);
                viewHolder.setArrangeSeeButton(viewHolder.mBtnRight, item);
            }
        }

    }

}
