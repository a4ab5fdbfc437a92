package com.cydetec.alliance.common.dialog;

// SKELETON
public class DoubleListPickerDialogBuilder {
}
