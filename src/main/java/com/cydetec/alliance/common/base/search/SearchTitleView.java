/*
 * Builds a search title bar with an optional left label that opens a dropdown of choices, a text
 * field with a clear icon, and a cancel button. It reports text changes, keyboard search, clear,
 * cancel and dropdown picks to a single OnSearchViewControlListener. The three-argument
 * constructor reads the XML attributes. initView then inflates the layout, wires the listeners and
 * applies those attributes; it runs from onFinishInflate for XML use, or from the one-argument
 * constructor for code use. The chosen dropdown index lives in mSelect, shared by setPopList, the
 * popup callback and getSeletedTypePosition.
 */
package com.cydetec.alliance.common.base.search;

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
 * 类描述：搜索框自定义View
 */
public class SearchTitleView extends LinearLayout implements View.OnClickListener {

    /**
     * In dp: the input's left padding when the label is hidden, and the popup's x offset.
     */
    private static final int LEFT_MARGIN = 20;
    /**
     * Bar height in dp; the popup is placed at DEFAULT_HEIGHT + 10, i.e. 74dp from the top.
     */
    private static final int DEFAULT_HEIGHT = 64;
    private EditText mEtInput;
    private TextView mTvCancel;
    private ImageView mIvClear;
    private TextView mTvPopName;
    private ImageView mIvLeftDivider;
    /**
     * Starts empty, so showPopWindow does nothing until setPopList supplies entries.
     */
    private List<String> mPopList = new ArrayList<>();

    private Context mContext;

    private OnSearchViewControlListener mOnSearchViewControlListener;
    /**
     * Index into mPopList of the current choice; reset to 0 by setPopList and updated by dropdown
     * picks.
     */
    private int mSelect = 0;


    /**
     * Chains with null attrs, so the attributes take their defaults (label shown, pop allowed, no
     * hint). It then calls initView itself, because onFinishInflate only runs for views inflated
     * from XML.
     */
    public SearchTitleView(Context context) {
        this(context, null);
        initView();
    }

    /**
     * Does not call initView; for XML-inflated views that happens later in onFinishInflate.
     */
    public SearchTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private boolean mShowLeft;
    private String mHintContent;
    private boolean mCanShowPop;

