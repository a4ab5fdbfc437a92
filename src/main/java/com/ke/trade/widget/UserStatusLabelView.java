/*
 * Label showing a user's role tag, with an optional background colour, beside their name.
 * setUserStatus shows the plain name view. setPageUserStatus instead shows the room name view with
 * a trailing link label and makes it open the user's introduction page through the router. Each
 * setter hides the other name view, so the last call decides which one is visible.
 */
package com.ke.trade.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ke.base.entity.LiveUserlistInfo;
import com.ke.negotiate.R;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * 客户状态label，例如经纪人，经纪人AV
 */
public class UserStatusLabelView extends LinearLayout {

    private TextView tv_identity;
    private TextView tv_user_name;
    private TextView tv_user_name_liveroom;
    /**
     * Kept for the router navigation in the click listener.
     */
    private Context mcontext;

    public UserStatusLabelView(Context context) {
        this(context, null);
    }

    public UserStatusLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mcontext = context;
        inflate(context, R.layout.nego_live_room_user_status_layout, this);
        initlayout();
    }

    public void initlayout() {
        tv_identity = findViewById(R.id.tv_identity);
        tv_user_name = findViewById(R.id.tv_user_name);
        tv_user_name_liveroom = findViewById(R.id.tv_user_name_liveroom);
    }

    public void setUserStatus(LiveUserlistInfo.ListBean user) {
        tv_identity.setText(user.getRoleName());
        // The colour string goes to Color.parseColor, which throws IllegalArgumentException for an
        // unparsable value; an empty one keeps the layout's background.
        if (!TextUtils.isEmpty(user.getColor())) {
            tv_identity.setBackgroundColor(Color.parseColor(user.getColor()));
        }
        tv_user_name.setText(user.getUserName());
        tv_user_name.setVisibility(View.VISIBLE);
        tv_user_name_liveroom.setVisibility(View.GONE);
    }

    public void setPageUserStatus(final LiveUserlistInfo.ListBean user) {
        tv_identity.setText(user.getRoleName());
        if (!TextUtils.isEmpty(user.getColor())) {
            tv_identity.setBackgroundColor(Color.parseColor(user.getColor()));
        }
        tv_user_name_liveroom.setVisibility(View.VISIBLE);
        tv_user_name.setVisibility(View.GONE);
        // Two spaces separate the name from the suffix text.
        tv_user_name_liveroom.setText(user.getUserName() + "  查看主页");
        // Each call replaces any earlier listener, so the user captured here is the one navigated
        // to.
        tv_user_name_liveroom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 for this click, the handler returns without
                // navigating.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                Router.create(user.getIntroductionPageUrl()).navigate(mcontext);
            }
        });
    }
}
