/*
 * Callback contract for running a suggestion lookup on a typed keyword.
 */
package com.cydetec.alliance.business.search.action;

public interface SuggestionAction {
    void doSuggestion(String keyword);
}
