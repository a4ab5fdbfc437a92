/*
 * A list cell that shows an icon loaded from a URL with a title under it, and exposes the title
 * and target url through getters. The values are fixed at construction, and isContentTheSame
 * compares all three so the adapter rebinds only when one of them changes.
 */
package com.cydetec.link.platform.self.models;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.ToolsUtils;
import com.cydetec.link.platform.R;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class ImageModel extends OrdinaryAdapter.AbstractModelWrapper {
    private String iconUrl;
    private String title;
    private String url;

    public ImageModel(String iconUrl, String title, String url) {
        this.iconUrl = iconUrl;
        this.title = title;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_image_layout;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        if (holder == null) {
            return;
        }
        // The icon and title views are used without a null check, so the layout must contain both.
        ImageView imgIcon = holder.findViewById(R.id.img_icon);

        // An empty or null iconUrl shows the default box drawable directly; otherwise the loader
        // uses that same drawable as its placeholder and its error image.
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageUtil.loadFitCenter(imgIcon.getContext(), iconUrl, R.drawable.ic_box_default, R.drawable.ic_box_default, imgIcon);
        } else {
            imgIcon.setImageResource(R.drawable.ic_box_default);
        }

        TextView tvImageTitle = holder.findViewById(R.id.tv_image_title);
        SensitiveDataMonitor.monitor(title);
        tvImageTitle.setText(title);
    }

    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> other) {
        if (!(other instanceof ImageModel)) {
            return false;
        }
        ImageModel imageModel = (ImageModel) other;
        // Two models match only when title, iconUrl and url are all equal; for the TextUtils
        // comparisons, two nulls count as equal.
        return ToolsUtils.isEquals(imageModel.title, title)
                && TextUtils.equals(imageModel.iconUrl, iconUrl)
                && TextUtils.equals(imageModel.url, url);
    }
}
