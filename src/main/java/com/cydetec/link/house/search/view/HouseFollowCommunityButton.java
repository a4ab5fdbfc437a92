/*
 * A follow-community button that shows a followed or not-followed icon and label based on the res
 * flag of a HouseFollowCommunityVo. A click changes nothing locally; it passes the current flag
 * and the community id to the callback. The caller then refreshes the look by calling
 * setCommunityInfo again with the updated info.
 */
package com.cydetec.link.house.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.cydetec.alliance.common.model.house.HouseFollowCommunityVo;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.SelfDesignTextView;
import com.cydetec.link.house.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * 关注小区按钮
 */
public class HouseFollowCommunityButton extends SelfDesignTextView {
    private HouseFollowCommunityVo mCommunityInfo;
    private OnFollowClickCallback mCallback;

    public HouseFollowCommunityButton(Context context) {
        this(context, null);
    }

    public HouseFollowCommunityButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HouseFollowCommunityButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All three constructors end here, so each button gets the listener, but a click only does
        // something after setCommunityInfo has stored the info and a callback.
        initOnClickListener();
    }

    public void setCommunityInfo(HouseFollowCommunityVo houseFollowCommunityVo, OnFollowClickCallback callback) {
        mCommunityInfo = houseFollowCommunityVo;
        // A null callback keeps the previous one, so a caller that only refreshes the displayed
        // state can pass null and still keep its listener.
        if (callback != null) {
            mCallback = callback;
        }
        // The info object must not be null, because its res field is read here right away.
        changeFollowBtn(mCommunityInfo.res);
    }

    private void initOnClickListener() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (mCallback != null) {
                    mCallback.onClickFollow(mCommunityInfo.res, mCommunityInfo.communityId);
                }
            }
        });

    }

    private void changeFollowBtn(boolean isFollowed) {
        mCommunityInfo.res = isFollowed;
        if (isFollowed) {
            // Intrinsic bounds give the icon its natural size, so no setBounds call is needed,
            // unlike setCompoundDrawables.
            setCompoundDrawablesWithIntrinsicBounds(UIUtils.getDrawable(R.drawable.house_list_follow_icon), null, null, null);
            setText(UIUtils.getString(R.string.house_list_followed_community));
        } else {
            setCompoundDrawablesWithIntrinsicBounds(UIUtils.getDrawable(R.drawable.house_list_un_follow_icon), null, null, null);
            setText(UIUtils.getString(R.string.house_list_follow_community));
        }
    }

    public interface OnFollowClickCallback {
        void onClickFollow(boolean isFollow, String communityId);
    }
}
