/*
 * Selectable grid cell for one HideBoxs.HideBoxItem that shows its image, title, new badge and a
 * select icon. Unlike BoxItemModel, it keeps its selection in its own isSelect field.
 * HideBoxPageModel toggles that field on click and reads it back with getCode to build the
 * selected code list.
 */
package com.cydetec.link.platform.main.models;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.imageloader2.loader.GlideApp;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.main.model.HideBoxs;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

/**
 * 隐藏的盒子卡片
 */
public class HideBoxItemModel extends OrdinaryAdapter.AbstractModelWrapper {

    private HideBoxs.HideBoxItem hideBoxItem;
    /**
     * Selection state owned by this model; it is not written back to the HideBoxItem.
     */
    private boolean isSelect;

    public HideBoxItemModel(boolean isSelect, HideBoxs.HideBoxItem hideBoxItem) {
        this.isSelect = isSelect;
        this.hideBoxItem = hideBoxItem;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_hide_box_item_layout;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        // Unlike the other models here, this bind does not call super.bindData before its own
        // work.
        if (holder == null
                || hideBoxItem == null) {
            return;
        }

        //new图标
        View newIcon = holder.findViewById(R.id.img_new);
        // The badge shows only when isNew is exactly 1.
        newIcon.setVisibility((hideBoxItem.isNew == 1) ? View.VISIBLE : View.GONE);

        //选择图标
        ImageView editIcon = (ImageView) holder.findViewById(R.id.img_select);
        // Only the view's selected state is set, so the drawable's state list decides how selected
        // and unselected look.
        editIcon.setSelected(isSelect);

        //内容图片
        ImageView iconImg = (ImageView) holder.findViewById(R.id.img_icon);
        if (!TextUtils.isEmpty(hideBoxItem.imageUrl)) {
            // The suffix check is case-sensitive, so ".GIF" goes through the center-crop path; the
            // GIF path sets no placeholder drawable.
            if (hideBoxItem.imageUrl.endsWith(".gif")) {
                GlideApp.with(iconImg.getContext())
                        .asGif()
                        .load(hideBoxItem.imageUrl)
                        .into(iconImg);
            } else {
                ImageUtil.loadCenterCrop(iconImg.getContext(), hideBoxItem.imageUrl,
                        LibConfig.getResources().getDrawable(R.drawable.ic_box_default),
                        LibConfig.getResources().getDrawable(R.drawable.ic_box_default),
                        iconImg);
            }
        } else {
            iconImg.setImageResource(R.drawable.ic_box_default);
        }

        //title
        TextView titleTxt = (TextView) holder.findViewById(R.id.tv_title);
        String title=hideBoxItem.title;
        SensitiveDataMonitor.monitor(title);
        titleTxt.setText(title);
    }

    public String getCode() {
        // Returns "" when there is no item, but the item's own code may still be null.
        return hideBoxItem == null ? "" : hideBoxItem.code;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
