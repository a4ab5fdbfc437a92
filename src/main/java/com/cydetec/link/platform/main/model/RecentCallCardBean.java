/*
 * Carries one message for a recent-call card.
 */
package com.cydetec.link.platform.main.model;

public class RecentCallCardBean {
    public String message;
}
