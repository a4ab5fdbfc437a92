/*
 * Shows the all-apps page, whose header grid of home boxes can be edited in place. Tapping edit
 * animates the header list from a single 76dp row to the full height the presenter reports, and
 * enters edit mode as that animation starts. Entering edit mode notifies the presenter, switches
 * the title bar to cancel/done, enables nested scrolling and attaches an ItemTouchHelper for drag
 * reordering. Done asks the presenter to save, and onSaveComplete collapses the list again; cancel
 * collapses directly. The hide-boxes link opens another page for a result, and a successful result
 * makes the presenter reload.
 */
package com.cydetec.link.platform.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.model.ConfigItemVo;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.dialog.AlertDialog;
import com.cydetec.common.dialog.holder.ViewHolder;
import com.cydetec.common.dialog.hook.ClickHookView;
import com.cydetec.common.dialog.model.BasicModel;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformBusUtil;
import com.cydetec.link.platform.dig.PlatformDigStatisticsManager;
import com.cydetec.link.platform.main.dialog.HideBoxPageModel;
import com.cydetec.link.platform.main.iview.INewBoxView;
import com.cydetec.link.platform.main.model.HideBoxs;
import com.cydetec.link.platform.main.models.HideBoxItemModel;
import com.cydetec.link.platform.main.presenter.impl.NewBoxPresenterImpl;
import com.cydetec.recyclerview.adapter.CommonAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.zeus.ui.bar.ZeusTitleBar;
import com.zeus.ui.widget.ZeusReturnView;
import com.zeus.ui.widget.ZeusSearchView;
import com.zeus.ui.widget.ZeusTextView;
import com.zeus.ui.widget.ZeusTitle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 应用页面
 */
@PageId(value = "HomePage/SecondPage/New")
public class NewBoxActivity extends BasicBoxActivity<NewBoxActivity, NewBoxPresenterImpl> implements INewBoxView {

    private ZeusTitleBar mTitleBar;
    private TextView tvHomeBoxCount;
    private TextView tvEdit;
    private TextView tvHideBoxs;
    private TextView tvDragTip;
    private ViewGroup topHomeHeader;
    private ViewGroup topHomeContent;
    private ItemTouchHelper mTouchHelper;

