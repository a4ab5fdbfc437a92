package com.ke.live.compose.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ke.live.compose.R;
import com.ke.live.compose.utils.ImageUtil;
import com.ke.live.controller.video.entity.ConnectMicUserList;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

/**
 * One user of the anchor's mic list: avatar and name, and either the "agree" button (waiting) or
 * the camera, microphone and hang-up buttons (connected). Video status 1 means the camera is
 * turned off; audio status 1 means the microphone is turned off, 2 that the user is speaking.
 */
public class ConnectMicModel extends OrdinaryAdapter.AbstractModelWrapper {
    private final ConnectMicUserList.MicUserItem member;
    private int videoStatus;
    private int audioStatus;
    private ImageView imgAudio;

    public ConnectMicModel(ConnectMicUserList.MicUserItem member) {
        this.member = member;
        if (member != null) {
            videoStatus = member.cameraState;
            audioStatus = member.silenceState;
        }
    }

    public ConnectMicUserList.MicUserItem getMember() {
        return member;
    }

    public int getVideoStatus() {
        return videoStatus;
    }

    public void setVideoStatus(int videoStatus) {
        this.videoStatus = videoStatus;
    }

    public int getAudioStatus() {
        return audioStatus;
    }

    public void setAudioStatus(int audioStatus) {
        this.audioStatus = audioStatus;
    }

    /**
     * The microphone button of the bound row, or null before binding.
     */
    public ImageView getImgAudio() {
        return imgAudio;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.compose_model_connect_mic_layout;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        if (holder == null || member == null) {
            return;
        }
        TextView tvName = holder.findViewById(R.id.tv_name);
        tvName.setText(member.nickname);
        ImageView imgAvatar = holder.findViewById(R.id.imv_member_icon);
        ImageUtil.loadCenterCrop(imgAvatar.getContext(), member.avatar, null, null, imgAvatar);
        ImageView imgVideo = holder.findViewById(R.id.img_video);
        imgAudio = holder.findViewById(R.id.img_audio);
        View imgBreak = holder.findViewById(R.id.img_break);
        View tvAgree = holder.findViewById(R.id.tv_agree);
        boolean connecting = member.isConnecting();
        tvAgree.setVisibility(member.isConnectWait() ? View.VISIBLE : View.GONE);
        tvAgree.setEnabled(true);
        imgBreak.setVisibility(connecting ? View.VISIBLE : View.GONE);
        imgBreak.setEnabled(true);
        imgVideo.setVisibility(connecting && member.isVideoMic() ? View.VISIBLE : View.GONE);
        imgVideo.setEnabled(true);
        imgVideo.setSelected(videoStatus != 1);
        imgAudio.setVisibility(connecting ? View.VISIBLE : View.GONE);
        imgAudio.setEnabled(true);
        imgAudio.setSelected(audioStatus != 1);
    }
}
