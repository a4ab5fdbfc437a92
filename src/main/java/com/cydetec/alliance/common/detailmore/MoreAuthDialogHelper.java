/*
 * Builds a bottom-sheet dialog that lists actions in a grid. create inflates the layout, wires the
 * close button and the adapter, and wraps the view in a BottomSheetDialog. Callers then chain the
 * setters and call showDialog. setKnowledgeLocationId must come before setData, because setData is
 * where the knowledge button is filled from that id. Tapping an item forwards it to the callback,
 * if one is set, and then dismisses the dialog.
 */
package com.cydetec.alliance.common.detailmore;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.base.adapter.BaseRecyclerAdapter;
import com.cydetec.alliance.common.dialog.BottomSheetDialog;
import com.cydetec.alliance.common.util.KnowledgeNotificationHelper;
import com.cydetec.alliance.common.view.FullyGridLayoutManager;
import com.cydetec.alliance.common.view.KnowledgeBtnView;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示 "更多"dailog Helper
 */

public class MoreAuthDialogHelper implements View.OnClickListener {

    private Context context;
    private BottomSheetDialog mDialog;
    private TextView mTvTitle;
    private KnowledgeBtnView mBtnKnowledgeView;
    private RecyclerView mRecyclerView;
    private MoreAuthListAdapter mAdapter;
    private String mKnowledgeLocationId;//知识页面id
    /**
     * Read whenever the grid layout manager is built, in setAdapter and in setSpanCount.
     */
    private int mSpanCount = 4;
    /**
     * Replaced wholesale by setData; starts empty, while the adapter itself starts with null data.
     */
    private List<CommonDetailMoreAuthVo> mDataList = new ArrayList<CommonDetailMoreAuthVo>();
    private Callback mCallback;

    public static MoreAuthDialogHelper create(Activity context) {
        return new MoreAuthDialogHelper(context);
    }

    /**
     * Private so that instances come only through create, which requires an Activity for the
     * dialog.
     */
    private MoreAuthDialogHelper(final Activity context) {
        this.context = context;
        // Inflated with a null parent, so the layout params are given explicitly when the view
        // becomes the dialog content below.
        View contentView = LayoutInflater.from(this.context).inflate(R.layout.dialog_bottom_img_list, null);
        mTvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        mBtnKnowledgeView = (KnowledgeBtnView) contentView.findViewById(R.id.btn_knowlwdge_house_detail_more);
        contentView.findViewById(R.id.tv_close).setOnClickListener(this);
        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.rl_img_list);
        // setAdapter runs before mDialog exists; its item listener reads mDialog only when a tap
        // happens, after construction.
        setAdapter();
        mDialog = new BottomSheetDialog(context);
        mDialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 填充标题
     *
     * @param title
     * @return
     */
    public MoreAuthDialogHelper setTitle(String title) {
        // A null or empty title keeps whatever text the layout already shows.
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
        return this;
    }

    /**
     * 设置知识点的唯一键
     *
     * @param locationId key
     * @return
     */
    public MoreAuthDialogHelper setKnowledgeLocationId(String locationId) {
        this.mKnowledgeLocationId = locationId;
        return this;
    }

    /**
     * 设置一行item的个数 默认4个
     *
     * @param spanCount
     * @return
     */
    public MoreAuthDialogHelper setSpanCount(int spanCount) {
        // The grid layout manager is rebuilt so the new value takes effect after construction.
        this.mSpanCount = spanCount;
        // The layout manager is rebuilt with the new count; the adapter stays attached.
        mRecyclerView.setLayoutManager(new FullyGridLayoutManager(context, mSpanCount));
        return this;
    }

    /**
     * 设置要显示的列表数据
     *
     * @param dataList data
     * @return
     */
    public MoreAuthDialogHelper setData(List<CommonDetailMoreAuthVo> dataList) {
        // The knowledge button is filled here from the stored id, so setKnowledgeLocationId has to
        // run first.
        fillTitleAndKnowledge();
        this.mDataList = dataList;
        mAdapter.setData(mDataList);
        // notifyDataSetChanged redraws the whole grid for the new list.
        mAdapter.notifyDataSetChanged();
        return this;
    }

    /**
     * 设置图片item 点击事件回调
     *
     * @param callback
     */
    public MoreAuthDialogHelper setCallBack(Callback callback) {
        this.mCallback = callback;
        return this;
    }

    public void showDialog() {
        // The guards skip showing a dialog that is already visible, or dismissing one that is not.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    private void fillTitleAndKnowledge() {
        // The button is made visible only when an entry exists for the id; it is never hidden
        // here, so it keeps its layout visibility otherwise.
        if (KnowledgeNotificationHelper.getKnowledgeDetailByLocationId(mKnowledgeLocationId) != null) {
            mBtnKnowledgeView.setVisibility(View.VISIBLE);
            KnowledgeNotificationHelper
                    .initNotificationViewOnPage(context, mKnowledgeLocationId, mBtnKnowledgeView, true);
        }
    }

    /**
     * dialog 只有这一个view, 设置dialog内容时 同时设置adapter数据
     */
    private void setAdapter() {
        FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(context, mSpanCount);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // The adapter starts with null data; setData supplies the list later.
        mAdapter = new MoreAuthListAdapter(context, null, mRecyclerView);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<CommonDetailMoreAuthVo>() {
            @Override
            public void onItemClick(View v, int position, CommonDetailMoreAuthVo data) {
                // The callback is optional. The dialog is dismissed after every item tap, whether
                // or not a callback is set.
                if (mCallback != null) {
                    mCallback.onItemClick(v, position, data);
                }
                mDialog.dismiss();
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }


    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1 the click is consumed and the dialog stays open; any
        // other value goes on to dismiss.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }

        mDialog.dismiss();
    }

    /**
     * Receives the tapped view, its position and its entry, just before the dialog closes.
     */
    public interface Callback {
        void onItemClick(View v, int position, CommonDetailMoreAuthVo data);
    }
}
