/*
 * Renders each string as a single TextView row and colours it by whether it is in the list passed
 * to setCurrentItems.
 */
package com.cydetec.alliance.common.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.base.adapter.BaseListAdapter;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.base.StringUtil;

import java.util.List;

/**
 * Rows of a multiple-choice list dialog: the chosen items (compared trimmed) in the main colour.
 */
public class MutiListAdapter extends BaseListAdapter<String> {

    private List<String> mCurrentItems;

    public MutiListAdapter(Context context) {
        super(context);
    }

    public void setCurrentItems(List<String> currentItems) {
        mCurrentItems = currentItems;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a recycled TextView is reused; any other convertView gets a fresh row.
        TextView row = convertView instanceof TextView ? (TextView) convertView : BaseDialogListAdapter.newRow(context);
        // Only the row text is trimmed, so a row " A " matches a current item "A" but not " A".
        String item = StringUtil.trim(getItem(position));
        // Null current items highlight nothing.
        boolean chosen = mCurrentItems != null && mCurrentItems.contains(item);
        row.setText(item);
        row.setTextColor(UIUtils.getColor(chosen ? R.color.main_color : R.color.new_mid_black));
        return row;
    }
}
