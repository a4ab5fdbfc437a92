/*
 * Shows a home-page advertisement as a full-screen dialog holding one image and a close icon. The
 * ad info passed to the constructor supplies the image url, the page opened on tap and the stage
 * value sent with the click report. That info is read only inside onCreate and the image click
 * handler.
 */
package com.cydetec.link.platform.main.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cydetec.common.kepage.commonfilter.dialog.SafeDialog;
import com.cydetec.alliance.common.model.platform.HomeAdInfo;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.dig.PlatformDigStatisticsManager;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * 首页广告弹出提示框
 */
public class HomeAdDialog extends SafeDialog {
    private ImageView ivImage;
    private View ivClose;
    private HomeAdInfo mAdInfo;
    private Context mContext;

    public HomeAdDialog(Context context, HomeAdInfo adInfo) {
        super(context, R.style.ad_dialog_style);
        mAdInfo = adInfo;
        mContext = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_home_act_layout);
        Window dialogWindow = this.getWindow();
        // Width and height are forced to match parent after the content is set, so the window
        // covers the whole screen instead of wrapping the layout.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        // Back press and outside touches are both disabled, which leaves the close icon as the
        // dialog's own way to dismiss.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        ivClose = findViewById(R.id.iv_close_window);
        ivImage = findViewById(R.id.iv_activity_image);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                HomeAdDialog.this.dismiss();
            }
        });
        // mAdInfo must be non-null here because imageUrl is read directly; img_default is used for
        // both fallback images.
        ImageUtil.loadFitCenter(mContext, mAdInfo.imageUrl, R.drawable.img_default, R.drawable.img_default, ivImage);
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                // Tapping the image opens h5Url and reports the click but does not dismiss the
                // dialog.
                SchemeAction.doUriAction(mContext, mAdInfo.h5Url);
                PlatformDigStatisticsManager.postHomeAdClickEvent(mAdInfo.activityStage);
            }
        });
    }
}
