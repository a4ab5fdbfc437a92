/*
 * One icon-and-title item wrapping a LiveHostInfo.IconInfo, along with an image resource, a
 * selected flag and a forbidden flag. The forbidden state is read from and written through to
 * iconInfo when one is present, with the local field used as a fallback.
 */
package com.ke.common.live.model;

import android.widget.ImageView;
import android.widget.TextView;

import com.ke.common.live.R;
import com.ke.common.live.entity.LiveHostInfo;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class MoreOperateModel extends OrdinaryAdapter.AbstractModelWrapper {

    private int imgRes;
    private boolean isSelect = false;
    private LiveHostInfo.IconInfo iconInfo;
    // 是否禁用
    private boolean isForbidden = false;

    public MoreOperateModel(LiveHostInfo.IconInfo iconInfo, int imgRes) {
        this.iconInfo = iconInfo;
        this.imgRes = imgRes;
    }

    public MoreOperateModel(LiveHostInfo.IconInfo iconInfo, int imgRes, boolean isForbidden) {
        this.iconInfo = iconInfo;
        this.imgRes = imgRes;
        this.isForbidden = isForbidden;
    }

    public LiveHostInfo.IconInfo getIconInfo() {
        return iconInfo;
    }

    /**
     * iconInfo takes precedence. For example, an item built with isForbidden true but whose
     * iconInfo has isForbid false reports false.
     */
    public boolean isForbidden() {
        if (iconInfo != null) {
            return iconInfo.isForbid;
        }
        return isForbidden;
    }

    /**
     * Writes through so the shared IconInfo object also carries the new state.
     */
    public void setForbidden(boolean isForbidden) {
        this.isForbidden = isForbidden;
        if (iconInfo != null) {
            iconInfo.isForbid = this.isForbidden;
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.common_live_model_icon_more_layout;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        // Without iconInfo nothing is bound, so the icon and title keep their earlier content.
        if (holder == null || iconInfo == null) {
            return;
        }

        ImageView imgIcon = (ImageView) holder.findViewById(R.id.img_icon);
        imgIcon.setImageResource(imgRes);
        // The flag sets the image's selected state, which selector drawables use to choose their
        // look.
        imgIcon.setSelected(isSelect);

        TextView imgTitle = (TextView) holder.findViewById(R.id.tv_title);
        imgTitle.setText(iconInfo.title);
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Does not refresh the view; the change appears on the next bindData.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setImgRes(int mImgRes) {
        if (mImgRes != this.imgRes) {
            this.imgRes = mImgRes;
        }
    }
}
