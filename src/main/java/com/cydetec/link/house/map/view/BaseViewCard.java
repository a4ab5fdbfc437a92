/*
 * A FrameLayout that, during construction, inflates the layout named by a subclass into itself and
 * passes the result to onViewCreated. Subclasses supply only the layout id and the binding step.
 */
package com.cydetec.link.house.map.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cydetec.link.house.map.itf.InitDataListener;

public abstract class BaseViewCard<T> extends FrameLayout implements InitDataListener<T> {

    public BaseViewCard(@NonNull Context context) {
        super(context);
        // None of the constructors chain to another, so each one calls onCreate exactly once.
        onCreate(context);
    }

    public BaseViewCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        onCreate(context);
    }

    public BaseViewCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onCreate(context);
    }

    protected void onCreate(Context context) {
        // This runs inside the superclass constructor, before subclass field initialisers, so
        // onBindLayoutId and onViewCreated must not rely on subclass fields. Because a root is
        // passed, the layout is attached to this view, and this FrameLayout is what onViewCreated
        // receives.
        onViewCreated(LayoutInflater.from(context).inflate(onBindLayoutId(), this));
    }

    protected abstract int onBindLayoutId();

    protected abstract void onViewCreated(View view);

}
