/*
 * Detail-page section that lists AGC videos in a two-column grid. getLayoutResId names the section
 * layout and initView caches its RecyclerView. initData then binds mData, the video list held by
 * the base class, to a HouseAgcVideoItemAdapter together with the house id given at construction.
 */
package com.cydetec.link.house.detail.view.detail;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.adapter.HouseAgcVideoItemAdapter;
import com.cydetec.link.house.detail.bean.newdetail.AgentAGCVideoVO;

import java.util.List;

public class DetailAGCVideoItem extends AbstractDetailBaseView<List<AgentAGCVideoVO.AgcVideoInfo>> {

    private String houseId;

    private RecyclerView mRecyclerView;

    public DetailAGCVideoItem(String houseId) {
        this.houseId = houseId;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_house_agc_video;
    }

    @Override
    protected void initView(View view) {
        mRecyclerView = view.findViewById(R.id.rv_agc_video);
    }

    @Override
    protected void initData() {
        // Needs initView to have run first, because mRecyclerView is null until then.
        HouseAgcVideoItemAdapter adapter = new HouseAgcVideoItemAdapter(mData, houseId);
        // A span count of 2 puts two videos per row, so five videos fill three rows and the last
        // row holds one item.
        mRecyclerView.setLayoutManager(new GridLayoutManager(UIUtils.getContext(), 2));
        mRecyclerView.setAdapter(adapter);
    }
}
