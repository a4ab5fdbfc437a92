package com.cydetec.alliance.common.model;

/**
 * Query of the new-house card of a project.
 */
public class NewHouseCardRequest {

    public String projectName;
    public String fromType;
}
