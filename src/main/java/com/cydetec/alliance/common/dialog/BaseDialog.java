/*
 * Bottom-styled list dialog that shows an optional title bar above a ListView of items of type D,
 * with the adapter supplied by a subclass through initAdapter. The constructors only store their
 * arguments. onCreate inflates the layout, binds the views and then fills the title and the list
 * in that order. Tapping an item records it as the current position, notifies the registered
 * listener and dismisses the dialog. Tapping the root container also dismisses it.
 */
package com.cydetec.alliance.common.dialog;

import com.cydetec.common.kepage.commonfilter.dialog.SafeDialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.itf.OnItemClickListener;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public abstract class BaseDialog<D> extends SafeDialog implements AdapterView.OnItemClickListener,
        View.OnClickListener {
    public List<D> mData;
    private int mDialogTitleId;
    private String mDialogTitle;
    /**
     * Index of the selected item. It is handed to the adapter and used as the initial scroll
     * position, and each item click overwrites it.
     */
    private int mIndex;
    public BaseDialogListAdapter<D> mAdapter;
    private RelativeLayout rl_base_dialog;
    private TextView tv_dialog_title;
    private ListView lv_item_list;
    public OnItemClickListener<D> mOnItemClickListener;
    private boolean isShowTitle = true;
    private RelativeLayout rl_dialog_title;
    private LinearLayout mWrapperLayout;

    /**
     * Takes the title as a resource id. A value of 0 makes initData fall back to mDialogTitle,
     * which this constructor leaves null.
     */
    public BaseDialog(Context context, int DialogTitleId, List<D> data, int index) {
        super(context, R.style.dialog_bottom);
        mDialogTitleId = DialogTitleId;
        mData = data;
        mIndex = index;
    }

    public BaseDialog(Context context, String title, List<D> data, int index) {
        super(context, R.style.dialog_bottom);
        mDialogTitle = title;
        mData = data;
        mIndex = index;
    }

    public void setDialogItemClickListener(OnItemClickListener<D> listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Delegates with an empty string title and then hides the title bar. The flag must be set here
     * because initView reads it only once, in onCreate.
     */
    public BaseDialog(Context context, List<D> data, int index) {
        this(context, "", data, index);
        isShowTitle = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_base_list);
        initView();
        initData();
    }

    private void initView() {
        rl_base_dialog = (RelativeLayout) findViewById(R.id.base_dialog);
        tv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
        lv_item_list = (ListView) findViewById(R.id.lv_item_list);
        rl_dialog_title = (RelativeLayout) findViewById(R.id.rl_dialog_title);
        mWrapperLayout = (LinearLayout) findViewById(R.id.ll_content);
        // isHeightWrapContent is read only here, so setHeightWrapContent has an effect only if it
        // is called before the dialog is first created.
        if (isHeightWrapContent) {
            heightWrapContent();
        }
        if (isShowTitle) {
            rl_dialog_title.setVisibility(View.VISIBLE);
        } else {
            rl_dialog_title.setVisibility(View.GONE);
        }
    }

    private void initData() {
        rl_base_dialog.setOnClickListener(this);
        // 0 means no resource id was given, because the string constructors never set
        // mDialogTitleId.
        if (mDialogTitleId == 0) {
            tv_dialog_title.setText(mDialogTitle);
        } else {
            tv_dialog_title.setText(mDialogTitleId);
        }
        // The subclass builds the adapter, and the current position is set before the adapter is
        // attached to the list.
        mAdapter = initAdapter();
        mAdapter.setCurrentPosition(mIndex);
        lv_item_list.setAdapter(mAdapter);
        lv_item_list.setSelection(mIndex);
        mAdapter.setDatas(mData);
        lv_item_list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // When the analytics bridge returns 1 the click is swallowed: there is no selection
        // change, no callback and no dismiss.
        if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) return;
        mAdapter.setCurrentPosition(position);
        mIndex = position;
        // The listener receives the adapter's item at the new index. A null view skips the
        // callback, but the dialog still closes.
        if (null != mOnItemClickListener && null != view) {
            mOnItemClickListener.onItemClick(mIndex, mAdapter.getItem(mIndex), view);
        }
        dismiss();
    }

    /**
     * Relies on mAdapter, which exists only after onCreate, so calling this earlier throws a
     * NullPointerException.
     */
    public void setCurrentPosition(int position) {
        mAdapter.setCurrentPosition(position);
        mIndex = position;
    }

    protected abstract BaseDialogListAdapter<D> initAdapter();

    @Override
    public void onClick(View view) {
        // This is wired to the root container in initData, so tapping the container closes the
        // dialog unless the analytics bridge returns 1.
        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
        dismiss();
    }

    private boolean isHeightWrapContent;

    /**
     * Forces the content wrapper's height to WRAP_CONTENT, replacing whatever height the layout
     * file gave it.
     */
    private void heightWrapContent() {
        ViewGroup.LayoutParams lp = mWrapperLayout.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mWrapperLayout.setLayoutParams(lp);
    }

    public void setHeightWrapContent(boolean heightWrapContent) {
        isHeightWrapContent = heightWrapContent;
    }
}
