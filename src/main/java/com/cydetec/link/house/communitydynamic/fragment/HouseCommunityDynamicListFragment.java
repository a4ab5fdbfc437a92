/*
 * Shows a paged list of community posts filtered by one selected configuration option, and lets
 * the user like posts and open the editor to write one. Arguments arrive through newInstance in a
 * Bundle, are read back in onCreate, and getLinkCall turns the selected option into a request
 * filter on each page load. The adapter reports like taps back through the Callback interface, and
 * onLikeClick sends the request and, on success, updates the item and its row. Returning
 * successfully from the editor, or switching options through refreshList, scrolls to the top and
 * reloads.
 */
package com.cydetec.link.house.communitydynamic.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cydetec.alliance.common.base.adapter.BaseDataAdapter;
import com.cydetec.alliance.common.base.fragment.BaseListFragment;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.view.AbsListViewScrollDetector;
import com.cydetec.link.house.communitydynamic.activity.BlockDynamicShareActivity;
import com.cydetec.link.house.communitydynamic.adapter.HouseCommunityDynamicListAdapter;
import com.cydetec.link.house.communitydynamic.bean.DynamicListVo;
import com.cydetec.link.house.communitydynamic.bean.HouseCommunityDynamicConfigVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public class HouseCommunityDynamicListFragment extends BaseListFragment<DynamicListVo, ListVo<DynamicListVo>> implements HouseCommunityDynamicListAdapter.Callback{
    private static final String KEY_CONFIGVO = "configVo";
    private static final String KEY_SELECTEDCHILDREN = "selectedChildren";
    /**
     * Request code that onActivityResult checks to recognise a return from the editor.
     */
    private static final int EDIT_BLOCK_DYNAMIC_MOMENTS_REQUEST_CODE = 1;

    private HouseCommunityDynamicConfigVo configVo;
    private HouseCommunityDynamicConfigVo.Group.Children selectedChildren;
    /**
     * Created once per fragment instance and used for both list and like requests.
     */
    private HouseSourceApi sourceApi = ServiceGenerator.createService(HouseSourceApi.class);
    /**
     * Kept so a like result can redraw a single row through updateLikeView.
     */
    private HouseCommunityDynamicListAdapter listAdapter;
    /**
     * Most recent like request. Only one runs at a time, because a new tap or onDestroyView
     * cancels any that is still pending.
     */
    private HttpCall<Result> requestLikeAction;

    /**
     * Both values are stored as Serializable arguments so they come back with the fragment, and
     * onCreate reads them back under the same keys.
     */
    public static Fragment newInstance(HouseCommunityDynamicConfigVo configVo,
        HouseCommunityDynamicConfigVo.Group.Children selectedChildren) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_CONFIGVO, configVo);
        bundle.putSerializable(KEY_SELECTEDCHILDREN, selectedChildren);
        HouseCommunityDynamicListFragment fragment = new HouseCommunityDynamicListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_community_dynamic_list_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configVo = (HouseCommunityDynamicConfigVo) getArguments().getSerializable(KEY_CONFIGVO);
        selectedChildren = (HouseCommunityDynamicConfigVo.Group.Children) getArguments().getSerializable(KEY_SELECTEDCHILDREN);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mProgressLayout.setNoContentInfo("暂无任何新鲜事");
        ImageView editIv = view.findViewById(R.id.house_community_dynamic_edit_iv);
        editIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click is dropped and nothing else runs.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                if (!configVo.publishPermission) {
                    ToastUtilWrapper.toast("暂无写新鲜事权限，敬请期待后续功能开通！");
                    return;
                }
                BlockDynamicShareActivity.startActivity(HouseCommunityDynamicListFragment.this, EDIT_BLOCK_DYNAMIC_MOMENTS_REQUEST_CODE);
            }
        });
        // Offset used by the scroll detector: show() slides the button by this distance and hide()
        // brings it back to 0. For example, a dimension of 240 px plus a bottom margin of 48 px
        // gives 288 px.
        final int translationY = getResources().getDimensionPixelOffset(R.dimen.dimen_80dp) + ((ViewGroup.MarginLayoutParams) editIv.getLayoutParams()).bottomMargin;
        mListView.setOnScrollListener(new AbsListViewScrollDetector(mListView) {
            @Override
            public void show() {
                editIv.animate().setDuration(300).setInterpolator(new AccelerateInterpolator()).translationY(translationY);
            }

            @Override
            public void hide() {
                editIv.animate().setDuration(300).setInterpolator(new DecelerateInterpolator()).translationY(0);
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // AbsListView keeps a single scroll listener, so the inherited list fragment's
                // scroll handling runs only because both callbacks forward to it here.
                super.onScrollStateChanged(view, scrollState);
                HouseCommunityDynamicListFragment.super.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                HouseCommunityDynamicListFragment.super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
    }

    @Override
    protected HttpCall<Result<ListVo<DynamicListVo>>> getLinkCall(int pageIndex, int pageSize) {
        Map<String, String> params = new HashMap<>();
        // The first group whose children contain the selected option supplies the key. For
        // example, group value "type" and child value "3" give {type=3}. Because Children uses
        // identity equality, only the same object matches. If no group matches, the map stays
        // empty and the request is sent without a filter.
        for (HouseCommunityDynamicConfigVo.Group group : configVo.group) {
            if (group.children.contains(selectedChildren)) {
                params.put(group.value, selectedChildren.value);
                break;
            }
        }
        return sourceApi.getCommunityDynamicList(params, pageIndex, pageSize);
    }

    @Override
    protected BaseDataAdapter<DynamicListVo> createAdapter() {
        listAdapter = new HouseCommunityDynamicListAdapter(getActivity());
        listAdapter.setCallback(this);
        return listAdapter;
    }

    @Override
    protected void onItemClick(View view, int position, final DynamicListVo t) {
        NewCommonBusUtil.startCommonWebViewWithUrlAndTitle(getActivity(), t.detailUrl, null);
    }

    public void refreshList(HouseCommunityDynamicConfigVo.Group.Children selectedChildren) {
        // This is an identity check: passing the same option object again does not reload.
        if (this.selectedChildren == selectedChildren) return;
        this.selectedChildren = selectedChildren;
        scrollToTopAndRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the editor started with this request code reloads the
        // list.
        if (resultCode == Activity.RESULT_OK && requestCode == EDIT_BLOCK_DYNAMIC_MOMENTS_REQUEST_CODE) {
            scrollToTopAndRefresh();
        }

    }

    private void scrollToTopAndRefresh() {
        // Scrolls back to the first row and then reloads through the inherited refresh.
        mListView.smoothScrollToPosition(0);
        onRefresh();
    }

    @Override
    public void onLikeClick(int position, final DynamicListVo item, final TextView likeView) {
        // Cancels any earlier like request still in flight, so rapid taps leave only the latest
        // one running.
        if (requestLikeAction != null && !requestLikeAction.isCanceled()) {
            requestLikeAction.cancel();
        }
        final MyProgressBar myProgressBar = new MyProgressBar(getActivity());
        myProgressBar.show();
        // Operation 2 is sent when the item is already liked and 1 when it is not.
        int operateType = item.isFavorite ? 2 : 1;
        requestLikeAction = sourceApi.requestLikeAction(item.id, operateType);
        requestLikeAction.enqueue(new LinkCallbackAdapter<Result>(getActivity()){
            @Override
            public void onResponse(Result result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // The item changes only when dataCorrect is true, so a failed request leaves the
                // flag, count and view untouched. On success a liked post with 5 likes becomes
                // unliked with 4, and the reverse adds one.
                if (dataCorrect) {
                    if (item.isFavorite) {
                        item.isFavorite = false;
                        item.favorite--;
                    } else {
                        item.isFavorite = true;
                        item.favorite++;
                    }
                    listAdapter.updateLikeView(item, likeView);
                }
                // The progress bar is dismissed whether or not the request succeeded.
                myProgressBar.dismiss();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops a pending like request when the view is torn down.
        if (requestLikeAction != null && !requestLikeAction.isCanceled()) {
            requestLikeAction.cancel();
        }
    }
}
