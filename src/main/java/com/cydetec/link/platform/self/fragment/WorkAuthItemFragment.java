/*
 * Shows one work certificate. Lazy loading reads the parcelable bean from the arguments and fills
 * in the image, the certificate code and the description. On the root's first layout the page fits
 * a 375:733 content width into the measured height, padding both sides when the view is more than
 * 20% wider. It then limits the description to the lines that fit in its measured height.
 */
package com.cydetec.link.platform.self.fragment;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.self.model.AuthWorkBean;

public class WorkAuthItemFragment extends BaseFragment implements View.OnLayoutChangeListener {

    private ImageView ivCertificate;
    private TextView tvCode;
    private TextView tvContentName;
    private TextView tvContent;
    private View rootView;
    /**
     * Root height from the first layout. It stays zero until then, which keeps the sizing step
     * from running more than once.
     */
    private int mLayoutHeight;
    AuthWorkBean.AgentProofImgDTOsBean authBean;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_work_auth;
    }

    @Override
    protected void initView(View view) {
        rootView = view;
        ivCertificate = view.findViewById(R.id.auth_work_item_iv);
        tvCode = view.findViewById(R.id.auth_work_item_code);
        tvContentName = view.findViewById(R.id.auth_work_item_content_name);
        tvContent = view.findViewById(R.id.auth_work_item_content);
        rootView.addOnLayoutChangeListener(this);
        tvContent.addOnLayoutChangeListener(this);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        if (getArguments() != null) {
            authBean = getArguments().getParcelable("authWorkBean");
            ImageUtil.loadFitCenter(getPluginContext(),
                    authBean.getOriginUrl(),
                    R.drawable.bg_color222222,
                    R.drawable.bg_color222222,
                    ivCertificate);
            String code = "证件编号   " + authBean.getCertCode();
            SensitiveDataMonitor.monitor(code);
            tvCode.setText(code);
            SensitiveDataMonitor.monitor("证件说明");
            tvContentName.setText("证件说明");
            String content = authBean.getJumpInstructionContent();
            SensitiveDataMonitor.monitor(content);
            tvContent.setText(content);
        }
    }

    /**
     * 首次布局时按 375:733 的比例计算内容宽度，过宽时左右留白并放大字号
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (v == rootView) {
            if (mLayoutHeight <= 0) {
                mLayoutHeight = rootView.getMeasuredHeight();
                int width = rootView.getMeasuredWidth();
                // The listener is removed right away, so later layouts, including the one the new
                // padding causes, do not run the sizing again.
                rootView.removeOnLayoutChangeListener(this);
                // Example: height 1466 and width 1080 give currWidth 750 and offset 330. Since
                // 330/1080 ≈ 0.31 > 0.2, each side gets 165 px of padding. radio 750/1080 ≈ 0.694
                // is moved halfway toward 1, giving 0.847, so the text becomes about 12.7 dip.
                int currWidth = (int)(mLayoutHeight * 1.0f * 375 / 733);
                int offsetWidth = width - currWidth;
                if (offsetWidth * 1.0f / width > 0.2f) {
                    offsetWidth = offsetWidth / 2;
                    rootView.setPadding(offsetWidth, 0, offsetWidth, 0);
                    float radio = currWidth * 1.0f / width;
                    radio = (1 - radio) / 2 + radio;
                    float textSize = 15 * radio;
                    tvContentName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                    tvContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                    tvCode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                }
                resetContentLine();
            }
        } else if (v == tvContent) {
            resetContentLine();
        }
    }

    private void resetContentLine() {
        int height = tvContent.getMeasuredHeight();
        if (height <= 0) {
            return;
        }
        // One line fewer than fits in the measured height, so the ellipsis never sits on a line
        // that is cut off. If the text view holds one line or less, at least one line is kept.
        int lineNumber = Math.max(1, height / tvContent.getLineHeight() - 1);
        tvContent.setMaxLines(lineNumber);
        tvContent.setEllipsize(TextUtils.TruncateAt.END);
        // The listener is removed after the first positive measurement, so later layouts of the
        // description keep this line limit.
        tvContent.removeOnLayoutChangeListener(this);
    }


    @Override
    protected boolean enableLazyLoad() {
        return true;
    }
}
