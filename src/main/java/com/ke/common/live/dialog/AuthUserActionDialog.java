/*
 * Shows a full-width, cancelable prompt with a title, subtitle, privacy text and one action
 * button, and forwards taps on that button to a caller-supplied listener. The Builder collects the
 * four texts and copies them onto a new dialog together with its handler. bindView later reads
 * those fields, so the texts must be set through the Builder before the dialog is shown. The close
 * icon only dismisses. The action button never dismisses on its own, so closing after the action
 * is the listener's job.
 */
package com.ke.common.live.dialog;

import android.view.View;
import android.widget.TextView;

import com.ke.common.live.R;
import com.ke.live.compose.dialog.BaseDialog;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * The four text fields stay unset until the Builder copies them in. They are pushed into their
 * views only once, in bindView, so changing them afterwards does not update a visible dialog.
 */
public class AuthUserActionDialog extends BaseDialog {

    private String title;
    private String subTitle;
    private String privacy;
    private String text;
    private OnClickListener clickListener;

    @Override
    protected int getLayoutRes() {
        return R.layout.common_live_dialog_auth_user_action_layout;
    }

    @Override
    protected void bindView(View view) {
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A return value of 1 from the analytics bridge swallows the click, so the dialog
                // stays open.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                dismiss();
            }
        });

        ((TextView)findViewById(R.id.tv_title)).setText(title);
        ((TextView)findViewById(R.id.tv_sub_title)).setText(subTitle);
        ((TextView)findViewById(R.id.tv_privancy)).setText(privacy);
        final TextView experienceBtn = findViewById(R.id.tv_experience);
        experienceBtn.setText(text);

        experienceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // The listener is read at click time, so setOnClickListener works whether it is
                // called before or after the view is bound.
                if(clickListener != null){
                    clickListener.onClick(v);
                }
            }
        });
    }

    public void setOnClickListener(final OnClickListener clickListener){
        this.clickListener = clickListener;
    }


    @Override
    protected AuthUserActionHandler getHandler() {
        return (AuthUserActionHandler) super.getHandler();
    }

    public static class Builder{
        private String title;
        private String subTitle;
        private String privacy;
        private String text;

        public Builder title(final String title){
            this.title = title;
            return this;
        }

        public Builder subTitle(final String subTitle){
            this.subTitle = subTitle;
            return this;
        }

        public Builder privacy(final String privacy){
            this.privacy = privacy;
            return this;
        }

        public Builder text(final String text){
            this.text = text;
            return this;
        }

        public AuthUserActionDialog build(){
            return build(null);
        }

        /**
         * A null handler is replaced by a default AuthUserActionHandler, which makes build() and
         * build(null) the same.
         */
        public AuthUserActionDialog build(AuthUserActionHandler handler){
            if(handler == null) handler = new AuthUserActionHandler();
            AuthUserActionDialog dialog = new AuthUserActionDialog();
            dialog.handler = handler;
            dialog.title = title;
            dialog.subTitle = subTitle;
            dialog.privacy = privacy;
            dialog.text = text;
            return dialog;
        }
    }

    /**
     * Answers BaseDialog's queries: both back-press and outside-touch cancelling are allowed, and
     * the width is reported as -1.
     */
    public static class AuthUserActionHandler extends SimpleHandler{
        @Override
        protected boolean isCancelable() {
            return true;
        }

        @Override
        protected boolean isOutCancelable() {
            return true;
        }

        @Override
        protected int getWidth() {
            return -1;
        }
    }

    public interface OnClickListener{
        void onClick(View view);
    }
}
