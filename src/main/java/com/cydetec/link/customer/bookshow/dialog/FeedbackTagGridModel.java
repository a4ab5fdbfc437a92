/*
 * Supplies one OrdinaryAdapter list item that shows feedback tags in a grid. The tag list and the
 * item click listener are fixed at construction. Each bindData call finds the GridView in the
 * bound item view and attaches a new FeedbackTagsAdapter built with those tags and that listener.
 */
package com.cydetec.link.customer.bookshow.dialog;

import android.widget.GridView;

import com.cydetec.alliance.common.itf.OnItemClickListener;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.adapter.FeedbackTagsAdapter;
import com.cydetec.link.customer.bookshow.model.CustomerTagsResponse;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.List;

/**
 * 反馈页中标签部分
 */
public class FeedbackTagGridModel extends OrdinaryAdapter.AbstractModelWrapper {

    private GridView mGridView;
    private List<CustomerTagsResponse.tagsBean.LabelsBean> mTags;
    private OnItemClickListener<CustomerTagsResponse.tagsBean.LabelsBean> mItemClickListener;

    public FeedbackTagGridModel(List<CustomerTagsResponse.tagsBean.LabelsBean> tags,
                                OnItemClickListener<CustomerTagsResponse.tagsBean.LabelsBean> listener) {
        mTags = tags;
        mItemClickListener = listener;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cu_bookshow_feedback_tag_gridview;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper itemView) {
        super.bindData(itemView);
        // mGridView is overwritten on every bind and only refers to the most recently bound grid.
        mGridView = (GridView) itemView.findViewById(R.id.feedback_tags_gridview);
        FeedbackTagsAdapter adapter = new FeedbackTagsAdapter(mGridView.getContext(), mItemClickListener);
        adapter.setmDatas(mTags);
        // Setting a new adapter replaces any adapter the grid had from an earlier bind.
        mGridView.setAdapter(adapter);
    }
}
