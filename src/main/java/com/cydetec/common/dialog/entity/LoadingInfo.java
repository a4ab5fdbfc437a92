package com.cydetec.common.dialog.entity;

/**
 * What a LoadingModel shows under its spinner: text parts with their colours and sizes.
 */
public class LoadingInfo {
    public String[] content;
    public int[] contentColor;
    public int[] contentSize;
}
