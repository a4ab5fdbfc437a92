/*
 * Binds two SingleItemVo cells, left and right, into one row. Each cell is filled the same way as
 * a SingleLineModel row: title, explain-icon visibility, styled desc and subTitle, and an action
 * view with a copy label and a click-to-copy on desc. Unlike SingleLineModel, the arrow follows
 * iconUrl, and non-copy cells are also made non-clickable. Both cells share the same colors and
 * sizes arrays.
 */
package com.cydetec.link.house.detail.model;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.widget.SpannableTextView;
import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.bean.newdetail.SingleItemVo;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class SingleLineTwoRow extends OrdinaryAdapter.AbstractModelWrapper {
    private static final int COLOR_TITLE = Color.parseColor("#999999");
    private static final int COLOR_CONTENT = Color.parseColor("#222222");
    /**
     * Content color first, then title color. Both sides use these same arrays.
     */
    private int[] colors = new int[]{COLOR_CONTENT, COLOR_TITLE};
    private int[] sizes = new int[]{15};
    private SingleItemVo itemVoLeft;
    private SingleItemVo itemVoRight;

    public SingleLineTwoRow(SingleItemVo itemVoLeft, SingleItemVo itemVoRight) {
        this.itemVoLeft = itemVoLeft;
        this.itemVoRight = itemVoRight;
    }

    public SingleItemVo getItemVoLeft() {
        return itemVoLeft;
    }

    public SingleItemVo getItemVoRight() {
        return itemVoRight;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_single_linetwo_row_layout;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        // Unlike the sibling models, a null side is not a reason to stop: each side is checked on
        // its own below.
        if (holder == null) {
            return;
        }

        if (itemVoLeft == null) {
            // A null side is hidden; a non-null side is made visible again below, so a reused
            // holder is reset.
            holder.findViewById(R.id.ll_container_left).setVisibility(View.GONE);
        } else {
            holder.findViewById(R.id.ll_container_left).setVisibility(View.VISIBLE);
            TextView tvTitle = (TextView) holder.findViewById(R.id.tv_left_title);
            tvTitle.setText(itemVoLeft.title);

            // Only the explain icon's visibility is set here, from dialog. No image is loaded into
            // it.
            View imgExplain = holder.findViewById(R.id.img_left_explain);
            imgExplain.setVisibility(itemVoLeft.dialog != null ? View.VISIBLE : View.GONE);

            SpannableTextView single = (SpannableTextView) holder.findViewById(R.id.tv_left_content);
            single.setColors(colors);
            single.setSizes(sizes);
            single.setContents(itemVoLeft.desc, itemVoLeft.subTitle);

            final TextView tvEnter = (TextView) holder.findViewById(R.id.tv_left_enter_arrow);
            // Null text clears a copy label left on a reused view.
            tvEnter.setText(itemVoLeft.copy ? "复制" : null);
            if (!TextUtils.isEmpty(itemVoLeft.iconUrl)) {
                // The arrow uses intrinsic bounds, as in SingleLineModel, and here the arrow
                // follows iconUrl, not url.
                tvEnter.setCompoundDrawablesWithIntrinsicBounds(null, null, UIUtils.getDrawable(R.drawable.arrow_right), null);
            } else {
                tvEnter.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            // The action view is hidden when the side has neither an icon nor a copy action.
            if (TextUtils.isEmpty(itemVoLeft.iconUrl) && !itemVoLeft.copy) {
                tvEnter.setVisibility(View.GONE);
            } else {
                tvEnter.setVisibility(View.VISIBLE);
            }
            // setOnClickListener with a listener makes the view clickable again, so the
            // setClickable(false) in the else branch does not stick across rebinds.
            if (itemVoLeft.copy) {
                tvEnter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A return value of 1 from the analytics bridge consumes the click before
                        // anything is copied.
                        if (1 == AnalyticsEventsBridge.onViewClick(v,this))
                            return;
                        // The left cell copies its own desc. The listener captures itemVoLeft
                        // through the model, not through the view.
                        ClipData clip = ClipData.newPlainText("COPY", itemVoLeft.desc);
                        ClipboardManager clipboardManager = (ClipboardManager) tvEnter.getContext()
                                .getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboardManager.setPrimaryClip(clip);
                        ToastUtilWrapper.toast("复制成功");
                    }
                });
            } else {
                tvEnter.setOnClickListener(null);
                // Clearing the listener alone leaves the view clickable, so it is also made
                // non-clickable. Otherwise the cell would still take touches with nothing to run.
                tvEnter.setClickable(false);
            }
        }

        // The right cell follows the same steps as the left, with the right-side view ids and
        // itemVoRight.
        if (itemVoRight == null) {
            holder.findViewById(R.id.ll_container_right).setVisibility(View.GONE);
        } else {
            holder.findViewById(R.id.ll_container_right).setVisibility(View.VISIBLE);
            TextView tvTitle = (TextView) holder.findViewById(R.id.tv_right_title);
            tvTitle.setText(itemVoRight.title);

            View imgExplain = holder.findViewById(R.id.img_right_explain);
            imgExplain.setVisibility(itemVoRight.dialog != null ? View.VISIBLE : View.GONE);

            SpannableTextView single = (SpannableTextView) holder.findViewById(R.id.tv_right_content);
            single.setColors(colors);
            single.setSizes(sizes);
            single.setContents(itemVoRight.desc, itemVoRight.subTitle);

            final TextView tvEnter = (TextView) holder.findViewById(R.id.tv_right_enter_arrow);
            tvEnter.setText(itemVoRight.copy ? "复制" : null);
            // As on the left, the arrow depends on iconUrl, not url.
            if (!TextUtils.isEmpty(itemVoRight.iconUrl)) {
                tvEnter.setCompoundDrawablesWithIntrinsicBounds(null, null, UIUtils.getDrawable(R.drawable.arrow_right), null);
            } else {
                tvEnter.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            if (TextUtils.isEmpty(itemVoRight.iconUrl) && !itemVoRight.copy) {
                tvEnter.setVisibility(View.GONE);
            } else {
                tvEnter.setVisibility(View.VISIBLE);
            }
            // The copy action on the right copies itemVoRight.desc. Non-copy cells are cleared and
            // made non-clickable, as on the left.
            if (itemVoRight.copy) {
                tvEnter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v,this))
                            return;
                        ClipData clip = ClipData.newPlainText("COPY", itemVoRight.desc);
                        ClipboardManager clipboardManager = (ClipboardManager) tvEnter.getContext()
                                .getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboardManager.setPrimaryClip(clip);
                        ToastUtilWrapper.toast("复制成功");
                    }
                });
            } else {
                tvEnter.setOnClickListener(null);
                tvEnter.setClickable(false);
            }
        }
    }
}
