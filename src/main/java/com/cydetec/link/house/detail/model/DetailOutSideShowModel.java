/*
 * A row that puts two OutSideShow entries side by side under a title. bindData sets the title text
 * and hands each entry to its own OutsideShowTextView, which does the rendering. The getters
 * return the same two entries given to the constructor.
 */
package com.cydetec.link.house.detail.model;

import android.widget.TextView;

import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.bean.newdetail.OutsideShowItemVo;
import com.cydetec.link.house.detail.view.OutsideShowTextView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class DetailOutSideShowModel extends OrdinaryAdapter.AbstractModelWrapper {

    private String mTitle;
    /**
     * The Cydetec entry always binds to tv_cydetec_out_show, and the Prirevio entry to
     * tv_prirevio_out_show. Swapping the constructor arguments therefore swaps the columns.
     */
    private OutsideShowItemVo.OutSideShow mCydetecItem;
    private OutsideShowItemVo.OutSideShow mPrirevioItem;

    /**
     * Parameter order differs from the field assignments: title first, then the Cydetec item, then
     * the Prirevio item.
     */
    public DetailOutSideShowModel(String title, OutsideShowItemVo.OutSideShow cydetecModel, OutsideShowItemVo.OutSideShow prirevioModel) {
        this.mCydetecItem = cydetecModel;
        this.mPrirevioItem = prirevioModel;
        this.mTitle = title;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        TextView tvTitle = (TextView) holder.findViewById(R.id.tv_out_show_title);
        tvTitle.setText(mTitle);

        OutsideShowTextView tvCydetec = (OutsideShowTextView) holder.findViewById(R.id.tv_cydetec_out_show);
        OutsideShowTextView tvPrirevio = (OutsideShowTextView) holder.findViewById(R.id.tv_prirevio_out_show);
        // Entries are passed on as they are, null included, so how an empty side looks is up to
        // OutsideShowTextView.setData.
        tvCydetec.setData(mCydetecItem);
        tvPrirevio.setData(mPrirevioItem);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.view_house_detail_outshow;
    }

    public OutsideShowItemVo.OutSideShow getCydetecItem() {
        return mCydetecItem;
    }

    public OutsideShowItemVo.OutSideShow getPrirevioItem() {
        return mPrirevioItem;
    }
}
