/*
 * Binds each quantity share house into a row with a house card, a reason button and a select icon,
 * and routes taps on them to the host. A single flag, set through itemMaskStateChange, is shared
 * by every row: while it is true, taps on the card, reason button and select icon go to the
 * other-item callback instead of their normal action. Long presses on those three views are all
 * re-dispatched to the row's root frame. Editing the reason opens a text dialog, posts it to the
 * server, and only on success updates the button, the item and the host.
 */
package com.cydetec.link.house.quantityshare.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.PluginDialogContext;
import com.cydetec.alliance.common.base.recyclerview.BaseRvViewHolder;
import com.cydetec.alliance.common.base.recyclerview.CommonRvAdapter;
import com.cydetec.alliance.common.dialog.EnterTextDialogBuilder;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.common.view.CommonHouseCardView;
import com.cydetec.link.house.quantityshare.model.HouseQuantityShareVo;
import com.cydetec.link.house.quantityshare.view.HouseQuantityShareItemLongClickMaskHelper;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

/**
 * Implements the mask helper callback so that mask show and hide events reach the flag that every
 * click handler in convert reads.
 */
public class HouseQuantityShareAdapter extends CommonRvAdapter<HouseQuantityShareVo> implements HouseQuantityShareItemLongClickMaskHelper.ItemMaskShowStateChangeCallback {

    /**
     * Lets the host react to select-icon taps and to a reason that the server accepted; position
     * is the row position captured when the row was bound.
     */
    public interface ItemSelectCallback {
        void selectItem(HouseQuantityShareVo item,int position);
        void updateRecommendReason(String reason, int position);
    }

    /**
     * Invoked when part of a row is tapped while the long-click mask is showing, in place of that
     * part's normal action.
     */
    public interface LongClickMaskShowing_OtherItemClick {
        void otherItemClicked();
    }

    private ItemSelectCallback mCallback;
    /**
     * Starts false and changes only through itemMaskStateChange; it belongs to the adapter as a
     * whole, not to one item.
     */
    private boolean itemLongClickMaskShowing = false;
    /**
     * Optional: every use is null-checked, so with no callback set a tap during the mask does
     * nothing.
     */
    private LongClickMaskShowing_OtherItemClick mOtherItemClickCallback;

    /**
     * Each row is inflated from the quantity share item layout; callback receives both selection
     * taps and saved reasons.
     */
    public HouseQuantityShareAdapter(Context context, RecyclerView recyclerView, ItemSelectCallback callback) {
        super(context, R.layout.house_source_quantity_share_item, recyclerView);
        mCallback = callback;
    }

    @Override
    protected void convert(BaseRvViewHolder holder, final HouseQuantityShareVo item, final int position) {
        CommonHouseCardView houseCardView = holder.getView(R.id.house_card_view);
        final TextView writeReasonBtn = holder.getView(R.id.btn_write_reason_btn);
        final FrameLayout rootView = holder.getView(R.id.house_source_quantity_share_item_frame_layout);
        // Shared by the card, reason button and select icon: each long press is re-dispatched to
        // the root frame and reported as handled, so the row responds the same way wherever the
        // press starts.
        View.OnLongClickListener listener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                rootView.performLongClick();
                return true;
            }
        };
        // The root frame has no normal tap action; it only reports taps as other-item clicks.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click counts as consumed and nothing
                // else runs; every click handler here starts with this guard.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (mOtherItemClickCallback != null) {
                    mOtherItemClickCallback.otherItemClicked();
                }
            }
        });
        houseCardView.setData(item);
        houseCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // The flag is read at click time, so a mask change applies at once without
                // rebinding.
                if (isItemLongClickMaskShowing()) {
                    if (mOtherItemClickCallback != null) {
                        mOtherItemClickCallback.otherItemClicked();
                    }
                } else {
                    HouseBusUtil.goToHouseDetailActivity(mContext, item.houseID, 1);
                }
            }
        });
        houseCardView.setOnLongClickListener(listener);
        // The saved reason is shown on the button and later read back from it as the dialog's
        // starting text.
        writeReasonBtn.setText(item.recommendation);
        writeReasonBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (isItemLongClickMaskShowing()) {
                    if (mOtherItemClickCallback != null) {
                        mOtherItemClickCallback.otherItemClicked();
                    }
                } else {
                    // The dialog needs an Activity, so mContext is cast; the library context is
                    // passed alongside it.
                    final PluginDialogContext pluginDialogContext = new PluginDialogContext((Activity) mContext, LibConfig.getContext());
                    EnterTextDialogBuilder builder = new EnterTextDialogBuilder(pluginDialogContext).setEnterTextCallback(new EnterTextDialogBuilder.EnterTextDialogCallback() {
                        @Override
                        public void onConfirm(final String reason) {
                            // The progress bar covers the save request and is dismissed first when
                            // any response or error arrives.
                            final MyProgressBar progressBar = new MyProgressBar(mContext);
                            progressBar.show();
                            //好好推荐确认后，调用好好推荐接口
                            HouseSourceApi houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
                            houseSourceApi.addShareReason(item.houseID, reason).enqueue(new LinkCallbackAdapter<Result>(pluginDialogContext) {
                                @Override
                                public void onResponse(Result result, Response<?> response, Throwable error) {
                                    progressBar.dismiss();
                                    // The base adapter processes the response before dataCorrect
                                    // is read.
                                    super.onResponse(result, response, error);
                                    if (dataCorrect) {
                                        ((TextView) v).setText(reason);//接口调用成功，才更新文案，否则文案不变
                                        // Writing the reason into the item keeps it after the row
                                        // is rebound or scrolled back into view.
                                        item.recommendation = reason;//更新本地数据
                                        mCallback.updateRecommendReason(reason, position);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    // Starting the dialog with the button's current text lets the user edit the
                    // existing reason.
                    String defaultText = (String) ((TextView) v).getText();
                    // Input is limited to 50 characters.
                    builder.setMaxLength(50)
                            .setTitle(UIUtils.getString(R.string.house_quantity_share_reason_title))
                            .setHint(UIUtils.getString(R.string.house_quantity_share_reason_hint))
                            .setDefaultText(defaultText)
                            .show();
                }
            }
        });
        writeReasonBtn.setOnLongClickListener(listener);
        holder.getView(R.id.iv_select).setOnLongClickListener(listener);
        // The icon follows isChecked on each bind, so a toggle shows after the host changes the
        // item and refreshes the row.
        holder.setImageResource(R.id.iv_select, item.isChecked ? R.drawable.house_quantity_share_select : R.drawable.house_quantity_share_unselect);
        holder.setOnClickListener(R.id.iv_select, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (isItemLongClickMaskShowing()) {
                    if (mOtherItemClickCallback != null) {
                        mOtherItemClickCallback.otherItemClicked();
                    }
                    // Returning here means a tap during the mask never toggles selection.
                    return;
                }
                // Passes the position captured at bind time together with the item.
                if (mCallback != null) {
                    mCallback.selectItem(item, position);
                }
            }
        });
    }

    private boolean isItemLongClickMaskShowing() {
        return itemLongClickMaskShowing;
    }


    /**
     * Called by the mask helper with the mask's new visibility.
     */
    @Override
    public void itemMaskStateChange(boolean show) {
        itemLongClickMaskShowing = show;
    }

    public void setOtherItemClickCallback(LongClickMaskShowing_OtherItemClick callback) {
        this.mOtherItemClickCallback = callback;
    }
}
