/*
 * Starts a VR house-showing screen from a show id, loads that show's detail, and splits the result
 * between a presenter and a house-list fragment. The id arrives as an intent extra and is read in
 * onInitIntentData. getLinkCall builds the detail request from that id. fillView takes a detail of
 * the same type and hands it to both consumers. The list fragment is created for each fillView and
 * wired to the DragTopLayout through a scroll listener. Callers can read the houses picked in that
 * fragment through getHouseSelectList.
 */
package com.cydetec.link.customer.bookshow.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import androidx.fragment.app.Fragment;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.activity.BaseHttpCallActivity;
import com.cydetec.alliance.common.util.ExtraUtil;
import com.cydetec.alliance.common.view.dragtoplayout.AttachUtil;
import com.cydetec.alliance.common.view.dragtoplayout.DragTopLayout;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.config.BookShowApi;
import com.cydetec.link.customer.bookshow.fragment.BookShowVrStartHouseListFragment;
import com.cydetec.link.customer.bookshow.model.BookShowDetailVo;
import com.cydetec.link.customer.bookshow.model.BookShowHouseVo;
import com.cydetec.link.customer.bookshow.presenter.BookShowVrStartPresenter;

import java.util.List;

public class BookShowVrStartActivity extends BaseHttpCallActivity<BookShowDetailVo> {

    private DragTopLayout mDragTopLayout;
    private String mBookShowId;
    private BookShowVrStartHouseListFragment mFragment;
    private BookShowVrStartPresenter mPresenter;

    /**
     * 跳转到此Activity的静态方法
     *
     * @param context 当前activity引用
     * @param showId  带看ID
     */
    public static void startActivityChoiceMode(Activity context, String showId) {
        // A null activity or an empty id makes the call do nothing, so no screen opens without an
        // id.
        if (context == null || TextUtils.isEmpty(showId)) {
            return;
        }
        Intent intent = new Intent(context, BookShowVrStartActivity.class);
        intent.putExtra("showId", showId);
        context.startActivity(intent);
    }

    @Override
    protected void onInitIntentData() {
        super.onInitIntentData();
        if (getIntent() != null) {
            // The id may be stored under "showId", "id" or "ucid", so all three keys are passed.
            // mBookShowId stays null when there is no intent.
            mBookShowId = ExtraUtil.getString(getIntent().getExtras(),
                    "showId", "id", "ucid");
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_activity_vr_start_bookshow;
    }

    @Override
    protected HttpCall<Result<BookShowDetailVo>> getLinkCall() {
        // Uses whatever mBookShowId holds at call time, so onInitIntentData must have run first.
        return ServiceGenerator.createService(BookShowApi.class).getVrBookShowDetail(mBookShowId);
    }

    @Override
    protected void initView(View view) {
        mDragTopLayout = (DragTopLayout) findViewById(R.id.drag_top_layout);
        // The presenter is built against the activity's root view here, before any data is filled.
        mPresenter = new BookShowVrStartPresenter(this, view);
    }

    @Override
    protected void fillView(BookShowDetailVo data) {
        mFragment = (BookShowVrStartHouseListFragment) getFragmentByType();
        // replace swaps out any list fragment from an earlier fillView. commitAllowingStateLoss
        // lets this run even after the activity's state is saved, at the cost of the transaction
        // being lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_house_list_container, mFragment).commitAllowingStateLoss();
        mPresenter.fillView(data);
        // The commit is scheduled, not run at once, so the detail is set on a fragment that may
        // not yet be attached.
        mFragment.setBookShowDetailVo(data);
    }

    /**
     * 创建房源列表fragment
     */
    private Fragment getFragmentByType() {
        Fragment fragment;
        // Builds the fragment by class name and gives it the show id under the "id" argument.
        fragment = Fragment.instantiate(LibConfig.getContext(), BookShowVrStartHouseListFragment.class.getName());
        Bundle bundle = new Bundle();
        bundle.putString("id", mBookShowId);
        fragment.setArguments(bundle);

        // Always true for the instance created above. The check only guards the cast.
        if (fragment instanceof BookShowVrStartHouseListFragment) {
            ((BookShowVrStartHouseListFragment) fragment).setOnListViewScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // On every scroll callback, the drag layout's touch mode is set from
                    // AttachUtil.isAdapterViewAttach for the list. This ties dragging of the top
                    // area to the list's scroll position.
                    mDragTopLayout.setTouchMode(AttachUtil.isAdapterViewAttach(view));
                }
            });
        }
        return fragment;
    }


    /**
     * 获取选中的房源列表
     */
    public List<BookShowHouseVo> getHouseSelectList() {
        // Only valid after fillView has assigned mFragment. Before that, mFragment is null.
        return mFragment.getHouseSelectList();
    }
}
