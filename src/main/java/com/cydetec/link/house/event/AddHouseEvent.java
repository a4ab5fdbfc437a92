/*
 * Event object whose only data is the public string addResource.
 */
package com.cydetec.link.house.event;

public class AddHouseEvent {
    public String addResource;
    public AddHouseEvent(String addResource){
        this.addResource = addResource;
    }
}
