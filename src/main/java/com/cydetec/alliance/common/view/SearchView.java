/*
 * A search box built entirely in code as a horizontal row: search icon, read-only key label, edit
 * field and clear icon. Only one of the label or the edit field is visible at a time, chosen by
 * the editable flag. mSearchKey is shared between them and is written by setSearchKey and by the
 * edit field's watcher. Icon taps, label taps and every text edit are forwarded to one
 * SearchViewActionListener.
 */
package com.cydetec.alliance.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.itf.SearchViewActionListener;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class SearchView extends LinearLayout {

    /**
     * These sizes are converted to pixels with UIUtils.dip2px, except DEF_TEXT_SIZE_DP, which
     * setTextSize reads as scaled pixels.
     */
    final int DEF_ICON_SIZE = 16; // dp
    final int DEF_PADDING_HORIZONTAL = 12; // dp
    final int DEF_PADDING_VERTICAL = 11; // dp
    final int DEF_TEXT_SIZE_DP = 14; // dp
    final int DEF_SEARCH_ICON_RES_ID = R.drawable.zeus_icon_search_litte_deep;
    final int DEF_CLEAR_ICON_RES_ID = R.drawable.icon_bwv_close_round;
    private SearchViewActionListener mSearchViewActionListener;
    private TextView mSearchKeyDispTv;
    private EditText mSearchKeyEdt;
    private ImageView mSearchIcon;
    private ImageView mClearIcon;
    private String mSearchKey;
    private String mSearchHint;
    private int mSearchIconResId;
    private int mClearIconResId;
    private boolean mEditable;
    final int abc = R.drawable.ic_arrow_down;

    /**
     * setText on the edit field fires its watcher, so a listener that is already set also receives
     * onSearchAction with the new key.
     */
    public void setSearchKey(String mSearchKey) {
        this.mSearchKey = mSearchKey;
        SensitiveDataMonitor.monitor(mSearchKey);
        mSearchKeyDispTv.setText(mSearchKey);
        mSearchKeyEdt.setText(this.mSearchKey);
    }

    public void setSearchHint(String searchHint) {
        this.mSearchHint = searchHint;
        mSearchKeyEdt.setHint(searchHint);
    }

    /**
     * This only switches which child shows; the text of both is left as it is.
     */
    public void setEditable(boolean editable) {
        mEditable = editable;
        mSearchKeyDispTv.setVisibility(editable ? View.GONE : View.VISIBLE);
        mSearchKeyEdt.setVisibility(editable ? View.VISIBLE : View.GONE);
    }


    public void setSearchViewActionListener(SearchViewActionListener searchViewActionListener) {
        this.mSearchViewActionListener = searchViewActionListener;
    }

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        // There is no three-argument constructor, so the default style attribute is always 0.
        super(context, attrs, 0);
        initView(context, attrs);
    }

    private void initView(final Context context, AttributeSet attrs) {
        // Without attrs both icons use the default resource ids.
        mSearchIconResId = DEF_SEARCH_ICON_RES_ID;
        mClearIconResId = DEF_CLEAR_ICON_RES_ID;
        // With attrs present, a missing key or hint reads as null, editable defaults to false, and
        // each icon falls back to its default id.
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SearchView);
            mSearchKey = attributes.getString(R.styleable.SearchView_search_view_key);
            mSearchHint = attributes.getString(R.styleable.SearchView_search_view_hint);
            mEditable = attributes.getBoolean(R.styleable.SearchView_search_view_editable, false);
            mSearchIconResId = attributes.getResourceId(R.styleable.SearchView_search_icon_id, DEF_SEARCH_ICON_RES_ID);
            mClearIconResId = attributes.getResourceId(R.styleable.SearchView_clear_icon_id, DEF_CLEAR_ICON_RES_ID);
            attributes.recycle();
        }

        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.drawable.bg_search_view);
        // Only horizontal padding is set, 12dp on each side; the row's vertical padding is 0.
        setPadding(UIUtils.dip2px(context, DEF_PADDING_HORIZONTAL), 0,
                UIUtils.dip2px(context, DEF_PADDING_HORIZONTAL), 0);
        mSearchIcon = new ImageView(context);
        mSearchIcon.setImageResource(mSearchIconResId);
        // Both icons are fixed 16dp squares, so a custom icon resource is scaled into that box.
        ViewGroup.MarginLayoutParams ivLp = new ViewGroup.MarginLayoutParams(
                UIUtils.dip2px(context, DEF_ICON_SIZE),
                UIUtils.dip2px(context, DEF_ICON_SIZE)
        );
        addView(mSearchIcon, ivLp);
        mSearchIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                if (mSearchViewActionListener != null) {
                    mSearchViewActionListener.onSearchIconAction();
                }
            }
        });

        mSearchKeyDispTv = new TextView(context);
        SensitiveDataMonitor.monitor(mSearchKey);
        mSearchKeyDispTv.setText(mSearchKey);
        mSearchKeyDispTv.setTextSize(DEF_TEXT_SIZE_DP);
        mSearchKeyDispTv.setTextColor(UIUtils.getColor(R.color.color_222222));
        mSearchKeyDispTv.setMaxLines(1);
        mSearchKeyDispTv.setLines(1);
        mSearchKeyDispTv.setSingleLine(true);
        mSearchKeyDispTv.setEllipsize(TextUtils.TruncateAt.END);
        mSearchKeyDispTv.setVisibility(mEditable ? View.GONE : View.VISIBLE);
        // Width 0 with weight 1 lets the label fill the space between the icons. The edit field
        // uses the same params, and because a GONE view takes no space, whichever one is visible
        // fills the gap.
        LayoutParams tvLp = new LayoutParams(
                0,
                LayoutParams.WRAP_CONTENT
        );
        tvLp.leftMargin = UIUtils.dip2px(context, 8);
        tvLp.rightMargin = UIUtils.dip2px(context, 8);
        tvLp.weight = 1;
        addView(mSearchKeyDispTv, tvLp);
        mSearchKeyDispTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                if (mSearchViewActionListener != null) {
                    // The label sends the stored key, which setSearchKey or the edit watcher wrote
                    // last.
                    mSearchViewActionListener.onSearchAction(mSearchKey);
                }
            }
        });

        mSearchKeyEdt = new EditText(context);
        mSearchKeyEdt.setHint(mSearchHint);
        mSearchKeyEdt.setText(mSearchKey);
        // A null background drops the default EditText background inside the row.
        mSearchKeyEdt.setBackground(null);
        mSearchKeyEdt.setTextSize(DEF_TEXT_SIZE_DP);
        mSearchKeyEdt.setTextColor(UIUtils.getColor(R.color.color_222222));
        mSearchKeyEdt.setMaxLines(1);
        mSearchKeyEdt.setSingleLine(true);
        mSearchKeyEdt.setEllipsize(TextUtils.TruncateAt.END);
        mSearchKeyEdt.setVisibility(mEditable ? View.VISIBLE : View.GONE);
        LayoutParams etLp = new LayoutParams(
                0,
                LayoutParams.WRAP_CONTENT
        );
        etLp.leftMargin = 0;
        etLp.rightMargin = 0;
        etLp.weight = 1;
        addView(mSearchKeyEdt, etLp);
        mSearchKeyEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including those made by setSearchKey, overwrites mSearchKey and
                // sends it to the listener, so the listener sees each keystroke. Typing does not
                // update the label's text.
                mSearchKey = s.toString();
                if (mSearchViewActionListener != null) {
                    mSearchViewActionListener.onSearchAction(mSearchKey);
                }
            }
        });

        mClearIcon = new ImageView(context);
        mClearIcon.setImageResource(mClearIconResId);
        ViewGroup.MarginLayoutParams cvLp = new ViewGroup.MarginLayoutParams(
                UIUtils.dip2px(context, DEF_ICON_SIZE),
                UIUtils.dip2px(context, DEF_ICON_SIZE)
        );
        addView(mClearIcon, cvLp);
        mClearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                if (mSearchViewActionListener != null) {
                    // The clear icon only notifies the listener; emptying the field is left to it.
                    mSearchViewActionListener.onClearIconAction();
                }
            }
        });

        // Setting this listener makes the row clickable. Taps on the row outside its children go
        // only to the analytics bridge, whose return value is ignored.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsEventsBridge.onViewClick(v, this);
            }
        });
    }

}
