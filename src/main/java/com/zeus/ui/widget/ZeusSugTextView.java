package com.zeus.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Text with a drop-down arrow that opens a list of choices (the search type picker); the arrow
 * points up while the list is open, and {@link #closeSug()} turns it down again.
 */
public class ZeusSugTextView extends ZeusTextView {

    private static final String ARROW_DOWN = " \u25BE";
    private static final String ARROW_UP = " \u25B4";

    private CharSequence mTitle = "";
    private boolean mOpen;

    public ZeusSugTextView(Context context) {
        this(context, null);
    }

    public ZeusSugTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        refresh();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The arrow is drawn as part of the text, so the plain title is kept apart from it.
        String s = text == null ? "" : text.toString();
        if (s.endsWith(ARROW_DOWN) || s.endsWith(ARROW_UP)) {
            super.setText(text, type);
            return;
        }
        mTitle = s;
        super.setText(s + (mOpen ? ARROW_UP : ARROW_DOWN), type);
    }

    @Override
    public boolean performClick() {
        mOpen = true;
        refresh();
        return super.performClick();
    }

    public void closeSug() {
        mOpen = false;
        refresh();
    }

    public boolean isSugOpen() {
        return mOpen;
    }

    private void refresh() {
        setText(mTitle);
    }
}
