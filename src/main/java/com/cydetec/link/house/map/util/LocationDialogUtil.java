package com.cydetec.link.house.map.util;

public class LocationDialogUtil {
}
