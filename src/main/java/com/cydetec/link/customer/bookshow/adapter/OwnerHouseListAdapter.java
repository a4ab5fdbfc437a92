/*
 * Fills a list of house records, one card per row, from a list given through setDatas. getView
 * reuses the row's ItemHolder from the view tag. drawLLBackground then picks a background and
 * margins from the row's position: top, middle or bottom, or a single full background when there
 * is only one row. The static initView then writes the house fields, tags, image, status badge and
 * price-change icon. initView and its helpers take the holder and item as arguments and keep no
 * adapter state.
 */
package com.cydetec.link.customer.bookshow.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.adapter.BaseDataAdapter;
import com.cydetec.alliance.common.itf.OnItemClickListener;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.MathUtils;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.util.UriUtil;
import com.cydetec.alliance.common.view.OtherGridView;
import com.cydetec.alliance.common.view.TagGray;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.model.HouseDetailInfoVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public class OwnerHouseListAdapter extends BaseDataAdapter<HouseDetailInfoVo> {

    /**
     * Rows come straight from this list; null counts as zero rows.
     */
    private List<HouseDetailInfoVo> mDatas;

    private Context mContext;

    private OnItemClickListener<HouseDetailInfoVo> onItemClickListener;

    LinearLayout layout_2;

    public OwnerHouseListAdapter(Context context, OnItemClickListener itemClickListener) {
        mContext = context;
        onItemClickListener = itemClickListener;
    }

    /**
     * Stores the caller's list reference as is and does not call notifyDataSetChanged itself.
     */
    @Override
    public void setDatas(List<HouseDetailInfoVo> datas) {
        mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Expects mDatas to be set; when it is null getCount reports zero, so no row asks for an item.
     */
    @Override
    public HouseDetailInfoVo getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        final HouseDetailInfoVo item = getItem(position);
        ItemHolder holder;
        if (convertView == null) {
            // Inflated against the parent without attaching, and the holder is cached in the tag
            // so recycled rows skip the id lookups.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.cu_old_house_list_item, parent, false);
            holder = new ItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        // Background and margins are set before the content, and on every bind, because a recycled
        // view may have sat at another position.
        drawLLBackground(holder.ll_wraaper, position);
        initView(mContext, holder, item);
        return convertView;
    }

    /**
     * Side margins are always margin_13. Only the first row or a lone row gets margin_18 on top,
     * and only the last row or a lone row gets it at the bottom. Every row after the first gets a
     * top margin of minus 0.7dp, so it overlaps the row above. With three rows: row 0 has the top
     * background and margin_18 on top; row 1 has the middle background, minus 0.7dp on top and 0
     * below; row 2 has the bottom background, minus 0.7dp on top and margin_18 below.
     */
    private void drawLLBackground(ViewGroup wraaper, int position) {
        // FrameLayout params assume the wrapper's parent is a FrameLayout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Checked first, so a lone row gets the full background even though it is both first and
        // last.
        if (getCount() == 1) {
            wraaper.setBackgroundResource(R.drawable.bg_content);
            params.setMargins(UIUtils.getDimens(R.dimen.margin_13), UIUtils.getDimens(R.dimen.margin_18),
                    UIUtils.getDimens(R.dimen.margin_13), UIUtils.getDimens(R.dimen.margin_18));
        } else {
            if (position == 0) {
                wraaper.setBackgroundResource(R.drawable.bg_content_top);
                params.setMargins(UIUtils.getDimens(R.dimen.margin_13), UIUtils.getDimens(R.dimen.margin_18),
                        UIUtils.getDimens(R.dimen.margin_13), 0);
            } else if (position == getCount() - 1) {
                wraaper.setBackgroundResource(R.drawable.bg_content_bottom);
                params.setMargins(UIUtils.getDimens(R.dimen.margin_13), -DensityUtil.dip2px(mContext, 0.7f),
                        UIUtils.getDimens(R.dimen.margin_13), UIUtils.getDimens(R.dimen.margin_18));
            } else {
                wraaper.setBackgroundResource(R.drawable.bg_content_middle);
                params.setMargins(UIUtils.getDimens(R.dimen.margin_13), -DensityUtil.dip2px(mContext, 0.7f),
                        UIUtils.getDimens(R.dimen.margin_13), 0);
            }
        }
        wraaper.setLayoutParams(params);
    }

    /**
     * Follows the same position rules and margins as drawLLBackground, but builds RelativeLayout
     * params for a wrapper placed in a RelativeLayout.
     */
    private void drawRlBackground(ViewGroup wraaper, int position) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (getCount() == 1) {
            wraaper.setBackgroundResource(R.drawable.bg_content);
            params.setMargins(UIUtils.getDimens(R.dimen.margin_13), UIUtils.getDimens(R.dimen.margin_18),
                    UIUtils.getDimens(R.dimen.margin_13), UIUtils.getDimens(R.dimen.margin_18));
        } else {
            if (position == 0) {
                wraaper.setBackgroundResource(R.drawable.bg_content_top);
                params.setMargins(UIUtils.getDimens(R.dimen.margin_13), UIUtils.getDimens(R.dimen.margin_18),
                        UIUtils.getDimens(R.dimen.margin_13), 0);
            } else if (position == getCount() - 1) {
                wraaper.setBackgroundResource(R.drawable.bg_content_bottom);
                params.setMargins(UIUtils.getDimens(R.dimen.margin_13), -DensityUtil.dip2px(mContext, 0.7f),
                        UIUtils.getDimens(R.dimen.margin_13), UIUtils.getDimens(R.dimen.margin_18));
            } else {
                wraaper.setBackgroundResource(R.drawable.bg_content_middle);
                params.setMargins(UIUtils.getDimens(R.dimen.margin_13), -DensityUtil.dip2px(mContext, 0.7f),
                        UIUtils.getDimens(R.dimen.margin_13), 0);
            }
        }
        wraaper.setLayoutParams(params);
    }

    public static class ItemHolder {
        public ImageView mIvStatus;
        public ImageView mIvImg;
        public TextView mTvResblockName;
        public TextView mTvTime;
        public TextView mTvArea;
        public TextView mTvRoom;
        public TextView mTvTotalPrice;
        public TextView mTvUnitPrice;
        public RelativeLayout mRlShowHideTags;
        public RelativeLayout mRlGotoEditTags;
        private ImageView mPriceChangeImage;
        public LinearLayout ll_house_tag;

        public ViewGroup ll_wraaper;
        public LinearLayout mLlRecmdTags;
        public LinearLayout mLlArrangeRecommend;
        public LinearLayout LlWraaperContainsRecmd;
        public TextView mTvRecmdReason;
        public TextView mTvShowHideTags;
        public TextView mTvRecommendTip;
        public OtherGridView mGvFilter;


        /**
         * Finds each child view by id once per row view, so later binds only set values.
         */
        public ItemHolder(View convertView) {
            mPriceChangeImage = (ImageView) convertView.findViewById(R.id.iv_price_change);
            mIvStatus = (ImageView) convertView.findViewById(R.id.iv_house_status);
            mIvImg = (ImageView) convertView.findViewById(R.id.iv_house_img);
            mTvResblockName = (TextView) convertView.findViewById(R.id.tv_resblockname);
            mTvTime = (TextView) convertView.findViewById(R.id.tv_house_time);
            mTvArea = (TextView) convertView.findViewById(R.id.tv_house_area);
            mTvRoom = (TextView) convertView.findViewById(R.id.tv_house_room);
            mTvTotalPrice = (TextView) convertView.findViewById(R.id.tv_house_total_price);
            mTvUnitPrice = (TextView) convertView.findViewById(R.id.tv_house_price);
            ll_house_tag = (LinearLayout) convertView.findViewById(R.id.ll_house_tag);
            ll_wraaper = (ViewGroup) convertView.findViewById(R.id.id_item_wrapper_layout);
            LlWraaperContainsRecmd = (LinearLayout) convertView.findViewById(R.id.id_item_wrapper);
            mTvRecmdReason = (TextView) convertView.findViewById(R.id.tv_recmd_reason);
            mTvRecommendTip = (TextView) convertView.findViewById(R.id.tv_recommend_tip);
            mGvFilter = (OtherGridView) convertView.findViewById(R.id.gv_system);
            mRlShowHideTags = (RelativeLayout) convertView.findViewById(R.id.rl_show_hide_tags);
            mRlGotoEditTags = (RelativeLayout) convertView.findViewById(R.id.rl_goto_edit_reason);

            mLlRecmdTags = (LinearLayout) convertView.findViewById(R.id.Ll_recmd_tag);
            mLlArrangeRecommend = (LinearLayout) convertView.findViewById(R.id.ll_arrange_recommend);
            mTvShowHideTags = (TextView) convertView.findViewById(R.id.tv_show_tags);
        }
    }

    /**
     * Every view set here is reset on each call, including empty room text, the default image
     * placeholder and a hidden status badge. That way a recycled row does not keep the previous
     * house's data. The one exception is the price-change icon noted below.
     */
    public static void initView(Context context, ItemHolder ho, HouseDetailInfoVo
            item) {
        ho.mTvResblockName.setText(StringUtil.trim(item.resblockName));
        // The cast truncates the area, so 89.7 shows as 89 followed by the unit string.
        ho.mTvArea.setText((int) item.area + UIUtils.getString(R.string.unit_ping));
        initCreateTime(ho, item);
        // When the room is empty, the view is cleared so a recycled row shows no previous text.
        if (!TextUtils.isEmpty(item.room)) {
            String tempStr = StringUtil.trim(item.room);
            ho.mTvRoom.setText(StringUtil.trim(tempStr));
        } else {
            ho.mTvRoom.setText("");
        }
        // delType 2 formats the total as a rent price; any other value formats it as a buy price
        // in the UNIT_WAN unit.
        String totalPrice = item.delType == 2 ? MathUtils
                .getRentPrice(item.totalPrice) : MathUtils.getBuyPrice(item.totalPrice, MathUtils.UNIT_WAN);
        ho.mTvTotalPrice.setText(totalPrice);
        // The unit price is shown as the text already held in the item, with no formatting.
        ho.mTvUnitPrice.setText(item.unitPrice);

        initTags(context, ho, item);

        // The image is requested on every bind so the placeholder replaces any image left in a
        // recycled view.
        showHouseImg(context, ho.mIvImg, item.img);

        // 房源状态角标
        if (item.basicDelStatus != null) {
            // Only invalid, transfer and complete show a status badge. Any other value, or null, hides it.
            switch (item.basicDelStatus) {
                case HouseDetailInfoVo.HOUSE_STATUS.invalid:
                    ho.mIvStatus.setVisibility(View.VISIBLE);
                    ho.mIvStatus.setImageResource(R.drawable.cu_house_status_invalid);
                    break;
                case HouseDetailInfoVo.HOUSE_STATUS.transfer:
                    ho.mIvStatus.setVisibility(View.VISIBLE);
                    ho.mIvStatus.setImageResource(R.drawable.cu_house_status_transfer);
                    break;
                case HouseDetailInfoVo.HOUSE_STATUS.complete:
                    ho.mIvStatus.setVisibility(View.VISIBLE);
                    ho.mIvStatus.setImageResource(R.drawable.cu_house_status_complete);
                    break;
                default:
                    ho.mIvStatus.setVisibility(View.GONE);
                    break;
            }
        } else {
            ho.mIvStatus.setVisibility(View.GONE);
        }
        // -1 and 1 each set their own icon and 0 clears it. Any other value matches no case and
        // leaves whatever icon the view already had.
        switch (item.updown) {
            case -1:
                ho.mPriceChangeImage.setImageResource(R.drawable.cu_ic_jiangjia);
                break;
            case 0:
                ho.mPriceChangeImage.setImageDrawable(null);
                break;
            case 1:
                ho.mPriceChangeImage.setImageResource(R.drawable.cu_ic_zhangjia);
                break;
        }
    }

    /**
     * Shows a no-data string when createTime is null; otherwise the date is formatted by DateUtil
     * and trimmed.
     */
    private static void initCreateTime(ItemHolder ho, HouseDetailInfoVo item) {
        if (item.createTime != null) {
            ho.mTvTime.setText(StringUtil.trim(DateUtil.getDateString(item.createTime)));
        } else {
            ho.mTvTime.setText(UIUtils.getString(R.string.no_data_prompt));
        }
    }

    private static void initTags(Context context, ItemHolder ho,
                                 HouseDetailInfoVo item) {
        // A null or empty tag list hides the whole tag row instead of leaving old tags visible.
        if (item.tags != null && !item.tags.isEmpty()) {
            List<TextView> textViewList = new ArrayList<>();
            for (int i = 0; i < item.tags.size(); i++) {
                // A new TagGray view is created for each tag on every bind, with its trimmed text
                // padded by one space on each side.
                TagGray gray = new TagGray(context);
                gray.setText(" " + StringUtil.trim(item.tags.get(i)) + " ");
                textViewList.add(gray);
            }
            ho.ll_house_tag.setVisibility(View.VISIBLE);
            // UIUtils.initTagsContent lays the new tag views into ll_house_tag using the shared
            // tag width.
            UIUtils.initTagsContent(context, ho.ll_house_tag, textViewList, UIUtils
                    .getTagWidth(), true);
        } else {
            ho.ll_house_tag.setVisibility(View.GONE);
        }
    }

    /**
     * Asks UriUtil for an image URL sized to the 100dp by 80dp dimensions, then loads it
     * centre-cropped into the view, passing img_default for both drawable arguments.
     */
    private static void showHouseImg(Context context, ImageView ivHousePhoto, String
            photoUrl) {
        ImageUtil.loadCenterCrop(context, UriUtil.getImageUrl(photoUrl, UIUtils.getDimens
                (R.dimen.material_100dp),
                UIUtils.getDimens(R.dimen.material_80dp)), R.drawable.img_default, R.drawable
                .img_default,
                ivHousePhoto);
    }

}
