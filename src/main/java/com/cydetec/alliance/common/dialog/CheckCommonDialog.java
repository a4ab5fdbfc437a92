/*
 * Shows a bottom-styled confirmation dialog built from a DialogVo: HTML title, subtitle and
 * message, up to two buttons, and clickable link phrases inside the message. setData and
 * setCallBack store state that onCreate reads, so both must be called before the dialog is first
 * shown. Every button or link tap posts a click statistic when extData carries an eventId, then
 * hands the decision to the CallBack method chosen by the button's type. The dialog itself neither
 * navigates nor dismisses on these taps. Whether it can be cancelled depends on whether any button
 * has the exit-page type.
 */
package com.cydetec.alliance.common.dialog;

import com.cydetec.common.kepage.commonfilter.dialog.SafeDialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.dig.DigStatisticsManager;
import com.cydetec.alliance.common.model.house.DialogVo;
import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckCommonDialog extends SafeDialog {
    private Context mContext;
    private DialogVo mDialogVo;
    // 点击回调
    private CallBack mCallBack;

    /**
     * Base class with empty methods, so callers override only the events they need. Each method
     * receives the DialogVo stored by setData.
     */
    public static class CallBack {
        public void onShow(DialogVo dialog) {
        }

        public void onJumpPage(Context context, final DialogVo.ButtonVo buttonVo, final DialogVo dialogVo) {
        }

        public void onExitPage(final DialogVo.ButtonVo buttonVo, final DialogVo dialogVo) {
        }

        public void onDialogDismiss(final DialogVo.ButtonVo buttonVo, final DialogVo dialogVo) {
        }

        public void onLinkUrlClick(Context context, final DialogVo.ReasonUrlVo reasonUrlVo, final DialogVo dialogVo) {
        }

        public void onBusinessHandler(Context context, final DialogVo.ButtonVo buttonVo, final DialogVo dialogVo) {
            /**
             * 业务方自己处理方法，比如自定义唤起客户端或者接口请求等
             */
        }
    }

    public static CheckCommonDialog newInstance(Context context) {
        return new CheckCommonDialog(context);
    }

    public CheckCommonDialog(Context context) {
        super(context, R.style.dialog_at_bottom);
        mContext = context;
    }

    public CheckCommonDialog setData(DialogVo dialogVo) {
        mDialogVo = dialogVo;
        return this;
    }

    public CheckCommonDialog setCallBack(CallBack callBack) {
        mCallBack = callBack;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_check_dialog_layout);

        TextView titleTV = (TextView) findViewById(R.id.tv_title);
        TextView subTitleTV = (TextView) findViewById(R.id.tv_sub_title);
        TextView messageTV = (TextView) findViewById(R.id.tv_message);
        TextView leftButtonTV = (TextView) findViewById(R.id.tv_left_button);
        TextView rightButtonTV = (TextView) findViewById(R.id.tv_right_button);

        // Without data, the inflated layout is shown with no texts or listeners, and
        // setDialogCancelAble leaves the dialog cancelable.
        if (null != mDialogVo) {
            if (null != mCallBack) {
                // onShow fires from onCreate, which Android runs once per dialog instance on its
                // first show, not on every later show.
                mCallBack.onShow(mDialogVo);
            }

            UIUtils.setTextFromHtmlEmptyGone(titleTV, mDialogVo.reasonTitle);
            UIUtils.setTextFromHtmlEmptyGone(subTitleTV, mDialogVo.reasonSubTitle);

            //设置消息内容，支持Html格式处理
            UIUtils.setTextFromHtmlEmptyGone(messageTV, mDialogVo.reason);

            //设置按钮样式
            if (CollectionUtil.isNotEmpty(mDialogVo.buttons)) {
                // A single button goes in the right slot and the left slot is hidden. With two or
                // more buttons only the first two are used, left then right, and extra entries are
                // ignored. Link spans are set up only inside this non-empty-buttons block.
                if (mDialogVo.buttons.size() == 1) {
                    DialogVo.ButtonVo button = mDialogVo.buttons.get(0);
                    if (null != button) {
                        leftButtonTV.setVisibility(View.GONE);

                        UIUtils.setTextFromHtml(rightButtonTV, button.desc);
                        rightButtonTV.setVisibility(View.VISIBLE);

                        handleJumpAction(rightButtonTV, button);
                    }
                } else if (mDialogVo.buttons.size() >= 2) {
                    DialogVo.ButtonVo button0 = mDialogVo.buttons.get(0);
                    DialogVo.ButtonVo button1 = mDialogVo.buttons.get(1);

                    if (null != button0) {
                        leftButtonTV.setVisibility(View.VISIBLE);
                        UIUtils.setTextFromHtml(leftButtonTV, button0.desc);

                        handleJumpAction(leftButtonTV, button0);
                    }

                    if (null != button1) {
                        rightButtonTV.setVisibility(View.VISIBLE);
                        UIUtils.setTextFromHtml(rightButtonTV, button1.desc);

                        handleJumpAction(rightButtonTV, button1);
                    }
                }

                //设置超链接文本
                interceptHyperLink(messageTV, mDialogVo.reasonUrls);
            }
        }

        setCanceledOnTouchOutside(false); // 点击外部不让dialog消失
        // Runs after the views are bound. The cancel rule is explained in setDialogCancelAble.
        setDialogCancelAble();
    }

    /**
     * 根据弹窗返回的按钮类型，处理区域点击方法
     */
    private void handleJumpAction(TextView doTV, final DialogVo.ButtonVo buttonVo) {
        doTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // The statistic is posted before the callback, for every button type.
                postDialogClickEvent(mDialogVo.extData, mDialogVo.reasonTitle, buttonVo.desc);
                // Types are tested in the order dismiss, jump, exit, and any other type falls
                // through to onBusinessHandler. Nothing here calls dismiss(), so closing the
                // dialog is left to the callback.
                if (buttonVo.isDialogDismissType()) {
                    // 仅关闭弹窗
                    if (null != mCallBack) {
                        mCallBack.onDialogDismiss(buttonVo, mDialogVo);
                    }
                } else if (buttonVo.isJumpPageType()) {
                    // 关闭弹窗并跳转页面
                    if (null != mCallBack) {
                        mCallBack.onJumpPage(mContext, buttonVo, mDialogVo);
                    }
                } else if (buttonVo.isExitPageType()) {
                    // 退出当前页面
                    if (null != mCallBack) {
                        mCallBack.onExitPage(buttonVo, mDialogVo);
                    }
                } else {
                    if (null != mCallBack) {
                        mCallBack.onBusinessHandler(mContext, buttonVo, mDialogVo);
                    }
                }
            }
        });
    }

    /**
     * 根据数据中的exitPage类型计算Dialog是否可以cancel
     */
    private void setDialogCancelAble() {
        // A single exit-page button is enough to make the dialog non-cancelable. For example,
        // buttons [dismiss, exitPage] give false. A null or empty list leaves it cancelable.
        if (null != mDialogVo && CollectionUtil.isNotEmpty(mDialogVo.buttons)) {
            boolean isCancelAble = true;
            for (DialogVo.ButtonVo buttonVo : mDialogVo.buttons) {
                if (buttonVo.isExitPageType()) {
                    isCancelAble = false;
                }
            }
            setCancelable(isCancelAble);
        } else {
            setCancelable(true);
        }
    }

    /**
     * 设置超链接，监听超链接区域点击事件，只做Callback回调，不做具体跳转事件
     * <p>
     * 此超链接能点击的前提是链接文本为消息内容的substring
     */
    private void interceptHyperLink(TextView messageView, List<DialogVo.ReasonUrlVo> reasonUrls) {
        // onCreate calls this only when the button list is non-empty. Entries missing either url
        // or urlDesc are skipped.
        if (CollectionUtil.isEmpty(reasonUrls)) {
            return;
        }

        for (final DialogVo.ReasonUrlVo reasonUrl : reasonUrls) {
            if (!TextUtils.isEmpty(reasonUrl.url)&&!TextUtils.isEmpty(reasonUrl.urlDesc)) {
                messageView.setMovementMethod(LinkMovementMethod.getInstance());
                CharSequence text = messageView.getText();
                // The text is read again on each pass, so spans added for earlier entries survive
                // when the next builder copies it. Text that is not Spannable gets no link.
                if (text instanceof Spannable) {
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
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
                            // A link tap only reports the click and calls onLinkUrlClick. The url
                            // itself is not opened here.
                            postDialogClickEvent(mDialogVo.extData, mDialogVo.reasonTitle, reasonUrl.urlDesc);
                            if (null != mCallBack) {
                                mCallBack.onLinkUrlClick(mContext, reasonUrl, mDialogVo);
                            }
                        }
                    };
                    // Only the first exact occurrence of urlDesc is linked. For example, the
                    // message "Read the rules now" with urlDesc "rules" gives start 9 and end 14.
                    int start = text.toString().indexOf(reasonUrl.urlDesc);
                    if (start >= 0) {
                        int end = start + reasonUrl.urlDesc.length();
                        spannableStringBuilder.setSpan(clickableSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        messageView.setText(spannableStringBuilder);
                    }
                }
            }
        }
    }

    /**
     * 处理urlAction的跳转事件
     */
    public static void doUrlAction(Context context, String urlAction) {
        if (null == urlAction) {
            return;
        }
        if (urlAction.startsWith("tel://")) {
            ContactUtil.goToCall(context, urlAction.substring(urlAction.indexOf("tel://") + 6));
        } else {
            SchemeAction.doUriAction(context, urlAction);
        }
    }

    /**
     * 弹窗内按钮点击事件统计上报
     */
    private void postDialogClickEvent(HashMap<String, String> extData, String title, String desc) {
        // Posts only when extData holds a non-null eventId value.
        if (null != extData && null != extData.get("eventId")) {
            String eventId = extData.get("eventId");
            Map<String, Object> params = new HashMap<>();
            params.put("action_name", title);
            params.put("click_location", desc);
            // eventId is removed from the DialogVo's own extData map, which keeps it out of
            // params; later calls on the same data then find no eventId and post nothing. Because
            // putAll runs last, extData keys named action_name or click_location overwrite the
            // title and desc.
            extData.remove("eventId");
            params.putAll(extData);

            DigStatisticsManager.post(eventId, "AppClick", params);
        }
    }

    /**
     * 弹窗展示曝光统计上报
     */
    private static void postHouseDialogShow(HashMap<String, String> extData, String title) {
        // Exposure report that copies all of extData, including eventId, and then sets action_name
        // last so the title wins over any extData entry with that name. The map itself is not
        // modified.
        if (null != extData && null != extData.get("eventId")) {
            Map<String, Object> params = new HashMap<>();
            params.putAll(extData);
            params.put("action_name", title);
            DigStatisticsManager.post(extData.get("eventId"), "AppElementExpo", params);
        }
    }

}
