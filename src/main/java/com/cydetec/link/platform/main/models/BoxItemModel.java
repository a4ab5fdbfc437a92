/*
 * Grid cell for one ConfigItemVo box that draws its icon, title, new badge and an edit-mode
 * add/remove icon. Selection is stored on the ConfigItemVo itself, not in this model. Two flags
 * choose the edit icon: isEditing shows it, and isHideStatus picks whether visibleStatus or
 * isSelected decides between add and remove. Exposure reports are sent only outside edit mode.
 */
package com.cydetec.link.platform.main.models;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.model.ConfigItemVo;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.ToolsUtils;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.dig.PlatformDigStatisticsManager;
import com.cydetec.link.platform.main.presenter.impl.NewBoxPresenterImpl;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.List;

/**
 * 盒子实体
 */
public class BoxItemModel extends OrdinaryAdapter.AbstractModelWrapper {

    /**
     * Backing data; may be null, in which case getCode returns null, isSelect returns false,
     * setSelect does nothing and bindData returns early.
     */
    private ConfigItemVo configItem;
    private boolean isEditing;
    /**
     * When true, the edit icon follows configItem.visibleStatus instead of configItem.isSelected.
     */
    private boolean isHideStatus;

    public BoxItemModel(ConfigItemVo configItem) {
        this(false, configItem);
    }

    public BoxItemModel(boolean isEditing, ConfigItemVo configItem) {
        this(isEditing, configItem, false);
    }

    public BoxItemModel(boolean isEditing, ConfigItemVo configItem, boolean isHideStatus) {
        this.isEditing = isEditing;
        this.configItem = configItem;
        this.isHideStatus = isHideStatus;
    }

    public ConfigItemVo getConfigItem() {
        return configItem;
    }

    public String getCode() {
        ConfigItemVo itemVo = getConfigItem();
        if (null != itemVo) {
            return itemVo.code;
        }
        return null;
    }

    public boolean isEditing() {
        return isEditing;
    }

    public void setEditing(boolean editing) {
        isEditing = editing;
    }

    /**
     * Writes through to configItem.isSelected, so any other holder of the same ConfigItemVo sees
     * the change.
     */
    public void setSelect(boolean select) {
        if (this.configItem != null)
            this.configItem.isSelected = select;
    }

    public boolean isSelect() {
        if (this.configItem != null)
            return this.configItem.isSelected;
        else
            return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_box_item_layout;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        if (holder == null
                || configItem == null) {
            return;
        }

        // new 图标
        View newIcon = holder.findViewById(R.id.img_new);
        // The new badge shows only when isNew is 1 and the cell is not in edit mode.
        newIcon.setVisibility((configItem.isNew == 1 && !isEditing()) ? View.VISIBLE : View.GONE);

        // 编辑状态图标
        ImageView editIcon = (ImageView) holder.findViewById(R.id.img_edit);
        if (!isEditing()) {
            editIcon.setVisibility(View.GONE);
        } else {
            editIcon.setVisibility(View.VISIBLE);
            if (isHideStatus) {
                // visibleStatus 0 shows the add icon; every other value shows the remove icon.
                if (configItem.visibleStatus == 0) {
                    editIcon.setImageResource(R.drawable.icon_add_item);
                } else {
                    editIcon.setImageResource(R.drawable.icon_remove);
                }
            } else {
                // A selected item shows the remove icon, an unselected one the add icon.
                editIcon.setImageResource(configItem.isSelected ?
                        R.drawable.icon_remove : R.drawable.icon_add_item);
            }
        }

        //内容图片
        ImageView iconImg = (ImageView) holder.findViewById(R.id.img_icon);
        if (!TextUtils.isEmpty(configItem.imageUrl)) {
            // The default box drawable is passed for both drawable arguments; an empty URL sets
            // that drawable directly without loading.
            ImageUtil.loadCenterCrop(iconImg.getContext(), configItem.imageUrl,
                    LibConfig.getResources().getDrawable(R.drawable.ic_box_default),
                    LibConfig.getResources().getDrawable(R.drawable.ic_box_default),
                    iconImg);
        } else {
            iconImg.setImageResource(R.drawable.ic_box_default);
        }

        //title
        TextView titleTxt = (TextView) holder.findViewById(R.id.tv_title);
        String title = configItem.title;
        SensitiveDataMonitor.monitor(title);
        titleTxt.setText(title);

    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder, List<Object> payloads) {
        super.bindData(holder, payloads);
    }

    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> other) {
        // Equality covers only the ConfigItemVo, so two models differing just in isEditing or
        // isHideStatus compare as the same content.
        if (!(other instanceof BoxItemModel))
            return false;

        return ToolsUtils.isEquals(((BoxItemModel) other).configItem, this.configItem);
    }

    @Override
    protected void onExposureReport() {
        super.onExposureReport();
        // No exposure is posted for a missing item or while editing.
        if (configItem == null || isEditing()) {
            return;
        }
        PlatformDigStatisticsManager.postFunctionExpo(configItem.hitKey, configItem.title, configItem.getPageSource(),
                NewBoxPresenterImpl.getPageName());
    }

    @Override
    protected long getValidClickTimeMillis() {
        // Gives the base class 300 milliseconds as its valid click time.
        return 300L;
    }
}
