/*
 * Shows a one-message dialog whose two buttons both just cancel it, and finishes the activity once
 * the dialog is dismissed, so the activity exists only to host that dialog.
 */
package com.cydetec.link.customer.input.floatwindow;

import android.os.Bundle;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.link.customer.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class FloatWindowFirstUseHintActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyAlertDialog myAlertDialog = new MyAlertDialog(this);
		myAlertDialog.setMessage("点击右上角按钮，录客页面进入浮窗模式，可以边聊天边录入需求")
				.setIcon(0)
				.setNegativeButton(R.string.cancel, (dialog, which) -> {
					// A result of 1 from the analytics bridge makes the handler return without
					// cancelling; the positive button below follows the same rule.
					if(1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
						return;
					}

					dialog.cancel();
				})
				.setPositiveButton(R.string.string_record_zhiye_dialog_position, (dialog, which) -> {
					if(1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
						return;
					}

					dialog.cancel();
					});
		// Touches outside the dialog do not cancel it, so a tap elsewhere on screen never finishes
		// the activity.
		myAlertDialog.setCanceledOnTouchOutside(false);
		myAlertDialog.show();
		myAlertDialog.setOnDismissListener(dialog -> finish());
	}
}
