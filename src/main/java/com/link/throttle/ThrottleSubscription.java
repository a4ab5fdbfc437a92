package com.link.throttle;

/**
 * A running throttle; unsubscribe() stops it and drops an event still waiting.
 */
public class ThrottleSubscription {

    private final Runnable onUnsubscribe;
    private boolean unsubscribed;

    ThrottleSubscription(Runnable onUnsubscribe) {
        this.onUnsubscribe = onUnsubscribe;
    }

    public void unsubscribe() {
        if (!unsubscribed) {
            unsubscribed = true;
            onUnsubscribe.run();
        }
    }
}
