/*
 * Builds a bottom-anchored dialog that lists tappable rows, each with an optional title and
 * description, plus an optional bottom text row. The constructor inflates the layout and caches
 * the row container and bottom text view, and initContentView then fills them. Every tap first
 * goes through the analytics bridge, then reaches the single KDialogClickListener with the row's
 * index and text. No click handler here dismisses the sheet.
 */
package com.cydetec.kmui.bottomsheet;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.kmui.R;
import com.cydetec.kmui.dialog.KBaseDialog;
import com.cydetec.kmui.dialog.KDialogClickListener;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

/**
 * Rows are appended to the container, so a second initContentView call on the same sheet adds a
 * second set of rows after the first.
 */
public class KBottomSheet extends KBaseDialog {
    private LinearLayout mContentLayout;
    private TextView mBottomTextView;

    public KBottomSheet(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        View dialogView = View.inflate(getContext(), R.layout.kmui_dialog_bottom_sheet, null);
        // Full width, wrapped height, so the sheet is only as tall as its rows and bottom text.
        setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mBottomTextView = (TextView) dialogView.findViewById(R.id.tv_bottom_text);
        mContentLayout = (LinearLayout) dialogView.findViewById(R.id.ll_content_layout);
        // A tap outside leaves the sheet open; since the click handlers here never dismiss it
        // either, closing is up to the caller's listener.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void initWindow(Window window) {
        // Stretches the window to the screen width and pins it to the bottom edge, which is what
        // makes this dialog a bottom sheet.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * items must not be null because its size is read. A null or empty bottomText leaves the
     * bottom view with its layout defaults and no click handler. The bottom text is set up before
     * the rows are added.
     */
    public void initContentView(List<KBottomSheetListItemModel> items, String bottomText, final KDialogClickListener onBottomDialogClickListener) {
        if (!TextUtils.isEmpty(bottomText)) {
            SensitiveDataMonitor.monitor(bottomText);
            mBottomTextView.setText(bottomText);
            mBottomTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the analytics bridge may consume the click
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    // the bottom text reports the position after the last item
                    if (onBottomDialogClickListener != null) {
                        // With three items the bottom text reports position 3, one past the row
                        // indices 0 to 2. The text is read from the view at click time.
                        onBottomDialogClickListener.onClick(KBottomSheet.this, items.size(), mBottomTextView.getText().toString());
                    }
                }
            });
        }

        addItemView(items, onBottomDialogClickListener);
    }

    private void addItemView(final List<KBottomSheetListItemModel> list, final KDialogClickListener onBottomDialogClickListener) {
        // The loop index i is both the row's insert position in the container and the position
        // later reported to the listener.
        for (int i = 0; i < list.size(); i++) {
            final KBottomSheetListItemModel itemModel = list.get(i);

            View itemView = View.inflate(getContext(), R.layout.kmui_item_bottom_sheet, null);
            TextView tvTitle = (TextView) itemView.findViewById(R.id.tv_title_text);
            TextView tvDesc = (TextView) itemView.findViewById(R.id.tv_desc_text);
            View bottomDivisionView = itemView.findViewById(R.id.iv_bottom_division);

            // With a title, the description shrinks to 12sp beneath it. Without one, the title is
            // hidden and the description grows to 14sp to serve as the main line.
            if (!TextUtils.isEmpty(itemModel.mainText)) {
                SensitiveDataMonitor.monitor(itemModel.mainText);
                tvTitle.setText(itemModel.mainText);
                // A colour of 0 counts as unset and keeps the layout's colour, so fully
                // transparent black can't be chosen here.
                if (itemModel.mainTextColor != 0) {
                    tvTitle.setTextColor(itemModel.mainTextColor);
                }
                tvDesc.setTextSize(12);
            } else {
                tvDesc.setTextSize(14);
                tvTitle.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(itemModel.descText)) {
                SensitiveDataMonitor.monitor(itemModel.descText);
                tvDesc.setText(itemModel.descText);
            } else {
                // An item with neither text still yields a clickable row with both text views
                // gone.
                tvDesc.setVisibility(View.GONE);
            }

            // INVISIBLE keeps the divider's space but hides the line under the final row; with
            // three items only rows 0 and 1 show it.
            bottomDivisionView.setVisibility(i == list.size() - 1 ? View.INVISIBLE : View.VISIBLE);
            mContentLayout.addView(itemView, i);

            // Copies the loop index into a final local so each row's listener reports its own
            // position.
            final int finalI = i;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    if (onBottomDialogClickListener != null) {
                        // mainText may be null or empty for a description-only row, and is passed
                        // as is.
                        onBottomDialogClickListener.onClick(KBottomSheet.this, finalI, itemModel.mainText);
                    }
                }
            });
        }
    }
}
