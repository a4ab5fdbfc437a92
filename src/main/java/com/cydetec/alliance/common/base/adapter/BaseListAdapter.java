/*
 * Provides an ArrayAdapter base that keeps rows in its own list rather than ArrayAdapter's
 * storage. Count and item lookups read that list, and setDatas swaps it and refreshes. Subclasses
 * build every row in getView, with helpers for dividers and typed view lookup.
 */
package com.cydetec.alliance.common.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.cydetec.common.utils.device.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<D> extends ArrayAdapter<D> {

    protected Context context;
    private List<D> mInfos = new ArrayList<D>();
    protected LayoutInflater mInflater;

    public BaseListAdapter(Context context) {
        // The simple_list_item_2 layout only satisfies the super constructor; every row view comes
        // from the subclass getView.
        super(context, android.R.layout.simple_list_item_2);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    public abstract View getView(int position, View convertView, ViewGroup parent);

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return mInfos == null ? 0 : mInfos.size();
    }

    @Override
    public D getItem(int position) {
        // Positions at or past the end return null, as does any position on an empty or null list.
        if (mInfos == null || mInfos.isEmpty() || position >= mInfos.size()) {
            return null;
        }
        return mInfos.get(position);
    }

    public void setDatas(List<D> infos) {
        // Keeps the caller's list itself, so later edits to it appear after the next notify.
        mInfos = infos;
        notifyDataSetChanged();
    }

    public List<D> getDatas() {
        return mInfos;
    }

    public void hideLastPositionView(int position, View division) {
        // Hides the divider only on the final row: with 5 rows, position 4 gets GONE.
        division.setVisibility(position == (this.getCount() - 1) ? View.GONE : View.VISIBLE);
    }

    public void lastPositionDividerFull(int position, View division, int margin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(context, 0.6f));
        // The divider is 0.6dp tall; the last row's spans the full width, while the others are
        // inset from the left by margin pixels.
        if (position == (this.getCount() - 1)) {
            params.setMargins(0, 0, 0, 0);
        } else {
            params.setMargins(margin, 0, 0, 0);
        }
        division.setLayoutParams(params);
    }

    protected static <T extends View> T findViewById(View view, int id) {
        return (T) view.findViewById(id);
    }
}
