/*
 * Binds each recommended-holder row in a list: avatar, an optional grey source tag, two count
 * lines with the number coloured, the name joined with the grade, and the organisation. Call and
 * chat buttons open a dialer or a chat for that row's holder. A per-adapter flag, set through
 * setCountInfoGone, hides the count block. Views are looked up once into an ItemHolder kept in the
 * row's tag, and bindView reuses that holder whenever the row view is recycled.
 */
package com.cydetec.link.house.maintainer.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.model.TagItemVo;
import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.view.tag.TagColorView;
import com.cydetec.alliance.common.view.tag.TagLayout;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.maintainer.bean.RecommendHolderVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class HouseMaintainerAdapter extends ResourceListAdapter<RecommendHolderVo> {
    private boolean mIsCountInfoHide;

    public HouseMaintainerAdapter(Context context) {
        super(context, R.layout.house_maintainer_select_item);
    }

    public HouseMaintainerAdapter(Context context, int itemLayoutId) {
        super(context, itemLayoutId);
    }

    @Override
    public void bindView(View view, int i, RecommendHolderVo item) {

        // A recycled row already carries its holder in the tag, so only a fresh view pays for the
        // findViewById lookups.
        ItemHolder holder = (ItemHolder) view.getTag();
        if (null == holder) {
            holder = new ItemHolder(view);
            view.setTag(holder);
        }
        Resources resources = mContext.getResources();

        ImageUtil.loadCenterCropWithCircle(mContext, item.photo, R.drawable.img_avatar_new,
                R.drawable.img_avatar_new, holder.iv_avatar);

        // Rows are reused, so the tags left by the previous item are cleared first; without this
        // they would pile up on every rebind.
        holder.tagsLayout.removeAllViews();
        // The source tag is added only when source is non-empty; otherwise the tag layout stays
        // empty.
        if (!TextUtils.isEmpty(item.source)) {
            TagItemVo tagItemVo = new TagItemVo();
            tagItemVo.name = item.source;
            // 来源标签使用灰色样式
            tagItemVo.color = "999999";
            tagItemVo.borderColor = "f5f7f8";
            tagItemVo.backgroundColor = "e5e5e5";

            TagColorView tagColorView = new TagColorView(mContext, tagItemVo);
            tagColorView.setMaxLines(1);
            holder.tagsLayout.addView(tagColorView);
        }


        // item.showNum and item.capacityHold are strings placed into formatted resources, and
        // getColorSequence then looks for that same string inside the result.
        final String showNum = resources.getString(R.string.house_maintainer_showNum, item.showNum);
        final String dealNum = resources.getString(R.string.house_maintainer_capacityHold, item.capacityHold);

        holder.tv_show_count.setText(getColorSequence(showNum, item.showNum, resources.getColor(R.color.main_color)));
        holder.tv_deal_count.setText(getColorSequence(dealNum, item.capacityHold, resources.getColor(R.color.main_color)));

        // The grade is appended directly after the name with no separator.
        holder.tv_agent_name.setText(StringUtil.trim(item.name) + StringUtil.trim(item.grade));
        holder.tv_org_name.setText(StringUtil.trim(item.orgName));

        // The flag is read on each bind, so a change through setCountInfoGone reaches only rows
        // bound after it.
        holder.rl_info.setVisibility(mIsCountInfoHide ? View.GONE : View.VISIBLE);

        // A new listener is made on each bind so it holds this row's item, not the item from an
        // earlier bind of the same view.
        holder.btn_call.setOnClickListener(new MyClickListener(i, item));
        holder.btn_chat.setOnClickListener(new MyClickListener(i, item));
    }

    /**
     * One listener class serves both buttons and chooses the action by the clicked view's id.
     */
    private class MyClickListener implements View.OnClickListener {
        public RecommendHolderVo mItem;
        public int mPosition;

        public MyClickListener(int pos, RecommendHolderVo item) {
            mPosition = pos;
            mItem = item;
        }

        @Override
        public void onClick(View view) {
            // When the analytics bridge returns 1, the click goes no further.
            if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                return;
            }
            int id = view.getId();
            if (id == R.id.btn_call) {
                ContactUtil.goToCall(mContext, mItem.phone);
            } else if (id == R.id.btn_chat) {
                HouseBusUtil.goToChat(mContext, mItem.ucid);
            }
        }
    }

    /**
     * Returns null for a view that bindView has not yet tagged.
     */
    protected ItemHolder getHolder(View view) {
        return (ItemHolder) view.getTag();
    }

    /**
     * Caches the row's child views so that binding does not search the hierarchy again.
     */
    public static class ItemHolder {
        public LinearLayout ll_container;
        public ImageView iv_avatar;
        public TextView tv_agent_name;
        public TextView tv_org_name;
        public ImageView btn_chat;
        public ImageView btn_call;
        public TextView tv_show_count;
        public TextView tv_deal_count;
        public RelativeLayout rl_info;
        public TagLayout tagsLayout;

        ItemHolder(View root) {
            ll_container = (LinearLayout) root.findViewById(R.id.ll_container);
            iv_avatar = (ImageView) root.findViewById(R.id.iv_avatar);
            tv_agent_name = (TextView) root.findViewById(R.id.tv_agent_name);
            tv_org_name = (TextView) root.findViewById(R.id.tv_org_name);
            btn_chat = (ImageView) root.findViewById(R.id.btn_chat);
            btn_call = (ImageView) root.findViewById(R.id.btn_call);
            tv_show_count = (TextView) root.findViewById(R.id.tv_show_count);
            tv_deal_count = (TextView) root.findViewById(R.id.tv_deal_count);
            rl_info = (RelativeLayout) root.findViewById(R.id.rl_info);
            tagsLayout = (TagLayout) root.findViewById(R.id.house_add_house_holders_tags_container);
        }
    }

    /**
     * Colours the last place keyStr occurs in wholeStr. For example, wholeStr "12 of 12" with
     * keyStr "12" gives index 6, so characters 6 to 8 are coloured. An empty or null keyStr
     * returns the text with no colour.
     */
    protected static SpannableStringBuilder getColorSequence(String wholeStr, String keyStr, int color) {
        SpannableStringBuilder sb = new SpannableStringBuilder(wholeStr);
        if (!TextUtils.isEmpty(keyStr)) {
            int index = wholeStr.lastIndexOf(keyStr);
            sb.setSpan(new ForegroundColorSpan(color), index, index + keyStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return sb;
    }

    /**
     * Callers need to rebind or refresh the list for rows already on screen to change.
     */
    public void setCountInfoGone(boolean isCountInfoGone) {
        mIsCountInfoHide = isCountInfoGone;
    }
}
