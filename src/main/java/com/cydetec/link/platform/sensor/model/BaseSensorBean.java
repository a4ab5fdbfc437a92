/*
 * Empty common supertype of the sample beans in this package.
 */
package com.cydetec.link.platform.sensor.model;

public class BaseSensorBean {
}
