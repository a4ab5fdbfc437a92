/*
 * Hosts the hidden-apps editing screen on top of BasicBoxActivity, which supplies the header box
 * list view and its height animation, while HideBoxPresenterImpl owns the data and the save logic.
 * The title bar's finish button asks the presenter to save. The presenter then drives this view
 * through the IHideBoxView callbacks to show toast hints, resize the header list, show the
 * expand/collapse switch and show the count hint. Whenever the activity finishes with a presenter
 * present, its result reports whether the presenter's save succeeded.
 */
package com.cydetec.link.platform.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.main.iview.IHideBoxView;
import com.cydetec.link.platform.main.presenter.impl.HideBoxPresenterImpl;
import com.zeus.ui.bar.ZeusTitleBar;
import com.zeus.ui.widget.ZeusTextView;
import com.zeus.ui.widget.ZeusTitle;

/**
 * 隐藏所有Box的页面
 */
public class HideBoxActivity extends BasicBoxActivity<HideBoxActivity, HideBoxPresenterImpl> implements IHideBoxView {

    private ZeusTitleBar mTitleBar;
    private TextView unfoldCollapsedSwitch;
    private TextView hintCountTv;
    //默认为true
    private boolean headLitIsCollapsed = true;


    @Override
    protected int getLayoutResId() {
        return R.layout.act_hide_box_layout;
    }

    @Override
    protected HideBoxPresenterImpl createPresenter() {
        return new HideBoxPresenterImpl(this);
    }

    @Override
    protected void initView() {
        super.initView();
        mTitleBar = findViewById(R.id.hind_box_title_bar);
        unfoldCollapsedSwitch = ((TextView) findViewById(R.id.unfold_collapsed_switch));
        hintCountTv = ((TextView) findViewById(R.id.tv_hint_count));
        setUpView();
    }

    private void setUpView() {
        // 取消按钮
        ZeusTextView cancelView = new ZeusTextView(HideBoxActivity.this);
        cancelView.setTitle("取消");
        cancelView.setClickable(true);
        // Cancel goes through the overridden finish(), so the result still reflects
        // isSaveSuccess() rather than always being canceled.
        cancelView.setOnClickListener(v -> finish());
        mTitleBar.addZeusChild(cancelView, 0);

        // 标题
        ZeusTitle zeusTitle = new ZeusTitle(HideBoxActivity.this);
        zeusTitle.setTitle("隐藏应用编辑");
        mTitleBar.addZeusTitle(zeusTitle, true);

        // 完成按钮
        ZeusTextView finishView = new ZeusTextView(HideBoxActivity.this);
        finishView.setTitle("完成");
        finishView.setClickable(true);
        finishView.setOnClickListener(v -> {
            if (mPresenter != null) {
                mPresenter.onSave();
            }
        });
        mTitleBar.addZeusChild(finishView, 2);


        // Flips the collapsed flag first and only then asks the presenter to rebuild the header
        // list, so the new state is already available through getHeadListCollapsedState().
        unfoldCollapsedSwitch.setOnClickListener(v -> {
            if (headLitIsCollapsed) {
                headLitIsCollapsed = false;

            } else {
                headLitIsCollapsed = true;
            }
            mPresenter.setUpHeadListUI();
        });
    }



    @Override
    protected void init() {
        super.init();
    }

    @Override
    public void finish() {
        // With no presenter, no result is set here, and whatever an earlier setResult call stored
        // is kept.
        if (mPresenter != null)
            setResult(mPresenter.isSaveSuccess() ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        super.finish();
    }

    /**
     * 隐藏 展开收起 切换视图
     */
    @Override
    public void hideUnfoldCollapsedSwitch() {
        unfoldCollapsedSwitch.setVisibility(View.GONE);
    }

    /**
     * 显示 展开收起 切换视图
     */
    @Override
    public void showUnfoldCollapsedSwitch() {
        unfoldCollapsedSwitch.setVisibility(View.VISIBLE);
        // The label and arrow describe the next action: while collapsed the switch offers to
        // expand with a down arrow, otherwise to collapse with an up arrow.
        if (headLitIsCollapsed) {
            SensitiveDataMonitor.monitor("展开更多");
            unfoldCollapsedSwitch.setText("展开更多");
            unfoldCollapsedSwitch.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_down_arrow, 0);
        } else {
            SensitiveDataMonitor.monitor("收起");
            unfoldCollapsedSwitch.setText("收起");
            unfoldCollapsedSwitch.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_up_arrow, 0);
        }
    }

    /**
     * 判断隐藏应用页头部应用列表是否收起状态
     */
    @Override
    public boolean getHeadListCollapsedState() {
        return headLitIsCollapsed;
    }


    @Override
    public void setHeaderBoxsLayoutHeight(int targetRowNumber) {
        // The target height is 76dp per row, so 3 rows animate from the list's current height to
        // 228dp converted to pixels; nothing happens until both the presenter and its adapter
        // exist.
        if (mPresenter == null || mPresenter.getHeaderBoxsAdapter() == null)
            return;
        // 开始高度
        int from = mHeaderBoxRv.getLayoutParams().height;

        // 结束高度
        int to = UIUtils.dip2px(getActivity(), 76) * targetRowNumber;
        changeHeaderBoxsLayoutHeight(from, to, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
    }

    @Override
    public void showHintText(String content) {
        ToastUtilWrapper.toast(content);
    }

    @Override
    public void finishActivity() {
        // finish() sets the result again from isSaveSuccess() when a presenter exists, so that
        // value is what the caller finally receives.
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * 隐藏应用页 展示头部应用区域数量
     */
    @Override
    public void showHeaderListHintCountTv() {
        hintCountTv.setVisibility(View.VISIBLE);
        // The header length is inserted through %s, so a length of 12 produces the text with 12
        // between the two characters.
        String hintText = String.format(String.format("等%s个", mPresenter.getHeaderBoxsLength()));
        SensitiveDataMonitor.monitor(hintText);
        hintCountTv.setText(hintText);
    }

    /**
     * 隐藏应用页 隐藏 头部应用区域数量
     */
    @Override
    public void hindHeaderListHintCountTv() {
        hintCountTv.setVisibility(View.GONE);
    }

    @Override
    public HideBoxActivity getActivity() {
        return this;
    }
}
