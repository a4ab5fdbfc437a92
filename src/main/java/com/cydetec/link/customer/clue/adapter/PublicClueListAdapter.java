/*
 * Binds ClueItemVo rows through PublicClueViewHolder and turns each row's call icon into a dial
 * action. The last clue dialled is remembered so showFeedbackDialog can refer to it once the call
 * flow returns. Dialling and feedback work only when the adapter is built from an Activity,
 * because that is the only case that creates a DialHelper.
 */
package com.cydetec.link.customer.clue.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.clue.model.ClueItemVo;
import com.cydetec.link.customer.clue.util.DialHelper;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class PublicClueListAdapter extends ResourceListAdapter<ClueItemVo> {
    /**
     * Request code passed to the dial helper, so the caller can recognise the result of this call
     * flow.
     */
    public static final int REQUEST_GO_TO_CALL = 0x6;
    private DialHelper mDialHelper;
    private String mClueId;

    public PublicClueListAdapter(Context context) {
        super(context, R.layout.cu_item_public_clue);
        if (context instanceof Activity) {
            mDialHelper = DialHelper.create((Activity) context);
        }
    }

    @Override
    public void bindView(View view, int position, final ClueItemVo vo) {
        // The holder is cached in the view's tag, so a recycled row reuses its looked-up views and
        // only the data and click listener are replaced.
        PublicClueViewHolder holder = (PublicClueViewHolder) view.getTag();
        if (holder == null) {
            holder = new PublicClueViewHolder(view);
            view.setTag(holder);
        }
        holder.setData(vo);
        if (vo != null) {
            holder.mIvClueCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A return value of 1 from the analytics bridge ends the click before any
                    // dialling.
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                        return;
                    }
                    if (mDialHelper != null) {
                        mDialHelper.goToContactForResult(vo.clueId, REQUEST_GO_TO_CALL);
                        // The clue id is stored after the dial starts, and showFeedbackDialog
                        // later uses this most recently dialled clue; it stays null until a call
                        // icon is clicked.
                        mClueId = vo.clueId;
                    }
                }
            });
        }
    }

    public void showFeedbackDialog() {
        if(mDialHelper != null){
            mDialHelper.showFeedbackDialog(mClueId, null);
        }
    }

    public void onDestroy() {
        if (mDialHelper != null) {
            mDialHelper.onDestroy();
        }
    }
}
