/*
 * Binds comment-edit entries into rows: the title is colored by the comment's status, a required
 * marker appears when the entry is required, and non-empty content is rendered as HTML. Views are
 * looked up on every bind, with no holder cache.
 */
package com.cydetec.link.house.detail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.bean.HouseCommentEditVo;

/**
 * @描述 评语编辑页列表
 */

public class HouseCommentEditListAdapter extends ResourceListAdapter<HouseCommentEditVo.TypeListItem> {

    public HouseCommentEditListAdapter(Context context) {
        super(context, R.layout.house_comment_edit_item);
    }

    /**
     * Status value that marks a rejected comment; bindView compares it with the item's
     * commentStatus string.
     */
    public static final String COMMENT_NOT_PASS_CODE = "20";

    @Override
    public void bindView(View view, int position, HouseCommentEditVo.TypeListItem item) {

        TextView titleTv = (TextView) view.findViewById(R.id.title_tv);
        TextView necessaryTv = (TextView) view.findViewById(R.id.necessary_tv);
        TextView infoTv = (TextView) view.findViewById(R.id.info_tv);

        // A layout missing any of the three views is left as it is.
        if (titleTv == null || necessaryTv == null || infoTv == null) {
            return;
        }

        //如果传过来的数据是空，则把界面处理为空
        if (item == null) {
            // A null item hides all three views; the next non-null bind has to show them again, as
            // done below.
            titleTv.setVisibility(View.GONE);
            necessaryTv.setVisibility(View.GONE);
            infoTv.setVisibility(View.GONE);
            return;
        }

        //如果标题为评语未通过的话，部分需要变色
        titleTv.setVisibility(View.VISIBLE);
        infoTv.setVisibility(View.VISIBLE);
        titleTv.setText(item.name);
        // Calling equals on the constant handles a null commentStatus, which simply gets the
        // default color.
        if (COMMENT_NOT_PASS_CODE.equals(item.commentStatus)) {
            titleTv.setTextColor(view.getResources().getColor(R.color.color_fa5741));
        } else {
            titleTv.setTextColor(view.getResources().getColor(R.color.color_222222));
        }

        // 设置必填
        if (item.necessary) {
            // Visibility is set in both branches, so a recycled row never keeps the previous
            // item's marker state.
            necessaryTv.setVisibility(View.VISIBLE);
        } else {
            necessaryTv.setVisibility(View.GONE);
        }

        //设置评语内容
        if (!TextUtils.isEmpty(item.commentContent)) {
            // Empty or null content clears the text, so a recycled row does not show the previous
            // item's comment.
            UIUtils.setTextFromHtml(infoTv, item.commentContent);
        } else {
            infoTv.setText("");
        }
    }
}
