/*
 * Date-and-time picker field for a template item. It keeps the chosen moment in mCalendar, which
 * stays null until a value is loaded or picked. getValue reports the moment as epoch milliseconds,
 * and validate checks that a required field has one. Tapping the select text opens a date-time
 * dialog limited to five years either side of now. Confirming the dialog updates mCalendar and the
 * shown text.
 */
package com.cydetec.alliance.common.template.input;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.template.TemplateInputItemVo;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeInputContainer extends BaseInputContainer implements View.OnClickListener {

    private TextView mTvName;
    private TextView mTvRequire;
    private TextView mTvSelect;

    private Calendar mCalendar;

    /**
     * This initializer runs after the base constructor, so it is not yet set during fillView. It
     * is used only later, when a pick is confirmed.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());

    public DateTimeInputContainer(Context context, TemplateInputItemVo data, ViewGroup root) {
        super(context, data, root);
    }

    /**
     * The value is the epoch-millisecond string, for example "1700000000000", or "" when nothing
     * is set. Either way it is keyed by the item's key.
     */
    @Override
    public Pair<String, String> getValue() {
        if (mCalendar != null)
            return new Pair<String, String>(mPaperItem.key, String.valueOf(mCalendar.getTimeInMillis()));
        return new Pair<String, String>(mPaperItem.key, "");
    }

    /**
     * Turns tapping on or off. The down-arrow drawable is shown only while the field is editable.
     */
    @Override
    public void setEditable(boolean isEditable) {
        if (isEditable) {
            mTvSelect.setOnClickListener(this);
            mTvSelect.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_down, 0);
        } else {
            mTvSelect.setOnClickListener(null);
            mTvSelect.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @Override
    public boolean validate() {
        // Only required items fail when empty, and failure shows a "please enter" toast naming the
        // field.
        if (mPaperItem.limit.required && mCalendar == null) {
            ToastUtilWrapper.toast(mContext.getString(R.string.please_enter, mPaperItem.name));
            return false;
        }
        return true;
    }

    @Override
    protected ViewGroup createRootView(LayoutInflater inflater, ViewGroup root) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.view_input_select_item, root, false);
        mTvName = (TextView) rootView.findViewById(R.id.tv_name);
        mTvRequire = (TextView) rootView.findViewById(R.id.tv_require);
        mTvSelect = (TextView) rootView.findViewById(R.id.tv_select);
        return rootView;
    }

    @Override
    protected void fillView(TemplateInputItemVo data) {

        mPaperItem = data;
        mTvName.setText(data.name);
        mTvRequire.setVisibility(data.limit.required ? View.VISIBLE : View.GONE);
        // A stored value must parse as a long of epoch milliseconds, or Long.valueOf throws. The
        // shown text is the item's displayValue, not a freshly formatted time.
        if (!TextUtils.isEmpty(data.value)) {
            mCalendar = Calendar.getInstance();
            mCalendar.setTimeInMillis(Long.valueOf(data.value));
            mTvSelect.setText(data.displayValue);
            mTvSelect.setTextColor(mContext.getResources().getColor(R.color.new_deep_black));
        }
        // Fields start clickable. A later setEditable(false) removes this listener.
        mTvSelect.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
            return;
        }

        if (view.getId() == R.id.tv_select) {

            // Each tap recomputes the range from the current moment. If the year is Y, the range
            // runs from the same day and time in Y-5 to Y+5.
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);

            calendar.set(Calendar.YEAR, year - 5);
            long minDate = calendar.getTimeInMillis();

            calendar.set(Calendar.YEAR, year + 5);
            long maxDate = calendar.getTimeInMillis();

            DialogUtils.showDatePicker(mContext, mPaperItem.name, minDate, maxDate, true, new DialogUtils.DatePickerCallback() {
                @Override
                public void onConfirm(int year, int month, int dayOfMonth, int hour, int minute) {
                    if (mCalendar == null) {
                        mCalendar = Calendar.getInstance();
                    }
                    // Calendar.set with five fields leaves seconds and milliseconds untouched. The
                    // value therefore keeps the sub-minute part from when mCalendar was first
                    // created or loaded.
                    mCalendar.set(year, month, dayOfMonth, hour, minute);

                    mTvSelect.setText(getDisplayTime(mCalendar));
                    mTvSelect.setTextColor(mContext.getResources().getColor(R.color.new_deep_black));
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    /**
     * Formats as "yyyy/MM/dd HH:mm" in the default locale and time zone.
     */
    private String getDisplayTime(Calendar calendar) {
        return mDateFormat.format(new Date(calendar.getTimeInMillis()));
    }

    @Override
    public String getDisplayValue() {
        // Returns whatever the select view shows. Before any value is set, that is the layout's
        // own text.
        return mTvSelect.getText().toString();
    }
}
