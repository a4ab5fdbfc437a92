package com.ke.common.live.widget;

import com.ke.common.live.entity.LiveHostInfo;

/**
 * A view that shows one operate icon of the room.
 */
public interface IIconInfo {
    LiveHostInfo.IconInfo getIconInfo();
}
