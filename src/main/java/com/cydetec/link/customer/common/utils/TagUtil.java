/*
 * Fills a TagLayout with one TagColorView per label and shows it, or hides the layout when the
 * label list is empty.
 */
package com.cydetec.link.customer.common.utils;

import android.view.View;

import com.cydetec.alliance.common.model.TagItemVo;
import com.cydetec.alliance.common.view.tag.TagColorView;
import com.cydetec.alliance.common.view.tag.TagLayout;
import com.cydetec.common.utils.collect.CollectionUtil;

import java.util.List;

public class TagUtil {

    public static void setShowTag(List<TagItemVo> labels, TagLayout tag_layout) {
        if (CollectionUtil.isEmpty(labels)) {
            // Hiding does not remove earlier tag views; they are cleared only by the next
            // non-empty call.
            tag_layout.setVisibility(View.GONE);
        } else {
            // Clearing first keeps repeated calls from stacking tags on top of the old ones.
            tag_layout.removeAllViews();
            for (TagItemVo label : labels) {
                TagColorView tagColorView = new TagColorView(tag_layout.getContext(), label);
                tag_layout.addView(tagColorView);
            }
            tag_layout.setVisibility(View.VISIBLE);
        }
    }
}
