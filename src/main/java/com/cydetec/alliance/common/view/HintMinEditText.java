package com.cydetec.alliance.common.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

/**
 * An EditText whose hint is drawn smaller than the text: while empty the text size drops to the
 * hint size, and goes back once something is typed.
 */
public class HintMinEditText extends EditText {

    private static final float HINT_SIZE_SP = 13;
    private float mTextSize;

    public HintMinEditText(Context context) {
        this(context, null);
    }

    public HintMinEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextSize = getTextSize();
        updateSize();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSize();
            }
        });
    }

    private void updateSize() {
        if (TextUtils.isEmpty(getText())) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, HINT_SIZE_SP);
        } else {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        }
    }
}
