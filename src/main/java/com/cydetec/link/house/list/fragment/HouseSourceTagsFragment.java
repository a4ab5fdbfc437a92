/*
 * Shows a horizontal row of quick filter tags, loaded by the house config request for the deltype
 * given at creation, and lets the user toggle each tag. getLinkCall builds the request from
 * mDelType, and fillView binds the children of the first returned item to an adapter. The
 * fragment's mSelectedValues set holds the selection and is shared by the adapter and every
 * holder. Each toggle is passed to the listener set through setHouseTagsClickListener.
 */
package com.cydetec.link.house.list.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.base.fragment.BaseHttpCallFragment;
import com.cydetec.alliance.common.model.login.ConfigVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.bean.HouseSourceQuickTagsVo;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HouseSourceTagsFragment extends BaseHttpCallFragment<HouseSourceQuickTagsVo> {

    private static final String TAG = "HouseSourceTagsFragment";

    /**
     * Read from the "deltype" argument in onCreate and sent as the only parameter of the config
     * request; it stays 0 when no arguments were set.
     */
    private int mDelType;

    private RecyclerView mRecyclerView;
    private HouseSourceApi mService;
    /**
     * Must be set through setHouseTagsClickListener before any tag is clicked, because the click
     * handler calls it directly.
     */
    private HouseTagsClickListener mListener;
    /**
     * Values of the selected tags, kept outside the holders so selection survives scrolling.
     * Because it is a set, two tags with the same value share one state: selecting one shows both
     * as selected on their next bind.
     */
    private final Set<String> mSelectedValues = new HashSet<>();

    public interface HouseTagsClickListener{
        void onTagClick(String value, boolean selected);
    }

    /**
     * Binds ConfigVo entries, using name as the shown text and value as the key for selection and
     * listener callbacks.
     */
    static class HouseTagsAdapter extends RecyclerView.Adapter<HouseTagsHolder> {
        protected List<ConfigVo> mDatas;
        private Context mContext;
        private HouseSourceTagsFragment mHouseTagFragment;

        public HouseTagsAdapter(Context context, HouseSourceTagsFragment fragment, List<ConfigVo> strings) {
            this.mDatas = strings;
            this.mContext = context;
            this.mHouseTagFragment = fragment;
        }

        @NonNull
        @Override
        public HouseTagsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.house_source_tags_rv_item, parent, false);

            return new HouseTagsHolder(mHouseTagFragment, view);
        }

        @Override
        public void onBindViewHolder(@NonNull HouseTagsHolder holder, int position) {
            holder.mQuickTag.setText(mDatas.get(position).name);
            // The holder keeps the value so its click handler knows which tag it toggles.
            holder.mItemValue = mDatas.get(position).value;
            holder.mQuickTag.setSelected(mHouseTagFragment.mSelectedValues.contains(holder.mItemValue));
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

            mQuickTag = itemView.findViewById(R.id.tv_quick_tag);
            // Selection is kept per tag value in the fragment and restored on every bind, so a
            // recycled holder shows the state of the tag it is bound to.
            mQuickTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the analytics bridge returns 1, the click is dropped with no change.
                    // Otherwise the tag flips, and the view state, the shared set and the listener
                    // are updated together so all three agree. Only selecting reports the shown
                    // tag text to HouseDigStaticsManager; deselecting does not.
                    if (AnalyticsEventsBridge.onViewClick(v, this) == 1) return;
                    if (mQuickTag.isSelected()) {
                        mQuickTag.setSelected(false);
                        mHouseTagFragment.mSelectedValues.remove(mItemValue);
                        mHouseTagFragment.mListener.onTagClick(mItemValue, false);
                    } else {
                        mQuickTag.setSelected(true);
                        mHouseTagFragment.mSelectedValues.add(mItemValue);
                        mHouseTagFragment.mListener.onTagClick(mItemValue, true);

                        // 上报
                        HouseDigStaticsManager.postQuickTagsClick(mQuickTag.getText().toString());
                    }
                }
            });
        }
    }




    /**
     * Stores deltype under the "deltype" key that onCreate reads back.
     */
    public static Fragment newInstanceWithParameters(int deltype) {
        Fragment fragment = new HouseSourceTagsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("deltype", deltype);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same, also keeping the page the list is opened from (comeFromType, e.g. 3 for house
     * selection) under "comeFromType".
     */
    public static Fragment newInstanceWithParameters(int deltype, int comeFromType) {
        // Reuses the one-argument factory, so the arguments bundle already exists here.
        Fragment fragment = newInstanceWithParameters(deltype);
        fragment.getArguments().putInt("comeFromType", comeFromType);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The service is created here, so getLinkCall relies on onCreate having run first.
        mService = ServiceGenerator.createService(HouseSourceApi.class);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Bundle.getInt gives 0 if the key is missing.
            mDelType = arguments.getInt("deltype");
        }
    }

    @Override
    protected void initView(View view) {
        mRecyclerView = view.findViewById(R.id.recycler_tags_list);
    }

    @Override
    protected HttpCall<Result<HouseSourceQuickTagsVo>> getLinkCall() {
        return mService.getHouseConfigExtInfo(mDelType);
    }

    @Override
    protected void fillView(HouseSourceQuickTagsVo houseSourceQuickTagsVo) {
        // Only the first item's children are shown. A null reply, null items or an empty list
        // leaves the list unbound.
        if (houseSourceQuickTagsVo != null
                && houseSourceQuickTagsVo.items != null
                && houseSourceQuickTagsVo.items.size() > 0) {
            bindDataToAdapter(houseSourceQuickTagsVo.items.get(0).children);
        }

    }
    private void bindDataToAdapter(List<ConfigVo> tags) {
        // Item views are inflated with the plugin context, while the layout manager uses the
        // fragment's context.
        HouseTagsAdapter tagsAdapter = new HouseTagsAdapter(getPluginContext(), this, tags);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);


        // Puts a 10 pixel gap to the right of every tag and none on the other sides.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, 0, 10, 0);
            }
        });

        mRecyclerView.setAdapter(tagsAdapter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_source_tags_rv_layout;
    }

    public void setHouseTagsClickListener(HouseTagsClickListener listener) {
        mListener = listener;
    }

}
