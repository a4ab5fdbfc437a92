/*
 * Caches the four child views of one big treasure-box list item, looking each one up once when the
 * holder is created.
 */
package com.cydetec.link.platform.main.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.link.platform.R;

public class BigTreasureBoxViewHolder extends RecyclerView.ViewHolder {

    public ImageView ivStatus;
    public ImageView ivIcon;
    public TextView tvName;
    public ImageView ivNew;

    public BigTreasureBoxViewHolder(View itemView) {
        super(itemView);
        // Each lookup returns null if the inflated layout lacks that id, so later binding code
        // would fail on that field.
        ivStatus = itemView.findViewById(R.id.iv_status);
        ivIcon = itemView.findViewById(R.id.iv_icon);
        tvName = itemView.findViewById(R.id.tv_name);
        ivNew = itemView.findViewById(R.id.iv_new);
    }
}
