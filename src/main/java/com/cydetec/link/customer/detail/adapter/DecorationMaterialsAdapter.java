/*
 * Shows decoration material entries as rows with an image, title and detail text, plus a link
 * view. The image is loaded center-cropped, with img_default passed for both of its drawable
 * slots. Tapping the link view passes the item's link to ToolsUtils.copyString. Row views are
 * reused through a ViewHolder kept in the view tag.
 */
package com.cydetec.link.customer.detail.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.ToolsUtils;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.detail.model.DecorationMaterialsItemVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class DecorationMaterialsAdapter extends ResourceListAdapter<DecorationMaterialsItemVo> {
    private Context mContext;

    /**
     * Defaults to the cu_item_decoration_materials row layout.
     */
    public DecorationMaterialsAdapter(Context context) {
        this(context, R.layout.cu_item_decoration_materials);
    }

    public DecorationMaterialsAdapter(Context context, int resource) {
        super(context, resource);
        mContext = context;
    }

    @Override
    public void bindView(View view, int position, DecorationMaterialsItemVo item) {
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        // img_default is passed for both fallback drawable slots, so the row shows the same
        // default image in either fallback case.
        ImageUtil.loadCenterCrop(mContext, item.img, R.drawable.img_default, R.drawable.img_default, holder.mIvImg);
        holder.mTvTitle.setText(item.title);
        holder.mTvDetail.setText(item.detail);
        // A new listener is set on every bind so that a recycled row copies the link of its
        // current item, not a previous one.
        holder.mTvLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return value of 1 from the analytics bridge means the tap is consumed, and
                // nothing is copied.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                ToolsUtils.copyString(mContext, item.link);
            }
        });
    }

    /**
     * Caches the four row views looked up once per inflated row.
     */
    static class ViewHolder {
        private TextView mTvTitle;
        private TextView mTvDetail;
        private TextView mTvLink;
        private ImageView mIvImg;

        public ViewHolder(View view) {
            initSelfView(view);
        }

        private void initSelfView(View view) {
            mTvTitle = (TextView) view.findViewById(R.id.tv_materials_title);
            mTvDetail = (TextView) view.findViewById(R.id.tv_materials_detail);
            mTvLink = (TextView) view.findViewById(R.id.tv_materials_link);
            mIvImg = (ImageView) view.findViewById(R.id.iv_materials_img);
        }
    }
}
