/*
 * Shows a title with an indicator image that switches between a selected and an unselected look.
 * All styling comes from XML attributes read once in init, which also inflates the child layout.
 * uppdateStatus then applies the matching color and drawable pair. In the layout editor init is
 * skipped, so no attributes are read and no children are inflated.
 */
package com.cydetec.link.house.common.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.link.house.R;

/**
 * 房源类型标题控件
 */
public class HouseSourceTypeWidget extends LinearLayout {
    private TextView titleTv;
    private ImageView selectIv;
    private Drawable selectedDrawable;
    private Drawable unselectedDrawable;
    private int selectedColor;
    private int unselectedColor;

    public HouseSourceTypeWidget(Context context) {
        this(context,null);
    }

    public HouseSourceTypeWidget(Context context,AttributeSet attrs) {
        this(context,attrs,0);
    }

    public HouseSourceTypeWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            init(context,attrs,defStyleAttr,0);
        }
    }

    /**
     * The four-argument LinearLayout constructor exists only from API 21, hence the target
     * annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HouseSourceTypeWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (!isInEditMode()) {
            init(context,attrs,defStyleAttr,defStyleRes);
        }
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HouseSourceTypeWidget, defStyleAttr,
                defStyleRes);
        if (ta == null) return;

        String title ;
        // try/finally recycles the TypedArray even if a getter throws.
        try{
            title = ta.getString(R.styleable.HouseSourceTypeWidget_house_house_type_title);
            // Each state reads its own color attribute; unset, they are white and gray.
            selectedColor = ta.getColor(R.styleable.HouseSourceTypeWidget_house_house_type_title_selected_color,
                    Color.WHITE);
            unselectedColor = ta.getColor(R.styleable.HouseSourceTypeWidget_house_house_type_title_unselected_color,
                    Color.GRAY);
            // Either drawable is null when its attribute is unset, and uppdateStatus then clears
            // the image.
            selectedDrawable = ta.getDrawable(R.styleable.HouseSourceTypeWidget_house_house_type_selected_drawable);
            unselectedDrawable = ta.getDrawable(R.styleable.HouseSourceTypeWidget_house_house_type_unselected_drawable);
        }finally {
            ta.recycle();
        }

        LayoutInflater.from(context).inflate(R.layout.house_source_title_widget,this,true);
        titleTv = (TextView) findViewById(R.id.house_title_widget_title_tv);
        selectIv = (ImageView) findViewById(R.id.house_title_widget_select_iv);

        // Color and drawable are not applied here; the widget shows the layout's defaults until
        // uppdateStatus is first called.
        titleTv.setText(title);

        // Children sit centered horizontally at the bottom of this layout.
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
    }

    /**
     * Both branches set color and image, so repeated calls just switch between the two stored
     * states.
     */
    public void uppdateStatus(boolean isSelected){
        if(isSelected){
            titleTv.setTextColor(selectedColor);
            selectIv.setImageDrawable(selectedDrawable);
        }else{
            titleTv.setTextColor(unselectedColor);
            selectIv.setImageDrawable(unselectedDrawable);
        }
    }
}
