/*
 * Shows a dialog in the dialog_at_bottom style, built from a DialogVo: an HTML title, an optional
 * subtitle, a message and one or two action buttons. Callers fill it through chained setters
 * (setData and the three callback setters) before showing it, because onCreate reads those fields
 * when it builds the views. Each button click is sorted by its ButtonVo type (dismiss, jump page,
 * exit page, other) and passed to whichever callbacks are set. Link phrases in the message become
 * clickable spans that report to the same callbacks. The click handlers never call dismiss
 * themselves.
 */
package com.cydetec.link.house.common.dialog;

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

import com.cydetec.common.kepage.commonfilter.dialog.SafeDialog;
import com.cydetec.alliance.common.model.house.DialogVo;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.house.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.HashMap;
import java.util.List;

@Deprecated
public class HouseCheckCommonDialog extends SafeDialog {
    /**
     * Read in onCreate, so it must be set before the dialog is first shown; setting it later does
     * not redraw the views.
     */
    private DialogVo mDialogVo;
    private CallBack mCallBack;
    /**
     * Any of the three callbacks may be null, and every call site checks before using one.
     */
    private BusinessCallBack mBussinessCallBack;
    private ExtCallBack mExtCallBack;
    private Context mContext;

    public static HouseCheckCommonDialog newInstance(Context context) {
        return new HouseCheckCommonDialog(context);
    }

    public HouseCheckCommonDialog(Context context) {
        super(context, R.style.dialog_at_bottom);
        this.mContext = context;
    }

    public HouseCheckCommonDialog setData(DialogVo data) {
        this.mDialogVo = data;
        return this;
    }

    public HouseCheckCommonDialog setCallBack(CallBack callBack) {
        this.mCallBack = callBack;
        return this;
    }

    public HouseCheckCommonDialog setExtDigCallBack(ExtCallBack callBack) {
        this.mExtCallBack = callBack;
        return this;
    }

    public HouseCheckCommonDialog setBusinessCallBack(BusinessCallBack bussinessCallBack) {
        this.mBussinessCallBack = bussinessCallBack;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_check_dialog_layout);

        TextView titleView = findViewById(R.id.tv_title);
        TextView subTitleView = findViewById(R.id.tv_sub_title);
        TextView messageView = findViewById(R.id.tv_message);
        TextView leftView = findViewById(R.id.tv_left_button);
        TextView rightView = findViewById(R.id.tv_right_button);

        // With no data or an empty button list, no view is filled and the layout defaults stay;
        // the cancel setup at the end still runs and leaves the dialog cancelable.
        if (mDialogVo != null && CollectionUtil.isNotEmpty(mDialogVo.buttons)) {
            if (mExtCallBack != null) {
                // onShow fires from onCreate, so it reports when the views are built rather than
                // on every later show of the same instance.
                mExtCallBack.onShow(mDialogVo.reasonTitle);
            }
            // 异常标题
            UIUtils.setTextFromHtml(titleView, mDialogVo.reasonTitle);
            // 异常子标题
            UIUtils.setTextFromHtml(subTitleView, mDialogVo.reasonSubTitle);
            // The subtitle is hidden when empty, so no blank row takes space.
            if (!TextUtils.isEmpty(mDialogVo.reasonSubTitle)) {
                subTitleView.setVisibility(View.VISIBLE);
            } else {
                subTitleView.setVisibility(View.GONE);
            }
            // 异常说明
            UIUtils.setTextFromHtml(messageView, mDialogVo.reason);
            // 异常处理按钮
            if (mDialogVo.buttons.size() == 1) {
                DialogVo.ButtonVo button = mDialogVo.buttons.get(0);
                if (button != null) {
                    leftView.setVisibility(View.GONE);
                    UIUtils.setTextFromHtml(rightView, button.desc);
                    rightView.setVisibility(View.VISIBLE);
                    handleJumpAction(rightView, button);
                }
            } else if (mDialogVo.buttons.size() >= 2) {
                DialogVo.ButtonVo button1 = mDialogVo.buttons.get(0);
                DialogVo.ButtonVo button2 = mDialogVo.buttons.get(1);
                if (button1 != null) {
                    leftView.setVisibility(View.VISIBLE);
                    UIUtils.setTextFromHtml(leftView, button1.desc);
                    handleJumpAction(leftView, button1);
                }
                if (button2 != null) {
                    rightView.setVisibility(View.VISIBLE);
                    UIUtils.setTextFromHtml(rightView, button2.desc);
                    handleJumpAction(rightView, button2);
                }
            }

            // Runs after the message text is set, because interceptHyperLink places its spans on
            // the text already in messageView.
            interceptHyperLink(messageView, mDialogVo.reasonUrls);
        }

