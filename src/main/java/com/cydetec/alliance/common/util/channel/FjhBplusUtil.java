/*
 * Returns true when either PackageChannel.FJH or PackageChannel.B_PLUS reports itself as the
 * current channel.
 */
package com.cydetec.alliance.common.util.channel;

public class FjhBplusUtil {

    /**
     * bplus或者fjh渠道
     */
    public static boolean isFjhOrBplusChannel() {
        return PackageChannel.FJH.isCurrentChannel() || PackageChannel.B_PLUS.isCurrentChannel();
    }
}
