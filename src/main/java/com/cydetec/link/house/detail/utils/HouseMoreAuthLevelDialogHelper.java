/*
 * Builds and drives a bottom sheet that lists authority items in three grids: an image grid for
 * listOfP0 and two text grids for listOfP1 and listOfNoAuth. The constructor inflates the view and
 * wires up every adapter. Callers then chain create, the optional setters and setData before
 * calling showDialog. setKnowledgeLocationId must come before setData, because setData decides
 * from the stored id whether to show the knowledge button. Item clicks from all three grids reach
 * onItemClick, which forwards them to the Callback and closes the sheet for items whose auth flag
 * is set.
 */
package com.cydetec.link.house.detail.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.base.adapter.BaseRecyclerAdapter;
import com.cydetec.alliance.common.detailmore.CommonDetailMoreAuthVo;
import com.cydetec.alliance.common.detailmore.MoreAuthListAdapter;
import com.cydetec.alliance.common.dialog.BottomSheetDialog;
import com.cydetec.alliance.common.util.KnowledgeNotificationHelper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.FullyGridLayoutManager;
import com.cydetec.alliance.common.view.KnowledgeBtnView;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.bean.HouseMoreLevelListVo;
import com.cydetec.link.house.detail.view.detail.GridVerticalItemDecoration;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * Serves as the close view's click listener and as the item listener of all three adapters.
 */
public class HouseMoreAuthLevelDialogHelper implements View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener<CommonDetailMoreAuthVo> {

    private Context context;
    private TextView mTvTitle;
    private TextView mTvOtherTitle;
    private TextView mTvNoAuthTitle;
    private KnowledgeBtnView mBtnKnowledgeView;
    private RecyclerView mRecyclerView;
    private MoreAuthListAdapter mAdapter;
    private RecyclerView mOtherRv;
    private MoreAuthTextListAdapter mOtherAdapter;
    private RecyclerView mNoAuthRv;
    private MoreAuthTextListAdapter mNoAuthAdapter;
    private BottomSheetDialog mDialog;
    private HouseMoreLevelListVo mData;
    private String mKnowledgeLocationId;
    /**
     * Column count of the image grid, used during construction and replaced by setSpanCount.
     */
    private int mSpanCount = 5;
    /**
     * Column count shared by both text grids, also passed to their dividers.
     */
    private int mTextSpanCount = 4;

