/*
 * Opens the follow-up voice input dialog over an activity with no layout of its own and returns
 * the recognized text to the caller as the activity result. The listener puts the text under
 * "voice_content" in a map stored in the "_flutter_result_" extra. Dismissing the dialog finishes
 * the activity, which delivers whatever result was set by then.
 */
package com.cydetec.link.customer.detail.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.detail.view.CustomerWriteFollowUpVoiceInputDialog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CuFollowUpVoiceInputDialogActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any value other than 1, including a missing extra that reads as 0, makes the dialog flag
        // false.
        int isFromScrm = getIntent().getIntExtra("isFromScrm", 0);
        CustomerDigStaticsManager.postPageExpo(getClass().getName());
        CustomerWriteFollowUpVoiceInputDialog.IGetVoiceContentListener listener = new CustomerWriteFollowUpVoiceInputDialog.IGetVoiceContentListener() {
            @Override
            public void getContent(String content) {
                // Empty text sets no result, so the caller gets the default canceled result with
                // no data.
                if (!TextUtils.isEmpty(content)) {
                    Map<String, String> params = new HashMap<>();
                    params.put("voice_content", content);
                    Intent intent = new Intent();
                    intent.putExtra("_flutter_result_", (Serializable) params);
                    setResult(RESULT_OK, intent);
                }
            }
        };
        CustomerWriteFollowUpVoiceInputDialog dialog = new CustomerWriteFollowUpVoiceInputDialog(this, listener, isFromScrm == 1);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Skips a second finish when the activity is already closing.
                if (!isFinishing()) {
                    finish();
                }
            }
        });
        dialog.show();
    }

    @Override
    protected int getLayoutResId() {
        return -1;
    }
}
