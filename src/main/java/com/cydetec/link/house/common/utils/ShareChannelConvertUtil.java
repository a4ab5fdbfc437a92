package com.cydetec.link.house.common.utils;

public class ShareChannelConvertUtil {
}