    /**
     * All three adapters and their layout managers are built here. They use the span counts held
     * at construction time, which are 5 and 4. setSpanCount rebuilds the image grid, and
     * setTextSpanCount the two text grids.
     */
    private HouseMoreAuthLevelDialogHelper(Activity activity) {
        this.context = activity;

        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.house_more_level_bottom_dialog, null);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvOtherTitle = (TextView) view.findViewById(R.id.tv_other_title);
        mTvNoAuthTitle = (TextView) view.findViewById(R.id.tv_no_auth_title);
        mBtnKnowledgeView = (KnowledgeBtnView) view.findViewById(R.id.btn_knowledge_house_detail_more);
        View mTvClose = view.findViewById(R.id.tv_close);
        mTvClose.setOnClickListener(this);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.rl_img_list);
        setAdapter();

        mOtherRv = (RecyclerView) view.findViewById(R.id.rl_other_list);
        setOtherAdapter();

        mNoAuthRv = (RecyclerView) view.findViewById(R.id.rl_no_auth_list);
        setNoAuthAdapter();

        mDialog = new BottomSheetDialog(context);
        mDialog.setWindowCloseOnTouchOutside(true);
        mDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public static HouseMoreAuthLevelDialogHelper create(Activity activity) {
        return new HouseMoreAuthLevelDialogHelper(activity);
    }

    /**
     * A null or empty title keeps the title from the layout.
     */
    public HouseMoreAuthLevelDialogHelper setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
        return this;
    }

    public HouseMoreAuthLevelDialogHelper setKnowledgeLocationId(String locationId) {
        this.mKnowledgeLocationId = locationId;
        return this;
    }

    /**
     * Only the layout manager is swapped, since the image grid has no divider that depends on the
     * count.
     */
    public HouseMoreAuthLevelDialogHelper setSpanCount(int spanCount) {
        this.mSpanCount = spanCount;
        setGridLayoutManager(mRecyclerView, mSpanCount);
        return this;
    }

    /**
     * Both text grids get a new layout manager and a new divider, because the divider is built
     * with the span count.
     */
    public HouseMoreAuthLevelDialogHelper setTextSpanCount(int spanCount) {
        this.mTextSpanCount = spanCount;
        resetTextGrid(mOtherRv);
        resetTextGrid(mNoAuthRv);
        return this;
    }

    /**
     * The image grid is replaced even when listOfP0 is null. Each text section is filled, and its
     * title shown, only when its list is non-empty. Once a title is shown, nothing here hides it
     * again. A null argument still runs the knowledge check.
     */
    public HouseMoreAuthLevelDialogHelper setData(HouseMoreLevelListVo data) {
        fillTitleAndKnowledge();
        mData = data;
        if (mData != null) {
            mAdapter.setData(mData.listOfP0);
            mAdapter.notifyDataSetChanged();
            if (CollectionUtil.isNotEmpty(mData.listOfP1)) {
                mTvOtherTitle.setVisibility(View.VISIBLE);
                mOtherAdapter.setData(mData.listOfP1);
            }

            if (CollectionUtil.isNotEmpty(mData.listOfNoAuth)) {
                mTvNoAuthTitle.setVisibility(View.VISIBLE);
                mNoAuthAdapter.setData(mData.listOfNoAuth);
            }
        }
        return this;
    }

    public HouseMoreAuthLevelDialogHelper setCallBack(Callback callBack) {
        mCallback = callBack;
        return this;
    }

    /**
     * Both show and dismiss check isShowing, so repeated calls do nothing.
     */
    public void showDialog() {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * The knowledge button is only ever made visible here, and only when a knowledge detail exists
     * for the stored location id.
     */
    private void fillTitleAndKnowledge() {
        if (KnowledgeNotificationHelper.getKnowledgeDetailByLocationId(mKnowledgeLocationId, true) != null) {
            mBtnKnowledgeView.setVisibility(View.VISIBLE);
            KnowledgeNotificationHelper.initNotificationViewOnPage(context, mKnowledgeLocationId, mBtnKnowledgeView, true);
        }
    }

    private void setAdapter() {
        setGridLayoutManager(mRecyclerView, mSpanCount);
        // The adapter starts with no data; setData fills it later.
        mAdapter = new MoreAuthListAdapter(context, R.layout.house_more_level_img_item_layout, null, mRecyclerView);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void setGridLayoutManager(RecyclerView recyclerView, int spanCount) {
        recyclerView.setLayoutManager(new FullyGridLayoutManager(context, spanCount));
    }

    /**
     * Removes the divider at index 0, the one added during setup, then adds one for the new count
     * so dividers do not stack. This relies on one decoration already being present, because
     * RecyclerView throws on an out-of-range index.
     */
    private void resetTextGrid(RecyclerView recyclerView) {
        setGridLayoutManager(recyclerView, mTextSpanCount);
        recyclerView.removeItemDecorationAt(0);
        recyclerView.addItemDecoration(new GridVerticalItemDecoration(mTextSpanCount,
                UIUtils.dip2px(context, 1), UIUtils.getColor(R.color.color_e5e5e5)));
    }

    /**
     * The layout manager and divider are set before the adapter, so addItemDecoration finds no
     * adapter yet and adds the divider.
     */
    private void setOtherAdapter() {
        setGridLayoutManager(mOtherRv, mTextSpanCount);
        addItemDecoration(mOtherRv, mTextSpanCount);
        mOtherAdapter = new MoreAuthTextListAdapter(context, null, mOtherRv);
        mOtherAdapter.setOnItemClickListener(this);
        mOtherRv.setAdapter(mOtherAdapter);
    }

    private void setNoAuthAdapter() {
        setGridLayoutManager(mNoAuthRv, mTextSpanCount);
        addItemDecoration(mNoAuthRv, mTextSpanCount);
        mNoAuthAdapter = new MoreAuthTextListAdapter(context, null, mNoAuthRv);
        mNoAuthAdapter.setOnItemClickListener(this);
        mNoAuthRv.setAdapter(mNoAuthAdapter);
    }

    /**
     * The divider is added only while no adapter is attached, which is true only during
     * construction.
     */
    private void addItemDecoration(RecyclerView recyclerView, int spanCount) {
        if (recyclerView.getAdapter() == null) {
            recyclerView.addItemDecoration(new GridVerticalItemDecoration(spanCount,
                    UIUtils.dip2px(context, 1), UIUtils.getColor(R.color.color_e5e5e5)));
        }
    }

    @Override
    public void onClick(View view) {
        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
        mDialog.dismiss();
    }

    @Override
    public void onItemClick(View view, int position, CommonDetailMoreAuthVo data) {
        if (mCallback != null) {
            mCallback.onItemClick(view, position, data);
        }
        if (data.auth) {
            mDialog.dismiss();
        }
    }

    private Callback mCallback;

    public interface Callback {
        void onItemClick(View view, int position, CommonDetailMoreAuthVo data);
    }
}
