/*
 * Grid row showing a section title parsed from HTML, always four columns wide.
 */
package com.cydetec.link.platform.main.models;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.util.ToolsUtils;
import com.cydetec.link.platform.R;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

/**
 * 盒子标题
 */
public class BoxTitemItemModel extends OrdinaryAdapter.AbstractModelWrapper {

    private String title;

    public BoxTitemItemModel(String title) {
        this.title = title;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_box_title_item_layout;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        // An empty title returns early, leaving the TextView's previous text in place.
        if (holder == null
                || TextUtils.isEmpty(title)) {
            return;
        }

        TextView titleTxt = (TextView) holder.findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(title)) {
            try {
                // A parse failure is swallowed, so the text is left unset instead of breaking the
                // bind.
                Spanned spanned = Html.fromHtml(title);
                SensitiveDataMonitor.monitor(spanned);
                titleTxt.setText(spanned);
            } catch (Throwable ignore) {
            }
        }
    }

    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> other) {
        // Two title rows with the same title string count as the same content.
        if (!(other instanceof BoxTitemItemModel))
            return false;

        return ToolsUtils.isEquals(((BoxTitemItemModel) other).title, this.title);
    }

    @Override
    public int getSpanSize(int adapterPosition, int spanCount, int recyclerViewWidth) {
        // Always four columns, whatever spanCount is.
        return 4;
    }
}
