/*
 * Shows a titled list of report entries for a house, each row with a title, subtitle and right
 * arrow. It is configured through chained setters, and inject supplies the house id.
 * fillViewWithData sets the title, fills the ListView through SimpleCardAdapter, and installs a
 * click handler. The handler opens an entry's action URL via SchemeAction and posts a statistics
 * call with the entry's evtId and the house id, or shows a failure toast when the entry has no
 * URL. The card reports itself shown only for non-null data whose isValid() is true, and binding
 * is skipped in every other case.
 */
package com.cydetec.link.house.detail.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.BaseViewStubCard;
import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.link.house.detail.bean.HouseDetailCardVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class SaleReportCard extends BaseViewStubCard<HouseDetailCardVo, SaleReportCard> {

    private ListView mCardList;
    private TextView mSubjectTitle;
    private String mHouseId;

    public static SaleReportCard create(int viewStubId) {
        // Unlike ResourcePoolCard, the stub id is given at creation; context, parent view, data
        // and house id are chained afterwards.
        return new SaleReportCard().viewStubId(viewStubId);
    }

    @Override
    public SaleReportCard viewStubId(int viewStubId) {
        mViewStubId = viewStubId;
        return this;
    }

    @Override
    public SaleReportCard context(Context context) {
        mContext = context;
        return this;
    }

    @Override
    public SaleReportCard parentView(View parentView) {
        mParentView = parentView;
        return this;
    }

    @Override
    public SaleReportCard data(HouseDetailCardVo houseDetailCardVo) {
        mData = houseDetailCardVo;
        return this;
    }

    public SaleReportCard inject(String houseId) {
        // The house id is used only in the statistics call on item click and is read at click
        // time.
        mHouseId = houseId;
        return this;
    }

    @Override
    protected void fillViewWithData() {
        // This is the same test as isCardShow, so data that would not be shown binds nothing and
        // leaves earlier contents in place.
        if (mData == null || !mData.isValid()) {
            return;
        }
        mSubjectTitle.setText(mData.moduleDesc);
        // A new adapter is built on every bind over mData.commonCards, the same list the click
        // handler indexes by position.
        mCardList.setAdapter(new SimpleCardAdapter(getContext(), R.layout.house_detail_card_list_item, mData.commonCards));
        mCardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // If the analytics bridge returns 1, the click is not handled any further.
                if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
                    return;
                }
                // The list is read from mData at click time, so it is the one from the latest
                // bind.
                HouseDetailCardVo.Card item = mData.commonCards.get(position);
                if (!TextUtils.isEmpty(item.actionUrl)) {
                    SchemeAction.doUriAction(mContext, item.actionUrl);
                    HouseDigStaticsManager.postSaleReportItemClick(item.evtId, mHouseId);
                } else {
                    // An entry without an action URL only shows the failure toast; no statistics
                    // call is posted.
                    ToastUtilWrapper.toast(R.string.house_detail_sale_report_create_failed);
                }
            }
        });
    }

    @Override
    public boolean isCardShow() {
        return mData != null && mData.isValid();
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.house_detail_card_container;
    }

    @Override
    protected int getRootViewId() {
        return R.id.house_detail_card_layout;
    }

    @Override
    protected void initView(Context context, View rootView) {
        mCardList = rootView.findViewById(R.id.house_detail_card_list);
        mSubjectTitle = rootView.findViewById(R.id.house_detail_card_subject);
    }

    /**
     * Fills each recycled row view. It creates a ViewHolder on first use and caches it in the
     * view's tag, so later binds of the same view skip the findViewById lookups.
     */
    static class SimpleCardAdapter extends ResourceListAdapter<HouseDetailCardVo.Card> {

        private SimpleCardAdapter(Context context, int layoutResId, List<HouseDetailCardVo.Card> data) {
            super(context, layoutResId, data);
        }

        @Override
        public void bindView(View view, int position, HouseDetailCardVo.Card data) {
            ViewHolder holder = (ViewHolder) view.getTag();
            if (holder == null) {
                holder = new ViewHolder(view);
                view.setTag(holder);
            }
            holder.titleTv.setText(data.title);
            holder.subTitleTv.setText(data.subTitle);
            // The same arrow image is set for every entry, whatever its content.
            holder.arrowIv.setImageResource(R.drawable.arrow_right);
        }
    }

    /**
     * Holds the three child views of one list row, found once by id when the holder is created.
     */
    public static class ViewHolder {
        TextView titleTv;
        TextView subTitleTv;
        ImageView arrowIv;

        public ViewHolder(View view) {
            titleTv = view.findViewById(R.id.house_detail_card_list_item_title);
            subTitleTv = view.findViewById(R.id.house_detail_card_list_item_subtitle);
            arrowIv = view.findViewById(R.id.house_detail_card_list_item_arrow);
        }
    }

}
