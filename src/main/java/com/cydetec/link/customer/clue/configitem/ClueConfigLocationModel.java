/*
 * Binds a location row whose text and enabled state come from fields that callers can change. The
 * row's layout and text views are cached on bind so that setViewShow can restyle them.
 */
package com.cydetec.link.customer.clue.configitem;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.clue.model.ClueConfigItemVo;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class ClueConfigLocationModel extends OrdinaryAdapter.AbstractModelWrapper {

    private ClueConfigItemVo mClueConfigItemVo;

    private boolean mCanClick;

    private String mLocationText;

    private LinearLayout mLayout;

    private TextView mTextView;

    public String getLocationText() {
        return mLocationText;
    }

    public void setLocationText(String locationText) {
        this.mLocationText = locationText;
    }

    /**
     * Only stores the flag. The views change when the row is next bound.
     */
    public void setCanClick(boolean canClick) {
        this.mCanClick = canClick;
    }

    public ClueConfigItemVo getClueConfigItemVo() {
        return mClueConfigItemVo;
    }

    public ClueConfigLocationModel(ClueConfigItemVo clueConfigItemVo, boolean canClick, String defaultLocation) {
        this.mClueConfigItemVo = clueConfigItemVo;
        this.mCanClick = canClick;
        this.mLocationText = defaultLocation;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cu_view_clue_config_location;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holderWrapper) {
        super.bindData(holderWrapper);
        mLayout = holderWrapper.findViewById(R.id.location_layout);
        mTextView = holderWrapper.findViewById(R.id.tv_location);
        // With a null config item, neither the text nor the enabled state is applied.
        if (mClueConfigItemVo != null) {
            mTextView.setText(mLocationText);
            setViewShow(mCanClick);
        }
    }

    private void setViewShow(boolean canClick) {
        // Returns when the views have not been bound yet.
        if (mLayout == null || mTextView == null) return;
        if (canClick) {
            mLayout.setEnabled(true);
            mTextView.setTextColor(UIUtils.getColor(R.color.color_222222));
        } else {
            mLayout.setEnabled(false);
            mTextView.setTextColor(UIUtils.getColor(R.color.color_999999));
        }
    }
}
