/*
 * Shows a single-line text entry dialog. Its title, hint, empty-input message and length limit are
 * set through setters and applied once in onCreate, so they must be set before the dialog is first
 * shown. Confirm hands non-empty text and this dialog to the IDialog listener, and cancel
 * dismisses the dialog.
 */
package com.cydetec.alliance.common.dialog;

import com.cydetec.common.kepage.commonfilter.dialog.SafeDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.base.PluginDialogContext;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class InputDialog extends SafeDialog {

  /**
   * The Activity form wraps both contexts in a PluginDialogContext before passing them to the base
   * dialog, while the two-argument form uses the given context directly.
   */
  public InputDialog(Activity activity, Context context, IDialog dialog) {
    super(new PluginDialogContext(activity, context), R.style.dialog);
    this.mDialogListener = dialog;
  }

  public InputDialog(Context context, IDialog dialog) {
    super(context, R.style.dialog);
    this.mDialogListener = dialog;
  }

  /**
   * The default limit is 6 characters. onCreate adds a LengthFilter only when this is above zero,
   * so 0 or a negative value leaves the input unlimited.
   */
  private int maxLen = 6;

  public void setMaxLen(int maxLen) {
    this.maxLen = maxLen;
  }

  private String mTitle;
  private String mHint;
  private String mEmptyHint;
  private IDialog mDialogListener;

  public void setTitle(String title) {
    this.mTitle = title;
  }

  public void setHint(String hint) {
    this.mHint = hint;
  }

  public void setEmptyHint(String emptyHint) {
    this.mEmptyHint = emptyHint;
  }

  public interface IDialog {
    void inputConfirm(Dialog dialog, String inputText);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_input);

    // With no title set, the title view keeps the text from the layout.
    if (!TextUtils.isEmpty(mTitle)) {
      TextView title = findViewById(R.id.tv_title);
      title.setText(mTitle);
    }
    TextView btnSure = findViewById(R.id.btn_sure);
    TextView btnCancel = findViewById(R.id.btn_cancel);

    EditText input = findViewById(R.id.ed_input);
    if (!TextUtils.isEmpty(mHint)) {
      input.setHint(mHint);
    }
    if (maxLen > 0) {
      input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLen)});
    }

    final InputDialog inputDialog = this;
    btnSure.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The click is ignored when the analytics bridge returns 1.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
          return;
        }
        String text = input.getText().toString();
        // Empty input never reaches the listener, and a toast appears only when an empty hint was
        // set.
        if (TextUtils.isEmpty(text)) {
          if (!TextUtils.isEmpty(mEmptyHint)) {
            ToastUtilWrapper.toast(mEmptyHint);
          }
        } else {
          // Confirm does not dismiss the dialog itself. The listener gets the dialog and decides
          // whether to close it, so with no listener the dialog stays open.
          if (mDialogListener != null) {
            mDialogListener.inputConfirm(inputDialog, text);
          }
        }
      }
    });

    btnCancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
          return;
        }
        dismiss();
      }
    });
  }
}
