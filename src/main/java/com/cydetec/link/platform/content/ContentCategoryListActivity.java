/*
 * Shows a paged article list for one content category, with an optional grid panel for narrowing
 * it to a sub-category. The base list activity fetches pages through getLinkCall, which always
 * asks for articles of mCategoryIdSearch. Changing that field and calling onRefresh therefore
 * reloads the list for another category. Intent extras are read in initView. When hasChildren is
 * true, onCreate also fetches the sub-categories, puts an "All" entry for the parent id in front
 * of them and feeds the result to the filter grid.
 */
package com.cydetec.link.platform.content;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.activity.BaseHttpCallListActivity;
import com.cydetec.alliance.common.base.adapter.BaseDataAdapter;
import com.cydetec.alliance.common.itf.OnItemClickListener;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformBusUtil;
import com.cydetec.link.platform.content.adapter.ContentSearchListAdapter;
import com.cydetec.link.platform.content.adapter.SingleFilterAdapter;
import com.cydetec.link.platform.content.model.ContentCategoryItemVo;
import com.cydetec.link.platform.content.model.ContentRecommendItemVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;

import retrofit2.Response;

/**
 * 智财源二级类目选择页面，包括首页二级类目和子版块二级类目
 * Intent传入 categoryId
 *            hasChildren
 */

public class ContentCategoryListActivity extends BaseHttpCallListActivity<ContentRecommendItemVo, ListVo<ContentRecommendItemVo>> implements View.OnClickListener {
    private TextView mTitleTv;
    private ImageView mFilterIv;
    private SingleFilterAdapter singlefilteradapter;
    private GridView mGvSystem;
    private LinearLayout mFilterContentLl;
    private RelativeLayout mRlTitle;

    private static final String CATEGORY_ID = "categoryId";
    private static final String HAS_CHILDREN = "hasChildren";
    private static final String CATEGORY_NAME = "categoryName";

    private HttpCall<Result<ListVo<ContentCategoryItemVo>>> mFilterCategoryCall;
    /**
     * Category whose articles are listed. It starts as the intent's categoryId (0 if absent) and
     * changes whenever a different filter entry is picked.
     */
    private int mCategoryIdSearch;
    private boolean mHasChildren;
    /**
     * Entries shown in the filter grid, with the "All" entry at index 0. It is set only after the
     * sub-category request succeeds.
     */
    private ArrayList<ContentCategoryItemVo> categoryList;

