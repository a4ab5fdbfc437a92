/*
 * Shows one entry of the add-house result: a rich-text tip, an optional comment and an optional
 * action button, all filled by setData from a FrameVo. The constructors chain into the
 * three-argument form, which inflates the item layout once and keeps its three text views. The
 * button opens a screen for a result, passing its data in a bundle, when the frame type is 2 or 3.
 * For other types it runs the button's URI and closes the hosting activity, and then posts a click
 * event when extData carries an eventId.
 */
package com.cydetec.link.house.add.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.dig.DigStatisticsManager;
import com.cydetec.alliance.common.model.house.HouseAddSuccessDetailVo;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.house.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class AddHouseSuccessDetailFrameView extends FrameLayout {
    /**
     * Bundle key under which the button's data is handed to the screen opened for a result.
     */
    private static final String KEY_ADD_HOUSE_RESULT = "add_house_result";
    private Context mContext;
    private TextView mFrameNameTv;
    private TextView mFrameCommentTv;
    private TextView mFrameBtn;

    public AddHouseSuccessDetailFrameView(Context context) {
        this(context, null);
    }

    public AddHouseSuccessDetailFrameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddHouseSuccessDetailFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflating with this view as root but without attaching gives the row layout params from
        // this FrameLayout; addView below then attaches it.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.house_add_house_success_frame_item, this, false);
        mFrameNameTv = contentView.findViewById(R.id.add_house_success_frame_name);
        mFrameCommentTv = contentView.findViewById(R.id.add_house_success_frame_comment);
        mFrameBtn = contentView.findViewById(R.id.add_house_success_frame_btn);
        addView(contentView);
    }

    /**
     * A null frame leaves the views as inflated; the comment view is only ever made visible here,
     * so an empty comment keeps the layout's own visibility.
     */
    public void setData(final HouseAddSuccessDetailVo.FrameVo frame) {
        if (frame == null) {
            return;
        }
        UIUtils.setTextFromHtml(mFrameNameTv,frame.handleTips);
        if (!TextUtils.isEmpty(frame.comment)) {
            mFrameCommentTv.setText(frame.comment);
            mFrameCommentTv.setVisibility(VISIBLE);
        }
        if (frame.button == null) {
            mFrameBtn.setVisibility(GONE);
        } else {
            mFrameBtn.setText(frame.button.desc);
            mFrameBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A result of 1 from the analytics bridge ends the click here, before any
                    // navigation or event post.
                    if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                        return;
                    }
                    if (frame.type == 2 || frame.type == 3) {
                        // Types 2 and 3 need button data; without it the click does nothing, and
                        // the event below is not posted either.
                        if (TextUtils.isEmpty(frame.button.data)) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString(KEY_ADD_HOUSE_RESULT, frame.button.data);
                        // Request code 1 identifies this launch in the result handling of the
                        // screen that receives it.
                        NewCommonBusUtil.startForResult(mContext, frame.button.url, 1, bundle);
                    } else {
                        // The context is cast to Activity to finish it after the URI action, so
                        // this view must be created with an Activity context.
                        SchemeAction.doUriAction(mContext, frame.button.url);
                        ((Activity) mContext).finish();
                    }
                    // Posted after either navigation branch; skipped when extData is null or holds
                    // no non-empty eventId.
                    if (frame.extData != null && !TextUtils.isEmpty(frame.extData.get("eventId"))) {
                        DigStatisticsManager.post(frame.extData.get("eventId"), "AppClick", null);
                    }
                }
            });
        }
    }
}
