/*
 * A title and content row with configurable text colors and an optional mask on the title. scheme
 * is not displayed; it is held for callers through getScheme. On each bind both texts go through
 * SensitiveDataMonitor.monitor and both colors are applied. isContentTheSame compares the texts,
 * the scheme and the mask flag.
 */
package com.cydetec.link.platform.self.models;

import android.graphics.Color;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.util.ToolsUtils;
import com.cydetec.link.platform.R;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class TextModel extends OrdinaryAdapter.AbstractModelWrapper {

    private String title;
    private String content;
    private String scheme;
    private int titleColor;
    private int contentColor;
    /**
     * Starts true. When false, bindData shows a fixed mask string in place of the title.
     */
    private boolean isShowTitle = true;

    public TextModel(String title, String content, String scheme, int titleColor, int contentColor) {
        this.title = title;
        this.content = content;
        this.scheme = scheme;
        this.titleColor = titleColor;
        this.contentColor = contentColor;
    }

    /**
     * Uses fixed default colors for the title and the content.
     */
    public TextModel(String title, String content, String scheme) {
        this(title, content, scheme, Color.parseColor("#FF222222"), Color.parseColor("#FF999999"));
    }

    /**
     * Takes effect at the next bindData, so the adapter must be told about the change for the row
     * to redraw.
     */
    public void setShowTitle(boolean showTitle) {
        isShowTitle = showTitle;
    }

    public String getScheme() {
        return scheme;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_text_layout;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        if (holder == null) {
            return;
        }
        TextView titleTV = (TextView) holder.findViewById(R.id.tv_title);
        // When masked, the mask string is what gets monitored and shown; the real title is
        // neither.
        String text = isShowTitle ? title : "******";
        SensitiveDataMonitor.monitor(text);
        titleTV.setText(text);
        // Colors are set on every bind because a recycled TextView keeps the color of the item it
        // showed before.
        titleTV.setTextColor(titleColor);
        TextView contentTV = (TextView) holder.findViewById(R.id.tv_content);
        text = content;
        SensitiveDataMonitor.monitor(text);
        contentTV.setText(text);
        contentTV.setTextColor(contentColor);
    }

    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> item) {
        if (!(item instanceof TextModel)) {
            return false;
        }
        TextModel itemModel = (TextModel) item;
        // titleColor and contentColor are not compared, so two models that differ only in color
        // count as having the same content.
        return ToolsUtils.isEquals(itemModel.title, title)
                && ToolsUtils.isEquals(itemModel.content, content)
                && ToolsUtils.isEquals(itemModel.scheme, scheme)
                && ToolsUtils.isEquals(itemModel.isShowTitle, isShowTitle);
    }
}
