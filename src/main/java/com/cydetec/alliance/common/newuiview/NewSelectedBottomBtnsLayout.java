/*
 * Builds a selection bar on top of the common bottom bar: a right finish button and a left view
 * showing the selected count as "(n)" with an optional arrow. The finish button is selected and
 * clickable only while the count is above 0. updateSelectedNum and changeSelectedArrow find their
 * views by id, so initSelectedButtons must run first, or findViewById returns null and the call
 * throws. Each initSelectedButtons call adds new views rather than replacing existing ones.
 */
package com.cydetec.alliance.common.newuiview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class NewSelectedBottomBtnsLayout extends NewCommonBottomBtnsLayout {

    public NewSelectedBottomBtnsLayout(Context context) {
        super(context);
    }

    public NewSelectedBottomBtnsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewSelectedBottomBtnsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public void initSelectedButtons(int rightTextResId, int num, OnSelectedBtnsLayoutCallback callback) {
        initSelectedButtons(rightTextResId, num, true, callback);
    }

    /**
     * The finish button uses a fixed id so updateSelectedNum can find it later, with its own
     * background and white text.
     */
    public void initSelectedButtons(int rightTextResId, final int num, boolean hasArrow, final OnSelectedBtnsLayoutCallback callback) {
        addRightBtn(rightTextResId, R.id.selected_btn_layout_finish_tv, R.drawable.bg_selected_finish_btn, R.color.white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click is dropped and the callback is
                // not called.
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                    return;
                }
                if (callback != null) {
                    callback.onRightFinishBtnClick();
                }
            }
        });
        // Runs after addRightBtn has set the click listener, which makes the view clickable;
        // setting clickable afterwards keeps the button inert when num is 0. With num 3 it is
        // selected and clickable, with num 0 neither.
        findViewById(R.id.selected_btn_layout_finish_tv).setSelected(num > 0);
        findViewById(R.id.selected_btn_layout_finish_tv).setClickable((num > 0));
        // The left view goes through addLeftBtn(View), so the 8dp row padding applies if this is
        // the first left button.
        addLeftBtn(
                createBottomLeftButtonView("(" + num + ")", hasArrow, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                            return;
                        }
                        if (callback != null) {
                            callback.onLeftSelectedNumClick();
                        }
                    }
                })
        );
    }

    private View createBottomLeftButtonView(String str, boolean hasArrow, OnClickListener listener) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without a parent, so layout_ attributes on the XML root are not applied and the
        // container supplies default params.
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.selected_btns_layout_left_view, null);
        TextView tvSelectedNum = view.findViewById(R.id.tv_selected_num);
        SensitiveDataMonitor.monitor(str);
        tvSelectedNum.setText(str);
        view.setOnClickListener(listener);
        ImageView ivArrow = view.findViewById(R.id.iv_dialog_arrow);
        // Hiding uses GONE, so a hidden arrow takes no space.
        if (!hasArrow) {
            ivArrow.setVisibility(GONE);
        } else {
            ivArrow.setVisibility(VISIBLE);
        }
        return view;
    }

    public interface OnSelectedBtnsLayoutCallback {
        void onRightFinishBtnClick();

        void onLeftSelectedNumClick();
    }

    // 更新选中item数量
    public void updateSelectedNum(int num) {
        // Rewrites the count text, e.g. 5 gives "(5)", and reapplies the same selected and
        // clickable rule as initialisation.
        TextView tv = ((TextView) findViewById(R.id.tv_selected_num));
        String text = "(" + num + ")";
        SensitiveDataMonitor.monitor(text);
        tv.setText(text);
        findViewById(R.id.selected_btn_layout_finish_tv).setSelected(num > 0);
        findViewById(R.id.selected_btn_layout_finish_tv).setClickable((num > 0));
    }


    // 更改展开icons
    public void changeSelectedArrow(boolean isSelected) {
        // Swaps the arrow image between up and down; visibility is unchanged, so a hidden arrow
        // stays hidden.
        ImageView img = findViewById(R.id.iv_dialog_arrow);
        if (isSelected) {
            img.setImageResource(R.drawable.selected_arrow_up);
        } else {
            img.setImageResource(R.drawable.unselected_arrow_down);
        }
    }
}
