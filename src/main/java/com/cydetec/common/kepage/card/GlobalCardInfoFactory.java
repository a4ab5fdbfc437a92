/*
 * Process-wide CardInfoFactory singleton, created on first use through a holder class; unlike
 * GlobalCardFactory, it starts with no types registered.
 */
package com.cydetec.common.kepage.card;

public class GlobalCardInfoFactory extends CardInfoFactory {

    private GlobalCardInfoFactory() {

    }

    public static GlobalCardInfoFactory getInstance() {
        return GlobalCardInfoFactory.SingletonHolder.INSTANCE;
    }

    private static final class SingletonHolder {
        private static final GlobalCardInfoFactory INSTANCE = new GlobalCardInfoFactory();
    }

}
