/*
 * Shows the signed-in agent's card and a QR code for key operations. The agent info stored in
 * ConfigSpUtils supplies the name, the "org | position" line and the avatar URL; the avatar is
 * loaded as a circle. Only when that info has a non-empty id is a QR code built, encoding a
 * linkalliance URI that carries orgCode and ucid query parameters. Without it, the avatar load
 * still runs and the QR image stays unset.
 */
package com.cydetec.link.house.key.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.QRCodeEncoder;
import com.cydetec.link.house.R;

/**
 * 钥匙二维码界面
 */
public class MineHouseKeyQrCodeActivity extends BaseActivity {

    private ImageView mIvAgentAvatar;
    private TextView mTvAgentName;
    private TextView mTvAgentInfo;
    private ImageView mIvHouseKeyQrCode;

    public static void start(Context context) {
        Intent intent = new Intent(context, MineHouseKeyQrCodeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_house_key_qr_code);
        initView();
        initViewWithData();
    }

    private void initView() {
        mIvAgentAvatar = findViewById(R.id.iv_agent_avatar);
        mTvAgentName = findViewById(R.id.tv_agent_name);
        mTvAgentInfo = findViewById(R.id.tv_agent_info);
        mIvHouseKeyQrCode = findViewById(R.id.iv_house_key_qr_code);
    }

    private void initViewWithData() {
        // Stays empty when no agent info is stored; the avatar load below runs either way, with
        // img_avatar_new passed for both drawable arguments.
        String headUrl = "";

        AgentInfoVo agentInfoVo = ConfigSpUtils.getAgentInfoVo();
        if (agentInfoVo != null) {
            mTvAgentName.setText(agentInfoVo.name);
            // Example: orgName "A" and positionName "B" give "A | B". A null part prints as "null"
            // through string concatenation.
            mTvAgentInfo.setText(agentInfoVo.orgName + " | " + agentInfoVo.positionName);
            headUrl = agentInfoVo.avatar;
        }
        ImageUtil.loadCenterCropWithCircle(this, headUrl, R.drawable.img_avatar_new, R.drawable.img_avatar_new, mIvAgentAvatar);

        if (agentInfoVo == null || TextUtils.isEmpty(agentInfoVo.id)) {
            return;
        }

        // appendQueryParameter percent-encodes each value, so reserved characters in the org code
        // or id survive in the URI.
        String content = Uri.parse("linkalliance://house/key/agent/qrcode/selectOperation")
                .buildUpon()
                .appendQueryParameter("orgCode", agentInfoVo.orgCode)
                .appendQueryParameter("ucid", agentInfoVo.id)
                .toString();

        // 300 is passed to the encoder as the size. A null bitmap leaves the image view as the
        // layout set it.
        Bitmap bitmap = QRCodeEncoder.syncEncodeQRCode(content, 300);
        if (bitmap != null) mIvHouseKeyQrCode.setImageBitmap(bitmap);
    }
}
