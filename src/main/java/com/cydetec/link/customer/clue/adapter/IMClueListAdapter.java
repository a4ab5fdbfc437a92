/*
 * Binds IMClueVo items to rows of one layout, each backed by an IMClueViewHolder kept in the row's
 * tag. Each holder is also kept in a list, so onDestroy can cancel the request each row may have
 * started.
 */
package com.cydetec.link.customer.clue.adapter;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.clue.model.IMClueVo;

public class IMClueListAdapter extends ResourceListAdapter<IMClueVo> {

    /**
     * The most recently bound holder; every created holder is also kept so onDestroy can cancel each row's request.
     */
    private IMClueViewHolder mClueViewHolder;

    private final List<IMClueViewHolder> mClueViewHolders = new ArrayList<IMClueViewHolder>();

    private Context mContext;

    public IMClueListAdapter(Context context) {
        super(context, R.layout.cu_item_im_clue);
        mContext = context;
    }

    @Override
    public void bindView(View view, int i, IMClueVo imClueVo) {
        // A recycled row reuses the holder from its tag; a fresh row gets a new one, which is
        // stored in the tag and in the list.
        mClueViewHolder = (IMClueViewHolder) view.getTag();
        if (mClueViewHolder == null) {
            mClueViewHolder = new IMClueViewHolder(view, mContext);
            view.setTag(mClueViewHolder);
            mClueViewHolders.add(mClueViewHolder);
        }
        mClueViewHolder.setData(imClueVo);
    }

    /**
     * Meant to be called when the host goes away, so pending click-record requests stop.
     */
    public void onDestroy() {
        for (IMClueViewHolder holder : mClueViewHolders) {
            holder.onDestroy();
        }
    }
}
