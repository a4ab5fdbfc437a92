/*
 * Binds the people attached to a house record, one row per role. Each row shows the avatar, source
 * tags, customer tags, role type, name and branch, and has buttons that open the user page, place
 * a call or open a chat. Every click first goes to AnalyticsEventsBridge.onViewClick, and a result
 * of 1 ends handling there. The last row hides its divider so the list has no trailing line.
 */
package com.cydetec.link.house.detail.adapter.housedetail;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.model.TagItemVo;
import com.cydetec.alliance.common.model.house.CustomerTag;
import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.view.FlowLayout;
import com.cydetec.alliance.common.view.tag.TagColorView;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.common.manager.rolesource.RoleSourceUIManager;
import com.cydetec.link.house.detail.bean.HouseDetailVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

/**
 * Adapter over a list of HouseDetailVo.Role that may be null and is read by position at bind time.
 */
public class HouseDetailRoleAdapter extends RecyclerView.Adapter<HouseDetailRoleAdapter.ViewHolder> {
    private Context context;
    private List<HouseDetailVo.Role> items;

    public HouseDetailRoleAdapter(Context context, List<HouseDetailVo.Role> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.house_source_detail_role_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The role is read by the holder's current adapter position, and the click listeners below
        // capture it as a final local.
        final HouseDetailVo.Role role = items.get(holder.getAdapterPosition());

        // 头像
        String avator = role.avatar;
        // The avatar is cropped to a circle, and icon_avator is passed for both drawable
        // arguments.
        ImageUtil.loadCenterCropWithCircle(context,
                avator,
                R.drawable.icon_avator,
                R.drawable.icon_avator,
                holder.avatorIv);

        // Listeners are set anew on every bind, so a recycled row acts on the role it now shows
        // and not on an earlier one.
        holder.avatorIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A result of 1 from the analytics bridge consumes the click, so navigation is
                // skipped.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                HouseBusUtil.goToUserActivity(context, role.id);
            }
        });

        // 标签
        RoleSourceUIManager.showSourceWithTag(context, role.source, holder.tagLayout);

        // 客户标签
        if (CollectionUtil.isNotEmpty(role.tags)) {
            // Customer tags are added to the same FlowLayout that showSourceWithTag filled, after
            // the source tags.
            for (CustomerTag tag : role.tags) {
                TagItemVo tagVo = new TagItemVo();
                tagVo.name = tag.name;
                tagVo.color = tag.color;
                tagVo.borderColor = tag.borderColor;
                tagVo.backgroundColor = tag.backgroundColor;

                // Colors come as hex without '#', so "FF0000" becomes "#FF0000". A tag with a null
                // or malformed value is skipped, since Color.parseColor throws on it.
                TagColorView tagView;
                try {
                    tagView = new TagColorView(context)
                            .setTagText(tag.name)
                            .setTagTextColor(Color.parseColor("#" + tag.color))
                            .setTagBorderColor(Color.parseColor("#" + tag.borderColor))
                            .setTagBackgroundColor(Color.parseColor("#" + tag.backgroundColor))
                            .build();
                } catch (IllegalArgumentException e) {
                    continue;
                }
                // A tag reaches this line only when all three of its colors parsed.
                holder.tagLayout.addView(tagView);
            }
        }


        // 类型
        holder.typeTv.setText(role.role);

        // 名称
        holder.nameTv.setText(role.name);

        // 分店
        if (!TextUtils.isEmpty(role.orgName)) {
            // An empty branch name clears the text, so a recycled row does not show the
            // previous role's branch.
            holder.orgTv.setText(" · " + role.orgName);
        } else {
            holder.orgTv.setText("");
        }

        // 电话
        holder.phoneIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                // A null mobile makes the call button do nothing.
                if (role.mobile != null) {
                    ContactUtil.goToCall(context, role.mobile);
                }
            }
        });

        // IM
        holder.imIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                // A null id makes the chat button do nothing.
                if (role.id != null) {
                    HouseBusUtil.goToChat(context, role.id);
                }
            }
        });

        // 分割线
        if (position == items.size() - 1) {
            // The last row hides its divider but keeps its space. Other rows set it back to
            // visible, so a recycled view shows its divider again.
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    /**
     * Looks up every row view once per inflated row, and binds reuse these references.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatorIv;
        private FlowLayout tagLayout;
        private TextView typeTv;
        private TextView nameTv;
        private TextView orgTv;
        private ImageView phoneIv;
        private ImageView imIv;
        private View divider;

        public ViewHolder(View view) {
            super(view);

            avatorIv = view.findViewById(R.id.house_detail_role_avator_iv);
            typeTv = view.findViewById(R.id.house_detail_role_type_tv);
            nameTv = view.findViewById(R.id.house_detail_role_name_tv);
            orgTv = view.findViewById(R.id.house_detail_role_org_tv);
            phoneIv = view.findViewById(R.id.house_detail_role_phone_iv);
            imIv = view.findViewById(R.id.house_detail_role_im_iv);
            divider = view.findViewById(R.id.house_detail_role_divider);
            tagLayout = view.findViewById(R.id.house_detail_role_tags_container);
        }
    }

}
