package com.cydetec.link.house.map.view;

public class SlidingUpPanelLayout extends android.view.ViewGroup {
    public SlidingUpPanelLayout(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {}
}
