/*
 * Builds the title bar's chat button: an ImageView with horizontal padding and a message icon that
 * opens the IM message list when tapped.
 */
package com.cydetec.alliance.common.newim;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.util.UIUtils;

/**
 * The chat button of a title bar: an icon that opens the IM conversation list.
 */
public class ChatBtnPresenter {

    private Activity mActivity;
    private ImageView mViewBtn;

    public ChatBtnPresenter(Activity activity) {
        mActivity = activity;
        mViewBtn = new ImageView(activity);
        // 10 dp of padding on the left and right widens the tap area without changing the icon.
        int padding = UIUtils.dip2px(activity, 10);
        mViewBtn.setPadding(padding, 0, padding, 0);
        mViewBtn.setImageResource(R.drawable.icon_message);
        mViewBtn.setContentDescription(activity.getString(R.string.chat));
        mViewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After unbind the activity is null, so a tap does nothing.
                if (mActivity != null) {
                    NewCommonBusUtil.startMessageListActivity(mActivity);
                }
            }
        });
    }

    public View getViewBtn() {
        return mViewBtn;
    }

    public void setChatIcon(Drawable drawable) {
        mViewBtn.setImageDrawable(drawable);
    }

    /**
     * Drops the page so a later click does nothing.
     */
    public void unbind() {
        // Clearing the reference lets a finished activity be collected even while the button view
        // is still held.
        mActivity = null;
    }
}
