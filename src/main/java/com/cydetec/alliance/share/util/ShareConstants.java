package com.cydetec.alliance.share.util;

/**
 * Where a share goes and what it shares.
 */
public class ShareConstants {

    /**
     * Share targets, each with the number that web pages use for it.
     */
    public enum ShareChannel {
        SHARE_WEIXIN(1),
        SHARE_FRIEND(2),
        SHARE_QQ(3),
        SHARE_QZONE(4),
        SHARE_SMS(5),
        SHARE_LINK(6),
        SHARE_COPY_LINK(7),
        SHARE_BROWSER(8),
        SHARE_WORK_WECHAT(9),
        SHARE_SAVE_IMAGE(10),
        SHARE_CUSTOM(0);

        public final int id;

        ShareChannel(int id) {
            this.id = id;
        }
    }

    /**
     * What is shared, each with the number that web pages use for it.
     */
    public enum ShareType {
        SHARE_TYPE_WEBPAGE(1),
        SHARE_TYPE_PICTURE(2),
        SHARE_TYPE_MINI_PROGRAM(3);

        public final int id;

        ShareType(int id) {
            this.id = id;
        }
    }

    /**
     * The channel with this number; null when none has it.
     */
    public static ShareChannel getShareChannel(int id) {
        for (ShareChannel channel : ShareChannel.values()) {
            if (channel.id == id) {
                return channel;
            }
        }
        return null;
    }

    /**
     * The type with this number; a web page by default.
     */
    public static ShareType getShareType(int id) {
        for (ShareType type : ShareType.values()) {
            if (type.id == id) {
                return type;
            }
        }
        return ShareType.SHARE_TYPE_WEBPAGE;
    }
}
