/*
 * Layout that shows who is sharing a board. The constructor taking attributes inflates the share
 * info layout and binds its four child views. Callers then fill the name and action text through
 * one setter, and the avatar and source icon through the other.
 */
package com.ke.trade.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ke.negotiate.R;
import com.ke.live.compose.utils.ImageUtil;

public class ShareBoardInfoView extends LinearLayout {

    private ImageView mImShareMem;
    private ImageView mImShareIcon;
    private TextView mTvShareAction;
    private TextView mTvShareName;

    public ShareBoardInfoView(Context context) {
        super(context);
    }

    public ShareBoardInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.nego_trade_share_info_layout, this);
        initView();
    }

    private void initView() {
        mImShareMem = findViewById(R.id.iv_share_member);
        mImShareIcon = findViewById(R.id.iv_share_icon);
        mTvShareAction = findViewById(R.id.tv_share_action);
        mTvShareName = findViewById(R.id.tv_share_name);
    }

    /**
     * Empty or null arguments leave the current text in place, so each field can be updated alone;
     * the username goes to the name view and the board name to the action view.
     */
    public void setShareInfoText(String username, String boardName) {
        if (!TextUtils.isEmpty(username)) {
            mTvShareName.setText(username);
        }

        if (!TextUtils.isEmpty(boardName)) {
            mTvShareAction.setText(boardName);
        }
    }

    public void setShareInfoImg(String userHeadPic, int sourceTypeId) {
        // The avatar is loaded only for a non-empty URL, centre-cropped into a circle at 70 by 70,
        // with the default avatar drawable passed for both fallback slots.
        if (!TextUtils.isEmpty(userHeadPic)) {
            ImageUtil.loadCenterCropWithCircleAndResize(
                    getContext(),
                    userHeadPic,
                    R.drawable.nego_icon_live_avatar_default,
                    R.drawable.nego_icon_live_avatar_default,
                    70,
                    70,
                    mImShareMem);
        }
        // 0 is never a valid Android resource id, so it means keep the current icon.
        if (sourceTypeId != 0) {
            mImShareIcon.setImageResource(sourceTypeId);
        }
    }
}
