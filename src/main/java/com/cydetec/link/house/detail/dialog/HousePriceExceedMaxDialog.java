/*
 * Warns that an entered house price exceeds a limit and lets the user confirm or close. The
 * constructor picks one of two message resources by isLink and fills in limitedPrice, so the text
 * is fixed before show hands it to DialogUtils.showChoiceDialog.
 */
package com.cydetec.link.house.detail.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.link.house.R;
import com.cydetec.link.house.publish.bean.HousePriceValidateVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class HousePriceExceedMaxDialog {

    private Context mContext;
    private HousePriceValidateVo mValidateVo;
    private String tip;

    public HousePriceExceedMaxDialog(Context context, HousePriceValidateVo validateVo) {
        this.mContext = context;
        this.mValidateVo = validateVo;
        this.tip = mContext.getString(mValidateVo.isLink ? R.string.house_link_source_beyond_tip : R.string.house_alliance_source_beyond_price,
                String.valueOf(mValidateVo.limitedPrice));
    }

    public void show(final DialogInterface.OnClickListener onClickListener){
        DialogUtils.showChoiceDialog(mContext, tip,
                R.drawable.icon_alert_prompt,
                R.string.confirm,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                        // Confirm goes straight to the caller's listener, which must not be null;
                        // a return of 1 from the analytics bridge drops either click.
                        onClickListener.onClick(dialog, which);
                    }
                }, R.string.close,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog1, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog1, which)) return;
                        // Close only dismisses the choice dialog.
                        dialog1.dismiss();
                    }
                }
        );
    }
}
