package com.ke.common.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ke.common.live.R;
import com.ke.common.live.entity.LiveHostInfo;

/**
 * The "say something" entry of the room's bottom bar (icon type 1): shows the icon's title as
 * the prompt; a tap opens the message input.
 */
public class BulletChatView extends FrameLayout implements IIconInfo {
    private final TextView tvChat;
    private LiveHostInfo.IconInfo iconInfo;

    public BulletChatView(Context context) {
        this(context, null);
    }

    public BulletChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.compose_bullet_chat_view, this);
        tvChat = findViewById(R.id.tv_chat_view);
    }

    public void setIconInfo(LiveHostInfo.IconInfo iconInfo) {
        this.iconInfo = iconInfo;
        if (iconInfo != null) {
            tvChat.setText(iconInfo.title);
            setVisibility(iconInfo.isDisplay ? VISIBLE : GONE);
        }
    }

    @Override
    public LiveHostInfo.IconInfo getIconInfo() {
        return iconInfo;
    }
}
