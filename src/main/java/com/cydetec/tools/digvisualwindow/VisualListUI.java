/*
 * Shows a scrollable list of DataInfo event records, keeping the full list and displaying only the
 * entries whose format passes Util.findKeys against the current query. setData and search both
 * copy the full list, drop entries that do not match and hand the result to the inner adapter. The
 * adapter binds each row in convert: highlighted content, a summary line, a status badge, a
 * timestamp, and page and event labels. Rows whose luopanOrLocal is not 2 start collapsed, and a
 * rotating arrow expands or collapses them. An optional listener is told each time a row's view is
 * attached to the window.
 */
package com.cydetec.tools.digvisualwindow;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.tools.digvisualwindow.model.DataInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VisualListUI extends RecyclerView {

    private VisualListAdapter mAdapter;
    /**
     * Full unfiltered list, and the list that search always filters. Because of this a new query
     * can widen the results as well as narrow them. It starts empty, so a search before setData
     * shows nothing.
     */
    private List<DataInfo> mdata = new ArrayList<>();
    /**
     * Current search text, used by setData, search and the highlighting in convert; it stays null
     * until search is called.
     */
    private String mQuery;


    public VisualListUI(Context context) {
        this(context, null);
    }

    /**
     * Installs a vertical LinearLayoutManager and the adapter once, so later setData and search
     * calls only swap the adapter's list.
     */
    public VisualListUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new VisualListAdapter();
        setAdapter(mAdapter);

    }

    /**
     * Keeps the caller's list itself, not a copy, as the source for later searches. It then shows
     * only the entries that match the query already in force and jumps back to the first row.
     * Example: if search("abc") ran earlier, only items whose format passes findKeys for "abc" are
     * shown.
     */
    public void setData(List<DataInfo> mdata) {
        this.mdata = mdata;
        List<DataInfo> datas = new ArrayList<>();
        datas.addAll(mdata);
        for (Iterator<DataInfo> iterator = datas.iterator(); iterator.hasNext(); ) {
            DataInfo next = iterator.next();
            if (!Util.findKeys(next.format, mQuery)) {
                iterator.remove();
            }
        }

        mAdapter.setData(datas);
        scrollToTop();
    }

    /**
     * 清空数据显示界面
     */
    public void clear() {
        // Only the adapter's list is emptied; mdata and mQuery are kept, so a later search shows
        // the old entries again.
        mAdapter.setData(null);
    }

    /**
     * Asks the adapter to rebind the row at position, which runs convert for it again.
     */
    public void notifyItemChanged(int position, Object s) {
        mAdapter.notifyItemChanged(position);
    }

    /**
     * Binds DataInfo rows to ItemHolder views, reading mQuery and the visibility listener from the
     * enclosing list.
     */
    class VisualListAdapter extends BaseRecyclerViewAdapter<DataInfo, ItemHolder> {
        @Override
        public ItemHolder onCreateHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(getItemView(R.layout.item_visual, parent));
        }

        @Override
        public void onViewAttachedToWindow(ItemHolder holder) {
            super.onViewAttachedToWindow(holder);
            // Fires on every attach, which happens again when a row scrolls back into view. It
            // passes the item that sits at the holder's position in the adapter's current list.
            if (tOnItemVisibileListener != null) {
                tOnItemVisibileListener.onItemVisibile(holder.itemView, holder.getAdapterPosition(), mData.get(holder.getAdapterPosition()));
            }
        }

        /**
         * Turns the arrow from 0 to 180 degrees when expanding and from 180 back to 0 when
         * collapsing, pivoting on the view's centre over 60 ms. Fill-after keeps the final angle
         * until the next animation or clearAnimation.
         */
        public void rotateAnim(final ImageView imageView, final boolean isVisible) {
            Animation animation = null;
            if (isVisible) {
                animation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            } else {
                animation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            }

            animation.setFillAfter(true);// 设置保持动画最后的状态

            animation.setDuration(60);// 设置动画时间

            animation.setInterpolator(new AccelerateInterpolator());// 设置插入器

            animation.setFillAfter(true);// 设置保持动画最后的状态

            imageView.startAnimation(animation);// 开始动画

        }

        @Override
        protected void convert(ItemHolder holder, int position, DataInfo data) {
            // Rows with no data or an empty format are skipped entirely, so a recycled view keeps
            // whatever the previous bind put in it.
            if (null == data || TextUtils.isEmpty(data.format)) {
                return;
            }
            // Util.highlight gets the colour #FA5741, the format and the query. As with every
            // string set in this method, the result goes through SensitiveDataMonitor.monitor
            // before display.
            SpannableString content = Util.highlight(Color.parseColor("#FA5741"), data.format, mQuery);
            SensitiveDataMonitor.monitor(content);
            holder.tvContent.setText(content);
            // The listener captures this holder, and isVisible lives on the holder, so the
            // expanded state follows the view rather than the item; it is reset to collapsed
            // on each bind that shows the fold control.
            holder.rl_unfold.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the bridge returns 1, the click ends here and the row is not toggled.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }

                    // Flips the holder's expanded flag, turns the arrow to match, then shows or
                    // hides the content block.
                    holder.isVisible = !holder.isVisible;
                    rotateAnim(holder.iv_unfold, holder.isVisible);
                    if (holder.isVisible) {
                        holder.rl_content.setVisibility(View.VISIBLE);
                    } else {
                        holder.rl_content.setVisibility(View.GONE);
                    }
                }
            });
            // Example: evt_id "12", pid "home" and uicode "list" give
            // "evtid:12;pid:home;uicode:list". A null field is written as the text null.
            String template = "evtid:" + data.evt_id + ";pid:" + data.pid + ";uicode:" + data.uicode;
            SpannableString spannableString = Util.highlight(Color.parseColor("#FA5741"), template, mQuery);
            // Type 2 rows show only the content block, with no title or fold control. All other
            // rows start collapsed: isVisible is reset and the arrow's leftover rotation is
            // cleared, so a recycled holder does not carry another row's expanded state.
            if (data.luopanOrLocal == 2) {
                holder.rl_title.setVisibility(GONE);
                holder.rl_unfold.setVisibility(GONE);
                holder.rl_content.setVisibility(VISIBLE);
            } else {
                holder.rl_title.setVisibility(VISIBLE);
                holder.rl_unfold.setVisibility(VISIBLE);
                holder.rl_content.setVisibility(GONE);
                holder.isVisible = false;
                holder.iv_unfold.clearAnimation();
            }
            // A null event shows as "null;".
            String title = data.event + ";";
            SensitiveDataMonitor.monitor(title);
            holder.tv_title.setText(title);
            SensitiveDataMonitor.monitor(spannableString);
            holder.tv_summary.setText(spannableString);

            // These starting values equal case 2, and every branch overwrites them. Status 1 is
            // shown as online, 2 as deleted and 3 as offline. Any other value, such as 0, is shown
            // as an error with the offline background and colour.
            int background = R.drawable.bg_dig_status_searching;
            int color = R.color.color_FAAD14;
            String statusDesc = "";
            switch (data.status) {
                case 1:
                    background = R.drawable.bg_dig_status_online;
                    color = R.color.color_52C41A;
                    statusDesc = "在线";
                    break;
                case 2:
                    background = R.drawable.bg_dig_status_searching;
                    color = R.color.color_FAAD14;
                    statusDesc = "删除";
                    break;
                case 3:
                    background = R.drawable.bg_dig_status_outline;
                    color = R.color.color_FA3F3F;
                    statusDesc = "已下线";
                    break;
                default:
                    background = R.drawable.bg_dig_status_outline;
                    color = R.color.color_FA3F3F;
                    statusDesc = "错误";
                    break;
            }
            SensitiveDataMonitor.monitor(statusDesc);
            holder.txtStatus.setText(statusDesc);
            // color holds a resource id, so it is resolved through getResources() before being
            // applied.
            holder.txtStatus.setTextColor(getResources().getColor(color));
            holder.txtStatus.setBackgroundResource(background);

            SensitiveDataMonitor.monitor(data.ctime);
            holder.tvTime.setText(data.ctime);

            // All four description views are forced visible on each bind; txtDesc is shown, but
            // its text is not set in this method.
            holder.txtUicodeDesc.setVisibility(VISIBLE);
            holder.txtDesc.setVisibility(VISIBLE);
            holder.viewline.setVisibility(VISIBLE);
            holder.txtEventDesc.setVisibility(VISIBLE);
            // A missing page or event description falls back to the label followed by 错误 (error),
            // so the previous row's text never stays behind.
            if (!TextUtils.isEmpty(data.uicodeDesc)) {
                String uicodeDesc = "页面名称：" + data.uicodeDesc;
                SensitiveDataMonitor.monitor(uicodeDesc);
                holder.txtUicodeDesc.setText(uicodeDesc);
            } else {
                SensitiveDataMonitor.monitor("页面名称：错误");
                holder.txtUicodeDesc.setText("页面名称：错误");
            }
            if (!TextUtils.isEmpty(data.eventDesc)) {
                String eventDesc = "事件名称：" + data.eventDesc;
                SensitiveDataMonitor.monitor(eventDesc);
                holder.txtEventDesc.setText(eventDesc);
            } else {
                SensitiveDataMonitor.monitor("事件名称：错误");
                holder.txtEventDesc.setText("事件名称：错误");
            }
        }
    }


    public void scrollToEnd() {
        // Targets the last row the adapter holds, which is the filtered list, not mdata.
        this.scrollToPosition(mAdapter.getItemCount() - 1);
    }

    public void scrollToTop() {
        this.scrollToPosition(0);
    }

    /**
     * Unlike setData, this does not scroll to the top, and it notifies the adapter explicitly
     * after swapping the list. Example: with 10 items in mdata and 3 formats matching the query, 3
     * rows show; a later search filters all 10 again.
     */
    public void search(String query) {
        this.mQuery = query;
        List<DataInfo> dataInfos = new ArrayList<>();
        dataInfos.addAll(mdata);
        for (Iterator<DataInfo> iterator = dataInfos.iterator(); iterator.hasNext(); ) {
            DataInfo next = iterator.next();
            if (!Util.findKeys(next.format, mQuery)) {
                iterator.remove();
            }
        }
        mAdapter.setData(dataInfos);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Looks up the row's child views once per inflated view. isVisible is the row's expanded flag;
     * it is false for a new holder until the fold control is clicked.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rl_title;
        public RelativeLayout rl_content;
        public TextView tvContent;
        public TextView tv_title;
        public TextView tv_summary;
        public RelativeLayout rl_unfold;
        public ImageView iv_unfold;
        public TextView txtStatus;
        public TextView tvTime;
        public TextView txtDesc;
        public TextView txtUicodeDesc;
        public TextView txtEventDesc;
        public View viewline;
        public boolean isVisible;

        public ItemHolder(View itemView) {
            super(itemView);
            rl_title = (RelativeLayout) itemView.findViewById(R.id.rl_title);
            rl_content = (RelativeLayout) itemView.findViewById(R.id.rl_content);
            rl_unfold = (RelativeLayout) itemView.findViewById(R.id.rl_unfold);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_summary = (TextView) itemView.findViewById(R.id.tv_summary);
            iv_unfold = (ImageView) itemView.findViewById(R.id.iv_unfold);
            tvTime = itemView.findViewById(R.id.tv_time);
            txtStatus = itemView.findViewById(R.id.txtStatus);
            txtUicodeDesc = itemView.findViewById(R.id.txtUicodeDesc);
            txtEventDesc = itemView.findViewById(R.id.txtEventDesc);
            txtDesc = itemView.findViewById(R.id.txtDesc);
            viewline = itemView.findViewById(R.id.viewline);
        }
    }

    /**
     * Optional; while it is null, attaching rows reports nothing.
     */
    protected OnItemVisibileListener tOnItemVisibileListener;

    public void setOnItemVisibileListener(OnItemVisibileListener tOnItemVisibileListener) {
        this.tOnItemVisibileListener = tOnItemVisibileListener;
    }

    /**
     * item 可见
     */
    public interface OnItemVisibileListener {
        /**
         * @param data     当前数据
         */

        void onItemVisibile(View itemView, int position, DataInfo data);
    }
}
