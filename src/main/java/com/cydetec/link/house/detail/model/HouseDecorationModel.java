/*
 * Binds a decoration card row in a recycler list. It rounds the item's corners, shows the price
 * prompt, and then either expands the card to show a sample case (picture and description) or
 * shrinks it. Background, logo and cover drawables are picked from two flags: `isShengDu()` and
 * whether a case exists. A price exposure event is sent on every bind, and a case exposure event
 * only when the case section is shown. Taps on the price area or the case area open their scheme
 * URIs and send a click event, but only when that scheme is non-empty.
 */
package com.cydetec.link.house.detail.model;

import android.graphics.Outline;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.imageloader2.loader.GlideApp;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.link.house.detail.bean.newdetail.HouseDecorationVo;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

class HouseDecorationModel extends OrdinaryAdapter.AbstractModelWrapper {

    /**
     * Read on every bind and dereferenced without a null check, so it must be non-null.
     */
    private HouseDecorationVo mDecorationInfo;
    /**
     * Passed unchanged to every exposure and click event sent from this card.
     */
    private String mHouseId;

    public HouseDecorationModel(HouseDecorationVo decorationInfo, String houseId) {
        mDecorationInfo = decorationInfo;
        mHouseId = houseId;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.house_source_decoration_info;
    }


    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);

        View rootView = holder.itemView;
        // Returns before any view is touched when the holder has no item view.
        if (rootView == null) {
            return;
        }

        // Clipping to the outline makes the rounded rectangle below mask the item's corners. The
        // 6dp radius is converted to pixels, and width and height are read when the outline is
        // requested, so the shape follows the view's current size.
        rootView.setClipToOutline(true);
        rootView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), UIUtils.dip2px(UIUtils.getContext(), 6.0F));
            }
        });

        // Views are looked up on each bind, and the casts assume the layout declares these exact
        // widget types.
        ImageView bgView = (ImageView) holder.findViewById(R.id.iv_decoration_info_bg);
        ImageView logoView = (ImageView) holder.findViewById(R.id.iv_decoration_brand_logo);

        LinearLayout containerView = (LinearLayout) holder.findViewById(R.id.ll_decoration_info_container);
        LinearLayout priceContainer = (LinearLayout) holder.findViewById(R.id.ll_decoration_price_container);
        TextView prePriceView = (TextView) holder.findViewById(R.id.tv_decoration_info_pre_price);

        RelativeLayout isExistContainer = (RelativeLayout) holder.findViewById(R.id.rl_decoration_sample_container);
        ImageView samplePic = (ImageView) holder.findViewById(R.id.iv_decoration_sample_pic);
        TextView sampleDesc = (TextView) holder.findViewById(R.id.tv_decoration_sample_desc);
        ImageView sampleCover = (ImageView) holder.findViewById(R.id.iv_decoration_sample_cover);

        String prePrice = mDecorationInfo.pricePrompt;
        SensitiveDataMonitor.monitor(prePrice);
        prePriceView.setText(prePrice);

        // This flag drives both the container height and which background drawable is chosen
        // further down.
        boolean isExist = mDecorationInfo.hasDecorationCase();
        if (isExist) {
            // The height is written straight into the existing layout params: 100dp when the case
            // section is shown, 40dp when it is hidden.
            containerView.getLayoutParams().height = UIUtils.dip2px(UIUtils.getContext(), 100.0F);
            isExistContainer.setVisibility(View.VISIBLE);
            // Only the first case picture is loaded. If the list is null or empty, samplePic shows
            // the default image.
            if (mDecorationInfo.casePictures != null && mDecorationInfo.casePictures.size() > 0) {
                String url = mDecorationInfo.casePictures.get(0);
                // A URL ending in ".gif" is loaded through Glide as an animated GIF. Any other
                // URL, including null, goes to LJImageLoader with corner radius 2 and a square
                // shape. Both paths use the same default drawable as placeholder and error image.
                if (url != null && url.endsWith(".gif")) {
                    GlideApp.with(UIUtils.getContext()).asGif()
                            .load(url)
                            .placeholder(UIUtils.getDrawable(R.drawable.img_default_new))
                            .error(UIUtils.getDrawable(R.drawable.img_default_new))
                            .into(samplePic);
                } else {
                    LJImageLoader.with(UIUtils.getContext())
                            .rectRoundCorner(2)
                            .asSquare()
                            .placeHolder(UIUtils.getDrawable(R.drawable.img_default_new))
                            .error(UIUtils.getDrawable(R.drawable.img_default_new))
                            .url(url)
                            .into(samplePic);
                }
            } else {
                // Clearing cancels any pending Glide load on this recycled view, so an older
                // request cannot replace the default image set next.
                GlideApp.with(UIUtils.getContext()).clear(samplePic);
                samplePic.setImageResource(R.drawable.img_default_new);
            }

            String sampleDescStr = mDecorationInfo.casePrompt;
            SensitiveDataMonitor.monitor(sampleDescStr);
            sampleDesc.setText(sampleDescStr);

            // Sent only when the case section is visible, whereas the price exposure is sent on
            // every bind.
            HouseDigStaticsManager.postHouseDetailDecorationCardCaseExpo(mHouseId);
        } else {
            containerView.getLayoutParams().height = UIUtils.dip2px(UIUtils.getContext(), 40.0F);
            isExistContainer.setVisibility(View.GONE);
        }

        HouseDigStaticsManager.postHouseDetailDecorationCardPriceExpo(mHouseId);

        // The background comes from both flags; for example, `isShengDu` true with no case gives
        // `bg_decoration_card_short_sd`. The logo and cover depend only on `isShengDu`, and the
        // cover is set even when its container is hidden.
        boolean isShengDu = mDecorationInfo.isShengDu();
        if (isShengDu) {
            if (isExist) {
                bgView.setImageResource(R.drawable.bg_decoration_card_high_sd);
            } else {
                bgView.setImageResource(R.drawable.bg_decoration_card_short_sd);
            }
            logoView.setImageResource(R.drawable.icon_decoration_sd);
            sampleCover.setImageResource(R.drawable.icon_decoration_cover_sd);
        } else {
            if (isExist) {
                bgView.setImageResource(R.drawable.bg_decoration_card_high_bw);
            } else {
                bgView.setImageResource(R.drawable.bg_decoration_card_short_bw);
            }
            logoView.setImageResource(R.drawable.icon_decoration_bw);
            sampleCover.setImageResource(R.drawable.icon_decoration_cover_bw);
        }

        // The scheme is read when the tap happens. A null or empty scheme makes the tap do nothing
        // and sends no click event.
        priceContainer.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(mDecorationInfo.priceDetailScheme)) {
                SchemeAction.doUriAction(UIUtils.getContext(), mDecorationInfo.priceDetailScheme);
                HouseDigStaticsManager.postHouseDetailDecorationCardPriceClick(mHouseId);
            }
        });
        isExistContainer.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(mDecorationInfo.caseScheme)) {
                SchemeAction.doUriAction(UIUtils.getContext(), mDecorationInfo.caseScheme);
                HouseDigStaticsManager.postHouseDetailDecorationCardCaseClick(mHouseId);
            }
        });
    }



}
