/*
 * Lists the follow-up records for one house page by page, and handles voice playback and actions
 * on each record. newInstance stores the house id and follow type. initView reads them, creates
 * the list adapter, registers phone and headset listeners, and marks the fragment prepared so that
 * visibility changes can bind the player and take or release audio focus. fillView attaches
 * playback data to records that have a voice URL, reusing a cached file when one exists, before
 * passing the page to the base list. Row buttons, long presses and dialogs send requests for
 * notes, voice visibility and pin state, and each request refreshes the list on success.
 * onDestroyView cancels the stored calls, removes the listeners and releases the adapter.
 */
package com.cydetec.link.house.detail.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.cydetec.alliance.common.base.adapter.BaseDataAdapter;
import com.cydetec.alliance.common.base.fragment.BaseListFragment;
import com.cydetec.alliance.common.dialog.EnterTextDialogBuilder;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.soundplay.AudioFoucsManager;
import com.cydetec.alliance.common.soundplay.MediaPlayerManager;
import com.cydetec.alliance.common.soundplay.SoundPlayData;
import com.cydetec.alliance.common.soundplay.VoiceCacheManager;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.common.utils.threadpool.LJThreadPool;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.detail.adapter.follow.HouseFollowListAdapter;
import com.cydetec.link.house.detail.bean.HouseFollowInfoVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.File;

import retrofit2.Response;

import shell.com.performanceprofiler.core.ActivityInfoManager;

/**
 * 跟进记录
 *
 */
public class HouseFollowInfoListFragment extends BaseListFragment<HouseFollowInfoVo, ListVo<HouseFollowInfoVo>> implements AdapterView.OnItemClickListener {

    /**
     * Returned by createAdapter, so the base list displays the same instance that this fragment
     * binds to the player and releases.
     */
    private HouseFollowListAdapter mHouseFollowListAdapter;

    /**
     * Kept so onDestroyView can cancel a pending voice-visibility or pin request. Each field holds
     * only the latest call of its kind.
     */
    private HttpCall<Result> mSetPublicVoiceCall;
    private HttpCall<Result> mSetFollowCall;
    private String mHouseId;
    private int mFollowType;
    private AudioFoucsManager mAudioFocusManager;

    private BroadcastReceiver headsetPlugReceiver;
    private PhoneStateListener mPhoneStateListener;
    /**
     * Set once initView has created the adapter and the focus manager. Until then
     * setUserVisibleHint must not touch either of them.
     */
    private boolean mIsPrepared;

    public static final HouseFollowInfoListFragment newInstance(String houseId, int followType) {
        HouseFollowInfoListFragment f = new HouseFollowInfoListFragment();
        Bundle args = new Bundle();
        args.putString("id", houseId);
        args.putInt("type", followType);
        f.setArguments(args);
        return f;
    }

