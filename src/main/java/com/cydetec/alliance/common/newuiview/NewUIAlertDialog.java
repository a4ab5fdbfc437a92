/*
 * Builds a dialog from a DialogVo model holding a title, subtitle, message, buttons and link
 * descriptors, either assembled through chained setters or handed in whole with setData. The
 * setters only fill the model; onCreate reads it once to fill the views, so the model must be
 * complete before the dialog is first created. Each button or link click posts a click statistic
 * when extData carries an eventId, then goes to one DialogCallBack method chosen by the button's
 * type, then to the button's own listener. SimpleClickCallBack gives default handling that
 * dismisses, follows a URL or finishes the Activity.
 */
package com.cydetec.alliance.common.newuiview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.R;
import com.cydetec.common.kepage.commonfilter.dialog.SafeDialog;
import com.cydetec.alliance.common.model.house.DialogVo;
import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.base.dig.DigStatisticsManager;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 不区分APP通用的弹窗，适用于新UI
 */
public class NewUIAlertDialog extends SafeDialog {

    /**
     * Passed as the context argument of callbacks; SimpleClickCallBack finishes it when it is an
     * Activity.
     */
    private Context mContext;
    /**
     * Any setter creates this lazily; setData replaces it outright, dropping whatever earlier
     * setters stored, and setters called afterwards modify the object that was passed in.
     */
    private DialogVo mDialogVo;
    /**
     * When null, a click still posts its statistic and calls the button's own listener, but
     * nothing else happens, so the dialog stays open.
     */
    private DialogCallBack mCallBack;
    /**
     * onCreate looks up tv_title, tv_sub_title, tv_message, tv_left_button and tv_right_button in
     * this layout, and calls the button views directly whenever there are buttons.
     */
    private int mLayoutId = R.layout.new_common_ui_dialog;

    public static NewUIAlertDialog newInstance(Context context) {
        return new NewUIAlertDialog(context);
    }

    public NewUIAlertDialog(Context context) {
        super(context, R.style.dialog_at_bottom);
        mContext = context;
    }

    /**
     * 设置标题(主标题)
     *
     * @param resId resId
     * @return NewUIAlertDialog
     */
    public NewUIAlertDialog setDialogTitle(int resId) {
        // The string is resolved now through UIUtils, not through the dialog's context.
        return setDialogTitle(UIUtils.getString(resId));
    }

    /**
     * 设置标题(主标题)
     *
     * @param title title
     * @return NewUIAlertDialog
     */
    public NewUIAlertDialog setDialogTitle(String title) {
        if (mDialogVo == null) {
            mDialogVo = new DialogVo();
        }
        // Also sent as action_name in both the exposure and click statistics.
        mDialogVo.reasonTitle = title;
        return this;
    }

    /**
     * 设置副标题
     *
     * @param resId resId
     * @return NewUIAlertDialog
     */
    public NewUIAlertDialog setDialogSubTitle(int resId) {
        return setDialogSubTitle(UIUtils.getString(resId));
    }

    /**
     * 设置副标题
     *
     * @param subTitle subTitle
     * @return NewUIAlertDialog
     */
    public NewUIAlertDialog setDialogSubTitle(String subTitle) {
        if (mDialogVo == null) {
            mDialogVo = new DialogVo();
        }
        mDialogVo.reasonSubTitle = subTitle;
        return this;
    }

    public NewUIAlertDialog setDialogContent(int resId) {
        return setDialogContent(UIUtils.getString(resId));
    }

    /**
     * 设置弹窗消息内容
     *
     * @param reason
     * @return NewUIAlertDialog
     */
    public NewUIAlertDialog setDialogContent(String reason) {
        if (mDialogVo == null) {
            mDialogVo = new DialogVo();
        }
        // Rendered as HTML in onCreate; interceptHyperLink then searches this text for each link
        // description.
        mDialogVo.reason = reason;
        return this;
    }


    /**
     * 设置负向按钮文案
     *
     * @param resId
     * @return NewUIAlertDialog
     */
    public NewUIAlertDialog addNegativeButton(int resId) {
        return addNegativeButton(UIUtils.getString(resId));
    }

