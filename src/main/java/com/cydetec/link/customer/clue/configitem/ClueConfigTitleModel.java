/*
 * Binds a question's title row and greys it out when the question can't be edited. The title text
 * comes from the question description through the base title model. After the base bind,
 * setViewShow either restores the base style or applies a grey colour.
 */
package com.cydetec.link.customer.clue.configitem;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.clue.model.ClueConfigItemVo;
import com.cydetec.link.customer.common.base.BaseTitleModel;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class ClueConfigTitleModel extends BaseTitleModel {

    private ClueConfigItemVo mClueConfigItemVo;

    private boolean mCanClick;

    public ClueConfigItemVo getClueConfigItemVo() {
        return mClueConfigItemVo;
    }

    /**
     * Only stores the flag. The style changes when the row is next bound.
     */
    public void setCanClick(boolean canClick) {
        this.mCanClick = canClick;
    }

    public ClueConfigTitleModel(ClueConfigItemVo clueConfigItemVo, int topMargin, int bottomMargin,
                                int styleId, boolean canClick) {
        // questionDesc is read before any check, so a null config item throws here.
        super(clueConfigItemVo.questionDesc, topMargin, bottomMargin, styleId);
        this.mClueConfigItemVo = clueConfigItemVo;
        this.mCanClick = canClick;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holderWrapper) {
        super.bindData(holderWrapper);
        if (mClueConfigItemVo != null) {
            setViewShow(mCanClick);
        }
    }

    /**
     * The enabled branch sets the text appearance from mStyleId again, which replaces any grey
     * colour left from an earlier disabled bind.
     */
    private void setViewShow(boolean canClick) {
        if (canClick) {
            mTextView.setEnabled(true);
            mTextView.setTextAppearance(mTextView.getContext(), mStyleId);
        } else {
            mTextView.setTextColor(UIUtils.getColor(R.color.color_999999));
            mTextView.setEnabled(false);
        }
    }

}
