package com.cydetec.base;

import com.cydetec.alliance.common.util.channel.PackageChannel;
import com.cydetec.base.model.login.AgentInfoVo;
import com.cydetec.base.storage.SPManager;

/**
 * The signed-in agent's data for the base library, read from the login info that the login screen
 * stores. Java callers reach it as {@code DataSupport.Companion.getInstance()}, Kotlin callers as
 * {@code DataSupport.getInstance()}.
 */
public class DataSupport {

    /** Key under which the login screen stores the agent info. */
    private static final String LINK_LOGIN_INFO_KEY = "com.torneza.config.LINK_LOGIN_INFO_KEY_212";

    public static final Companion Companion = new Companion();

    private static final DataSupport INSTANCE = new DataSupport();

    private DataSupport() {
    }

    public static DataSupport getInstance() {
        return INSTANCE;
    }

    /**
     * The stored agent info; null before login.
     */
    public AgentInfoVo getAgentInfo() {
        return SPManager.getInstance().getObject(LINK_LOGIN_INFO_KEY, AgentInfoVo.class);
    }

    /**
     * The agent's ucid (the agent info id); "" before login.
     */
    public String getUCID() {
        AgentInfoVo agentInfo = getAgentInfo();
        return agentInfo == null || agentInfo.id == null ? "" : agentInfo.id;
    }

    /**
     * The agent's city code; "" before login.
     */
    public String getCityCode() {
        AgentInfoVo agentInfo = getAgentInfo();
        return agentInfo == null || agentInfo.cityCode == null ? "" : agentInfo.cityCode;
    }

    public ChannelInfo getChannelInfo() {
        return ChannelInfo.CURRENT;
    }

    /**
     * The package channel this build runs as.
     */
    public static final class ChannelInfo {

        static final ChannelInfo CURRENT = new ChannelInfo();

        private ChannelInfo() {
        }

        /**
         * The current channel's name as analytics reports it, e.g. "fjh"; "" when none is current.
         */
        public String getAnalyticsEnvAppChannel() {
            for (PackageChannel channel : PackageChannel.values()) {
                if (channel.isCurrentChannel()) {
                    return channel.getName();
                }
            }
            return "";
        }
    }

    public static final class Companion {

        private Companion() {
        }

        public DataSupport getInstance() {
            return DataSupport.getInstance();
        }
    }
}
