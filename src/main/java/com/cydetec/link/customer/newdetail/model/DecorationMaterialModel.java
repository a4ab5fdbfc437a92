/*
 * Binds one decoration-materials card: an image, a title, detail text and a link control whose tap
 * copies the VO's link string through ToolsUtils.copyString. Binding stops before touching any
 * view when the VO is null or its title is empty. In that case those views keep whatever the
 * layout or an earlier bind left in them.
 */
package com.cydetec.link.customer.newdetail.model;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.ToolsUtils;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.detail.model.DecorationMaterialsItemVo;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class DecorationMaterialModel extends OrdinaryAdapter.AbstractModelWrapper {
    private DecorationMaterialsItemVo mDecorationMaterialsVo;

    public DecorationMaterialModel(DecorationMaterialsItemVo decorationMaterialsVo) {
        mDecorationMaterialsVo = decorationMaterialsVo;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cu_view_detail_decoration_material;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        // Child views are looked up under layout_decoration rather than through the holder, and
        // the same layout supplies the context for image loading and copying.
        final ViewGroup layout = holder.findViewById(R.id.layout_decoration);
        if (null == mDecorationMaterialsVo || TextUtils.isEmpty(mDecorationMaterialsVo.title)) {
            return;
        }
        ImageView iv_materials_img = layout.findViewById(R.id.iv_materials_img);
        ImageUtil.loadCenterCrop(layout.getContext(), mDecorationMaterialsVo.img,
                R.drawable.img_default, R.drawable.img_default, iv_materials_img);
        TextView tv_materials_title = layout.findViewById(R.id.tv_materials_title);
        tv_materials_title.setText(mDecorationMaterialsVo.title);
        TextView tv_materials_detail = layout.findViewById(R.id.tv_materials_detail);
        tv_materials_detail.setText(mDecorationMaterialsVo.detail);
        layout.findViewById(R.id.tv_materials_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                // The listener reads the VO's link when tapped rather than when bound, so it
                // copies whatever the VO holds at that moment.
                ToolsUtils.copyString(layout.getContext(), mDecorationMaterialsVo.link);
            }
        });
    }
}
