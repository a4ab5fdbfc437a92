package com.cydetec.common.qrcode.core.view.style;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.cydetec.common.qrcode.core.view.ScanLightViewCallBack;

/**
 * The torch switch: shown while the picture is dark (or the torch is on); a tap turns the torch
 * on or off through the operators the scan view registered.
 */
public class ScanLightView extends AppCompatTextView implements ScanLightViewCallBack {

    private Runnable mOpenLight;
    private Runnable mCloseLight;
    private boolean mLightOn;

    public ScanLightView(Context context) {
        this(context, null);
    }

    public ScanLightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("轻触照亮");
        setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mLightOn = !mLightOn;
                Runnable op = mLightOn ? mOpenLight : mCloseLight;
                if (op != null) {
                    op.run();
                }
                setText(mLightOn ? "轻触关闭" : "轻触照亮");
            }
        });
    }

    @Override
    public void lightBrightness(boolean isBright) {
        setVisibility(!isBright || mLightOn ? VISIBLE : GONE);
    }

    @Override
    public void regLightOperator(Runnable openLight, Runnable closeLight) {
        mOpenLight = openLight;
        mCloseLight = closeLight;
    }
}
