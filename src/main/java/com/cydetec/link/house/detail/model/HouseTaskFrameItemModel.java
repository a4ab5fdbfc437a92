/*
 * Binds one task row inside a task frame card, choosing between two display modes by isTasker.
 * bindData first looks up the views into fields, and the two private bind methods then work only
 * on those fields, so they must run after the lookups. getItemVo and getExtData expose the item
 * and its tracking data to callers outside the bind.
 */
package com.cydetec.link.house.detail.model;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.bean.newdetail.TaskFrameItemVo;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.HashMap;
import java.util.Map;

public class HouseTaskFrameItemModel extends OrdinaryAdapter.AbstractModelWrapper {

    private TaskFrameItemVo mItemVo;

    /**
     * View references from the most recent bind; they change whenever the model is bound to
     * another holder.
     */
    private TextView mTvTaskTitle, mTvTaskUrlDesc, mTvTaskComputer;
    private ImageView mIvArrow;

    public HouseTaskFrameItemModel(TaskFrameItemVo taskFrameItemVo) {
        this.mItemVo = taskFrameItemVo;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.house_verify_task_frame_new_item;
    }

    @Override
    public void bindData(final OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        mTvTaskTitle = (TextView) holder.findViewById(R.id.tv_house_verify_task_title);
        mTvTaskUrlDesc = (TextView) holder.findViewById(R.id.tv_house_verify_task_urlDesc);
        mTvTaskComputer = (TextView) holder.findViewById(R.id.tv_house_verify_task_computer_operation);
        mIvArrow = (ImageView) holder.findViewById(R.id.iv_house_verify_task_arrow);

        // mItemVo is dereferenced here, before the helpers' null checks run, so the model needs a
        // non-null item.
        if (mItemVo.isTasker()) {
            bindMaintainerItemView();
        } else {
            bindNonMaintainerItemView();
        }
    }

    private void bindMaintainerItemView() {
        if (mItemVo == null) return;
        UIUtils.setTextEmptyGone(mTvTaskTitle, mItemVo.handlerTips);
        // Without a url, the arrow and the url description are hidden and urlDesc is shown as HTML
        // in the computer-operation view. With a url, the computer view is hidden and urlDesc goes
        // in the url description next to the visible arrow.
        if (TextUtils.isEmpty(mItemVo.url)) {
            mIvArrow.setVisibility(View.GONE);
            mTvTaskUrlDesc.setVisibility(View.GONE);
            UIUtils.setTextFromHtmlEmptyGone(mTvTaskComputer, mItemVo.urlDesc);
        } else {
            mTvTaskComputer.setVisibility(View.GONE);
            mIvArrow.setVisibility(View.VISIBLE);
            UIUtils.setTextFromHtmlEmptyGone(mTvTaskUrlDesc, mItemVo.urlDesc);
        }
    }

    // 无dialog时隐藏箭头
    private void bindNonMaintainerItemView() {
        if (mItemVo == null) return;
        UIUtils.setTextEmptyGone(mTvTaskTitle, mItemVo.handlerTips);
        // Both description views are hidden. The arrow is first set visible and ends up visible
        // only when a dialog exists.
        mTvTaskUrlDesc.setVisibility(View.GONE);
        mIvArrow.setVisibility(View.VISIBLE);
        mTvTaskComputer.setVisibility(View.GONE);
        if (mItemVo.dialog == null) {
            mIvArrow.setVisibility(View.GONE);
        } else {
            mIvArrow.setVisibility(View.VISIBLE);
        }
    }

    public TaskFrameItemVo getItemVo() {
        return mItemVo;
    }


    /**
     * Returns null unless extData contains eventId. When it does, handlerTips is written into that
     * same map as action_name and click_location, and the map is wrapped under digData.
     */
    public Map<String, Object> getExtData() {
        Map<String, String> map = mItemVo.extData;
        Map<String, Object> digMap = null;
        if (map != null && map.containsKey("eventId")) {
            map.put("action_name", mItemVo.handlerTips);
            map.put("click_location", mItemVo.handlerTips);
            digMap = new HashMap<>();
            digMap.put("digData", map);
        }
        return digMap;
    }
}
