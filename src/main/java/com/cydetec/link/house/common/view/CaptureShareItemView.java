package com.cydetec.link.house.common.view;

public class CaptureShareItemView extends android.widget.LinearLayout {
    public CaptureShareItemView(android.content.Context context) { super(context); }
}
