/*
 * Decides for each touch whether link handling should run at all. The touch point is mapped
 * through the text layout to a character offset, and only when a ClickableSpan covers that offset
 * is the event passed on to LinkMovementMethod. Otherwise false is returned and the touch stays
 * unconsumed. One shared instance is created lazily and handed out by getInstance.
 */
package com.cydetec.link.customer.common.view;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Link movement that handles only touches on a ClickableSpan; other touches are left to the
 * text view's parent, so a row holding the text stays clickable.
 */
public class MyLinkedMovementMethod extends LinkMovementMethod {

    private static MyLinkedMovementMethod sInstance;

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static MyLinkedMovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new MyLinkedMovementMethod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // Turns view coordinates into layout coordinates by removing padding and adding scroll.
        // For example, a touch at x=50 with 10 px left padding and no scroll lands at layout x=40.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        if (layout == null) {
            return false;
        }
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);
        // Because start equals end, the query returns any clickable span that covers that single
        // offset.
        ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
        if (links.length == 0) {
            return false;
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
