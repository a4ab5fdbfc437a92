/*
 * Renders one tip line into tv_tip, choosing the alignment from a gravity string and the styling
 * from a type string. Callers pass LEFT_GRAVITY or CENTER_GRAVITY and one of the Type constants.
 * The two-argument constructor defaults the type to NO_DATA, which writes the tip as plain text.
 */
package com.cydetec.link.customer.newdetail.model;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.customer.R;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class ItemCardNoDataTipModel extends OrdinaryAdapter.AbstractModelWrapper {
    public final static String LEFT_GRAVITY = "left";
    public final static String CENTER_GRAVITY = "center";

    private String mTipInfo;
    private String mGravityType;
    /**
     * Matched against the Type constants; a value equal to neither leaves the text unset.
     */
    private String mType;

    public interface Type{
        String NO_DATA = "noData";
        String ANALYSIS_TIP = "analysisType";
    }

    public ItemCardNoDataTipModel(String tipInfo, String gravityType, String type) {
        mTipInfo = tipInfo;
        mGravityType = gravityType;
        mType = type;
    }

    public ItemCardNoDataTipModel(String tipInfo, String gravityType) {
        this(tipInfo,gravityType,Type.NO_DATA);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cu_view_detail_tip;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);

        TextView textView = (TextView) holder.findViewById(R.id.tv_tip);
        // An empty or null tip skips everything, so nothing is written to the view. mGravityType
        // is dereferenced here, so it must be non-null whenever the tip is non-empty; a string
        // other than the two constants leaves the gravity unchanged.
        if (!TextUtils.isEmpty(mTipInfo)) {
            if (mGravityType.equals(CENTER_GRAVITY)) {
                textView.setGravity(Gravity.CENTER);
            } else if (mGravityType.equals(LEFT_GRAVITY)) {
                textView.setGravity(Gravity.LEFT);
            }
            // Analysis tips get a fixed base colour and a spannable built by UIUtils with a
            // highlight colour; the -1 and false arguments are passed through as they stand.
            if (Type.ANALYSIS_TIP.equals(mType)){
                textView.setTextColor(UIUtils.getColor(R.color.color_4A4E59));
                textView.setText(UIUtils.getSpannableStringBuilder(mTipInfo,-1,UIUtils.getColor(R.color.color_fa5741),false));
            }else if (Type.NO_DATA.equals(mType)){
                textView.setText(mTipInfo);
            }

        }

    }
}
