package com.torneza.model.event;

/**
 * Asks the customer lists to reload; carries no fields.
 */
public class CustomerRefreshEvent {
}
