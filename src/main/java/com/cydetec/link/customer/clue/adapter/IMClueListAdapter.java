package com.cydetec.link.customer.clue.adapter;

import android.content.Context;
import android.view.View;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.clue.model.IMClueVo;

/**
 * List adapter for clue rows shown in IM; each row is bound through IMClueViewHolder.
 */
public class IMClueListAdapter extends ResourceListAdapter<IMClueVo> {

    /**
     * Only the most recently bound holder is kept, so onDestroy cancels that row's request only.
     */
    private IMClueViewHolder mClueViewHolder;

    private Context mContext;

    public IMClueListAdapter(Context context) {
        super(context, R.layout.cu_item_im_clue);
        mContext = context;
    }

    @Override
    public void bindView(View view, int i, IMClueVo imClueVo) {
        // Reuses the holder stored in a recycled view's tag and creates one only for new views.
        mClueViewHolder = (IMClueViewHolder) view.getTag();
        if (mClueViewHolder == null) {
            mClueViewHolder = new IMClueViewHolder(view, mContext);
            view.setTag(mClueViewHolder);
        }
        mClueViewHolder.setData(imClueVo);
    }

    public void onDestroy() {
        if (mClueViewHolder != null) {
            mClueViewHolder.onDestroy();
        }
    }
}
