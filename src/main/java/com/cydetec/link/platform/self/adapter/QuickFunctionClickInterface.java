/*
 * Callback that QuickFunctionAdapter calls when an item's add/remove button is tapped, passing the
 * position, the item and the button.
 */
package com.cydetec.link.platform.self.adapter;

import android.widget.TextView;

import com.cydetec.link.platform.self.entity.QuickFunctionItemBean;

public interface QuickFunctionClickInterface {
    void onClickCallback(int position, QuickFunctionItemBean bean, TextView btnHandle);
}
