package com.ke.common.live.entity;

/**
 * The agent card the viewer gets; its diginfo is the tracking plan of the card.
 */
public class AgentCardInfo {
    public AgentCard agentCard;

    public static class AgentCard {
        public String diginfo;
    }
}
