/*
 * Builds and shows a bottom-anchored dialog that presents a grid of icon-and-text items. Chained
 * setters collect the title, callback and knowledge location. show() then inflates the layout,
 * fills the optional title and knowledge button, and wires the close button and item taps to the
 * callback before dismissing. The nested adapter binds each ImgListDialogVo to a grid cell and
 * reports taps back to show().
 */
package com.cydetec.alliance.common.dialog;

import com.cydetec.common.kepage.commonfilter.dialog.SafeDialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.util.KnowledgeNotificationHelper;
import com.cydetec.alliance.common.view.FullyGridLayoutManager;
import com.cydetec.alliance.common.view.KnowledgeBtnView;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class ImgListDialogBuilder {

    /**
     * Number of grid columns, 4 when the two-argument constructor is used.
     */
    private int mSpanCount;
    private Context mContext;
    private List<ImgListDialogVo> mDataList;
    private ImgListDialogCallback mCallback;
    private String mTitle;
    /**
     * Key looked up in KnowledgeNotificationHelper; the knowledge button appears only if a detail
     * is found for it.
     */
    private String mKnowledgeLocationId;


    public ImgListDialogBuilder(Context context, List<ImgListDialogVo> dataList) {
        this(context, dataList, 4);
    }

    public ImgListDialogBuilder(Context context, List<ImgListDialogVo> dataList, int spanCount) {
        mContext = context;
        mDataList = dataList;
        mSpanCount = spanCount;
    }

    public ImgListDialogBuilder setImgListDialogCallback(ImgListDialogCallback callback) {
        mCallback = callback;
        return this;
    }

    public ImgListDialogBuilder setKnowledgeLocationId(String locationId) {
        mKnowledgeLocationId = locationId;
        return this;
    }

    public ImgListDialogBuilder setTitle(String title) {
        mTitle = title;
        return this;
    }

    /**
     * Each call builds a new dialog, so calling it twice shows two dialogs.
     */
    public void show() {
        final Dialog dialog = new SafeDialog(mContext, R.style.dialog_at_bottom);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottom_img_list, null);
        // When the title is null or empty, the layout's own title text is left as is.
        if (!TextUtils.isEmpty(mTitle)){
            TextView tv_title = contentView.findViewById(R.id.tv_title);
            tv_title.setText(mTitle);
        }
        if (KnowledgeNotificationHelper.getKnowledgeDetailByLocationId(mKnowledgeLocationId) != null){
            KnowledgeBtnView btnView = contentView.findViewById(R.id.btn_knowlwdge_house_detail_more);
            btnView.setVisibility(View.VISIBLE);
            KnowledgeNotificationHelper.initNotificationViewOnPage(mContext, mKnowledgeLocationId, btnView, true);
        }

        contentView.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click is consumed and neither the
                // callback nor the dismiss runs.
                if(1 == AnalyticsEventsBridge.onViewClick(v, this)){
                    return;
                }
                // onCancel fires before dismiss, and only when a callback was set.
                if (mCallback != null) {
                    mCallback.onCancel();
                }
                dialog.dismiss();
            }
        });

        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.rl_img_list);
        // Items wrap into mSpanCount columns; for example, 8 items with 4 columns give two rows.
        recyclerView.setLayoutManager(new FullyGridLayoutManager(mContext, mSpanCount));
        ImgListAdapter imgListAdapter = new ImgListAdapter(mContext, mDataList);
        imgListAdapter.setOnItemClickListener(new ImgListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, ImgListDialogVo dialogVo) {
                if (mCallback != null) {
                    mCallback.onItemClick(v, position, dialogVo);
                }
                // The dialog closes after every handled item tap, whether or not a callback is
                // set.
                dialog.dismiss();
            }
        });
        recyclerView.setAdapter(imgListAdapter);

        dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Outside taps do not close the dialog, so they never bypass the close handler's onCancel.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Bottom placement is applied after show(), once the dialog window exists.
        DialogUtils.layoutDialogAtBottom(dialog);
    }

    private static class ImgListAdapter extends RecyclerView.Adapter<ImgListAdapter.ViewHolder> {

        private Context mContext;
        private List<ImgListDialogVo> mDataList;

        public ImgListAdapter(Context context, List<ImgListDialogVo> dataList) {
            mContext = context;
            mDataList = dataList;
        }

        /**
         * show() always sets this listener before attaching the adapter, and onClick calls it
         * without a null check.
         */
        private OnItemClickListener mOnItemClickListener;

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            mOnItemClickListener = onItemClickListener;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView mIvIcon;
            public TextView mTvDescribe;
            public LinearLayout mLlImg;

            public ViewHolder(View itemView) {
                super(itemView);
                initView(itemView);
            }

            private void initView(View view) {
                mIvIcon = (ImageView) view.findViewById(R.id.iv_icon);
                mTvDescribe = (TextView) view.findViewById(R.id.tv_describe);
                mLlImg = (LinearLayout) view.findViewById(R.id.ll_img);
            }
        }

        public interface OnItemClickListener {
            void onItemClick(View view, int position, ImgListDialogVo dialogVo);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialig_bottom_img_list_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            final ImgListDialogVo dialogVo = mDataList.get(position);

            holder.mIvIcon.setImageResource(dialogVo.imgRes);
            holder.mTvDescribe.setText(dialogVo.describe);
            holder.mLlImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(1 == AnalyticsEventsBridge.onViewClick(v, this)){
                        return;
                    }
                    // getAdapterPosition returns -1 when the holder has no current position, and
                    // such taps are dropped along with out-of-range ones.
                    int pos = holder.getAdapterPosition();
                    if (pos < 0 || pos >= getItemCount()) {
                        return;
                    }
                    // The reported position is the current adapter position, while dialogVo is the
                    // item captured when the view was bound.
                    mOnItemClickListener.onItemClick(holder.mLlImg, pos, dialogVo);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The list given to the builder must be non-null, because its size is read directly.
            return mDataList.size();
        }
    }

    /**
     * Receives either an item tap, with the view, position and item, or a cancel from the close
     * button.
     */
    public interface ImgListDialogCallback {
        void onItemClick(View v, int position, ImgListDialogVo dialogVo);

        void onCancel();
    }

}
