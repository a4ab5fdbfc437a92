/*
 * Shows a bottom dialog about a house survey, configured through chained setters before it is
 * shown. onCreate reads the HouseSurveyCheckVo directly, so setSurveyCheckVo must be called first;
 * houseId and delType are only forwarded to statistics and the re-order page. The message joins
 * the inform HTML with the penalty detail text, and interceptHyperLink turns that detail into a
 * tappable link. Each button posts a click statistic with its own event code and then closes the
 * dialog, opens a Flutter page, or opens a scheme URL; a show statistic is posted when the content
 * is built.
 */
package com.cydetec.link.house.detail.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.bus.FlutterBusUtil;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.common.kepage.commonfilter.dialog.SafeDialog;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.link.house.common.utils.HouseUtil;
import com.cydetec.link.house.detail.bean.HouseSurveyCheckVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * @desc 房勘相关提示框
 */

public class HouseSurveyDialog extends SafeDialog {
    private Context mContext;
    /**
     * Bundle key under which the rushiUrl from the check data is sent to the re-order Flutter
     * page.
     */
    private final static String RUSHI_URL = "rushi_url";

    private HouseSurveyCheckVo data;
    private String houseId;
    private String delType;

    private TextView tvMessage;
    private TextView tvRightButton;
    private TextView tvSurveyCondition;

    /**
     * The setters return this, so callers can chain
     * newInstance(context).setSurveyCheckVo(...).setHouseId(...).setDelType(...) and then call
     * show.
     */
    public static HouseSurveyDialog newInstance(Context context) {
        return new HouseSurveyDialog(context);
    }

    public HouseSurveyDialog setSurveyCheckVo(HouseSurveyCheckVo data) {
        this.data = data;
        return this;
    }

    public HouseSurveyDialog setHouseId(String houseId) {
        this.houseId = houseId;
        return this;
    }

    public HouseSurveyDialog setDelType(String delType) {
        this.delType = delType;
        return this;
    }

    public HouseSurveyDialog(Context context) {
        super(context, R.style.dialog_at_bottom);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_dialog_survey);
        tvMessage = findViewById(R.id.tv_message);
        TextView tvLeftButton = findViewById(R.id.tv_left_button);
        tvRightButton = findViewById(R.id.tv_right_button);
        tvSurveyCondition = findViewById(R.id.tv_see_survey_condition);
        // The left button only records a click and closes the dialog.
        tvLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)){
                    return;
                }
                HouseDigStaticsManager.postSurveyClick("20848", houseId, delType);
                dismiss();
            }
        });
        tvRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)){
                    return;
                }
                //点击重新预约
                Bundle bundle = new Bundle();
                // The Flutter page receives the house id, the current user id, the del type and
                // the URL taken from data.
                bundle.putString("house_id", houseId);
                bundle.putString("userId", HouseUtil.getUserId());
                bundle.putString("del_type", delType);
                bundle.putString(RUSHI_URL, data.rushiUrl);
                FlutterBusUtil.startFlutterActivity(mContext, "alliance/house/detail/survey/re_order_reason_list", bundle);
                HouseDigStaticsManager.postSurveyClick("20846", houseId, delType);
                dismiss();
            }
        });

        // When inform is empty the message view keeps its layout text and no link is added. A null
        // punishDetail becomes "" so the word null is never shown; the detail is wrapped in a font
        // tag whose color attribute is empty.
        if (!TextUtils.isEmpty(data.inform)) {
            tvMessage.setText(Html.fromHtml(data.inform + "<font color=''>" + (data.punishDetail == null ? "" : data.punishDetail) + "</font>"));
            //点击处罚详情跳转
            interceptHyperLink(tvMessage, data.punishDetailUrl, data.punishDetail);

        }
        //查看房勘条件
        tvSurveyCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)){
                    return;
                }
                // Unlike the other two buttons, this one leaves the dialog open after opening the
                // condition URL.
                SchemeAction.doUriAction(mContext, data.conditionUrl);
                HouseDigStaticsManager.postSurveyClick("20845", houseId, delType);
            }
        });
        // Posted from onCreate, so it fires when the dialog's content is built rather than on
        // every later call to show.
        HouseDigStaticsManager.postShowSurveyDialog(houseId, delType);
    }

    /**
     * 给处罚详情加上超级链接
     */
    private void interceptHyperLink(TextView tvMessage, final String punishDetailUrl, final String punishDetail) {
        // Both the detail text and its URL must be non-empty, otherwise the message stays plain
        // text. The movement method is set before the text is read so that the TextView passes
        // taps to the ClickableSpan.
        if (!TextUtils.isEmpty(punishDetail) && !TextUtils.isEmpty(punishDetailUrl)) {
            tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
            CharSequence text = tvMessage.getText();
            if (text instanceof Spannable) {
                // The span is added to a copy built from the displayed text, and that copy then
                // replaces the text through setText.
                SpannableStringBuilder ss = new SpannableStringBuilder(text);
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(UIUtils.getColor(R.color.main_color));
                        ds.setUnderlineText(false);
                        ds.setTextSize(UIUtils.getDimens(R.dimen.textsize_12));
                    }

                    @Override
                    public void onClick(View widget) {
                        NewCommonBusUtil.start(mContext, punishDetailUrl);
                        HouseDigStaticsManager.postSurveyClick("20844", houseId, delType);
                    }

                };

                // Takes the first occurrence of punishDetail; if inform already contains the same
                // text, the link lands on that earlier copy. indexOf returns -1 when the text is
                // absent, and then no link is added.
                int start = text.toString().indexOf(punishDetail);
                if (start >= 0) {
                    ss.setSpan(clickableSpan, start, start + punishDetail.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                tvMessage.setText(ss);
            }
        }
    }
}
