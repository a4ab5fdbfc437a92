/*
 * Base row view for one proof mode of a truth-verification task: it inflates a shared item layout,
 * fills icon, mode name, short description and button label from the ProveModes bean, and sends
 * button taps to the subclass. Subclasses supply getVerifyProveIcon and executeVerifyProve, and
 * may call onRefresh to post a VerifyRefreshEvent on the plugin event bus.
 */
package com.cydetec.link.house.verify.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.base.DataSupport;
import com.cydetec.link.house.R;
import com.cydetec.link.house.verify.bean.VerifyTruthDetailVo;
import com.cydetec.link.house.verify.event.VerifyRefreshEvent;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public abstract class BaseVerifyProveView extends LinearLayout implements View.OnClickListener {
    public View view;
    public String mTaskId;
    public String mHouseId;
    public String mUserId;
    public VerifyTruthDetailVo.ProveModes mProveModes;

    public Button verifyTruthTypeButton;

    public BaseVerifyProveView(Context context, VerifyTruthDetailVo.ProveModes proveModes, String houseId, String taskId) {
        super(context);
        this.mProveModes = proveModes;
        this.mHouseId = houseId;
        this.mTaskId = taskId;
        mUserId = DataSupport.Companion.getInstance().getUCID();
        // Fields are assigned before initView because it reads mProveModes; a subclass override of
        // initView runs inside this super call, before the subclass constructor body, so it may
        // only rely on these base fields.
        initView();
    }


    public void initView() {
        // Inflated with a null root, so the XML layout parameters are not applied; full width and
        // content height are set explicitly before the item is added to this LinearLayout.
        view = inflate(getContext(), R.layout.house_source_verify_truth_type_item_layout, null);
        LinearLayout.LayoutParams mlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(mlayoutParams);
        ((ImageView) view.findViewById(R.id.verify_truth_type_icon)).setImageResource(getVerifyProveIcon());

        SensitiveDataMonitor.monitor(mProveModes.proveMode);
        ((TextView) view.findViewById(R.id.verify_truth_type_mode)).setText(mProveModes.proveMode);
        SensitiveDataMonitor.monitor(mProveModes.shortDesc);
        ((TextView) view.findViewById(R.id.verify_truth_type_desc)).setText(mProveModes.shortDesc);
        verifyTruthTypeButton = (Button) view.findViewById(R.id.verify_truth_type_btn);
        SensitiveDataMonitor.monitor(mProveModes.describe);
        verifyTruthTypeButton.setText(mProveModes.describe);
        verifyTruthTypeButton.setOnClickListener(this);
        ((ImageView) view.findViewById(R.id.verify_truth_type_prompt_icon)).setVisibility(View.GONE);
        addView(view);
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1 the click is consumed and no proof action runs.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (v.getId() == R.id.verify_truth_type_btn) {
            executeVerifyProve();
        }
    }

    /**
     * The posted event carries no data, so it only signals that a reload is due.
     */
    public void onRefresh(){
        PluginEventBusUtil.post(new VerifyRefreshEvent());
    }

    abstract void executeVerifyProve();

    abstract int getVerifyProveIcon();
}