    /**
     * 设置负向按钮文案
     *
     * @param title
     * @return NewUIAlertDialog
     */
    public NewUIAlertDialog addNegativeButton(String title) {
        return addNegativeButton(title, null);
    }

    /**
     * 设置负向按钮文案及点击事件
     *
     * @param resId
     * @param listener
     * @return NewUIAlertDialog
     */
    public NewUIAlertDialog addNegativeButton(int resId, DialogInterface.OnClickListener listener) {
        // The negative overloads pass type 1 and the plain addButton overloads pass 0; ButtonVo's
        // is...Type methods decide how these values are routed on click.
        return addButton(UIUtils.getString(resId), listener, 1);
    }

    /**
     * 设置负向按钮文案及点击事件
     *
     * @param title
     * @param listener
     * @return NewUIAlertDialog
     */
    public NewUIAlertDialog addNegativeButton(String title, DialogInterface.OnClickListener listener) {
        return addButton(title, listener, 1);
    }

    /**
     * 设置按钮文案
     *
     * @param title
     * @return NewUIAlertDialog
     */
    public NewUIAlertDialog addButton(String title) {
        return addButton(title, null, 0);
    }

    /**
     * 设置按钮文案
     *
     * @param resId
     * @param listener
     * @return NewUIAlertDialog
     */
    public NewUIAlertDialog addButton(int resId, DialogInterface.OnClickListener listener) {
        return addButton(UIUtils.getString(resId), listener, 0);
    }

    /**
     * 设置按钮文案及点击事件
     *
     * @param title
     * @param listener
     * @return NewUIAlertDialog
     */
    public NewUIAlertDialog addButton(String title, DialogInterface.OnClickListener listener) {
        return addButton(title, listener, 0);
    }


