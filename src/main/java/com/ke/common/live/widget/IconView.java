/*
 * Displays one configurable live-room icon: an image, an optional text bubble and a placeholder
 * image. updateIconInfo stores an IconInfo and applies its title, colour, image URL, circle style
 * and display flag. switchImageIcon then swaps between open and close images using that stored
 * object, so it needs an earlier non-null updateIconInfo. getIconInfo serves the IIconInfo
 * interface from the same stored object.
 */
package com.ke.common.live.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ke.common.live.R;
import com.ke.common.live.entity.LiveHostInfo;
import com.ke.live.compose.utils.ImageUtil;

public class IconView extends FrameLayout implements IIconInfo {

    private ImageView imgIcon;
    private ImageView imgPlaceIcon;
    private TextView tvBubble;
    private LiveHostInfo.IconInfo iconInfo;

    public IconView(Context context) {
        this(context, null);
    }

    public IconView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }


    public IconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(getContext(), R.layout.common_live_icon_layout, this);

        imgPlaceIcon = (ImageView) findViewById(R.id.img_icon_place);
        imgIcon = (ImageView) findViewById(R.id.img_icon);
        tvBubble = (TextView) findViewById(R.id.tv_bubble);
    }

    /**
     * Sizes only the icon image, not the bubble or placeholder. When the image has no params yet,
     * plain ViewGroup params are created.
     */
    public void updateSize(int width, int heigh) {
        ViewGroup.LayoutParams params = imgIcon.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, heigh);
        } else {
            params.width = width;
            params.height = heigh;
        }
        imgIcon.setLayoutParams(params);
    }

    @Override
    public LiveHostInfo.IconInfo getIconInfo() {
        return iconInfo;
    }

    /**
     * Re-applies the stored info, for example after its fields changed. Nothing changes on screen
     * when none is stored.
     */
    public void updateIconInfo() {
        updateIconInfo(iconInfo);
    }

    public void updateIconInfo(LiveHostInfo.IconInfo iconInfo) {
        // The stored info is replaced even by null. A null argument then returns early, leaving
        // the current visibility, text and image as they were.
        if (iconInfo != this.iconInfo) {
            this.iconInfo = iconInfo;
        }
        if (iconInfo == null) {
            return;
        }
        String titleColor = iconInfo.titleColor;
        if (!TextUtils.isEmpty(titleColor)) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            tvBubble.setTextColor(Color.parseColor(titleColor));
        }
        if (!TextUtils.isEmpty(iconInfo.title)) {
            tvBubble.setText(iconInfo.title);
            tvBubble.setVisibility(VISIBLE);
        } else {
            tvBubble.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(iconInfo.iconUrl)) {
            if (iconInfo.isCircleImage()) {
                ImageUtil.loadCenterCropWithCircle(getContext(), iconInfo.iconUrl, null, null, imgIcon);
            } else {
                ImageUtil.loadCenterCrop(getContext(), iconInfo.iconUrl, null, null, imgIcon);
            }

        } else {
            // Without a URL the default avatar drawable is shown, whatever the circle flag says.
            imgIcon.setImageResource(R.drawable.compose_default_avatar);
        }
        // The whole view's visibility is reset from isDisplay on every update.
        setVisibility(iconInfo.isDisplay ? VISIBLE : GONE);
    }

    public void setImageIconView(int res) {
        imgIcon.setImageResource(res);
    }

    public void switchImageIcon(boolean openStatus) {
        // The state is written into the stored info even when no image change follows. When the
        // matching URL is empty the current image stays. Open and close images always load without
        // the circle crop.
        iconInfo.openStatus = openStatus;
        if (openStatus && !TextUtils.isEmpty(iconInfo.openIconUrl)) {
            ImageUtil.loadCenterCrop(getContext(), iconInfo.openIconUrl, null, null, imgIcon);
        } else if (!openStatus && !TextUtils.isEmpty(iconInfo.closeIconUrl)) {
            ImageUtil.loadCenterCrop(getContext(), iconInfo.closeIconUrl, null, null, imgIcon);
        }
    }

    /**
     * Changes only the text; unlike updateIconInfo, it does not make a hidden bubble visible.
     */
    public void setBubble(String msg) {
        tvBubble.setText(msg);
    }

    public ImageView getIconImageView() {
        return imgIcon;
    }

    public void onPlaceImageVisiable(boolean isVisiable) {
        imgPlaceIcon.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
    }

}
