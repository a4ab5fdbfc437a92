/*
 * Has no fields or methods, so an instance carries nothing beyond its own type.
 */
package com.cydetec.plugin.alliance.event;

public class UpgradeAppEvent {
}
