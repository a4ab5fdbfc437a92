/*
 * Builds a profile page: the stored agent's name, organisation, phone number and circular avatar,
 * above a RecyclerView menu built from the stored my-menu config. Everything is filled once, from
 * initView through bindData. A menu row gets a bundled icon when UrlSchemeUtils maps its image URL
 * to one, and otherwise a downloaded icon. Taps send three actionUrl prefixes straight to screens
 * and pass any other URL to SchemeAction.
 */
package com.cydetec.link.platform.rushi.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.model.ConfigItemVo;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.storage.IndexConfigSPUtil;
import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.imageloader2.config.SingleConfig;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.UrlSchemeUtils;
import com.cydetec.link.platform.rushi.RuShiSettingsActivity;
import com.cydetec.link.platform.self.AboutAllianceActivity;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class RuShiMeFragment extends BaseFragment {

    private ImageView vAgentAvatar;
    private TextView vAgentName;
    private TextView vAgentOrg;
    private TextView vAgentTel;
    private LinearLayout vContainer;
    private RecyclerView vItemsList;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_rs_me;
    }

    @Override
    protected void initView(View view) {
        // The status bar placeholder is shown only on KitKat (API 19) and newer.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            findViewById(R.id.statusbar).setVisibility(View.VISIBLE);
        }
        vAgentAvatar = (ImageView) findViewById(R.id.iv_agent_icon);
        vAgentName = (TextView) findViewById(R.id.tv_agent_name);
        vAgentOrg = (TextView) findViewById(R.id.tv_agent_org);
        vAgentTel = (TextView) findViewById(R.id.tv_agent_tel);

        vContainer = (LinearLayout)findViewById(R.id.ll_items_container);
        vItemsList = (RecyclerView) findViewById(R.id.rv_items_list);
        bindData();
    }

    /**
     * Reads the agent info saved in ConfigSpUtils. If none is stored, it returns before binding,
     * so the texts keep their layout values and the menu list gets no adapter.
     */
    private void bindData() {
        AgentInfoVo mAgentInfo = ConfigSpUtils.getAgentInfoVo();
        if (mAgentInfo == null) {
            return;
        }

        vAgentName.setText(mAgentInfo.name);
        vAgentOrg.setText(mAgentInfo.orgName);
        vAgentTel.setText(mAgentInfo.mobile);

        // Both drawable arguments are the default avatar.
        ImageUtil.loadCenterCropWithCircle(getActivity(), mAgentInfo.avatar, R.drawable.img_avatar_new, R.drawable.img_avatar_new, vAgentAvatar);

        vItemsList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter keeps the list returned by IndexConfigSPUtil.getMymenu() as given and reads
        // its size and items from it directly.
        vItemsList.setAdapter(new ItemsAdapter(getActivity().getLayoutInflater(), IndexConfigSPUtil.getMymenu()));
    }

    private void call(String tel) {
        ContactUtil.goToCall(getActivity(), tel);
    }

    /**
     * Holds the row title, which also carries the bound item as its tag, and the clickable row
     * container.
     */
    class ItemVH extends RecyclerView.ViewHolder {
        TextView mItemText;
        LinearLayout mContainer;

        public ItemVH(View itemView) {
            super(itemView);
            mItemText = (TextView) itemView.findViewById(R.id.text_item_title);
            mContainer = (LinearLayout) itemView.findViewById(R.id.ll_me_setting);
        }

    }

    class ItemsAdapter extends RecyclerView.Adapter<ItemVH> {
        LayoutInflater mLayoutInflater;
        List<ConfigItemVo> mMenuList;

        public ItemsAdapter(LayoutInflater layoutInflater, List<ConfigItemVo> configItemInfoVos) {
            mLayoutInflater = layoutInflater;
            mMenuList = configItemInfoVos;
        }

        @Override
        public ItemVH onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemVH(mLayoutInflater.inflate(R.layout.view_rushi_me_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final ItemVH holder, int position) {
            final ConfigItemVo itemInfoVo = mMenuList.get(position);
            holder.mItemText.setText(itemInfoVo.title);
            // The tag lets the asynchronous image callback check whether this recycled holder has
            // since been bound to another item.
            holder.mItemText.setTag(itemInfoVo);
            // -1 means no bundled icon matches the image URL.
            int drawableRes = UrlSchemeUtils.getMyMenuImageByImgUrl(itemInfoVo.imageUrl);
            if (drawableRes != -1) {
                holder.mItemText.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
            } else {
                // Clears any icon left from an earlier binding of this recycled holder. The row
                // shows no icon until the download arrives, and none at all if there is no URL or
                // the download fails.
                holder.mItemText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                if (!TextUtils.isEmpty(itemInfoVo.imageUrl)) {
                    ImageUtil.loadWithBitmapListener(getContext(), ImageUtil.getRealImgUrl(itemInfoVo.imageUrl, ImageUtil.ImageType.TABITEMS), new SingleConfig.BitmapListener() {
                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            Drawable drawable = new BitmapDrawable(bitmap);
                            // setCompoundDrawables uses the drawable's bounds as given, unlike the
                            // WithIntrinsicBounds variant, so the icon is fixed at 72 by 72 pixels
                            // whatever the screen density.
                            drawable.setBounds(0, 0, 72, 72);
                            // The image arrives asynchronously, so it is applied only if the
                            // holder is still bound to this item.
                            if (holder.mItemText.getTag() == itemInfoVo) {
                                holder.mItemText.setCompoundDrawables(drawable, null, null, null);
                            }
                        }

                        // On failure the row keeps the cleared, icon-free state.
                        @Override
                        public void onFail() {

                        }
                    });
                }
            }
            // A new listener is set on every bind, so it always acts on the item bound last.
            holder.mContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 设置、同事、关于页直接跳转打开,其他的用Schema
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    // Matched with startsWith, so anything after these prefixes still opens the
                    // same screen.
                    if (itemInfoVo.actionUrl.startsWith("lianjiaatom://mymenu_rssetting")) {
                        IntentUtils.goToActivity(getActivity(), RuShiSettingsActivity.class, null);
                    } else if (itemInfoVo.actionUrl.startsWith("lianjiaatom://colleague")) {
                        CommonMethodRouterUtil.goToContactsListActivity(getPluginContext());
                    } else if (itemInfoVo.actionUrl.startsWith("lianjiaatom://mymenu_rsabout")) {
                        IntentUtils.goToActivity(getActivity(), AboutAllianceActivity.class, null);
                    } else {
                        SchemeAction.doUriAction(getContext(), itemInfoVo.actionUrl);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mMenuList.size();
        }
    }
}
