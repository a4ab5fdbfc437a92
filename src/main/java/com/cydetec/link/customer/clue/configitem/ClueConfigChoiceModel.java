/*
 * Shows one configuration question as a four-column grid of options that the user can pick singly
 * or in multiples. bindData reads the question type, records the preselected options, and then
 * builds a grid and an adapter. Both the adapter and the click handler share mSelectPositionSet:
 * clicks change it, and rebinding reads it to colour each cell. mDefaultPositionSet keeps the
 * first selection so isModify can compare against it. getSelectCodeList turns the chosen positions
 * into option codes. For one question code, the OnClickItemListener is told whether a dependent
 * item should become clickable.
 */
package com.cydetec.link.customer.clue.configitem;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.clue.base.GridSpaceItemDecoration;
import com.cydetec.link.customer.clue.model.ClueConfigItemVo;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ClueConfigChoiceModel extends OrdinaryAdapter.AbstractModelWrapper {

    private Activity mActivity;

    private RecyclerView mRecyclerView;

    private ClueConfigItemVo mClueConfigItemVo;

    private ChoiceListAdapter mAdapter;

    /**
     * Holds positions in questionOptionList, not option codes, so the option list must keep its
     * order while this model lives.
     */
    private Set<Integer> mSelectPositionSet;

    /**
     * Filled once, from the options marked selected, and never changed by clicks. It is the
     * baseline for isModify.
     */
    private Set<Integer> mDefaultPositionSet;

    private OnClickItemListener mOnClickItemListener;

    /**
     * When false, cells are greyed and get no click handler, and the preselected options are not
     * recorded.
     */
    private boolean mCanClick;

    private boolean mMultiChoice;

    public boolean isCanClick() {
        return mCanClick;
    }

    public void setCanClick(boolean canClick) {
        this.mCanClick = canClick;
    }

    public ClueConfigItemVo getClueConfigItemVo() {
        return mClueConfigItemVo;
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        this.mOnClickItemListener = listener;
    }

    public ClueConfigChoiceModel(ClueConfigItemVo clueConfigItemVo, Activity activity, boolean canClick) {
        this.mClueConfigItemVo = clueConfigItemVo;
        this.mActivity = activity;
        this.mCanClick = canClick;
        // Both sets start empty, and initPositionSet fills them only while they are still empty.
        mSelectPositionSet = new HashSet<>();
        mDefaultPositionSet = new HashSet<>();
    }


    @Override
    public int getLayoutRes() {
        return R.layout.cu_view_clue_config_choice;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holderWrapper) {
        super.bindData(holderWrapper);
        if (mClueConfigItemVo == null) {
            return;
        }
        // Codes other than SINGLE_TYPE and MULTI_TYPE leave mMultiChoice at its previous value,
        // false on first bind.
        if (ClueConfigItemVo.QUESTION_TYPE.SINGLE_TYPE == mClueConfigItemVo.questionSelectTypeCode) {
            // 单选
            mMultiChoice = false;
        }else if (ClueConfigItemVo.QUESTION_TYPE.MULTI_TYPE == mClueConfigItemVo.questionSelectTypeCode) {
            // 多选
            mMultiChoice = true;
        }
        // initPositionSet must run after mMultiChoice is set, because it uses that flag to decide
        // whether to keep one preselected option or all of them.
        initPositionSet();
        mRecyclerView = holderWrapper.findViewById(R.id.recyclerview);
        initRecyclerView();
        setAdapter();
    }

    /**
     * Returns true when the sets differ. Same-size sets are compared element by element. For
     * example, {0, 2} against a default of {0, 1} returns true, while {1, 0} against {0, 1}
     * returns false.
     */
    public boolean isModify() {
        if (mDefaultPositionSet.size() != mSelectPositionSet.size()) {
            return true;
        } else {
            Iterator<Integer> selectPositionIterator = mSelectPositionSet.iterator();
            while (selectPositionIterator.hasNext()) {
                if (!mDefaultPositionSet.contains(selectPositionIterator.next())) return true;
            }
        }
        return false;
    }

    /**
     * Codes come out in the HashSet's iteration order, not in list order. An empty list comes back
     * when there are no options or nothing is selected.
     */
    public List<Integer> getSelectCodeList() {
        List<Integer> selectCodeList = new ArrayList<>();
        if (mClueConfigItemVo != null) {
            if (CollectionUtil.isNotEmpty(mClueConfigItemVo.questionOptionList) && CollectionUtil.isNotEmpty(mSelectPositionSet)) {
                Iterator<Integer> iterator = mSelectPositionSet.iterator();
                while (iterator.hasNext()) {
                    int position = iterator.next();
                    selectCodeList.add(mClueConfigItemVo.questionOptionList.get(position).questionOptionCode);
                }
            }
        }
        return selectCodeList;
    }

    /**
     * In single choice only the first preselected option is recorded, and only when clicks are
     * allowed; the emptiness checks taken before the loop also stop a rebind from overwriting a
     * selection the user already made.
     */
    private void initPositionSet() {
        if (CollectionUtil.isNotEmpty(mClueConfigItemVo.questionOptionList)) {
            boolean initSelect = mSelectPositionSet.size() == 0;
            boolean initDefault = mDefaultPositionSet.size() == 0;
            for (int i = 0; i < mClueConfigItemVo.questionOptionList.size(); i++) {
                // Null options are skipped. When mCanClick is false both sets stay empty, so
                // isModify returns false and getSelectCodeList returns nothing.
                if (mClueConfigItemVo.questionOptionList.get(i) != null && mClueConfigItemVo.questionOptionList.get(i).isSelected && mCanClick) {
                    // 记录默认的选中位置 用于判断是否更改
                    if (initSelect && (mMultiChoice || mSelectPositionSet.size() == 0)) {
                        mSelectPositionSet.add(i);
                    }
                    if (initDefault && (mMultiChoice || mDefaultPositionSet.size() == 0)) {
                        mDefaultPositionSet.add(i);
                    }
                }
            }
        }
    }

    private void initRecyclerView() {
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 4);
        mRecyclerView.setLayoutManager(layoutManager);
        int width = 12;
        // dip2px of 12 divided by 12 gives the pixel count of one dp unit, for example 36 / 12 = 3
        // at a scale of 3. That count is passed through dip2px again as the gap, so the column gap
        // scales twice with the display density.
        int itemSpaceWidth = UIUtils.dip2px(mActivity, width) / width;
        // bindData calls this on every bind, and this check stops a second decoration being added
        // to the same RecyclerView.
        if (mRecyclerView.getItemDecorationCount() == 0) {
            mRecyclerView.addItemDecoration(new GridSpaceItemDecoration(mActivity, UIUtils.dip2px(mActivity, itemSpaceWidth), 10));
        }
    }

    private void setAdapter() {
        // A new adapter is created on each bind over the live option list, so its cells always
        // reflect the current selection set.
        mAdapter = new ChoiceListAdapter(mActivity, mClueConfigItemVo.questionOptionList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // In multi choice, tapping the only selected option does nothing, so at least one
                // option stays selected once any has been chosen.
                if (mMultiChoice) {
                    // 多选
                    if (mSelectPositionSet.contains(position)) {
                        if (mSelectPositionSet.size() != 1) {
                            mSelectPositionSet.remove(position);
                        }
                    } else {
                        mSelectPositionSet.add(position);
                    }
                } else {
                    // 单选
                    if (!mSelectPositionSet.contains(position)) {
                        mSelectPositionSet.clear();
                        mSelectPositionSet.add(position);
                    }
                }
                // For RECEIVE_CLUE_TYPE, picking RECEIVE_CODE enables the dependent item through
                // the listener and any other option disables it.
                if (mClueConfigItemVo.questionCode == ClueConfigItemVo.QUESTION_CODE.RECEIVE_CLUE_TYPE && mClueConfigItemVo.questionOptionList.get(position) != null) {
                    // 如果是有无意向不存意向 需要修改工单意向是否可点击
                    if (mOnClickItemListener != null) {
                        if (mClueConfigItemVo.questionOptionList.get(position).questionOptionCode == ClueConfigItemVo.RECEIVE_CLUE_CODE.RECEIVE_CODE) {
                            // 有意向 可点
                            mOnClickItemListener.setCanClick(true);
                        } else {
                            // 没有意向 置灰
                            mOnClickItemListener.setCanClick(false);
                        }
                    }
                }
                // A full rebind is needed because a single-choice tap changes two cells: the old
                // one and the new one.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * An inner class, so it reads the outer model's selection set, mCanClick and mActivity
     * directly at bind time.
     */
    public class ChoiceListAdapter extends RecyclerView.Adapter<ChoiceListAdapter.ViewHolder> {

        private Context mContext;

        private List<ClueConfigItemVo.QuestionOptionVo> mQuestionOptionList;


        private OnItemClickListener mOnItemClickListener;

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.mOnItemClickListener = onItemClickListener;
        }

        public ChoiceListAdapter(Context context, List<ClueConfigItemVo.QuestionOptionVo> questionOptionList) {
            this.mContext = context;
            this.mQuestionOptionList = questionOptionList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.cu_item_clue_config_choice, parent, false);
            Rect rect = new Rect();
            mActivity.getWindowManager().getDefaultDisplay().getRectSize(rect);
            int width = rect.right - rect.left;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            // Fits four cells per row: the screen width minus 20 dp on each side and three 12 dp
            // gaps, divided by 4. For example, a 1080 px screen at scale 3 gives (1080 - 120 -
            // 108) / 4 = 213 px.
            params.width = (width - UIUtils.dip2px(mActivity, 20) * 2 - 3 * UIUtils.dip2px(mActivity, 12)) / 4;
            view.setLayoutParams(params);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int position) {
            if (CollectionUtil.isNotEmpty(mQuestionOptionList) && mQuestionOptionList.get(position) != null) {
                viewHolder.mTextView.setText(mQuestionOptionList.get(position).questionOptionDesc);
            }
            // mCanClick is read here, at bind time, so changing it shows only after the list is
            // rebound.
            if (mCanClick) {
                viewHolder.mTextView.setEnabled(true);
                if (mSelectPositionSet.contains(position)) {
                    setViewShow(true, viewHolder.mTextView);
                } else {
                    setViewShow(false, viewHolder.mTextView);
                }
                viewHolder.mTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // When the analytics bridge returns 1, the click is consumed and the
                        // selection is not changed.
                        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                            return;
                        }
                        if (mOnItemClickListener != null) {
                            // The layout position is read when the click happens, not when the
                            // cell is bound.
                            mOnItemClickListener.onItemClick(viewHolder.mTextView, viewHolder.getLayoutPosition());
                        }
                    }
                });
            } else {
                // 置灰
                viewHolder.mTextView.setTextColor(UIUtils.getColor(R.color.color_999990));
                viewHolder.mTextView.setBackground(UIUtils.getDrawable(R.drawable.bg_clue_label_gray));
                viewHolder.mTextView.setEnabled(false);
            }
        }

        private void setViewShow(boolean isSelect, TextView textView) {
            if (isSelect) {
                textView.setTextColor(UIUtils.getColor(R.color.main_color));
                textView.setBackground(UIUtils.getDrawable(R.drawable.main_color_10_solid_corner_bg));
            } else {
                textView.setTextColor(UIUtils.getColor(R.color.color_222222));
                textView.setBackground(UIUtils.getDrawable(R.drawable.bg_clue_label_gray));
            }
        }

        @Override
        public int getItemCount() {
            return CollectionUtil.size(mQuestionOptionList);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView mTextView;

            public ViewHolder(View itemView) {
                super(itemView);
                mTextView = itemView.findViewById(R.id.tv_item);
                // Holders marked not recyclable are not reused, so a cell never keeps the look or
                // listener of another option.
                setIsRecyclable(false);
            }
        }


    }

    /**
     * Called with the enabled state that a dependent item should take after an option is picked.
     */
    public interface OnClickItemListener {
        void setCanClick(boolean canClick);
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
