/*
 * Text view with a selected and an unselected look, each made of a text color and an optional
 * drawable below the text. XML attributes set the colors and drawables, with white and blue as
 * default colors; setSelect stores the state and refreshState applies it.
 */
package com.cydetec.ScanSample;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.cydetec.qrcode.R;

public class SelectView extends AppCompatTextView {

    private static final int COLOR_DEFAULT_SELECT_NO = Color.rgb(255, 255, 255);
    private static final int COLOR_DEFAULT_SELECTED = Color.rgb(0, 0, 255);


    int mColorSelectNo;
    int mColorSelected;

    int mImgSelectNo;
    int mImgSelected;

    boolean select = false;

    public SelectView(Context context) {
        this(context, null);
    }

    public SelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With no attributes both image ids stay 0, so no drawables are ever shown.
        if (null != attrs) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SelectView);
            mColorSelectNo = ta.getColor(R.styleable.SelectView_selectview_color_default, COLOR_DEFAULT_SELECT_NO);
            mColorSelected = ta.getColor(R.styleable.SelectView_selectview_color_selected, COLOR_DEFAULT_SELECTED);

            // A resource id of 0 means no drawable; refreshState checks for ids above 0.
            mImgSelectNo = ta.getResourceId(R.styleable.SelectView_selectview_img_default, 0);
            mImgSelected = ta.getResourceId(R.styleable.SelectView_selectview_imag_selected, 0);
            select = ta.getBoolean(R.styleable.SelectView_selectview_select, false);
            ta.recycle();

        } else {
            this.mColorSelectNo = COLOR_DEFAULT_SELECT_NO;
            this.mColorSelected = COLOR_DEFAULT_SELECTED;
            select = false;
        }
        // Applies the initial state read from XML.
        refreshState();
    }

    public void refreshState() {

        if (select) {
            this.setTextColor(mColorSelected);
            // When selected with no selected image, whatever compound drawables are already set
            // stay in place.
            if (mImgSelected > 0) {
                Drawable drawable = getResources().getDrawable(mImgSelected);
                // setCompoundDrawables draws with the bounds it is given, so they are set to the
                // drawable's minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                this.setCompoundDrawables(null, null, null, drawable);

            }
        } else {
            this.setTextColor(mColorSelectNo);
            if (mImgSelectNo > 0) {
                Drawable drawable = getResources().getDrawable(mImgSelectNo);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                this.setCompoundDrawables(null, null, null, drawable);
            } else {
                this.setCompoundDrawables(null, null, null, null);
            }
        }
    }

    /**
     * Neither color setter redraws; a new color appears on the next setSelect or refreshState
     * call.
     */
    public void setmColorSelected(int mColorSelected) {
        this.mColorSelected = mColorSelected;
    }

    public void setmColorSelectNo(int mColorSelectNo) {
        this.mColorSelectNo = mColorSelectNo;
    }

    public void setSelect(boolean select) {
        this.select = select;
        refreshState();
    }

    public boolean isSelect() {
        return this.select;
    }
}
