package com.ke.base.network.service;

import com.ke.negotiate.network.service.NegotiationServiceGenerator;

/**
 * Services of the trade room API (LiveRoomApi), which the negotiation API's host serves.
 */
public class BaseNegoServiceGenerator {

    private BaseNegoServiceGenerator() {
    }

    public static <S> S createService(Class<S> serviceClass) {
        return NegotiationServiceGenerator.createService(serviceClass);
    }
}
