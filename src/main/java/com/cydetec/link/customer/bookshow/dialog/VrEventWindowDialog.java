/*
 * Shows a promotional window with one image from the given VrWindow. Tapping the image opens its
 * actionUrl through SchemeAction, posts a click statistic with extData and closes the window. The
 * close button, back, or a tap outside only close it.
 */
package com.cydetec.link.customer.bookshow.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.cydetec.common.kepage.commonfilter.dialog.SafeDialog;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.model.VrWindowInfo;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class VrEventWindowDialog extends SafeDialog {

    private View ivClose;
    private ImageView ivImage;
    private VrWindowInfo.VrWindow mWindowInfo;
    private Context mContext;
    /**
     * windowInfo must be non-null, because onCreate reads its imgUrl and the image click reads
     * actionUrl and extData.
     */
    public VrEventWindowDialog(Context context, VrWindowInfo.VrWindow windowInfo) {
        super(context, R.style.dialog);
        mWindowInfo = windowInfo;
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_online_book_show_layout);
        // Outside taps and back both close the window, in the same way as the close button.
        setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        ivClose = findViewById(R.id.iv_close_window);
        ivImage = (ImageView) findViewById(R.id.iv_activity_image);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                VrEventWindowDialog.this.dismiss();
            }
        });
        ImageUtil.loadCenterCrop(mContext, mWindowInfo.imgUrl,R.drawable.img_default, R.drawable.img_default, ivImage);
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // Opens the target before posting the statistic and dismissing, using the context
                // given to the constructor.
                SchemeAction.doUriAction(mContext,mWindowInfo.actionUrl);
                CustomerDigStaticsManager.postVrBookShowClickDig(mWindowInfo.extData);
                VrEventWindowDialog.this.dismiss();
            }
        });
    }
}
