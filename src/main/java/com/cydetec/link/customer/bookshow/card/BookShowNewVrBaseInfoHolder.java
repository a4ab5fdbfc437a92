/*
 * Fills the base-info card of a booked showing: the showing and connect times, helper tags, an
 * optional replay link, and a select icon. The replay link appears only for unchecked items whose
 * replay info is switched on and has a non-empty schema. Tapping the select icon does not change
 * the item; it posts a BookShowVrItemSelectEvent with the item, its current checked state and the
 * type id, so a subscriber decides the new state.
 */
package com.cydetec.link.customer.bookshow.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.view.tag.TagLayout;
import com.cydetec.common.kepage.card.CardViewHolder;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.model.BookShowNewVrItemVo;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.common.utils.TagUtil;
import com.cydetec.plugin.alliance.event.BookShowVrItemSelectEvent;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class BookShowNewVrBaseInfoHolder extends CardViewHolder {
    private TextView mTvBookShowTime;
    private TextView mTvConnectTime;
    private TextView mTvVrReplay;
    private TagLayout mTagLayout;
    private ImageView mIvSelect;

    public BookShowNewVrBaseInfoHolder(View view) {
        super(view);
        mTvBookShowTime = (TextView) findViewById(R.id.tv_bookshow_showing_time);
        mTvConnectTime = (TextView) findViewById(R.id.tv_bookshow_connect_time);
        mTvVrReplay = (TextView) findViewById(R.id.tv_vr_replay);
        mTagLayout = (TagLayout) findViewById(R.id.ll_tag_layout);
        mIvSelect = (ImageView) findViewById(R.id.bookshow_select);
    }

    /**
     * Short form of the binder: it passes an empty type id and keeps the select icon hidden.
     */
    public static void bindValueToViewHolder(Context context, BookShowNewVrBaseInfoHolder
                                                     baseInfoHolder, BookShowNewVrItemVo itemVo) {
        bindValueToViewHolder(context, baseInfoHolder, itemVo, "", false);
    }

    public static void bindValueToViewHolder(Context context, BookShowNewVrBaseInfoHolder
            baseInfoHolder, final BookShowNewVrItemVo cardContent, final String typeId, boolean showSelect) {
        // A null item or a null baseInfo returns without touching any view. A reused holder then
        // keeps whatever its previous binding showed.
        if (cardContent != null && cardContent.baseInfo != null) {
            baseInfoHolder.mTvBookShowTime.setText(cardContent.baseInfo.showingTime);
            baseInfoHolder.mTvConnectTime.setText(cardContent.baseInfo.connectTime);
            if (!cardContent.isChecked && cardContent.baseInfo.replayInfo != null && cardContent.baseInfo.replayInfo.isSwitchOn() && !TextUtils.isEmpty(cardContent.baseInfo.replayInfo.schema)) {
                // The exposure is posted on every bind that shows the link, so each rebind posts
                // it again.
                CustomerDigStaticsManager.postBookShowVrDetailShowReplayExpo();
                baseInfoHolder.mTvVrReplay.setVisibility(View.VISIBLE);
                baseInfoHolder.mTvVrReplay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the analytics bridge returns 1, the click goes no further.
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        CustomerDigStaticsManager.postBookShowVrDetailShowReplayClick();
                        SchemeAction.doUriAction(context, cardContent.baseInfo.replayInfo.schema);
                    }
                });
            } else {
                baseInfoHolder.mTvVrReplay.setVisibility(View.GONE);
            }
            TagUtil.setShowTag(cardContent.baseInfo.helperTags, baseInfoHolder.mTagLayout);

            // The icon's enabled state and image are set below even when the icon is hidden.
            baseInfoHolder.mIvSelect.setVisibility(showSelect ? View.VISIBLE : View.GONE);
            // The gray state wins over the checked state: the icon is disabled and shows the
            // disabled image, whatever isChecked holds.
            if (cardContent.baseInfo.isInvalidButtonGray()) {
                baseInfoHolder.mIvSelect.setEnabled(false);
                baseInfoHolder.mIvSelect.setImageResource(R.drawable.cu_bookshow_select_disable);
            } else {
                baseInfoHolder.mIvSelect.setEnabled(true);
                baseInfoHolder.mIvSelect.setImageResource(cardContent.isChecked ? R.drawable.ic_select_checked_status : R.drawable.icon_radiobutton_unchecked);
            }

            baseInfoHolder.mIvSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    // The checked state is read when the click happens, not when the card is
                    // bound, so the event reflects any change made to the item since binding.
                    boolean isChecked = cardContent.isChecked;
                    PluginEventBusUtil.post(new BookShowVrItemSelectEvent(cardContent, isChecked, typeId));
                }
            });
        }
    }
}
