/*
 * Looks up the call-record views inside a given view and switches between a sound player and a
 * caller and call-time info block.
 */
package com.cydetec.link.customer.clue.presenter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.soundplay.SoundPlayerView;
import com.cydetec.link.customer.R;

public class CallSoundViewHolder {
    private View mRootView;
    public TextView mTvCaller;
    public TextView mTvCallTime;
    public RelativeLayout mRlCallInfo;
    public SoundPlayerView mPlayerView;

    public CallSoundViewHolder(View view) {
        mRootView = view;
        mTvCaller = (TextView) mRootView.findViewById(R.id.tv_caller);
        mTvCallTime = (TextView) mRootView.findViewById(R.id.tv_call_time);
        mRlCallInfo = (RelativeLayout) mRootView.findViewById(R.id.rl_call_info);
        mPlayerView = mRootView.findViewById(R.id.cu_sound_play);
    }

    /**
     * When recordSOTL is true only the player is shown and caller and callTime are ignored;
     * otherwise the info block shows them and the player is hidden. Both visibilities are set on
     * each call.
     */
    public void loadSelfLayout(boolean recordSOTL, String caller, String callTime) {
        if (recordSOTL) {
            mRlCallInfo.setVisibility(View.GONE);
            mPlayerView.setVisibility(View.VISIBLE);
        } else {
            mRlCallInfo.setVisibility(View.VISIBLE);
            mPlayerView.setVisibility(View.GONE);
            mTvCaller.setText(caller);
            mTvCallTime.setText(callTime);
        }
    }
}
