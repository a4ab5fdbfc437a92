/*
 * Event carrying one fragment class name, set once in the constructor.
 */
package com.torneza.model.event;

public class MainActivityTabChangedEvent {

    public final String mFragmentClassName;

    public MainActivityTabChangedEvent(String fragmentClassName) {
        this.mFragmentClassName = fragmentClassName;
    }
}
