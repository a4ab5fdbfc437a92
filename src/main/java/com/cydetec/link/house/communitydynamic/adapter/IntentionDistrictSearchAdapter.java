/*
 * Binds district search results: each row shows the district name and, only when state is 0, a tag
 * built from the to_be_certified string, with any other state hiding it. The row layout comes from
 * the caller and must contain both ids looked up in ViewHolder, which is made once per row view
 * and kept in its tag.
 */
package com.cydetec.link.house.communitydynamic.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.model.DistrictVo;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.tag.TagColorView;
import com.cydetec.link.house.R;

public class IntentionDistrictSearchAdapter extends ResourceListAdapter<DistrictVo> {

    public IntentionDistrictSearchAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public void bindView(View view, int position, DistrictVo item) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }

        viewHolder.mAreaName.setText(item.name);
        if (item.state == 0) {// 未签
            // The tag is set and its visibility reset on every bind, so a recycled row does not
            // keep an earlier district's tag.
            viewHolder.mTag.setTag(UIUtils.createSimpleTagItemVo(R.string.to_be_certified));
            viewHolder.mTag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mTag.setVisibility(View.GONE);
        }
    }

    static class ViewHolder {
        TextView mAreaName;
        TagColorView mTag;

        public ViewHolder(View view) {
            mAreaName = (TextView) view.findViewById(R.id.tv_district_search_name);
            mTag = view.findViewById(R.id.tv_district_search_tag);
        }
    }

}
