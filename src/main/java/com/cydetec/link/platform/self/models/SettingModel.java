/*
 * A settings card for a weighted list. On each bind it looks up five clickable rows and a version
 * tip icon, and stores them in package-private fields. It shows the tip according to
 * NewCommonBusUtil.isShowNewVersionRedPoint. It gives all five rows one shared listener. That
 * listener must be set through setOnClickListener before the bind; a listener set later takes
 * effect only at the next bind.
 */
package com.cydetec.link.platform.self.models;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.link.platform.R;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class SettingModel extends WeightModel {

    TextView modify_password;
    TextView common;
    TextView common_question;
    RelativeLayout about_version;
    TextView logout;
    ImageView imgVersionTips;

    /**
     * One listener serves all five rows, so its handler must tell them apart by the clicked view.
     */
    View.OnClickListener onClickListener;


    /**
     * The weight is passed to WeightModel, and WeightModelHelper uses it to place this card.
     */
    public SettingModel(int weight) {
        super(weight);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_new_setting_layout;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        modify_password = (TextView) holder.findViewById(R.id.card_modify_password);
        common = (TextView) holder.findViewById(R.id.card_common);
        common_question = (TextView) holder.findViewById(R.id.card_common_question);
        about_version = (RelativeLayout) holder.findViewById(R.id.rl_card_about_version);
        logout = (TextView) holder.findViewById(R.id.card_logout);
        imgVersionTips = (ImageView) holder.findViewById(R.id.card_img_version_tips);
        // Checked on every bind, so the tip reflects the state at the time of binding.
        imgVersionTips.setVisibility(NewCommonBusUtil.isShowNewVersionRedPoint() ? View.VISIBLE : View.GONE);
        // With a null listener the rows keep whatever click listeners their views already had.
        if (onClickListener != null) {
            modify_password.setOnClickListener(onClickListener);
            common.setOnClickListener(onClickListener);
            common_question.setOnClickListener(onClickListener);
            about_version.setOnClickListener(onClickListener);
            logout.setOnClickListener(onClickListener);
        }
    }

    /**
     * Only stores the listener; no rebind is triggered.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
