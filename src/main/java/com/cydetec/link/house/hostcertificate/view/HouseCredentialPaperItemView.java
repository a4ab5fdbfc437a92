/*
 * Shows one listing credential as a row: its type name with a status icon, highlighted upload
 * text, an optional expiry tip and an optional action link. Callers pass an item to setData and
 * may register an OnPaperItemClickListener. Taps on the action text reach onClick, which hands the
 * current item to that listener.
 */
package com.cydetec.link.house.hostcertificate.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.house.R;
import com.cydetec.link.house.hostcertificate.bean.HouseCredentialPaperVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class HouseCredentialPaperItemView extends FrameLayout implements View.OnClickListener {
    private HouseCredentialPaperVo mData;
    private TextView mPaperNameTv;
    private TextView mPaperOperationTv;
    private TextView mPaperUploadDesc;
    private TextView mPaperExpireTv;
    private OnPaperItemClickListener mItemClickListener;
    private Context mContext;

    public HouseCredentialPaperItemView(Context context) {
        this(context, null);
    }

    public HouseCredentialPaperItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors end here, so the child views exist before setData can be called.
     */
    public HouseCredentialPaperItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;

        initView();
    }

    private void initView() {
        // Inflating with attachToRoot false returns the layout's own root, so the lookups below
        // search it; addView then puts it inside this FrameLayout.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.house_credential_paper_item, this, false);
        mPaperNameTv = (TextView) itemView.findViewById(R.id.credential_paper_name_tv);
        mPaperOperationTv = (TextView) itemView.findViewById(R.id.credential_paper_operation_tv);
        mPaperUploadDesc = (TextView) itemView.findViewById(R.id.credential_upload_desc_tv);
        mPaperExpireTv = (TextView) itemView.findViewById(R.id.credential_expire_tv);
        addView(itemView);
    }


    /**
     * Fills each child view from data, which must not be null; calling it again with another item
     * rebinds the same views, and later clicks then report the new item.
     */
    public void setData(HouseCredentialPaperVo data) {
        mData = data;
        mPaperNameTv.setText(data.credentialTypeDesc);
        setPaperNameStatusIcon(mData.uploadStatus);
        // The upload text goes through a highlight helper with the main colour and is then parsed
        // as HTML before display.
        mPaperUploadDesc.setText(Html.fromHtml(UIUtils.getHighlightStr(mData.uploadDesc, UIUtils.colorInt2String(R.color.main_color))));
        UIUtils.setTextEmptyGone(mPaperExpireTv, mData.expireTip);

        // The view is hidden when there is no operation and shown otherwise; the listener is never
        // cleared.
        if (mData.operation == 0 || TextUtils.isEmpty(data.operationDesc)) {
            mPaperOperationTv.setVisibility(View.GONE);
        } else {
            mPaperOperationTv.setVisibility(View.VISIBLE);
            mPaperOperationTv.setText(data.operationDesc);
            mPaperOperationTv.setOnClickListener(this);
        }
    }

    /**
     * Puts the status icon to the right of the name. setCompoundDrawables draws only drawables
     * that have bounds, so the icon is sized to its minimum size first; a null drawable removes
     * any earlier icon.
     */
    public void setPaperNameStatusIcon(int status) {
        Drawable drawable = getStatusIcon(status);
        // unknown status has no icon
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        mPaperNameTv.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Maps the three status constants to icons, for example 2 to the alert icon; any other value
     * yields null.
     */
    public Drawable getStatusIcon(int status) {
        switch (status) {
            case HouseCredentialPaperVo.CREDENTIAL_MISSED:
                return UIUtils.getDrawable(R.drawable.house_credential_missed_icon);
            case HouseCredentialPaperVo.CREDENTIAL_UPLOADED:
                return UIUtils.getDrawable(R.drawable.house_credential_uploaded_icon);
            case HouseCredentialPaperVo.CREDENTIAL_EXPIRED:
                return UIUtils.getDrawable(R.drawable.house_credential_alert_icon);
        }
        return null;
    }

    public void setPaperItemClickListener(OnPaperItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, the click stops here and the listener is not
        // called.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (null != mItemClickListener) {
            mItemClickListener.onPaperItemClick(mData);
        }
    }

    public interface OnPaperItemClickListener {
        void onPaperItemClick(HouseCredentialPaperVo houseCredentialPaperVo);
    }
}
