/*
 * Static helpers for the interview screens: three dialogs and a time setter. showInterviewDialog
 * reports a queue position and, on confirm, opens a Flutter page with the customer ucid packed as
 * JSON. createInterviewFailedDialog joins the given messages into one dialog, and
 * interviewLateDateDialog shows a fixed warning. setTime writes the chosen date to a TextView and
 * keeps its epoch milliseconds in the view's tag. Each dialog method shows its dialog through the
 * activity's support fragment manager.
 */
package com.cydetec.link.house.interview.helper;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.bus.FlutterBusUtil;
import com.cydetec.alliance.common.util.LogUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.dialog.SingleAlertDialog;
import com.cydetec.common.dialog.SingleIconAlertDialog;
import com.cydetec.link.house.R;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InitiateInterviewHelper {

    /**
     * JSON key under which the customer ucid is sent to the Flutter page.
     */
    public static final String CUSTOMER_UCID = "customerUcid";

    /**
     * Request code used when showInterviewDialog starts the Flutter page on confirm.
     */
    public static final int FROM_INTERVIEW_FLUTTER = 9;

    private static final String TEXT_INTERVIEW_SUCCEED = "约签排队成功";

    private static final String DIALOG_NO_DATE_LATE = "约签时间早于当前时间";

    private static final String TEXT_INTERVIEW_FAILED = "创建约签失败";
    private static final String TEXT_INTERVIEW_LINE_1 = "您的约签序号为第";
    private static final String TEXT_INTERVIEW_LINE_2 = "位，请及时与房源维护人联系，确认约签相关事宜；建议为该客户准备替代房源，在谈判不成功的情况下尽快对该客户再次发起约签。";

    /**
     * order is placed between the two text lines, so order "3" reads 您的约签序号为第3位… in the message;
     * ucid is only used once the user confirms.
     */
    public static void showInterviewDialog(BaseActivity context, String order, String ucid) {
        SingleAlertDialog.Builder builder = new SingleAlertDialog.Builder();
        int[] mDesc = new int[]{Color.GRAY};
        int[] mDescSize = new int[]{16};
        SingleAlertDialog singleAlertDialog = builder.confirm(context.getResources().getString(R.string.i_know))
                .confirmColor(R.color.main_color)
                .content(
                        TEXT_INTERVIEW_LINE_1 + order + TEXT_INTERVIEW_LINE_2
                )
                .contentColors(mDesc)
                .contentSizes(mDescSize)
                .title(TEXT_INTERVIEW_SUCCEED)
                .build(new SingleAlertDialog.SingleAlterHandler() {

                    @Override
                    public boolean isOutCancelable() {
                        return false;
                    }
                });
        singleAlertDialog.setOnClickListener(new SingleAlertDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                // If ucid is null, JSONObject.put removes the key, so params becomes "{}". On a
                // JSONException the error is logged and the page is not opened.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put(CUSTOMER_UCID, ucid);
                    Bundle bundle = new Bundle();
                    bundle.putString("params", jsonObject.toString());
                    // The Flutter route receives the JSON string under the bundle key "params",
                    // with FROM_INTERVIEW_FLUTTER (9) as the request code.
                    FlutterBusUtil.startFlutterActivityForResult(context, "alliance/customer/detail/interview", FROM_INTERVIEW_FLUTTER, bundle);
                } catch (JSONException e) {
                    LogUtil.e("startHouseInterviewFlutter", e);
                }
            }
        });
        singleAlertDialog.show(context.getSupportFragmentManager());
    }

    //约签失败
    public static void createInterviewFailedDialog(BaseActivity activity, List<String> content) {
        int[] mDesc = new int[]{Color.GRAY};
        int[] mDescSize = new int[]{14};

        // Messages are joined with newlines and no trailing one: ["A","B"] gives "A\nB". An empty
        // list gives an empty body, and a null list throws.
        StringBuilder sb = new StringBuilder();
        for (int i = 0, size = content.size(); i < size; i++) {
            sb.append(content.get(i));
            if (i != size - 1) {
                sb.append('\n');
            }
        }

        SingleAlertDialog.Builder builder = new SingleAlertDialog.Builder();
        SingleAlertDialog singleAlertDialog = builder.confirm(activity.getResources().getString(R.string.i_know))
                .confirmColor(R.color.main_color)
                .content(sb.toString())
                .contentColors(mDesc)
                .contentSizes(mDescSize)
                .title(TEXT_INTERVIEW_FAILED)
                .build(new SingleAlertDialog.SingleAlterHandler() {

                    @Override
                    public boolean isOutCancelable() {
                        return false;
                    }
                });
        singleAlertDialog.show(activity.getSupportFragmentManager());
    }

    /**
     * Shows a fixed one-line warning. This method takes no time, so deciding that the chosen time
     * is too early is left to the caller.
     */
    public static void interviewLateDateDialog(BaseActivity activity) {
        String[] content = new String[]{DIALOG_NO_DATE_LATE};
        int[] colors = new int[]{Color.GRAY};
        int[] sizes = new int[]{18};
        SingleIconAlertDialog dialog = new SingleIconAlertDialog.Builder()
                .confirm("确认")
                .confirmColor(R.color.main_color)
                .icon(R.drawable.icon_alert_prompt)
                .content(content)
                .contentColors(colors)
                .contentSizes(sizes)
                .build();

        dialog.show(activity.getSupportFragmentManager());
    }

    public static void setTime(BaseActivity activity, TextView mCurrentTime, int year, int month, int dayOfMonth,
                               int hourOfDay, int minute) {
        // Month is zero-based as in Calendar, so 1 is added for display. Hours and minutes are
        // padded to two digits, so 9:05 shows as "09:05".
        String selectDate =
                (month + 1) + "月" + dayOfMonth + "日" + "  " + (hourOfDay < 10 ? "0" + hourOfDay : hourOfDay) + ":"
                        + (minute < 10 ? "0" + minute : minute);
        mCurrentTime.setTextColor(UIUtils.getColor(R.color.main_text));
        mCurrentTime.setText(selectDate);
        // getInstance starts at the current moment, and this set call leaves seconds and
        // milliseconds untouched, so the stored value keeps the current second and millisecond
        // instead of sitting on the minute.
        Calendar selectCalendar = Calendar.getInstance();
        selectCalendar.set(year, month, dayOfMonth, hourOfDay, minute);
        // The tag holds a boxed Long of epoch milliseconds. It is the only place the year
        // survives, because the displayed text leaves the year out.
        mCurrentTime.setTag(selectCalendar.getTimeInMillis());
    }
}
