package com.cydetec.link.house.common.manager.rolesource;

import android.content.Context;
import android.text.TextUtils;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.FlowLayout;
import com.cydetec.alliance.common.view.tag.TagColorView;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.manager.HouseRoleSource;

public class RoleSourceUIManager {

    /**
     * Adds a colored tag naming the source; an empty or null roleSrc adds nothing. The CYDETEC
     * source gets green text and border; any other value keeps the main color.
     */
    public static void showSourceWithTag(Context context, String roleSrc, FlowLayout flexLayout) {
        if (!TextUtils.isEmpty(roleSrc)) {
            int textColor = R.color.main_color;
            int brokerInfoColor = R.color.main_color;
            if (HouseRoleSource.CYDETEC.equalsIgnoreCase(roleSrc)) {
                textColor = R.color.main_cydetec_green;
                brokerInfoColor = R.color.main_cydetec_green;
            }
            // The background is transparent, so only the border and text carry the source color.
            TagColorView sourceView = new TagColorView(context).setTagText(roleSrc).setTagTextColor(UIUtils.getColor(textColor)).setTagBorderColor(UIUtils.getColor(brokerInfoColor)).setTagBackgroundColor(UIUtils.getColor(R.color.transparent)).build();
            flexLayout.addView(sourceView);
        }
    }

    /**
     * Puts the source before the name, for example "德佑" and "Wang" give "德佑-Wang"; an empty source
     * returns the name unchanged.
     */
    public static String showSourceWithName(String name, String roleSrc) {
        if (!TextUtils.isEmpty(roleSrc)) {
            return String.format("%s-%s", roleSrc, name);
        } else {
            return name;
        }
    }
}
