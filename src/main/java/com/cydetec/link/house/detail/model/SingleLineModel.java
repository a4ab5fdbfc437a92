/*
 * Binds a SingleItemVo to a one-line detail row made of a title, an optional explain icon, a
 * styled text (desc and subTitle) and a trailing action view. The action view shows an arrow when
 * url is set and a copy label when copy is true, and a click on a copyable row puts desc on the
 * clipboard and shows a toast. The colors and sizes are handed to SpannableTextView on each bind.
 */
package com.cydetec.link.house.detail.model;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.widget.SpannableTextView;
import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.bean.newdetail.SingleItemVo;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class SingleLineModel extends OrdinaryAdapter.AbstractModelWrapper {
    private static final int COLOR_TITLE = Color.parseColor("#999999");
    private static final int COLOR_CONTENT = Color.parseColor("#222222");
    /**
     * Passed unchanged to SpannableTextView.setColors along with desc and subTitle. The default
     * order is content color first, then title color.
     */
    private int[] colors = new int[]{COLOR_CONTENT, COLOR_TITLE};
    private int[] sizes = new int[]{15};
    private SingleItemVo itemVo;

    /**
     * Only the arrays are replaced. Rows already bound keep their old styling until bindData runs
     * again.
     */
    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public void setSizes(int[] sizes) {
        this.sizes = sizes;
    }

    public SingleLineModel(SingleItemVo itemVo) {
        this.itemVo = itemVo;
    }

    public SingleItemVo getItemVo() {
        return itemVo;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_single_line_layout;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        if (holder == null || itemVo == null) {
            return;
        }
        TextView tvTitle = (TextView) holder.findViewById(R.id.tv_title);
        tvTitle.setText(itemVo.title);

        ImageView imgExplain = (ImageView) holder.findViewById(R.id.img_explain);
        // The explain icon is shown only when a dialog is present. The image load below depends
        // only on iconUrl and uses house_add_helper_icon both as placeholder and as error image.
        imgExplain.setVisibility(itemVo.dialog != null ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(itemVo.iconUrl)) {
            ImageUtil.loadCenterCrop(imgExplain.getContext(), itemVo.iconUrl,
                    R.drawable.house_add_helper_icon, R.drawable.house_add_helper_icon, imgExplain);
        }

        SpannableTextView single = (SpannableTextView) holder.findViewById(R.id.tv_single_line);
        single.setColors(colors);
        single.setSizes(sizes);
        single.setContents(itemVo.desc, itemVo.subTitle);

        final TextView tvEnter = (TextView) holder.findViewById(R.id.tv_enter_arrow);
        // Non-copy rows get null text, which clears a copy label left from a previous bind of a
        // reused view.
        tvEnter.setText(itemVo.copy ? "复制" : null);
        // The right arrow follows url. Clearing the drawables in the else branch resets a reused
        // view.
        if (!TextUtils.isEmpty(itemVo.url)) {
            tvEnter.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    UIUtils.getDrawable(R.drawable.arrow_right), null);
        } else {
            tvEnter.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        // The action view is shown when there is something to act on or look at: a url (arrow) or
        // a copy action (label).
        if (TextUtils.isEmpty(itemVo.url) && !itemVo.copy) {
            tvEnter.setVisibility(View.GONE);
        } else {
            tvEnter.setVisibility(View.VISIBLE);
        }
        // The listener is set only for copyable rows; other rows clear any listener from an
        // earlier bind.
        if (itemVo.copy) {
            tvEnter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the analytics bridge returns 1 the click is consumed and nothing is
                    // copied.
                    if (1 == AnalyticsEventsBridge.onViewClick(v,this))
                        return;
                    // Only desc is copied, not subTitle.
                    ClipData clip = ClipData.newPlainText("COPY", itemVo.desc);
                    ClipboardManager clipboardManager = (ClipboardManager) tvEnter.getContext()
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setPrimaryClip(clip);
                    ToastUtilWrapper.toast("复制成功");
                }
            });
        } else {
            tvEnter.setOnClickListener(null);
        }
    }
}
