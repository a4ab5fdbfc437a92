/*
 * Shows a list of publish records in a RecyclerView, one row per item with its date, an optional
 * notice, a publisher role label and modify/cancel buttons whose visibility follows the item's
 * edit permission. The host passes the list to the constructor and can register a Callback through
 * setCallback. Button taps forward the bound position and item to that callback. Every click first
 * goes through AnalyticsEventsBridge.onViewClick, and a return of 1 ends the handler there.
 * Tapping the name of a publisher whose type is not 1 opens that user's page through HouseBusUtil.
 */
package com.cydetec.link.house.detail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.publish.bean.HousePublishItemVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

/**
 * 房源 - 允许带看
 */

public class HousePublishAdapter extends RecyclerView.Adapter<HousePublishAdapter.ViewHolder> {

	private Context context;
	private List<HousePublishItemVo.PublishItem> items;
	private Callback callback;

	public HousePublishAdapter(Context context, List<HousePublishItemVo.PublishItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(context)
				.inflate(R.layout.house_source_allowshow_item, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		// The position is read from the holder once per bind, and both button closures capture it
		// with the item, so a callback reports the position the row had when it was last bound.
		final int adapterPosition = holder.getAdapterPosition();
		final HousePublishItemVo.PublishItem item = items.get(adapterPosition);

		holder.timeTv.setText(item.dateStr);
		// A null or empty notice hides the whole comment container, so a reused row does not keep
		// showing the previous item's notice.
		if (TextUtils.isEmpty(item.notice)) {
			holder.commentContainer.setVisibility(View.GONE);
		} else {
			holder.commentContainer.setVisibility(View.VISIBLE);
			holder.commentTv.setText(item.notice);
		}

		// Only the container's visibility depends on editPermission; the button listeners below
		// are attached on every bind either way.
		holder.buttonContainer.setVisibility(item.editPermission ? View.VISIBLE : View.GONE);
		holder.modifyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
					return;
				}
				// No callback has to be set; without one, modify and cancel taps do nothing.
				if (callback != null) {
					callback.onModifyClick(adapterPosition, item);
				}
			}
		});
		holder.cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
					return;
				}
				if (callback != null) {
					callback.onCancelClick(adapterPosition, item);
				}
			}
		});

		// Type 1 shows the owner label and hides the name and separator; types 2 and 3 set their
		// own labels; any other value leaves roleTv's current text but still shows the name.
		if (item.publisherType == 1) {
			holder.roleTv.setText("业主");
			holder.nameTv.setVisibility(View.GONE);
			holder.separatorTv.setVisibility(View.GONE);
		} else {
			if (item.publisherType == 2) {
				holder.roleTv.setText("维护人");
			} else if (item.publisherType == 3) {
				holder.roleTv.setText("商圈经理");
			}
			holder.nameTv.setVisibility(View.VISIBLE);
			holder.separatorTv.setVisibility(View.VISIBLE);

			holder.nameTv.setText(item.publisherName);
			// The name color is set on every bind, together with a click listener that opens the
			// user page for publisherUcid.
			holder.nameTv.setTextColor(context.getResources().getColor(R.color.main_color));
			holder.nameTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
						return;
					}
					HouseBusUtil.goToUserActivity(context, item.publisherUcid);
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		// A null list is treated as zero rows.
		return items != null ? items.size() : 0;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		private final TextView timeTv;
		private final TextView nameTv;
		private final TextView separatorTv;
		private final TextView roleTv;
		private final TextView commentTv;
		private ViewGroup commentContainer;
		private ViewGroup buttonContainer;
		private Button modifyButton;
		private Button cancelButton;

		public ViewHolder(View itemView) {
			super(itemView);

			timeTv = (TextView) itemView.findViewById(R.id.house_allowshow_item_time_tv);
			nameTv = (TextView) itemView.findViewById(R.id.house_allowshow_item_name_tv);
			separatorTv = (TextView) itemView.findViewById(R.id.house_allowshow_item_separator_tv);
			roleTv = (TextView) itemView.findViewById(R.id.house_allowshow_item_role_tv);
			commentTv = (TextView) itemView.findViewById(R.id.house_allowshow_item_comment_tv);
			commentContainer = (ViewGroup) itemView.findViewById(R.id.house_allowshow_item_comment_container);
			buttonContainer = (ViewGroup) itemView.findViewById(R.id.house_allowshow_item_button_container);
			modifyButton = (Button) itemView.findViewById(R.id.house_allowshow_item_modify_btn);
			cancelButton = (Button) itemView.findViewById(R.id.house_allowshow_item_cancel_btn);
		}
	}

	/**
	 * Both methods receive the position captured at bind time and the item bound to that row.
	 */
	public interface Callback {
		void onModifyClick(int position, HousePublishItemVo.PublishItem item);
		void onCancelClick(int position, HousePublishItemVo.PublishItem item);
	}
}
