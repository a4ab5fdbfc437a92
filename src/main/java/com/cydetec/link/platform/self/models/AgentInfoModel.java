/*
 * Binds the agent card on the self tab: name, edit icon, store or role text, store level, auth
 * status slots, avatar, exit-proxy button and work-certificate entry. Setters store data and
 * listeners before binding, and bindData reads them and keeps references to some of the views it
 * finds. Those view getters return null until the first successful bind. setWorkAuthData filters
 * certificates and attaches their titles, and bindData then decides from that list whether the
 * work-auth entry shows. isContentTheSame compares only store level, auth status and role.
 */
package com.cydetec.link.platform.self.models;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.model.ConfigItemVo;
import com.cydetec.alliance.common.storage.IndexConfigSPUtil;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.ToolsUtils;
import com.cydetec.base.model.login.AgentInfoVo;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.self.model.AuthWorkBean;
import com.cydetec.link.platform.self.model.RoleVo;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.Arrays;
import java.util.List;

/**
 * 经纪人信息
 */
public class AgentInfoModel extends WeightModel {

    /**
     * When true, the store line shows storeName instead of the role value, and the extra business
     * layout is hidden.
     */
    private boolean isBankManager;
    /**
     * A value of 1 shows the exit button and limits the name to 5 ems. Any other value removes the
     * limit.
     */
    private int daikeStatus;
    /**经纪人信息*/
    private AgentInfoVo agentInfoVo;
    private RoleVo role;
    private String authStatus;
    private String storeLevel;
    private String storeName;
    /**
     * Selects the store-level visibility rule: when true only a non-empty level is needed; when
     * false the menu config check must also pass.
     */
    private boolean isOpenCity;

    private OnBindListener onBindListener;

    /**
     * View references below are captured in bindData and stay null until it runs with a non-null
     * holder and agentInfoVo.
     */
    private TextView mTvWorkAuth;

    private AuthWorkBean workAuthData;

    private TextView mExitDaikeBtn;
    private TextView mAgentStore;

    private OnExitDaikeListener mExitDaikeListener;
    private OnEditAgentNameListener mOnEditAgentNameListener;
    private TextView mTvAgentName;
    private ImageView mIvAgentNameEdit;
    /**
     * Receives the second auth-status view on every bind, whether or not the agent is a bank
     * manager.
     */
    private OnBindListener onFjhBindListener;
    public AgentInfoModel(int weight, AgentInfoVo data) {
        this(weight,data,false);
    }
    public AgentInfoModel(int weight, AgentInfoVo data, boolean isBankManager) {
        super(weight);
        this.agentInfoVo = data;
        this.isBankManager = isBankManager;
    }

    public boolean isOpenCity() {
        return isOpenCity;
    }

    public void setOpenCity(boolean openCity) {
        isOpenCity = openCity;
    }

    public RoleVo getRole() {
        return this.role;
    }

    public void setOnBindListener(OnBindListener onBindListener) {
        this.onBindListener = onBindListener;
    }

    public void setOnFjhBindListener(OnBindListener onFjhBindListener) {
        this.onFjhBindListener = onFjhBindListener;
    }

    public void setOnEditAgentNameListener(OnEditAgentNameListener onEditAgentNameListener) {
        this.mOnEditAgentNameListener = onEditAgentNameListener;
    }


    public void setAgentRole(RoleVo role) {
        this.role = role;
    }

    public void setStoreLevel(String storeLevel) {
        this.storeLevel = storeLevel;
    }

    /**
     * Filters the caller's certificate list in place, so that list must support remove. It walks
     * from the end so a removal never shifts an index not yet visited. For example, types [1, 5,
     * 12] are handled at i=2 (12 kept, titled), i=1 (5 removed) and i=0 (1 kept), which leaves [1,
     * 12]. An item with a null type is removed, because contains(null) is false for this list.
     */
    public void setWorkAuthData(AuthWorkBean data) {
        if (data != null && data.getAgentProofImgDTOs() != null) {
            // 只保留这些类型的证件
            List<String> validTypes = Arrays.asList(new String[]{"1", "2", "11", "12", "13"});
            for (int i = data.getAgentProofImgDTOs().size() - 1; i >= 0; i--) {
                AuthWorkBean.AgentProofImgDTOsBean item = data.getAgentProofImgDTOs().get(i);
                if (!validTypes.contains(item.getType())) {
                    data.getAgentProofImgDTOs().remove(i);
                } else {
                    // Only items that are kept get a name and jump text, taken from the compliance
                    // show list.
                    findTitleAndContent(item, data.getCertificateComplianceShowJumpInfoDTOS());
                }
            }
        }
        this.workAuthData = data;
    }

