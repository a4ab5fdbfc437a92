/*
 * Shows a dialog with a title and a tappable list of phone numbers. Tapping a number opens a
 * confirmation alert and starts a call to that number through ContactUtil. Callers chain
 * newInstance, setTitle and setPhoneList before showing the dialog, because onCreate reads both
 * fields and iterates mPhoneList, so it must be non-null by then. Confirming the alert closes it
 * and dismisses this dialog, and dismiss also cancels any pending mHttpCall.
 */
package com.cydetec.link.house.verify.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.common.kepage.commonfilter.dialog.SafeDialog;
import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.house.R;
import com.cydetec.link.house.verify.bean.HousePhoneVerfifyVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public class HousePhoneVerifyDialog extends SafeDialog {
    private String mTitle;
    private List<String> mPhoneList;
    /**
     * Holds the Activity passed to the constructor; it is used both to build the alert and to
     * place the call.
     */
    private Context mActivity;
    /**
     * Cancelled and set to null in dismiss; null means there is nothing to cancel.
     */
    private HttpCall<Result<HousePhoneVerfifyVo>> mHttpCall;

    private HousePhoneVerifyDialog(Activity activity) {
        super(activity, R.style.dialog);
        mActivity = activity;
    }

    public static HousePhoneVerifyDialog newInstance(Activity activity) {
        return new HousePhoneVerifyDialog(activity);
    }

    public HousePhoneVerifyDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    public HousePhoneVerifyDialog setPhoneList(List<String> phoneList) {
        mPhoneList = phoneList;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.house_dialog_phone_verify);

        TextView tvVerifyOwnerInfo = (TextView) findViewById(R.id.tv_verify_owner_info);
        ListView lvPhoneList = (ListView) findViewById(R.id.lv_phone_list);

        findViewById(R.id.tv_phone_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click is consumed and the dialog stays
                // open.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                dismiss();
            }
        });
        // Null and empty entries are dropped; for example ["", "123"] becomes ["123"] and is shown
        // as a single row.
        final List<String> phones = new ArrayList<>();
        for (String phone : mPhoneList) {
            if (!TextUtils.isEmpty(phone)) {
                phones.add(phone);
            }
        }

        // With no usable numbers no adapter is set, so the list stays empty and no item click can
        // fire.
        if (CollectionUtil.isNotEmpty(phones)) {
            PhoneAdapter adapter = new PhoneAdapter(getContext(), phones);
            lvPhoneList.setAdapter(adapter);
        }

        tvVerifyOwnerInfo.setText(mTitle);

        lvPhoneList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)){
                    return;
                }
                // Opens the confirmation alert, whose button later closes this dialog, before
                // dialling.
                showAlertDialog();
                // positions refer to the filtered list shown by the adapter
                ContactUtil.goToCall(mActivity, phones.get(position));
            }
        });
    }

    /**
     * Builds a non-cancelable prompt whose single positive button cancels the prompt and then
     * dismisses the outer dialog.
     */
    private void showAlertDialog() {
        final MyAlertDialog dialog = new MyAlertDialog(mActivity);
        dialog.setIcon(R.drawable.icon_alert_prompt);
        dialog.setMessage(R.string.house_phone_verify_dialog_tip);
        dialog.setPositiveButton(R.string.house_map_ensure_options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if(1 == AnalyticsEventsBridge.onDialogButtonClick(dialogInterface, i)){
                    return;
                }
                // Closes the alert itself before dismissing the outer dialog.
                dialog.cancel();
                HousePhoneVerifyDialog.this.dismiss();
            }
        });
        dialog.setAutoDismiss(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Dismisses the dialog, then cancels and clears mHttpCall if it is set, so repeated calls
     * cancel it at most once.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (null != mHttpCall) {
            mHttpCall.cancel();
            mHttpCall = null;
        }
    }

    /**
     * Binds each phone string into the house_item_phone_verify row layout.
     */
    static class PhoneAdapter extends ResourceListAdapter<String> {

        public PhoneAdapter(Context context, List<String> list) {
            super(context, R.layout.house_item_phone_verify, list);
        }

        @Override
        public void bindView(View view, int index, String data) {
            // Text is set only when the row's root view is a TextView; any other root is left
            // unchanged.
            if (view instanceof TextView) {
                ((TextView) view).setText(data);
            }
        }
    }

}