    /**
     * 读取自定义属性：是否显示左侧pop、输入框提示文字、是否能够显示气泡
     */
    public SearchTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // Only reads values into fields; the child views do not exist yet, so initView applies
        // them later.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SearchTitleView);
        if (array == null) {
            return;
        }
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
        initView();
    }

    public EditText getSearchInput() {
        return mEtInput;
    }

    private void initView() {
        // Inflates into this view with attachToRoot true; every findViewById below depends on this
        // happening first.
        LayoutInflater.from(mContext).inflate(R.layout.house_view_search_title, this, true);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, UIUtils.dip2px(mContext, DEFAULT_HEIGHT));
        setLayoutParams(params);
        setBackgroundColor(UIUtils.getColor(R.color.main_black));
        setOrientation(HORIZONTAL);
        // The 24dp top padding pushes the content below the area above the bar while keeping the
        // black background behind it.
        setPadding(0, UIUtils.dip2px(mContext, 24), 0, 0);
        mEtInput = (EditText) findViewById(R.id.et_search_key);
        mTvCancel = (TextView) findViewById(R.id.tv_search_cancel);
        mIvClear = (ImageView) findViewById(R.id.iv_search_clear);
        mTvPopName = (TextView) findViewById(R.id.tv_pop);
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
                // The clear icon is shown only while there is text. When the text becomes empty,
                // the hint reverts to the XML hint mHintContent, replacing any hint set later
                // through setInputHint or setHint.
                if (!TextUtils.isEmpty(s)) {
                    mIvClear.setVisibility(VISIBLE);
                } else {
                    mIvClear.setVisibility(GONE);
                    mEtInput.setHint(mHintContent);
                }
                if (mOnSearchViewControlListener != null) {
                    mOnSearchViewControlListener.onInputChangeListener(s.toString());
                }
            }
        });
        // The listener is a field initializer, so it is already assigned when initView runs from
        // either path.
        mEtInput.setOnEditorActionListener(mSearchEditorListener);
        // setCanShowPop must follow this call, because it returns early unless the label is
        // already visible.
        setPopVisibleState(mShowLeft);
        setInputHint(mHintContent);
        setCanShowPop(mCanShowPop);
    }

    public void setActionSearchEnable(boolean enable) {
        // Only IME_ACTION_SEARCH triggers onSearchAction in mSearchEditorListener, so disabling
        // this silences keyboard searches.
        if (enable) {
            mEtInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        } else {
            mEtInput.setImeOptions(EditorInfo.IME_NULL);
        }
    }

    // 监听键盘搜索
    private TextView.OnEditorActionListener mSearchEditorListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The text is trimmed before it is reported, so an input of "  abc " is sent as
                // "abc".
                String searchKey = StringUtil.trim(mEtInput.getText().toString());
                if (mOnSearchViewControlListener != null) {
                    mOnSearchViewControlListener.onSearchAction(searchKey);
                }
            }
            // Returning false leaves the editor's default action handling in place.
            return false;
        }
    };

    @Override
    public void onClick(View view) {
        // When the analytics bridge returns 1, the click is treated as consumed and not dispatched
        // below.
        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
            return;
        }
        int id = view.getId();
        if (id == R.id.tv_pop) {

            showPopWindow();

        } else if (id == R.id.iv_search_clear) {

            clearOnClick();

        } else if (id == R.id.tv_search_cancel) {

            cancelOnClick();

        }
    }

    /**
     * 控制pop的显示和隐藏
     *
     * @param visibleState
     */
    public void setPopVisibleState(boolean visibleState) {
        if (mTvPopName == null) {
            return;
        }
        if (visibleState) {
            mTvPopName.setVisibility(VISIBLE);
            mIvLeftDivider.setVisibility(VISIBLE);
        } else {
            mTvPopName.setVisibility(GONE);
            mIvLeftDivider.setVisibility(GONE);
            // With the label and divider gone, the input gets a 20dp left inset so its text does
            // not touch the edge.
            mEtInput.setPadding(UIUtils.dip2px(mContext, LEFT_MARGIN), 0, 0, 0);
        }
    }

    public void setPopList(List<String> filterPops) {
        // The list is ignored while the label is hidden. Otherwise the caller's list reference is
        // stored, the selection returns to 0 and the first entry is shown, e.g. ["A","B"] shows
        // "A". An empty list is stored but leaves the label text unchanged.
        if (mTvPopName.getVisibility() == VISIBLE) {
            mPopList = filterPops;
            if (CollectionUtil.isNotEmpty(mPopList)) {
                mSelect = 0;
                setTvPopKey(mPopList.get(mSelect));
            }
        }
    }

    /**
     * 设置是否能够显示气泡
     *
     * @param canUpPop 是否显示气泡
     */
    public void setCanShowPop(boolean canUpPop) {
        // Has no effect while the label is hidden, including when show_left is false.
        if (mTvPopName == null || mTvPopName.getVisibility() != VISIBLE) {
            return;
        }
        mCanShowPop = canUpPop;
        if (!mCanShowPop) {
            // Removing the arrow drawable and disabling the label keeps clicks from reaching
            // showPopWindow.
            mTvPopName.setCompoundDrawables(null, null, null, null);
            mTvPopName.setEnabled(false);
        }
    }

    /**
     * 设置输入框默认文字
     *
     * @param hint
     */
    public void setInputHint(String hint) {
        mEtInput.setHint(hint);
    }

    public void setInputHint(int stringId) {
        mEtInput.setHint(stringId);
    }

    /**
     * 设置pop的文字
     *
     * @param pop
     */
    public void setTvPopKey(String pop) {
        // Text is only written while the label is visible.
        if (mTvPopName.getVisibility() == VISIBLE) {
            mTvPopName.setText(pop);
        }
    }

    private void setTvPopKey(int stringId) {
        if (mTvPopName.getVisibility() == VISIBLE) {
            mTvPopName.setText(stringId);
        }
    }

    public void setOnSearchViewControlListener(OnSearchViewControlListener controlListener) {
        this.mOnSearchViewControlListener = controlListener;
    }

    private void cancelOnClick() {
        if (mOnSearchViewControlListener != null) {
            mOnSearchViewControlListener.onCancelClickListener();
        }
    }

    private void clearOnClick() {
        // Emptying the text first runs afterTextChanged, which hides the clear icon, restores the
        // hint and reports an empty input. Only then is onClearClickListener called.
        mEtInput.setText("");
        if (mOnSearchViewControlListener != null) {
            mOnSearchViewControlListener.onClearClickListener();
        }
    }

    public int getSeletedTypePosition() {
        return mSelect;
    }

    private void showPopWindow() {
        // Needs a non-empty list and a visible label; otherwise nothing opens.
        if (!CollectionUtil.isNotEmpty(mPopList)) {
            return;
        }

        if (mTvPopName.getVisibility() != View.VISIBLE) {
            return;
        }

        // A new window is built on each click, seeded with the current mSelect so the active entry
        // is highlighted.
        SearchViewPopWindow pop = new SearchViewPopWindow(mContext, mSelect, mPopList, new SearchViewPopWindow.PopWindowCallback() {
            @Override
            public void onPopItemClick(String item, int position) {
                // Updates the label and mSelect before notifying the listener, so
                // getSeletedTypePosition already returns the new index inside the callback.
                mTvPopName.setText(item);
                mSelect = position;
                if (mOnSearchViewControlListener != null) {
                    mOnSearchViewControlListener.onPopItemSelectedListener(item, position);
                }
            }
        });
        // Placed relative to the window's top-left at 20dp across and 74dp down, just under the
        // 64dp bar.
        pop.showAtLocation(this, Gravity.TOP | Gravity.LEFT, UIUtils.dip2px(mContext, LEFT_MARGIN), UIUtils.dip2px(mContext, DEFAULT_HEIGHT + 10));
    }

    // Popwindow 列表类
    private static class SearchViewPopWindow extends PopupWindow {

        private interface PopWindowCallback {
            void onPopItemClick(String cityName, int position);
        }

        private Context mContext;
        private int mPopSelected;
        private List<String> mPopDataList;
        private PopWindowCallback mCallback;
        private View mRootView;

        public SearchViewPopWindow(Context context, int selected, List<String> list, PopWindowCallback callback) {
            // Sized to wrap its list content.
            super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mContext = context;
            mPopDataList = list;
            mCallback = callback;
            mPopSelected = selected;
            initView();
        }

        private void initView() {
            mRootView = UIUtils.inflate(R.layout.popup_window_top_list);
            setContentView(mRootView);
            // Not focusable, so focus stays in the host window; the background plus
            // outside-touchable lets a touch outside close the window.
            setFocusable(false);
            setBackgroundDrawable(new ColorDrawable());
            setOutsideTouchable(true);
            ListView listView = mRootView.findViewById(R.id.list);
            final SearchPopAdapter adapter = new SearchPopAdapter(mContext, mPopSelected);
            adapter.setDatas(mPopDataList);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
                        return;
                    }
                    // Dismisses first, then records the pick and passes the item text and its
                    // position to the callback.
                    dismiss();
                    mPopSelected = position;
                    adapter.setAdapterSelected(mPopSelected);
                    adapter.notifyDataSetChanged();
                    if (mCallback != null) {
                        mCallback.onPopItemClick(mPopDataList.get(position), position);
                    }
                }
            });
        }
    }

    // Pop 列表 adapter
    private static class SearchPopAdapter extends ResourceListAdapter<String> {

        /**
         * The row at this position is drawn in main_color and every other row in white.
         */
        private int mAdapterSelected;
        private Context mContext;

        SearchPopAdapter(Context context, int select) {
            super(context, R.layout.popup_window_list_item);
            mContext = context;
            mAdapterSelected = select;
        }

        @Override
        public void bindView(View view, int position, String item) {
            TextView tvName = view.findViewById(R.id.tv_text);
            tvName.setText(item);
            tvName.setTextColor(position == mAdapterSelected ? mContext.getResources()
                    .getColor(R.color.main_color) : mContext.getResources().getColor(R.color.white));
        }

        public void setAdapterSelected(int adapterSelected) {
            mAdapterSelected = adapterSelected;
        }
    }

    public void setHint(String hint) {
        mEtInput.setHint(hint);
    }

    /**
     * 直接设置输入框文本
     *
     * @param inputText
     */
    public void setInputText(String inputText){
        // Goes through the same TextWatcher, so the clear icon and onInputChangeListener react as
        // if the user had typed.
        mEtInput.setText(inputText);
    }
}
