/*
 * A text view that switches between a selected and an unselected look, each a text colour plus an
 * optional drawable below the text. Colours, drawable ids and the starting state come from XML
 * attributes, with white and blue as default colours. refreshState applies the look the select
 * flag calls for. The four colour and image setters only store values, so their effect shows on
 * the next setSelect call.
 */
package com.cydetec.link.platform.main.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.cydetec.link.platform.R;

public class SelectView extends AppCompatTextView {
    // ============================== render ==============================
    /**
     * 默认未选中颜色
     */
    private static final int COLOR_DEFAULT_SELECT_NO = Color.rgb(255,255,255);
    /**
     * 默认选中颜色
     */
    private static final int COLOR_DEFAULT_SELECTED = Color.rgb(0,0,255);
    /**
     * 选中颜色
     */
    private int mColorSelected;
    /**
     * 未选中颜色
     */
    private int mColorSelectNo;
    /**
     * 选中的图片
     */
    private int mImgSelected;
    /**
     * 未选中的图片
     */
    private int mImgSelectNo;

    /**
     * Only the constructor and setSelect change this, and each follows with refreshState.
     */
    private boolean select = false;

    /**
     * Passing null attributes takes the default branch, which leaves both image ids at 0, meaning
     * no drawable.
     */
    public SelectView(Context context) {
        this(context, null);
    }


    public SelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(attrs != null){
            // Attributes missing from the XML fall back to the default colours, image id 0 and
            // unselected.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SelectView);

            mColorSelectNo = typedArray.getColor(R.styleable.SelectView_selectview_color_default, COLOR_DEFAULT_SELECT_NO);
            mColorSelected = typedArray.getColor(R.styleable.SelectView_selectview_color_selected, COLOR_DEFAULT_SELECTED);
            mImgSelectNo = typedArray.getResourceId(R.styleable.SelectView_selectview_img_default,0);
            mImgSelected = typedArray.getResourceId(R.styleable.SelectView_selectview_imag_selected, 0);

            select = typedArray.getBoolean(R.styleable.SelectView_selectview_select,false);

            typedArray.recycle();
        }else {
            mColorSelectNo = COLOR_DEFAULT_SELECT_NO;
            mColorSelected = COLOR_DEFAULT_SELECTED;
            select = false;
        }
        refreshState();
    }

    /**
     * When selected with no image id, whatever bottom drawable was already set stays, while the
     * unselected state without an image clears it.
     */
    private void refreshState(){
        if(select){
            setTextColor(mColorSelected);
            if(mImgSelected > 0){
                Drawable drawable = getResources().getDrawable(mImgSelected);
                // setCompoundDrawables uses the bounds as given, so they are set to the drawable's
                // minimum size first. Without this the drawable would have empty bounds and not
                // show.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                setCompoundDrawables(null, null, null, drawable);
            }
        }else {
            setTextColor(mColorSelectNo);
            if(mImgSelectNo > 0){
                Drawable drawable = getResources().getDrawable(mImgSelectNo);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                setCompoundDrawables(null, null, null, drawable);
            }else {
                setCompoundDrawables(null, null, null, null);
            }
        }
    }

    public void setmColorSelected(int mColorSelected) {
        this.mColorSelected = mColorSelected;
    }

    public void setmColorSelectNo(int mColorSelectNo) {
        this.mColorSelectNo = mColorSelectNo;
    }

    public void setmImgSelected(int mImgSelected) {
        this.mImgSelected = mImgSelected;
    }

    public void setmImgSelectNo(int mImgSelectNo) {
        this.mImgSelectNo = mImgSelectNo;
    }

    public void setSelect(boolean select){
        this.select = select;
        refreshState();
    }

    public boolean isSelect() {
        return select;
    }
}
