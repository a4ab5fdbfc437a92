/*
 * Shows houses in the shared house-card row for an editor list, reusing HouseListAdapter to fill
 * each row and then adding edit-mode controls. A delete icon is shown and enabled only while
 * isInEditMode is true. Tapping it posts a HouseSelectVoEvent with the item and its current
 * checked flag on the plugin event bus, then tells the optional callback. Hosted items also get a
 * hosting label.
 */
package com.cydetec.link.house.selected.adapter;

import android.content.Context;
import android.view.View;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.event.HouseSelectVoEvent;
import com.cydetec.alliance.common.model.house.HouseSelectListVo;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.house.R;
import com.cydetec.link.house.search.adapter.HouseListAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class HouseEditorListAdapter extends ResourceListAdapter<HouseSelectListVo> {
    private Callback callback;

    public interface Callback {
        void onItemSelected(HouseSelectListVo houseVo);
    }

    /**
     * Read only inside bindView, so a change reaches a row only when that row is bound again.
     */
    public boolean isInEditMode;

    public HouseEditorListAdapter(Context context) {
        super(context, R.layout.house_source_list_item);
    }

    @Override
    public void bindView(View view, int position, final HouseSelectListVo item) {
        HouseListAdapter.bindValueToView(mContext, view, item);

        // This method never creates a holder, so the view tag must already hold a
        // HouseListAdapter.ViewHolder, or the cast fails.
        HouseListAdapter.ViewHolder viewHolder = (HouseListAdapter.ViewHolder) view.getTag();
        viewHolder.mHouseCard.mIvDelete.setVisibility(isInEditMode ? View.VISIBLE : View.GONE);
        viewHolder.mHouseCard.mIvDelete.setEnabled(isInEditMode);
        viewHolder.mHouseCard.mIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click is consumed and neither the event
                // nor the callback fires.
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                    return;
                }
                // Takes the checked flag before the callback runs, so the event carries the value
                // the item had at the moment of the tap.
                boolean old = item.isChecked;
                PluginEventBusUtil.post(new HouseSelectVoEvent(item, old));
                if (callback != null) {
                    callback.onItemSelected(item);
                }
            }
        });

        // Only hosted items set the label's text and background here.
        if (item.isHosting) {
            viewHolder.mHouseCard.mTvLabel.setVisibility(View.VISIBLE);
            viewHolder.mHouseCard.mTvLabel.setText(UIUtils.getString(R.string.hosting_string));
            viewHolder.mHouseCard.mTvLabel.setBackgroundResource(R.drawable.house_source_label_hosting);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