    public static void startActivity(Context context, int categoryId, boolean hasChildren, String categoryName) {
        Intent intent = new Intent(context, ContentCategoryListActivity.class);
        intent.putExtra(CATEGORY_ID, categoryId);
        intent.putExtra(HAS_CHILDREN, hasChildren); //标识二级类目接口用的categoryId不同，首页的二级界面是从首页的解析中获取，子版块需要调二级接口
        intent.putExtra(CATEGORY_NAME, categoryName);
        // NEW_TASK lets a non-Activity context start this screen; CLEAR_TOP closes any activities
        // above an existing instance of it in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //子版块需要去调接口拿二级类目数据
        if(mHasChildren) {
            mFilterCategoryCall = ServiceGenerator.createService(ContentApi.class).getContentCategoryList(mCategoryIdSearch);
            mFilterCategoryCall.enqueue(new LinkCallbackAdapter<Result<ListVo<ContentCategoryItemVo>>>(this) {
                @Override
                public void onResponse(Result<ListVo<ContentCategoryItemVo>> result, Response<?> response, Throwable throwable) {
                    super.onResponse(result, response, throwable);
                    // dataCorrect comes from the base callback's handling in super.onResponse, and
                    // the grid is filled only when it holds.
                    if(dataCorrect) {
                        // The "All" entry carries the parent id and starts selected, so the grid
                        // first marks the unfiltered category. With three sub-categories returned,
                        // size becomes 4 and the list reads All followed by the three in server
                        // order.
                        ContentCategoryItemVo itemVo = new ContentCategoryItemVo();
                        itemVo.id = mCategoryIdSearch;
                        itemVo.title = getResources().getString(R.string.owner_all);
                        itemVo.mFilterSelected = 1;
                        int size = 1;
                        if(result.data.voList != null) {
                            size += result.data.voList.size();
                        }
                        categoryList = new ArrayList<>(size);
                        categoryList.add(itemVo);
                        if(result.data.voList != null) {
                            categoryList.addAll(result.data.voList);
                        }
                        singlefilteradapter.setData(categoryList);
                    }
                }
            });
        }

        singlefilteradapter = new SingleFilterAdapter(this, new OnItemClickListener<ContentCategoryItemVo>() {
            @Override
            public void onItemClick(int position, ContentCategoryItemVo itemVo, View view) {
                // Tapping the entry that is already selected only closes the panel, without
                // reloading.
                if (mCategoryIdSearch == itemVo.id) {
                    mFilterContentLl.setVisibility(View.GONE);
                } else {
                    // Clears the flag on the previously selected entry before marking the new one.
                    // The loop stops at the first id match.
                    for(ContentCategoryItemVo itemVo1 : categoryList) {
                        if(mCategoryIdSearch == itemVo1.id) {
                            itemVo1.mFilterSelected = 0;
                            break;
                        }
                    }
                    itemVo.mFilterSelected = 1;
                    mCategoryIdSearch = itemVo.id;
                    mFilterContentLl.setVisibility(View.GONE);
                    singlefilteradapter.notifyDataSetChanged();
                    // getLinkCall reads mCategoryIdSearch, so this refresh fetches articles for
                    // the newly picked category.
                    onRefresh();
                }
            }
        });
        mGvSystem.setAdapter(singlefilteradapter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_content_category;
    }

    @Override
    protected HttpCall<Result<ListVo<ContentRecommendItemVo>>> getLinkCall(int offset, int limit) {
        // Each page request combines the current filter id with the offset and limit supplied by
        // the base class.
        return ServiceGenerator.createService(ContentApi.class).getContentArticleList(mCategoryIdSearch, offset, limit);
    }

    @Override
    protected BaseDataAdapter<ContentRecommendItemVo> createAdapter() {
        return new ContentSearchListAdapter(this);
    }

    @Override
    protected void onItemClick(View view, int position, ContentRecommendItemVo itemVo) {
        if(itemVo != null) {
            // Opens the article URL in the shared web view with an empty title; a null item is
            // ignored.
            PlatformBusUtil.startCommonWebView(this, itemVo.url, "");
        }
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        bindView(contentView);
        String headTitle = getIntent().getStringExtra(CATEGORY_NAME);
        mHasChildren = getIntent().getBooleanExtra(HAS_CHILDREN, false);
        mCategoryIdSearch = getIntent().getIntExtra(CATEGORY_ID, 0);
        mTitleTv.setText(headTitle);
        // The filter button shows only when the category has children, since only then does the
        // grid get entries.
        mFilterIv.setVisibility(mHasChildren ? View.VISIBLE : View.GONE);

        // In a layout editor preview a fixed 20dp is added to the title bar's top padding instead
        // of the real status bar height.
        if (mRlTitle.isInEditMode()) {
            mRlTitle.setPadding(mRlTitle.getPaddingLeft(), mRlTitle.getPaddingTop() + DensityUtil.dip2px(this, 20f), mRlTitle.getPaddingRight(), mRlTitle.getPaddingBottom());
            // 4.4 或以上需要加上statusBar高度
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mRlTitle.setPadding(mRlTitle.getPaddingLeft(), mRlTitle.getPaddingTop() + UIUtils.getStatusBarHeight(), mRlTitle.getPaddingRight(), mRlTitle.getPaddingBottom());
        }
    }

    private void bindView(View contentView) {
        mTitleTv = (TextView) contentView.findViewById(R.id.content_category_title_tv);
        mFilterIv = (ImageView) contentView.findViewById(R.id.content_category_filter_tv);
        mFilterContentLl = (LinearLayout) contentView.findViewById(R.id.content_category_filter_content);
        mGvSystem = (GridView) contentView.findViewById(R.id.gv_system);
        mRlTitle = (RelativeLayout) contentView.findViewById(R.id.rl_title_bar);

        View searchIv = contentView.findViewById(R.id.content_category_search_iv);
        searchIv.setOnClickListener(this);
        mFilterIv.setOnClickListener(this);
        View blankView = contentView.findViewById(R.id.v_blankview);
        blankView.setOnClickListener(this);

        View btnBackView = contentView.findViewById(R.id.btn_back);
        btnBackView.setOnClickListener(this);
    }

    private void onSearchClick(){
        // Opens search with the currently selected category id and the "MAIN" value, so a narrowed
        // filter carries over.
        ContentSearchActivity.startActivity(this, mCategoryIdSearch, "MAIN");
    }

    private void onFilterClick() {
        mFilterContentLl.setVisibility(View.VISIBLE);
    }

    private void hideFilter() {
        mFilterContentLl.setVisibility(View.GONE);
    }

    private void back() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1 the click is consumed and none of the handlers below
        // run.
        if(1 == AnalyticsEventsBridge.onViewClick(v,this))
            return;
        int id = v.getId();
        if(id == R.id.content_category_search_iv) {
            onSearchClick();
        } else if(id == R.id.content_category_filter_tv) {
            onFilterClick();
        } else if(id == R.id.v_blankview) {
            hideFilter();
        } else if(id == R.id.btn_back) {
            back();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the sub-category request if it is still pending when the screen is destroyed, so
        // its callback does not fill the grid afterwards.
        if(mFilterCategoryCall != null && !mFilterCategoryCall.isCanceled()) {
            mFilterCategoryCall.cancel();
        }
    }
}
