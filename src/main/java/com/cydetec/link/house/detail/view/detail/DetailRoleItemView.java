/*
 * Shows up to three role cards in one inflated layout, each with an avatar, a role type, a name,
 * an organisation, tags and call and chat buttons. bindData stores the role list, and initData
 * picks how many of the three fixed slots are visible by the list size. Each visible slot is then
 * filled by the per-slot overload, which also wires the avatar, phone and chat clicks to that
 * role's agent id or mobile number. The house id from the constructor is used only to tag
 * call-click analytics.
 */
package com.cydetec.link.house.detail.view.detail;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cydetec.alliance.common.model.house.CustomerTag;
import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.view.FlowLayout;
import com.cydetec.alliance.common.view.tag.TagColorView;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.link.house.common.manager.rolesource.RoleSourceUIManager;
import com.cydetec.link.house.common.utils.HouseUtil;
import com.cydetec.link.house.detail.bean.newdetail.RoleInfoItemVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class DetailRoleItemView extends AbstractDetailBaseView<List<RoleInfoItemVo.Role>> {


    private ConstraintLayout mRole1;
    private ConstraintLayout mRole2;
    private ConstraintLayout mRole3;
    /**
     * Assigned after the base constructor has already inflated the view, which is harmless because
     * only click handlers read it.
     */
    private String mHouseId;

    public DetailRoleItemView(String houseId) {
        mHouseId = houseId;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_detail_role_model_item;
    }

    @Override
    protected void initView(View view) {
        mRole1 = view.findViewById(R.id.role_1);
        mRole2 = view.findViewById(R.id.role_2);
        mRole3 = view.findViewById(R.id.role_3);
    }

    @Override
    protected void initData() {
        initRoleData(mData);
    }

    /**
     * The list must not be null, since size() is called on it; sizes 1 to 3 show that many slots
     * in order and hide the rest, e.g. size 2 shows role_1 and role_2 and hides role_3, while 0 or
     * more than 3 match no case and leave the slots as they were.
     */
    private void initRoleData(List<RoleInfoItemVo.Role> data) {
        int size = data.size();
        switch (size) {
            case 1:
                mRole1.setVisibility(View.VISIBLE);
                initRoleData(mRole1, data.get(0));
                mRole2.setVisibility(View.GONE);
                mRole3.setVisibility(View.GONE);


                break;
            case 2:
                mRole1.setVisibility(View.VISIBLE);
                mRole2.setVisibility(View.VISIBLE);
                initRoleData(mRole1, data.get(0));
                initRoleData(mRole2, data.get(1));

                mRole3.setVisibility(View.GONE);
                break;
            case 3:
                mRole1.setVisibility(View.VISIBLE);
                mRole2.setVisibility(View.VISIBLE);
                mRole3.setVisibility(View.VISIBLE);

                initRoleData(mRole1, data.get(0));
                initRoleData(mRole2, data.get(1));
                initRoleData(mRole3, data.get(2));
                break;
        }
    }

    /**
     * The three slots reuse the same child ids, so every lookup is scoped to root to reach that
     * slot's own views.
     */
    private void initRoleData(ConstraintLayout root, final RoleInfoItemVo.Role data) {
        final ImageView avatarIv = root.findViewById(R.id.house_detail_role_avator_iv);
        TextView typeTv = root.findViewById(R.id.house_detail_role_type_tv);
        TextView nameTv = root.findViewById(R.id.house_detail_role_name_tv);
        TextView orgTv = root.findViewById(R.id.house_detail_role_org_tv);
        final ImageView phoneIv = root.findViewById(R.id.house_detail_role_phone_iv);
        final ImageView im = root.findViewById(R.id.house_detail_role_im_iv);

        FlowLayout flowLayout = root.findViewById(R.id.house_detail_role_tags_container);

        avatarIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A result of 1 from the analytics bridge ends the click here, so no navigation
                // happens.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }

                // A role without an agent id has a dead avatar; the chat button below follows the
                // same rule.
                if (!TextUtils.isEmpty(data.agentId)) {
                    HouseBusUtil.goToUserActivity(avatarIv.getContext(), data.agentId);
                }
            }
        });
        phoneIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }

                // Both the dial and the call analytics event happen only when a mobile number
                // exists; the event records the current user, the agent, this view's house id and
                // the role.
                if (!TextUtils.isEmpty(data.mobile)) {
                    ContactUtil.goToCall(phoneIv.getContext(), data.mobile);
                    HouseDigStaticsManager.postHouseCallClick(HouseUtil.getUserId(), data.agentId, mHouseId, data.role);
                }
            }
        });
        im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }

                if (!TextUtils.isEmpty(data.agentId)) {
                    HouseBusUtil.goToChat(im.getContext(), data.agentId);
                }
            }
        });

        // The default avatar drawable is passed for both fallback arguments, so a missing or
        // failed avatar shows that icon.
        ImageUtil.loadCenterCropWithCircle(avatarIv.getContext(), data.avatar, R.drawable.icon_avator, R.drawable.icon_avator, avatarIv);
        RoleSourceUIManager.showSourceWithTag(flowLayout.getContext(), data.source, flowLayout);

        // Tags are appended with addView and nothing here removes earlier children, so binding the
        // same slot again adds another set of tags.
        if (CollectionUtil.isNotEmpty(data.tags)) {
            for (CustomerTag tag : data.tags) {
                //没有内容不显示
                if (TextUtils.isEmpty(tag.name)) {
                    continue;
                }
                TagColorView tagNew;
                // Color.parseColor throws IllegalArgumentException on a bad colour, e.g. a null
                // tag.color becomes "#null", and then only that tag is skipped and the rest still
                // render.
                try {
                    tagNew = new TagColorView(flowLayout.getContext())
                            .setTagText(tag.name)
                            .setTagTextColor(Color.parseColor("#" + tag.color))
                            .setTagBorderColor(Color.parseColor("#" + tag.borderColor))
                            .setTagBackgroundColor(Color.parseColor("#" + tag.backgroundColor))
                            .build();
                } catch (IllegalArgumentException e) {
                    continue;
                }

                flowLayout.addView(tagNew);
            }
        }
        typeTv.setText(data.role);
        nameTv.setText(data.name);
        // With no organisation the text is left as it was, not cleared.
        if (!TextUtils.isEmpty(data.orgName)) {
            orgTv.setText(" · " + data.orgName);
        }

    }
}
