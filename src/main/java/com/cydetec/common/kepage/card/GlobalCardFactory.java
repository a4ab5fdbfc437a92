/*
 * Process-wide CardFactory singleton, created on the first getInstance call through a holder
 * class, with the async placeholder and debug cards registered up front.
 */
package com.cydetec.common.kepage.card;

/**
 * 全局 CardFactory
 */
public class GlobalCardFactory extends CardFactory {

    private GlobalCardFactory() {
        register(AsynCardInfo.class, AsynPlaceHolderCard.class);
        register(DebugCardInfo.class, DebugCard.class);
    }

    public static CardFactory getInstance() {
        return GlobalCardFactory.SingletonHolder.INSTANCE;
    }

    private static final class SingletonHolder {
        private static final GlobalCardFactory INSTANCE = new GlobalCardFactory();
    }


}
