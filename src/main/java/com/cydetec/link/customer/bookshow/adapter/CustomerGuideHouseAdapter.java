/*
 * Binds one house inside a showing record. Each row gets the feedback type, the feedback labels
 * rendered as flow tags, and a house card. The card is filled by OwnerHouseListAdapter.initView
 * from a HouseDetailInfoVo copied out of the row item. Tapping the card opens the house detail.
 * Tapping the detail area opens a dialog whose text getDialogMessage builds from the accompanying
 * people and the owner-related flags. The problem note shows only when its text is non-empty.
 */
package com.cydetec.link.customer.bookshow.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.model.HouseDetailInfoVo;
import com.cydetec.link.customer.bookshow.model.old.CustomerShowHouseInfoVo;
import com.cydetec.link.customer.common.view.FlowLayout;
import com.cydetec.link.customer.common.view.FlowTagItem;
import com.cydetec.link.customer.common.view.TagFlowLayout;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class CustomerGuideHouseAdapter extends ResourceListAdapter<CustomerShowHouseInfoVo> {

    /**
     * Kept for the click listeners and the inner FeedbackTagAdapter, which both run after bindView
     * returns.
     */
    private Context mContext;

    public CustomerGuideHouseAdapter(Context context) {
        super(context, R.layout.cu_guide_house_adapter);
        mContext = context;
    }

    @Override
    public void bindView(View view, final int position, final CustomerShowHouseInfoVo item) {
        final ItemHolder holder;
        if (view.getTag() == null) {
            holder = new ItemHolder(view);
            view.setTag(holder);
        } else {
            holder = (ItemHolder) view.getTag();
        }

        holder.mTvGuideFeedback.setText(item.feedbackType);
        // getFeedbackTagAdapter iterates the labels directly, so a null showingLabel is passed as
        // an empty list.
        holder.mFeedbackTag.setAdapter(getFeedbackTagAdapter(item.showingLabel != null ? item.showingLabel : new ArrayList<String>()));

        // A new listener is attached on every bind. The listener captures the current item, so a
        // recycled row opens the house it currently shows.
        holder.mLayoutHouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click is treated as consumed and nothing
                // else runs.
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                    return;
                }
                NewCommonBusUtil.startHostingOrHouseDetailActivity(mContext, item.houseDetailUrl, item.houseId);
            }
        });

        // The card is filled from a fresh HouseDetailInfoVo on each bind. The time view is then
        // hidden afterwards, so whatever initView set for it, this list never shows that field.
        OwnerHouseListAdapter.initView(mContext, holder.mHouseHolder, getHouseDetailInfoVo(item));
        holder.mHouseHolder.mTvTime.setVisibility(View.GONE);

        holder.mRlLookDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                    return;
                }
                // The dialog and its message are built at tap time from the captured item, so the
                // message matches the row as it was last bound.
                MyAlertDialog dialog = new MyAlertDialog(mContext);
                dialog.setIcon(R.drawable.icon_alert_happy)
                        .setSubTitle(R.string.cu_guide_company_info)
                        .setMessage(getDialogMessage(item))
                        .setPositiveButton(R.string.i_know, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (AnalyticsEventsBridge.onDialogButtonClick(dialog, which) == 1) {
                                    return;
                                }
                                dialog.dismiss();
                            }
                        });
                dialog.show();
            }
        });

        // The else branch is needed because a recycled row could still show a note from the house
        // it displayed before.
        if (!TextUtils.isEmpty(item.problemDescription)) {
            holder.mTvShowNote.setVisibility(View.VISIBLE);
            holder.mTvShowNote.setText(item.problemDescription);
        } else {
            holder.mTvShowNote.setVisibility(View.GONE);
        }
    }

    /**
     * Builds three lines separated by the system line separator. The first line joins the
     * accompanying people with "、" and adds no separator after the last one; for example,
     * ["A","B","C"] gives "A、B、C". A null list leaves only the label. The visibility line uses 0
     * as not visible and any other value as visible. The participation line uses 1 as accompanied
     * and any other value as not, so a value of 2 in both fields reads as visible but not
     * accompanied.
     */
    private String getDialogMessage(CustomerShowHouseInfoVo item) {
        StringBuilder sb = new StringBuilder();

        sb.append("陪看人：");
        if (item.showingAccompanies != null) {
            for (int i = 0; i < item.showingAccompanies.size(); i++) {
                if (i == item.showingAccompanies.size() - 1) {
                    sb.append(item.showingAccompanies.get(i));
                } else {
                    sb.append(item.showingAccompanies.get(i) + "、");
                }
            }
        }
        // The role word before ownerName is chosen by isHosting in both the visibility line and
        // the participation line.
        sb.append(System.getProperty("line.separator"))
                .append("带看反馈是否对")
                .append(isHosting(item) ? "房管人" : "维护人")
                .append(item.ownerName)
                .append("可见：")
                .append(item.isOwnerVisible == 0 ? "不可见" : "可见")
                .append(System.getProperty("line.separator"))
                .append(isHosting(item) ? "房管人" : "维护人")
                .append(item.ownerName)
                .append("是否参与陪看：")
                .append(item.isOwnerAccompany == 1 ? "陪看" : "没陪看");
        return sb.toString();
    }

    // 101: hosting house
    private boolean isHosting(CustomerShowHouseInfoVo item) {
        return 101 == item.showHouseType;
    }

    /**
     * Maps the row item onto the card model expected by OwnerHouseListAdapter.initView. The name
     * fields differ: resblock becomes resblockName, buildSize becomes area, and picUrl becomes
     * img.
     */
    private HouseDetailInfoVo getHouseDetailInfoVo(CustomerShowHouseInfoVo item) {
        HouseDetailInfoVo entity = new HouseDetailInfoVo();
        entity.delType = item.delType;
        entity.resblockName = item.resblock;
        entity.area = item.buildSize;
        entity.room = item.room;
        entity.totalPrice = item.totalPrice;
        // The card's tag list always holds exactly one entry, houseType, which is added as is even
        // when it is null.
        entity.tags = new ArrayList<>();
        entity.tags.add(item.houseType);
        entity.img = item.picUrl;
        entity.status = item.status;
        entity.showHouseType = item.showHouseType;
        entity.unitPrice = item.unitPrice;
        entity.basicDelStatus = item.basicDelStatus;
        return entity;
    }

    /**
     * The house card's own holder is built from the wrapper layout found inside the card
     * container. Its child views are therefore looked up within that container only.
     */
    protected static class ItemHolder {
        private TextView mTvGuideFeedback;
        private TagFlowLayout mFeedbackTag;
        private ViewGroup mLayoutHouse;
        OwnerHouseListAdapter.ItemHolder mHouseHolder;
        private RelativeLayout mRlLookDetail;
        private TextView mTvShowNote;

        public ItemHolder(View view) {
            mTvGuideFeedback = (TextView) view.findViewById(R.id.tv_guide_feedback);
            mLayoutHouse = (ViewGroup) view.findViewById(R.id.ll_house_card);
            mFeedbackTag = (TagFlowLayout) view.findViewById(R.id.fl_feedback_tags);
            mRlLookDetail = (RelativeLayout) view.findViewById(R.id.rl_look_detail);
            mHouseHolder = new OwnerHouseListAdapter.ItemHolder(mLayoutHouse.findViewById(R.id.id_item_wrapper_layout));
            mTvShowNote = (TextView) view.findViewById(R.id.tv_show_note);
        }
    }

    /**
     * Non-static so getView can use the outer mContext for inflation.
     */
    class FeedbackTagAdapter extends FlowLayout.TagAdapter<FlowTagItem> {
        private TextView mTvTagContent;

        public FeedbackTagAdapter(List<FlowTagItem> list) {
            super(list);
        }

        @Override
        public View getView(FlowLayout parent, int position, FlowTagItem item) {
            // A new tag view is inflated for every position and nothing is reused. mTvTagContent
            // only ever refers to the most recently inflated tag.
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.cu_view_feedback_tag, parent, false);
            mTvTagContent = (TextView) contentView.findViewById(R.id.tv_content);
            mTvTagContent.setText(item.tagName);
            return contentView;
        }
    }

    /**
     * Converts each label into a FlowTagItem with 0 and null for its other two arguments, keeping
     * the labels in order. An empty list yields an adapter with no tags.
     */
    private FeedbackTagAdapter getFeedbackTagAdapter(List<String> labels) {
        List<FlowTagItem> items = new ArrayList<>(labels.size());
        for (String label : labels) {
            items.add(new FlowTagItem(label, 0, null));
        }
        return new FeedbackTagAdapter(items);
    }
}
