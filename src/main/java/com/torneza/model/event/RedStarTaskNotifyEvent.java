package com.torneza.model.event;

/**
 * Empty marker type with no fields, so only its class carries meaning.
 */
public class RedStarTaskNotifyEvent {
    public RedStarTaskNotifyEvent() {
    }
}
