/*
 * Shows a building filter row on a house search result screen and lets the user pick or remove one
 * building. The row starts hidden, and onHouseSearchResultComplete uses the result count and
 * whether a building tag is set to show nothing, the entry row or the tag row. Tapping the entry
 * or reload text launches HouseSearchBuildingSugActivity for a result. onActivityResult then
 * parses the chosen building, shows its name and passes its buildingId to the
 * OnBuildingTagOperationListener. The delete control clears the tag and passes an empty id. The
 * listener must be set through setBuildOperationListener for these ids to be passed on.
 */
package com.cydetec.link.house.search.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.alliance.common.dig.DigStatisticsManager;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.link.house.R;
import com.cydetec.link.house.search.OnBuildingTagOperationListener;
import com.cydetec.link.house.search.OnHouseSearchResultListener;
import com.cydetec.link.house.search.activity.HouseSearchBuildingSugActivity;
import com.cydetec.link.house.search.bean.BuildingSugItemVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class HouseSearchBuildingFragment extends BaseFragment implements View.OnClickListener, OnHouseSearchResultListener {
    /**
     * Request code matched in onActivityResult to recognise the building suggestion result.
     */
    public static final int REQUEST_CODE_BUIldING_SUG = 100;
    /**
     * Event keys posted through DigStatisticsManager for the entry, reload and delete clicks
     * respectively.
     */
    private final String DIG_KEY_ENTRY = "21593";
    private final String DIG_KEY_RELOAD = "21592";
    private final String DIG_KEY_KEY = "21591";

    private View mBuildSearchRoot;
    private LinearLayout mBuildSearchEntryLayout;
    private TextView mTvBuildSearchEntry;
    private RelativeLayout mBuildSearchTagLayout;
    private TextView mTvBuildSearchTagKey;
    private TextView mTvBuildSearchReload;
    private LinearLayout mDeleteLayout;

    private String mDelType = "";
    private String mCommunityId = "";
    /**
     * Name of the chosen building; empty means no building filter, and it decides which row the
     * result callback shows.
     */
    private String mBuildingTag = "";

    private OnBuildingTagOperationListener mOperationListener;

    public static HouseSearchBuildingFragment newInstance(String delType, String communityId) {
        HouseSearchBuildingFragment fragment = new HouseSearchBuildingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("del_type", delType);
        bundle.putString("communityId", communityId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mDelType = getArguments().getString("del_type");
            mCommunityId = getArguments().getString("communityId");
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_search_building_fragment_layout;
    }

    @Override
    protected void initView(View root) {
        mBuildSearchRoot = root;
        // Kept hidden until onHouseSearchResultComplete reports a count, so no row appears before
        // the first result.
        mBuildSearchRoot.setVisibility(View.GONE);

        mBuildSearchEntryLayout = (LinearLayout) root.findViewById(R.id.ll_search_build_entry_item);
        mTvBuildSearchEntry = (TextView) root.findViewById(R.id.tv_search_build_entry);
        mBuildSearchTagLayout = (RelativeLayout) root.findViewById(R.id.rv_search_build_tag_item);
        mTvBuildSearchTagKey = (TextView) root.findViewById(R.id.tv_search_tag_key);
        mTvBuildSearchReload = (TextView) root.findViewById(R.id.tv_search_research);
        mDeleteLayout = (LinearLayout) root.findViewById(R.id.ll_build_delete_tag);

        mTvBuildSearchEntry.setOnClickListener(this);
        mTvBuildSearchReload.setOnClickListener(this);
        mDeleteLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A return value of 1 from the analytics bridge ends handling, so none of the actions
        // below run.
        if(1 == AnalyticsEventsBridge.onViewClick(v,this)){
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_search_build_entry) {
            DigStatisticsManager.post(DIG_KEY_ENTRY, "AppClick", null);
            startSearchActivityForResult();
        } else if (id == R.id.tv_search_research) {
            DigStatisticsManager.post(DIG_KEY_RELOAD, "AppClick", null);
            startSearchActivityForResult();
        } else if (id == R.id.ll_build_delete_tag) {
            DigStatisticsManager.post(DIG_KEY_KEY, "AppClick", null);
            // Clearing the tag does not change visibility here; the rows switch when the next
            // onHouseSearchResultComplete arrives.
            mBuildingTag = "";
            if (mOperationListener != null) {
                mOperationListener.onGetBuildSearchByBuildID("");
            }
        }
    }

    public void setBuildOperationListener(OnBuildingTagOperationListener listener) {
        mOperationListener = listener;
    }

    /**
     * Example: count 0 with no tag hides the whole row, and count 0 with a tag still shows the tag
     * row so the filter can be removed or changed. Count 5 shows the entry row without a tag, or
     * the tag row with one.
     */
    @Override
    public void onHouseSearchResultComplete(int totalCount) {
        if (totalCount == 0) {
            showContentWhenHouseEmpty();
        } else {
            showContentWhenHaveHouse();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Skips the update once the fragment is detached, so the views and listener below are not
        // touched for a fragment that is no longer attached.
        if (isDetached()) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == REQUEST_CODE_BUIldING_SUG) {
                // The result carries the chosen item as JSON under the BUILD_SUG extra; a value
                // that parses to null clears the tag and passes an empty id.
                String buildingTag = data.getStringExtra(HouseSearchBuildingSugActivity.BUILD_SUG);
                BuildingSugItemVo buildingSugItemVo = GsonUtils.getData(buildingTag, BuildingSugItemVo.class);
                mBuildingTag = buildingSugItemVo == null ? "" : buildingSugItemVo.name;
                // The tag text shows the building name, while the listener receives the
                // buildingId.
                mTvBuildSearchTagKey.setText(mBuildingTag);
                if (mOperationListener != null) {
                    mOperationListener.onGetBuildSearchByBuildID(buildingSugItemVo == null ? "" : buildingSugItemVo.buildingId);
                }
            }
        }
    }


    private void startSearchActivityForResult() {
        // Without a community id no building search can be scoped, so a toast is shown and nothing
        // is launched.
        if(TextUtils.isEmpty(mCommunityId)){
            ToastUtilWrapper.toast(R.string.house_search_build_no_exit_tip);
            return;
        }
        Intent intent = new Intent(getContext(), HouseSearchBuildingSugActivity.class);
        // Passes on the same two extras under the same keys this fragment received in its own
        // arguments.
        intent.putExtra("del_type", mDelType);
        intent.putExtra("communityId", mCommunityId);
        startActivityForResult(intent, REQUEST_CODE_BUIldING_SUG);
    }

    private void showContentWhenHouseEmpty() {
        if (TextUtils.isEmpty(mBuildingTag)) {
            mBuildSearchRoot.setVisibility(View.GONE);
        } else {
            mBuildSearchRoot.setVisibility(View.VISIBLE);
            mBuildSearchEntryLayout.setVisibility(View.GONE);
            mBuildSearchTagLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showContentWhenHaveHouse() {
        mBuildSearchRoot.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(mBuildingTag)) {
            mBuildSearchEntryLayout.setVisibility(View.VISIBLE);
            mBuildSearchTagLayout.setVisibility(View.GONE);
        } else {
            mBuildSearchEntryLayout.setVisibility(View.GONE);
            mBuildSearchTagLayout.setVisibility(View.VISIBLE);
        }
    }
}
