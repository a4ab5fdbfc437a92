/*
 * A search title bar built from an inflated layout: an input field, a clear icon, a cancel text,
 * and an optional left drop-down label that opens a popup list. The constructor only reads XML
 * attributes. onFinishInflate then inflates the layout, binds the child views and applies those
 * attributes, and the setters that touch child views rely on that having run. Text changes, the
 * IME search action, clear, cancel and popup choices are all forwarded to one
 * OnSearchViewControlListener. mSelect holds the chosen popup index, which the label, the popup
 * and callers share.
 */
package com.cydetec.alliance.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.base.search.listener.OnSearchViewControlListener;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * 有左侧下拉框的搜索标题View
 */

public class HouseSearchTitleView extends LinearLayout implements View.OnClickListener {

    /**
     * The bar height in dp, converted to pixels in initView; the 24dp top padding sits inside it.
     */
    private static final int DEFAULT_HEIGHT = 64;
    /**
     * The left inset in dp. It is used both for the input's left padding when the drop-down is
     * hidden and for the popup's x offset.
     */
    private static final int LEFT_MARGIN = 20;
    private Context mContext;
    private boolean mShowLeft;
    private String mHintContent;
    private boolean mCanShowPop;
    private EditText mEtInput;
    private TextView mTvCancel;
    private TextView mTvPopName;
    private ImageView mIvClear;
    private ImageView mIvLeftDivider;
    private List<String> mPopList = new ArrayList<>();
    private OnSearchViewControlListener mOnSearchViewControlListener;
    /**
     * The index of the chosen drop-down item. setPopList resets it to 0 for a non-empty list, and
     * a popup item click updates it.
     */
    private int mSelect = 0;

    public HouseSearchTitleView(Context context) {
        this(context, null);
    }

