package com.torneza.model.event;

/**
 * Asks the customer business page to reload; carries no fields.
 */
public class CustomerBusinessRefreshEvent {
}
