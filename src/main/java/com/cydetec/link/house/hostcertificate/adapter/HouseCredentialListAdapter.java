/*
 * Binds HouseCredentialRoleVo entries into group rows through ResourceListAdapter and caches a
 * ViewHolder in each view's tag. A role entry (becomeRole) gets a title and role heading built
 * from roleTypeDesc. Its role section shows either tappable current-role names or a no-role text.
 * Other entries show a generic tip and hide the role section. Every row then rebuilds its paper
 * list with one HouseCredentialPaperItemView per credential, all sharing the constructor's
 * listener. Tapping a role name posts an analytics event tagged with delType and opens that user's
 * page by ucId.
 */
package com.cydetec.link.house.hostcertificate.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.link.house.hostcertificate.bean.HouseCredentialPaperVo;
import com.cydetec.link.house.hostcertificate.bean.HouseCredentialRoleVo;
import com.cydetec.link.house.hostcertificate.view.HouseCredentialPaperItemView;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class HouseCredentialListAdapter extends ResourceListAdapter<HouseCredentialRoleVo> {
    /**
     * Shared by every paper view created in bindView; it is set once and never replaced.
     */
    private final HouseCredentialPaperItemView.OnPaperItemClickListener listener;
    /** 埋点用 */
    private String delType;

    public HouseCredentialListAdapter(
            Context context, HouseCredentialPaperItemView.OnPaperItemClickListener listener, String delType) {
        super(context, R.layout.house_credential_group_item);
        this.listener = listener;
        this.delType = delType;
    }

    @Override
    public void bindView(View view, int position, final HouseCredentialRoleVo data) {
        // The holder is made on a view's first bind, stored in its tag, and reused on later binds.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (view.getTag() == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        if (data.becomeRole) {
            // Both the title and the role heading format roleTypeDesc into their string resources.
            holder.mCredentialTitleTv.setText(mContext.getString(R.string.house_credential_upload_title, data.roleTypeDesc));
            holder.mCredentialRoleLayout.setVisibility(View.VISIBLE);
            holder.mCredentialRoleTitleTv.setText(mContext.getString(R.string.house_credential_role_type, data.roleTypeDesc));
            // With no current roles, only the no-role text shows; otherwise the names replace it.
            if (CollectionUtil.isEmpty(data.currentRoles)) {
                holder.mCredentialNoRoleTv.setVisibility(View.VISIBLE);
                holder.mCredentialRolesContainer.setVisibility(View.GONE);
            } else {
                holder.mCredentialRolesContainer.setVisibility(View.VISIBLE);
                holder.mCredentialNoRoleTv.setVisibility(View.GONE);
                fillRoleList(holder, data.currentRoles);
            }
        } else {
            // Only the title and the role layout are updated here; the role section's other views
            // keep whatever the previous bind set.
            holder.mCredentialTitleTv.setText(UIUtils.getString(R.string.house_credential_other_info_tip));
            holder.mCredentialRoleLayout.setVisibility(View.GONE);
        }

        holder.mCredentialUploadTipTv.setText(data.uploadTip);
        // Old paper views are removed first, so rebinding does not stack duplicates and a recycled
        // view with empty credentials shows no papers from its previous bind.
        holder.mCredentialPapersContainer.removeAllViews();
        if (CollectionUtil.isNotEmpty(data.credentials)) {
            for (HouseCredentialPaperVo paper : data.credentials) {
                HouseCredentialPaperItemView credentialPaperItemView = new HouseCredentialPaperItemView(mContext);
                credentialPaperItemView.setPaperItemClickListener(listener);
                credentialPaperItemView.setData(paper);
                holder.mCredentialPapersContainer.addView(credentialPaperItemView);
            }
        }
    }

    /**
     * Clears the container and then adds one 12dp TextView per role, showing userName in
     * main_color. Clearing first keeps a rebound row from listing names twice.
     */
    private void fillRoleList(ViewHolder holder, List<HouseCredentialRoleVo.CurrentRole> currentRoles) {
        holder.mCredentialRolesContainer.removeAllViews();
        for (int i = 0; i < currentRoles.size(); i++) {
            final HouseCredentialRoleVo.CurrentRole currentRole = currentRoles.get(i);

            TextView tv = new TextView(mContext);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tv.setTextColor(UIUtils.getColor(R.color.main_color));
            tv.setText(currentRole.userName);
            // Only the first name gets explicit layout params with an 8dp bottom margin. With
            // roles A, B and C, the gap falls between A and B, and B and C use the container's
            // default params.
            if (i == 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0, UIUtils.dip2px(mContext, 8));
                tv.setLayoutParams(params);
            }

            // currentRole is final per iteration, so each listener opens the user it was created
            // for.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                        return;
                    }
                    // 埋点 点击查看信息
                    HouseDigStaticsManager.postSeeRoleInfoClick(delType);
                    // 查看UC
                    HouseBusUtil.goToUserActivity(mContext, currentRole.ucId);
                }
            });

            holder.mCredentialRolesContainer.addView(tv);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mCredentialTitleTv;
        TextView mCredentialRoleTitleTv;
        TextView mCredentialNoRoleTv;
        LinearLayout mCredentialRolesContainer;
        TextView mCredentialUploadTipTv;
        LinearLayout mCredentialPapersContainer;
        LinearLayout mCredentialRoleLayout;


        /**
         * All seven views are looked up once; binding then only changes their text, visibility and
         * children.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            mCredentialTitleTv = (TextView) itemView.findViewById(R.id.credential_title_tv);
            mCredentialRoleTitleTv = (TextView) itemView.findViewById(R.id.credential_role_name_title);
            mCredentialNoRoleTv = (TextView) itemView.findViewById(R.id.credential_no_role_tv);
            mCredentialRolesContainer = (LinearLayout) itemView.findViewById(R.id.credential_roles_container);
            mCredentialUploadTipTv = (TextView) itemView.findViewById(R.id.credential_upload_tip_tv);
            mCredentialPapersContainer = (LinearLayout) itemView.findViewById(R.id.credential_papers_container);
            mCredentialRoleLayout = (LinearLayout) itemView.findViewById(R.id.credential_role_name_layout);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(HouseCredentialRoleVo info, int position);
    }
}
