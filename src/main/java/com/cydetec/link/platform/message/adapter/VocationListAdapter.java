/*
 * Lays out mark records as a vertical timeline: each row shows the title, type and creation time,
 * with connecting dots above and below. A list type set through setDatas decides the extra
 * content. For OTHER_LIST (1), the first row carries a tips block. For any other type, a
 * certificate link appears on rows that have evidence images, and tapping it goes to the
 * registered listener.
 */
package com.cydetec.link.platform.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.message.model.UserMarkItem;

import java.util.List;

public class VocationListAdapter extends ResourceListAdapter<UserMarkItem> {

    /**
     * These are the values for the list type passed to setDatas, and bindView tests only for 1.
     */
    public final static int SELF_LIST = 0;
    public final static int OTHER_LIST = 1;

    private Context mContext;
    private OnItemClickLoistener itemClicklistener;
    private int mListType;

    public VocationListAdapter(Context mContext) {
        super(mContext, R.layout.view_vocation_list_adapter);
        this.mContext = mContext;
    }

    @Override
    public void bindView(View convertView, int position, final UserMarkItem item) {
        ViewHolder viewHolder;
        // The holder is created on the first bind of each row view and kept in its tag for reuse.
        if (convertView.getTag() == null) {
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        viewHolder.mLlListTips.setVisibility(mListType == 1 && (position == 0) ? View.VISIBLE : View.GONE);
        viewHolder.mToMarkCertificate.setVisibility(mListType != 1 && !CollectionUtil.isEmpty(item.evidenceImages) ? View.VISIBLE : View.GONE);
        viewHolder.mTvMarkTime.setText(item.createTime);
        viewHolder.mTvMarkTitle.setText(item.title);
        // The type text is the caption from resources, then two spaces, then the item's type.
        viewHolder.mTvMarkType.setText(UIUtils.getString(R.string.mark_type) + "  " + item.type);
        
        viewHolder.mToMarkCertificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge.onViewClick(v,this)) {
                    return;
                }
                if(itemClicklistener != null){
                    itemClicklistener.onItemClick(item);
                }
            }
        });
        // Both dots are reset to visible first because a recycled row may have had one hidden at
        // an end of the list.
        viewHolder.mViewDotTop.setVisibility(View.VISIBLE);
        viewHolder.mViewDotBottom.setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewHolder.mRlMarkInfo.getLayoutParams();
        // The first row gets no top dot and a 15 dp top margin on the info block. Every other row
        // gets a zero margin, which undoes the first-row case when the view is reused.
        if (position == 0) {
            viewHolder.mViewDotTop.setVisibility(View.GONE);
            layoutParams.topMargin = UIUtils.dip2px(LibConfig.getContext(),15);
            viewHolder.mRlMarkInfo.setLayoutParams(layoutParams);
        }else {
            layoutParams.topMargin = UIUtils.dip2px(LibConfig.getContext(),0);
            viewHolder.mRlMarkInfo.setLayoutParams(layoutParams);
        }

        // The last row hides the bottom dot, so with one item both dots are hidden.
        if (position == getCount() - 1) {
            viewHolder.mViewDotBottom.setVisibility(View.GONE);
        }
        convertView.requestLayout();
    }


    public void setDatas(int listType,List<UserMarkItem> datas) {
        // The type is stored before the base class takes the list, so rows bound afterwards read
        // the new type.
        mListType = listType;
        super.setDatas(datas);
    }


    public static class ViewHolder {
        public View rootView;
        public TextView mTvMarkTitle;
        public TextView mTvMarkType;
        public TextView mTvMarkTime;
        public RelativeLayout mRlMarkInfo;
        public TextView mToMarkCertificate;
        public View mViewDotTop;
        public View mViewDotBottom;
        public LinearLayout mLlListTips;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            mRlMarkInfo = (RelativeLayout) rootView.findViewById(R.id.rl_mark_info);
            mLlListTips = (LinearLayout) rootView.findViewById(R.id.ll_list_tips);
            mViewDotTop = rootView.findViewById(R.id.view_dot_top);
            mViewDotBottom = rootView.findViewById(R.id.view_dot_bottom);
            mToMarkCertificate = (TextView) rootView.findViewById(R.id.to_mark_certificate);
            mTvMarkType = (TextView) rootView.findViewById(R.id.tv_mark_type);
            mTvMarkTime = (TextView) rootView.findViewById(R.id.tv_mark_time);
            mTvMarkTitle = (TextView) rootView.findViewById(R.id.tv_mark_title);
        }
    }


    /**
     * Receives the record whose certificate link was tapped. The link is only visible where
     * evidence images exist.
     */
    public interface OnItemClickLoistener{
        void onItemClick(UserMarkItem item);
    }


    public void setItemClicklistener(OnItemClickLoistener itemClicklistener) {
        this.itemClicklistener = itemClicklistener;
    }
}
