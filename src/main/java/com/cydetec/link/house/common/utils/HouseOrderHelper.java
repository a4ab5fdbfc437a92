/*
 * Shows a titled bottom sheet that lists options by name and reports the one the user picks. The
 * caller creates it with a title, sets a Callback, then calls showDialog with the option list. The
 * same dialog and RecyclerView serve every call, while each call builds a new Adapter. The list is
 * passed by reference, not copied: the adapter and the helper both write isSelected into the
 * caller's objects, so the choice carries over to the next showDialog. Picking an option other
 * than the current one fires the callback and closes the sheet.
 */
package com.cydetec.link.house.common.utils;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.alliance.common.dialog.BottomSheetDialog;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bean.HouseOrderConfig;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

/**
 * 排序条件弹框
 */
public class HouseOrderHelper {

	private Context context;
	private BottomSheetDialog orderDialog;
	private RecyclerView recyclerView;
	/**
	 * Index of the selected item in the list from the latest showDialog call, or -1 when no item
	 * is flagged.
	 */
	private int currentIndex;
	/**
	 * May stay null; a pick is then still applied to the list but not reported.
	 */
	private Callback callback;

	public static HouseOrderHelper createWithTitle(Context context, String title) {
		return new HouseOrderHelper(context, title);
	}

	private HouseOrderHelper(Context context, String title) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.house_source_order_dialog_layout, null, false);
		TextView tv = view.findViewById(R.id.title);
		tv.setText(title);
		recyclerView = view.findViewById(R.id.recyclerview);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		orderDialog = new BottomSheetDialog(context);
		// The sheet content is full width with a fixed height of 350 dp, whatever the number of
		// options.
		orderDialog.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(context, 350)));
	}

	public void showDialog(final List<HouseOrderConfig.Config> items) {
		// A null or empty list shows nothing and leaves the earlier selection state as it was.
		if (items == null || items.size() <= 0) {
			return;
		}
		// A sheet still on screen is dismissed before it is rebound to the new list.
		if (orderDialog.isShowing()) {
			orderDialog.dismiss();
		}

		// If no item is selected, currentIndex is -1.
		currentIndex = -1;
		// The first flagged item wins; for example, flags [false, true, true] give currentIndex 1.
		int len = items.size();
		for (int i = 0; i < len; i++) {
			if (items.get(i).isSelected) {
				currentIndex = i;
				break;
			}
		}
		Adapter adapter = new Adapter(context, items);
		adapter.setCallback(new Adapter.Callback() {
			@Override
			public void onItemClick(int position) {
				// Tapping the current item does nothing here, so the sheet stays open.
				if (currentIndex == position) {
					return;
				}
				// Clears the old flag by index, if an item was selected.
				int lastIndex = currentIndex;
				if (lastIndex >= 0) {
					items.get(lastIndex).isSelected = false;
				}
				// Example: with A selected at index 0, tapping C at index 2 unflags A, flags C,
				// sets currentIndex to 2, passes C to the callback and dismisses the sheet.
				currentIndex = position;
				items.get(currentIndex).isSelected = true;
				if (callback != null) {
					callback.onSubmitClick(items.get(currentIndex));
				}
				orderDialog.dismiss();
			}
		});
		recyclerView.setAdapter(adapter);
		orderDialog.show();
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public interface Callback {
		void onSubmitClick(HouseOrderConfig.Config config);
	}

	/**
	 * Renders each option's name, in main_color when selected and main_text otherwise, and on a
	 * tap rewrites every flag before it tells the helper.
	 */
	private static class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

		private Context context;
		private List<HouseOrderConfig.Config> items;
		private Callback callback;

		public Adapter(Context context, List<HouseOrderConfig.Config> items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.house_source_order_dialog_item, parent, false));
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, final int position) {
			final TextView textView = holder.textView;
			// Position and item are captured per bind, and the listener is replaced on each
			// rebind, so a tap refers to the row's current item.
			final int p = holder.getAdapterPosition();
			final HouseOrderConfig.Config item = items.get(p);
			textView.setText(item.name);
			textView.setTextColor(item.isSelected ? context.getResources().getColor(R.color.main_color) : context.getResources().getColor(R.color.main_text));
			textView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// When the analytics bridge returns 1, the click is dropped and no flag
					// changes.
					if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
					int len = items.size();
					for (int i = 0; i < len; i++) {
						// Only the tapped row ends up flagged, so the helper sees the new flags
						// already set when it runs.
						items.get(i).isSelected = i == p;
					}
					// callback must be set before any tap; showDialog sets it before it attaches
					// the adapter.
					callback.onItemClick(p);
					// The full rebind repaints the colors, even though the helper may already have
					// dismissed the sheet.
					notifyDataSetChanged();
				}
			});
		}

		@Override
		public int getItemCount() {
			return items != null ? items.size() : 0;
		}

		class ViewHolder extends RecyclerView.ViewHolder {
			TextView textView;

			public ViewHolder(View itemView) {
				super(itemView);
				textView = itemView.findViewById(R.id.house_order_dialog_item_tv);
			}
		}

		interface Callback {
			void onItemClick(int position);
		}

		public void setCallback(Callback callback) {
			this.callback = callback;
		}
	}

}
