/*
 * Shows a horizontal row of quick filter tags fetched from the house source service and reports
 * each tag toggle to a listener. onCreate builds the service and reads the deltype argument that
 * newInstanceWithParameters stored, and getLinkCall sends that value as the request. fillView
 * binds the children of the first returned item to the adapter. The adapter and every holder reach
 * back into the fragment to share one set of selected tag values and its listener, so
 * setHouseTagsClickListener must be called before the first tag is clicked.
 */
package com.cydetec.link.house;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.alliance.common.base.fragment.BaseHttpCallFragment;
import com.cydetec.alliance.common.model.login.ConfigVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.bean.HouseSourceQuickTagsVo;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HouseSourceTagsFragment extends BaseHttpCallFragment<HouseSourceQuickTagsVo> {
    private static final String TAG = "HouseSourceTagsFragment";
    private HouseSourceApi mService;
    private RecyclerView mRecyclerView;
    private HouseTagsClickListener mListener;
    private int mDelType;
    /**
     * Tags are matched by string value, so two tags sharing a value show the same highlight after
     * a rebind.
     */
    private final Set<String> mSelectedValues = new HashSet<>();

    /**
     * The value travels in the arguments Bundle under "deltype", which onCreate reads back, so it
     * survives the system recreating the fragment.
     */
    public static Fragment newInstanceWithParameters(int delType) {
        HouseSourceTagsFragment fragment = new HouseSourceTagsFragment();
        Bundle args = new Bundle();
        args.putInt("deltype", delType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mService = ServiceGenerator.createService(HouseSourceApi.class);
        Bundle bundle = getArguments();
        // Without arguments mDelType stays 0, and the request is sent with 0.
        if (null != bundle)
            mDelType = bundle.getInt("deltype");
    }

    @Override
    protected void initView(View rootView) {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_tags_list);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_source_tags_rv_layout;
    }

    @Override
    protected HttpCall<Result<HouseSourceQuickTagsVo>> getLinkCall() {
        // Relies on onCreate having already created mService and read mDelType.
        return mService.getHouseConfigExtInfo(mDelType);
    }

    @Override
    protected void fillView(HouseSourceQuickTagsVo tagsVo) {
        // Null data, null items or an empty list leave the list unbound. Only items.get(0) is
        // used, and any further items are ignored.
        if (null != tagsVo && null != tagsVo.items && tagsVo.items.size() > 0)
            bindDataToAdapter(tagsVo.items.get(0).children);
    }

    private void bindDataToAdapter(List<ConfigVo> datas) {
        HouseTagsAdapter tagsAdapter = new HouseTagsAdapter(getPluginContext(), this, datas);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 10 raw pixels, not dp, on the right of every tag and nothing on the other
                // sides, spacing the horizontal row.
                outRect.set(0, 0, 10, 0);
            }
        });
        mRecyclerView.setAdapter(tagsAdapter);
    }

    /**
     * Keeps the fragment so that binding can read the shared selection set.
     */
    static class HouseTagsAdapter extends RecyclerView.Adapter<HouseTagsHolder> {
        protected List<ConfigVo> mDatas;
        private Context mContext;
        private HouseSourceTagsFragment mHouseTagFragment;

        public HouseTagsAdapter(Context context, HouseSourceTagsFragment fragment, List<ConfigVo> datas) {
            this.mDatas = datas;
            this.mContext = context;
            mHouseTagFragment = fragment;
        }

        @Override
        public HouseTagsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.house_source_tags_rv_item, parent, false);
            return new HouseTagsHolder(mHouseTagFragment, view);
        }

        @Override
        public void onBindViewHolder(HouseTagsHolder holder, int position) {
            ConfigVo tagVo = mDatas.get(position);
            holder.mQuickTag.setText(tagVo.name);
            // mItemValue is reassigned on every bind, so the click handler acts on the tag now
            // shown rather than the one the view was first created for.
            holder.mItemValue = tagVo.value;
            holder.mQuickTag.setSelected(mHouseTagFragment.mSelectedValues.contains(tagVo.value));
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }
    }

    static class HouseTagsHolder extends RecyclerView.ViewHolder {
        private HouseSourceTagsFragment mHouseTagFragment;
        private TextView mQuickTag;
        private String mItemValue;

        public HouseTagsHolder(HouseSourceTagsFragment fragment, View itemView) {
            super(itemView);
            mHouseTagFragment = fragment;
            mQuickTag = (TextView) itemView.findViewById(R.id.tv_quick_tag);
            mQuickTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int result = AnalyticsEventsBridge.onViewClick(v, this);
                    // A result of 1 from the analytics bridge ends the click here, leaving the
                    // highlight, the set and the listener untouched.
                    if ((1 == result)) {
                        return;
                    }
                    // The selected values are kept on the fragment and restored in
                    // onBindViewHolder, so a recycled view shows the state of its current tag.
                    if (mQuickTag.isSelected()) {
                        // Deselecting mirrors selecting, but it sends false and posts no click
                        // statistic.
                        mQuickTag.setSelected(false);
                        mHouseTagFragment.mSelectedValues.remove(mItemValue);
                        mHouseTagFragment.mListener.onTagClick(mItemValue, false);
                    } else {
                        mQuickTag.setSelected(true);
                        mHouseTagFragment.mSelectedValues.add(mItemValue);
                        mHouseTagFragment.mListener.onTagClick(mItemValue, true);
                        // Only selecting counts as a click, and it is recorded with the tag's
                        // displayed text rather than its value.
                        HouseDigStaticsManager.postQuickTagsClick(mQuickTag.getText().toString());
                    }
                }
            });
        }
    }

    /**
     * Replaces any earlier listener. Holders read it at click time, so a later call takes effect
     * at once.
     */
    public void setHouseTagsClickListener(HouseTagsClickListener listener) {
        mListener = listener;
    }

    public interface HouseTagsClickListener {
        /**
         * isFilter is true when the tag has just been selected and false when it has been
         * deselected.
         */
        void onTagClick(String value, boolean isFilter);
    }
}
