/*
 * Shows a list row's hint label and icon only when the item's show-time status is "2", and on tap
 * opens a popup above the icon with that status's content and time. setDataShow decides visibility
 * and installs the click listener. The first tap builds the PopupWindow through initPopWindow, and
 * every tap then refills and places it through showPopWindow. The popup and its inflated view live
 * in fields, so one window is reused by every tap for as long as this holder lives, even after it
 * is rebound to another item.
 */
package com.cydetec.link.customer.bookshow.presenter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.model.BookShowHouseVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class HouseShowTimeHolder extends RecyclerView.ViewHolder {
    /**
     * Content view of the popup, set in initPopWindow together with mPopupWindow and read by
     * showPopWindow to find its text views and measure its height.
     */
    private View mPopupView;
    public ImageView mIvHouseShowTime;
    public LinearLayout mLayoutHouseShowTime;
    /**
     * Stays null until the first tap; the click listener tests it to decide whether the window
     * still has to be built.
     */
    public PopupWindow mPopupWindow;
    public TextView mTvHouseShowTime;

    public HouseShowTimeHolder(View view) {
        super(view);
        this.mLayoutHouseShowTime = (LinearLayout) view.findViewById(R.id.layout_house_show_time);
        this.mTvHouseShowTime = (TextView) view.findViewById(R.id.tv_house_show_time);
        this.mIvHouseShowTime = (ImageView) view.findViewById(R.id.iv_house_show_time);
    }

    /**
     * Hides the whole row for a null item, a missing houseShowTime, or any status other than "2".
     * The click listener is replaced on every bind, so it always captures the item bound last.
     */
    public void setDataShow(final Context context, final BookShowHouseVo bookShowHouseVo) {
        if (bookShowHouseVo == null || bookShowHouseVo.houseShowTime == null) {
            this.mLayoutHouseShowTime.setVisibility(View.GONE);
            return;
        }
        String status = bookShowHouseVo.houseShowTime.status;
        int statusIndex = -1;
        // The hash comparison only narrows the candidates and equals confirms the exact text, so
        // statusIndex ends as 0 only for "2", 1 only for "1", and -1 for anything else, e.g. "3".
        int hashCode = status.hashCode();
        if (hashCode != 49) {
            if (hashCode == 50 && status.equals("2")) {
                statusIndex = 0;
            }
        } else if (status.equals("1")) {
            // Status "1" is recognised, but like unknown values it is hidden by the check below.
            statusIndex = 1;
        }
        // only status "2" shows the time hint
        if (statusIndex != 0) {
            this.mLayoutHouseShowTime.setVisibility(View.GONE);
            return;
        }
        this.mLayoutHouseShowTime.setVisibility(View.VISIBLE);
        this.mIvHouseShowTime.setVisibility(View.VISIBLE);
        this.mTvHouseShowTime.setText(UIUtils.getString(R.string.cu_bookshow_time_not_identical));
        this.mLayoutHouseShowTime.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // When the analytics bridge's onViewClick returns 1, the tap is consumed and no
                // popup appears.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                if (HouseShowTimeHolder.this.mPopupWindow == null) {
                    HouseShowTimeHolder.this.initPopWindow(context);
                }
                HouseShowTimeHolder.this.showPopWindow(context, bookShowHouseVo);
            }
        });
    }

    /**
     * A non-null background together with outside-touchable and focusable lets a tap outside or
     * Back dismiss the popup.
     */
    private void initPopWindow(Context context) {
        this.mPopupView = LayoutInflater.from(context).inflate(R.layout.cu_popwindow_bookshow_house_time, null);
        this.mPopupWindow = new PopupWindow(this.mPopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        this.mPopupWindow.setOutsideTouchable(true);
        this.mPopupWindow.setFocusable(true);
        // Measuring with UNSPECIFIED specs makes the measured height available before the popup
        // is first shown. showPopWindow relies on it.
        this.mPopupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }

    private void showPopWindow(Context context, BookShowHouseVo bookShowHouseVo) {
        // Guards a call made before initPopWindow; the click listener builds the window first, so
        // this branch normally runs.
        if (this.mPopupWindow != null) {
            TextView tvInfo = (TextView) this.mPopupView.findViewById(R.id.tv_info);
            TextView tvTime = (TextView) this.mPopupView.findViewById(R.id.tv_time);
            // The text comes from the item captured at bind time, so the shared popup always shows
            // the row that was tapped.
            tvInfo.setText(bookShowHouseVo.houseShowTime.content);
            tvTime.setText(bookShowHouseVo.houseShowTime.time);
            // Re-measure after new text is set so the height reflects the current content.
            this.mPopupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // The height is subtracted from the icon's screen y so the popup ends at the icon's
            // top. With the icon at (200, 800) and a popup 150 px tall, the top-left goes to y =
            // 650 and x = 200 minus 11 dp converted to pixels.
            int measuredHeight = this.mPopupView.getMeasuredHeight();
            int[] location = new int[2];
            this.mIvHouseShowTime.getLocationOnScreen(location);
            // show the popup above the icon
            this.mPopupWindow.showAtLocation(this.mIvHouseShowTime, Gravity.TOP | Gravity.LEFT, location[0] - UIUtils.dip2px(context, 11.0f), location[1] - measuredHeight);
        }
    }
}
