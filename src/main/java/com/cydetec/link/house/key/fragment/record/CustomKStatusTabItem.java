/*
 * A status tab item that recolors its name label on selection: the main color when selected, the
 * secondary text color otherwise.
 */
package com.cydetec.link.house.key.fragment.record;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.kmui.tab.KStatusTabItem;
import com.cydetec.link.house.R;

/**
 * 带点点的Tab
 */
public class CustomKStatusTabItem extends KStatusTabItem {

    TextView tvTabName;

    public CustomKStatusTabItem(Context context) {
        this(context, null);
    }

    public CustomKStatusTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The label is looked up in the view the parent constructor has built; if no view has that
        // id, the field stays null and setSelected leaves the color alone.
        tvTabName = findViewById(R.id.tv_tab_name);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // The null check also covers any call made before the constructor assigns the label, such
        // as one from the parent constructor.
        if (null != tvTabName) {
            tvTabName.setTextColor(UIUtils.getColor(selected ? R.color.main_color : R.color.main_text_sub));
        }
    }
}
