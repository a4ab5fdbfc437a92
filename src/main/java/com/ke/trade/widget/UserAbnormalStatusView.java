/*
 * Layout that shows a user's role and name plus one abnormal status message: having left the
 * meeting, being on a phone call, a weak network, or signing materials. setUserStatus writes the
 * name line and maps the TradeUserState fields to that message.
 */
package com.ke.trade.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ke.base.entity.LiveUserlistInfo;
import com.ke.negotiate.R;
import com.ke.trade.entity.TradeUserState;

/**
 * 异常状态
 */
public class UserAbnormalStatusView extends LinearLayout {

    private TextView mTvUserName;
    private TextView mTvAbnormalStatus;

    public UserAbnormalStatusView(Context context) {
        super(context);
    }

    public UserAbnormalStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.nego_live_abnormal_user_status_layout, this);
        initlayout();
    }

    private void initlayout() {
        mTvUserName = findViewById(R.id.tv_abnormal_user_name);
        mTvAbnormalStatus = findViewById(R.id.tv_abnormal_status);
    }

    public void setUserStatus(LiveUserlistInfo.ListBean user, TradeUserState userState) {
        // The name line is role name, colon, user name; e.g. role R and user U give R:U.
        String userNameStatus = user.getRoleName() + ":"
                + user.getUserName();
        mTvUserName.setText(userNameStatus);
        stateSelection(userState.isInRoom, userState.isNetWork, userState.isBusyLine, userState.recordStatus);
    }

    /**
     * Only isInRoom values -1 and 1 change the message; any other value leaves the previous text.
     * In the room, a busy line wins over a bad network, and if neither applies and recordStatus is
     * not 1, the text is also left as it was.
     */
    private void stateSelection(int isInRoom, boolean isNetWork, boolean isBusyLine, int recordStatus) {
        if (isInRoom == -1) { //退出会议
            mTvAbnormalStatus.setText("已退出会议...");
        } else if (isInRoom == 1) { //入会中
            if (isBusyLine) {
                mTvAbnormalStatus.setText("接听电话中...");
            } else if (!isNetWork) {
                mTvAbnormalStatus.setText("网络不佳连接中...");
            }

            // Checked after the busy and network branches so signing overwrites their text; e.g. a
            // busy line with recordStatus 1 shows the signing message.
            if (recordStatus == 1) { //签署中
                mTvAbnormalStatus.setText("材料签署中...");
            }
        }
    }

}
