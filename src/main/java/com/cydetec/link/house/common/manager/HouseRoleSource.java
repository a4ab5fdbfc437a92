/*
 * Annotation type holding two source labels; RoleSourceUIManager matches the CYDETEC one
 * case-insensitively.
 */
package com.cydetec.link.house.common.manager;

public @interface HouseRoleSource {
    String ALLIANCE = "德佑";
    String CYDETEC = "链家";
}
