/*
 * Builds a form row from an inflated layout holding a title, a content field and a trailing mark,
 * styled from XML attributes read once in the constructor. The content field is made unfocusable,
 * so every tap goes to its click handler. When focus is true, that handler opens an EditDialog
 * prefilled with the title, hint, input type, length limit and max value; a confirmed text is
 * written back and passed to the confirm listener. When focus is false, the tap is routed to the
 * form or content listener instead. Text changes on the field, including those from the dialog,
 * are forwarded to an optional watcher.
 */
package com.cydetec.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cydetec.common.R;
import com.cydetec.common.dialog.EditDialog;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class FormItemView extends LinearLayout {

    /**
     * Takes precedence over the content and mark listeners, and is the only listener for title
     * taps.
     */
    private IFormClickListener formClickListener;

    /**
     * Input type given to both the content field and the dialog; kept in step by setInputType.
     */
    private int type;

    /**
     * Passed only to the dialog; the field itself is not checked against it.
     */
    private float maxValue;

    /**
     * Maximum character count for the field's length filter and for the dialog.
     */
    private int limit;

    private EditText etContent;
    private TextView tvTitle;
    private TextView tvMark;
    /**
     * Selects the dialog path on content taps; it does not change the field's own focusability.
     */
    private boolean focus;
    /**
     * Pixel sizes applied to the mark through setWidth and setHeight.
     */
    private int markWidth;
    private int markHeight;
    private IFormContentClickListener contentClickListener;
    private IMarkClickListener markClickListener;

    /**
     * Checked on each callback, so it can be set or cleared at any time.
     */
    private IFormTextWatcher formTextWatcher;

    public FormItemView(Context context) {
        this(context, null);
    }

    public FormItemView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FormItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Every attribute is read before ta.recycle below; the array must not be used after that.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.FormItem);
        int backgroudColor = ta.getColor(R.styleable.FormItem_item_background, Color.parseColor("#ffffff"));

        String title = ta.getString(R.styleable.FormItem_item_title);
        int titleColor = ta.getColor(R.styleable.FormItem_item_title_color, Color.parseColor("#4A4E59"));
        // The fallback is 14sp. The size is read in pixels and applied in pixels.
        float titleSize = ta.getDimension(R.styleable.FormItem_item_title_size, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        Drawable titleDrawableLeft = ta.getDrawable(R.styleable.FormItem_item_title_drawable_left);
        Drawable titleDrawableRight = ta.getDrawable(R.styleable.FormItem_item_title_drawable_right);
        // The default of 3 is in pixels, not dp, as are the mark defaults of 10 and 15.
        int titleDrawablePadding = ta.getDimensionPixelOffset(R.styleable.FormItem_item_title_drawable_padding, 3);

        // Defaults: content taps open the dialog, the text is multi-line, the limit is 100
        // characters and the max value is 0.
        focus = ta.getBoolean(R.styleable.FormItem_item_content_focus, true);
        String contentHint = ta.getString(R.styleable.FormItem_item_content_hint);
        int contentHintColor = ta.getColor(R.styleable.FormItem_item_content_hint_color, Color.parseColor("#9297A6"));
        type = ta.getInt(R.styleable.FormItem_item_content_type, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        String content = ta.getString(R.styleable.FormItem_item_content);
        limit = ta.getInteger(R.styleable.FormItem_item_content_max_len, 100);
        maxValue = ta.getFloat(R.styleable.FormItem_item_content_max_value, 0);

        int contentColor = ta.getColor(R.styleable.FormItem_item_content_color, Color.parseColor("#4A4E59"));
        // Same 14sp fallback as the title, for example 28px when the scaled density is 2.
        float contentSize = ta.getDimension(R.styleable.FormItem_item_content_size, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));

        markWidth = ta.getDimensionPixelSize(R.styleable.FormItem_item_mark_width, 10);
        markHeight = ta.getDimensionPixelSize(R.styleable.FormItem_item_mark_height, 15);
        Drawable markBackground = ta.getDrawable(R.styleable.FormItem_item_mark_background);
        String mark = ta.getString(R.styleable.FormItem_item_mark);
        int markColor = ta.getColor(R.styleable.FormItem_item_mark_color, Color.parseColor("#4A4E59"));
        float markSize = ta.getDimension(R.styleable.FormItem_item_mark_size, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));

        ta.recycle();

        // Inflates into this view, so the children found below belong to this row.
        View.inflate(getContext(), R.layout.item_form_view, this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        etContent = (EditText) findViewById(R.id.et_content);
        tvMark = (TextView) findViewById(R.id.tv_mark);

        setBackgroundColor(backgroudColor);

        tvTitle.setTextColor(titleColor);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        tvTitle.setText(title);
        if (titleDrawableLeft != null) {
            titleDrawableLeft.setBounds(0, 0, titleDrawableLeft.getMinimumWidth(), titleDrawableLeft.getMinimumHeight());
        }
        if (titleDrawableRight != null) {
            titleDrawableRight.setBounds(0, 0, titleDrawableRight.getMinimumWidth(), titleDrawableRight.getMinimumHeight());
        }
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(titleDrawableLeft, null, titleDrawableRight, null);
        tvTitle.setCompoundDrawablePadding(titleDrawablePadding);

        // Routed through setInputType so the special decimal-flag handling also applies to the XML value.
        setInputType(type);

        // The XML limit is applied as given; only setLimit replaces non-positive values.
        etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limit)});
        etContent.setHintTextColor(contentHintColor);
        etContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize);
        etContent.setTextColor(contentColor);
        etContent.setHint(contentHint);
        // The initial text is set before the text watcher is added, so it is not forwarded.
        etContent.setText(content);
        // With focus and touch focus disabled, the field cannot take the keyboard, so taps reach
        // the click listener below.
        etContent.setCursorVisible(false);
        etContent.setFocusableInTouchMode(false);
        etContent.setFocusable(false);

        if (markBackground != null) {
            tvMark.setBackgroundDrawable(markBackground);
        }
        tvMark.setTextSize(TypedValue.COMPLEX_UNIT_PX, markSize);
        tvMark.setTextColor(markColor);
        tvMark.setText(mark);
        // Gives the mark an exact pixel width and height.
        tvMark.setWidth(markWidth);
        tvMark.setHeight(markHeight);

        // Title taps reach only the form listener.
        tvTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return of 1 from the bridge stops the tap here; the same check guards each
                // handler.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (formClickListener != null) {
                    formClickListener.onFormClick(v);
                }
            }
        });
        tvMark.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // The form listener wins; the mark listener is called only when no form listener
                // is set.
                if (formClickListener != null) {
                    formClickListener.onFormClick(v);
                } else if (markClickListener != null) {
                    markClickListener.onMarkClick(v);
                }
            }
        });

        etContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // With focus off, the field acts as a button: the form listener is tried first,
                // then the content listener, and no dialog is shown.
                if (!focus) {
                    if (formClickListener != null) {
                        formClickListener.onFormClick(v);
                    } else if (contentClickListener != null) {
                        contentClickListener.onContentClick(v);
                    }
                    return;
                }
                // The cast needs the view to have been created with a FragmentActivity context;
                // any other context throws ClassCastException here.
                FragmentActivity activity = (FragmentActivity) etContent.getContext();
                final CharSequence hint = etContent.getHint();
                Editable editable = etContent.getText();
                // Type, limit and max value are read at tap time, so setters called earlier apply
                // to the next dialog. A null or empty hint becomes an empty string.
                final EditDialog dialog = new EditDialog.Builder()
                        .title(tvTitle.getText().toString())
                        .editHint(TextUtils.isEmpty(hint) ? "" : hint.toString())
                        .keyType(type)
                        .enableLimit(true)
                        .lengthFilter(limit)
                        .maxValue(maxValue)
                        .edit(editable != null ? editable.toString() : "")
                        .build();
                dialog.setOnClickListener(new EditDialog.OnClickListener() {
                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(String text) {
                        dialog.dismiss();
                        // setText fires the text watcher before the confirm listener is called.
                        etContent.setText(text);
                        if (confirmListener != null) {
                            confirmListener.onConfirm(text);
                        }
                    }
                });
                // Shown through the activity's support fragment manager.
                dialog.show(activity.getSupportFragmentManager());
            }
        });

        // Each callback is forwarded only while a watcher is set; otherwise the change goes
        // unreported.
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (formTextWatcher != null) {
                    formTextWatcher.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (formTextWatcher != null) {
                    formTextWatcher.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formTextWatcher != null) {
                    formTextWatcher.afterTextChanged(s);
                }
            }
        });
    }

    public void setMaxValue(float maxValue) {
        // Stored for the next dialog only.
        this.maxValue = maxValue;
    }

    public void setLimit(int limit) {
        this.limit = limit;
        // Zero or negative falls back to 50, so setLimit(0) allows 50 characters, while the XML
        // default is 100. The new filter replaces all filters on the field.
        if (limit <= 0) {
            this.limit = 50;
        }
        InputFilter[] filters = {new InputFilter.LengthFilter(this.limit)};
        etContent.setFilters(filters);
    }

    /********************
     * 通过外部控制组件
     ********************/

    public void setTitle(String title) {
        // A null or empty title is ignored and the current title stays.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
    }

    public void setTitle(int resId) {
        tvTitle.setText(resId);
    }

    /**
     * Same bounds handling as the constructor; either drawable may be null to clear that side.
     */
    public void setTitleDrawable(Drawable drawableLeft, Drawable drawableRight) {
        if (drawableLeft != null) {
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        }
        if (drawableRight != null) {
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
        }
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, drawableRight, null);
    }

    public void setInputType(int inputType) {
        type = inputType;
        // A bare TYPE_NUMBER_FLAG_DECIMAL gets TYPE_CLASS_NUMBER OR-ed into it before it is
        // applied. The stored type is also what the dialog receives.
        if (inputType == InputType.TYPE_NUMBER_FLAG_DECIMAL) {
            // Only the bare flag is widened: the decimal flag alone becomes the number class plus
            // the decimal flag, and a value that already includes a class passes unchanged.
            type = inputType | InputType.TYPE_CLASS_NUMBER;
        }
        etContent.setInputType(type);
    }

    public void setContentGravity(int gravity) {
        etContent.setGravity(gravity);
    }

    public void setContentHint(String contentHint) {
        // A null or empty hint is ignored, unlike in the resource-id overload.
        if (!TextUtils.isEmpty(contentHint)) {
            etContent.setHint(contentHint);
        }
    }

    public void setContentColor(int color) {
        etContent.setTextColor(color);
    }

    public void setContentHint(int contentHint) {
        etContent.setHint(contentHint);
    }

    public void setContentText(String contentText) {
        etContent.setText(contentText);
    }

    public void setMarkText(String mark) {
        // Empty or null text hides the mark and removes its space.
        if (!TextUtils.isEmpty(mark)) {
            tvMark.setVisibility(VISIBLE);
            tvMark.setText(mark);
        } else {
            tvMark.setVisibility(GONE);
        }
    }

    public void setMarkText(int markResId) {
        // Any positive id shows the mark. Zero or negative ids hide it.
        if (markResId > 0) {
            tvMark.setVisibility(VISIBLE);
            tvMark.setText(markResId);
        } else {
            tvMark.setVisibility(GONE);
        }
    }

    public void setMarkWidth(int markWidth) {
        this.markWidth = markWidth;
        tvMark.setWidth(this.markWidth);
    }

    public void setMarkHeight(int markHeight) {
        this.markHeight = markHeight;
        tvMark.setHeight(this.markHeight);
    }

    public void setMarkBackground(int markIcon) {
        // Zero passes the check, and setBackgroundResource(0) removes the background while the
        // mark stays visible; negative ids hide the mark.
        if (markIcon >= 0) {
            tvMark.setVisibility(VISIBLE);
            tvMark.setBackgroundResource(markIcon);
        } else {
            tvMark.setVisibility(GONE);
        }
    }

    public void setMarkTextColor(int markTextColor) {
        tvMark.setTextColor(markTextColor);
    }

    public void setEditContentVisiable(boolean visiable) {
        // INVISIBLE keeps the field's space in the row, unlike the mark setter, which uses GONE.
        etContent.setVisibility(visiable ? VISIBLE : INVISIBLE);
    }

    public void setFocus(boolean focus) {
        // Takes effect on the next content tap.
        this.focus = focus;
    }

    public boolean isFocus() {
        return focus;
    }

    public void clearContentFocus() {
        // Same effect as setFocus(false).
        focus = false;
    }

    public void requestContentFocus() {
        // Only shows the cursor; it does not request focus or change the field's focusability.
        etContent.setCursorVisible(true);
    }

    public void setMarkVisiable(boolean visiable) {
        tvMark.setVisibility(visiable ? VISIBLE : GONE);
    }

    public String getTitle() {
        return tvTitle.getText().toString();
    }

    public String getEditContent() {
        // Leading and trailing whitespace is trimmed, while getTitle returns the title untrimmed.
        return etContent.getText().toString().trim();
    }

    public void setFormClickListener(IFormClickListener formClickListener) {
        this.formClickListener = formClickListener;
    }

    public void setContentClickListener(IFormContentClickListener contentClickListener) {
        this.contentClickListener = contentClickListener;
    }

    public void setMarkClickListener(IMarkClickListener listener) {
        markClickListener = listener;
    }

    public void setFormTextWatcher(IFormTextWatcher formTextWatcher) {
        this.formTextWatcher = formTextWatcher;
    }

    /**
     * Called after a confirmed dialog text has been written into the field.
     */
    private IConfirmListener confirmListener;

    /**
     * Receives taps on the title and the mark, and on the content field when focus is off.
     */
    public interface IFormClickListener {
        void onFormClick(View v);
    }

    /**
     * Used for content taps only when focus is off and no form listener is set.
     */
    public interface IFormContentClickListener {
        void onContentClick(View v);
    }

    public interface IFormTextWatcher {
        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void afterTextChanged(Editable s);
    }

    /**
     * Used for mark taps only when no form listener is set.
     */
    public interface IMarkClickListener {
        void onMarkClick(View v);
    }

    /**
     * Receives the string the dialog confirmed, the same one just written into the field.
     */
    public interface IConfirmListener {
        void onConfirm(String text);
    }

    public void setConfirmListener(IConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }
}
