/*
 * Serializable wrapper around one DigExporseBean in the field digexporse.
 */
package com.cydetec.link.platform.dig.model;

import java.io.Serializable;

public class CustomChannelBean implements Serializable {
    public DigExporseBean digexporse;
}
