/*
 * A plain AppCompatTextView for XML inflation; setContent passes the string straight to setText,
 * so a null shows as empty text.
 */
package com.cydetec.link.platform.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The title of a content card.
 */
public class TagTextView extends AppCompatTextView {

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContent(String content) {
        setText(content);
    }
}