    /**
     * Request code for the hide-boxes page; onActivityResult matches on it to decide when to
     * reload.
     */
    public static final int REQUEST_CODE_HIDE_BOX = 100;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_new_box_layout;
    }

    @Override
    protected NewBoxPresenterImpl createPresenter() {
        return new NewBoxPresenterImpl(this);
    }

    @Override
    protected void initView() {
        try {
            super.initView();
            // Nested scrolling stays off outside edit mode; toggleEdit switches it on together
            // with the drag helper.
            mNestedLayout.setNestedEnable(false);
            mTitleBar = findViewById(R.id.all_box_title_bar);
            tvHomeBoxCount = findViewById(R.id.tv_fun_count);
            tvHideBoxs = findViewById(R.id.tv_hide_boxs);
            tvDragTip = findViewById(R.id.tv_drag_tip);
            topHomeHeader = findViewById(R.id.rl_home_box_header);
            topHomeContent = findViewById(R.id.fl_home_box);
            tvEdit = findViewById(R.id.tv_edit);
            tvEdit.setOnClickListener(v -> {
                openHeaderBoxsLayout();
                PlatformDigStatisticsManager.postBoxEditClick(mPresenter.getHomePageRole());
            });
            tvHideBoxs.setOnClickListener(v -> NewCommonBusUtil.startForResult(getActivity(), "lianjiaatom://platform/hideChannels", REQUEST_CODE_HIDE_BOX, null));

            // Created once here, but attached to the header list only while editing, as toggleEdit
            // does.
            mTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
                @Override
                public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    if (mPresenter == null) {
                        return makeMovementFlags(0, 0);
                    }
                    final CommonAdapter headerBoxsAdapter = mPresenter.getHeaderBoxsAdapter();
                    // The last adapter position is pinned and gets neither drag nor swipe flags,
                    // so with 8 items only positions 0 to 6 can be picked up.
                    if (headerBoxsAdapter != null && headerBoxsAdapter.getItemCount() - 1 == viewHolder.getAdapterPosition()) {
                        return makeMovementFlags(0, 0);
                    }
                    return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
                }

                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                    if (mPresenter == null || mPresenter.getHeaderBoxsAdapter() == null) {
                        return false;
                    }
                    final CommonAdapter headerBoxsAdapter = mPresenter.getHeaderBoxsAdapter();
                    final int sourcePosition = source.getAdapterPosition();
                    int targetPosition = target.getAdapterPosition();
                    // Dropping onto or past the last position is reported as handled without
                    // moving anything, which keeps the pinned last item at the end.
                    if (targetPosition >= headerBoxsAdapter.getItemCount() - 1) {
                        return true;
                    }
                    // Reorders by removing the dragged model and reinserting it at the target
                    // index. Dragging position 1 onto 4, for example, puts that model at index 4,
                    // and the items that were at 2 to 4 move back to 1 to 3.
                    OrdinaryAdapter.AbstractModel model = headerBoxsAdapter.getModel(sourcePosition);
                    headerBoxsAdapter.remove(model);
                    headerBoxsAdapter.addModel(targetPosition, model);
                    return true;
                }

                // Swipe flags are zero in every branch of getMovementFlags, so no swipe reaches
                // this method.
                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

                }
            });
            // The page starts with the non-edit title bar.
            updateTitleBar(false);
        } catch (Throwable tr) {

        }
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter reloads only when the hide-boxes page returns RESULT_OK; a cancel or any
        // other request leaves the list as it is.
        if (requestCode == REQUEST_CODE_HIDE_BOX && resultCode == RESULT_OK && mPresenter != null) {
            mPresenter.loadNewBox();
        }
    }

    @Override
    public void showContent() {
        super.showContent();
    }

    @Override
    public void onSaveComplete() {
        // Saving ends edit mode by collapsing the header list back to one row.
        closeHeaderBoxsLayout();
    }

    @Override
    public void showHeaderBoxCount(String boxCount) {
        SensitiveDataMonitor.monitor(boxCount);
        tvHomeBoxCount.setText(boxCount);
    }

    /**
     * Expands from the one-row height of 76dp to the full height the presenter computes, switching
     * into edit mode as soon as the animation starts.
     */
    private void openHeaderBoxsLayout() {
        if (mPresenter == null || mPresenter.getHeaderBoxsAdapter() == null)
            return;
        // 默认高度
        int from = UIUtils.dip2px(getActivity(), 76);
        // 全部展开后的高度
        int to = mPresenter.getHeaderBoxsLayoutHeight();
        changeHeaderBoxsLayoutHeight(from, to, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                toggleEdit(true);
            }
        });
    }

    private void closeHeaderBoxsLayout() {
        if (mPresenter == null || mPresenter.getHeaderBoxsAdapter() == null)
            return;
        // 开始高度
        int from = mPresenter.getHeaderBoxsLayoutHeight();
        // 结束高度，只显示第一行
        int to = UIUtils.dip2px(getActivity(), 76);
        // When the page is scrolled, the animation is skipped: edit mode ends, the list is set
        // straight to one row, and the scroll position is reset to 0.
        if (mNestedLayout.getScrollY() > 0) {
            toggleEdit(false);
            ViewGroup.LayoutParams layoutParams = mHeaderBoxRv.getLayoutParams();
            layoutParams.height = to;
            mHeaderBoxRv.setLayoutParams(layoutParams);
            mNestedLayout.setScrollY(0);
        } else {
            changeHeaderBoxsLayoutHeight(from, to, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    toggleEdit(false);
                }
            });
        }
    }

    /**
     * Keeps presenter state, nested scrolling, the title bar, the header labels and the drag
     * helper in step. Passing null to attachToRecyclerView detaches the helper, so items cannot be
     * dragged outside edit mode.
     */
    private void toggleEdit(boolean isEdit) {
        if (mPresenter != null)
            mPresenter.toggleEdit(isEdit);
        mNestedLayout.setNestedEnable(isEdit);

        updateTitleBar(isEdit);

        tvEdit.setVisibility(isEdit ? View.GONE : View.VISIBLE);
        tvHomeBoxCount.setVisibility(isEdit ? View.GONE : View.VISIBLE);
        tvDragTip.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        tvHideBoxs.setVisibility(isEdit ? View.GONE : View.VISIBLE);
        if (isEdit) {
            mTouchHelper.attachToRecyclerView(mHeaderBoxRv);
        } else {
            mTouchHelper.attachToRecyclerView(null);
        }
    }

    private void updateTitleBar(boolean isEdit) {
        // Existing children are cleared first because this runs on every mode change and would
        // otherwise stack buttons.
        mTitleBar.removeChilds();
        // title bar
        mTitleBar.setBackgroundColor(Color.WHITE);
        if (isEdit) {
            // 取消按钮
            ZeusTextView cancelView = new ZeusTextView(getActivity());
            cancelView.setText("取消");
            // Cancel notifies the presenter before collapsing, and collapsing also leaves edit
            // mode.
            cancelView.setOnClickListener(v -> {
                if (mPresenter != null) {
                    mPresenter.onCancel();
                }
                closeHeaderBoxsLayout();
            });
            mTitleBar.addZeusChild(cancelView, 0);

            // 标题
            ZeusTitle zeusTitle = new ZeusTitle(this);
            zeusTitle.setTitle("首页应用编辑");
            mTitleBar.addZeusTitle(zeusTitle, true);

            // 完成按钮
            ZeusTextView finishView = new ZeusTextView(getActivity());
            finishView.setText("完成");
            finishView.setOnClickListener(v -> {
                if (mPresenter != null) {
                    mPresenter.onSave();
                }
            });
            mTitleBar.addZeusChild(finishView, 2);
        } else {
            // 返回iconView
            mTitleBar.addZeusChild(new ZeusReturnView(this), 0);
            // 标题
            ZeusTitle zeusTitle = new ZeusTitle(this);
            zeusTitle.setTitle("全部应用");
            mTitleBar.addZeusTitle(zeusTitle, true);
            // 搜索按钮
            ZeusSearchView zeusSearchView = new ZeusSearchView(this);
            zeusSearchView.setOnClickListener(v -> PlatformBusUtil.startSearchActivity(getActivity()));
            mTitleBar.addZeusChild(zeusSearchView, 2);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showHideBoxDialog(HideBoxs hideBoxs) {
        // Nothing is shown for a null payload or an empty item list.
        if (hideBoxs == null || hideBoxs.hideBoxItems == null || hideBoxs.hideBoxItems.isEmpty())
            return;
        List list = new ArrayList<>();
        for (HideBoxs.HideBoxItem hideBoxItem : hideBoxs.hideBoxItems) {
            // Each hidden box is wrapped in a HideBoxItemModel with true as its first argument;
            // the page model later yields the selected codes from these items.
            list.add(new HideBoxItemModel(true, hideBoxItem));
        }
        final HideBoxPageModel hideBoxPageModel = new HideBoxPageModel(hideBoxs.title, hideBoxs.desc, list);
        AlertDialog.Builder builder = new AlertDialog.Builder().model(hideBoxPageModel);
        final AlertDialog alertDialog = builder.build(new AlertDialog.AlertHandler() {
            @Override
            protected float getDimAmount() {
                return super.getDimAmount();
            }

            @Override
            protected boolean isCancelable() {
                return super.isCancelable();
            }

            @Override
            protected void onResume() {
                // An exposure event is posted each time the dialog resumes.
                PlatformDigStatisticsManager.postHideBoxPageExpose();
            }

            @Override
            protected int getGravity() {
                return Gravity.BOTTOM;
            }

            @Override
            protected int getWidth() {
                // The sheet spans the full width at the bottom.
                return ViewGroup.LayoutParams.MATCH_PARENT;
            }

            // Touches outside the sheet do not dismiss it.
            @Override
            protected boolean isOutCancelable() {
                return false;
            }

            @Override
            protected void onDialogDismiss() {
            }

            @Override
            protected void onKeyback() {
            }
        });
        // Only the close and add views are hooked; each saves through the presenter and then
        // dismisses the dialog.
        alertDialog.addHookView(new ClickHookView() {
            @Override
            protected void onClick(View v, ViewHolder holder, BasicModel basicModel) {
                int viewId = v.getId();
                if (viewId == R.id.img_close) {
                    // Close sends empty codes with flag "0", while add sends the page model's
                    // selected codes with flag "1".
                    mPresenter.onSaveHideBoxItems("", "0");
                    PlatformDigStatisticsManager.postHideBoxPageClickClose();
                } else if (viewId == R.id.btn_add) {
                    mPresenter.onSaveHideBoxItems(hideBoxPageModel.getSelectCodes(), "1");
                    PlatformDigStatisticsManager.postHideBoxPageClick();
                }
                alertDialog.dismiss();
            }

            @Override
            public List<? extends View> onHookViews(ViewHolder holder) {
                return Arrays.asList(holder.findViewById(R.id.img_close), holder.findViewById(R.id.btn_add));
            }
        });
        alertDialog.show(getSupportFragmentManager());
    }

    @Override
    public void showTopContent(List<ConfigItemVo> topItemVos) {
        // The home header, its content and the hide-boxes link are shown together only when there
        // is at least one top item; otherwise all three are hidden.
        if (CollectionUtil.isNotEmpty(topItemVos)) {
            topHomeContent.setVisibility(View.VISIBLE);
            topHomeHeader.setVisibility(View.VISIBLE);
            tvHideBoxs.setVisibility(View.VISIBLE);
        } else {
            topHomeContent.setVisibility(View.GONE);
            topHomeHeader.setVisibility(View.GONE);
            tvHideBoxs.setVisibility(View.GONE);
        }

    }

    @Override
    public NewBoxActivity getActivity() {
        return this;
    }


}