    /**
     * 设置按钮文案及点击事件
     *
     * @param title
     * @param clickListener
     * @param type          按钮类型
     * @return NewUIAlertDialog
     */
    public NewUIAlertDialog addButton(String title, DialogInterface.OnClickListener clickListener, int type) {
        if (mDialogVo == null) {
            mDialogVo = new DialogVo();
        }
        // Builds a new list from the old one plus the new button and replaces the field, so a list
        // handed in through setData is not mutated. Two calls give [first, second], which onCreate
        // shows as left and right; a third button is never shown.
        List<DialogVo.ButtonVo> buttons = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(mDialogVo.buttons)) {
            buttons.addAll(mDialogVo.buttons);
        }
        // The url is empty, so a button made here gives an empty url to onJumpPage.
        DialogVo.ButtonVo buttonVo = new DialogVo.ButtonVo(title, "", type);
        buttonVo.clickListener = clickListener;
        buttons.add(buttonVo);
        mDialogVo.buttons = buttons;
        return this;
    }

    /**
     * Passing 0 makes onCreate fall back to the default layout.
     */
    public NewUIAlertDialog setDialogLayout(int layoutId) {
        mLayoutId = layoutId;
        return this;
    }

    /**
     * The object is kept as given, not copied.
     */
    public NewUIAlertDialog setData(DialogVo dialogVo) {
        mDialogVo = dialogVo;
        return this;
    }

    public NewUIAlertDialog setCallBack(DialogCallBack callBack) {
        mCallBack = callBack;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A layout id of 0 falls back to the default layout.
        if (mLayoutId != 0) {
            setContentView(mLayoutId);
        } else {
            setContentView(R.layout.new_common_ui_dialog);
        }
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView subTvTitle = findViewById(R.id.tv_sub_title);
        TextView tvMessage = findViewById(R.id.tv_message);
        TextView tvLeftButton = findViewById(R.id.tv_left_button);
        TextView tvRightButton = findViewById(R.id.tv_right_button);
        // Without a model the layout is shown as inflated, and setDialogCancelAble leaves the
        // dialog cancelable.
        if (mDialogVo != null) {
            if (mCallBack != null) {
                // onCreate runs once, when the dialog is first created, so onShow fires then and
                // not on later show() calls of the same instance.
                mCallBack.onShow(mDialogVo);
            }
            UIUtils.setTextFromHtmlEmptyGone(tvTitle, mDialogVo.reasonTitle);
            UIUtils.setTextFromHtmlEmptyGone(subTvTitle, mDialogVo.reasonSubTitle);
            UIUtils.setTextFromHtmlEmptyGone(tvMessage, mDialogVo.reason);

            // The link handling at the end of this block runs only when there are buttons, so a
            // message without buttons keeps its links inert. With no buttons, both button views
            // keep the visibility the layout gives them.
            if (CollectionUtil.isNotEmpty(mDialogVo.buttons)) {
                // 处理按钮
                if (mDialogVo.buttons.size() == 1) {
                    // 单个按钮 中心展示
                    DialogVo.ButtonVo buttonVo = mDialogVo.buttons.get(0);
                    // A single button always uses the right-hand view, and the left view is
                    // hidden. A null entry leaves both views as inflated.
                    if (buttonVo != null) {
                        tvLeftButton.setVisibility(View.GONE);
                        UIUtils.setTextFromHtml(tvRightButton, buttonVo.desc);
                        tvRightButton.setVisibility(View.VISIBLE);
                        handleJumpAction(tvRightButton, buttonVo);
                    }
                } else if (mDialogVo.buttons.size() >= 2) {
                    // 多个按钮，左右展示
                    DialogVo.ButtonVo leftButtonVo = mDialogVo.buttons.get(0);
                    // Only the first two entries are shown. A null entry leaves its view at the
                    // layout's default visibility and without a click listener.
                    DialogVo.ButtonVo rightButtonVo = mDialogVo.buttons.get(1);
                    if (leftButtonVo != null) {
                        tvLeftButton.setVisibility(View.VISIBLE);
                        UIUtils.setTextFromHtml(tvLeftButton, leftButtonVo.desc);
                        handleJumpAction(tvLeftButton, leftButtonVo);
                    }
                    if (rightButtonVo != null) {
                        tvRightButton.setVisibility(View.VISIBLE);
                        UIUtils.setTextFromHtml(tvRightButton, rightButtonVo.desc);
                        handleJumpAction(tvRightButton, rightButtonVo);
                    }
                }
                // 内容区域的链接处理
                interceptHyperLink(tvMessage, mDialogVo.reasonUrls);
            }
        }
        // Touching outside never dismisses the dialog; whether back cancels it is decided by
        // setDialogCancelAble.
        setCanceledOnTouchOutside(false);
        setDialogCancelAble();
    }

    /**
     * 对单个按钮的交互处理UI以外的跳转事件
     */
    private void handleJumpAction(TextView textView, final DialogVo.ButtonVo buttonVo) {
        // Replaces any listener already on the view, so each view handles only the button bound
        // here last.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the analytics bridge returns 1, the click is dropped before statistics and
                // callbacks.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                // Posted before routing, so it is sent even when the callback then dismisses the
                // dialog or finishes the page.
                NewUIAlertDialog.this.postDialogClickEvent(mDialogVo.extData, mDialogVo.reasonTitle, buttonVo.desc);

                // The type checks run in this order, and the first one that matches picks the
                // single callback method; anything unmatched goes to onBusinessHandler.
                if (buttonVo.isDialogDismissType()) {
                    if (mCallBack != null) {
                        mCallBack.onDialogDismiss(NewUIAlertDialog.this, buttonVo, mDialogVo);
                    }
                } else if (buttonVo.isJumpPageType()) {
                    if (mCallBack != null) {
                        mCallBack.onJumpPage(mContext, NewUIAlertDialog.this, buttonVo, mDialogVo);
                    }
                } else if (buttonVo.isExitPageType()) {
                    if (mCallBack != null) {
                        mCallBack.onExitPage(mContext, NewUIAlertDialog.this, buttonVo, mDialogVo);
                    }
                } else {
                    // 业务处理
                    if (mCallBack != null) {
                        mCallBack.onBusinessHandler(mContext, NewUIAlertDialog.this, buttonVo, mDialogVo);
                    }
                }
                // 回调处理之外，再通知按钮自身的点击监听
                if (buttonVo.clickListener != null) {
                    // Runs after the callback, possibly on a dialog that is already dismissed. It
                    // always reports BUTTON_NEUTRAL, whatever the side or type of the button.
                    buttonVo.clickListener.onClick(NewUIAlertDialog.this, DialogInterface.BUTTON_NEUTRAL);
                }
            }
        });
    }

    /**
     * 弹窗是否可以取消
     */
    private void setDialogCancelAble() {
        // 有退出页面类型的按钮时不可取消
        boolean cancelAble = true;
        // A single exit-type button makes the whole dialog non-cancelable. For example, buttons
        // [dismiss, exit] give setCancelable(false).
        if (mDialogVo != null && CollectionUtil.isNotEmpty(mDialogVo.buttons)) {
            for (DialogVo.ButtonVo buttonVo : mDialogVo.buttons) {
                if (buttonVo.isExitPageType()) {
                    cancelAble = false;
                }
            }
            setCancelable(cancelAble);
        } else {
            setCancelable(true);
        }
    }

    /**
     * Takes each descriptor with a non-empty url and description in turn, re-reads the view's text
     * and marks the first occurrence of that description as clickable. Text that is not Spannable
     * gets no links. Each pass sets the text it built, so spans from earlier descriptors carry
     * into later passes. A description not found in the text is skipped.
     */
    private void interceptHyperLink(TextView textView, List<DialogVo.ReasonUrlVo> reasonUrlVoList) {
        if (CollectionUtil.isEmpty(reasonUrlVoList)) return;
        for (final DialogVo.ReasonUrlVo reasonUrlVo : reasonUrlVoList) {
            if (TextUtils.isEmpty(reasonUrlVo.url) || TextUtils.isEmpty(reasonUrlVo.urlDesc)) {
                continue;
            }
            // Set before the text checks, so the view gets link movement even when no span is
            // added.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            CharSequence text = textView.getText();
            if (text instanceof Spannable) {
                Spannable spanableInfo = new SpannableStringBuilder(text);
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        //设置文本的颜色
                        ds.setColor(UIUtils.getColor(R.color.main_color));
                        //设置文本的下划线
                        ds.setUnderlineText(false);
                        // Replaces the span's text size with the textsize_12 dimension, so link
                        // text can differ in size from the text around it.
                        ds.setTextSize(UIUtils.getDimens(R.dimen.textsize_12));
                    }

                    @Override
                    public void onClick(View widget) {
                        // The link description is reported as click_location, in the same way a
                        // button's text is.
                        NewUIAlertDialog.this.postDialogClickEvent(mDialogVo.extData, mDialogVo.reasonTitle, reasonUrlVo.urlDesc);
                        if (mCallBack != null) {
                            mCallBack.onLinkUrlClick(mContext, NewUIAlertDialog.this, reasonUrlVo, mDialogVo);
                        }
                    }
                };
                // The search is case-sensitive. For example, with text "Read terms and terms" and
                // urlDesc "terms", indexStart is 5 and indexEnd is 10, so only the first "terms"
                // becomes a link.
                int indexStart = text.toString().indexOf(reasonUrlVo.urlDesc);
                if (indexStart < 0) {
                    continue;
                }
                int indexEnd = indexStart + reasonUrlVo.urlDesc.length();
                spanableInfo.setSpan(clickableSpan, indexStart, indexEnd,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                SensitiveDataMonitor.monitor(spanableInfo);
                textView.setText(spanableInfo);
            }
        }
    }

    /**
     * tel，自定义协议跳转，H5跳转Intent
     */
    public static void doUrlAction(Context context, String url) {
        // A null url does nothing.
        if (url == null) {
            return;
        }
        if (url.startsWith("tel://")) {
            String phoneNumber = url.substring(url.indexOf("tel://") + 6);
            ContactUtil.goToCall(context, phoneNumber);
        } else {
            SchemeAction.doUriAction(context, url);
        }
    }

    /**
     * The dialog never dismisses itself on a click; every method receives the dialog so that the
     * implementation decides whether to close it. All six methods must be implemented.
     */
    public interface DialogCallBack {

        /**
         * 展示
         */
        void onShow(DialogVo dialogVo);

        /**
         * 退出当前页面
         */
        void onExitPage(Context context, Dialog dialog, DialogVo.ButtonVo buttonVo, DialogVo dialogVo);

        /**
         * 跳转page
         */
        void onJumpPage(Context context, Dialog dialog, DialogVo.ButtonVo buttonVo, DialogVo dialogVo);

        /**
         * 关闭弹窗
         */
        void onDialogDismiss(Dialog dialog, DialogVo.ButtonVo buttonVo, DialogVo dialogVo);

        /**
         * 跳转链接
         */
        void onLinkUrlClick(Context context, Dialog dialog, DialogVo.ReasonUrlVo reasonUrlVo, DialogVo dialogVo);

        /**
         * 业务处理
         */
        void onBusinessHandler(Context context, Dialog dialog, DialogVo.ButtonVo buttonVo, DialogVo dialogVo);

    }

    /**
     * 简单的处理回调
     * - 链接跳转或跳转页面都会关闭弹窗
     * - 退出当前页面会调用Activity.finish()
     */
    public static class SimpleClickCallBack implements DialogCallBack {

        @Override
        public void onShow(DialogVo dialogVo) {
            // Posts the exposure statistic, only when extData has an eventId.
            NewUIAlertDialog.postHouseDialogShow(dialogVo.extData, dialogVo.reasonTitle);
        }

        @Override
        public void onExitPage(Context context, Dialog dialog, DialogVo.ButtonVo buttonVo, DialogVo dialogVo) {
            // Dismisses first, then finishes the page only if the context is an Activity.
            dialog.dismiss();
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }

        @Override
        public void onJumpPage(Context context, Dialog dialog, DialogVo.ButtonVo buttonVo, DialogVo dialogVo) {
            // Buttons built through addButton carry an empty url.
            NewUIAlertDialog.doUrlAction(context, buttonVo.url);
            dialog.dismiss();
        }

        @Override
        public void onDialogDismiss(Dialog dialog, DialogVo.ButtonVo buttonVo, DialogVo dialogVo) {
            dialog.dismiss();
        }

        @Override
        public void onLinkUrlClick(Context context, Dialog dialog, DialogVo.ReasonUrlVo reasonUrlVo, DialogVo dialogVo) {
            NewUIAlertDialog.doUrlAction(context, reasonUrlVo.url);
            dialog.dismiss();
        }

        /**
         * Left empty, so business-type buttons keep the dialog open and rely on the button's own
         * listener.
         */
        @Override
        public void onBusinessHandler(Context context, Dialog dialog, DialogVo.ButtonVo buttonVo, DialogVo dialogVo) {

        }
    }

    /**
     * dig 弹窗点击事件
     */
    private void postDialogClickEvent(HashMap<String, String> extData,
                                      String action_name,
                                      String click_location) {
        // Nothing is posted without an eventId. extData is added after the two fixed keys, so it
        // overrides them, and eventId is then removed. For example, {eventId:"e", action_name:"x"}
        // posts action_name "x" to event "e".
        if (extData != null && extData.get("eventId") != null) {
            String eventId = extData.get("eventId");
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("action_name", action_name);
            paramsMap.put("click_location", click_location);
            paramsMap.putAll(extData);
            paramsMap.remove("eventId");
            DigStatisticsManager.post(eventId, "AppClick", paramsMap);
        }
    }

    /**
     * Here action_name is put after extData, so the title overrides any action_name in extData,
     * and eventId stays among the parameters, the reverse of postDialogClickEvent.
     */
    private static void postHouseDialogShow(HashMap<String, String> extData, String action_name) {
        if (extData != null && extData.get("eventId") != null) {
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.putAll(extData);
            paramsMap.put("action_name", action_name);
            DigStatisticsManager.post(extData.get("eventId"), "AppElementExpo", paramsMap);
        }
    }
}
