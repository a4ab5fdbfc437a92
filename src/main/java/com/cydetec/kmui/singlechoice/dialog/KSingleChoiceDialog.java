/*
 * Modal single-choice list shown by KChoiceBuilder.show. refreshView copies the builder's
 * preselected index and option list, inflates the layout, wires the close and submit buttons and
 * calls initView, which adds one row per option. mChoosedIndex is the shared selection that
 * clickChoiceItem moves and clickSubmit checks. In edit mode the last row reveals an EditText
 * whose text is submitted in place of the option value.
 */
package com.cydetec.kmui.singlechoice.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.kmui.R;
import com.cydetec.kmui.dialog.KBaseDialog;
import com.cydetec.kmui.singlechoice.KSingleChoiceOption;
import com.cydetec.kmui.utils.KDensityUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class KSingleChoiceDialog extends KBaseDialog {

    private TextView mTitleText;
    private LinearLayout mContentLayout;
    private EditText mEditText;
    /**
     * Holds the builder's own list object, not a copy.
     */
    private List<KSingleChoiceOption> mList;
    /**
     * Index of the selected row, or -1 for none; submitting while it is -1 shows the error toast.
     */
    private int mChoosedIndex = -1;
    private ScrollView mScrollView;
    private KChoiceBuilder mBuilder;

    public KSingleChoiceDialog(@NonNull Context context) {
        super(context);
    }

    public void refreshView(KChoiceBuilder builder) {
        mBuilder = builder;
        mChoosedIndex = builder.mChoosedPosition;
        mList = builder.mList;
        setContentView(R.layout.kmui_dialog_multiple_choice);
        mTitleText = findViewById(R.id.tv_title);
        mContentLayout = findViewById(R.id.ll_content_layout);
        mScrollView = findViewById(R.id.sv_scroll_view);
        mEditText = findViewById(R.id.et_edit_text);
        findViewById(R.id.ll_close_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**autoSensor**/
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                dismiss();
            }
        });
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**autoSensor**/
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                clickSubmit();
            }
        });
        initView();
    }

    /** 选项提交事件逻辑处理 */
    private void clickSubmit() {
        // The default message is used unless the builder supplied a non-empty one; the same text
        // covers both a missing selection and an empty edit field.
        String errorToast = "选项不可为空";
        if (!TextUtils.isEmpty(mBuilder.mErrorToast)) {
            errorToast = mBuilder.mErrorToast;
        }
        if (mChoosedIndex < 0) {
            Toast.makeText(getContext(), errorToast, Toast.LENGTH_LONG).show();
            return;
        }
        String value = null;
        // With 4 options and edit mode on, index 3 submits the EditText text and index 2 submits
        // option 2's value; with edit mode off, every index submits its option value.
        if (!mBuilder.mEditStatus || mChoosedIndex != mList.size() - 1) {
            value = mList.get(mChoosedIndex).getOptionValue();
        } else {
            value = mEditText.getText().toString();

            if (TextUtils.isEmpty(value)) {
                Toast.makeText(getContext(), errorToast, Toast.LENGTH_LONG).show();
                return;
            }
        }
        // The listener receives this dialog, the index and the value; the dialog is dismissed
        // afterwards whether or not a listener is set.
        if (mBuilder.mSubmitClickListener != null) {
            mBuilder.mSubmitClickListener.onClick(this, mChoosedIndex, value);
        }
        dismiss();
    }

    private void initView() {
        // A null list returns before any setup, so the layout's default title, hint and empty
        // content stay in place.
        if (null == mList) {
            return;
        }
        if (!TextUtils.isEmpty(mBuilder.mTitle)) {
            SensitiveDataMonitor.monitor(mBuilder.mTitle);
            mTitleText.setText(mBuilder.mTitle);
        }
        if (!TextUtils.isEmpty(mBuilder.mEditHint)) {
            mEditText.setHint(mBuilder.mEditHint);
        }
        // With more than 8 options, the scroll view height is set to 352 dp converted to pixels;
        // with 8 or fewer, it keeps the layout's own height.
        if (mList.size() > 8) {
            ViewGroup.LayoutParams layoutParams = mScrollView.getLayoutParams();
            layoutParams.height = KDensityUtils.dp2px(getContext(), 352);
        }
        for (int i=0; i<mList.size(); i++) {
            KSingleChoiceOption option = mList.get(i);
            String content = option.getOptionValue();
            View itemView = View.inflate(getContext(), R.layout.kmui_item_single_choice_dialog, null);
            final TextView choiceText = itemView.findViewById(R.id.tv_choice_item);
            final ImageView choiceImage = itemView.findViewById(R.id.ll_choice_image);
            View bottomLine = itemView.findViewById(R.id.iv_bottom_line);
            SensitiveDataMonitor.monitor(content);
            choiceText.setText(content);
            // Only the last row hides its bottom line, e.g. with 3 options rows 0 and 1 show it
            // and row 2 does not.
            bottomLine.setVisibility(i < mList.size() - 1 ? View.VISIBLE : View.GONE);
            // Each row is inserted at position i, so child i matches list index i, which
            // clickChoiceItem relies on when it clears the old row.
            mContentLayout.addView(itemView, i);
            if (mChoosedIndex == i) {
                setChoosedItem(choiceText, choiceImage);
            }
            final int clickIndex = i;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /**autoSensor**/
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    clickChoiceItem(clickIndex, choiceText, choiceImage);
                }
            });
        }
    }

    private void clickChoiceItem(int index, TextView choiceText, ImageView choiceImage) {
        // Tapping the row that is already chosen does nothing, so the edit field and keyboard stay
        // as they are.
        if (mChoosedIndex == index) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Focus is requested before showSoftInput so the keyboard targets the EditText; any other
        // row hides the field and closes the keyboard using its window token.
        if (mBuilder.mEditStatus && index == mList.size() - 1) {
            mEditText.setVisibility(View.VISIBLE);
            mEditText.requestFocus();
            inputMethodManager.showSoftInput(mEditText, 0);
        } else {
            mEditText.setVisibility(View.GONE);
            inputMethodManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
        setChoosedItem(choiceText, choiceImage);
        // This lookup runs before mChoosedIndex is updated, so it finds the previous row; with -1,
        // getChildAt returns null and nothing is reset.
        View view = mContentLayout.getChildAt(mChoosedIndex);
        if (null != view) {
            TextView contentText = view.findViewById(R.id.tv_choice_item);
            ImageView contentImage = view.findViewById(R.id.ll_choice_image);
            contentText.setTextColor(getContext().getResources().getColor(R.color.kmui_color_main_text));
            contentImage.setImageResource(R.drawable.kmui_ic_single_unchoosed);
        }
        mChoosedIndex = index;
    }

    private void setChoosedItem(TextView choiceText, ImageView choiceImage) {
        choiceText.setTextColor(getContext().getResources().getColor(R.color.kmui_color_main_normal));
        // The check icon is wrapped with DrawableCompat and tinted with the main color so it
        // matches the highlighted text.
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.kmui_ic_single_choosed);
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(getContext(), R.color.kmui_color_main_normal));
        choiceImage.setImageDrawable(wrappedDrawable);
    }

}
