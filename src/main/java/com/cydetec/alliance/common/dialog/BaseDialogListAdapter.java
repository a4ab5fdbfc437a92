/*
 * getView reuses a recycled TextView row or builds one with newRow (centred, 16sp, 48dp high). It
 * sets the row to the trimmed text from getItemData and colours it main_color when its position
 * equals currentPosition, else new_mid_black. setCurrentPosition stores the index and redraws
 * every row.
 */
package com.cydetec.alliance.common.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.base.adapter.BaseListAdapter;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.base.StringUtil;

/**
 * Rows of a list dialog: one text per item, the current one in the main colour.
 */
public abstract class BaseDialogListAdapter<D> extends BaseListAdapter<D> {

    /**
     * -1 matches no row, so at first none is highlighted.
     */
    protected int currentPosition = -1;

    public BaseDialogListAdapter(Context context) {
        super(context);
    }

    /**
     * The text that the row of this item shows.
     */
    protected abstract String getItemData(D item);

    public void setCurrentPosition(int position) {
        currentPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view that is not a TextView is not reused; a new row is built instead.
        TextView row = convertView instanceof TextView ? (TextView) convertView : newRow(context);
        row.setText(StringUtil.trim(getItemData(getItem(position))));
        row.setTextColor(UIUtils.getColor(position == currentPosition ? R.color.main_color : R.color.new_mid_black));
        return row;
    }

    static TextView newRow(Context context) {
        TextView row = new TextView(context);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // The 48dp height is converted to pixels for the given context, so rows keep the same size
        // across screen densities.
        row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                UIUtils.dip2px(context, 48)));
        return row;
    }
}
