/*
 * Runs an identity step in a chain of dialog handlers. It listens on the plugin event bus from
 * construction until it hands over to the next handler. Its private helpers build a non-cancelable
 * dialog with an image and one clickable view, and build two parameter sets keyed to the stored
 * agent's user code.
 */
package com.cydetec.link.platform.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.PluginDialogContext;
import com.cydetec.common.kepage.commonfilter.dialog.SafeDialog;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.link.platform.R;

import java.util.HashMap;
import java.util.Map;

public class IdentityDialogHandler extends DialogHandler {

    private final static String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();

    /**
     * Stays null until buildIdentifyDialog assigns a newly built dialog; each call replaces the
     * previous one.
     */
    private Dialog mIdentifyDialog;

    public IdentityDialogHandler(Activity context) {
        super(context);
        // Registering here pairs with the unregister in showNextDialog, so this handler gets bus
        // events only between construction and handing on.
        PluginEventBusUtil.register(this);
    }

    /**
     * Shows nothing when the chain reaches this handler.
     */
    @Override
    public void executeShowDialog() {
    }

    @Override
    protected void showNextDialog() {
        super.showNextDialog();
        // Runs after the base class hands on. It ends the subscription begun in the constructor,
        // so a handler that never reaches this call stays registered.
        PluginEventBusUtil.unregister(this);
    }

    private void buildIdentifyDialog(View.OnClickListener onClickListener) {
        // The dialog gets a context that combines the activity with the library context, and the
        // layout is inflated from the same library context.
        mIdentifyDialog = new SafeDialog(new PluginDialogContext(getContext(), LibConfig.getContext()), R.style.dialog);
        View view = LayoutInflater.from(LibConfig.getContext()).inflate(R.layout.dialog_identity, null);
        ImageView ivHolder = view.findViewById(R.id.iv_certification);
        LJImageLoader.with(getContext()).dontAnimate().placeHolder(UIUtils.getDrawable(R.drawable.bg_holder_default))
                .url("https://img.ljcdn.com/prirevio/alliance_plugin/1569225693491.png").into(ivHolder);
        view.findViewById(R.id.tv_goto_certification).setOnClickListener(onClickListener);
        mIdentifyDialog.setContentView(view);
        // Touch-outside and back cancellation are both off, so the dialog can only be closed
        // through code such as the given click listener.
        mIdentifyDialog.setCanceledOnTouchOutside(false);
        mIdentifyDialog.setCancelable(false);
    }

    private Bundle getParams(String targetPackage, String targetActivity) {
        Bundle bundle = new Bundle();
        AgentInfoVo agentInfoVo = ConfigSpUtils.getAgentInfoVo();
        // Falls back to an empty user code when no agent is stored.
        bundle.putString("identity_user_code", agentInfoVo != null ? agentInfoVo.usercode : "");
        bundle.putString("identity_channel", "ClientApp");
        bundle.putString("identity_trace_id", targetPackage);
        bundle.putString("identity_method", targetActivity);
        return bundle;
    }

    private Map<String, String> getExtraParams(AgentInfoVo agentInfoVo) {
        Map<String, String> map = new HashMap<>();
        String code = "";
        // The code stays empty when the agent is missing or its usercode is null or empty, so both
        // id keys get "" and never null.
        if (agentInfoVo != null && !TextUtils.isEmpty(agentInfoVo.usercode)) {
            code = agentInfoVo.usercode;
        }
        map.put("empId", code);
        map.put("userCode", code);
        map.put("sourceType", "ClientApp");
        return map;
    }
}
