/*
 * Shows one of three lists of clue records in a RecyclerView and manages voice playback in that
 * list's adapter. initData splits the serializable "data" argument by dataType into a demand list
 * (1) and a remark list (2). The "type" argument then picks which list gets a
 * PublicClueDetailAdapter: 0 shows every record, 1 the demand list, 2 the remark list. When hosted
 * by PublicClueDetailActivity, the fragment registers itself so tab changes reach
 * updateMediaStatus, which binds the selected tab's adapter to the media player and releases the
 * others. onPause stops the current playback, while onDestroyView and clearAll release adapters
 * and drop their lists.
 */
package com.cydetec.link.customer.clue.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.clue.activity.PublicClueDetailActivity;
import com.cydetec.link.customer.clue.adapter.PublicClueDetailAdapter;
import com.cydetec.link.customer.clue.model.ClueRemarkListVo;

import java.util.ArrayList;
import java.util.List;

public class ClueRemarkFragment extends BaseFragment implements PublicClueDetailActivity.UpdateFragmentListener {

    /**
     * Holds every record from the "data" argument; the two lists below are filtered from it in
     * initData.
     */
    private List<ClueRemarkListVo> mClueDetailList;
    private List<ClueRemarkListVo> mRemarkList;
    private List<ClueRemarkListVo> mDemandList;
    private RecyclerView mRecyclerView;
    private PublicClueDetailAdapter mClueListAdapter;
    private PublicClueDetailAdapter mDemandListAdapter;
    private PublicClueDetailAdapter mRemarkListAdapter;
    /**
     * The "type" argument, read once in initData. It decides which single adapter this instance
     * builds and which one onDestroyView releases.
     */
    private int mType;

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_fragment_clue_remark;
    }

    @Override
    protected void initView(View parentView) {
        mRecyclerView = (RecyclerView) findViewById(R.id.public_clue_recyclerview);
        // initData uses mRecyclerView, so it runs only after the view lookup.
        initData();
    }

    private void initData() {
        mClueDetailList = new ArrayList<>();
        mRemarkList = new ArrayList<>();
        mDemandList = new ArrayList<>();
        // The empty list created just above is replaced by the argument, so the isEmpty check
        // below guards the split loop.
        mClueDetailList = (ArrayList) getArguments().getSerializable("data");
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        if (!CollectionUtil.isEmpty(mClueDetailList)) {
            for (ClueRemarkListVo vo : mClueDetailList) {
                // Records with a dataType other than 1 or 2 go to neither filtered list and appear
                // only in the type-0 list.
                if (vo.dataType == 1) mDemandList.add(vo);//需求
                else if (vo.dataType == 2) mRemarkList.add(vo);//备注
            }
        }
        mType = getArguments().getInt("type");
        switch (mType){
            case 0:
                mClueListAdapter = new PublicClueDetailAdapter(getActivity(), mClueDetailList, mLinearLayoutManager);
                // Only the type-0 adapter is bound to the media player at creation; types 1 and 2
                // are bound when updateMediaStatus selects them.
                mClueListAdapter.bindMediaPlayer();
                mRecyclerView.setAdapter(mClueListAdapter);
                break;
            case 1:
                mDemandListAdapter = new PublicClueDetailAdapter(getActivity(), mDemandList, mLinearLayoutManager);
                mRecyclerView.setAdapter(mDemandListAdapter);
                break;
            case 2:
                mRemarkListAdapter = new PublicClueDetailAdapter(getActivity(), mRemarkList, mLinearLayoutManager);
                mRecyclerView.setAdapter(mRemarkListAdapter);
                break;
            default:
                break;
        }
        // Registration happens only when the host is PublicClueDetailActivity; under any other
        // host, this fragment does not register itself for tab updates.
        if(getActivity() instanceof PublicClueDetailActivity){
            ((PublicClueDetailActivity)getActivity()).setUpdateFragmentLisener(this);
        }
    }

    //tab切换时更新播放器状态
    @Override
    public void updateMediaStatus(int tabSelectIndex) {
        // initData builds only the adapter for mType, so each instance binds only when
        // tabSelectIndex equals mType. For example, a type-1 fragment given index 0 finds
        // mClueListAdapter null and returns.
        switch (tabSelectIndex){
            case 0:
                //跟进记录fragment被选中
                if(mClueListAdapter == null) return;
                mClueListAdapter.bindMediaPlayer();
                if(mDemandListAdapter != null){
                    mDemandListAdapter.release();
                }
                if(mRemarkListAdapter != null){
                    mRemarkListAdapter.release();
                }
                break;
            case 1:
                //客户需求fragment被选中
                if(mDemandListAdapter == null) return;
                mDemandListAdapter.bindMediaPlayer();
                if(mClueListAdapter != null){
                    mClueListAdapter.release();
                }
                if(mRemarkListAdapter != null){
                    mRemarkListAdapter.release();
                }
                break;
            case 2:
                //客户备注fragment被选中
                if(mRemarkListAdapter == null) return;
                mRemarkListAdapter.bindMediaPlayer();
                if(mClueListAdapter != null){
                    mClueListAdapter.release();
                }
                if(mDemandListAdapter != null){
                    mDemandListAdapter.release();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Only stops the current playback; adapters and lists are not released or cleared here.
        if(mClueListAdapter != null){
            mClueListAdapter.stopCurPlayView();
        }
        if(mDemandListAdapter != null){
            mDemandListAdapter.stopCurPlayView();
        }
        if(mRemarkListAdapter != null){
            mRemarkListAdapter.stopCurPlayView();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases only the adapter for this instance's type and nulls it together with its list.
        // A later clearAll then finds it null and does not release it a second time.
        switch (mType){
            case 0:
                if(mClueListAdapter != null){
                    mClueListAdapter.release();
                    mClueListAdapter = null;
                    mClueDetailList = null;
                }
                break;
            case 1:
                if(mDemandListAdapter != null){
                    mDemandListAdapter.release();
                    mDemandListAdapter = null;
                    mDemandList = null;
                }
                break;
            case 2:
                if(mRemarkListAdapter != null){
                    mRemarkListAdapter.release();
                    mRemarkListAdapter = null;
                    mRemarkList = null;
                }
                break;
            default:
                break;
        }
    }

    //释放语音相关
    public void clearAll() {
        // Releases every adapter that still exists, whatever mType is. The null checks skip
        // adapters already released by onDestroyView or by an earlier call.
        if(mClueListAdapter != null){
            mClueListAdapter.release();
            mClueListAdapter = null;
            mClueDetailList = null;
        }
        if(mDemandListAdapter != null){
            mDemandListAdapter.release();
            mDemandListAdapter = null;
            mDemandList = null;
        }
        if(mRemarkListAdapter != null){
            mRemarkListAdapter.release();
            mRemarkListAdapter = null;
            mRemarkList = null;
        }
    }
}
