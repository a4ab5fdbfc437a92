/*
 * Adapts one MsgFeedBean into a list row for the recycler adapter. It names the row layout, tells
 * the adapter when two rows hold equal feeds, and fills the row's type, time and content views on
 * bind. Feeds flagged clickable get a second "show details" segment in green after their text.
 */
package com.cydetec.alliance.common.feed.model;

import android.widget.TextView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.model.MsgFeedBean;
import com.cydetec.alliance.common.util.ToolsUtils;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.widget.SpannableTextView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class FeedModel extends OrdinaryAdapter.AbstractModelWrapper{
    private MsgFeedBean feed;
    public FeedModel(MsgFeedBean feed) {
        this.feed = feed;
    }

    public MsgFeedBean getFeed() {
        return feed;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_house_feed_layout;
    }

    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> model) {
        if(model instanceof FeedModel){
            return ToolsUtils.isEquals(((FeedModel) model).feed, feed);
        }
        return false;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        // This check runs after the superclass bind, so a null feed leaves the row's views as the
        // super call left them.
        if(null == holder || feed == null){
            return;
        }
        ((TextView)holder.findViewById(R.id.tv_type)).setText(StringUtil.trim(feed.key));
        ((TextView)holder.findViewById(R.id.tv_timestamp)).setText(DateUtil.getDateString(feed.time, null, ""));
        SpannableTextView contentTv = (SpannableTextView) holder.findViewById(R.id.tv_content);
        // Clickable feeds show two segments, the info and then the details label, so sizes and
        // colors are given once per segment in that same order.
        if( feed.canClick){
            contentTv.setContents(feed.info, UIUtils.getString(R.string.show_details));
            contentTv.setSizes(16, 16);
            contentTv.setColors(UIUtils.getColor(R.color.new_mid_black), UIUtils.getColor(R.color.new_green));

        }else {
            contentTv.setContents(feed.info);
            contentTv.setSizes(16);
            contentTv.setColors(UIUtils.getColor(R.color.new_mid_black));
        }
    }
}
