package com.cydetec.link.house.detail.utils;

public class BrowserIntentUtil {
}