    /**
     * Pager hosts can call this before the view exists, hence the prepared check. Becoming visible
     * binds the adapter's player and requests audio focus. Becoming hidden releases focus and
     * stops playback, so a record does not keep playing on a hidden page.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mIsPrepared) { //绑定完成时才处理
            if (isVisibleToUser) {
                mHouseFollowListAdapter.bindMediaPlayer();
                mAudioFocusManager.request();
            } else {
                mAudioFocusManager.release();
                MediaPlayerManager.getInstance().stop();
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_follow_info_list_fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Voice cache cleanup runs on a pool thread, keeping the file work off the main thread.
        LJThreadPool.post(new Runnable() {
            @Override
            public void run() {
                VoiceCacheManager.cleanVoiceCache();
            }
        });
        mHouseId = getArguments().getString("id");
        // The follow type defaults to 0 when absent, and both values go straight into
        // getFollowList.
        mFollowType = getArguments().getInt("type", 0);
        // The adapter is built only once, so a recreated view reuses the same instance.
        if (mHouseFollowListAdapter == null) {
            mHouseFollowListAdapter = new HouseFollowListAdapter(getActivity(), 2, mOnItemClickListener);
        }
        initListener();
        mHouseFollowListAdapter.setListView(getListView());
        mAudioFocusManager = new AudioFoucsManager(getActivity());
        // Applies the current visibility once prepared, so a page that is already visible binds
        // the player and takes audio focus.
        mIsPrepared = true;
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
        // Long presses go to onItemLongClick, which offers pinning.
        mListView.setOnItemLongClickListener(this);
    }

    @Override
    protected void onItemClick(final View view, int position, final HouseFollowInfoVo model) {
    }

    @Override
    protected void fillView(ListVo<HouseFollowInfoVo> listVo) {
        // Each record with a voice URL gets a fresh SoundPlayData. If the logged-in agent is known
        // and a cached file exists for that URL, user code and record id, the data is marked as
        // downloaded with the local path. Records with no agent or no cached file keep only the
        // URL.
        for (HouseFollowInfoVo followInfoVo: listVo.voList){
            if (followInfoVo.voiceInfo!=null && !TextUtils.isEmpty(followInfoVo.voiceInfo.url)) {
                followInfoVo.voiceInfo.playData = new SoundPlayData(followInfoVo.voiceInfo.url);
                AgentInfoVo agentInfoVo = ConfigSpUtils.getAgentInfoVo();
                if (agentInfoVo != null) {
                    String voicePath = VoiceCacheManager.getFile(followInfoVo.voiceInfo.url, agentInfoVo.usercode, followInfoVo.id);
                    if (!TextUtils.isEmpty(voicePath) && new File(voicePath).exists()) {
                        followInfoVo.voiceInfo.playData.downloadFileFinish(voicePath);
                    }
                }
            }
        }
        super.fillView(listVo);
        // After the first page is filled, the render-complete event is reported once, and clearing
        // the flag stops further reports.
        if (mIsFirstTime) {
            mIsFirstTime = false;
            ActivityInfoManager.getInstance().appendRerenderComplete(getActivity());
        }
    }

    /**
     * Dispatches row button taps by view id: add a note, make the voice public, make it private,
     * or open the author's user page. Any other id does nothing.
     */
    private HouseFollowListAdapter.OnItemClickListener mOnItemClickListener = new HouseFollowListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, HouseFollowInfoVo followInfoVo, int position) {
            int viewId = view.getId();
            if (viewId == R.id.tv_supplement) {
                supplementNote(followInfoVo.id);
            } else if (viewId == R.id.tv_open_sound) {
                setPublicVoice(followInfoVo.id, true);
            } else if (viewId == R.id.tv_close_sound) {
                setPublicVoice(followInfoVo.id, false);
            } else if (viewId == R.id.tv_name) {
                HouseBusUtil.goToUserActivity(getActivity(), followInfoVo.userId);
            }
        }
    };

    @Override
    protected HttpCall<Result<ListVo<HouseFollowInfoVo>>> getLinkCall(int pageNum, int pageSize) {
        return ServiceGenerator.createService(HouseSourceApi.class).getFollowList(mHouseId, mFollowType, pageNum, pageSize);
    }

    @Override
    protected BaseDataAdapter<HouseFollowInfoVo> createAdapter() {
        return mHouseFollowListAdapter;
    }

    /**
     * Stops playback when a call starts ringing, and pauses it when audio is about to become
     * noisy, such as when a headset is unplugged. Both listeners are stored in fields so that
     * onDestroyView can remove them. This method uses getActivity, so it must run while the
     * fragment is attached.
     */
    public void initListener() {
        // 电话监听
        TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        PhoneStateListener phoneStateListener = mPhoneStateListener = new PhoneStateListener() {
            public void onCallStateChanged(int state, String incomingNumber) {
                super.onCallStateChanged(state, incomingNumber);
                switch (state) {
                    case TelephonyManager.CALL_STATE_RINGING:
                        MediaPlayerManager.getInstance().stop();
                        break;
                    default:
                        break;
                }
            }
        };
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        // 耳机拔出监听
        headsetPlugReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
                    MediaPlayerManager.getInstance().pause();
                }
            }
        };
        getActivity().registerReceiver(headsetPlugReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Only records with pin permission open the dialog. Returning true consumes the long press
        // in every case, so no normal click follows it.
        HouseFollowInfoVo houseFollowInfoVo = mHouseFollowListAdapter.getItem(position);
        if (houseFollowInfoVo != null) {
            if (houseFollowInfoVo.topPermission) {
                showTopDialog(houseFollowInfoVo);
            }
        }
        return true;
    }

    /**
     * 设置置顶, 取消置顶
     */
    private void showTopDialog(final HouseFollowInfoVo houseFollowInfoVo) {
        // The message asks to unpin a pinned record and to pin any other. Confirming passes the
        // current isTop to setFollow, which sends the opposite state.
        new MyAlertDialog(getActivity())
                .setIcon(R.drawable.icon_alert_prompt)
                .setMessage(houseFollowInfoVo.isTop ? "是否取消置顶" : "是否置顶")
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        // A return value of 1 from the analytics bridge ends the handler without
                        // changing the pin state.
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(arg0, arg1)) {
                            return;
                        }
                        setFollow(houseFollowInfoVo.id, houseFollowInfoVo.isTop);
                    }
                })
                .setNegativeButton(R.string.cancel, null).show();
    }

    /**
     * 设置公开语音
     */
    private void setPublicVoice(String followId, final boolean isPublic) {
        // A waiting dialog is shown until the callback runs, and it is dismissed before the base
        // handling. Only a correct response shows the toast and reloads the list.
        final MyProgressBar waitingDialog = new MyProgressBar(getActivity());
        waitingDialog.show();
        HouseSourceApi houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
        if (isPublic) {
            mSetPublicVoiceCall = houseSourceApi.setPublicVoice(mHouseId, followId);
        } else {
            mSetPublicVoiceCall = houseSourceApi.unsetPublicVoice(mHouseId, followId);
        }
        mSetPublicVoiceCall.enqueue(new LinkCallbackAdapter<Result>(getActivity()) {

            @Override
            public void onResponse(Result result, Response<?> response, Throwable t) {
                waitingDialog.dismiss();
                super.onResponse(result, response, t);
                if (dataCorrect) {
                    if (isPublic) {
                        ToastUtilWrapper.toast("公开语音成功");
                    } else {
                        ToastUtilWrapper.toast("取消公开语音成功");
                    }
                    onRefresh();
                }
            }
        });
    }

    /**
     * 补充备注
     */
    private void supplementNote(final String followId) {
        // Sends the typed note, limited to 140 characters, for the given record, and then
        // refreshes on success. Cancelling the dialog does nothing.
        EnterTextDialogBuilder textDialogBuilder = new EnterTextDialogBuilder(getActivity())
                .setEnterTextCallback(new EnterTextDialogBuilder.EnterTextDialogCallback() {
                    @Override
                    public void onConfirm(String text) {
                        final MyProgressBar waitingDialog = new MyProgressBar(getActivity());
                        waitingDialog.show();
                        HouseSourceApi api = ServiceGenerator.createService(HouseSourceApi.class);
                        api.addVoiceRemark(mHouseId, followId, text).enqueue(new LinkCallbackAdapter<Result>(getActivity()) {
                            @Override
                            public void onResponse(Result result, Response<?> response, Throwable t) {
                                waitingDialog.dismiss();
                                super.onResponse(result, response, t);
                                if (dataCorrect) {
                                    ToastUtilWrapper.toast("补充备注成功");
                                    onRefresh();
                                }
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                    }
                });
        textDialogBuilder.setTextMaxLength(140);
        textDialogBuilder.setTitle("补充备注");
        textDialogBuilder.show();
    }

    /**
     * isTop is the record's current state: true sends the unpin request and false sends the pin
     * request, with a matching toast.
     */
    private void setFollow(String followId, final boolean isTop) {
        final MyProgressBar waitingDialog = new MyProgressBar(getActivity());
        waitingDialog.show();
        HouseSourceApi api = ServiceGenerator.createService(HouseSourceApi.class);
        if (isTop) {
            mSetFollowCall = api.unsetFollowTop(mHouseId, followId);
        } else {
            mSetFollowCall = api.setFollowTop(mHouseId, followId);
        }
        mSetFollowCall.enqueue(new LinkCallbackAdapter<Result>(getActivity()) {

            @Override
            public void onResponse(Result result, Response<?> response, Throwable t) {
                waitingDialog.dismiss();
                super.onResponse(result, response, t);
                if (dataCorrect) {
                    if (isTop) {
                        ToastUtilWrapper.toast("取消置顶成功");
                    } else {
                        ToastUtilWrapper.toast("置顶成功");
                    }
                    onRefresh();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mSetFollowCall != null) {
            mSetFollowCall.cancel();
        }
        if (mSetPublicVoiceCall != null) {
            mSetPublicVoiceCall.cancel();
        }
        getActivity().unregisterReceiver(headsetPlugReceiver);
        ((TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE)).listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        mHouseFollowListAdapter.release();
    }
}
