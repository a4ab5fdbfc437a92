package com.cydetec.link.house.map.util;

public abstract class OverlayManager {
}
