/*
 * Shows a horizontal row of tag chips from a TagVo list passed as JSON in the arguments, where at
 * most one chip can be selected at a time. The adapter works on the same TagVo objects the
 * fragment holds, so selection flags set on click stay in mTagVoList. On each click it changes the
 * flags, calls the listener with the tag type and its new state, logs a statistics event and
 * rebinds every chip. The click handler calls tagsClickListener directly, so setTagsClickListener
 * must be called before the first click.
 */
package com.cydetec.link.house.task.fragment;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.link.house.task.bean.HouseTaskVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 房源维护新tag
 */
public class HouseMaintainerTagsFragment extends BaseFragment {
    /**
     * Shared by reference with HouseTagsAdapter, so the isSelected flags it changes are the ones
     * held here.
     */
    private List<HouseTaskVo.TagVo> mTagVoList;
    private RecyclerView mRecyclerView;
    private TagsClickListener tagsClickListener;

    public HouseMaintainerTagsFragment() {
    }

    public void setTagsClickListener(TagsClickListener tagsClickListener) {
        this.tagsClickListener = tagsClickListener;
    }

    public interface TagsClickListener {
        /**
         * The tag argument is the tag's tagType, not its display name, and isSelected is its state
         * after the click.
         */
        void onTagClick(String tag, boolean isSelected);

    }

    /**
     * The list is stored as JSON under "data" and parsed back in onCreate.
     */
    public static HouseMaintainerTagsFragment newInstance(List<HouseTaskVo.TagVo> list) {
        HouseMaintainerTagsFragment fragment = new HouseMaintainerTagsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", GsonUtils.toJson(list));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTagVoList = GsonUtils.getListData(bundle.getString("data"), HouseTaskVo.TagVo.class);
        }
        // Missing arguments or a null parse result fall back to an empty list, so getItemCount
        // never reads a null list.
        if (mTagVoList == null) {
            mTagVoList = new ArrayList<>();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_house_maintainer_tags_layout;
    }

    @Override
    protected void initView(View rootView) {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_tags_list);
        HouseTagsAdapter adapter = new HouseTagsAdapter(getContext(), this, mTagVoList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Horizontal layout lays the chips out in a single scrolling row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                // A 9dp left gap goes before every chip except the first, so gaps sit only between
                // chips: 3 tags give 2 gaps.
                if (position != 0) {
                    outRect.set(UIUtils.dip2px(getContext(), 9), 0, 0, 0);
                }
            }
        });
        mRecyclerView.setAdapter(adapter);

    }

    /**
     * Binds each TagVo to a chip and handles the single-selection toggle on click.
     */
    static class HouseTagsAdapter extends RecyclerView.Adapter<HouseTagsHolder> {

        protected List<HouseTaskVo.TagVo> mDatas;
        private Context mContext;
        private HouseMaintainerTagsFragment mTagFragment;


        public HouseTagsAdapter(Context context, HouseMaintainerTagsFragment tagsFragment, List<HouseTaskVo.TagVo> datas) {
            mDatas = datas;
            mContext = context;
            mTagFragment = tagsFragment;
        }

        @Override
        public HouseTagsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.house_source_tags_rv_item, parent, false);
            return new HouseTagsHolder(mTagFragment, view);
        }

        @Override
        public void onBindViewHolder(HouseTagsHolder holder, int position) {
            // Analytics hook runs before binding so it sees each holder and position.
            AnalyticsEventsBridge.onBindViewHolder(this, holder, position);
            String tagName = mDatas.get(position).tagName;
            SensitiveDataMonitor.monitor(tagName);
            holder.mQuickTag.setText(tagName);
            holder.mQuickTag.setSelected(mDatas.get(position).isSelected);
            // Keeps the tag type on the holder alongside the chip that shows the tag name.
            holder.mItemValue = mDatas.get(position).tagType;
            holder.mQuickTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the analytics bridge returns 1 the click is consumed and no selection
                    // changes.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {  //sa hook
                        return;
                    }

                    // The previous state is read before all flags are cleared, and clearing is
                    // what keeps the selection single. With A selected, a click on B leaves only B
                    // selected and reports (B, true); a second click on B leaves nothing selected
                    // and reports (B, false).
                    boolean isSelected = mDatas.get(position).isSelected;
                    for (HouseTaskVo.TagVo tagVo : mDatas) {
                        tagVo.setSelected(false);
                    }

                    if (isSelected) {
                        holder.mQuickTag.setSelected(false);
                        mTagFragment.tagsClickListener.onTagClick(mDatas.get(position).tagType, false);
                    } else {
                        holder.mQuickTag.setSelected(true);
                        mDatas.get(position).setSelected(true);
                        mTagFragment.tagsClickListener.onTagClick(mDatas.get(position).tagType, true);
                    }
                    // The flag is read after the update, so the statistics event records the new
                    // state.
                    HouseDigStaticsManager.postHouseMaintainerTagClick(mDatas.get(position).tagName, mDatas.get(position).isSelected ? "选中" : "未选中");
                    // A full rebind is needed so that chips cleared in the loop above are redrawn
                    // as unselected.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }
    }

    static class HouseTagsHolder extends RecyclerView.ViewHolder {
        private String mItemValue;
        private TextView mQuickTag;
        private HouseMaintainerTagsFragment mTagsFragment;

        public HouseTagsHolder(HouseMaintainerTagsFragment fragment, View itemView) {
            super(itemView);
            mTagsFragment = fragment;
            mQuickTag = (TextView) itemView.findViewById(R.id.tv_quick_tag);
            // Gives each chip 4dp rounded corners, and setClipToOutline makes the drawing follow
            // that outline.
            mQuickTag.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), UIUtils.dip2px(mQuickTag.getContext(), 4));
                }
            });
            mQuickTag.setClipToOutline(true);
        }
    }
}