    /**
     * 通过类型找出标题和提示
     */
    private void findTitleAndContent(AuthWorkBean.AgentProofImgDTOsBean item,
                                     List<AuthWorkBean.CertificateComplianceShowJumpInfoDTOSDTO> shows) {
        // The first show entry whose certificate type matches wins. With no match or a null list,
        // the item is left unchanged.
        if (item == null) {
            return;
        }
        for (int i = 0; shows != null && i < shows.size(); i++) {
            AuthWorkBean.CertificateComplianceShowJumpInfoDTOSDTO showItem = shows.get(i);
            if (item.getType().equals(showItem.getCertificateType())) {
                item.setCertName(showItem.getShowContent());
                item.setJumpInstructionContent(showItem.getJumpInstructionContent());
                break;
            }
        }
    }

    public String getStoreLevel() {
        return storeLevel;
    }

    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_self_tab_agent_layout;
    }

    /**
     * Only has an effect after bindData has captured the views. An empty name leaves the current
     * text in place. A non-empty name also lifts the 5-ems limit that applies in proxy mode.
     */
    public void setEditImageState(boolean showPic,String name){
        if(mIvAgentNameEdit != null){
            mIvAgentNameEdit.setVisibility(showPic ? View.VISIBLE : View.GONE);
        }
        if(!TextUtils.isEmpty(name)){
            if(mTvAgentName != null){
                mTvAgentName.setMaxEms(Integer.MAX_VALUE);
                SensitiveDataMonitor.monitor(name);
                mTvAgentName.setText(name);
            }
        }
    }

    public ImageView getIvAgentNameEdit(){
        return mIvAgentNameEdit;
    }

    public TextView getTvAgentName(){
        return mTvAgentName;
    }

    /**
     * 设置用户的代客状态
     */
    public void setDaikeStatus(int daikeStatus) {
        this.daikeStatus = daikeStatus;
    }

    /**
     * 获得用户代客状态
     */
    public int getDaikeStatus() {
        return this.daikeStatus;
    }

    /**
     * 获得退出代客按钮
     */
    public TextView getExitDaikeBtn() {
        return mExitDaikeBtn;
    }

    /**
     * 门店
     */
    public TextView getAgentStore(){
        return  mAgentStore;
    }
    public void setStoreNameText(String storeName){
        this.storeName = storeName;
    }

    /**
     * 设置退出代客按钮监听器
     */
    public void setExitDaikeListener(OnExitDaikeListener listener) {
        mExitDaikeListener = listener;
    }
    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        // An early return here leaves the view fields from any earlier bind in place.
        if (holder == null || agentInfoVo == null) {
            return;
        }
        mTvAgentName = (TextView) holder.findViewById(R.id.tv_agent_name);
        /**针对代客单独设置*/
        if(getDaikeStatus() == 1){
            mTvAgentName.setMaxEms(5);
        } else {
            mTvAgentName.setMaxEms(Integer.MAX_VALUE);
        }
        SensitiveDataMonitor.monitor(agentInfoVo.name);
        mTvAgentName.setText(agentInfoVo.name);

        mIvAgentNameEdit = (ImageView) holder.findViewById(R.id.img_agent_name_change);
        mIvAgentNameEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                if(mOnEditAgentNameListener != null){
                    mOnEditAgentNameListener.onEditName(mIvAgentNameEdit);
                }
            }
        });


        mAgentStore = (TextView) holder.findViewById(R.id.tv_agent_store);
        // With a null role the store text is not set, so the view keeps its layout or recycled
        // text.
        if(role != null){
            if(isBankManager){
                SensitiveDataMonitor.monitor(storeName);
                mAgentStore.setText(storeName);
            }else{
                SensitiveDataMonitor.monitor(role.optionValue);
                mAgentStore.setText(role.optionValue);
            }
        }
        LinearLayout layout_extra_biz = (LinearLayout) holder.findViewById(R.id.layout_extra_biz);
        TextView tvAgentStoreLevel = (TextView) holder.findViewById(R.id.tv_agent_store_level);
        TextView mTvAuth = (TextView) holder.findViewById(R.id.tv_auth_status);
        if(isBankManager){
            layout_extra_biz.setVisibility(View.GONE);
        }else{
            // Without onBindListener, the store level and the main auth status view are left
            // untouched.
            if (onBindListener != null) {
                SensitiveDataMonitor.monitor(storeLevel);
                tvAgentStoreLevel.setText(storeLevel);
                if (isOpenCity) {
                    tvAgentStoreLevel.setVisibility(TextUtils.isEmpty(storeLevel) ? View.GONE :  View.VISIBLE);
                } else {
                    tvAgentStoreLevel.setVisibility(!TextUtils.isEmpty(storeLevel) && storeLevelVisible() ? View.VISIBLE : View.GONE);
                }
                // The listener fills in the auth status view itself, and this model only passes it
                // on.
                onBindListener.onBind(mTvAuth);
            }
        }
        TextView fjhTvAuthSatus = (TextView) holder.findViewById(R.id.fjh_tv_auth_status);
        if (onFjhBindListener != null) {
            onFjhBindListener.onBind(fjhTvAuthSatus);
        }

        ImageView imgAvatar = (ImageView) holder.findViewById(R.id.img_avatar);
        // The avatar is cropped to a circle, and icon_avator is used both as the placeholder and
        // as the fallback.
        ImageUtil.loadCenterCropWithCircle(imgAvatar.getContext(), agentInfoVo.avatar, R.drawable.icon_avator, R.drawable.icon_avator, imgAvatar);
        mExitDaikeBtn = (TextView) holder.findViewById(R.id.exit_daike_btn);
        mExitDaikeBtn.setVisibility(getDaikeStatus() == 1 ? View.VISIBLE : View.GONE);
        mExitDaikeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A return value of 1 from the analytics bridge stops the click from being handled
                // further. The other click handlers here follow the same rule.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                if (mExitDaikeListener != null) {
                    mExitDaikeListener.onExitDaike();
                }
            }
        });
        mTvWorkAuth = (TextView) holder.findViewById(R.id.tv_work_status);
        // The entry shows only when the list filtered by setWorkAuthData still has at least one
        // certificate.
        if (workAuthData == null || workAuthData.getAgentProofImgDTOs() == null || workAuthData.getAgentProofImgDTOs().size() == 0) {
            mTvWorkAuth.setVisibility(View.GONE);
        } else {
            mTvWorkAuth.setVisibility(View.VISIBLE);
            Drawable it = ContextCompat.getDrawable(mTvWorkAuth.getContext(), R.drawable.icon_auth_work);
            // mutate() gives this drawable its own state, so the tint below does not spread to
            // other users of the same resource.
            it.mutate();
            it = DrawableCompat.wrap(it);
            DrawableCompat.setTint(it, ContextCompat.getColor(mTvWorkAuth.getContext(), R.color.main_color));
            mTvWorkAuth.setCompoundDrawablesWithIntrinsicBounds(it, null, null, null);

            mTvWorkAuth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    // Passes the filtered bean, with its names and jump texts, to the work-auth
                    // route.
                    bundle.putParcelable("authWorkBean", workAuthData);
                    Router.create("lianjiaatom://platform/work/auth").with(bundle).navigate(v.getContext());
                }
            });
        }
    }

    /**
     * 配置项检查
     */
    public boolean storeLevelVisible() {
        // Returns true as soon as any non-null menu item has the code menu_new_mddj, and false
        // otherwise.
        List<ConfigItemVo> list = IndexConfigSPUtil.getMymenu();
        for (int i = 0; i < list.size(); i++) {
            ConfigItemVo itemVo = list.get(i);
            if (itemVo != null
                    && "menu_new_mddj".equals(itemVo.code)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> model) {
        // Any other model type never counts as the same content.
        if (!(model instanceof AgentInfoModel)) {
            return false;
        }
        AgentInfoModel agentInfoModel = (AgentInfoModel) model;

        // Only these three fields decide equality; role is compared through ToolsUtils.isEquals.
        return ToolsUtils.isEquals(agentInfoModel.storeLevel, this.storeLevel) &&
                ToolsUtils.isEquals(this.authStatus, agentInfoModel.authStatus) &&
                ToolsUtils.isEquals(agentInfoModel.role, this.role);
    }

    public interface OnBindListener {
        void onBind(TextView view);
    }

    public interface OnExitDaikeListener {
        void onExitDaike();
    }

    public interface OnEditAgentNameListener {
        void onEditName(ImageView view);
    }


}
