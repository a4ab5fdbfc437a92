/*
 * Rounded grey search box built in code, with an input that takes the spare width and a clear
 * cross that shows only while the input holds text. Tapping the cross empties the input, which
 * through the text watcher hides the cross, and then tells the clear listener. The keyboard's
 * search action or an Enter key reports the current text to the search listener. Both listeners
 * are optional and are read when the event happens, so they can be set any time after
 * construction.
 */
package com.zeus.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Search field of a title bar: a rounded box with the input and a clear button that shows while
 * the input holds text. The keyboard's search key reports the text to the
 * {@link IZeusSearchTitle.OnEditorSearchListener}.
 */
public class ZeusSearchLayout extends LinearLayout implements IZeusSearchTitle {

    private final EditText mEditText;
    private final TextView mClearView;
    private OnEditorSearchListener mSearchListener;
    private OnClearListener mClearListener;

    public ZeusSearchLayout(Context context) {
        this(context, null);
    }

    public ZeusSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // dp() truncates after scaling, so at density 1.5 this gives 12px, and the corner radius
        // below gives 24px.
        int dp8 = dp(8);
        setPadding(dp8, 0, dp8, 0);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#F2F3F5"));
        bg.setCornerRadius(dp(16));
        setBackground(bg);

        mEditText = new EditText(context);
        mEditText.setBackground(null);
        mEditText.setSingleLine(true);
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEditText.setPadding(0, 0, 0, 0);
        // Width 0 with weight 1 gives the input all the room the clear button leaves.
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mClearView = new TextView(context);
        mClearView.setText("\u2715");
        mClearView.setContentDescription("清除");
        mClearView.setPadding(dp8, 0, 0, 0);
        // Hidden at first because the field starts empty; afterTextChanged keeps it in step from
        // then on.
        mClearView.setVisibility(GONE);
        addView(mClearView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mClearView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text runs afterTextChanged first, so the cross is already hidden
                // when the clear listener runs.
                mEditText.setText("");
                if (mClearListener != null) {
                    mClearListener.onClear(v);
                }
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mClearView.setVisibility(TextUtils.isEmpty(s) ? GONE : VISIBLE);
            }
        });
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the IME search action, which may come with a null event, or a hardware
                // Enter key.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // An Enter key arrives as both a down and an up event; only a null event or
                    // the down event reports, so one press searches once. The up event is still
                    // consumed by returning true.
                    if (mSearchListener != null
                            && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                        mSearchListener.onSearch(getText());
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setHint(CharSequence hint) {
        mEditText.setHint(hint);
    }

    /** Puts text in the field, the cursor at its end. */
    public void setTitle(String text) {
        mEditText.setText(text);
        mEditText.setSelection(mEditText.getText().length());
    }

    public String getText() {
        return mEditText.getText().toString();
    }

    public EditText getEditText() {
        return mEditText;
    }

    public void addTextChangedListener(TextWatcher watcher) {
        mEditText.addTextChangedListener(watcher);
    }

    public void setOnEditorSearchListener(OnEditorSearchListener listener) {
        mSearchListener = listener;
    }

    public void setOnClearListener(OnClearListener listener) {
        mClearListener = listener;
    }

    @Override
    public boolean requestFocus(int direction, android.graphics.Rect previouslyFocusedRect) {
        // Focus requests go straight to the input, so focusing the layout puts the cursor in the
        // text field rather than on the container.
        return mEditText.requestFocus(direction, previouslyFocusedRect);
    }
}
