/*
 * Shows a two-button dialog for the customer id taken from the launching intent. Its positive
 * button hides and destroys the float window held under that id. It then deletes the entry named
 * after the id from the customerInputCache directory beside the app's files directory. The
 * activity finishes whenever the dialog is dismissed.
 */
package com.cydetec.link.customer.input.floatwindow;

import android.os.Bundle;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.link.customer.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.File;

public class FloatWindowCloseDialogActivity extends BaseActivity {

	public static final String EXTRA_CUSTOMER_UCID = "customerUcId";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String UcId = getIntent().getStringExtra(EXTRA_CUSTOMER_UCID);
		MyAlertDialog myAlertDialog = new MyAlertDialog(this);
		myAlertDialog.setSubTitle("确定放弃录入吗?")
				.setMessage("关闭本页面，所填写信息将全部丢失")
				.setIcon(0)
				.setNegativeButton(R.string.cancel, (dialog, which) -> {
					// When the analytics bridge returns 1, the handler returns without cancelling
					// and does nothing else; the positive handler below follows the same rule.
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
					// The window is looked up first so that hide and destroy run only when a
					// window exists for this id.
					if (FloatWindow.get(UcId) != null) {
						FloatWindow.get(UcId).hide();
						FloatWindow.destroy(UcId);
					}
					// The parent of the files directory is the app data directory, so <data
					// dir>/files gives <data dir>/app_flutter/customerInputCache.
					String path = getApplicationContext().getFilesDir().getParent() + "/app_flutter/customerInputCache";
					File dir = new File(path);
					File files[] = dir.listFiles();
					// listFiles() is null when the directory is missing, and then nothing is
					// deleted; a null id matches no name either, since equals(null) is false.
					if (files != null){
						for (File subFile : files) {
							if (subFile.getName().equals(UcId)) {
								deleteDir(subFile);
							}
						}
					}
				});
		myAlertDialog.setCanceledOnTouchOutside(false);
		myAlertDialog.show();
		myAlertDialog.setOnDismissListener(dialog -> finish());
	}

	/**
	 * Deletes children depth-first so each directory is already empty when its own delete runs. A
	 * plain file passed in skips the loop and is removed by the final delete.
	 */
	public static void deleteDir(File dir) {
		File[] files = dir.listFiles();
		// listFiles() is null for a plain file or an unreadable directory
		if (files != null) {
			for (File file : files) {
				if (file.isFile()) {
					file.delete();
				} else if (file.isDirectory()) {
					deleteDir(file);
				}
			}
		}
		dir.delete();
	}
}
