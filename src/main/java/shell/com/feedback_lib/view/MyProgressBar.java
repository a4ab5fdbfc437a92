/*
 * Modal loading dialog with a spinner and optional text that refuses to show or dismiss once its
 * host activity is finishing or destroyed. Views are inflated in the constructor and attached in
 * onCreate, which runs on the first show. Back closes the dialog, then calls the listener if one
 * is set, otherwise finishes the activity.
 */
package shell.com.feedback_lib.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import shell.com.feedback_lib.R;

public class MyProgressBar extends Dialog {
    public static final String TAG = "MyProgressBar";

    private Activity context;
    private View view;
    private BackPressListener backPressListener;
    private ProgressBar progressBar1;
    private TextView tv_content;

    public MyProgressBar(Context context) {
        super(context, R.style.dialog_no_animation);
        // The cast needs an Activity; any other context throws ClassCastException here.
        this.context = (Activity) context;
        this.view = LayoutInflater.from(context).inflate(R.layout.lib_progress_bar, null);
        // Views are looked up now, so the show overloads can set the text before onCreate has run.
        this.tv_content = view.findViewById(R.id.tv_content);
        progressBar1 = view.findViewById(R.id.progressBar1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        // Outside touches are ignored, but back still cancels, since cancelable is left at its
        // default.
        setCanceledOnTouchOutside(false);
    }

    public void setBackPressListener(BackPressListener backPressListener) {
        this.backPressListener = backPressListener;
    }

    @Override
    public void show() {
        // Makes the spinner visible but leaves tv_content as an earlier call set it.
        if (isActivityFinish()) return;
        progressBar1.setVisibility(View.VISIBLE);
        innerShow();
    }

    /**
     * title is a string resource id.
     */
    public void show(int title) {
        if (isActivityFinish()) return;
        if (tv_content != null) {
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(title);
        }
        innerShow();
    }

    public void show(String content) {
        if (isActivityFinish()) return;
        if (tv_content != null) {
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(content);
        }
        innerShow();
    }

    private void innerShow() {
        try {
            // A BadTokenException from an invalid window token is swallowed, so show does nothing.
            super.show();
        } catch (WindowManager.BadTokenException e) {
        }
    }

    @Override
    public void dismiss() {
        if (isActivityFinish()) return;
        try {
            // An IllegalArgumentException from a window that is no longer attached is swallowed.
            super.dismiss();
        } catch (IllegalArgumentException e) {
        }
    }

    public void successDismiss(String content) {
        // successDismiss and errorDismiss only change the text; the dialog stays open until
        // dismiss is called.
        tv_content.setText(content);
    }

    public void errorDismiss(String content) {
        tv_content.setText(content);
    }

    @Override
    public void onBackPressed() {
        // super closes the dialog first, because it is cancelable, and then the listener runs or
        // the activity finishes.
        super.onBackPressed();
        if (backPressListener != null) {
            backPressListener.onBackPressed();
        } else {
            context.finish();
        }
    }

    private boolean isActivityFinish() {
        // A Dialog built with a theme wraps its context in a ContextThemeWrapper, so one level is
        // unwrapped here. If no Activity is found, this returns false and the show or dismiss goes
        // ahead.
        Context context = getContext();
        if (context instanceof Activity) {
            return isInvalid((Activity) context);
        } else if (context instanceof ContextThemeWrapper) {
            context = ((ContextThemeWrapper) context).getBaseContext();
            if (context instanceof Activity) {
                return isInvalid((Activity) context);
            }
            return false;
        }
        return false;
    }

    private boolean isInvalid(Activity activity) {
        // isDestroyed exists only from API 17, so older versions check isFinishing alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return activity.isFinishing() || activity.isDestroyed();
        } else {
            return activity.isFinishing();
        }
    }

    public interface BackPressListener {
        void onBackPressed();
    }
}
