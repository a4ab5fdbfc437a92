/*
 * Builds the rows of the personal homepage menu in getView, inflating a row layout when no view is
 * recycled. The icon is resolved in order: a bundled drawable mapped from the image URL, then a
 * remote image fetched at 24 dp when the URL starts with http, else a default icon. A tap on the
 * whole row goes to the OnItemClickListener, which must be set before rows are tapped since no
 * null check is made.
 */
package com.cydetec.link.platform.self.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.model.ConfigItemVo;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.util.UriUtil;
import com.cydetec.common.ui.adapter.BaseListAdapter;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.UrlSchemeUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class SelfHomepageMenuAdapter extends BaseListAdapter<ConfigItemVo> {

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {

        public void onItemClick(View view, int position, ConfigItemVo item);
    }

    public SelfHomepageMenuAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        // Reports every row request to the analytics bridge before the view is built.
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        ItemHolder holder = null;
        if (null == convertView) {
            // Inflated with attachToRoot false because the list adds the returned view to the
            // parent itself.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_self_homepage_my_menu_adapter, parent, false);
            holder = new ItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        final ConfigItemVo item = getItem(position);

        // A result above 0 means the URL maps to a bundled drawable, which is used without any
        // network load.
        int resID = UrlSchemeUtils.getMyMenuImageByImgUrl(item.imageUrl);
        if (resID > 0) {
            holder.menuImg.setImageResource(resID);
        } else if (!TextUtils.isEmpty(item.imageUrl) && item.imageUrl.startsWith("http")) {
            // Converts 24 dp to pixels for the requested image size; on a screen with density 3
            // both sides become 72 px.
            int dpW = UIUtils.dip2px(mContext, 24);
            int dpH = UIUtils.dip2px(mContext, 24);
            String menuImgUrl = UriUtil.getImageUrlPNG(item.imageUrl, dpW, dpH);
            ImageUtil.loadCenterInside(mContext, menuImgUrl, mContext.getResources().getDrawable(R.drawable.ic_rs_me_def), mContext.getResources().getDrawable(R.drawable.ic_rs_me_def), holder.menuImg);
        } else {
            // Reached for an empty URL or one that neither maps to a drawable nor starts with
            // http.
            holder.menuImg.setImageResource(R.drawable.ic_rs_me_def);
        }
        holder.menuTitle.setText(item.title);

        final ItemHolder clickHolder = holder;
        holder.menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return of 1 from the analytics bridge consumes the click, so the item listener
                // is skipped.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                mOnItemClickListener.onItemClick(clickHolder.menuLayout, position, item);
            }
        });
        return convertView;
    }

    /**
     * View references cached in each row view's tag, so lookups by id run only when a row is
     * inflated.
     */
    public static class ItemHolder {

        private RelativeLayout menuLayout;
        private ImageView menuImg;
        private TextView menuTitle;
        private TextView menuNew;

        public ItemHolder(View view) {
            menuLayout = (RelativeLayout) view.findViewById(R.id.rl_menu_view);
            menuImg = (ImageView) view.findViewById(R.id.iv_menu_img);
            menuTitle = (TextView) view.findViewById(R.id.tv_menu_title);
            menuNew = (TextView) view.findViewById(R.id.tv_menu_new);
        }
    }
}