    public HouseSearchTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HouseSearchTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SearchTitleView);
        // If this returns early, the three flags keep their false and null defaults, so initView
        // would hide the drop-down and set a null hint.
        if (array == null) return;
        // The finally block recycles the TypedArray even if a read throws.
        try {
            mShowLeft = array.getBoolean(R.styleable.SearchTitleView_show_left, true);
            mHintContent = array.getString(R.styleable.SearchTitleView_hint_content);
            mCanShowPop = array.getBoolean(R.styleable.SearchTitleView_can_up_pop, true);
        } finally {
            array.recycle();
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Android calls onFinishInflate only for XML inflation, so the view must come from XML for
        // the child views to exist.
        initView();
    }

    public EditText getSearchInput(){
        return mEtInput;
    }
    private void initView() {
        // With attachToRoot set to true, the layout's children are added directly to this
        // LinearLayout.
        LayoutInflater.from(mContext).inflate(R.layout.house_view_search_title, this, true);
        this.setLayoutParams(
                new LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        UIUtils.dip2px(mContext, DEFAULT_HEIGHT)
                )
        );
        setBackgroundColor(UIUtils.getColor(R.color.color_ffffff));
        setOrientation(HORIZONTAL);
        // The 24dp top padding pushes the row's content down inside the 64dp height.
        setPadding(0, UIUtils.dip2px(mContext, 24f), 0, 0);
        mEtInput = findViewById(R.id.et_search_key);
        mTvCancel = findViewById(R.id.tv_search_cancel);
        mIvClear = findViewById(R.id.iv_search_clear);
        mTvPopName = findViewById(R.id.tv_pop);
        mIvLeftDivider = findViewById(R.id.iv_left_divider);
        mTvPopName.setOnClickListener(this);
        mIvClear.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text hides the clear icon and re-applies the hint read from XML. This
                // replaces any hint set later through setInputHint or setHint.
                if(!TextUtils.isEmpty(s)){
                    mIvClear.setVisibility(VISIBLE);
                }else {
                    mIvClear.setVisibility(GONE);
                    mEtInput.setHint(mHintContent);
                }
                // Every edit, including the clear button's setText(""), reaches the listener with
                // the full current text.
                if (mOnSearchViewControlListener != null) {
                    mOnSearchViewControlListener.onInputChangeListener(s.toString());
                }
            }
        });
        mEtInput.setOnEditorActionListener(mSearchEditorListener);
        // The order matters here. setCanShowPop ignores the call when the label is not visible, so
        // visibility must be applied first.
        setPopVisibleState(mShowLeft);
        setInputHint(mHintContent);
        setCanShowPop(mCanShowPop);
    }

    public void setActionSearchEnable(boolean isEnable) {
        // mSearchEditorListener acts only on IME_ACTION_SEARCH, so IME_NULL turns the search
        // callback path off.
        if (isEnable) {
            mEtInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        } else {
            mEtInput.setImeOptions(EditorInfo.IME_NULL);
        }
    }

    @Override
    public void onClick(View v) {
        // A return of 1 from the analytics bridge ends handling before any action runs.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
        int id = v.getId();
        if (id == R.id.tv_pop) {
            showPopWindow();
        } else if (id == R.id.iv_search_clear) {
            clearOnClick();
        } else if (id == R.id.tv_search_cancel) {
            cancelOnClick();
        }
    }

    /**
     * 设置左侧下拉框是否显示
     *
     * @param isVisible 是否显示
     */
    public void setPopVisibleState(boolean isVisible) {
        // This returns quietly if called before onFinishInflate has bound the children.
        if (mTvPopName == null) return;
        if (isVisible) {
            mTvPopName.setVisibility(VISIBLE);
            mIvLeftDivider.setVisibility(VISIBLE);
        } else {
            mTvPopName.setVisibility(GONE);
            mIvLeftDivider.setVisibility(GONE);
            // The left padding set here stays on the input if the drop-down is shown again later.
            mEtInput.setPadding(UIUtils.dip2px(mContext, LEFT_MARGIN), 0, 0, 0);
        }
    }

    /**
     * 设置下拉框的列表item
     *
     * @param popList 下拉数据列表
     */
    public void setPopList(List<String> popList) {
        // The call is ignored while the label is hidden, which keeps the old list and index. A
        // non-empty list resets the selection to its first item. An empty list is stored but
        // leaves the label text and mSelect unchanged.
        if (mTvPopName.getVisibility() != VISIBLE) return;
        // The caller's list object itself is kept, so later changes to it appear in the next
        // popup.
        mPopList = popList;
        if (CollectionUtil.isNotEmpty(mPopList)) {
            mSelect = 0;
            setTvPopKey(mPopList.get(0));
        }
    }

    public void setCanShowPop(boolean canShowPop) {
        // Passing true only records the flag. It does not restore the drawables or re-enable a
        // label disabled earlier.
        if (mTvPopName == null || mTvPopName.getVisibility() != VISIBLE) return;
        mCanShowPop = canShowPop;
        if (!mCanShowPop) {
            // A disabled label gets no clicks, so onClick can no longer open the popup.
            mTvPopName.setCompoundDrawables(null, null, null, null);
            mTvPopName.setEnabled(false);
        }
    }

    /**
     * 设置搜索框的默认提示内容
     *
     * @param hint 默认提示内容
     */
    public void setInputHint(String hint) {
        mEtInput.setHint(hint);
    }

    public void setInputHint(int hint) {
        mEtInput.setHint(hint);
    }

    /**
     * 设置需要展示的下来框名字
     *
     * @param key 下拉框展示的关键字
     */
    public void setTvPopKey(String key) {
        // A hidden label ignores the key. The text passes through SensitiveDataMonitor before
        // display, as in the popup callback and the adapter.
        if (mTvPopName.getVisibility() != VISIBLE) return;
        SensitiveDataMonitor.monitor(key);
        mTvPopName.setText(key);
    }

    private void setTvPopKey(int key) {
        if (mTvPopName.getVisibility() != VISIBLE) return;
        mTvPopName.setText(key);
    }

    public void setOnSearchViewControlListener(OnSearchViewControlListener onSearchViewControlListener) {
        mOnSearchViewControlListener = onSearchViewControlListener;
    }

    /**
     * 取消点击事件
     */
    private void cancelOnClick() {
        if (mOnSearchViewControlListener != null) {
            mOnSearchViewControlListener.onCancelClickListener();
        }
    }

    /**
     * 清除搜索框内容的点击事件
     */
    private void clearOnClick() {
        // setText("") triggers afterTextChanged first, so the listener receives
        // onInputChangeListener with empty text before onClearClickListener.
        mEtInput.setText("");
        if (mOnSearchViewControlListener != null) {
            mOnSearchViewControlListener.onClearClickListener();
        }
    }

    /**
     * 获取下拉框当前选中的下标，如果下拉框不显示，默认为0
     *
     * @return 下拉框数据的下标
     */
    public int getSeletedTypePosition() {
        // This returns mSelect as it stands. If the drop-down is hidden after a choice, the
        // earlier index is still returned.
        return mSelect;
    }

    /**
     * 显示pop下拉框
     */
    private void showPopWindow() {
        // The popup needs a non-empty list and a visible label; otherwise the click does nothing.
        if (!CollectionUtil.isNotEmpty(mPopList)) return;
        if (mTvPopName.getVisibility() != VISIBLE) return;
        // A new popup is built on each click, seeded with mSelect so that the current item is
        // highlighted.
        SearchViewPopWindow popupWindow = new SearchViewPopWindow(mContext,
                mSelect, mPopList, new SearchViewPopWindow.PopWindowCallback() {
            @Override
            public void onPopItemClick(String item, int index) {
                SensitiveDataMonitor.monitor(item);
                mTvPopName.setText(item);
                // mSelect is updated before the listener runs, so getSeletedTypePosition already
                // equals index inside onPopItemSelectedListener.
                mSelect = index;
                if (mOnSearchViewControlListener != null) {
                    mOnSearchViewControlListener.onPopItemSelectedListener(item, index);
                }
            }
        });
        // The position is relative to the window holding this view: LEFT_MARGIN dp from its left
        // edge and 74dp from its top.
        popupWindow.showAtLocation(this, Gravity.TOP | Gravity.LEFT,
                UIUtils.dip2px(mContext, LEFT_MARGIN),
                UIUtils.dip2px(mContext, 74f));
    }

    public void setHint(String hint) {
        mEtInput.setHint(hint);
    }

    public void setInputText(String text) {
        mEtInput.setText(text);
    }

    /**
     * 下拉框列表的container，提供列表的展示及可点击功能
     */
    private static class SearchViewPopWindow extends PopupWindow {

        private List<String> mPopDataList;
        private PopWindowCallback mCallback;
        private View mRootView;
        private int mPopSelected;
        private Context mContext;

        public SearchViewPopWindow(Context context, int selected, List<String> list, PopWindowCallback callback) {
            // The popup wraps its content in both directions.
            super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.mContext = context;
            this.mPopDataList = list;
            this.mCallback = callback;
            this.mPopSelected = selected;
            initView();
        }

        private void initView() {
            mRootView = UIUtils.inflate(R.layout.popup_window_top_list);
            this.setContentView(mRootView);
            // A non-focusable popup leaves focus on the search input. The blank ColorDrawable
            // background together with outside touch lets a tap outside the popup dismiss it.
            this.setFocusable(false);
            this.setBackgroundDrawable(new ColorDrawable());
            this.setOutsideTouchable(true);
            ListView listView = mRootView.findViewById(R.id.list);
            final SearchPopAdapter adapter = new SearchPopAdapter(mContext, mPopSelected);
            adapter.setDatas(mPopDataList);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A return of 1 from the analytics bridge stops the click before the popup is
                    // dismissed.
                    if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) return;
                    // The adapter update below only affects this popup object. The next label
                    // click builds a fresh popup from the outer mSelect.
                    dismiss();
                    mPopSelected = position;
                    adapter.setAdapterSelected(position);
                    adapter.notifyDataSetChanged();
                    if (mCallback != null) {
                        // position indexes the same list that was passed in, which is the outer
                        // view's mPopList.
                        mCallback.onPopItemClick(mPopDataList.get(position), position);
                    }
                }
            });
        }

        private interface PopWindowCallback {
            void onPopItemClick(String str, int index);
        }
    }

    /**
     * 搜索View的下拉框搜索adapter
     */
    private static class SearchPopAdapter extends ResourceListAdapter<String> {
        private int mAdapterSelected;
        private Context mContext;

        SearchPopAdapter(Context context, int selected) {
            super(context, R.layout.popup_window_list_item);
            mContext = context;
            mAdapterSelected = selected;
        }

        @Override
        public void bindView(View view, int position, String item) {
            TextView textView = view.findViewById(R.id.tv_text);
            SensitiveDataMonitor.monitor(item);
            textView.setText(item);
            int textColor;
            // The selected row uses main_color and every other row uses color_ffffff.
            textColor = position == mAdapterSelected ? mContext.getResources().getColor(R.color.main_color):mContext.getResources().getColor(R.color.color_ffffff);
            textView.setTextColor(textColor);
        }

        public void setAdapterSelected(int index) {
            this.mAdapterSelected = index;
        }
    }

    /**
     * Only IME_ACTION_SEARCH is handled, and the text is trimmed with StringUtil.trim before it
     * reaches onSearchAction. Returning false leaves the action unconsumed, so the editor's
     * default handling still runs.
     */
    private TextView.OnEditorActionListener mSearchEditorListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            //确定按键监听
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String content = mEtInput.getText().toString();
                content = StringUtil.trim(content);
                if (mOnSearchViewControlListener != null) {
                    mOnSearchViewControlListener.onSearchAction(content);
                }
            }
            return false;
        }
    };
}
