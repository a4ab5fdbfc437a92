package com.cydetec.link.house.smartLock.view;

public class WaveView extends android.view.View {
    public WaveView(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
}