        //包含退出按钮时，弹框不可取消
        setCanceledOnTouchOutside(false);
        setDialogCancelAble();
    }

    /**
     * Checks the button type in a fixed order: dismiss, then jump, then exit. A button of none of
     * these types reaches only the business callback's onBusinessHandler. BusinessCallBack extends
     * CallBack, so one object set through both setters gets each CallBack method twice.
     */
    private void handleJumpAction(TextView buttonView, final DialogVo.ButtonVo buttonVo) {
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A return of 1 from the analytics bridge ends the click here, and no callback
                // runs.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                if (buttonVo.isDialogDismissType()) {
                    if (mCallBack != null) mCallBack.onDialogDismiss();
                    if (mExtCallBack != null)
                        mExtCallBack.onDialogDismiss(mDialogVo.reasonTitle, buttonVo.desc, buttonVo.url, mDialogVo.extData);
                    if (mBussinessCallBack != null) mBussinessCallBack.onDialogDismiss();
                } else if (buttonVo.isJumpPageType()) {
                    if (mCallBack != null) mCallBack.onJumpPage(mContext, buttonVo);
                    if (mBussinessCallBack != null) mBussinessCallBack.onJumpPage(mContext, buttonVo);
                    if (mExtCallBack != null)
                        mExtCallBack.onJumpPage(mContext, mDialogVo.reasonTitle, buttonVo.desc, buttonVo.url, mDialogVo.extData);
                } else if (buttonVo.isExitPageType()) {
                    if (mCallBack != null) mCallBack.onExitPage();
                    if (mExtCallBack != null)
                        mExtCallBack.onExitPage(mDialogVo.reasonTitle, buttonVo.desc, buttonVo.url, mDialogVo.extData);
                    if (mBussinessCallBack != null) mBussinessCallBack.onExitPage();
                } else {
                    if (mBussinessCallBack != null)
                        mBussinessCallBack.onBusinessHandler(mContext, buttonVo);
                }
            }
        });
    }

    /**
     * 弹框是否可以点击取消
     */
    private void setDialogCancelAble() {
        // Any exit-page button makes the whole dialog non-cancelable. A null entry in buttons
        // is skipped here, as in onCreate.
        boolean cancelable = true;
        if (mDialogVo != null && CollectionUtil.isNotEmpty(mDialogVo.buttons)) {
            for (DialogVo.ButtonVo btnVo : mDialogVo.buttons) {
                if (btnVo != null && btnVo.isExitPageType()) {
                    cancelable = false;
                }
            }
            setCancelable(cancelable);
        } else {
            // With no data or no buttons, the dialog stays cancelable.
            setCancelable(true);
        }
    }

    /**
     * 拦截超链接点击事件
     */
    private void interceptHyperLink(TextView textView, List<DialogVo.ReasonUrlVo> urls) {
        // Each valid entry copies the current text into a new builder, so spans added for earlier
        // entries are kept.
        if (CollectionUtil.isEmpty(urls)) return;
        for (final DialogVo.ReasonUrlVo url : urls) {
            // Entries with an empty url or urlDesc are skipped, so they get no span.
            if (TextUtils.isEmpty(url.url) || TextUtils.isEmpty(url.urlDesc)) continue;
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            CharSequence text = textView.getText();
            // If the text is not Spannable, no span is added for that entry.
            if (text instanceof Spannable) {
                SpannableStringBuilder builder = new SpannableStringBuilder(text);
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(UIUtils.getColor(R.color.main_color)); //若没有设置，则为超链接当当前文字本身的颜色
                        ds.setUnderlineText(false); //去掉超链接下划线
                    }

                    @Override
                    public void onClick(View widget) {
                        // A link click reports to all three callbacks; only the Ext one gets
                        // reasonTitle and extData.
                        if (mExtCallBack != null)
                            mExtCallBack.onLinkUrlClick(mContext, mDialogVo.reasonTitle, url.urlDesc, url.url, mDialogVo.extData);
                        if (mCallBack != null) mCallBack.onLinkUrlClick(mContext, url.urlDesc, url.url);
                        if (mBussinessCallBack != null)
                            mBussinessCallBack.onLinkUrlClick(mContext, url.urlDesc, url.url);
                    }
                };
                // Only the first match gets a span. In "See rules and rules" with urlDesc "rules",
                // index is 4 and the span covers 4 to 9. With no match, the copied text is set
                // back unchanged.
                int index = text.toString().indexOf(url.urlDesc);
                if (index >= 0) {
                    builder.setSpan(clickableSpan, index, index + url.urlDesc.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                textView.setText(builder);
            }
        }
    }

    /**
     * Basic events with no extra data; the dismiss and exit methods get no arguments.
     */
    public interface CallBack {
        //1、默认扩展
        void onDialogDismiss();

        void onExitPage();

        void onJumpPage(Context context, DialogVo.ButtonVo buttonVo);

        void onLinkUrlClick(Context context, String urlDesc, String url);
    }

    /**
     * Gets the dialog's reasonTitle and extData along with the button or link text and url.
     */
    public interface ExtCallBack {
        //1、新增扩展（需要传递额外数据的）
        void onShow(String reasonTitle);

        void onDialogDismiss(String reasonTitle, String buttonDesc, String url, HashMap<String, String> extData);

        void onExitPage(String reasonTitle, String buttonDesc, String url, HashMap<String, String> extData);

        void onJumpPage(Context context, String reasonTitle, String buttonDesc, String url, HashMap<String, String> extData);

        void onLinkUrlClick(Context context, String reasonTitle, String urlDesc, String url, HashMap<String, String> extData);
    }

    /**
     * Adds the handler for buttons whose type is not dismiss, jump or exit.
     */
    public interface BusinessCallBack extends CallBack {
        //2、业务扩展
        void onBusinessHandler(Context context, DialogVo.ButtonVo buttonVo);
    }
}
