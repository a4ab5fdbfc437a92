/*
 * Binds one second-level title row in a list adapter. The row shows the item's title, and a help
 * icon is shown only when the item carries a non-empty dialog reason; tapping the icon opens a
 * message dialog with that reason.
 */
package com.cydetec.link.house.detail.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.bean.newdetail.SubTitleItemVo;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

/**
 * 二级标题导航栏
 */
public class HouseSubTitleModel extends OrdinaryAdapter.AbstractModelWrapper {

    SubTitleItemVo subTitleItemVO;

    public HouseSubTitleModel(SubTitleItemVo subTitleItemVO) {
        this.subTitleItemVO = subTitleItemVO;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.view_house_detail_sub_title_item;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holderWrapper) {
        super.bindData(holderWrapper);
        final TextView tv_sub_title = (TextView) holderWrapper.findViewById(R.id.tv_sub_title);
        SensitiveDataMonitor.monitor(subTitleItemVO.title);
        tv_sub_title.setText(subTitleItemVO.title);
        final ImageView iv_help = (ImageView) holderWrapper.findViewById(R.id.iv_help);
        // The checks short-circuit from left to right, so a missing dialog or a null or empty
        // reason hides the icon. The else branch can therefore read dialog.reason without another
        // null check.
        if (subTitleItemVO.dialog == null || subTitleItemVO.dialog.reason == null || subTitleItemVO.dialog.reason.isEmpty()) {
            iv_help.setVisibility(View.GONE);
        } else {
            iv_help.setVisibility(View.VISIBLE);
            // The listener reads subTitleItemVO when it is tapped, so the dialog shows the title
            // and reason the field holds at that moment.
            iv_help.setOnClickListener(v -> {
                MyAlertDialog.showMessageDialog(
                        v.getContext(),
                        subTitleItemVO.dialog.reasonTitle,
                        subTitleItemVO.dialog.reason);
            });
        }
    }
}
