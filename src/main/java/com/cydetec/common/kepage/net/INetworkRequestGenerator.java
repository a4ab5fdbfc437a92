/*
 * Factory that builds a requestor for a given URL.
 */
package com.cydetec.common.kepage.net;

public interface INetworkRequestGenerator {

    IKePageNetworkRequestor generatorRequestor(String url);
}
