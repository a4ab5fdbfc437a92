/*
 * Shows a full-screen festival pop-up with a main image and a close image, both taken from the
 * current festival template when one exists. Taps on either image are passed to optional
 * callbacks. The dialog itself neither dismisses nor navigates, so the caller decides what each
 * tap does.
 */
package com.cydetec.link.platform.main.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.model.login.TemplateVo;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformMethodRouterUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class SpecialEditionDialog extends Dialog implements View.OnClickListener {

    private ImageView mIvClose;
    private ImageView mIvContainer;
    private OnCloseClick mOnCloseClick;
    private OnImgClick mOnImgClick;

    public SpecialEditionDialog(Activity context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is sized to match parent before the content is set, so the layout fills the
        // screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.dialog_anniversary);

        initView();
    }

    private void initView() {
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mIvClose.setOnClickListener(this);
        mIvContainer = (ImageView) findViewById(R.id.iv_container);
        mIvContainer.setOnClickListener(this);
        // Without a current template neither image is loaded, and both views keep whatever the
        // layout defines.
        TemplateVo templateVo = CommonMethodRouterUtil.getCurrentFestivalTemplate();
        if (templateVo != null) {
            // Each image comes from a named file of the template: activityClose.png for the close
            // icon and activityAlert.png for the main image.
            ImageUtil.loadCenterCrop(LibConfig.getContext(), PlatformMethodRouterUtil.getImgFile(templateVo, "activityClose.png"), mIvClose);
            ImageUtil.loadCenterCrop(LibConfig.getContext(), PlatformMethodRouterUtil.getImgFile(templateVo, "activityAlert.png"), mIvContainer);
        }
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        // Both views are routed here; the view id picks which callback runs, and an unset callback
        // makes the tap do nothing.
        if (v.getId() == R.id.iv_container) {
            if (mOnImgClick != null) {
                mOnImgClick.onImgClick();
            }
        } else if (v.getId() == R.id.iv_close) {
            if (mOnCloseClick != null) {
                mOnCloseClick.onCloseClick();
            }
        }
    }

    /**
     * Callbacks are read at tap time, so they may be set before or after the dialog is shown.
     */
    public void setOnCloseClick(OnCloseClick onCloseClick) {
        mOnCloseClick = onCloseClick;
    }

    public void setOnImgClick(OnImgClick onImgClick) {
        mOnImgClick = onImgClick;
    }

    public interface OnCloseClick {
        void onCloseClick();
    }

    public interface OnImgClick {
        void onImgClick();
    }
}
