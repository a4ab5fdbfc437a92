/*
 * RelativeLayout whose background is a KRoundButtonDrawable configured from the same XML
 * attributes as KRoundButton. Each constructor calls its superclass counterpart and then init,
 * which builds the drawable from attrs and defStyleAttr and sets it as the background. Instances
 * created in code pass null attrs and style 0.
 */
package com.cydetec.kmui.round;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class KRoundRelativeLayout extends RelativeLayout {

    public KRoundRelativeLayout(Context context) {
        super(context);
        init(context, null, 0);
    }

    public KRoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public KRoundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        KRoundButtonDrawable drawable = new KRoundButtonDrawable();
        drawable.initAttributeSet(context, attrs, defStyleAttr);
        setBackground(drawable);
    }
}
