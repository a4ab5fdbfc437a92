package com.cydetec.router2;

/**
 * Fills a screen's fields from its extras. The Router looks for the class named
 * {@code <Screen>$$Router$$ParamInjector} and applies it to each screen it finds one for.
 */
public interface ParamInjector {
    void inject(Object target);
}
