/*
 * Lists role options and marks one as selected by both the text's selected state and a check icon.
 * The mark follows mSelectPosition, which starts at 0, so the first role is marked until
 * setSelectPosition is called.
 */
package com.cydetec.link.platform.self.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.self.model.RoleVo;

import java.util.List;

/**
 * 角色切换的适配器
 */

public class RoleListAdapter extends ResourceListAdapter<RoleVo> {

    private int mSelectPosition;

    public RoleListAdapter(Context context, List<RoleVo> synthesisActivityVoList) {
        super(context, R.layout.item_role, synthesisActivityVoList);
    }

    @Override
    public void bindView(View convertView, int position, RoleVo item) {
        RoleViewHolder viewHolder = (RoleViewHolder) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new RoleViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        viewHolder.mTvRoleInfo.setText(item.optionValue);
        // The text state and the icon are both set from the same comparison on every bind, so
        // recycled rows drop a stale mark.
        viewHolder.mTvRoleInfo.setSelected(position == mSelectPosition);
        viewHolder.mIvSelected.setVisibility(position == mSelectPosition ? View.VISIBLE : View.GONE);
    }

    /**
     * Only stores the index; the mark moves when the rows are bound again.
     */
    public void setSelectPosition(int selectPosition) {
        mSelectPosition = selectPosition;
    }

    public static class RoleViewHolder {

        public TextView mTvRoleInfo;
        public ImageView mIvSelected;


        public RoleViewHolder(View convertView) {
            mTvRoleInfo = convertView.findViewById(R.id.tv_role_info);
            mIvSelected = convertView.findViewById(R.id.iv_selected);

        }
    }
}
