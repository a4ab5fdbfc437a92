/*
 * Binds an ExpandableSingleItemVo to a row made of a title and a ShrinkView that shows desc. The
 * text layout is built from a 15sp paint, and the number of lines shown is capped by maxLines. An
 * empty desc hides the ShrinkView.
 */
package com.cydetec.link.house.detail.model;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.widget.ShrinkView;
import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.bean.newdetail.ExpandableSingleItemVo;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class SingleShrinkModel extends OrdinaryAdapter.AbstractModelWrapper {
    /**
     * Created on the first bind that has a desc and reused by every later bind of this model.
     */
    private TextPaint mPaint;
    private ExpandableSingleItemVo itemVo;

    public SingleShrinkModel(ExpandableSingleItemVo itemVo) {
        this.itemVo = itemVo;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_single_shrink_layout;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        if (holder == null || itemVo == null) {
            return;
        }
        TextView tvTitle = (TextView) holder.findViewById(R.id.tv_title);
        tvTitle.setText(itemVo.title);

        ShrinkView shrinkView = (ShrinkView) holder.findViewById(R.id.shrink_view);
        // A null or empty desc hides the view. A non-empty desc sets it visible again on a reused
        // holder.
        if (TextUtils.isEmpty(itemVo.desc)) {
            shrinkView.setVisibility(View.GONE);
        } else {
            shrinkView.setVisibility(View.VISIBLE);
            if (mPaint == null) {
                mPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG
                        | TextPaint.DITHER_FLAG);
                // 15sp is converted to pixels with the app's display metrics, so the size follows
                // the user's font scale.
                float sp15 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15f, UIUtils.getDisplayMetrics());
                mPaint.setTextSize(sp15);
            }
            shrinkView.setMaxLines(itemVo.maxLines);
            // The StaticLayout is rebuilt on every bind from desc and the shared paint, after the
            // line cap is set.
            shrinkView.setLayout(ShrinkView.buildStaticLayout(itemVo.desc, mPaint));
            shrinkView.setTextColor(Color.parseColor("#222222"));
        }
    }
}
