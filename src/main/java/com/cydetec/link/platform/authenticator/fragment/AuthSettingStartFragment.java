/*
 * Shows the opening step of authenticator setup: a hint with the stored agent's user code
 * highlighted in the main color, and a button that tells the host activity, captured in onAttach
 * as AuthStepInterface, to advance past this step.
 */
package com.cydetec.link.platform.authenticator.fragment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.authenticator.AuthStepInterface;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class AuthSettingStartFragment extends BaseFragment {
    private TextView mTextHint;

    private AuthStepInterface mStepListener;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_auth_setting_start;
    }

    @Override
    protected void initView(View view) {
        bindView(view);

        // Without stored agent info the hint keeps the text from the layout.
        AgentInfoVo agentInfoVo = ConfigSpUtils.getAgentInfoVo();
        if (agentInfoVo != null) {
            String text = getString(R.string.pl_authenticator_start_hint);
            // The resource is split on its %s placeholder and the user code is placed between the
            // two parts; texts[1] exists only when non-empty text follows the placeholder.
            String[] texts = text.split("%s");
            mTextHint.setText(UIUtils.getColorCharSequence(
                    texts[0],
                    agentInfoVo.usercode,
                    texts[1],
                    UIUtils.getColor(R.color.main_color)));
        }
    }

    private void bindView(View view) {
        mTextHint = (TextView) view.findViewById(R.id.tv_hint);
        TextView textCommit = (TextView) view.findViewById(R.id.tv_commit);
        textCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }

                onCommitClick();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AuthStepInterface) {
            mStepListener = (AuthStepInterface) context;
        }
    }

    private void onCommitClick() {
        // Reports this step as finished by passing the fragment's class.
        mStepListener.stepNext(AuthSettingStartFragment.this.getClass());
    }
}
