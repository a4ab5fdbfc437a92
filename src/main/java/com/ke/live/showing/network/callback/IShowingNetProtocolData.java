package com.ke.live.showing.network.callback;

/**
 * What the guide-room service generator gets its headers from, as
 * com.ke.live.basicshowing.network.callback.IShowingNetProtocolData.
 */
public interface IShowingNetProtocolData extends com.ke.live.basicshowing.network.callback.IShowingNetProtocolData {
}
